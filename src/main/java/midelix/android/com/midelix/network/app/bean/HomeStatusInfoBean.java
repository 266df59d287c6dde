/*
 * Carries one home status record decoded by fastjson, with each @JSONField name pinning the JSON
 * key to its field. The record mixes audit data (create and modify fields), planned and actual
 * time ranges, flags and free-text notes. Every accessor is a plain pass-through, so no method
 * derives one field from another or checks that related fields agree. Unset longs and ints read 0,
 * the booleans read false and the strings read null.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomeStatusInfoBean implements Serializable {

    /**
     * An int here, unlike the String babyId in FeedMilkStatusInfoBean; a missing key leaves it at
     * 0.
     */
    @JSONField(name = "babyId")
    private int babyId;
    /**
     * Held as a single String rather than a collection, so any list structure inside it must be
     * parsed by the code that reads it.
     */
    @JSONField(name = "babyRecordStatusList")
    private String babyRecordStatusList;
    /**
     * Defaults to false when the key is missing, so an absent value is read the same way as an
     * explicit false.
     */
    @JSONField(name = "canChange")
    private boolean canChange;
    /**
     * createAt is a String and createTime is a long; they are separate fields, and nothing keeps
     * them consistent with each other.
     */
    @JSONField(name = "createAt")
    private String createAt;
    @JSONField(name = "createId")
    private String createId;
    @JSONField(name = "createName")
    private String createName;
    @JSONField(name = "createTime")
    private long createTime;
    @JSONField(name = "dayType")
    private String dayType;
    /**
     * An int rather than a boolean, so every value the server sends is stored as is; the bean
     * gives no meaning to 0 or non-zero.
     */
    @JSONField(name = "deleted")
    private int deleted;
    @JSONField(name = "dietaries")
    private String dietaries;
    /**
     * endTime1 and startTime1 are Strings, kept apart from the long plan and real time fields;
     * neither form is converted into the other.
     */
    @JSONField(name = "endTime1")
    private String endTime1;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "modifyActionid")
    private String modifyActionid;
    @JSONField(name = "modifyAt")
    private String modifyAt;
    @JSONField(name = "modifyId")
    private String modifyId;
    @JSONField(name = "modifyName")
    private String modifyName;
    @JSONField(name = "noteRemark")
    private String noteRemark;
    /**
     * A bare int code; this class attaches no meaning to its values.
     */
    @JSONField(name = "operate")
    private int operate;
    @JSONField(name = "operateDate")
    private String operateDate;
    /**
     * planEndTime, planStartTime and planTime are independent. For example, a start of 1000 and an
     * end of 4000 do not set planTime to 3000; planTime keeps whatever the JSON gave, or 0.
     */
    @JSONField(name = "planEndTime")
    private long planEndTime;
    @JSONField(name = "planStartTime")
    private long planStartTime;
    @JSONField(name = "planTime")
    private long planTime;
    /**
     * The real times mirror the plan times and likewise are not derived from each other or
     * compared with the plan.
     */
    @JSONField(name = "realEndTime")
    private long realEndTime;
    @JSONField(name = "realStartTime")
    private long realStartTime;
    @JSONField(name = "realTime")
    private long realTime;
    @JSONField(name = "remark")
    private String remark;
    @JSONField(name = "repair")
    private String repair;
    @JSONField(name = "startTime1")
    private String startTime1;
    @JSONField(name = "tip")
    private String tip;
    @JSONField(name = "triggerFlag")
    private boolean triggerFlag;
    /**
     * An int code with no values defined in this class.
     */
    @JSONField(name = "type")
    private int type;
    /**
     * A long, while createAt and modifyAt are Strings, so checks on record age must choose which
     * form to rely on.
     */
    @JSONField(name = "updateTime")
    private long updateTime;
    /**
     * A String here, while CounselorTopicListBean keeps userId as an int.
     */
    @JSONField(name = "userId")
    private String userId;

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public String getBabyRecordStatusList() {
        return babyRecordStatusList;
    }

    public void setBabyRecordStatusList(String babyRecordStatusList) {
        this.babyRecordStatusList = babyRecordStatusList;
    }

    public boolean isCanChange() {
        return canChange;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getDietaries() {
        return dietaries;
    }

    public void setDietaries(String dietaries) {
        this.dietaries = dietaries;
    }

    public String getEndTime1() {
        return endTime1;
    }

    public void setEndTime1(String endTime1) {
        this.endTime1 = endTime1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModifyActionid() {
        return modifyActionid;
    }

    public void setModifyActionid(String modifyActionid) {
        this.modifyActionid = modifyActionid;
    }

    public String getModifyAt() {
        return modifyAt;
    }

    public void setModifyAt(String modifyAt) {
        this.modifyAt = modifyAt;
    }

    public String getModifyId() {
        return modifyId;
    }

    public void setModifyId(String modifyId) {
        this.modifyId = modifyId;
    }

    public String getModifyName() {
        return modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    public String getNoteRemark() {
        return noteRemark;
    }

    public void setNoteRemark(String noteRemark) {
        this.noteRemark = noteRemark;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public long getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(long planEndTime) {
        this.planEndTime = planEndTime;
    }

    public long getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(long planStartTime) {
        this.planStartTime = planStartTime;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    public void setRealEndTime(long realEndTime) {
        this.realEndTime = realEndTime;
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    public void setRealStartTime(long realStartTime) {
        this.realStartTime = realStartTime;
    }

    public long getRealTime() {
        return realTime;
    }

    public void setRealTime(long realTime) {
        this.realTime = realTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRepair() {
        return repair;
    }

    public void setRepair(String repair) {
        this.repair = repair;
    }

    public String getStartTime1() {
        return startTime1;
    }

    public void setStartTime1(String startTime1) {
        this.startTime1 = startTime1;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the value as given; null and empty strings are accepted without checks.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
