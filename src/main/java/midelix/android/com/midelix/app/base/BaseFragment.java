/*
 * A base fragment that gives subclasses a shared loading dialog and optional EventBus
 * registration. Every showProgressDialog overload ends in the three-argument version. That version
 * creates the dialog lazily on the UI thread and then restarts a timer that dismisses the dialog
 * after delayTime milliseconds (3000 by default). dismissProgressDialog and onDestroy both cancel
 * that timer. Subclasses opt in to EventBus by overriding isRegisterEventBus: registration happens
 * in onViewCreated and unregistration in onDestroy.
 */
package midelix.android.com.midelix.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import midelix.android.com.midelix.app.interfaces.OnPageSwitchCallback;
import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.dialog.loading.LoadingDialog;
import midelix.android.com.midelix.common.util.CommonUIHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment implements BaseUI, OnPageSwitchCallback {

    /**
     * Assigned in onAttach, so it stays null until the fragment is first attached.
     */
    protected Context mContext;
    /**
     * Created on the first show call and reused afterwards, so each fragment has at most one
     * loading dialog.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check matters because unregistration only happens in onDestroy. When
        // the view is recreated for the same fragment instance, this runs again, and EventBus
        // throws if an object registers twice.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    @Override
    public void showProgressDialog(boolean cancel) {
        showProgressDialog(null, cancel);
    }

    @Override
    public void showProgressDialog(String text) {
        showProgressDialog(text, false);
    }

    @Override
    public void showProgressDialog(int dismissShowRunnableDelayTime) {
        showProgressDialog(null, false, dismissShowRunnableDelayTime);
    }

    @Override
    public void showProgressDialog(String text, boolean cancel) {
        // A plain show call auto-dismisses after 3000 ms unless a caller passes its own delay.
        showProgressDialog(text, cancel, 3000);
    }

    @Override
    public void showProgressDialog(String text, boolean cancel, int delayTime) {
        // The dialog work is posted to the UI thread, so callers may invoke this from any thread.
        // The timer lines below run at once on the caller's thread.
        CommonUIHandler.getInstance().invokeInUIThread(() -> {
            try {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(getContext());
                    if (altFocusableIM()) {
                        Window window = mLoadingDialog.getWindow();
                        if (window == null) {
                            // If the window is missing, this call leaves the dialog created but
                            // not shown. The field is already set, so the next call skips this
                            // block and shows the dialog without the flag.
                            return;
                        }
                        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }
                }
                // A dialog that is already showing keeps its first cancelable setting; a repeat
                // call only restarts the timer.
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                    mLoadingDialog.setCanceledOnTouchOutside(cancel);
                    mLoadingDialog.setCancelable(cancel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Removing before posting restarts the countdown from the latest call. Example: show with
        // 3000 at t=0 and again at t=2000, and the dialog is dismissed at t=5000.
        CommonUIHandler.getInstance().removeCallbacks(mDelayDismissDialogRunnable);
        CommonUIHandler.getInstance().postDelayed(mDelayDismissDialogRunnable, delayTime);
    }

    @Override
    public void dismissProgressDialog() {
        CommonUIHandler.getInstance().invokeInUIThread(() -> {
            try {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the timer after a manual dismiss stops a stale auto-dismiss from closing a
            // dialog that is shown again later.
            CommonUIHandler.getInstance().removeCallbacks(mDelayDismissDialogRunnable);
        });
    }

    private Runnable mDelayDismissDialogRunnable = () -> dismissProgressDialog();

    @Override
    public void onPageEnter() {

    }

    @Override
    public void onPageOut() {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onDestroy() {
        // This runs on the main thread, so the dialog is dismissed directly rather than through a
        // posted task. The posted task could run after the fragment is gone.
        CommonUIHandler.getInstance().removeCallbacks(mDelayDismissDialogRunnable);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Subclasses return true to be registered in onViewCreated.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 解决确认键盘不能点击的问题
     */
    protected boolean altFocusableIM() {
        // Read only when the dialog is first created. Returning true sets FLAG_ALT_FOCUSABLE_IM on
        // its window, and changing the value later does not affect an existing dialog.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter eventBusCenter) {
    }

}
