/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.selledex.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {

    public static String MD5(String input) {
        String result = input;
        // Null or empty input is returned unchanged, not hashed.
        if (TextUtils.isEmpty(input)) {
            return result;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // If no MD5 implementation is available the result is an empty string.
            return "";
        }
        byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
        byte[] digestBytes = messageDigest.digest(bytes);
        StringBuffer hexBuffer = new StringBuffer();
        for (int i = 0; i < digestBytes.length; i++) {
            // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and prints as
            // "ff"; values under 16 get a leading zero, so 10 prints "0a" and every byte takes two
            // characters.
            int value = digestBytes[i] & 0xFF;
            if (value < 16) {
                hexBuffer.append("0");
            }
            hexBuffer.append(Integer.toHexString(value));
        }
        result = hexBuffer.toString();
        return result;
    }
}
