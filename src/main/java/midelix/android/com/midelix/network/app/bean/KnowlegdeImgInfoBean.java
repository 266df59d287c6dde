/*
 * Holds one image-and-text entry linked to a knowledge item, decoded by fastjson. Each @JSONField
 * name fixes its JSON key, and every accessor is a plain pass-through. Several audit fields are
 * typed Object, so they keep whatever value the parser produces for that key. The int ids and
 * numberSort read 0 when the key is missing.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class KnowlegdeImgInfoBean implements Serializable {

    @JSONField(name = "content")
    private String content;
    /**
     * Typed Object, so the runtime type depends on the JSON value; it may be null, a number or a
     * string, and callers must check it before casting.
     */
    @JSONField(name = "createAt")
    private Object createAt;
    @JSONField(name = "createId")
    private Object createId;
    @JSONField(name = "createName")
    private String createName;
    @JSONField(name = "createTime")
    private Object createTime;
    /**
     * id, imgId and knowledgeId are independent ints; nothing checks that they are present or
     * non-zero, so a missing key cannot be told apart from a real 0.
     */
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "imgId")
    private int imgId;
    @JSONField(name = "knowledgeId")
    private int knowledgeId;
    @JSONField(name = "modifyActionid")
    private String modifyActionid;
    @JSONField(name = "modifyAt")
    private Object modifyAt;
    @JSONField(name = "modifyId")
    private Object modifyId;
    @JSONField(name = "modifyName")
    private String modifyName;
    /**
     * Only stored here; nothing in this class sorts by it, so any ordering happens where lists of
     * these beans are consumed.
     */
    @JSONField(name = "numberSort")
    private int numberSort;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "triggerFlag")
    private boolean triggerFlag;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the Object exactly as parsed; casting it to a type it does not have throws
     * ClassCastException.
     */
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

    /**
     * Unlike the long createTime in other beans here, this getter returns an Object, so numeric
     * use needs a type check first.
     */
    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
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

    public int getNumberSort() {
        return numberSort;
    }

    public void setNumberSort(int numberSort) {
        this.numberSort = numberSort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    /**
     * The flag defaults to false, and the class attaches no behaviour to it.
     */
    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }
}
