/*
 * Carries one status payload read with fastjson: flat fields for milk, dietary, get-up, nightfall
 * and sleep entries, plus two lists whose elements are built from the static nested classes below.
 * The accessors only read and write fields, with no checks, so no call order is needed and no
 * field depends on another. The outer class and both nested classes implement Serializable, so a
 * whole instance, lists included, can go through Java serialization as one object graph.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and bytes written before the change then fail to
 * deserialize with InvalidClassException.
 */
public class OperateStatusInfoBean implements Serializable {


    @JSONField(name = "assisteds")
    private String assisteds;
    /**
     * The nested entry classes carry this int key too, next to String keys babyStatusTypeSubsets
     * and babyStatusTypeSubsetss. The three differ only by trailing letters, so a slip in one
     * annotation would fill a different field without any error.
     */
    @JSONField(name = "babyStatusTypeSubset")
    private int babyStatusTypeSubset;
    @JSONField(name = "dayType")
    private String dayType;
    @JSONField(name = "dietaryId")
    private String dietaryId;
    @JSONField(name = "dietaryNoteRemark")
    private String dietaryNoteRemark;
    /**
     * This field and the other long and int fields start at 0 and stay 0 when their key is absent
     * from the JSON, so a stored 0 cannot be told apart from a missing value.
     */
    @JSONField(name = "dietaryTime")
    private long dietaryTime;
    @JSONField(name = "entranceTime")
    private long entranceTime;
    /**
     * This field has no initializer, so it stays null rather than an empty list when the key is
     * absent; iterate it only after a null check.
     */
    @JSONField(name = "getUpBabyRecordStatusList")
    private List<GetUpBabyRecordStatusListDTO> getUpBabyRecordStatusList;
    /**
     * Ids are typed unevenly: getUpId and sleepId are int, dietaryId and nightfallId are String,
     * so comparing ids across kinds needs a conversion first.
     */
    @JSONField(name = "getUpId")
    private int getUpId;
    @JSONField(name = "getUpNoteRemark")
    private String getUpNoteRemark;
    @JSONField(name = "getUpTime")
    private long getUpTime;
    @JSONField(name = "milkFinally")
    private String milkFinally;
    /**
     * The left and right milk start and end times are Strings, while milkTime and the other times
     * in this class are long, so the two groups cannot be compared or subtracted directly.
     */
    @JSONField(name = "milkLeftEndTime")
    private String milkLeftEndTime;
    /**
     * Here the key is an int, but in both nested entry classes the same key milkLeftSecond is a
     * String. Copying a value across needs a conversion, for example Integer.parseInt("90") gives
     * 90, and it throws NumberFormatException on a non-numeric or null string.
     */
    @JSONField(name = "milkLeftSecond")
    private int milkLeftSecond;
    @JSONField(name = "milkLeftStartTime")
    private String milkLeftStartTime;
    @JSONField(name = "milkName")
    private String milkName;
    @JSONField(name = "milkRightEndTime")
    private String milkRightEndTime;
    @JSONField(name = "milkRightSecond")
    private int milkRightSecond;
    @JSONField(name = "milkRightStartTime")
    private String milkRightStartTime;
    @JSONField(name = "milkTime")
    private long milkTime;
    /**
     * The volume is kept as text, so arithmetic on it needs parsing first.
     */
    @JSONField(name = "milliliter")
    private String milliliter;
    @JSONField(name = "nightfallId")
    private String nightfallId;
    @JSONField(name = "nightfallTime")
    private long nightfallTime;
    @JSONField(name = "nurseId")
    private String nurseId;
    /**
     * The real start and end times are long, while each nested entry keeps its realTime as a
     * String.
     */
    @JSONField(name = "realEndTime")
    private long realEndTime;
    @JSONField(name = "realStartTime")
    private long realStartTime;
    /**
     * Like the get-up list, this stays null when its key is absent.
     */
    @JSONField(name = "sleepBabyRecordStatusList")
    private List<SleepBabyRecordStatusListDTO> sleepBabyRecordStatusList;
    @JSONField(name = "sleepId")
    private int sleepId;
    @JSONField(name = "sleepNoteRemark")
    private String sleepNoteRemark;

    public long getEntranceTime() {
        return entranceTime;
    }

    public void setEntranceTime(long entranceTime) {
        this.entranceTime = entranceTime;
    }

    public String getAssisteds() {
        return assisteds;
    }

    public void setAssisteds(String assisteds) {
        this.assisteds = assisteds;
    }

    public int getBabyStatusTypeSubset() {
        return babyStatusTypeSubset;
    }

    public void setBabyStatusTypeSubset(int babyStatusTypeSubset) {
        this.babyStatusTypeSubset = babyStatusTypeSubset;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public String getDietaryId() {
        return dietaryId;
    }

    public void setDietaryId(String dietaryId) {
        this.dietaryId = dietaryId;
    }

    public String getDietaryNoteRemark() {
        return dietaryNoteRemark;
    }

    public void setDietaryNoteRemark(String dietaryNoteRemark) {
        this.dietaryNoteRemark = dietaryNoteRemark;
    }

    public long getDietaryTime() {
        return dietaryTime;
    }

    public void setDietaryTime(long dietaryTime) {
        this.dietaryTime = dietaryTime;
    }

    /**
     * This returns the stored list itself, not a copy, so changes made through it change this
     * bean.
     */
    public List<GetUpBabyRecordStatusListDTO> getGetUpBabyRecordStatusList() {
        return getUpBabyRecordStatusList;
    }

    /**
     * This stores the caller's list reference, so later changes to that list show up here, and
     * passing null clears the field.
     */
    public void setGetUpBabyRecordStatusList(List<GetUpBabyRecordStatusListDTO> getUpBabyRecordStatusList) {
        this.getUpBabyRecordStatusList = getUpBabyRecordStatusList;
    }

    public int getGetUpId() {
        return getUpId;
    }

    public void setGetUpId(int getUpId) {
        this.getUpId = getUpId;
    }

    public String getGetUpNoteRemark() {
        return getUpNoteRemark;
    }

    public void setGetUpNoteRemark(String getUpNoteRemark) {
        this.getUpNoteRemark = getUpNoteRemark;
    }

    public long getGetUpTime() {
        return getUpTime;
    }

    public void setGetUpTime(long getUpTime) {
        this.getUpTime = getUpTime;
    }

    public String getMilkLeftEndTime() {
        return milkLeftEndTime;
    }

    public void setMilkLeftEndTime(String milkLeftEndTime) {
        this.milkLeftEndTime = milkLeftEndTime;
    }

    public int getMilkLeftSecond() {
        return milkLeftSecond;
    }

    public void setMilkLeftSecond(int milkLeftSecond) {
        this.milkLeftSecond = milkLeftSecond;
    }

    public String getMilkLeftStartTime() {
        return milkLeftStartTime;
    }

    public void setMilkLeftStartTime(String milkLeftStartTime) {
        this.milkLeftStartTime = milkLeftStartTime;
    }

    public String getMilkRightEndTime() {
        return milkRightEndTime;
    }

    public void setMilkRightEndTime(String milkRightEndTime) {
        this.milkRightEndTime = milkRightEndTime;
    }

    public int getMilkRightSecond() {
        return milkRightSecond;
    }

    public void setMilkRightSecond(int milkRightSecond) {
        this.milkRightSecond = milkRightSecond;
    }

    public String getMilkRightStartTime() {
        return milkRightStartTime;
    }

    public void setMilkRightStartTime(String milkRightStartTime) {
        this.milkRightStartTime = milkRightStartTime;
    }

    public long getMilkTime() {
        return milkTime;
    }

    public void setMilkTime(long milkTime) {
        this.milkTime = milkTime;
    }

    public String getMilkName() {
        return milkName;
    }

    public void setMilkName(String milkName) {
        this.milkName = milkName;
    }

    public String getMilliliter() {
        return milliliter;
    }

    public void setMilliliter(String milliliter) {
        this.milliliter = milliliter;
    }

    public String getMilkFinally() {
        return milkFinally;
    }

    public void setMilkFinally(String milkFinally) {
        this.milkFinally = milkFinally;
    }

    public String getNightfallId() {
        return nightfallId;
    }

    public void setNightfallId(String nightfallId) {
        this.nightfallId = nightfallId;
    }

    public long getNightfallTime() {
        return nightfallTime;
    }

    public void setNightfallTime(long nightfallTime) {
        this.nightfallTime = nightfallTime;
    }

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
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

    public List<SleepBabyRecordStatusListDTO> getSleepBabyRecordStatusList() {
        return sleepBabyRecordStatusList;
    }

    /**
     * As with the get-up list, the reference is kept as given.
     */
    public void setSleepBabyRecordStatusList(List<SleepBabyRecordStatusListDTO> sleepBabyRecordStatusList) {
        this.sleepBabyRecordStatusList = sleepBabyRecordStatusList;
    }

    public int getSleepId() {
        return sleepId;
    }

    public void setSleepId(int sleepId) {
        this.sleepId = sleepId;
    }

    public String getSleepNoteRemark() {
        return sleepNoteRemark;
    }

    public void setSleepNoteRemark(String sleepNoteRemark) {
        this.sleepNoteRemark = sleepNoteRemark;
    }



    /**
     * One entry of the sleep record list. It has the same fields as GetUpBabyRecordStatusListDTO,
     * so a change to one usually needs the same change in the other. It implements
     * Serializable, as the outer class does, so an outer instance holding entries of this type
     * can be Java-serialized.
     */
    public static class SleepBabyRecordStatusListDTO implements Serializable {
        /**
         * An entry's numeric fields default to 0 when their keys are missing, just as in the outer
         * class.
         */
        @JSONField(name = "babyStatusId")
        private int babyStatusId;
        @JSONField(name = "babyStatusTypeSubset")
        private int babyStatusTypeSubset;
        /**
         * This is a String key distinct from the int babyStatusTypeSubset above. The two are
         * separate fields, so setting one leaves the other unchanged.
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
        /**
         * Both milk seconds fields are Strings in an entry, although the outer class types the
         * same keys as int; a value such as "120" must be parsed before any arithmetic.
         */
        @JSONField(name = "milkLeftSecond")
        private String milkLeftSecond;
        @JSONField(name = "milkName")
        private String milkName;
        @JSONField(name = "milkRightSecond")
        private String milkRightSecond;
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
        /**
         * The entry's time is text, unlike the long realStartTime and realEndTime of the outer
         * class.
         */
        @JSONField(name = "realTime")
        private String realTime;
        @JSONField(name = "timeTableRecordId")
        private int timeTableRecordId;
        /**
         * The getter for this boolean is isTriggerFlag. The annotation on the field pins the key
         * to triggerFlag, whichever accessor style is used.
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

        public String getMilkLeftSecond() {
            return milkLeftSecond;
        }

        public void setMilkLeftSecond(String milkLeftSecond) {
            this.milkLeftSecond = milkLeftSecond;
        }

        public String getMilkName() {
            return milkName;
        }

        public void setMilkName(String milkName) {
            this.milkName = milkName;
        }

        public String getMilkRightSecond() {
            return milkRightSecond;
        }

        public void setMilkRightSecond(String milkRightSecond) {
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

        public String getRealTime() {
            return realTime;
        }

        public void setRealTime(String realTime) {
            this.realTime = realTime;
        }

        public int getTimeTableRecordId() {
            return timeTableRecordId;
        }

        public void setTimeTableRecordId(int timeTableRecordId) {
            this.timeTableRecordId = timeTableRecordId;
        }

        /**
         * This returns false when the key was absent, because a boolean field defaults to false.
         */
        public boolean isTriggerFlag() {
            return triggerFlag;
        }

        public void setTriggerFlag(boolean triggerFlag) {
            this.triggerFlag = triggerFlag;
        }
    }

    /**
     * One entry of the get-up record list, mirroring SleepBabyRecordStatusListDTO field by field.
     * It is Serializable as well.
     */
    public static class GetUpBabyRecordStatusListDTO implements Serializable {
        @JSONField(name = "babyStatusId")
        private int babyStatusId;
        @JSONField(name = "babyStatusTypeSubset")
        private int babyStatusTypeSubset;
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
        /**
         * As in the sleep entries, this is a String, not the int of the outer field with the same
         * key.
         */
        @JSONField(name = "milkLeftSecond")
        private String milkLeftSecond;
        @JSONField(name = "milkName")
        private String milkName;
        @JSONField(name = "milkRightSecond")
        private String milkRightSecond;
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
        private String realTime;
        @JSONField(name = "timeTableRecordId")
        private int timeTableRecordId;
        /**
         * This defaults to false when the key is missing, the same as in the sleep entry.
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

        public String getMilkLeftSecond() {
            return milkLeftSecond;
        }

        public void setMilkLeftSecond(String milkLeftSecond) {
            this.milkLeftSecond = milkLeftSecond;
        }

        public String getMilkName() {
            return milkName;
        }

        public void setMilkName(String milkName) {
            this.milkName = milkName;
        }

        public String getMilkRightSecond() {
            return milkRightSecond;
        }

        public void setMilkRightSecond(String milkRightSecond) {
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

        public String getRealTime() {
            return realTime;
        }

        public void setRealTime(String realTime) {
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

        /**
         * This is a plain store with no side effects on the other fields.
         */
        public void setTriggerFlag(boolean triggerFlag) {
            this.triggerFlag = triggerFlag;
        }

    }




}
