/*
 * Loads the bold rounded font from app resources on first use and caches it for all later callers.
 */
package midelix.android.com.midelix.sec2th.utils;

import android.graphics.Typeface;

import midelix.android.com.midelix.BaseApp;
import midelix.android.com.midelix.R;

public class FontTool {

    private static volatile Typeface han_rounded_cn_bold;
    /**
     * Being synchronized means concurrent first calls load the font only once.
     */
    public static synchronized Typeface getHanRoundedCNBold() {
        if (han_rounded_cn_bold == null) {
            han_rounded_cn_bold = BaseApp.getInstance().getResources().getFont(R.font.han_rounded_cn_bold);
        }
        return han_rounded_cn_bold;
    }
}
