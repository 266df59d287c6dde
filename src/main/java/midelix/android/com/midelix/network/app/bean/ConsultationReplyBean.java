/*
 * Holds one consultation reply record as seventeen mutable fields with getter and setter pairs and
 * a toString dump of them all in declaration order. Ids such as userId, babyId and
 * counselorTopicId are ints here, while orderNo is a String. No setter validates its argument, so
 * any int or String, including null, is stored as given. The class implements Serializable.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

/**
 * 咨询评论
 */

public class ConsultationReplyBean implements Serializable {
    /**
     * starLevel is not bounded, so any int, including a negative, is stored as given. An unset
     * value reads 0.
     */
    private int starLevel;
    /**
     * answerStatus, grouping and number are plain ints with no mapping to names in this class. 0
     * is both their default and a storable value, so the two cannot be told apart.
     */
    private int answerStatus;
    private String orderNo;
    private String modifyActionid;
    private boolean triggerFlag;
    private int grouping;
    private int userId;
    /**
     * counselorTopicId and counselorTopicType are stored separately, so setting one never changes
     * the other.
     */
    private int counselorTopicId;
    private int counselorTopicType;
    /**
     * babyId is an int here but a String in BabyInfoBean. Compare the two only after converting,
     * for example with Integer.parseInt on the String, which throws NumberFormatException on text
     * that is not a number.
     */
    private int babyId;
    private int number;
    private String modifyName;
    /**
     * createTime is an int, so it holds at most 2147483647, unlike the long createTime in
     * ConsultImgInfoBean.
     */
    private int createTime;
    /**
     * topic, text and headline are three independent Strings, each null until set.
     */
    private String topic;
    private String text;
    private String headline;
    private String createName;

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getModifyActionid() {
        return modifyActionid;
    }

    public void setModifyActionid(String modifyActionid) {
        this.modifyActionid = modifyActionid;
    }

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }

    public int getGrouping() {
        return grouping;
    }

    public void setGrouping(int grouping) {
        this.grouping = grouping;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCounselorTopicId() {
        return counselorTopicId;
    }

    public void setCounselorTopicId(int counselorTopicId) {
        this.counselorTopicId = counselorTopicId;
    }

    public int getCounselorTopicType() {
        return counselorTopicType;
    }

    public void setCounselorTopicType(int counselorTopicType) {
        this.counselorTopicType = counselorTopicType;
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getModifyName() {
        return modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    @Override
    public String toString() {
        // Text fields print in single quotes and numbers bare. A fresh instance prints
        // starLevel=0, orderNo='null' and triggerFlag=false, and text='null' looks the same as the
        // literal word null.
        return "ConsultationReplyBean{" +
                "starLevel=" + starLevel +
                ", answerStatus=" + answerStatus +
                ", orderNo='" + orderNo + '\'' +
                ", modifyActionid='" + modifyActionid + '\'' +
                ", triggerFlag=" + triggerFlag +
                ", grouping=" + grouping +
                ", userId=" + userId +
                ", counselorTopicId=" + counselorTopicId +
                ", counselorTopicType=" + counselorTopicType +
                ", babyId=" + babyId +
                ", number=" + number +
                ", modifyName='" + modifyName + '\'' +
                ", createTime=" + createTime +
                ", topic='" + topic + '\'' +
                ", text='" + text + '\'' +
                ", headline='" + headline + '\'' +
                ", createName='" + createName + '\'' +
                '}';
    }
}
