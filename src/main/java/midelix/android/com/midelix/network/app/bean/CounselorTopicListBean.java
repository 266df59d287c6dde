/*
 * Holds one counselor topic record as plain mutable fields, each with a getter and setter, plus a
 * toString that prints every field. Nothing validates or links the fields: each setter overwrites
 * one field and each getter returns it as stored. Until set, the ints read 0, the boolean reads
 * false and the strings read null. It carries no fastjson annotations and, unlike the other beans
 * here, does not implement Serializable.
 */
package midelix.android.com.midelix.network.app.bean;

public class CounselorTopicListBean {
    private int answerStatus;

    private String orderNo;
    private String modifyActionid;
    /**
     * Defaults to false until a setter or a bean mapper assigns it.
     */
    private boolean triggerFlag;
    private int grouping;
    /**
     * userId is an int here, while HomeStatusInfoBean keeps userId as a String, so matching
     * records across the two types needs a conversion.
     */
    private int userId;
    private int counselorTopicId;
    private int counselorTopicType;
    private int babyId;
    private int number;
    private String modifyName;
    /**
     * Stored as an int, so it holds at most 2147483647; FeedMilkStatusInfoBean and
     * HomeStatusInfoBean declare a same-named createTime as long.
     */
    private int createTime;
    private String topic;
    /**
     * No range is enforced, so any int, including a negative one, is kept exactly as given.
     */
    private int starLevel;
    private String text;
    private String headline;
    private String createName;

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

    /**
     * Returns the stored value unchanged, or 0 if it was never set; callers must apply any limits
     * themselves.
     */
    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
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

    /**
     * Concatenates every field in declaration order. String fields are wrapped in single quotes,
     * and a null string prints as the text null. For example, a fresh bean with only topic set to
     * abc prints answerStatus=0 and orderNo='null', and further on it prints topic='abc'.
     */
    @Override
    public String toString() {
        return "CounselorTopicListBean{" +
                "answerStatus=" + answerStatus +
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
                ", starLevel=" + starLevel +
                ", text='" + text + '\'' +
                ", headline='" + headline + '\'' +
                ", createName='" + createName + '\'' +
                '}';
    }
}
