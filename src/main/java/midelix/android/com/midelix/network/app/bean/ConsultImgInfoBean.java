/*
 * Carries one image entry mapped from JSON by fastjson, with each field's JSONField annotation
 * naming its JSON key, plus getter and setter pairs. createTime and imgId are longs rather than
 * ints, so they hold values above 2147483647, for example 1500000000000, without overflow. The
 * class implements Serializable.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 图片展示
 */

public class ConsultImgInfoBean implements Serializable {
    /**
     * createAt, createId, modifyAt and modifyId are typed Object, so any JSON value type is stored
     * as parsed and must be type-checked before a cast.
     */
    @JSONField(name = "createAt")
    private Object createAt;
    @JSONField(name = "createId")
    private Object createId;
    @JSONField(name = "createName")
    private String createName;
    @JSONField(name = "createTime")
    private long createTime;
    @JSONField(name = "id")
    private int id;
    /**
     * imgId is a long while id is an int; assigning imgId to an int variable needs an explicit
     * cast and would lose the high bits of values above 2147483647.
     */
    @JSONField(name = "imgId")
    private long imgId;
    @JSONField(name = "modifyActionid")
    private String modifyActionid;
    @JSONField(name = "modifyAt")
    private Object modifyAt;
    @JSONField(name = "modifyId")
    private Object modifyId;
    @JSONField(name = "modifyName")
    private String modifyName;
    /**
     * numberSort starts at 0 when its key is missing, so if entries are ordered by this value, an
     * entry without the key and one with an explicit 0 rank the same.
     */
    @JSONField(name = "numberSort")
    private int numberSort;
    /**
     * A missing triggerFlag key leaves the primitive at false.
     */
    @JSONField(name = "triggerFlag")
    private boolean triggerFlag;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getImgId() {
        return imgId;
    }

    public void setImgId(long imgId) {
        this.imgId = imgId;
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

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }
}
