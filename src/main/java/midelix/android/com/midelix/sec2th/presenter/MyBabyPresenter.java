/*
 * Loads the list of all babies and deletes a baby by id through the AppApiNetwork singleton. Each
 * request shows a progress dialog in start and dismisses it on any result or error. A list result
 * reaches MyBabyPresenterUI only on status 1, while a delete passes the server message on whatever
 * the status.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MyBabyPresenter {
    private String TAG = "MyBabyPresenter";
    private Activity mActivity;
    private MyBabyPresenterUI myBabyPresenterUI;

    public MyBabyPresenter(Activity activity, MyBabyPresenterUI myBabyPresenterUI) {
        this.mActivity = activity;
        this.myBabyPresenterUI = myBabyPresenterUI;
    }
    public MyBabyPresenterUI getUI() {
        return myBabyPresenterUI;
    }

    /**
     * 获取所有宝宝列表
     */
    public void getAllBabyList() {
        AppApiNetwork.getInstance().getAllBabyList(new BaseSubscriber<BaseResponse<List<BabyInfoBean>>>() {
            @Override
            public void start(Disposable d) {

                getUI().showProgressDialog(5000);
            }

            @Override
            public void call(BaseResponse<List<BabyInfoBean>> baseResponse) {
                getUI().dismissProgressDialog();
                // Serializes the data to JSON just for the debug log; this runs before the status
                // check.
                LogTool.d("##### 我的宝宝列表： " + JsonTool.toJSONString(baseResponse.getData()));
                // Any other status leaves the UI with neither a list nor a message.
                if (baseResponse.getStatus() == 1) {
                    List<BabyInfoBean> babyInfoList = baseResponse.getData();
                    myBabyPresenterUI.notifySelectMyBabyList(babyInfoList);
                }


            }

            @Override
            public void error(Throwable e) {
                getUI().dismissProgressDialog();
            }


        });
    }

    /**
     * 删除宝宝
     *
     * @param babyId
     */
    public void deleteBaby(String babyId) {
        AppApiNetwork.getInstance().deleteBaby(babyId, new BaseSubscriber<BaseResponse>() {
            @Override
            public void start(Disposable d) {

                getUI().showProgressDialog(5000);
            }

            @Override
            public void call(BaseResponse baseResponse) {
                getUI().dismissProgressDialog();
                // Forwarded without a status check, so success and failure both arrive through
                // notifyDeleteBaby.
                getUI().notifyDeleteBaby(baseResponse.getMsg());

            }

            @Override
            public void error(Throwable e) {
                // An error only closes the dialog; notifyDeleteBaby is not called.
                getUI().dismissProgressDialog();
            }


        });
    }


    public interface MyBabyPresenterUI extends BaseUI {
        void notifySelectMyBabyList(List<BabyInfoBean> orderInfoList);

        void notifyDeleteBaby(String Msg);

        void notifySaveOperateError(String msg);
    }
}
