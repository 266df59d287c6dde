/*
 * Adds a baby, adds one from the home flow, edits baby info and loads sleep group lists, sending
 * each request through the AppApiNetwork singleton. Results go to the MyAddBabyUI given at
 * construction. The add and edit methods hand the UI the server's message text rather than a
 * parsed status, and the two add methods pass the exception text on failure. The two sleep group
 * loaders feed the same notifySleepGroupList, one keyed by a baby id and one with no arguments.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.SleepGroupInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.MultipartBody;

public class MyAddBabyPresenter {
    /**
     * Log tag for the Log.e calls in the two add methods.
     */
    private String TAG = "MyAddPresenter";
    private Activity mActivity;
    private MyAddBabyUI myAddBabyUI;

    /**
     * 添加孩子
     */
    public MyAddBabyPresenter(Activity activity, MyAddBabyUI myAddBabyUI) {
        this.mActivity = activity;
        this.myAddBabyUI = myAddBabyUI;
    }

    public MyAddBabyUI getUI() {
        return myAddBabyUI;
    }


    public void addBaby(final String session, String fstName, MultipartBody.Part babyImg, String babyName, String age, String sex,
                        String localStatus, String foreignStatus, String sleepGroupId, String sleepGroupName) {
        AppApiNetwork.getInstance().addBaby(session, fstName, babyImg, babyName, age, sex, "0", foreignStatus, sleepGroupId, sleepGroupName, new BaseSubscriber<BaseResponse<String>>() {
            @Override
            public void start(Disposable d) {
                getUI().dismissProgressDialog();
            }

            @Override
            public void call(BaseResponse<String> baseResponse) {
                // The response message is forwarded without checking the status, so success and
                // failure reach the UI through the same method.
                getUI().dismissProgressDialog();
                myAddBabyUI.notifyAddBaby(baseResponse.getMsg());
                Log.e(TAG, "call: " + baseResponse);

            }

            @Override
            public void error(Throwable e) {
                getUI().dismissProgressDialog();
                // On a network error the exception's toString text goes to the same notifyAddBaby,
                // so the UI receives either server text or exception text.
                myAddBabyUI.notifyAddBaby(e.toString());
            }


        });
    }

    public void addHomeBaby(String session, String fstName, MultipartBody.Part babyImg, String babyName, String bodyStatus,
                            String localStatus, String foreignStatus, String sleepGroupId, String sleepGroupName) {
        AppApiNetwork.getInstance().addHomeBaby(session, fstName, babyImg, babyName, bodyStatus, "0", foreignStatus, sleepGroupId, sleepGroupName, new BaseSubscriber<BaseResponse<String>>() {
            @Override
            public void start(Disposable d) {
                getUI().dismissProgressDialog();
            }

            @Override
            public void call(BaseResponse<String> baseResponse) {
                // Logs the whole response before the UI is notified.
                Log.e(TAG, "首次添加宝宝信息结果: " + baseResponse);
                getUI().dismissProgressDialog();
                // Same pattern as addBaby, but routed to notifyHomeAddBaby; an error passes the
                // exception text there too.
                myAddBabyUI.notifyHomeAddBaby(baseResponse.getMsg());
            }

            @Override
            public void error(Throwable e) {
                getUI().dismissProgressDialog();
                myAddBabyUI.notifyHomeAddBaby(e.toString());

            }


        });
    }


    /**
     * 获取搭伴次数
     */
    public void getSleepGroup(final String babyId) {
        // A null or empty babyId returns before any request, and the UI gets no list.
        if(TextUtils.isEmpty(babyId)){
            return;
        }
        AppApiNetwork.getInstance().getSleepGroup(babyId, new BaseSubscriber<BaseResponse<List<SleepGroupInfoBean>>>() {
            @Override
            public void start(Disposable d) {

            }

            @Override
            public void call(BaseResponse<List<SleepGroupInfoBean>> response) {
                // A null response is dropped silently; otherwise the data is forwarded without
                // checking the status.
                if (response == null) {
                    return;
                }
                List<SleepGroupInfoBean> sleepGroupBeanList = response.getData();
                myAddBabyUI.notifySleepGroupList(sleepGroupBeanList);
            }

            @Override
            public void error(Throwable e) {

            }


        });
    }
    //获取搭伴次数(添加婴儿时调用)
    public void getAddSleepGroup(){
        // Same handling as getSleepGroup, but the request carries no baby id, so there is nothing
        // to check first.
        AppApiNetwork.getInstance().getAddSleepGroup(new BaseSubscriber<BaseResponse<List<SleepGroupInfoBean>>>() {
            @Override
            public void start(Disposable d) {

            }

            @Override
            public void call(BaseResponse<List<SleepGroupInfoBean>> response) {
                if (response == null) {
                    return;
                }
                List<SleepGroupInfoBean> sleepGroupBeanList = response.getData();
                myAddBabyUI.notifySleepGroupList(sleepGroupBeanList);
            }

            @Override
            public void error(Throwable e) {

            }


        });
    }

    /**
     * 修改宝宝信息（编辑）
     */
    public void updateBabyInfo(final String babyId,
                               String session,
                               final String fstName,
                               final MultipartBody.Part babyImg,
                               final String babyName,
                               final String age,
                               final String sex,
                               final String localStatus,
                               final String foreignStatus,
                               final String sleepGroupId,
                               final String sleepGroupName) {
          // No progress dialog is shown in start.
          AppApiNetwork.getInstance().updateBabyInfo(babyId, session, fstName, babyImg, babyName, age, sex, localStatus, foreignStatus, sleepGroupId, sleepGroupName, new BaseSubscriber<BaseResponse<String>>() {

                    @Override
                    public void start(Disposable d) {

                    }

                    @Override
                    public void call(BaseResponse<String> baseResponse) {
                        // The message goes to notifyAddBaby, the method addBaby also uses, so an
                        // edit and an add arrive through the same callback.
                        myAddBabyUI.dismissProgressDialog();
                        myAddBabyUI.notifyAddBaby(baseResponse.getMsg());
                        if (baseResponse.getStatus() == 0) {

                        } else {

                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        // Errors only dismiss the dialog; unlike addBaby, no message reaches the
                        // UI.
                        myAddBabyUI.dismissProgressDialog();

                    }
                });
    }


    /**
     * The dialog methods called through getUI and this field come from BaseUI.
     */
    public interface MyAddBabyUI extends BaseUI {
        void notifyAddBaby(String Msg);

        void notifyHomeAddBaby(String Msg);

        void notifySleepGroupList(List<SleepGroupInfoBean> sleepGroupInfoList);

        void notifySaveOperateError(String msg);
    }
}
