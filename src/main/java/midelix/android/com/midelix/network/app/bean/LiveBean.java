/*
 * Holds one live-stream entry with its text, images, timing, state and a nested list of comments.
 * It is a plain Serializable data holder whose accessors store and return values as given, and no
 * JSON annotations are present. toString prints every field, including the nested list through
 * that list's own toString. Unset ints read 0, the boolean reads false, and the strings and the
 * list read null.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;
import java.util.List;

public class LiveBean implements Serializable{

    /**
     * Uses the same name and int type as the streamingTypeId in LiveTypeBean; this class does not
     * check the value against anything.
     */
    private int streamingTypeId;
    /**
     * 修改记录id
     */
    private String modifyActionid;
    /**
     * 开始时间
     */
    private String startTimeName;
    /**
     * 老师名称
     */
    private String teacherName;

    /**
     * 直播图片
     */
    private String imgUrls;
    /**
     * 直播评论列表
     */
    private List<StreamingCommentsBean> streamingCommentsList;
    /**
     * Defaults to false, and no method here reads it.
     */
    private boolean triggerFlag;
    /**
     * 直播状态
     */
    private int webinarState;
    /**
     * 直播内容
     */
    private String content;
    /**
     * 直播图片id
     */
    private int imgUrlId;
    /**
     * 直播图片
     */
    private String imgUrl;
    /**
     * Stored and returned unchanged, like the other audit names.
     */
    private String modifyName;
    /**
     * 直播Id
     */
    private int webinarId;
    /**
     * 创建时间
     */
    private int createTime;
    /**
     * 推流id
     */
    private int streamingId;
    /**
     * 推流图片
     */
    private int imgUrlsId;
    /**
     * 开始时间
     */
    private int startTime;
    /**
     * 创建人名称
     */
    private String createName;
    /**
     *  简介
     */
    private String introduction;


    public int getStreamingTypeId() {
        return streamingTypeId;
    }

    public void setStreamingTypeId(int streamingTypeId) {
        this.streamingTypeId = streamingTypeId;
    }

    public String getModifyActionid() {
        return modifyActionid;
    }

    public void setModifyActionid(String modifyActionid) {
        this.modifyActionid = modifyActionid;
    }

    public String getStartTimeName() {
        return startTimeName;
    }

    public void setStartTimeName(String startTimeName) {
        this.startTimeName = startTimeName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Returns the stored list reference itself, not a copy, so changes a caller makes to the list
     * are visible through this bean; the result may be null.
     */
    public List<StreamingCommentsBean> getStreamingCommentsList() {
        return streamingCommentsList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in this bean and in
     * its toString.
     */
    public void setStreamingCommentsList(List<StreamingCommentsBean> streamingCommentsList) {
        this.streamingCommentsList = streamingCommentsList;
    }

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }

    public int getWebinarState() {
        return webinarState;
    }

    public void setWebinarState(int webinarState) {
        this.webinarState = webinarState;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImgUrlId() {
        return imgUrlId;
    }

    public void setImgUrlId(int imgUrlId) {
        this.imgUrlId = imgUrlId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * imgUrl and imgUrlId are set independently, as are imgUrls and imgUrlsId; nothing keeps a URL
     * matched to its id.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getModifyName() {
        return modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    public int getWebinarId() {
        return webinarId;
    }

    public void setWebinarId(int webinarId) {
        this.webinarId = webinarId;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getStreamingId() {
        return streamingId;
    }

    public void setStreamingId(int streamingId) {
        this.streamingId = streamingId;
    }

    public int getImgUrlsId() {
        return imgUrlsId;
    }

    public void setImgUrlsId(int imgUrlsId) {
        this.imgUrlsId = imgUrlsId;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * startTime is an int, while startTimeName is a separate String; updating one does not update
     * the other.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Builds the text by concatenating fields in declaration order, quoting the strings; a null
     * list prints as null, and a non-null list prints as its elements' toString results in
     * brackets.
     */
    @Override
    public String toString() {
        return "LiveBean{" +
                "streamingTypeId=" + streamingTypeId +
                ", modifyActionid='" + modifyActionid + '\'' +
                ", startTimeName='" + startTimeName + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", imgUrls='" + imgUrls + '\'' +
                ", streamingCommentsList=" + streamingCommentsList +
                ", triggerFlag=" + triggerFlag +
                ", webinarState=" + webinarState +
                ", content='" + content + '\'' +
                ", imgUrlId=" + imgUrlId +
                ", imgUrl='" + imgUrl + '\'' +
                ", modifyName='" + modifyName + '\'' +
                ", webinarId=" + webinarId +
                ", createTime=" + createTime +
                ", streamingId=" + streamingId +
                ", imgUrlsId=" + imgUrlsId +
                ", startTime=" + startTime +
                ", createName='" + createName + '\'' +
                ", introduction='" + introduction + '\'' +
                '}';
    }
}
