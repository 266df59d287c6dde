/*
 * Sends diet records to the server and reports the outcome to a view. Each of the three public
 * methods reads the group id from UserInfoManager and stamps the request with the current time
 * from TimeTool. It then passes the request to AppApiNetwork with the FOOD operation type and a
 * fresh subscriber from saveSubscriber, so all three share one progress-dialog and result flow.
 * The view given to the constructor has to stay usable until the callbacks arrive, because every
 * callback goes through getUI().
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 饮食
 */
public class MenuFoodPresenter {

    /**
     * The view that receives the progress and success callbacks. It is set once in the constructor
     * and never replaced.
     */
    private MenuFoodUI MenuFoodUI;
    private Activity mActivity;

    public MenuFoodUI getUI() {
        return MenuFoodUI;
    }

    public MenuFoodPresenter(Activity activity, MenuFoodUI MenuFoodUI) {
        this.mActivity = activity;
        this.MenuFoodUI = MenuFoodUI;
    }

    // 保存饮食记录
    public void saveUserOperate(String babyId, List recordTypeInfo, String recordDate, long beginTime, String noteRemark) {
        // The record list goes in the second list slot, with null in the first. The milk and night
        // presenters fill these two slots the other way round, so the slot decides how the list is
        // sent. The end time is always 0L.
        String groupId = UserInfoManager.getInstance().getPickSleepGroupId();
        // 批量饮食记录
        AppApiNetwork.getInstance().saveUserOperate(babyId, OperateTypeEnum.FOOD.type, null,
                recordTypeInfo, TimeTool.getCurrentTimeMillis(), recordDate, beginTime, 0L, groupId,
                "", "", noteRemark, saveSubscriber());
    }

    // 保存 补录 - 饮食
    public void saveRepairOperate(String babyId, List recordTypeInfo, String recordDate, long beginTime, String noteRemark) {
        // Takes the same arguments as saveUserOperate but sends them to the saveRepairOperate
        // endpoint, with its own fresh current-time stamp.
        String groupId = UserInfoManager.getInstance().getPickSleepGroupId();
        // 批量饮食记录
        AppApiNetwork.getInstance().saveRepairOperate(babyId, OperateTypeEnum.FOOD.type, null,
                recordTypeInfo, TimeTool.getCurrentTimeMillis(), recordDate, beginTime, 0L, groupId,
                "", "", noteRemark, saveSubscriber());
    }

    // 编辑饮食记录
    public void modifyUserOperate(String id, String babyId, List recordTypeInfo, String recordDate, long beginTime, String noteRemark) {
        // Editing needs the existing record id as the first argument. Everything else matches the
        // create call, including a new current-time stamp rather than the record's original one.
        String groupId = UserInfoManager.getInstance().getPickSleepGroupId();
        AppApiNetwork.getInstance().modifyUserOperate(id, babyId, OperateTypeEnum.FOOD.type, null,
                recordTypeInfo, TimeTool.getCurrentTimeMillis(), recordDate, beginTime, 0L, groupId,
                "", "", noteRemark, saveSubscriber());
    }

    /**
     * Closes the dialog; status 1 tells the view, another status is only toasted.
     */
    private BaseSubscriber<BaseResponse> saveSubscriber() {
        // Each request gets its own subscriber, so overlapping requests share no callback state.
        // start shows the dialog with 3000 before the request runs; error only closes it and tells
        // neither the view nor the user.
        return new BaseSubscriber<BaseResponse>() {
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
                // A null response closes the dialog and stops there, with no toast and no view
                // callback.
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
        };
    }

    public interface MenuFoodUI extends BaseUI {

        void notifySaveOperateSuccess();
    }
}
