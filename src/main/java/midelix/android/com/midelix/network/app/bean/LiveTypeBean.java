/*
 * Holds one live-stream type, pairing a name with a type id, along with audit fields. It is a
 * Serializable plain holder with no JSON annotations. The two-argument constructor fills only the
 * name and type id. Several audit fields are Object-typed, so their runtime type is whatever was
 * assigned to them.
 */
package midelix.android.com.midelix.network.app.bean;

import java.io.Serializable;

public class LiveTypeBean implements Serializable{

    /**
     * Typed Object, so callers must check the runtime type before casting; the wrong cast throws
     * ClassCastException.
     */
    private Object createAt;
    private Object createId;
    private String createName;
    private int createTime;
    /**
     * id and streamingTypeId are separate ints; neither constructor nor any setter links them.
     */
    private int id;
    private String modifyActionid;
    private Object modifyAt;
    private Object modifyId;
    private String modifyName;
    private String streamingName;
    private int streamingTypeId;
    private boolean triggerFlag;

    /**
     * Declaring the two-argument constructor removes Java's implicit default constructor, so this
     * empty one keeps new LiveTypeBean() available; every field keeps its default value.
     */
    public LiveTypeBean() {
    }

    /**
     * Sets only the name and type id. For example, new LiveTypeBean("abc", 3) leaves id and
     * createTime at 0, triggerFlag false, and createName and modifyName null.
     */
    public LiveTypeBean(String streamingName, int streamingTypeId){
        this.streamingName = streamingName;
        this.streamingTypeId = streamingTypeId;
    }

    public Object getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Object createAt) {
        this.createAt = createAt;
    }

    public Object getCreateId() {
        return createId;
    }

    public void setCreateId(Object createId) {
        this.createId = createId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModifyActionid() {
        return modifyActionid;
    }

    public void setModifyActionid(String modifyActionid) {
        this.modifyActionid = modifyActionid;
    }

    public Object getModifyAt() {
        return modifyAt;
    }

    public void setModifyAt(Object modifyAt) {
        this.modifyAt = modifyAt;
    }

    public Object getModifyId() {
        return modifyId;
    }

    public void setModifyId(Object modifyId) {
        this.modifyId = modifyId;
    }

    public String getModifyName() {
        return modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    public String getStreamingName() {
        return streamingName;
    }

    public void setStreamingName(String streamingName) {
        this.streamingName = streamingName;
    }

    public int getStreamingTypeId() {
        return streamingTypeId;
    }

    public void setStreamingTypeId(int streamingTypeId) {
        this.streamingTypeId = streamingTypeId;
    }

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        // Stores the flag as given; no method in this class reads it.
        this.triggerFlag = triggerFlag;
    }
}
