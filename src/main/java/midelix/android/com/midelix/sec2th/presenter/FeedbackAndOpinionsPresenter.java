/*
 * Loads one page of a baby's feedback-and-opinion entries through AppApiNetwork and hands the list
 * to the FeedbackAndOpinionsUI given at construction. The request's subscriber shows the progress
 * dialog on start and hides it on either result or error. A status of 1 forwards the list to
 * notifyFeedBackList, while any other status toasts the server message.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.FeedbackAndOpinionsBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 反馈和意见
 */

public class FeedbackAndOpinionsPresenter {
    private String         TAG       = "FeedbackAndOpinionsPresenter";
    private Activity mActivity = null;

    public FeedbackAndOpinionsPresenter(Activity activity, FeedbackAndOpinionsUI feedbackAndOpinionsUI) {
        this.mActivity = activity;
        this.feedbackAndOpinionsUI = feedbackAndOpinionsUI;
    }

    /**
     * Declared after the constructor but assigned there; getUI returns it to every callback.
     */
    private FeedbackAndOpinionsUI feedbackAndOpinionsUI;



    public FeedbackAndOpinionsUI getUI() {
        return feedbackAndOpinionsUI;
    }

    public interface FeedbackAndOpinionsUI extends BaseUI {
        void notifySaveOperateError(String msg);
        void notifyFeedBackList(List<FeedbackAndOpinionsBean> feedBackList);
    }

    /**
     * babyId, currentPage and maxResults are sent as given with no range check, so a zero or
     * negative page number or size reaches the server unchanged.
     */
    public void feedbackList(int babyId, int currentPage, int maxResults) {

        AppApiNetwork.getInstance().feedbackList(babyId, currentPage, maxResults, new BaseSubscriber<BaseResponse<List<FeedbackAndOpinionsBean>>>() {
            @Override
            public void call(BaseResponse<List<FeedbackAndOpinionsBean>> uploadPictureBeanBaseResponse) {
                Log.e(TAG, "call: " + uploadPictureBeanBaseResponse);
                getUI().dismissProgressDialog();

                if (uploadPictureBeanBaseResponse == null) {
                    return;
                }
                // Only status 1 reaches notifyFeedBackList; the list is passed on as received,
                // null included.
                if (uploadPictureBeanBaseResponse.getStatus() == 1) {
                    Log.e(TAG, "反馈和意见: " + String.valueOf(uploadPictureBeanBaseResponse.getData()));
                    getUI().notifyFeedBackList(uploadPictureBeanBaseResponse.getData());
                } else {
                    ToastTool.shToast(uploadPictureBeanBaseResponse.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {
                // A network failure only hides the dialog, with no toast and no UI callback.
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }
        });
    }

}
