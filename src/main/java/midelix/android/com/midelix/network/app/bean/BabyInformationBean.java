/*
 * Holds one linked-baby record as mutable fields with getter and setter pairs and a toString dump.
 * It mixes types: babyId and age are Strings, while birthDate, payAt, button1, button2 and
 * consultationType are ints. A value taken from BabyInfoBean, whose fields are all Strings,
 * therefore needs an explicit parse before it can be stored in one of the int fields here. The
 * class implements Serializable.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * 关联宝贝
 */

public class BabyInformationBean implements Serializable {
    private String babyId;
    /**
     * button1 and button2 are plain ints with no range check. Unset, they read 0, so 0 cannot be
     * told apart from a value that was never set.
     */
    private int button2;
    private String orderNo;
    /**
     * payAt is an int, so it holds at most 2147483647, and any wider value must be narrowed before
     * setPayAt.
     */
    private int payAt;
    private String filepath;
    private String sex;
    private String babyName;
    private int birthDate;
    private int button1;
    private String age;
    private int consultationType;

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public int getButton2() {
        return button2;
    }

    public void setButton2(int button2) {
        this.button2 = button2;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPayAt() {
        return payAt;
    }

    public void setPayAt(int payAt) {
        this.payAt = payAt;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public int getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(int birthDate) {
        this.birthDate = birthDate;
    }

    public int getButton1() {
        return button1;
    }

    public void setButton1(int button1) {
        this.button1 = button1;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getConsultationType() {
        return consultationType;
    }

    public void setConsultationType(int consultationType) {
        this.consultationType = consultationType;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, with Strings quoted and ints bare; a fresh instance
        // prints babyId='null', button2=0 and orderNo='null'.
        return "BabyInformationBean{" +
                "babyId='" + babyId + '\'' +
                ", button2=" + button2 +
                ", orderNo='" + orderNo + '\'' +
                ", payAt=" + payAt +
                ", filepath='" + filepath + '\'' +
                ", sex='" + sex + '\'' +
                ", babyName='" + babyName + '\'' +
                ", birthDate=" + birthDate +
                ", button1=" + button1 +
                ", age='" + age + '\'' +
                ", consultationType=" + consultationType +
                '}';
    }
}
