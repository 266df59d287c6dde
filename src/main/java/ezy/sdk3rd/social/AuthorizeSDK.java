/*
 * Starts a WeChat sign-in and reports it through the callback, whose success result is the sign-in
 * code that WXBase takes from WeChat's answer.
 */
package ezy.sdk3rd.social;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import ezy.sdk3rd.social.platforms.weixin.WXBase;
import ezy.sdk3rd.social.sdk.OnCallback;

/**
 * Sign-in through a platform app. "weixin" succeeds with WeChat's auth code.
 */
public class AuthorizeSDK {

    private static OnCallback defaultCallback;

    /**
     * The callback used when a call gives none.
     */
    public static void setDefaultCallback(OnCallback callback) {
        defaultCallback = callback;
    }

    public static void authorize(Activity activity, String platform, OnCallback<String> callback) {
        // When the call gives no callback, the default from setDefaultCallback is used.
        OnCallback<String> cb = callback != null ? callback : defaultCallback;
        cb.onStarted(activity);
        // The platform must be "weixin" and also registered with PlatformConfig.useWeixin.
        if (!"weixin".equals(platform) || !PlatformConfig.isUsed(platform)) {
            cb.onFailed(activity, BaseResp.ErrCode.ERR_UNSUPPORT, "不支持的平台: " + platform);
            cb.onCompleted(activity);
            return;
        }
        WXBase wx = new WXBase(activity, cb);
        // When WeChat is missing, checkInstalled has already sent onFailed and onCompleted.
        if (wx.checkInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            wx.send(req);
        }
    }
}
