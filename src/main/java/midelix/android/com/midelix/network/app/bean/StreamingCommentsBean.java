/*
 * Holds one streaming comment: its text, the commenter's full name and user id, the streaming id
 * and time, plus create and modify names, a modify action id and a trigger flag. With no
 * @JSONField annotations, fastjson maps JSON keys through the getter and setter names, so
 * isTriggerFlag and setTriggerFlag define the key triggerFlag.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

public class StreamingCommentsBean implements Serializable {
    private String fullname;
    private String streamingCommentsContent;
    private String modifyActionid;
    /**
     * userId and streamingId are ints that stay 0 when their keys are missing, so a 0 may mean the
     * key was absent.
     */
    private int userId;

    private boolean triggerFlag;
    private int streamingId;
    private String createName;
    private String modifyName;
    /**
     * streamingTime is an int, unlike the long time values in the statistics beans, so its values
     * are limited to the int range.
     */
    private int streamingTime;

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
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
    public String getModifyName() {
        return modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }
    public int getStreamingId() {
        return streamingId;
    }

    public void setStreamingId(int streamingId) {
        this.streamingId = streamingId;
    }
    public String getStreamingCommentsContent() {
        return streamingCommentsContent;
    }

    public void setStreamingCommentsContent(String streamingCommentsContent) {
        this.streamingCommentsContent = streamingCommentsContent;
    }
    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }
    public int getStreamingTime() {
        return streamingTime;
    }

    public void setStreamingTime(int streamingTime) {
        this.streamingTime = streamingTime;
    }
}
