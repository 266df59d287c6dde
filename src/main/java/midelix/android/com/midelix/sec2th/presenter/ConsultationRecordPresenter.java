/*
 * Drives a consultation-record screen by issuing three queries through the AppApiNetwork singleton
 * and handing each decoded result to the ConsultationRecordUI passed into the constructor. Each
 * query supplies a BaseSubscriber with start, call and error callbacks. The two id-based queries
 * show a progress dialog in start and dismiss it in call or error, while the image-list query
 * shows none. A response succeeds only when its status is 1, and its data then goes to one notify
 * method. Otherwise the id-based queries toast the server message and the image query stays
 * silent.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.CommodityInformationBean;
import midelix.android.com.midelix.network.app.bean.ConsultImgInfoBean;
import midelix.android.com.midelix.network.app.bean.ConsultationRecordStateBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ConsultationRecordPresenter {
    /**
     * Log tag for every Log.e call made from the callbacks below.
     */
    private String         TAG       = "ConsultationRecordPresenter";
    private Activity       mActivity = null;
    /**
     * The view that receives every result; the callbacks reach it through getUI rather than
     * reading the field directly.
     */
    private ConsultationRecordUI ConsultationRecordUI;

    public ConsultationRecordPresenter(Activity activity, ConsultationRecordUI ConsultationRecordUI) {
        this.mActivity = activity;
        this.ConsultationRecordUI = ConsultationRecordUI;
    }


    public ConsultationRecordUI getUI() {
        return ConsultationRecordUI;
    }

    /**
     * Callbacks the screen implements for each query result; the progress-dialog methods used
     * below come from BaseUI.
     */
    public interface ConsultationRecordUI extends BaseUI {
        void notifySaveOperateError(String msg);

        void notifyConsultImgList(List<ConsultImgInfoBean> consultImgInfoBeans);
        void notifyButtonStateSuccess(ConsultationRecordStateBean bean);
        void notifyConsultProduct(CommodityInformationBean bean);
    }


    /**
     * 循回老师按钮状态记录查询
     *
     * @param babyId    宝宝ID
     * @param userId 用户Id
     */
    public void selectConsultMain(String babyId, String userId) {
        // TextUtils.isEmpty treats null and empty alike, so either missing id returns before any
        // request: no dialog is shown and no UI callback fires.
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // The subscriber's start shows the dialog when the request begins, and both call and error
        // dismiss it, so each finished request closes the dialog it opened.
        AppApiNetwork.getInstance().selectConsultMain(babyId, userId, new BaseSubscriber<BaseResponse<ConsultationRecordStateBean>>() {
            @Override
            public void call(BaseResponse<ConsultationRecordStateBean> uploadPictureBeanBaseResponse) {
                Log.e(TAG, "call: " + uploadPictureBeanBaseResponse.toString());
                getUI().dismissProgressDialog();

                if (uploadPictureBeanBaseResponse == null) {
                    return;
                }
                // Status 1 is the success code: the data, which may itself be null, goes to
                // notifyButtonStateSuccess; any other status toasts the server's message and
                // leaves the UI without a callback.
                if (uploadPictureBeanBaseResponse.getStatus() == 1) {
                    Log.e(TAG, "获取到的按钮状态信息是: " + String.valueOf(uploadPictureBeanBaseResponse.getData()));
                    getUI().notifyButtonStateSuccess(uploadPictureBeanBaseResponse.getData());
                } else {
                    ToastTool.shToast(uploadPictureBeanBaseResponse.getMsg());
                }
            }

            @Override
            public void error(Throwable e) {
                // A network or parsing failure only hides the dialog, so the user sees no message
                // and the UI gets no callback.
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }
        });
    }


    /**
     * 就诊记录查询 —- 选定了产品答卷
     *
     * @param answerGrouping    评估问卷组ID
     * @param babyId 用宝宝ID
     */
    public void selectConsultProduct(String answerGrouping, String babyId) {
        // Same guard as selectConsultMain: a null or empty answerGrouping or babyId aborts before
        // the request and before any dialog appears.
        if (TextUtils.isEmpty(answerGrouping)) {
            return;
        }
        if (TextUtils.isEmpty(babyId)) {
            return;
        }

        AppApiNetwork.getInstance().selectConsultProduct(answerGrouping, babyId, new BaseSubscriber<BaseResponse<CommodityInformationBean>>() {
            @Override
            public void call(BaseResponse<CommodityInformationBean> uploadPictureBeanBaseResponse) {
                Log.e(TAG, "call: " + uploadPictureBeanBaseResponse.toString());
                getUI().dismissProgressDialog();

                if (uploadPictureBeanBaseResponse == null) {
                    return;
                }
                // On status 1 the CommodityInformationBean is handed to notifyConsultProduct;
                // otherwise only the server message is toasted.
                if (uploadPictureBeanBaseResponse.getStatus() == 1) {
                    Log.e(TAG, "提交获取到的数据是: " + String.valueOf(uploadPictureBeanBaseResponse.getData()));
                    getUI().notifyConsultProduct(uploadPictureBeanBaseResponse.getData());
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
     * 咨询记录拍照图片查询
     */
    public void getConsultImgList() {
        // Takes no arguments and runs quietly. start and error are empty, so no progress dialog
        // appears, and a failure or a status other than 1 leaves the UI with no callback.
        AppApiNetwork.getInstance().getConsultImgList(new BaseSubscriber<BaseResponse<List<ConsultImgInfoBean>>>() {
            @Override
            public void call(BaseResponse<List<ConsultImgInfoBean>> uploadPictureBeanBaseResponse) {
                if (uploadPictureBeanBaseResponse == null ) {
                    return;
                }
                if (uploadPictureBeanBaseResponse.getStatus() == 1) {
                    getUI().notifyConsultImgList(uploadPictureBeanBaseResponse.getData());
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


}
