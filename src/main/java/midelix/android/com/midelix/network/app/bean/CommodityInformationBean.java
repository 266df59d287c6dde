/*
 * Holds one commodity record as mutable fields with getter and setter pairs and a toString that
 * prints all seventeen fields in declaration order. Quantities mix types: money is a double, while
 * months, days, answerTime, createTime, updateTime, commodityType and id are ints. No setter
 * validates its argument, so negative prices or counts are stored as given. The class implements
 * Serializable.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * 商品信息
 */

public class CommodityInformationBean implements Serializable {
    private int months;
    private int answerTime;
    private String modifyActionid;
    private String commodityTypeName;

    /**
     * months and its accessors sit above most of the field declarations; that placement has no
     * effect on access, and toString still prints months first because its field is declared
     * first.
     */
    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    private boolean triggerFlag;
    /**
     * updateTime and createTime are ints that start at 0 until set, so an unset time and a stored
     * 0 look the same.
     */
    private int updateTime;
    /**
     * commodityType, an int, and commodityTypeName, a String, are stored separately; setting one
     * never updates the other.
     */
    private int commodityType;
    private String operator;
    private String moreName;
    private String modifyName;
    /**
     * money is a binary double, so values such as 0.1 are not held exactly and sums of prices can
     * drift in the last digits. It prints through Double.toString, so a price of 10 appears as
     * money=10.0.
     */
    private double money;
    private int createTime;
    private int days;
    /**
     * iosProductId is an ordinary String with no format check and stays null until set.
     */
    private String iosProductId;
    private int id;
    private String createName;
    private String desc;

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public String getModifyActionid() {
        return modifyActionid;
    }

    public void setModifyActionid(String modifyActionid) {
        this.modifyActionid = modifyActionid;
    }

    public String getCommodityTypeName() {
        return commodityTypeName;
    }

    public void setCommodityTypeName(String commodityTypeName) {
        this.commodityTypeName = commodityTypeName;
    }

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getMoreName() {
        return moreName;
    }

    public void setMoreName(String moreName) {
        this.moreName = moreName;
    }

    public String getModifyName() {
        return modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getIosProductId() {
        return iosProductId;
    }

    public void setIosProductId(String iosProductId) {
        this.iosProductId = iosProductId;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers bare; for example, a record with money 9.9 and days 30
        // prints money=9.9 and days=30, while unset names print as 'null'.
        return "CommodityInformationBean{" +
                "months=" + months +
                ", answerTime=" + answerTime +
                ", modifyActionid='" + modifyActionid + '\'' +
                ", commodityTypeName='" + commodityTypeName + '\'' +
                ", triggerFlag=" + triggerFlag +
                ", updateTime=" + updateTime +
                ", commodityType=" + commodityType +
                ", operator='" + operator + '\'' +
                ", moreName='" + moreName + '\'' +
                ", modifyName='" + modifyName + '\'' +
                ", money=" + money +
                ", createTime=" + createTime +
                ", days=" + days +
                ", iosProductId='" + iosProductId + '\'' +
                ", id=" + id +
                ", createName='" + createName + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
