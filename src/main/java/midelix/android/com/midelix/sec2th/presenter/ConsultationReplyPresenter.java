/*
 * Handles a consultation-reply screen through the AppApiNetwork singleton. It looks up button
 * state for a baby and user, fetches the counselor's replies for an order, and submits the user's
 * feedback with a star level. Every request uses a BaseSubscriber whose start shows the progress
 * dialog and whose call and error hide it. Data with status 1 is passed to the ConsultationReplyUI
 * given to the constructor. Only the feedback submission reports failures through
 * notifySaveOperateError; the two queries just toast the server message when the status is not 1.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.ConsultationRecordStateBean;
import midelix.android.com.midelix.network.app.bean.ConsultationReplyBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ConsultationReplyPresenter {
    /**
     * Log tag used by every Log.e call in this class.
     */
    private String         TAG       = "ConsultationQuestionnairePresenter";
    private Activity activity = null;
    /**
     * The view that receives all results; the callbacks read it through getUI.
     */
    private ConsultationReplyUI ConsultationReplyUI;

    public ConsultationReplyPresenter(Activity activity, ConsultationReplyUI ConsultationReplyUI) {
        this.activity = activity;
        this.ConsultationReplyUI = ConsultationReplyUI;
    }


    public ConsultationReplyUI getUI() {
        return ConsultationReplyUI;
    }

    /**
     * Callbacks the reply screen implements; notifySaveOperateError and notifyUpdateCounselorTopic
     * belong to the feedback submission, the other two to the queries.
     */
    public interface ConsultationReplyUI extends BaseUI {
        void notifySaveOperateError(String msg);
        void notifyUpdateCounselorTopic();
        void notifyButtonStateSuccess(ConsultationRecordStateBean bean);
        void notifySelectCounselorTopic(List<ConsultationReplyBean> bean);
    }

    /**
     * 循回老师按钮状态记录查询
     *
     * @param babyId    宝宝ID
     * @param userId 用户Id
     */
    public void selectConsultMain(String babyId, String userId) {
        // Both ids must be non-empty: null or empty input returns before the request, so no dialog
        // or callback follows.
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        AppApiNetwork.getInstance().selectConsultMain(babyId, userId, new BaseSubscriber<BaseResponse<ConsultationRecordStateBean>>() {
            @Override
            public void call(BaseResponse<ConsultationRecordStateBean> uploadPictureBeanBaseResponse) {
                Log.e(TAG, "call: " + uploadPictureBeanBaseResponse.toString());
                getUI().dismissProgressDialog();

                if (uploadPictureBeanBaseResponse == null) {
                    return;
                }
                // Status 1 sends the button-state bean to notifyButtonStateSuccess; any other
                // status only toasts the server message.
                if (uploadPictureBeanBaseResponse.getStatus() == 1) {
                    Log.e(TAG, "获取到的按钮状态信息是: " + String.valueOf(uploadPictureBeanBaseResponse.getData()));
                    getUI().notifyButtonStateSuccess(uploadPictureBeanBaseResponse.getData());
                } else {
                    ToastTool.shToast(uploadPictureBeanBaseResponse.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }
        });
    }


    /**
     * 查询老师回复
     *
     * @param orderNo    订单号
     */
    public void selectCounselorTopic(String orderNo) {
        // Unlike selectConsultMain, orderNo is not checked, so a null or empty value is passed
        // straight to the network layer.
        AppApiNetwork.getInstance().selectCounselorTopic(orderNo, new BaseSubscriber<BaseResponse<List<ConsultationReplyBean>>>() {
            @Override
            public void call(BaseResponse<List<ConsultationReplyBean>> uploadPictureBeanBaseResponse) {
                getUI().dismissProgressDialog();

                if (uploadPictureBeanBaseResponse == null) {
                    return;
                }
                // On status 1 the reply list, possibly null or empty, goes to
                // notifySelectCounselorTopic; other statuses toast the message without a UI
                // callback.
                if (uploadPictureBeanBaseResponse.getStatus() == 1) {
                    Log.e(TAG, "call: " + String.valueOf(uploadPictureBeanBaseResponse.getData()));
                    getUI().notifySelectCounselorTopic(uploadPictureBeanBaseResponse.getData());
                } else {
                    ToastTool.shToast(uploadPictureBeanBaseResponse.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {
                // A failed request only dismisses the dialog; the screen gets no callback and the
                // user no message.
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }
        });
    }

    /**
     * 咨询反馈
     *
     * @param counselorTopicId    回复Id
     * @param text    反馈内容
     * @param starLevel    星级
     */
    public void updateCounselorTopic(String counselorTopicId, String text, String starLevel) {
        // The response carries no typed data: success and failure are told to the UI as such.
        AppApiNetwork.getInstance().updateCounselorTopic(counselorTopicId, text, starLevel, new BaseSubscriber<BaseResponse>() {
            @Override
            public void call(BaseResponse uploadPictureBeanBaseResponse) {
                getUI().dismissProgressDialog();

                if (uploadPictureBeanBaseResponse == null) {
                    return;
                }
                // Status 1 logs whatever untyped data came back and fires
                // notifyUpdateCounselorTopic with no arguments.
                if (uploadPictureBeanBaseResponse.getStatus() == 1) {
                    Log.e(TAG, "call: " + uploadPictureBeanBaseResponse.getData());
                    getUI().notifyUpdateCounselorTopic();
                } else {
                    // A rejected feedback is shown to the user as the server's toast message.
                    ToastTool.shToast(uploadPictureBeanBaseResponse.getMsg());
                    // The same server message is also given to notifySaveOperateError, so the
                    // screen learns of the rejection as well as the user.
                    getUI().notifySaveOperateError(uploadPictureBeanBaseResponse.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {
                getUI().dismissProgressDialog();
                // Concatenating with an empty string turns a null exception message into the text
                // "null" instead of a null argument; that text is both toasted and passed to
                // notifySaveOperateError.
                ToastTool.shToast("" + e.getMessage());
                getUI().notifySaveOperateError("" + e.getMessage());
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }
        });
    }


}
