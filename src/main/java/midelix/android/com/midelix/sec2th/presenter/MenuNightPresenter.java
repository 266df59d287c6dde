/*
 * Sends night-feed and sleep records to the server and reports results to a view. Every night-feed
 * call cuts the begin time down to a whole multiple of 60 before sending it. The sleep call does
 * the same to its sleep and wake times. Each request uses the group id from UserInfoManager, a
 * current-time stamp, and an inline subscriber that shows a progress dialog, calls the view for
 * status 1 and passes failures to notifySaveOperateError. The view is used through getUI() in
 * every callback.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MenuNightPresenter {

    /**
     * The view that gets every callback. It is set once in the constructor.
     */
    private MenuNightUI MenuNightUI;
    private Activity mActivity;

    public MenuNightUI getUI() {
        return MenuNightUI;
    }

    public MenuNightPresenter(Activity activity, MenuNightUI MenuNightUI) {
        this.mActivity = activity;
        this.MenuNightUI = MenuNightUI;
    }

    // 保存夜奶
    public void saveUserOperate(final String babyId, final int operType, final List recordTypeInfo,
            final String recordDate, final long beginTime, final String noteRemark) {
        // 过滤秒的时间值
        long newBeginTime = beginTime / 60 * 60;

        // The truncation above works by integer division followed by multiplication, so 3725
        // becomes 62 and then 3720. A negative value truncates toward zero. The parameters are
        // final because the subscriber captures them.
        String groupId = UserInfoManager.getInstance().getPickSleepGroupId();
        // 批量保存
        AppApiNetwork.getInstance().saveUserOperate(babyId, operType, recordTypeInfo, null,
                TimeTool.getCurrentTimeMillis(), recordDate, newBeginTime, 0L, groupId,
                "", "", noteRemark, new BaseSubscriber<BaseResponse>() {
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
                        // The dialog is closed after the view is notified, the reverse of the
                        // other presenters. Success passes the caller's original untruncated
                        // beginTime, not newBeginTime, along with the other inputs, so the view
                        // gets back exactly what it sent.
                        if (response != null) {
                            if (response.getStatus() == 1) {
                                getUI().notifySaveNightSueecss(babyId, operType, recordTypeInfo, recordDate, beginTime, noteRemark);
                            } else {
                                getUI().notifySaveOperateError(response.getMsg());
                            }
                        }
                        getUI().dismissProgressDialog();
                    }
                });
    }

    // 编辑保存夜奶
    public void modifyUserOperate(String id, String babyId, List recordTypeInfo, String recordDate, long beginTime, String noteRemark) {
        // 过滤秒的时间值
        long newBeginTime = beginTime / 60 * 60;

        // Edit always sends the NIGHT type, whereas saveUserOperate takes operType from the
        // caller.
        String groupId = UserInfoManager.getInstance().getPickSleepGroupId();
        // 夜奶记录
        AppApiNetwork.getInstance().modifyUserOperate(id, babyId, OperateTypeEnum.NIGHT.type, recordTypeInfo,
                null, TimeTool.getCurrentTimeMillis(), recordDate, newBeginTime, 0L, groupId, "", "", noteRemark, new BaseSubscriber<BaseResponse>() {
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
                        if (response != null) {
                            if (response.getStatus() == 1) {
                                getUI().notifySaveOperateSuccess();
                            } else {
                                getUI().notifySaveOperateError(response.getMsg());
                            }

                        }
                        getUI().dismissProgressDialog();
                    }
                });
    }

    // 保存 补录 - 夜奶
    public void saveRepairOperate(String babyId, List recordTypeInfo, String recordDate, long beginTime, String noteRemark) {
        // 过滤秒的时间值
        long newBeginTime = beginTime / 60 * 60;

        // Back-fill works like edit, with the fixed NIGHT type and the truncated begin time, but
        // creates a new record instead of taking an id.
        String groupId = UserInfoManager.getInstance().getPickSleepGroupId();
        // 夜奶记录
        AppApiNetwork.getInstance().saveRepairOperate(babyId, OperateTypeEnum.NIGHT.type, recordTypeInfo,
                null, TimeTool.getCurrentTimeMillis(), recordDate, newBeginTime, 0L, groupId,
                "", "", noteRemark, new BaseSubscriber<BaseResponse>() {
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
                        if (response != null) {
                            if (response.getStatus() == 1) {
                                getUI().notifySaveOperateSuccess();
                            } else {
                                getUI().notifySaveOperateError(response.getMsg());
                            }

                        }
                        getUI().dismissProgressDialog();
                    }
                });
    }

    /**
     * Saves a sleep record using the SLEEP type. It is the only call here that sends a real end
     * time. dayNightType goes in the slot the night-feed calls leave as an empty string. An empty
     * or null babyId returns before any request is made.
     */
    public void saveUserSleepOperate(String babyId, List recordTypeInfo, String recordDate, long sleepTime, long wakeTime, String dayNightType, String noteRemark) {
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        String groupId = UserInfoManager.getInstance().getPickSleepGroupId();

        // 去掉秒，按整分钟保存
        sleepTime = sleepTime / 60 * 60;
        // Both times are truncated the same way: 7259 becomes 120 and then 7200.
        wakeTime = wakeTime / 60 * 60;

        // 保存睡眠记录
        AppApiNetwork.getInstance().saveUserOperate(babyId, OperateTypeEnum.SLEEP.type, recordTypeInfo,
                null, TimeTool.getCurrentTimeMillis(), recordDate, sleepTime, wakeTime, groupId, dayNightType,
                "", noteRemark, new BaseSubscriber<BaseResponse>() {
                    // Unlike the other methods here, a transport error is passed to the view as
                    // the throwable's message rather than only closing the dialog.
                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                        if (getUI() != null) {
                            getUI().notifySaveOperateError(e.getMessage());
                        }
                    }

                    @Override
                    public void start(Disposable disposable) {
                        getUI().showProgressDialog(3000);
                    }

                    @Override
                    public void call(BaseResponse response) {
                        getUI().dismissProgressDialog();
                        // A null response closes the dialog and gives the view no result callback.
                        if (getUI() != null && response != null) {
                            if (response.getStatus() == 1) {
                                getUI().notifySaveOperateSuccess();
                            } else {
                                getUI().notifySaveOperateError(response.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * notifySaveNightSueecss is called only by saveUserOperate. The other save paths report
     * through notifySaveOperateSuccess.
     */
    public interface MenuNightUI extends BaseUI {

        void notifySaveOperateSuccess();

        void notifySaveOperateError(String message);

        void notifySaveNightSueecss(String babyId, int operType, List recordTypeInfo, String recordDate, long beginTime, String noteRemark);
    }
}
