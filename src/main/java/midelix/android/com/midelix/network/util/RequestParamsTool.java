/*
 * Wraps a non-empty string as a multipart/form-data request body. For null or empty input it
 * returns null.
 */
package midelix.android.com.midelix.network.util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestParamsTool {
    public static RequestBody toRequestBody(String value) {
        if (value == null || value.length() <= 0) {
            return null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), value);
        return body;
    }
}
