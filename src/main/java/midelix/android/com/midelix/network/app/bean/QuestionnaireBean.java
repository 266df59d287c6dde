/*
 * Holds a flat set of questionnaire-related values as a plain mutable bean: private fields with a
 * getter and setter each, and a toString that prints every field. It has no annotations and no
 * serialization interface, unlike its neighbours. Any JSON mapping of it therefore goes by the
 * bean property names that the accessors imply, so renaming an accessor changes the property name.
 */
package midelix.android.com.midelix.network.app.bean;

/**
 * There is no declared constructor, so a new instance starts with every int at 0, the boolean
 * false and every String null until the setters fill it.
 */
public class QuestionnaireBean {

    private String modifyActionid;
    private int submitType;
    private String remark;
    private int answerGrouping;
    private int babyId;
    private int number;
    private String modifyName;
    private String multipleChoice;
    private String text;
    private int topicMoreId;
    private String headline;
    private int answerStatus;
    private String orderNo;
    private String topics;
    /**
     * The getter for this boolean is named getTriggerFlag rather than isTriggerFlag; both forms
     * give the property name triggerFlag under the JavaBeans convention.
     */
    private boolean triggerFlag;
    private int grouping;
    private int userId;
    private int topicType;
    private String answerRemark;
    private String moreName;
    private int topicId;
    /**
     * createTime is an int here, whereas comparable time fields elsewhere in this package are
     * long, so a millisecond timestamp would not fit: 1,000,000,000,000 is far above
     * Integer.MAX_VALUE of 2,147,483,647.
     */
    private int createTime;
    private String createName;
    private int remarkType;

    public String getModifyActionid() {
        return modifyActionid;
    }

    public void setModifyActionid(String modifyActionid) {
        this.modifyActionid = modifyActionid;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getAnswerGrouping() {
        return answerGrouping;
    }

    public void setAnswerGrouping(int answerGrouping) {
        this.answerGrouping = answerGrouping;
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

    public String getMultipleChoice() {
        return multipleChoice;
    }

    public void setMultipleChoice(String multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTopicMoreId() {
        return topicMoreId;
    }

    public void setTopicMoreId(int topicMoreId) {
        this.topicMoreId = topicMoreId;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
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

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public boolean getTriggerFlag() {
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

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getAnswerRemark() {
        return answerRemark;
    }

    public void setAnswerRemark(String answerRemark) {
        this.answerRemark = answerRemark;
    }

    public String getMoreName() {
        return moreName;
    }

    public void setMoreName(String moreName) {
        this.moreName = moreName;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public int getRemarkType() {
        return remarkType;
    }

    public void setRemarkType(int remarkType) {
        this.remarkType = remarkType;
    }

    /**
     * String fields print inside single quotes and numbers and the boolean print bare. A null
     * String prints as 'null', so in this output a null field and the literal text "null" look the
     * same.
     */
    @Override
    public String toString() {
        return "QuestionnaireBean{" +
                "modifyActionid='" + modifyActionid + '\'' +
                ", submitType=" + submitType +
                ", remark='" + remark + '\'' +
                ", answerGrouping=" + answerGrouping +
                ", babyId=" + babyId +
                ", number=" + number +
                ", modifyName='" + modifyName + '\'' +
                ", multipleChoice='" + multipleChoice + '\'' +
                ", text='" + text + '\'' +
                ", topicMoreId=" + topicMoreId +
                ", headline='" + headline + '\'' +
                ", answerStatus=" + answerStatus +
                ", orderNo='" + orderNo + '\'' +
                ", topics='" + topics + '\'' +
                ", triggerFlag=" + triggerFlag +
                ", grouping=" + grouping +
                ", userId=" + userId +
                ", topicType=" + topicType +
                ", answerRemark='" + answerRemark + '\'' +
                ", moreName='" + moreName + '\'' +
                ", topicId=" + topicId +
                ", createTime=" + createTime +
                ", createName='" + createName + '\'' +
                ", remarkType=" + remarkType +
                '}';
    }
}
