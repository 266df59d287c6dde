// Stand-in for JiGuang share (cn.jiguang.share.android): the share service and the apps it shares
// through can't be had here (no network), so this plain stand-in lets the calls run and reports
// every share as failed.
package cn.jiguang.share.android.model;

/** The token an authorisation gives. */
public class AccessTokenInfo extends BaseResponseInfo {

    private final String token;
    private final long expiresIn;
    private final String refeshToken;
    private final String openid;

    public AccessTokenInfo(String token, long expiresIn, String refeshToken, String openid, String originData) {
        super(originData);
        this.token = token;
        this.expiresIn = expiresIn;
        this.refeshToken = refeshToken;
        this.openid = openid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefeshToken() {
        return refeshToken;
    }

    public String getOpenid() {
        return openid;
    }
}
