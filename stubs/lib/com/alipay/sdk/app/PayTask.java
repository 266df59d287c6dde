// Stand-in for the Alipay client SDK (com.alipay.sdk; a billing service that can't be had here): it
// answers as Alipay does when the user does not pay. Only a test's own call to
// PayTask.setPaidForTest makes it answer paid; there is no key and nothing else passes it.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class PayTask {

    /** Status Alipay gives when the user leaves the payment without paying. */
    public static final String STATUS_UNPAID = "6001";
    public static final String STATUS_PAID = "9000";

    private static volatile boolean paidForTest;

    /** The activity would host Alipay's pay page; no page is shown here. */
    public PayTask(Activity activity) {
    }

    /** For tests only: from now on payments answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Pays the signed order string: answers resultStatus, memo and result. Unpaid gives 6001 and an
     * empty result; paid gives 9000 and the trade response for the order's out_trade_no.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        if (!paidForTest) {
            answer.put("resultStatus", STATUS_UNPAID);
            answer.put("memo", "用户中途取消");
            answer.put("result", "");
            return answer;
        }
        Map<String, String> order = params(orderInfo);
        try {
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("out_trade_no", order.get("out_trade_no"));
            // This trade number is made up on the device from the clock and a random number,
            // unlike Alipay, where trade_no comes from Alipay's server.
            response.put("trade_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new java.util.Date())
                    + String.format(Locale.US, "%010d", new Random().nextInt(Integer.MAX_VALUE)));
            response.put("total_amount", order.get("total_amount"));
            // The result has no sign or sign_type beside the response, unlike Alipay, which signs
            // it. So a paid answer here cannot pass a signature check.
            answer.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer.put("resultStatus", STATUS_PAID);
        answer.put("memo", "");
        return answer;
    }

    /** The order string of an Alipay H5 pay page URL, or "" for any other URL. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        boolean alipay = host != null && (host.equals("alipay.com") || host.endsWith(".alipay.com"));
        return alipay && uri.getEncodedQuery() != null ? uri.getEncodedQuery() : "";
    }

    /** Pays an H5 order: unpaid gives 6001 and no page to return to. */
    public H5PayResultModel h5Pay(String orderInfo, boolean isShowPayLoading) {
        H5PayResultModel result = new H5PayResultModel();
        if (paidForTest) {
            result.setResultCode(STATUS_PAID);
            String returnUrl = params(orderInfo).get("return_url");
            result.setReturnUrl(returnUrl == null ? "" : returnUrl);
        } else {
            result.setResultCode(STATUS_UNPAID);
            result.setReturnUrl("");
        }
        return result;
    }

    /** The order string's parameters, with those inside biz_content (JSON) too. */
    private static Map<String, String> params(String orderInfo) {
        Map<String, String> params = new HashMap<>();
        if (orderInfo == null) {
            return params;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String biz = params.get("biz_content");
        if (biz != null) {
            try {
                JSONObject json = new JSONObject(biz);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
            } catch (JSONException ignored) {
                // not JSON: only the plain parameters count
            }
        }
        return params;
    }
}
