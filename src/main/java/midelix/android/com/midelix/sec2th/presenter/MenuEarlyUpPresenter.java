/*
 * Records and edits a baby's getting-up and sleep events through AppApiNetwork, and runs a
 * record-time check, reporting outcomes to the MenuEarlyUpUI passed to the constructor. The save,
 * modify, repair and sleep-edit calls each read the current sleep-group id from UserInfoManager.
 * They stamp the request with System.currentTimeMillis and truncate the operate time to a multiple
 * of 60 before sending. Each request calls showProgressDialog with 3000 on start and dismisses the
 * dialog on result or error. Status 1 maps to a separate success callback per method, and other
 * statuses go to notifySaveOperateError. Network errors only dismiss the dialog, except in the
 * record-time check.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 起床记录
 */

public class MenuEarlyUpPresenter {
    private Activity mActivity = null;

    public MenuEarlyUpUI getUI() {
        return MenuEarlyUpUI;
    }

    public MenuEarlyUpPresenter(Activity activity, MenuEarlyUpUI MenuEarlyUpUI) {
        this.mActivity = activity;
        this.MenuEarlyUpUI = MenuEarlyUpUI;
    }

    /**
     * Assigned once in the constructor; every callback reaches it through getUI.
     */
    private MenuEarlyUpUI MenuEarlyUpUI;

    /**
     * One success callback per operation: a new getting-up record, an edit, a repair, a sleep edit
     * and the record-time check each have their own, while notifySaveOperateError is shared by the
     * record calls.
     */
    public interface MenuEarlyUpUI extends BaseUI {
        void notifyUpdateOperateSuccess();

        void notifySaveOperateError(String msg);

        void notifySaveOperateSuccess();

        void notifySaveSleepOperateSuccess();

        void notifyRepairOperateSuccess();
        void notifyCheckRecordTimeSuccess();

    }


    /**
     * 保存起床操作
     *
     * @param babyId        宝贝ID
     * @param operateDate         操作日期
     * @param operateTime         操作时间
     * @param noteRemark         备注
     */
    public void saveUserOperate(String babyId, List babyRecordStatusList, String operateDate, long operateTime, String noteRemark) {
        // The sleep-group id is read at call time from the UserInfoManager singleton, and whatever
        // it currently holds is sent as is.
        String pickSleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();

        // The operation type is fixed to GET_UP. operateTime / 60 * 60 drops the remainder through
        // long division: 3725 becomes 62 and then 3720.
        AppApiNetwork.getInstance().saveUserOperate(babyId, OperateTypeEnum.GET_UP.type,
                babyRecordStatusList, null,
                System.currentTimeMillis(), operateDate, operateTime / 60 * 60, 0, pickSleepGroupId,
                "", "", noteRemark, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void call(BaseResponse editCartBeanBaseResponse) {
                        getUI().dismissProgressDialog();

                        if (editCartBeanBaseResponse == null) {
                            return;
                        }

                        // Status 1 fires notifySaveOperateSuccess; any other status hands the
                        // server message to notifySaveOperateError.
                        if (editCartBeanBaseResponse.getStatus() == 1) {
                            //UI回调修改成功
                            if (getUI() != null) {
                                getUI().notifySaveOperateSuccess();
                            }

                        } else {
                            getUI().notifySaveOperateError(editCartBeanBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        // A network failure only dismisses the dialog, so the screen receives
                        // neither a success nor an error callback.
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable d) {
                        getUI().showProgressDialog(3000);
                    }
                });
    }


    /**
     * 修改起床操作
     *
     * @param babyId        宝贝ID
     * @param operateDate         操作日期
     * @param operateTime         操作时间
     * @param noteRemark         备注
     */
    public void modifyUserOperate(String id, String babyId, List babyRecordStatusList, String operateDate, long operateTime, String noteRemark) {
        // id picks the existing record to change; the other arguments are built as in
        // saveUserOperate, and success fires notifyUpdateOperateSuccess instead.
        String pickSleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();

        // The 0 fills the slot where modifySleepInfoOperate sends its wake-up time, and the first
        // empty string sits where it sends dayType.
        AppApiNetwork.getInstance().modifyUserOperate(id, babyId, OperateTypeEnum.GET_UP.type,
                babyRecordStatusList, null,
                System.currentTimeMillis(), operateDate, operateTime / 60 * 60, 0, pickSleepGroupId,
                "", "", noteRemark, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void call(BaseResponse editCartBeanBaseResponse) {
                        getUI().dismissProgressDialog();

                        if (editCartBeanBaseResponse == null) {
                            return;
                        }

                        if (editCartBeanBaseResponse.getStatus() == 1) {
                            //UI回调修改成功
                            if (getUI() != null) {
                                getUI().notifyUpdateOperateSuccess();
                            }

                        } else {
                            getUI().notifySaveOperateError(editCartBeanBaseResponse.getMsg());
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
     * 保存修复时间点
     *
     * @param babyId        宝贝ID
     * @param operateDate         操作日期
     * @param operateTime         操作时间
     * @param noteRemark         备注
     */
    public void saveRepairOperate(String babyId, List babyRecordStatusList, String operateDate, long operateTime, String noteRemark) {
        // Same argument layout and GET_UP type as saveUserOperate, but sent through
        // saveRepairOperate; success fires notifyRepairOperateSuccess.
        String pickSleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();

        AppApiNetwork.getInstance().saveRepairOperate(babyId, OperateTypeEnum.GET_UP.type,
                babyRecordStatusList, null,
                System.currentTimeMillis(), operateDate, operateTime / 60 * 60, 0,
                pickSleepGroupId, "",
                "", noteRemark, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void call(BaseResponse editCartBeanBaseResponse) {
                        getUI().dismissProgressDialog();

                        if (editCartBeanBaseResponse == null) {
                            return;
                        }

                        if (editCartBeanBaseResponse.getStatus() == 1) {
                            //UI回调修改成功
                            if (getUI() != null) {
                                getUI().notifyRepairOperateSuccess();
                            }

                        } else {
                            getUI().notifySaveOperateError(editCartBeanBaseResponse.getMsg());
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
     * 查询记录时间，无论结果如何都回调 UI
     *
     * @param babyId        宝贝ID
     */
    public void selectRecordTimeIs(String babyId) {
        // A null or empty babyId returns with no request and no callback, so a screen waiting on
        // notifyCheckRecordTimeSuccess gets nothing in that case.
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        // Sends the current time and the value 1; the response body is never read.
        AppApiNetwork.getInstance().selectRecordTimeIs(babyId, System.currentTimeMillis(), 1, new BaseSubscriber<BaseResponse>() {
            @Override
            public void call(BaseResponse uploadPictureBeanBaseResponse) {
                getUI().dismissProgressDialog();
                // call and error both fire notifyCheckRecordTimeSuccess, so the callback signals
                // that the check finished, whatever its status or failure.
                getUI().notifyCheckRecordTimeSuccess();
            }

            @Override
            public void error(Throwable e) {
                getUI().dismissProgressDialog();
                getUI().notifyCheckRecordTimeSuccess();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog(3000);
            }
        });
    }



    /**
     * 编辑睡眠记录
     *
     * @param babyId        宝贝ID
     * @param operateDate         操作日期
     * @param operateTime         操作时间
     * @param wakeUpTime         起床时间
     * @param dayType         日期类型
     * @param noteRemark         备注
     */
    public void modifySleepInfoOperate(String id, String babyId, List babyRecordStatusList,
                                          String operateDate, long operateTime, long wakeUpTime, String dayType, String noteRemark) {
        String pickSleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();
        // Captured once so that the logged timestamp is the same value sent with the request.
        long presentTime = System.currentTimeMillis();
        LogTool.d("###### --- 编辑睡眠记录 presentTime: " + presentTime);

        // Uses the SLEEP type through modifyUserOperate. wakeUpTime is truncated like operateTime,
        // so 7259 becomes 7200. dayType fills the slot that the getting-up calls leave empty.
        AppApiNetwork.getInstance().modifyUserOperate(id, babyId, OperateTypeEnum.SLEEP.type,
                babyRecordStatusList, null,
                presentTime, operateDate, operateTime / 60 * 60, wakeUpTime / 60 * 60, pickSleepGroupId,
                dayType, "", noteRemark, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void call(BaseResponse editCartBeanBaseResponse) {
                        getUI().dismissProgressDialog();

                        if (editCartBeanBaseResponse == null) {
                            return;
                        }

                        // notifySaveSleepOperateSuccess fires only for status 1. Any other status
                        // passes the server message to notifySaveOperateError.
                        if (editCartBeanBaseResponse.getStatus() == 1) {
                            getUI().notifySaveSleepOperateSuccess();
                        } else {
                            getUI().notifySaveOperateError(editCartBeanBaseResponse.getMsg());
                        }

                    }

                    @Override
                    public void error(Throwable e) {
                        // A failed request only dismisses the dialog; neither
                        // notifySaveSleepOperateSuccess nor notifySaveOperateError is called.
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable d) {
                        getUI().showProgressDialog(3000);
                    }
                });
    }

}
