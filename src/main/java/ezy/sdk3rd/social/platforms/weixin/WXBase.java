package ezy.sdk3rd.social.platforms.weixin;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import ezy.sdk3rd.social.WXSdkOpenManager;
import ezy.sdk3rd.social.sdk.IResult;
import ezy.sdk3rd.social.sdk.OnCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One request sent to WeChat (sign-in, share or pay). It waits in services until
 * WXCallbackActivity hands it WeChat's intent, then reports the response that answers its own
 * transaction to the callback.
 */
public class WXBase implements IResult, IWXAPIEventHandler {

    /**
     * onResult acts only on this request code.
     */
    public static final int REQUEST_CODE = 10086;

    /**
     * The requests waiting for WeChat's answer, each with its transaction.
     */
    public static final Map<IResult, String> services = new ConcurrentHashMap<>();

    private final Activity activity;
    private final OnCallback<String> callback;
    private final String transaction;
    private final IWXAPI api;

    public WXBase(Activity activity, OnCallback<String> callback) {
        this.activity = activity;
        this.callback = callback;
        // Unique per request, from the time and the identity hash: 1500 ms and hash 0x2a give
        // "wx1500_2a".
        this.transaction = "wx" + System.currentTimeMillis() + "_" + Integer.toHexString(hashCode());
        // The first WXBase made also registers the app with WeChat.
        this.api = WXSdkOpenManager.getInstance().getWXApi(activity);
    }

    /**
     * Without WeChat on the phone the callback gets onFailed and onCompleted, and this is false.
     */
    public boolean checkInstalled() {
        if (api.isWXAppInstalled()) {
            return true;
        }
        finish(BaseResp.ErrCode.ERR_UNSUPPORT, "微信未安装", null);
        return false;
    }

    /**
     * Sends the request to WeChat; when WeChat takes no request the callback gets onFailed and
     * onCompleted at once.
     */
    public void send(BaseReq req) {
        req.transaction = transaction;
        // Registered before sending so it is already waiting when WeChat answers. It is taken out
        // again if the send fails.
        services.put(this, transaction);
        if (!api.sendReq(req)) {
            services.remove(this);
            finish(BaseResp.ErrCode.ERR_SENT_FAILED, "微信请求发送失败", null);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Intents with another request code or no data are ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            api.handleIntent(data, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every waiting request may be handed the same intent, so answers to other transactions
        // are skipped.
        if (baseResp == null || !transaction.equals(baseResp.transaction)) {
            return;
        }
        // Removed before reporting, so it is not handed further intents.
        services.remove(this);
        // A sign-in answers with the code that is exchanged for the openid.
        String result = baseResp instanceof SendAuth.Resp ? ((SendAuth.Resp) baseResp).code : transaction;
        finish(baseResp.errCode, baseResp.errStr, result);
    }

    private void finish(int errCode, String message, String result) {
        // On failure the message is WeChat's errStr, which may be null.
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onSucceed(activity, result);
        } else {
            callback.onFailed(activity, errCode, message);
        }
        callback.onCompleted(activity);
    }
}
