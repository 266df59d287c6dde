/*
 * Builds absolute URLs: image paths resolve against ApiConfig.IMAGE_BASE_OSS_URL, and the two
 * agreement pages resolve against ApiConfig.BASE_URL with type 1 or 2.
 */
package midelix.android.com.midelix.base;

import android.text.TextUtils;

import midelix.android.com.midelix.network.config.ApiConfig;

import java.util.Locale;

public class OpenWebUrlTool {

    /**
     * 获取完整的图片路径
     */
    public static String getFullImageUrl(String imgPath) {

        if (TextUtils.isEmpty(imgPath)) {
            return "";
        }

        if (!imgPath.toLowerCase(Locale.US).startsWith("http://")
                && !imgPath.toLowerCase(Locale.US).startsWith("https://")) {
            // The scheme test ignores case. A relative path gets the OSS base prepended, with a
            // slash inserted only when neither side supplies one. For example, base "B/img" and
            // path "a.png" give "B/img/a.png".
            StringBuilder urlBuilder = new StringBuilder(ApiConfig.IMAGE_BASE_OSS_URL);
            if (!urlBuilder.toString().endsWith("/")
                    && !imgPath.startsWith("/")) {
                urlBuilder.append("/");
            }
            urlBuilder.append(imgPath);

            imgPath = urlBuilder.toString();
        }

        return imgPath;
    }

    public static String getUserAgreementUrl() {
        return ApiConfig.BASE_URL + "/midelix-h5/agreement.html?type=1";
    }

    public static String getPrivacyAgreementUrl() {
        return ApiConfig.BASE_URL + "/midelix-h5/agreement.html?type=2";
    }

}
