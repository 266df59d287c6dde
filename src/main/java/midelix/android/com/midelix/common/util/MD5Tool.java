/*
 * Passes a string to MD5Utils.MD5 and returns its result unchanged.
 */
package midelix.android.com.midelix.common.util;

import com.selledex.utils.MD5Utils;

public final class MD5Tool {

    private MD5Tool() {
    }

    public static String getMD5Str(String str) {
        return MD5Utils.MD5(str);
    }
}
