/*
 * Small text helpers: masking the middle of a phone number, coloring each occurrence of a keyword
 * in a TextView, cutting a string to start at its first digit, and building a version label from
 * the app version name and build flags.
 */
package com.selledex.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import midelix.android.com.midelix.utils.AppInfoUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    public static String getFormattedPhone(String number) {
        // number must not be null; after trimming, "12345678901" becomes "123****8901".
        String s1 = number.trim();
        // mask every digit that has at least 3 digits before it and 4 after it
        return s1.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
    }
    /**
     * 高亮关键词
     */
    public static void highLightText(TextView textView, String keyword, int color) {
        String s = textView.getText().toString();

        int k = s.indexOf(keyword, 0);

        Spannable span = new SpannableString(s);

        // Each search restarts one past the previous match, so overlapping matches are colored
        // too: keyword "aa" in "aaa" marks indices 0-1 and 1-2. The spannable is set on the view
        // again after each match.
        for (int start = 0; start < s.length() && k != -1; start = k + 1)

        {

            k = s.indexOf(keyword, start);


            if (k == -1) {

                break;

            }

            span.setSpan(new ForegroundColorSpan(color), k,

                    k + keyword.length(),

                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(span, TextView.BufferType.SPANNABLE);
        }
    }

    public static String subNumbers(final String str){
        if(TextUtils.isEmpty(str))
            return str;
        // Everything before the first digit is dropped, so "abc123def" gives "123def"; a string
        // without digits comes back unchanged, as do null and empty input.
        final Pattern reg = Pattern.compile("[0-9]");
        final Matcher matcher = reg.matcher(str);
        if (matcher.find()) {
            return str.substring(matcher.start());
        } else {
            return str;
        }
    }

    public static String getVersionForUIByGradle() {
        UtilsManager.getInstance().getContext();
        // Release builds get "V" plus the version name; debug builds add "_dev" when the develop
        // flag is set, otherwise "_test_" and the build time.
        String versionForUI = "V" + AppInfoUtil.getVersionName();
        if (!BuildConfigUtil.getFieldDebug()) {
            return versionForUI;
        } else if (BuildConfigUtil.getFieldDevelop()){
            return versionForUI + "_dev";
        } else {
            final String buildTime = BuildConfigUtil.getFieldBuildTime();
            return versionForUI + "_test_" + buildTime;
        }
    }


}
