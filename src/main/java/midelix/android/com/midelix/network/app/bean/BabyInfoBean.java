/*
 * Holds one baby record entirely as Strings, including dates, age and ids, so no parsing happens
 * here and any numeric or date meaning is left to the caller. update overwrites all twelve fields
 * in one call by routing each argument through its setter. toString prints the fields in the same
 * order as they are declared. The class implements Serializable, so the whole record can be passed
 * as one serialized object.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * 宝贝信息数据对象
 */

public class BabyInfoBean implements Serializable {
    private String babyId;
    private String babyName;
    private String babyImgId;
    private String birthDate;
    private String age;
    private String sex;
    private String remind;
    private String mergeSleep;
    private String createTime;
    private String filepath;
    private String sleepGroupId;//睡眠组ID
    private String sleepGroupName;//睡眠组名称

    //数据封装复制
    public void update(String babyId, String babyName, String babyImgId, String birthDate, String age, String sex,
                       String remind, String mergeSleep, String createTime, String filePath,String sleepGroupId,String sleepGroupName) {
        // Arguments are matched purely by position, and every parameter is a String, so swapping
        // two of them still compiles but stores values in the wrong fields. Every field is
        // replaced, and a null argument clears that field rather than keeping the old value.
        this.setBabyId(babyId);
        this.setBabyName(babyName);
        this.setBabyImgId(babyImgId);

        this.setBirthDate(birthDate);
        this.setAge(age);
        this.setSex(sex);

        this.setRemind(remind);
        this.setMergeSleep(mergeSleep);
        this.setCreateTime(createTime);

        // The parameter filePath, spelt with a capital P, feeds the field filepath.
        this.setFilepath(filePath);
        // sleepGroupId and sleepGroupName are set independently, and nothing here keeps the pair
        // consistent.
        this.setSleepGroupId(sleepGroupId);
        this.setSleepGroupName(sleepGroupName);

    }

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getBabyImgId() {
        return babyImgId;
    }

    public void setBabyImgId(String babyImgId) {
        this.babyImgId = babyImgId;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getMergeSleep() {
        return mergeSleep;
    }

    public void setMergeSleep(String mergeSleep) {
        this.mergeSleep = mergeSleep;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getSleepGroupId() {
        return sleepGroupId;
    }

    public void setSleepGroupId(String sleepGroupId) {
        this.sleepGroupId = sleepGroupId;
    }

    public String getSleepGroupName() {
        return sleepGroupName;
    }

    public void setSleepGroupName(String sleepGroupName) {
        this.sleepGroupName = sleepGroupName;
    }

    @Override
    public String toString() {
        // Every field prints in single quotes, so a null appears as 'null'. For example, a record
        // with only babyName set to A prints babyId='null', babyName='A', and 'null' for each
        // remaining field.
        return "BabyInfoBean{" +
                "babyId='" + babyId + '\'' +
                ", babyName='" + babyName + '\'' +
                ", babyImgId='" + babyImgId + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", age='" + age + '\'' +
                ", sex='" + sex + '\'' +
                ", remind='" + remind + '\'' +
                ", mergeSleep='" + mergeSleep + '\'' +
                ", createTime='" + createTime + '\'' +
                ", filepath='" + filepath + '\'' +
                ", sleepGroupId='" + sleepGroupId + '\'' +
                ", sleepGroupName='" + sleepGroupName + '\'' +
                '}';
    }
}
