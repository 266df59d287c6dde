/*
 * Holds one record of planned and real times, an operate value, a remark, and creator and modifier
 * names, plus a tip string and a canChange flag, all behind getters and setters that do no checks.
 * Its fields match RecordDataBean's one for one in name and type, and tip is the only extra. The
 * two classes share no supertype, so a field added to one must be added to the other by hand.
 */
package midelix.android.com.midelix.Bean;

public class HomeDataBean {
          /**
           * tip is the one field that RecordDataBean does not have.
           */
          private String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * canChange starts false until setCanChange runs, and the same holds for triggerFlag.
     */
    private boolean canChange;

    public boolean isCanChange() {
        return canChange;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    private String modifyActionid;
        private String modifyName;
        private int userId;
        private String remark;
        /**
         * Every time value here except operateDate is an int, so each holds at most 2,147,483,647.
         * operateDate is a String and no method converts it.
         */
        private int planStartTime;
        private int realTime;
        private int realEndTime;
        private int realStartTime;
        private String operateDate;
        /**
         * operate, deleted and type are ints rather than booleans, and each reads 0 until its
         * setter runs.
         */
        private int operate;
        private int planEndTime;
        private int id;
        private int updateTime;
        private String createName;
        private int createTime;
        private int deleted;
        private int planTime;
        private int type;
        private boolean triggerFlag;

    /**
     * Each getter returns its field as is, and each setter stores its argument as given, with no
     * range, null or duplicate check. Nothing ties planStartTime to planEndTime, so any pair of
     * values is accepted.
     */
    public String getModifyActionid() {
        return modifyActionid;
    }

    public void setModifyActionid(String modifyActionid) {
        this.modifyActionid = modifyActionid;
    }

    public String getModifyName() {
        return modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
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
         * realTime is set on its own and is never computed from realStartTime and realEndTime. For
         * example, a start of 100 and an end of 160 leave realTime at whatever was last set, not
         * 60.
         */
        public int getRealTime() {
            return realTime;
        }

        public void setRealTime(int realTime) {
            this.realTime = realTime;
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

        public String getOperateDate() {
            return operateDate;
        }

        public void setOperateDate(String operateDate) {
            this.operateDate = operateDate;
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }

        public String getCreateName() {
            return createName;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public int getCreateTime() {
            return createTime;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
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
