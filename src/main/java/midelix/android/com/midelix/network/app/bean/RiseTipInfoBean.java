/*
 * Holds a small fastjson payload of three ints and two Strings. Each @JSONField name equals its
 * field name, so the keys stay fixed if the fields are renamed.
 */
package midelix.android.com.midelix.network.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RiseTipInfoBean implements Serializable {


    @JSONField(name = "msg")
    private String msg;
    /**
     * canRise is an int, not a boolean, and stays 0 when its key is absent.
     */
    @JSONField(name = "canRise")
    private int canRise;
    @JSONField(name = "tip")
    private String tip;
    @JSONField(name = "lastNight")
    private int lastNight;
    @JSONField(name = "status")
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCanRise() {
        return canRise;
    }

    public void setCanRise(int canRise) {
        this.canRise = canRise;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getLastNight() {
        return lastNight;
    }

    public void setLastNight(int lastNight) {
        this.lastNight = lastNight;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
