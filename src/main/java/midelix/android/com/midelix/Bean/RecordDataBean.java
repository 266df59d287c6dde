/*
 * Holds one record of planned and real times, an operate value, a remark, and creator and modifier
 * names, with a canChange flag, through plain getters and setters. It has the same fields with the
 * same types as HomeDataBean except for tip. The two share no supertype, so their field sets must
 * be kept in step by hand. Fields and accessors are interleaved, but nothing depends on
 * declaration order.
 */
package midelix.android.com.midelix.Bean;

public class RecordDataBean {
    private String modifyActionid;
    private boolean canChange;

    public boolean isCanChange() {
        return canChange;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public String getModifyActionid() {
        return modifyActionid;
    }

    public void setModifyActionid(String modifyActionid) {
        this.modifyActionid = modifyActionid;
    }

    /**
     * userId is an int, so an unset value reads 0 rather than null.
     */
    private int userId ;

    public String getModifyName() {
        return modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    /**
     * From id to triggerFlag, each field is a primitive or a String with no initializer, so a
     * fresh instance holds 0, false or null.
     */
    private int id;
    private String createName;
    private int operate;
    private int planEndTime;
    /**
     * deleted is an int rather than a boolean, and it reads 0 until setDeleted runs.
     */
    private int deleted;
    private String remark;
    private int planStartTime;
    private int realTime;
    /**
     * operateDate is the only date held as a String. The other time fields are ints and top out at
     * 2,147,483,647.
     */
    private String operateDate;
    private int realEndTime;
    private int realStartTime;
    private int updateTime;
    private int createTime;
    private int planTime;
    private int type;
    private boolean triggerFlag;
    /**
     * modifyName is declared after its accessors; Java lets methods refer to fields declared
     * later, so getModifyName still returns this field.
     */
    private String modifyName;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public int getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(int planEndTime) {
        this.planEndTime = planEndTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(int planStartTime) {
        this.planStartTime = planStartTime;
    }

    /**
     * realTime is stored as given and is not computed from realStartTime and realEndTime. For
     * example, a start of 100 and an end of 160 do not make it 60.
     */
    public int getRealTime() {
        return realTime;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public int getRealEndTime() {
        return realEndTime;
    }

    public void setRealEndTime(int realEndTime) {
        this.realEndTime = realEndTime;
    }

    public int getRealStartTime() {
        return realStartTime;
    }

    public void setRealStartTime(int realStartTime) {
        this.realStartTime = realStartTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getPlanTime() {
        return planTime;
    }

    public void setPlanTime(int planTime) {
        this.planTime = planTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }
}
