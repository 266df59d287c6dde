/*
 * Sends an order to Alipay or WeChat Pay and reports the outcome through a callback. pay picks the
 * callback, rejects a platform not registered in PlatformConfig, then hands off by name. The
 * Alipay path waits for the answer on a worker thread and reports on the UI thread; the WeChat
 * path builds a PayReq from the JSON and leaves the answer to WXBase.
 */
package ezy.sdk3rd.social;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import ezy.sdk3rd.social.platforms.weixin.WXBase;
import ezy.sdk3rd.social.sdk.OnCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order through "alipay" (data: the signed order string) or "wxpay" (data: JSON with
 * appid, partnerid, prepayid, package, noncestr, timestamp, sign).
 */
public class PaymentSDK {

    private static OnCallback defaultCallback;

    /**
     * The callback used when a call gives none.
     */
    public static void setDefaultCallback(OnCallback callback) {
        defaultCallback = callback;
    }

    public static void pay(Activity activity, String platform, String data, OnCallback<String> callback) {
        // The default from setDefaultCallback stands in when no callback is given.
        OnCallback<String> cb = callback != null ? callback : defaultCallback;
        cb.onStarted(activity);
        // A platform missing from PlatformConfig fails with ERR_UNSUPPORT, then onCompleted
        // follows.
        if (!PlatformConfig.isUsed(platform)) {
            cb.onFailed(activity, BaseResp.ErrCode.ERR_UNSUPPORT, "不支持的平台: " + platform);
            cb.onCompleted(activity);
        } else if ("alipay".equals(platform)) {
            payByAli(activity, data, cb);
        } else if ("wxpay".equals(platform)) {
            payByWeixin(activity, data, cb);
        }
    }

    /**
     * PayTask waits for the payment, so it runs off the main thread; the answer comes back on it.
     * Status 9000 is paid: the caller gets the trade response (trade_no, out_trade_no).
     */
    private static void payByAli(Activity activity, String orderInfo, OnCallback<String> cb) {
        new Thread(() -> {
            Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
            String status = answer.get("resultStatus");
            String result = answer.get("result");
            activity.runOnUiThread(() -> {
                if ("9000".equals(status)) {
                    cb.onSucceed(activity, tradeResponse(result));
                } else {
                    cb.onFailed(activity, parseStatus(status), answer.get("memo"));
                }
                cb.onCompleted(activity);
            });
        }).start();
    }

    /**
     * When result is JSON with an alipay_trade_app_pay_response object, that object's text is
     * returned; if it is not JSON or lacks the object, result comes back unchanged.
     */
    private static String tradeResponse(String result) {
        try {
            JSONObject response = new JSONObject(result).optJSONObject("alipay_trade_app_pay_response");
            return response != null ? response.toString() : result;
        } catch (JSONException e) {
            return result;
        }
    }

    /**
     * Turns Alipay's status text into the failure code, for example "6001" gives 6001; text that
     * is not a number gives ERR_COMM.
     */
    private static int parseStatus(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return BaseResp.ErrCode.ERR_COMM;
        }
    }

    private static void payByWeixin(Activity activity, String data, OnCallback<String> cb) {
        WXBase wx = new WXBase(activity, cb);
        // When WeChat is missing, checkInstalled has already reported the failure.
        if (!wx.checkInstalled()) {
            return;
        }
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(data);
            // getString throws for any missing key, so all seven fields must be present.
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            // The request is never sent; the caller gets ERR_COMM and then onCompleted.
            cb.onFailed(activity, BaseResp.ErrCode.ERR_COMM, "支付参数错误");
            cb.onCompleted(activity);
            return;
        }
        wx.send(req);
    }
}
