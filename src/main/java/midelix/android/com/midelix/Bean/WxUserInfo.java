/*
 * Stores the WeChat profile as a LitePal row. LitePalSupport gives it save, update and delete, and
 * each private field with its getter and setter becomes a column. Every field is a String, sex
 * included.
 */
package midelix.android.com.midelix.Bean;

import org.litepal.crud.LitePalSupport;

/**
 * The WeChat profile kept as a LitePal row after a WeChat login.
 */
public class WxUserInfo extends LitePalSupport {

    /**
     * Not declared unique here, so saving twice for the same openid gives two rows unless the old
     * one is deleted first.
     */
    private String openid;
    private String nickname;
    /**
     * A String here, unlike the int in WxLoginResultResp; the value 1 is stored as "1".
     */
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
