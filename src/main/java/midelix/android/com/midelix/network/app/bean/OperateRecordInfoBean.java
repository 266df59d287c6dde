/*
 * Holds one operation record and its two nested lists, filled from JSON by fastjson through the
 * @JSONField annotations. Each JSON key maps to the private field carrying the same name, and
 * fastjson reaches the fields through the public getter and setter pairs. Identity rests on id
 * alone: equals and hashCode both read only that field, so sets and maps of records treat two
 * records with the same id as one. The outer class and both nested types implement Serializable,
 * so the whole graph can pass through Java serialization. toString gives a flat debug view of
 * every outer field.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class OperateRecordInfoBean implements Serializable {
    /**
     * Numeric ids are primitive ints, so a JSON document without this key leaves 0 rather than
     * null. Callers cannot tell an absent value from a real zero.
     */
    @JSONField(name = "babyId")
    private int babyId;
    @JSONField(name = "beforeAfterTime")
    private String beforeAfterTime;
    @JSONField(name = "beforeAfterType")
    private String beforeAfterType;
    /**
     * Primitive boolean, so an absent key reads as false.
     */
    @JSONField(name = "canChange")
    private boolean canChange;
    @JSONField(name = "createAt")
    private String createAt;
    @JSONField(name = "createId")
    private String createId;
    @JSONField(name = "createName")
    private String createName;
    /**
     * Times come in two forms: long fields such as this one, and String fields such as createAt.
     * The class converts neither into the other, so read each in the form the server sends.
     */
    @JSONField(name = "createTime")
    private long createTime;
    @JSONField(name = "dayType")
    private String dayType;
    /**
     * Kept as an int, not a boolean. Callers must compare the number itself instead of testing it
     * as a flag.
     */
    @JSONField(name = "deleted")
    private int deleted;
    @JSONField(name = "determineId")
    private String determineId;
    @JSONField(name = "endTime1")
    private String endTime1;
    /**
     * This is the only field that equals and hashCode use. Changing it on an object already held
     * in a HashSet or used as a HashMap key leaves the object in the wrong bucket, so lookups stop
     * finding it.
     */
    @JSONField(name = "id")
    private int id;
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
    @JSONField(name = "operate")
    private int operate;
    @JSONField(name = "operateDate")
    private String operateDate;
    /**
     * The plan and real start and end times are separate longs. Nothing here checks their order,
     * such as start before end, or links them to planTime and realTime.
     */
    @JSONField(name = "planEndTime")
    private long planEndTime;
    @JSONField(name = "planStartTime")
    private long planStartTime;
    @JSONField(name = "planTime")
    private long planTime;
    /**
     * A String companion to the long planTime. No code here keeps the two in step, and the same
     * holds for startTime1 and endTime1.
     */
    @JSONField(name = "planTime1")
    private String planTime1;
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
    @JSONField(name = "timePosition")
    private String timePosition;
    @JSONField(name = "tip")
    private String tip;
    @JSONField(name = "triggerFlag")
    private boolean triggerFlag;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "updateTime")
    private long updateTime;
    @JSONField(name = "userId")
    private int userId;
    /**
     * Stays null when the key is missing from the JSON. When present, fastjson fills it with
     * BabyRecordStatusListDTO elements, so iterate only after a null check.
     */
    @JSONField(name = "babyRecordStatusList")
    private List<BabyRecordStatusListDTO> babyRecordStatusList;
    @JSONField(name = "dietaries")
    private List<DietariesDTO> dietaries;
    /**
     * Declared last, and toString also prints it last rather than in its alphabetical place.
     */
    @JSONField(name = "timezone")
    private String timezone;

    /**
     * Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
     * record, even when the ids match. Two records whose id was never set both hold 0 and so
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperateRecordInfoBean that = (OperateRecordInfoBean) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of id, which keeps the equals contract: equal ids give equal
        // strings and therefore equal hashes. For id 42, Objects.hash wraps "42" in a one-element
        // array and returns 31 plus "42".hashCode().
        return Objects.hash(String.valueOf(id));
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public String getBeforeAfterTime() {
        return beforeAfterTime;
    }

    public void setBeforeAfterTime(String beforeAfterTime) {
        this.beforeAfterTime = beforeAfterTime;
    }

    public String getBeforeAfterType() {
        return beforeAfterType;
    }

    public void setBeforeAfterType(String beforeAfterType) {
        this.beforeAfterType = beforeAfterType;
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

    public String getDetermineId() {
        return determineId;
    }

    public void setDetermineId(String determineId) {
        this.determineId = determineId;
    }

    public String getEndTime1() {
        return endTime1;
    }

    public void setEndTime1(String endTime1) {
        this.endTime1 = endTime1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getPlanTime1() {
        return planTime1;
    }

    public void setPlanTime1(String planTime1) {
        this.planTime1 = planTime1;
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

    public String getTimePosition() {
        return timePosition;
    }

    public void setTimePosition(String timePosition) {
        this.timePosition = timePosition;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list reference itself. Adding to or removing from the returned list
     * changes this record.
     */
    public List<BabyRecordStatusListDTO> getBabyRecordStatusList() {
        return babyRecordStatusList;
    }

    /**
     * Stores the caller's list without copying it, so later changes the caller makes to that list
     * show up here.
     */
    public void setBabyRecordStatusList(List<BabyRecordStatusListDTO> babyRecordStatusList) {
        this.babyRecordStatusList = babyRecordStatusList;
    }

    public List<DietariesDTO> getDietaries() {
        return dietaries;
    }

    public void setDietaries(List<DietariesDTO> dietaries) {
        this.dietaries = dietaries;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public String toString() {
        // Prints fields in alphabetical order, except timezone, which comes last. String values
        // sit in single quotes and a null String prints as 'null'. The lists print through
        // List.toString, and their elements show in Object's default class@hash form because
        // neither nested type overrides toString.
        return "OperateRecordInfoBean{" +
                "babyId=" + babyId +
                ", babyRecordStatusList=" + babyRecordStatusList +
                ", beforeAfterTime='" + beforeAfterTime + '\'' +
                ", beforeAfterType='" + beforeAfterType + '\'' +
                ", canChange=" + canChange +
                ", createAt='" + createAt + '\'' +
                ", createId='" + createId + '\'' +
                ", createName='" + createName + '\'' +
                ", createTime=" + createTime +
                ", dayType='" + dayType + '\'' +
                ", deleted=" + deleted +
                ", determineId='" + determineId + '\'' +
                ", dietaries=" + dietaries +
                ", endTime1='" + endTime1 + '\'' +
                ", id=" + id +
                ", modifyActionid='" + modifyActionid + '\'' +
                ", modifyAt='" + modifyAt + '\'' +
                ", modifyId='" + modifyId + '\'' +
                ", modifyName='" + modifyName + '\'' +
                ", noteRemark='" + noteRemark + '\'' +
                ", operate=" + operate +
                ", operateDate='" + operateDate + '\'' +
                ", planEndTime=" + planEndTime +
                ", planStartTime=" + planStartTime +
                ", planTime=" + planTime +
                ", planTime1='" + planTime1 + '\'' +
                ", realEndTime=" + realEndTime +
                ", realStartTime=" + realStartTime +
                ", realTime=" + realTime +
                ", remark='" + remark + '\'' +
                ", repair='" + repair + '\'' +
                ", startTime1='" + startTime1 + '\'' +
                ", timePosition='" + timePosition + '\'' +
                ", tip='" + tip + '\'' +
                ", triggerFlag=" + triggerFlag +
                ", type=" + type +
                ", updateTime=" + updateTime +
                ", userId=" + userId +
                ", timezone='" + timezone + '\'' +
                '}';
    }

    /**
     * One element of babyRecordStatusList. It declares no equals or hashCode, so elements compare
     * by reference. It must stay Serializable: serializing the outer record walks into these
     * lists, and any element that is not serializable throws NotSerializableException.
     */
    public static class BabyRecordStatusListDTO implements Serializable {
        @JSONField(name = "babyStatusId")
        private int babyStatusId;
        @JSONField(name = "babyStatusTypeSubset")
        private int babyStatusTypeSubset;
        /**
         * The int babyStatusTypeSubset and the two String fields that follow bind to three
         * distinct JSON keys. Nothing here keeps their values consistent with each other.
         */
        @JSONField(name = "babyStatusTypeSubsets")
        private String babyStatusTypeSubsets;
        @JSONField(name = "babyStatusTypeSubsetss")
        private String babyStatusTypeSubsetss;
        @JSONField(name = "createAt")
        private String createAt;
        @JSONField(name = "createId")
        private String createId;
        @JSONField(name = "createName")
        private String createName;
        @JSONField(name = "milkName")
        private String milkName;
        /**
         * The left and right counts are separate longs that default to 0 when their keys are
         * absent. Any total has to be computed by the caller.
         */
        @JSONField(name = "milkLeftSecond")
        private long milkLeftSecond;
        @JSONField(name = "milkRightSecond")
        private long milkRightSecond;
        /**
         * The amount arrives as text, so the caller must parse it before doing arithmetic. A
         * missing key leaves null here, not 0.
         */
        @JSONField(name = "milliliter")
        private String milliliter;
        @JSONField(name = "modifyActionid")
        private String modifyActionid;
        @JSONField(name = "modifyAt")
        private String modifyAt;
        @JSONField(name = "modifyId")
        private String modifyId;
        @JSONField(name = "modifyName")
        private String modifyName;
        @JSONField(name = "realTime")
        private long realTime;
        /**
         * A plain int copied from the JSON. This class does not compare it with the outer record's
         * id or check it against anything.
         */
        @JSONField(name = "timeTableRecordId")
        private int timeTableRecordId;
        /**
         * Each nested element carries its own triggerFlag. No code here ties it to the outer
         * record's flag of the same name.
         */
        @JSONField(name = "triggerFlag")
        private boolean triggerFlag;

        public int getBabyStatusId() {
            return babyStatusId;
        }

        public void setBabyStatusId(int babyStatusId) {
            this.babyStatusId = babyStatusId;
        }

        public int getBabyStatusTypeSubset() {
            return babyStatusTypeSubset;
        }

        public void setBabyStatusTypeSubset(int babyStatusTypeSubset) {
            this.babyStatusTypeSubset = babyStatusTypeSubset;
        }

        public String getBabyStatusTypeSubsets() {
            return babyStatusTypeSubsets;
        }

        public void setBabyStatusTypeSubsets(String babyStatusTypeSubsets) {
            this.babyStatusTypeSubsets = babyStatusTypeSubsets;
        }

        public String getBabyStatusTypeSubsetss() {
            return babyStatusTypeSubsetss;
        }

        public void setBabyStatusTypeSubsetss(String babyStatusTypeSubsetss) {
            this.babyStatusTypeSubsetss = babyStatusTypeSubsetss;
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

        public String getMilkName() {
            return milkName;
        }

        public void setMilkName(String milkName) {
            this.milkName = milkName;
        }

        public long getMilkLeftSecond() {
            return milkLeftSecond;
        }

        public void setMilkLeftSecond(long milkLeftSecond) {
            this.milkLeftSecond = milkLeftSecond;
        }

        public long getMilkRightSecond() {
            return milkRightSecond;
        }

        public void setMilkRightSecond(long milkRightSecond) {
            this.milkRightSecond = milkRightSecond;
        }

        public String getMilliliter() {
            return milliliter;
        }

        public void setMilliliter(String milliliter) {
            this.milliliter = milliliter;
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

        public long getRealTime() {
            return realTime;
        }

        public void setRealTime(long realTime) {
            this.realTime = realTime;
        }

        public int getTimeTableRecordId() {
            return timeTableRecordId;
        }

        public void setTimeTableRecordId(int timeTableRecordId) {
            this.timeTableRecordId = timeTableRecordId;
        }

        public boolean isTriggerFlag() {
            return triggerFlag;
        }

        public void setTriggerFlag(boolean triggerFlag) {
            this.triggerFlag = triggerFlag;
        }
    }

    /**
     * Static nested type, so fastjson can create it without an enclosing OperateRecordInfoBean
     * instance.
     */
    public static class DietariesDTO implements Serializable {
        @JSONField(name = "createAt")
        private String createAt;
        @JSONField(name = "createId")
        private String createId;
        @JSONField(name = "createName")
        private String createName;
        /**
         * A long time value like the outer createTime, with the String createAt beside it. An
         * absent key leaves 0.
         */
        @JSONField(name = "createTime")
        private long createTime;
        /**
         * Plain text from the JSON, and null when the key is absent.
         */
        @JSONField(name = "dietaryName")
        private String dietaryName;
        @JSONField(name = "modifyActionid")
        private String modifyActionid;
        @JSONField(name = "modifyAt")
        private String modifyAt;
        @JSONField(name = "modifyId")
        private String modifyId;
        @JSONField(name = "modifyName")
        private String modifyName;
        /**
         * Carries the same key name as in BabyRecordStatusListDTO. Neither class relates the value
         * to the outer record.
         */
        @JSONField(name = "timeTableRecordId")
        private int timeTableRecordId;
        @JSONField(name = "triggerFlag")
        private boolean triggerFlag;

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

        public String getDietaryName() {
            return dietaryName;
        }

        public void setDietaryName(String dietaryName) {
            this.dietaryName = dietaryName;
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

        public int getTimeTableRecordId() {
            return timeTableRecordId;
        }

        public void setTimeTableRecordId(int timeTableRecordId) {
            this.timeTableRecordId = timeTableRecordId;
        }

        /**
         * The is- prefix follows bean naming for booleans, which maps this getter to the property
         * triggerFlag, the same name as the annotated field.
         */
        public boolean isTriggerFlag() {
            return triggerFlag;
        }

        public void setTriggerFlag(boolean triggerFlag) {
            this.triggerFlag = triggerFlag;
        }
    }
}
