/*
 * Carries one agreement record mapped from JSON by fastjson. Each field has a JSONField annotation
 * naming the JSON key it is read from and written to, and plain getter and setter pairs expose the
 * values. The class implements Serializable, so an instance can also go through Java object
 * serialization as long as the values held in its Object fields are themselves serializable.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 接受协议数据
 */

public class AgreementInfoBean implements Serializable {

    /**
     * Each JSONField name equals its field name, so the JSON key stays fixed if a field is
     * renamed, provided the annotation is kept. Changing the name string changes the key the
     * incoming JSON must use.
     */
    @JSONField(name = "agreementHead")
    private String agreementHead;
    @JSONField(name = "agreementId")
    private int agreementId;
    @JSONField(name = "agreementText")
    private String agreementText;
    @JSONField(name = "agreementType")
    private String agreementType;
    /**
     * createAt, createId, modifyAt and modifyId are typed Object, so whatever JSON value appears
     * under those keys is stored without conversion. Callers must check its runtime type before
     * casting.
     */
    @JSONField(name = "createAt")
    private Object createAt;
    @JSONField(name = "createId")
    private Object createId;
    @JSONField(name = "createName")
    private String createName;
    /**
     * id and agreementId are two separate int fields. A missing key leaves either one at 0.
     */
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "modifyActionid")
    private String modifyActionid;
    @JSONField(name = "modifyAt")
    private Object modifyAt;
    @JSONField(name = "modifyId")
    private Object modifyId;
    @JSONField(name = "modifyName")
    private String modifyName;
    /**
     * A missing triggerFlag key leaves the primitive at false, so the bean cannot tell an absent
     * key from an explicit false.
     */
    @JSONField(name = "triggerFlag")
    private boolean triggerFlag;

    public String getAgreementHead() {
        return agreementHead;
    }

    public void setAgreementHead(String agreementHead) {
        this.agreementHead = agreementHead;
    }

    public int getAgreementId() {
        return agreementId;
    }

    public void setAgreementId(int agreementId) {
        this.agreementId = agreementId;
    }

    public String getAgreementText() {
        return agreementText;
    }

    public void setAgreementText(String agreementText) {
        this.agreementText = agreementText;
    }

    public String getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(String agreementType) {
        this.agreementType = agreementType;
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

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }
}
