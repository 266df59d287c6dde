/*
 * Shows and dismisses a single PopupWindow kept in a static field, so these methods track at most
 * one popup at a time. Both show methods center the popup over the parent's window and shift it
 * vertically by yOffset; dismissPopupWindow dismisses it and clears the field.
 */
package com.selledex.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowUtils {


    private static PopupWindow mPopupWindow;

    /**
     * 居中浮动 的PopupWindow展示
     */
    public static void showPopupWindowGravityMatch(View view, View parent, int yOffset) {
        // An existing popup is reused, so its size stays whatever it was built with; after
        // showPopupWindowMatch it is still full-screen. It is made neither touchable nor
        // focusable, so touches pass through to the window below.
        if (mPopupWindow == null)
            mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setTouchable(false);
        mPopupWindow.setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, yOffset);
    }

    /**
     * 全屏 的PopupWindow展示
     */
    public static void showPopupWindowMatch(View view, View parent, int yOffset) {
        // Unlike the centered variant, a new full-size window is always built, and it is touchable
        // and focusable so it takes input.
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setContentView(view);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, yOffset);
    }

    /**
     * 取消弹框
     */
    public static void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            // Nulling the field lets the next show call build a fresh window.
            mPopupWindow = null;
        }
    }
}
