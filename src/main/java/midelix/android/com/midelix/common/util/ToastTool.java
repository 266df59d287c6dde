/*
 * Shows custom-layout toasts centered on screen, using a context stored once through init and held
 * softly. show and showIcon each reuse one lazily built toast (toast, iconToast) and change only
 * its text, icon and duration, while showLargeAlert and showSmallAlert inflate a new toast on
 * every call. Every entry point needs init first. A call is dropped when the context has been
 * reclaimed, the message is empty or the caller is off the main thread. If building the custom
 * toast throws, a plain system toast is shown instead. Before showing, hookToast wraps the toast's
 * internal handler on API 24 and 25 so exceptions in its message handling are swallowed.
 */
package midelix.android.com.midelix.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import midelix.android.com.midelix.common.R;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.Objects;

public final class ToastTool {

    /**
     * Shared by show and never reset here; it is built from whichever context first reaches show,
     * and later calls only change its text and duration.
     */
    public static Toast toast;
    /**
     * Same lazy, shared lifecycle as toast, but for showIcon's text-plus-icon layout.
     */
    public static Toast iconToast;

    private final static Object toastSyn = new Object();
    private final static Object iconToastSyn = new Object();

    /**
     * A soft reference, so the context can be reclaimed under memory pressure; after that, every
     * show method returns without output until init is called again.
     */
    private  static SoftReference<Context> mContextSoftReference;

    /**
     * ToastTool 不可被实例化
     */
    private ToastTool() {
        // Thrown even when the private constructor is reached through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /** 初始化工具类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        mContextSoftReference = new SoftReference<>(context);
    }

    public static void shToast(String massage) {
        show(massage, Toast.LENGTH_SHORT);
    }
    public static void shToastLong(String msg){
        show(msg,Toast.LENGTH_LONG);
    }

    public static void shToastLong(int resId){
        // init must run first; otherwise requireNonNull throws a NullPointerException with this
        // message.
        Objects.requireNonNull(mContextSoftReference, "#### ToastTool's Context is not initialized！");
        Context context=mContextSoftReference.get();
        if (context == null) return;
        // Resolves the string here and delegates, so show's checks for empty text and thread, and
        // its fallback, still apply.
        show(context.getResources().getString(resId), Toast.LENGTH_LONG);
    }

    public static void show(final String massage, final int show_length) {
        Objects.requireNonNull(mContextSoftReference, "#### ToastTool's Context is not initialized！");
        Context context=mContextSoftReference.get();
        if (context == null) return;
        if (TextUtils.isEmpty(massage)) return;
        // Calls made off the main thread are dropped rather than posted to the main looper; this
        // also means the handler wrapper created in hookToast is built on the main thread.
        if (!isMainThread()) return;
        try {
            if (toast == null) {
                synchronized (toastSyn) {
                    // The second null check inside the lock keeps a single instance if two callers
                    // pass the outer check together.
                    if (toast == null) {
                        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
                        toast = new Toast(context);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setView(view);
                    }
                }
            }
            toast.setDuration(show_length);
            // The view is the one inflated when the toast was first built, so changing this
            // TextView updates the reused toast in place.
            TextView tv = toast.getView().findViewById(R.id.tv_toast);
            tv.setText(massage);
            hookToast(toast);
            toast.show();
        } catch (Exception e) {
            // Any failure while building or showing the custom toast, such as a missing view id,
            // falls back to a stock short toast, even when LENGTH_LONG was requested.
            Toast.makeText(context, massage, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void showIcon(final String massage, final int icon, final int show_length) {
        Objects.requireNonNull(mContextSoftReference, "#### ToastTool's Context is not initialized！");
        Context context=mContextSoftReference.get();
        if (context == null) return;
        if (TextUtils.isEmpty(massage)) return;
        if (!isMainThread()) return;
        try {
            if (iconToast == null) {
                synchronized (iconToastSyn) {
                    if (iconToast == null) {
                        View view = LayoutInflater.from(context).inflate(R.layout.toast_text_icon_layout, null);
                        iconToast = new Toast(context);
                        iconToast.setGravity(Gravity.CENTER, 0, 0);
                        iconToast.setView(view);
                    }
                }
            }
            iconToast.setDuration(show_length);
            TextView tv = iconToast.getView().findViewById(R.id.toast_tv_status);
            tv.setText(massage + "");
            ImageView iv = iconToast.getView().findViewById(R.id.toast_iv_status);
            iv.setImageResource(icon);
            hookToast(iconToast);
            iconToast.show();
        } catch (Exception e) {
            Toast.makeText(context, massage, Toast.LENGTH_SHORT).show();
        }
    }


    public static void showLargeAlert(final String message) {
        Objects.requireNonNull(mContextSoftReference, "#### ToastTool's Context is not initialized！");
        Context context=mContextSoftReference.get();
        if (context == null) return;
        if (!isMainThread()) return;
        if (TextUtils.isEmpty(message)) return;

        try {
            // Unlike show, a new view and toast are built on every call, so back-to-back alerts
            // are separate toasts rather than one toast whose text is replaced.
            View view = LayoutInflater.from(context).inflate(R.layout.toast_large_layout, null);
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            TextView tv = toast.getView().findViewById(R.id.tv_toast);
            tv.setText(message);
            hookToast(toast);
            toast.show();

        } catch (Exception e) {
           // This fallback keeps the long duration, matching the custom large alert.
           Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }

    }


    public static void showSmallAlert(final String message) {
        Objects.requireNonNull(mContextSoftReference, "#### ToastTool's Context is not initialized！");
        Context context=mContextSoftReference.get();
        if (context == null) return;
        if (!isMainThread()) return;
        if (TextUtils.isEmpty(message)) return;

        try {
            View view = LayoutInflater.from(context).inflate(R.layout.toast_small_layout, null);
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            TextView tv = toast.getView().findViewById(R.id.tv_toast);
            tv.setText(message);
            hookToast(toast);
            toast.show();
        } catch (Exception e) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Reads Toast's private mTN object and replaces its mHandler with a SafelyHandlerWrapper
     * around the original, so the toast's internal messages pass through the wrapper. Reflection
     * errors, such as the fields being absent, are printed and the toast is shown unhooked.
     */
    private static void hookToast(Toast toast) {
        if (!isNeedHook()) {
            return;
        }

        try {
            Field sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            Field sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);

            Object tn = sField_TN.get(toast);
            Handler originHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new ToastTool.SafelyHandlerWrapper(originHandler));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isNeedHook() {
        // Only API levels 24 and 25 are patched; on every other level hookToast returns at once.
        return Build.VERSION.SDK_INT == 25 || Build.VERSION.SDK_INT == 24;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the calling thread's looper,
     * which is the main thread because every caller returns early elsewhere.
     */
    private static class SafelyHandlerWrapper extends Handler {

        private Handler originHandler;

        public SafelyHandlerWrapper(Handler originHandler) {
            this.originHandler = originHandler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs posted callbacks itself and otherwise calls
                // handleMessage below, which forwards to the original handler; anything thrown on
                // either path is caught here.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                // ignore failures while the toast window is handled
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // If the reflected handler was null, every message becomes a no-op.
            if (originHandler != null) {
                originHandler.handleMessage(msg);
            }
        }

    }

}
