/*
 * Sends bottle and nursing feed data to the server and reports back to a view. It has three kinds
 * of calls: an overlap check keyed on the current time, an update of left and right nursing times,
 * and three record calls (create, back-fill, edit) that use the MILK type and the group id from
 * UserInfoManager. Every request shows a progress dialog on start, closes it on error or response,
 * and treats status 1 as success. The view is read through getUI() in every callback, so it must
 * outlive pending requests.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MenuMilkPresenter {

    /**
     * The view that gets every dialog and result callback. It is set once in the constructor.
     */
    private MenuMilkUI MenuMilkUI;
    private Activity mActivity;

    public MenuMilkUI getUI() {
        return MenuMilkUI;
    }

    public MenuMilkPresenter(Activity activity, MenuMilkUI MenuMilkUI) {
        this.mActivity = activity;
        this.MenuMilkUI = MenuMilkUI;
    }

    // 检查时间段 - 奶瓶
    public void selectRecordTimeIs(String babyId) {
        // An empty or null babyId returns before any request or dialog, so the view gets no
        // callback at all.
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        // The overlap check is made against the moment of the call, not against a time chosen by
        // the user.
        long presentTimeMillis = TimeTool.getCurrentTimeMillis();
        // 查询是否有重合的奶的时间段
        AppApiNetwork.getInstance().selectRecordTimeIs(babyId, presentTimeMillis,
                2, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable disposable) {
                        getUI().showProgressDialog(3000);
                    }

                    @Override
                    public void call(BaseResponse response) {
                        getUI().dismissProgressDialog();
                        if (response == null) {
                            return;
                        }
                        // Only status 1 calls notifyCheckRecordTimeSuccess. Any other status just
                        // shows the server message, so the view must treat a missing callback as
                        // the check not passing.
                        if (response.getStatus() == 1) {
                            getUI().notifyCheckRecordTimeSuccess();
                        } else {
                            ToastTool.shToast(response.getMsg());
                        }
                    }
                });
    }

    // 喂养记录：保存左右两侧的开始和结束时间
    public void updateNurse(String babyId, long createTime, long milkLeftStartTime, long milkLeftEndTime,
            long milkRightStartTime, long milkRightEndTime) {
        // The caller supplies createTime and all four side times, and they are sent unchanged.
        // Unlike the record calls, this sends no group id or operation type.
        AppApiNetwork.getInstance().updateNurse(babyId, createTime, milkLeftStartTime, milkLeftEndTime,
                milkRightStartTime, milkRightEndTime, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable disposable) {
                        getUI().showProgressDialog(3000);
                    }

                    @Override
                    public void call(BaseResponse response) {
                        getUI().dismissProgressDialog();
                        if (response == null) {
                            return;
                        }
                        if (response.getStatus() == 1) {
                            getUI().notifyUpdateNurseSuccess();
                        } else {
                            ToastTool.shToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Creates a bottle record. The record list goes in the first list slot with null in the
     * second, the reverse of the food presenter. feedFinalTime goes in the slot that food fills
     * with an empty string, and the end time is always 0L.
     */
    public void saveUserOperate(String babyId, List recordTypeInfo, String recordDate, long beginTime, String feedFinalTime, String noteRemark) {
        String groupId = UserInfoManager.getInstance().getPickSleepGroupId();
        // 奶瓶喂养记录
        long presentTimeMillis = TimeTool.getCurrentTimeMillis();
        // Logs the same timestamp that is sent, so a log line can be matched to the stored record.
        LogTool.d("###### --- 录入喂奶记录 presentTime: " + presentTimeMillis);

        AppApiNetwork.getInstance().saveUserOperate(babyId, OperateTypeEnum.MILK.type, recordTypeInfo,
                null, presentTimeMillis, recordDate, beginTime, 0L, groupId,
                "", feedFinalTime, noteRemark, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable disposable) {
                        getUI().showProgressDialog(3000);
                    }

                    @Override
                    public void call(BaseResponse response) {
                        getUI().dismissProgressDialog();
                        if (response == null) {
                            return;
                        }
                        if (response.getStatus() == 1) {
                            if (getUI() != null) {
                                getUI().notifySaveOperateSuccess();
                            }
                        } else {
                            ToastTool.shToast(response.getMsg());
                        }
                    }
                });
    }

    // 编辑喂奶记录
    public void modifyUserOperate(String id, String babyId, List recordTypeInfo, String recordDate, long beginTime, String feedFinalTime, String noteRemark) {
        String groupId = UserInfoManager.getInstance().getPickSleepGroupId();
        // 奶瓶喂养记录
        long presentTimeMillis = TimeTool.getCurrentTimeMillis();
        LogTool.d("###### --- 编辑喂奶记录 presentTime: " + presentTimeMillis);

        // The edit call has the same argument layout as saveUserOperate, with the record id in
        // front.
        AppApiNetwork.getInstance().modifyUserOperate(id, babyId, OperateTypeEnum.MILK.type, recordTypeInfo,
                null, presentTimeMillis, recordDate, beginTime, 0L, groupId, "", feedFinalTime, noteRemark, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable disposable) {
                        getUI().showProgressDialog(3000);
                    }

                    @Override
                    public void call(BaseResponse response) {
                        getUI().dismissProgressDialog();
                        if (response == null) {
                            return;
                        }
                        if (response.getStatus() == 1) {
                            if (getUI() != null) {
                                getUI().notifySaveOperateSuccess();
                            }
                        } else {
                            // Only the edit path sends a failure status to notifySaveOperateError.
                            // Create and back-fill show a toast instead, so the view decides how
                            // edit failures are shown.
                            getUI().notifySaveOperateError(response.getMsg());
                        }
                    }
                });
    }

    // 保存 补录 - 奶瓶
    public void saveRepairOperate(String babyId, List recordTypeInfo, String recordDate, long beginTime, String feedFinalTime, String noteRemark) {
        String groupId = UserInfoManager.getInstance().getPickSleepGroupId();
        // 奶瓶喂养记录
        long presentTimeMillis = TimeTool.getCurrentTimeMillis();
        LogTool.d("###### --- 补录睡眠记录 presentTime: " + presentTimeMillis);

        // Same argument order as saveUserOperate, sent to the saveRepairOperate endpoint.
        AppApiNetwork.getInstance().saveRepairOperate(babyId, OperateTypeEnum.MILK.type, recordTypeInfo,
                null, presentTimeMillis, recordDate, beginTime, 0L, groupId,
                "", feedFinalTime, noteRemark, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable disposable) {
                        getUI().showProgressDialog(3000);
                    }

                    @Override
                    public void call(BaseResponse response) {
                        getUI().dismissProgressDialog();
                        if (response == null) {
                            return;
                        }
                        if (response.getStatus() == 1) {
                            if (getUI() != null) {
                                getUI().notifySaveOperateSuccess();
                            }
                        } else {
                            ToastTool.shToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * notifySaveOperateSuccess is shared by create, edit and back-fill. notifySaveOperateError is
     * called only by edit. Each of the last two methods answers one request type.
     */
    public interface MenuMilkUI extends BaseUI {

        void notifySaveOperateSuccess();

        void notifySaveOperateError(String message);

        void notifyCheckRecordTimeSuccess();

        void notifyUpdateNurseSuccess();
    }
}
