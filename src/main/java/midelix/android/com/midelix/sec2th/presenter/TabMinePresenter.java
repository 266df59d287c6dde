package midelix.android.com.midelix.sec2th.presenter;

import com.alibaba.fastjson.JSONObject;

import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.SleepGroupInfoBean;
import midelix.android.com.midelix.network.app.bean.WxCodeInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class TabMinePresenter {
    private TabMineUI mTabMineUI;


    public TabMinePresenter(TabMineUI ui) {
        mTabMineUI = ui;
    }

    public TabMineUI getUI() {
        return mTabMineUI;
    }

    public void msgCenter() {
        ApiService.soap().msgCenter().enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> response) {
                // The cast and the unboxing of "status" assume a JSON body that has that key. Any
                // nonzero totalUnread counts as unread.
                JSONObject responseBeanModel = (JSONObject) bean;
                int status = responseBeanModel.getInteger("status");
                if (0 == status) {

                } else if (1 == responseBeanModel.getInteger("status")) {

                    int totalUnread = responseBeanModel.getInteger("totalUnread");
                    getUI().notifyMsgCenterSuccess(totalUnread == 0 ? false : true);

                } else if (-100 == responseBeanModel.getInteger("status")) {
                    if (responseBeanModel != null && responseBeanModel.getString("msg").length() > 0) {
                        String msg = responseBeanModel.getString("msg");
                        getUI().notifyMsgCenterError(msg);
                    }
                }
            }

            @Override
            public void onError(int code, String result) {
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    public void getSleepGroup(String babyId) {
        // Unlike the home tab, there is no empty-id guard, so an empty babyId is sent as is.
        AppApiNetwork.getInstance().getSleepGroup(babyId, new BaseSubscriber<BaseResponse<List<SleepGroupInfoBean>>>() {
            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }

            @Override
            public void call(BaseResponse<List<SleepGroupInfoBean>> response) {
                // The dialog is dismissed before the null check, so it closes even when there is
                // no response.
                getUI().dismissProgressDialog();
                if (response == null) {
                    return;
                }
                List<SleepGroupInfoBean> list = response.getData();
                getUI().notifySleepGroupList(list);
            }

            @Override
            public void error(Throwable e) {
                getUI().dismissProgressDialog();
            }
        });
    }


    public void getWxCode() {
        AppApiNetwork.getInstance().getWxCode(new BaseSubscriber<BaseResponse<WxCodeInfoBean>>() {
            @Override
            public void start(Disposable d) {

            }

            @Override
            public void call(BaseResponse<WxCodeInfoBean> response) {
                if (response == null) {
                    return;
                }
                int status = response.getStatus();
                if (1 == status) {
                    WxCodeInfoBean data = response.getData();
                    // A missing data object saves 0 and "" and so clears the stored QR image id
                    // and text. Non-1 statuses leave the stored values as they are.
                    long imgId = data == null ? 0 : data.getImgId();
                    String wxCode = data == null ? "" : data.getWxText();
                    UserInfoManager.getInstance().saveCustomerWxCode(wxCode);
                    UserInfoManager.getInstance().saveWxServiceQrImgId(imgId);
                }


            }

            @Override
            public void error(Throwable e) {

            }
        });

    }

    /**
     * Unlike HomeUI, this interface declares the progress dialog methods itself rather than taking
     * them from BaseUI.
     */
    public interface TabMineUI {
        void notifyMsgCenterSuccess(boolean isRead);

        void notifyMsgCenterError(String message);

        void showProgressDialog();

        void dismissProgressDialog();

        void notifySleepGroupList(List<SleepGroupInfoBean> groupInfos);
    }
}
