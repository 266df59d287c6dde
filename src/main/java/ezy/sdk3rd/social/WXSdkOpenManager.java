package ezy.sdk3rd.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import midelix.android.com.midelix.common.util.LogTool;

/**
 * Holds the app's one WeChat API object, registered with the app id of PlatformConfig, and hands
 * the requests and responses that WeChat delivers to WXCallbackActivity on to the login callback.
 */
public class WXSdkOpenManager {

    /**
     * Made when the class loads; the WeChat API object itself is made on first use.
     */
    private static final WXSdkOpenManager instance = new WXSdkOpenManager();

    private IWXAPI mWXApi;
    private OnWXAuthLoginCallback mLoginCallback;

    public static WXSdkOpenManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        getWXApi(context);
    }

    /**
     * The API object, made and registered with WeChat on first use.
     */
    public synchronized IWXAPI getWXApi(Context context) {
        if (mWXApi == null) {
            // The id is read only once. useWeixin must run before, and a later change takes effect
            // only after unregisterApp.
            String appId = PlatformConfig.getWeixinAppId();
            // The application context keeps the API object from holding an Activity. true asks the
            // SDK to check the app signature.
            mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            mWXApi.registerApp(appId);
        }
        return mWXApi;
    }

    public synchronized void unregisterApp() {
        if (mWXApi != null) {
            mWXApi.unregisterApp();
            // Cleared so the next getWXApi makes and registers a new object.
            mWXApi = null;
        }
    }

    /**
     * Asks WeChat for a sign-in code; the answer comes to the callback through WXCallbackActivity.
     */
    public void login(String state, OnWXAuthLoginCallback callback) {
        // Returns without calling back when no API object has been made yet or WeChat is missing.
        if (mWXApi == null || !mWXApi.isWXAppInstalled()) {
            LogTool.d("### WXSdkOpenManager_login ----- 微信未安装");
            return;
        }
        // Only one login callback is kept, and it is never cleared. The latest login gets every
        // later request and response.
        mLoginCallback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        mWXApi.sendReq(req);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Intents that arrive before the API object is made are dropped.
        if (mWXApi != null) {
            mWXApi.handleIntent(intent, handler);
        }
    }

    public void handlerWXLoginRequest(Activity activity, BaseReq baseReq) {
        if (mLoginCallback != null) {
            mLoginCallback.onRequest(activity, baseReq);
        }
    }

    public void handlerWXLoginResponse(Activity activity, BaseResp baseResp) {
        if (mLoginCallback != null) {
            mLoginCallback.onResponse(activity, baseResp);
        }
    }

    public interface OnWXAuthLoginCallback {

        void onRequest(Activity activity, BaseReq baseReq);

        void onResponse(Activity activity, BaseResp baseResp);
    }
}
