/*
 * Holds one baby record as plain mutable fields, read and written only through matching getter and
 * setter pairs, with toString producing a one-line text dump of every field in declaration order.
 * No setter checks or converts its argument, so any value, including null for the String fields,
 * is stored as given. Unlike the Serializable beans beside it, this class does not implement
 * Serializable, so it cannot go through Java object serialization without changing its
 * declaration.
 */
package midelix.android.com.midelix.network.app.bean;

/**
 * 管理宝贝信息
 */

public class AdministrationBabyBean {
    /**
     * Field values start at Java defaults: null for each String, false for triggerFlag and 0 for
     * each int. An unset babyId therefore reads back as 0, not as a missing value.
     */
    private String modifyActionid;
    private String sex;
    private boolean triggerFlag;
    private int bindingTime;
    /**
     * birthDate is an int here, while BabyInfoBean keeps it as a String, so moving a value between
     * the two beans needs an explicit parse or format.
     */
    private int birthDate;
    private int userId;
    private int babyId;
    private String filepath;
    private String modifyName;
    private String babyName;

    private String createName;


    public String getModifyActionid() {
        return modifyActionid;
    }

    public void setModifyActionid(String modifyActionid) {
        this.modifyActionid = modifyActionid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }

    public int getBindingTime() {
        return bindingTime;
    }

    public void setBindingTime(int bindingTime) {
        this.bindingTime = bindingTime;
    }

    public int getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(int birthDate) {
        this.birthDate = birthDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getModifyName() {
        return modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes and numeric or boolean fields print bare. A
        // null name prints as babyName='null', which looks the same as the literal text null.
        return "AdministrationBabyBean{" +
                "modifyActionid='" + modifyActionid + '\'' +
                ", sex='" + sex + '\'' +
                ", triggerFlag=" + triggerFlag +
                ", bindingTime=" + bindingTime +
                ", birthDate=" + birthDate +
                ", userId=" + userId +
                ", babyId=" + babyId +
                ", filepath='" + filepath + '\'' +
                ", modifyName='" + modifyName + '\'' +
                ", babyName='" + babyName + '\'' +
                ", createName='" + createName + '\'' +
                '}';
    }
}
