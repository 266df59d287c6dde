/*
 * Keeps one shared LoadingDialog and shows or dismisses it on the UI thread through
 * CommonUIHandler. Every show also schedules an automatic dismiss, after 5000 ms unless a delay is
 * passed. dismissProgressDialog then removes that pending timeout once it runs.
 */
package midelix.android.com.midelix.common.dialog.loading;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import midelix.android.com.midelix.common.util.CommonUIHandler;

/**
 * @Description: 请求展示网络加载进度条
 */
public final class LoadingTool {
    /**
     * 进度条
     */
    private static LoadingDialog mLoadingDialog;
    /**
     * The context the current dialog was created with.
     */
    private static Context mDialogContext;
    /**
     * This is a single shared Runnable instance, so one removeCallbacks call with it can target
     * the timeouts posted by earlier shows.
     */
    private static Runnable mDelayDismissDialogRunnable = new Runnable() {
        @Override
        public void run() {
            dismissProgressDialog();
        }
    };

    private LoadingTool() {
    }

    public static void showProgressDialog(Context context) {
        showProgressDialog(context, null);
    }

    public static void showProgressDialog(Context context, boolean cancelable) {
        showProgressDialog(context, null, cancelable);
    }

    public static void showProgressDialog(Context context, String message) {
        showProgressDialog(context, message, false);
    }

    public static void showProgressDialog(Context context, int delayMillis) {
        showProgressDialog(context, null, false, delayMillis);
    }

    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        showProgressDialog(context, message, cancelable, 5000);
    }

    public static void showProgressDialog(final Context context, final String message,
                                          final boolean cancelable, int delayMillis) {
        // 在主线程中显示
        CommonUIHandler.getInstance().invokeInUIThread(new Runnable() {
            // Routing through invokeInUIThread lets callers on background threads show the dialog.
            // A null context does nothing here, although the timeout below is still scheduled.
            public void run() {
                if (context == null) {
                    return;
                }

                try {
                    // A dialog built on a different context is closed and dropped, so the
                    // replacement is created on the caller's context. Contexts are compared by
                    // identity, not equals.
                    if (mLoadingDialog != null && mDialogContext != context) {
                        try {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mLoadingDialog = null;
                    }

                    if (mLoadingDialog == null) {
                        // The dialog is reused while calls pass the same context and is created
                        // again when a later call passes another one.
                        mLoadingDialog = new LoadingDialog(context);
                        mDialogContext = context;

                        if (altFocusableIM()) {
                            Window mWindow = mLoadingDialog.getWindow();

                            if (mWindow == null) {
                                return;
                            }

                            mWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        }
                    }

                    // Cancelability is applied after show on every call, so a reused dialog takes
                    // the latest caller's setting. On first display, show triggers onCreate, which
                    // sets both to false and would overwrite a value applied earlier.
                    mLoadingDialog.show();

                    mLoadingDialog.setCanceledOnTouchOutside(cancelable);
                    mLoadingDialog.setCancelable(cancelable);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A timeout is scheduled on every call, even when the dialog is already showing. For
        // example, shows at 0 ms and 3000 ms with the 5000 ms default post timeouts at 5000 and
        // 8000 ms, and the first one to fire closes the dialog.
        CommonUIHandler.getInstance().postDelayed(mDelayDismissDialogRunnable, delayMillis);
    }

    public static void dismissProgressDialog() {
        CommonUIHandler.getInstance().invokeInUIThread(new Runnable() {
            public void run() {
                try {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Pending timeouts are removed even when no dialog exists, so an earlier timer
                // does not close a dialog shown afterward.
                CommonUIHandler.getInstance().removeCallbacks(mDelayDismissDialogRunnable);
            }
        });
    }

    protected static boolean altFocusableIM() {
        return false;
    }

}
