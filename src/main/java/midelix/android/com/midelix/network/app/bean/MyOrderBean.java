/*
 * Holds one order as thirteen private fields, each with a matching getter and setter and no logic.
 * Every value is whatever was last set, and a field never set reads as Java's default: 0 or null.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * One order of the user. status 0 unpaid, 1 done; createAt and payAt are epoch seconds;
 * consultationSubmitType 1 replied, 2 waiting for the reply; evaluateType 1..4 the rating given.
 * Serializable, as it travels in an Intent extra.
 */
public class MyOrderBean implements Serializable {

    private String orderNo;
    /**
     * An order whose status was never set reads 0, the same value as unpaid.
     */
    private int status;
    private String desc;
    /**
     * Both times are seconds. For example, 1700000000 must become 1700000000000 before it is used
     * as a Java millisecond time.
     */
    private long createAt;
    private long payAt;
    private int days;
    /**
     * Kept as text, so no rounding or formatting happens here. Parse it before doing any
     * arithmetic with it.
     */
    private String money;
    /**
     * The default 0 is neither 1 nor 2, so an unset value matches neither the replied nor the
     * waiting state.
     */
    private int consultationSubmitType;
    /**
     * The default 0 falls outside 1..4, so it never matches one of the ratings.
     */
    private int evaluateType;
    private int babyId;
    private String babyName;
    private String filepath;
    private int userId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getPayAt() {
        return payAt;
    }

    public void setPayAt(long payAt) {
        this.payAt = payAt;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getConsultationSubmitType() {
        return consultationSubmitType;
    }

    public void setConsultationSubmitType(int consultationSubmitType) {
        this.consultationSubmitType = consultationSubmitType;
    }

    public int getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(int evaluateType) {
        this.evaluateType = evaluateType;
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
