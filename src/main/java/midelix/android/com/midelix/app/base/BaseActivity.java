/*
 * Base activity that gives subclasses a shared loading dialog and optional EventBus subscription.
 * Every showProgressDialog overload funnels into the three-argument form. That form creates the
 * dialog lazily on the UI thread and schedules one shared runnable to dismiss it after a delay.
 * Subclasses opt in through altFocusableIM and isRegisterEventBus. Registration happens in
 * onCreate and is undone in onDestroy, along with the pending dismiss.
 */
package midelix.android.com.midelix.app.base;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.dialog.loading.LoadingDialog;
import midelix.android.com.midelix.common.util.CommonUIHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * activity的基类
 * 主要完成一些框架的初始工作及共通方法的定义
 */
public class BaseActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks, BaseUI {
    //进度条
    private LoadingDialog mLoadingDialog;
    //延迟进度条dimiss的handler action
    private Runnable mDelayDismissDialogRunnable = () -> dismissProgressDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is opt-in, and the isRegistered check prevents a second register call,
        // which EventBus rejects with an exception.
        if (isRegisterEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }


    /**
     * 演示显示进度条对话框<br/>
     */
    @Override
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * 演示显示进度条对话框<br/>
     *
     * @param isCancelable 是否可以取消
     */
    @Override
    public void showProgressDialog(boolean isCancelable) {
        showProgressDialog(null, isCancelable);
    }

    /**
     * 演示显示进度条对话框<br/>
     */
    @Override
    public void showProgressDialog(String text) {
        showProgressDialog(text, false);
    }

    /**
     * 演示显示进度条对话框<br/>
     *
     * @param delayTime 设置延迟消失的时间
     */
    @Override
    public void showProgressDialog(int delayTime) {
        showProgressDialog(null, false, delayTime);
    }

    /**
     * 演示显示进度条对话框<br/>
     *
     * @param isCancelable 是否可以取消
     */
    @Override
    public void showProgressDialog(String text, boolean isCancelable) {
        // The default auto-dismiss is 3000 ms, so a plain showProgressDialog() closes itself after
        // three seconds even if dismissProgressDialog is never called.
        showProgressDialog(text, isCancelable, 3000);
    }

    /**
     * 演示显示进度条对话框<br/>
     *
     * @param isCancelable 是否可以取消
     * @param delayTime    设置延迟消失的时间
     */
    @Override
    public void showProgressDialog(String text, boolean isCancelable, int delayTime) {
        CommonUIHandler.getInstance().invokeInUIThread(() -> {
            try {
                // The dialog is built once and reused, and the input-method focus flag is applied
                // only at creation, so altFocusableIM must already return its final value by the
                // first show.
                if (null == mLoadingDialog) {
                    mLoadingDialog = new LoadingDialog(BaseActivity.this);
                    //输入法需要时, 设置dialog的焦点标志
                    if (altFocusableIM()) {
                        Window window = mLoadingDialog.getWindow();
                        if (null == window) {
                            return;
                        }
                        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }

                }

                // Cancel behaviour is set only when the dialog is newly shown, so calling again
                // while it is visible keeps the earlier isCancelable.
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                    //设置边缘点击是否消失
                    mLoadingDialog.setCanceledOnTouchOutside(isCancelable);
                    //设置点击BACK按钮是否消失
                    mLoadingDialog.setCancelable(isCancelable);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // 设置消失时间
        CommonUIHandler.getInstance().removeCallbacks(mDelayDismissDialogRunnable);
        // Removing the pending runnable first restarts the timer on each call: showing at 0 ms and
        // again at 2000 ms with a 3000 ms delay dismisses at 5000 ms, not 3000 ms.
        CommonUIHandler.getInstance().postDelayed(mDelayDismissDialogRunnable, delayTime);

    }

    /**
     * 默认是使用handler
     * 如果有自已定义需要覆盖
     */
    @Override
    public void dismissProgressDialog() {
        //取消自动关闭的延时任务
        CommonUIHandler.getInstance().removeCallbacks(mDelayDismissDialogRunnable);
        // The timer is cancelled before dismissing so a stale auto-dismiss cannot later close a
        // dialog that was shown again afterwards.
        CommonUIHandler.getInstance().invokeInUIThread(() -> {
            try {
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // 清除 Runnable
        CommonUIHandler.getInstance().removeCallbacks(mDelayDismissDialogRunnable);
        // CommonUIHandler comes from getInstance and is not tied to this activity, so the pending
        // runnable is removed to stop it from touching the dialog after destroy.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter event) {
        //子类重写这个方法接收事件, 同时需要让 isRegisterEventBus 返回 true
    }

    /**
     * 是否需要focusableIM
     * 需要软键盘的子类需要override并返回true
     *
     * @return 默认是fasle
     */
    protected boolean altFocusableIM() {
        return false;
    }

    /**
     * 是否在onCreate中注册EventBus, 如果需要事件订阅的话子类需要重写该方法
     */
    protected boolean isRegisterEventBus() {
        // 如果需要订阅事件，则重写该方法，返回true
        return false;
    }

}
