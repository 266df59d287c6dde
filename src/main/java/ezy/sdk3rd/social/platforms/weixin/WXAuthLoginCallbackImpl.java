/*
 * Relays WeChat login requests and responses to an optional wrapped callback, then logs the
 * authorization outcome. The activity given at construction is held only through a soft reference.
 * Logging runs only while that activity passes ContextTool.checkActivity. The activity passed to
 * each call is what the wrapped callback receives.
 */
package ezy.sdk3rd.social.platforms.weixin;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import ezy.sdk3rd.social.WXSdkOpenManager;

import midelix.android.com.midelix.common.util.ContextTool;
import midelix.android.com.midelix.common.util.LogTool;

import java.lang.ref.SoftReference;

public class WXAuthLoginCallbackImpl implements WXSdkOpenManager.OnWXAuthLoginCallback {

    /**
     * The soft reference lets the activity be reclaimed. Once it is, get() returns null, and that
     * null is what the activity check in onResponse receives.
     */
    private SoftReference<Activity> activitySoftReference;
    private WXSdkOpenManager.OnWXAuthLoginCallback onWXAuthLoginCallback;

    public WXAuthLoginCallbackImpl(Activity activity, WXSdkOpenManager.OnWXAuthLoginCallback onWXAuthLoginCallback) {
        activitySoftReference = new SoftReference<>(activity);
        this.onWXAuthLoginCallback = onWXAuthLoginCallback;
    }

    @Override
    public void onRequest(Activity activity, BaseReq baseReq) {
        if(onWXAuthLoginCallback != null){
            onWXAuthLoginCallback.onRequest(activity, baseReq);
        }
    }

    @Override
    public void onResponse(Activity activity, BaseResp baseResp) {

        // Forwarding comes before the null and activity checks, so the wrapped callback still
        // receives null responses and responses that arrive after the activity is gone.
        if(onWXAuthLoginCallback != null){
            onWXAuthLoginCallback.onResponse(activity, baseResp);
        }

        if( baseResp == null )
        {
            return;
        }

        // Tests the activity stored at construction, not the activity argument.
        if( !ContextTool.checkActivity(activitySoftReference.get()))
        {
            return;
        }

        // Error codes other than these three fall through without logging.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                LogTool.d("### WXPayEntryActivity_onResponse  errOK ----- 用户授权登录");
                // A successful response of any other type logs only the line above.
                if(baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
                    // The authorization code is a credential and is not written to the log
                    LogTool.d("### WXPayEntryActivity_onResponse  loginCode: " + (resp.code == null ? null : "***") + ", state: " + resp.state
                            + ", lang: " + resp.lang + ", loginCountry: " + resp.country + ", url: " + resp.url + ", authResult: " + resp.authResult);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogTool.d("### WXPayEntryActivity_onResponse  ----- 用户拒绝授权登录");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogTool.d("### WXPayEntryActivity_onResponse  ----- 用户取消授权");
                break;
        }
    }
}
