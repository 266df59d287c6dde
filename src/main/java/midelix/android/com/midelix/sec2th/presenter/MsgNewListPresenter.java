/*
 * Loads a page of messages for the current baby and marks the messages of one type as read,
 * reading the baby id from UserInfoManager on each call. The page result goes to MsgNewsListUI. A
 * successful read is announced by posting an EventBusCenter event on the default EventBus instead
 * of through the UI.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.MsgInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgNewListPresenter {
    private Activity mActivity;
    /**
     * Holds the message list view despite its name; getUI returns it.
     */
    private MsgNewsListUI MenuSleepUI;

    public MsgNewListPresenter.MsgNewsListUI getUI() {
        return MenuSleepUI;
    }

    public MsgNewListPresenter(Activity activity, MsgNewListPresenter.MsgNewsListUI menuSleepUI) {
        this.mActivity = activity;
        this.MenuSleepUI = menuSleepUI;
    }


    /**
     * 获取消息列表
     */
    public void getMsgList(String type,int pageNo) {
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        // Pages are fixed at 10 items; pageNo is passed through as given, with no range check.
        int pageSize = 10;
        AppApiNetwork.getInstance().getMsgList2(babyId, type,pageNo, pageSize, new BaseSubscriber<BaseResponse<List<MsgInfoBean>>>() {
            @Override
            public void call(BaseResponse<List<MsgInfoBean>> response) {
                // Dismissed before the null check, so a null response still closes the dialog and
                // then returns silently.
                getUI().dismissProgressDialog();
                if (response == null) {
                    return;
                }
                if (response.getStatus() == 1) {
                    MsgNewListPresenter.this.getUI().notifyMsgList(response.getData());
                } else {
                    ToastTool.shToast(response.getMsg());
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

    public void readMsgInfo(final String type){
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        // Runs with no progress dialog and ignores errors, so a failed read gives no feedback.
        AppApiNetwork.getInstance().readMsgInfo(babyId,type,new BaseSubscriber<BaseResponse<List<MsgInfoBean>>>() {
            @Override
            public void call(BaseResponse<List<MsgInfoBean>> response) {
                if (response == null) {
                    return;
                }
                if (response.getStatus() == 1) {
                    // Only status 1 posts the event; any other status does nothing.
                    EventBus.getDefault().post(new EventBusCenter(10000010));
                }
            }

            @Override
            public void error(Throwable e) {

            }

            @Override
            public void start(Disposable d) {

            }


        });

    }



    public interface MsgNewsListUI extends BaseUI {
        void notifyMsgList(List<MsgInfoBean> msgInfoBeanList);
    }
}
