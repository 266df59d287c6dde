/*
 * Sends two independent requests through the AppApiNetwork singleton, an image upload and a baby
 * feedback submission, and reports their outcomes to the view given at construction. Each
 * request's subscriber shows the view's progress dialog in start and dismisses it in both error
 * and call, so the dialog closes on either outcome. A reply with status 1 goes to a view callback,
 * any other status shows the server message as a toast, and a null reply ends the handling once
 * the dialog has closed.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.AddFileBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import okhttp3.MultipartBody;

public class AddFeedBackPresenter {
    private String TAG = "AddFeedBackPresenter";
    private Activity mActivity;
    private AddFeedBackUI addFeedBackUI;

    public AddFeedBackPresenter(Activity mActivity, AddFeedBackUI mAddFeedBackUI) {
        this.mActivity = mActivity;
        this.addFeedBackUI = mAddFeedBackUI;

    }

    /**
     * 视图接口
     */
    public interface AddFeedBackUI extends BaseUI {
        void notifyAddFile(AddFileBean addFileBean);

        void notifySaveOperateError(String message);

        void notifySubmitRecommendations(String message);

    }

    public AddFeedBackUI getUI() {
        return addFeedBackUI;
    }

    /**
     * 上传图片的方法
     */
    public void uploadings(MultipartBody.Part ing) {
        // On status 1 the AddFileBean carried by the reply is passed to notifyAddFile as received.
        AppApiNetwork.getInstance().uploadings(ing, new BaseSubscriber<BaseResponse<AddFileBean>>() {

            @Override
            public void error(Throwable t) {
                // A failure only closes the dialog; the view gets no message or callback.
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }

            @Override
            public void call(BaseResponse<AddFileBean> response) {
                // Dismissing before the null check keeps the dialog from staying open when the
                // reply is null.
                getUI().dismissProgressDialog();
                if (response == null) {
                    return;
                }
                if (response.getStatus() == 1) {
                    Log.e(TAG, "上传图片路径是: " + response.getData());
                    getUI().notifyAddFile(response.getData());
                } else {
                    ToastTool.shToast(response.getMsg());
                }
            }
        });

    }

    /**
     * 添加宝宝问题反馈
     */
    public void feedback(int babyId, int feedType, String feedContent, String picture) {
        // The subscriber uses a raw BaseResponse, so the reply data is only logged and the view
        // receives the server message instead.
        AppApiNetwork.getInstance().feedback(babyId, feedType, feedContent, picture, new BaseSubscriber<BaseResponse>() {

            @Override
            public void error(Throwable t) {
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }

            @Override
            public void call(BaseResponse response) {
                Log.e(TAG, "call: " + response);
                getUI().dismissProgressDialog();
                if (response == null) {
                    return;
                }

                if (response.getStatus() == 1) {
                    Log.e(TAG, "反馈和意见: " + response.getData());
                    getUI().notifySubmitRecommendations(response.getMsg());

                } else {
                    ToastTool.shToast(response.getMsg());
                }
            }

        });
    }
}
