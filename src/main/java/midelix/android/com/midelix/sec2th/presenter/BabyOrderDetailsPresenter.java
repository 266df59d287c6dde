/*
 * Fetches one order's details by order number through the AppApiNetwork singleton and hands the
 * BabyOrderDetailsBean to the view given at construction. The subscriber shows the view's progress
 * dialog in start and dismisses it on error and on any reply. Status 1 sends the bean to
 * notifyBabyOrderDetails, other statuses show the server message as a toast, and a null reply is
 * ignored once the dialog closes.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.BabyOrderDetailsBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

public class BabyOrderDetailsPresenter {
    private String TAG = "BabyOrderDetailsPresenter";
    private Activity mActivity;
    private BabyOrderDetailsUI babyOrderDetailsUI;

    public BabyOrderDetailsPresenter(Activity mActivity, BabyOrderDetailsUI babyOrderDetails) {
        this.mActivity = mActivity;
        this.babyOrderDetailsUI = babyOrderDetails;
    }

    /**
     * 视图接口
     */
    public interface BabyOrderDetailsUI extends BaseUI {

        void notifyBabyOrderDetails(BabyOrderDetailsBean details);

        void notifySaveOperateError(String message);
    }

    public BabyOrderDetailsUI getUI() {
        return babyOrderDetailsUI;
    }

    //查询订单详细信息
    public void selectCounselorTopicOne(String orderNo) {
        // The order number is sent as given; this method does not check it for null or empty.
        AppApiNetwork.getInstance().selectCounselorTopicOne(orderNo, new BaseSubscriber<BaseResponse<BabyOrderDetailsBean>>() {

            @Override
            public void error(Throwable t) {
                // A failure only closes the dialog; the view gets no callback.
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }

            @Override
            public void call(BaseResponse<BabyOrderDetailsBean> response) {
                getUI().dismissProgressDialog();
                if (response == null) {

                    return;
                }
                if (response.getStatus() == 1) {
                    Log.e(TAG, "call: "+response.getData() );
                    getUI().notifyBabyOrderDetails(response.getData());
                } else {
                    ToastTool.shToast(response.getMsg());
                }

            }
        });


    }


}
