/*
 * Submits an evaluation type for an order, identified by its number, and reports the outcome. The
 * subscriber shows a progress dialog in start and dismisses it on any result or error. On status 1
 * it hands the server message to the UI's updateOrderEvaluateType; for any other status it shows
 * that message as a toast.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

public class MyOrderDetailsPresenter {
    private String TAG = "MyOrderDetailsPresenter";
    private Activity mActivity;
    private MyOrderDetailsUI myOrderDetailsUI;

    public MyOrderDetailsPresenter(Activity activity, MyOrderDetailsUI myOrderDetailsUI) {
        this.mActivity = activity;
        this.myOrderDetailsUI = myOrderDetailsUI;
    }



    public MyOrderDetailsUI getUI() {
        return myOrderDetailsUI;
    }


    /**
     * 提交评价
     *
     * @param orderNo
     * @param evaluateType
     */
    public void updateOrderEvaluateType(String orderNo, String evaluateType) {
        AppApiNetwork.getInstance().updateOrderEvaluateType(orderNo, evaluateType, new BaseSubscriber<BaseResponse>() {
            @Override
            public void call(BaseResponse response) {
                // Dismissed before the null check, so a null response closes the dialog and
                // returns with no notice.
                getUI().dismissProgressDialog();
                if (response == null) {
                    return;
                }
                if (response.getStatus() == 1) {
                    MyOrderDetailsPresenter.this.getUI().updateOrderEvaluateType(response.getMsg());
                } else {
                    ToastTool.shToast(response.getMsg());
                }
            }



            @Override
            public void error(Throwable e) {
                // A network error only closes the dialog, with no toast and no UI call.
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                // Called with no argument, unlike the calls in the other presenters, which pass a
                // number.
                getUI().showProgressDialog();
            }



        });
    }




    /**
     * The dialog methods called through getUI come from BaseUI.
     */
    public interface MyOrderDetailsUI extends BaseUI {
        void updateOrderEvaluateType(String msg);
        void notifySaveOperateError(String msg);


    }
}
