/*
 * Handles a consultation questionnaire screen: it queries the state of the consultation record
 * buttons, loads questionnaire questions in two ways and submits one answer, each through the
 * AppApiNetwork singleton. Every request shares one subscriber shape in which start shows the
 * view's progress dialog and error or call closes it; status 1 counts as success and other
 * statuses show the server message as a toast. Both question queries report through
 * notifyQuestionnaireInformation, while the submit reports success only to the log. A static
 * helper writes long messages to the log in chunks.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.ConsultationRecordStateBean;
import midelix.android.com.midelix.network.app.bean.QuestionnaireBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ConsultationQuestionnairePresenter {
    private String TAG = "ConsultationQuestionnairePresenter";
    private Activity mActivity;
    private ConsultationQuestionnaireUI consultationQuestionnaireUI;

    public ConsultationQuestionnairePresenter(Activity mActivity, ConsultationQuestionnaireUI consultationQUI) {
        this.mActivity = mActivity;
        this.consultationQuestionnaireUI = consultationQUI;

    }

    /**
     * 视图接口
     */
    public interface ConsultationQuestionnaireUI extends BaseUI {
        void notifyQuestionnaireInformation(List<QuestionnaireBean> list);

        void notifyButtonStateSuccess(ConsultationRecordStateBean consultationRecordStatuse);

        void notifySaveOperateError(String message);
    }

    public ConsultationQuestionnaireUI getUI() {
        return consultationQuestionnaireUI;
    }

    /**
     * 根据宝宝id和咨询用户id查询咨询记录按钮状态
     */
    public void selectConsultMain(String babyId, String counselorId) {
        // TextUtils.isEmpty treats null as empty, so a missing id on either side returns before
        // any request; no dialog appears and the view gets no callback.
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        if (TextUtils.isEmpty(counselorId)) {
            return;
        }
        AppApiNetwork.getInstance().selectConsultMain(babyId, counselorId, new BaseSubscriber<BaseResponse<ConsultationRecordStateBean>>() {

            @Override
            public void error(Throwable t) {
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }

            @Override
            public void call(BaseResponse<ConsultationRecordStateBean> response) {
                Log.e(TAG, "call: " + response.toString());
                getUI().dismissProgressDialog();
                if (response == null) {
                    return;
                }
                if (response.getStatus() == 1) {
                    Log.e(TAG, "获取到的按钮状态信息是: " + response.getData());
                    // The ConsultationRecordStateBean is passed as received; reading the button
                    // states from it is up to the view.
                    getUI().notifyButtonStateSuccess(response.getData());
                } else {
                    ToastTool.shToast(response.getMsg());

                }

            }

        });
    }

    //查询问卷问题标题

    /**
     * 根据babyId往服务器中获取问卷问题
     *
     * @param babyId
     */

    public void selectTopicLists(String babyId, String orderNo) {
        // orderNo is sent together with babyId; the resulting list goes to the same view callback
        // as selectTopicMoreList, so the view cannot tell from the callback which query produced
        // it.
        AppApiNetwork.getInstance().selectTopicLists(babyId, orderNo, new BaseSubscriber<BaseResponse<List<QuestionnaireBean>>>() {

            @Override
            public void error(Throwable t) {
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }

            @Override
            public void call(BaseResponse<List<QuestionnaireBean>> response) {
                Log.e(TAG, "call: 咨询问卷页面的数据" + response);
                getUI().dismissProgressDialog();
                if (response == null) {

                    return;
                }
                if (response.getStatus() == 1) {
                    getUI().notifyQuestionnaireInformation(response.getData());
                } else {
                    ToastTool.shToast(response.getMsg());

                }

            }

        });


    }

    /**
     * 问卷接口
     */
    public void selectTopicMoreList(String button2, String userId, String babyId, String answerGrouping) {
        // The four strings are forwarded in this order, button2 first, and the reply is handled
        // exactly as in selectTopicLists.
        AppApiNetwork.getInstance().selectTopicMoreList(button2, userId, babyId,
                answerGrouping, new BaseSubscriber<BaseResponse<List<QuestionnaireBean>>>() {

                    @Override
                    public void error(Throwable t) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable d) {
                        getUI().showProgressDialog();
                    }

                    @Override
                    public void call(BaseResponse<List<QuestionnaireBean>> response) {
                        Log.e(TAG, "call: 咨询说明" + response);
                        getUI().dismissProgressDialog();
                        if (response == null) {

                            return;
                        }

                        if (response.getStatus() == 1) {
                            getUI().notifyQuestionnaireInformation(response.getData());
                        } else {
                            ToastTool.shToast(response.getMsg());

                        }
                    }

                });
    }

    /**
     * 问卷调查 接口
     */
    public void updateTopicMore(String topicType, String remark, String modifyActionid, String modifyName,
                                String babyId, boolean triggerFlag, String multipleChoice, String grouping,
                                String answerRemark, String topicMoreId, String topicId, String remarkType,
                                String number, String answerStatus, String orderNo, String text, String createName,
                                String createTime, String headline, String answerGrouping, String topics,
                                String userId) {
        // All 22 arguments are passed positionally, 21 of them Strings, so their order must match
        // the AppApiNetwork method; two swapped String arguments would still compile and send
        // values under the wrong fields.
        AppApiNetwork.getInstance().updateTopicMore(topicType, remark, modifyActionid, modifyName, babyId, triggerFlag,
                multipleChoice, grouping, answerRemark, topicMoreId, topicId, remarkType, number, answerStatus,
                orderNo, text, createName, createTime, headline, answerGrouping, topics, userId, new BaseSubscriber<BaseResponse>() {

                    @Override
                    public void error(Throwable t) {
                        // This error path also logs the throwable before closing the dialog,
                        // unlike the other requests here.
                        Log.e(TAG, "error: " + t.toString());
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable d) {
                        getUI().showProgressDialog();
                    }

                    @Override
                    public void call(BaseResponse response) {
                        getUI().dismissProgressDialog();
                        if (response == null) {

                            return;
                        }
                        // Success only writes the message to the log; the view receives no
                        // callback, so it cannot react to a completed submission.
                        if (response.getStatus() == 1) {
                            Log.e(TAG, "测试提交问卷call: " + response.getMsg());

                        } else {
                            ToastTool.shToast(response.getMsg());
                        }
                    }

                });
    }

    // 按长度分段输出过长的日志
    public static void i(String tag, String msg) {
        // Each chunk is 2001 minus the tag length characters; a 3-character tag gives 1998. A
        // 4500-character message then logs two 1998-character chunks at info level and the last
        // 504 characters at error level. The tag must be shorter than 2001 characters for the
        // chunk length to stay positive.
        int maxMessageLength = 2000;
        int length = maxMessageLength + 1 - tag.length();
        // A message at or under the chunk length skips the loop and is logged once at error level.
        while (msg.length() > length) {
            Log.i(tag, msg.substring(0, length));
            msg = msg.substring(length);
        }
        Log.e(tag, msg);
    }
}
