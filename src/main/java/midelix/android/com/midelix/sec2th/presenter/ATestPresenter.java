/*
 * Stores the Activity and view interface handed to its constructor and returns that view from
 * getUI; it sends no requests and has no other behaviour.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;

import midelix.android.com.midelix.app.mvp.BaseUI;

public class ATestPresenter {
    private String TAG = "ConsultationQuestionnairePresenter";
    private Activity mActivity;
    private ConsultationQuestionnaireUI consultationQuestionnaireUI;

    public ATestPresenter(Activity mActivity, ConsultationQuestionnaireUI consultationQUI) {
        this.mActivity = mActivity;
        this.consultationQuestionnaireUI = consultationQUI;

    }

    /**
     * 视图接口
     */
    public interface ConsultationQuestionnaireUI extends BaseUI {
        /**
         * The screen that implements this contract also gets the BaseUI members, because the
         * interface extends it.
         */
        void notifyConsultationQuestionnaire();

        void notifySaveOperateError(String message);
    }

    public ConsultationQuestionnaireUI getUI() {
        return consultationQuestionnaireUI;
    }


}
