/*
 * Turns a possibly relative download path into an absolute URL by prefixing ApiConfig.BASE_URL,
 * returning http and https URLs unchanged and null or empty input as an empty string.
 */
package midelix.android.com.midelix.manager;

import android.text.TextUtils;

import midelix.android.com.midelix.network.config.ApiConfig;

public class DownloadUrlConfig {

    public static String getFullDownloadUrl(String urlString){
        if(TextUtils.isEmpty(urlString)){
            return "";
        }

        if (!(urlString.startsWith("http://")|| urlString.startsWith("https://"))) {
            String separator = "";
            // A slash is inserted only when neither side has one, so base "x.com" plus "a.apk"
            // gives "x.com/a.apk"; a double slash is still possible if both sides have one.
            if (!ApiConfig.BASE_URL.endsWith("/") && !urlString.startsWith("/")) {
                separator = "/";
            }
            urlString = ApiConfig.BASE_URL + separator + urlString;
        }

        return urlString;
    }
}
