/*
 * Holds a record with a text string and an image id, plus audit fields for creation and
 * modification, all mapped from JSON by fastjson through the @JSONField keys. The four audit
 * fields typed Object take whatever JSON type arrives, so callers must check the runtime type
 * before casting. Nothing here validates or converts the values.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WxCodeInfoBean implements Serializable {
    /**
     * createAt : null
     * createId : null
     * createName : null
     * id : 0
     * imgId : 0
     * modifyActionid : string
     * modifyAt : null
     * modifyId : null
     * modifyName : null
     * triggerFlag : true
     * wxText : string
     */

    @JSONField(name = "createAt")
    private Object createAt;
    /**
     * createId, createAt, modifyId and modifyAt are Object because the sample shows null; fastjson
     * picks the Java type from the JSON value, such as a String for text or an Integer or Long for
     * a number.
     */
    @JSONField(name = "createId")
    private Object createId;
    @JSONField(name = "createName")
    private String createName;
    @JSONField(name = "id")
    private int id;
    /**
     * imgId is a long while id is an int, so a JSON number beyond the int range fits imgId but not
     * id.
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
     * triggerFlag defaults to false when the key is missing, although the sample shows true.
     */
    @JSONField(name = "triggerFlag")
    private boolean triggerFlag;
    @JSONField(name = "wxText")
    private String wxText;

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

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }

    public String getWxText() {
        return wxText;
    }

    public void setWxText(String wxText) {
        this.wxText = wxText;
    }
}
