package midelix.android.com.midelix.common.util;

import com.selledex.utils.MD5Utils;

public final class EncryptTool {

    private EncryptTool() {
    }

    /**
     * MD5 of the text as 32 hex digits.
     */
    public static String encryptMD5ToString(String data) {
        // This is a hash, not encryption: the text cannot be recovered from it.
        return MD5Utils.MD5(data);
    }
}
