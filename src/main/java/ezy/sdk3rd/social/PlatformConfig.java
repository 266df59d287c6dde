package ezy.sdk3rd.social;

import java.util.HashMap;
import java.util.Map;

/**
 * The platforms the app has set up, by the names the SDK calls take ("weixin", "wxsession",
 * "wxtimeline", "wxpay", "alipay"), each with its app id.
 */
public class PlatformConfig {

    private static final Map<String, String> platforms = new HashMap<>();

    /**
     * WeChat sign-in and share with the app id registered at WeChat.
     */
    public static void useWeixin(String appId) {
        platforms.put("weixin", appId);
        platforms.put("wxsession", appId);
        platforms.put("wxtimeline", appId);
    }

    /**
     * Alipay and WeChat Pay; WeChat Pay takes the app id given to useWeixin.
     */
    public static void usePayments() {
        // Alipay needs no app id here; the key alone marks it as used.
        platforms.put("alipay", "");
        // Reads the WeChat id at call time, so useWeixin must run first. Otherwise "wxpay" counts
        // as used with a null id.
        platforms.put("wxpay", platforms.get("weixin"));
    }

    static boolean isUsed(String platform) {
        // Checks the key only, so a null or empty app id still counts as used.
        return platforms.containsKey(platform);
    }

    static String getWeixinAppId() {
        return platforms.get("weixin");
    }
}
