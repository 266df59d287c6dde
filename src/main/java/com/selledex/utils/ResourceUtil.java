/*
 * Resolves strings, colors and drawables by resource id through the context held by the
 * UtilsManager singleton, which must hold a context before any call. The format variant fills the
 * string's placeholders from formatArgs.
 */
package com.selledex.utils;

import android.graphics.drawable.Drawable;

public class ResourceUtil {
	public static String getString(int resId) {
		return UtilsManager.getInstance().getContext().getString(resId);
	}

    public static String getString(int resId, Object... formatArgs) {
        return UtilsManager.getInstance().getContext().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return UtilsManager.getInstance().getContext().getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return UtilsManager.getInstance().getContext().getResources().getDrawable(resId);
    }
}
