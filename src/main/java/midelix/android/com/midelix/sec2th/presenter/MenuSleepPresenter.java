/*
 * Sends a baby's sleep requests through the AppApiNetwork singleton: a record-time check, new,
 * edited and backfilled sleep entries, and night and get-up entries. Results go to the MenuSleepUI
 * given at construction. Each request passes an anonymous BaseSubscriber: its start shows a
 * progress dialog, its error dismisses that dialog, and its call reads the BaseResponse status,
 * where 1 means success. The write methods share one argument pattern: the current clock time, the
 * caller's times rounded down to a multiple of 60, and the sleep group id read from
 * UserInfoManager at call time. Where an OnOperateRequestCallback is passed, a success goes to it
 * instead of to the UI.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MenuSleepPresenter {
    private Activity mActivity;
    /**
     * Receives every result; the subscribers reach it through getUI and call dismissProgressDialog
     * on it without a null check, so it must be non-null before any request completes.
     */
    private MenuSleepUI MenuSleepUI;

    public MenuSleepPresenter.MenuSleepUI getUI() {
        return MenuSleepUI;
    }

    public MenuSleepPresenter(Activity activity, MenuSleepPresenter.MenuSleepUI menuSleepUI) {
        this.mActivity = activity;
        this.MenuSleepUI = menuSleepUI;
    }

    /**
     * 提前检查记录时间点
     */
    public void selectRecordTimeIs(String normalBabyId) {
        // A null or empty id returns before any request, so no dialog is shown and the UI gets no
        // notice.
        if(TextUtils.isEmpty(normalBabyId)){
            return;
        }
        long presentTime = System.currentTimeMillis();
        // The current clock time is sent along with the id and the constant 1.
        AppApiNetwork.getInstance().selectRecordTimeIs(normalBabyId, presentTime,
                1, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (response != null) {
                            // On status 1 the UI is told and the method returns before the dismiss
                            // below, so the dialog is not closed here; any other status shows the
                            // server message as a toast.
                            if (response.getStatus() == 1) {
                                MenuSleepPresenter.this.getUI().notifyCheckRecordTimeSuccess();
                                return;
                            } else {
                                ToastTool.shToast(response.getMsg());
                            }
                        }
                        // Reached only for a null response or a non-success status.
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable d) {
                        getUI().showProgressDialog(3000);
                    }
                });
    }

    public void saveUserOperate(final String babyId, List babyRecordStatusList, String operateDate,
                                long presentTime, long wakeUpTime, String dayType, String noteRemark, OnOperateRequestCallback callback) {
        // A null or empty babyId returns at once, with no request, dialog or callback.
        if(TextUtils.isEmpty(babyId)){
            return;
        }
        int operateType = OperateTypeEnum.SLEEP.type;
        // Read on each call, so a group picked after the presenter was built is still sent.
        String pickSleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();
        // presentTime2 is the current clock value; the caller's presentTime is sent separately,
        // after rounding.
        long presentTime2 = System.currentTimeMillis();
        LogTool.d("###### --- 录入睡眠记录 presentTime: " + presentTime2);
        // Both caller times are floored to a multiple of 60 by integer division before sending,
        // e.g. 1000 becomes 60 * 16 = 960. The operate type is fixed to SLEEP and the fourth
        // argument is null.
        AppApiNetwork.getInstance().saveUserOperate(babyId, operateType, babyRecordStatusList,
                null, presentTime2, operateDate, 60 * (presentTime / 60), 60 * (wakeUpTime / 60), pickSleepGroupId,
                dayType, "", noteRemark, new BaseSubscriber<BaseResponse>() {

                    @Override
                    public void call(BaseResponse response) {
                        if (response != null) {
                            if (response.getStatus() == 1) {

                                // A non-null callback takes the success and returns, so the UI
                                // gets no success notice and the dialog is not dismissed here.
                                if (callback != null) {
                                    callback.onOperateSuccess();
                                    return;
                                }
                                // With no callback, the UI's success notice is used instead, again
                                // returning before the dismiss.
                                if (MenuSleepPresenter.this.getUI() != null) {
                                    MenuSleepPresenter.this.getUI().notifySaveOperateSuccess();
                                    return;
                                }

                            } else {
                                // A non-success status passes the server message to the UI, then
                                // falls through to dismiss the dialog.
                                MenuSleepPresenter.this.getUI().notifySaveOperateError(response.getMsg());
                            }
                        }
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable d) {
                        getUI().showProgressDialog(3000);
                    }
                });
    }

    public void modifyUserOperate(String actionId, String babyId, List babyRecordStatusList, String operateDate,
                                  long presentTime, long wakeUpTime, String dayType, String noteRemark,
                                  OnOperateRequestCallback callback) {
        // Unlike saveUserOperate, there is no empty check on babyId. Otherwise the arguments, the
        // rounding to multiples of 60 and the success routing match it, with actionId added in
        // front.
        int operateType = OperateTypeEnum.SLEEP.type;
        String pickSleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();
        long presentTime2 = System.currentTimeMillis();
        LogTool.d("###### --- 编辑睡眠记录 presentTime: " + presentTime2);
        AppApiNetwork.getInstance().modifyUserOperate(actionId, babyId, operateType, babyRecordStatusList,
                null, presentTime2, operateDate, 60 * (presentTime / 60), 60 * (wakeUpTime / 60), pickSleepGroupId,
                dayType, "", noteRemark, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (response != null) {
                            if (response.getStatus() == 1) {
                                // Same routing as in saveUserOperate: the callback first, then the
                                // UI, each returning before the dismiss.
                                if (callback != null) {
                                    callback.onOperateSuccess();
                                    return;
                                }
                                if (MenuSleepPresenter.this.getUI() != null) {
                                    MenuSleepPresenter.this.getUI().notifySaveOperateSuccess();
                                    return;
                                }

                            } else {
                                MenuSleepPresenter.this.getUI().notifySaveOperateError(response.getMsg());
                            }
                        }
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable d) {
                        getUI().showProgressDialog(3000);
                    }
                });
    }

    public void saveRepairOperate(final String babyId, List babyRecordStatusList, String operateDate, long presentTime, long wakeUpTime, String dayType, String noteRemark) {
        // Takes no callback, so a success can only reach the UI's notifySaveOperateSuccess. The
        // arguments are built as in saveUserOperate.
        int operateType = OperateTypeEnum.SLEEP.type;
        String pickSleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();
        long presentTime2 = System.currentTimeMillis();
        LogTool.d("###### --- 补录睡眠记录 presentTime: " + presentTime2);
        AppApiNetwork.getInstance().saveRepairOperate(babyId, operateType, babyRecordStatusList,
                null, presentTime2, operateDate, 60 * (presentTime / 60), 60 * (wakeUpTime / 60),
                pickSleepGroupId, dayType, "", noteRemark, new BaseSubscriber<BaseResponse>() {

                    @Override
                    public void call(BaseResponse response) {
                        if (response != null) {
                            if (response.getStatus() == 1) {
                                // On success with a UI present, the method returns without
                                // dismissing the dialog here.
                                if (MenuSleepPresenter.this.getUI() != null) {
                                    MenuSleepPresenter.this.getUI().notifySaveOperateSuccess();
                                    return;
                                }
                            } else {
                                MenuSleepPresenter.this.getUI().notifySaveOperateError(response.getMsg());
                            }
                        }
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable d) {
                        getUI().showProgressDialog(3000);
                    }
                });
    }

    public void saveUserNightOperate(String babyId, int operateType, List babyRecordStatusList, String operateDate,
                                     long presentTime, String noteRemark,
                                     final OnOperateRequestCallback callback) {
        String pickSleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();
        long presentTime2 = System.currentTimeMillis();
        // The caller chooses the operate type. The wake-up time is sent as 0 and the day type as
        // an empty string, while presentTime is still floored to a multiple of 60.
        AppApiNetwork.getInstance().saveUserOperate(babyId, operateType, babyRecordStatusList,
                null, presentTime2, operateDate, 60 * (presentTime / 60), 0, pickSleepGroupId,
                "", "", noteRemark, new BaseSubscriber<BaseResponse>() {

                    @Override
                    public void call(BaseResponse response) {
                        // The callback fires only for a success status; otherwise the server
                        // message is shown and the dialog is dismissed.
                        if (response != null && response.getStatus() == 1) {
                            // With a success status but no callback, nothing is notified and
                            // control falls through to dismiss the dialog.
                            if (callback != null) {
                                callback.onOperateSuccess();
                                return;
                            }
                        } else if (response != null) {
                            getUI().notifySaveOperateError(response.getMsg());
                        }
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void error(Throwable e) {
                        // Network errors dismiss the progress dialog opened in start.
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable d) {
                        getUI().showProgressDialog(3000);
                    }
                });
    }

    public void saveUserGetUpOperate(final String babyId, List babyRecordStatusList,
                                     String operateDate, long presentTime, String noteRemark) {
        // Fixed to the GET_UP type with no callback. As in the night entry, the wake-up time is
        // sent as 0 and the day type as empty.
        int operateType = OperateTypeEnum.GET_UP.type;
        String pickSleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();
        long presentTime2 = System.currentTimeMillis();
        AppApiNetwork.getInstance().saveUserOperate(babyId, operateType, babyRecordStatusList,
                null, presentTime2, operateDate, 60 * (presentTime / 60), 0, pickSleepGroupId,
                "", "", noteRemark, new BaseSubscriber<BaseResponse>() {

                    @Override
                    public void call(BaseResponse response) {
                        // Here the dialog is dismissed first on every call, before the status is
                        // checked, unlike the sleep methods above.
                        getUI().dismissProgressDialog();
                        // The UI is told the save succeeded only for a success status.
                        if (response != null && response.getStatus() == 1) {
                            getUI().notifySaveOperateSuccess();
                        } else if (response != null) {
                            // Reached only for a non-null response with a non-success status; a
                            // null response ends after the dismiss with no notice.
                            getUI().notifySaveOperateError(response.getMsg());
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable d) {
                        getUI().showProgressDialog(3000);
                    }
                });
    }

    /**
     * The showProgressDialog and dismissProgressDialog methods called through getUI come from
     * BaseUI.
     */
    public interface MenuSleepUI extends BaseUI {
        void notifySaveOperateSuccess();

        /**
         * Called only by selectRecordTimeIs, on a success status.
         */
        void notifyCheckRecordTimeSuccess();

        /**
         * Receives the response's message text when the status is not 1.
         */
        void notifySaveOperateError(String msg);
    }

    /**
     * Optional success hook for saveUserOperate, modifyUserOperate and saveUserNightOperate. When
     * it is non-null it replaces the UI's success notice, and the presenter does not dismiss the
     * dialog.
     */
    public interface OnOperateRequestCallback {
        void onOperateSuccess();
    }
}
