/*
 * Holds one evaluation record: an evaluator id, name, image URL, text, type and time, plus a list
 * of CounselorTopicListBean items. All of them are read and written through getter and setter
 * pairs. The class does not implement Serializable.
 */
package midelix.android.com.midelix.network.app.bean;

import java.util.List;

/**
 * 宝贝评价
 */

public class BabyOrderDetailsBean {
    private int evaluateType;
    private int evaluateUserId;
    private String evaluateFullname;
    private String evaluateImgUrl;
    private String evaluate;
    /**
     * The list getter returns the stored reference itself, so adding to the returned list changes
     * this bean. An unset list reads back as null, not as an empty list.
     */
    private List<CounselorTopicListBean> counselorTopicList;

    public int getEvaluateTime() {

        return evaluateTime;
    }

    public void setEvaluateTime(int evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    /**
     * evaluateTime is declared after its accessors, which Java allows. Like the other ints, it
     * starts at 0.
     */
    private int evaluateTime;

    public int getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(int evaluateType) {
        this.evaluateType = evaluateType;
    }

    public int getEvaluateUserId() {
        return evaluateUserId;
    }

    public void setEvaluateUserId(int evaluateUserId) {
        this.evaluateUserId = evaluateUserId;
    }

    public String getEvaluateFullname() {
        return evaluateFullname;
    }

    public void setEvaluateFullname(String evaluateFullname) {
        this.evaluateFullname = evaluateFullname;
    }

    public String getEvaluateImgUrl() {
        return evaluateImgUrl;
    }

    public void setEvaluateImgUrl(String evaluateImgUrl) {
        this.evaluateImgUrl = evaluateImgUrl;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public List<CounselorTopicListBean> getCounselorTopicList() {
        return counselorTopicList;
    }

    public void setCounselorTopicList(List<CounselorTopicListBean> counselorTopicList) {
        this.counselorTopicList = counselorTopicList;
    }

    @Override
    public String toString() {
        // The list is appended through its own toString, and a null list prints as
        // counselorTopicList=null.
        return "BabyOrderDetailsBean{" +
                "evaluateType=" + evaluateType +
                ", evaluateUserId=" + evaluateUserId +
                ", evaluateFullname='" + evaluateFullname + '\'' +
                ", evaluateImgUrl='" + evaluateImgUrl + '\'' +
                ", evaluate='" + evaluate + '\'' +
                ", counselorTopicList=" + counselorTopicList +
                '}';
    }
}
