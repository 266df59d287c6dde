/*
 * Shows centred toasts built from text, string resources, images or layouts, using the context
 * returned by MobileUtilsManager.getInstance().getContext(). The static mToast holds the toast
 * currently shown. Every show path cancels it first and then replaces it, so only one toast from
 * this class is visible at a time. Most methods catch and print their exceptions instead of
 * throwing.
 */
package midelix.android.com.midelix.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import midelix.android.com.midelix.R;

public class ToastUtils {
    /**
     * This is the last toast created here, or null after cancelToast. It is shared by all callers.
     */
    public static Toast mToast;


    public static void showImage(int drawableId) {

        try {

            Context context = MobileUtilsManager.getInstance().getContext();
            // The previous toast is cancelled before the new one is assigned, so it is not left on
            // screen behind it.
            cancelToast();

            ImageView toastImage = new ImageView(context);

            // The drawable is the view's background, so the toast takes the drawable's own size.
            toastImage.setBackgroundResource(drawableId);

            mToast = new Toast(context);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(toastImage);

            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void showText(String message) {

        try {

            // Null or empty text shows nothing and leaves any current toast in place.
            if (TextUtils.isEmpty(message)) {
                return;
            }

            Context context = MobileUtilsManager.getInstance().getContext();

            cancelToast();

            // The custom layout must contain customToast_tv_message. If it does not, title is
            // null, and the resulting exception is caught below.
            View layout = View.inflate(context, R.layout.gm_layout_custom_toast_new, null);

            TextView title = (TextView) layout.findViewById(R.id.customToast_tv_message);

            title.setText(message);

            mToast = new Toast(context);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(layout);

            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void showText(int stringId) {

        // This call is outside any try block, so an unknown resource id throws out of this method.
        String message = MobileUtilsManager.getInstance().getContext().getString(stringId);

        showText(message);
    }


    public static void showLayout(int layoutId) {
        try {

            Context context = MobileUtilsManager.getInstance().getContext();

            cancelToast();

            // The layout is inflated with no parent, so its root layout parameters are not
            // applied.
            View rootView = View.inflate(context, layoutId, null);
            mToast = new Toast(context);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(rootView);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void showLayout(View root) {
        try {

            Context context = MobileUtilsManager.getInstance().getContext();

            cancelToast();

            mToast = new Toast(context);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            // The caller's view is used directly. Showing it again while it is attached to a
            // visible toast depends on the toast framework.
            mToast.setView(root);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showToast(String message, int duration) {

        try {

            if (TextUtils.isEmpty(message)) {
                return;
            }

            Context context = MobileUtilsManager.getInstance().getContext();

            cancelToast();
            mToast = Toast.makeText(context, message, duration);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showToast(int stringId, int duration) {

        try {

            Context context = MobileUtilsManager.getInstance().getContext();

            cancelToast();

            // Toast.makeText resolves the string resource itself. Unlike showToast(String, int),
            // there is no check for empty text.
            mToast = Toast.makeText(context, stringId, duration);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void showToast(String message) {

        showToast(message, Toast.LENGTH_SHORT);

    }

    /**
     * 显示提示消息
     *
     * @param stringId
     */

    public static void showToast(int stringId) {

        showToast(stringId, Toast.LENGTH_SHORT);

    }


    /**
     * 隐藏toast
     */

    public static void cancelToast() {
        try {
            if (mToast != null) {
                mToast.cancel();
                // The field is cleared so that a later cancel does nothing until a new toast is
                // shown.
                mToast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
