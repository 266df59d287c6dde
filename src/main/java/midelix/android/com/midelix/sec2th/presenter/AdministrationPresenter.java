/*
 * Backs a screen that lists, finds, binds and removes babies for a user, sending each request
 * through the AppApiNetwork singleton and reporting to the view passed in at construction. All
 * four methods share one subscriber shape: start shows the view's progress dialog, error and call
 * both dismiss it, a null reply is dropped, status 1 routes to a method-specific view callback and
 * any other status shows the server message as a toast. The two queries deliver lists, while bind
 * and delete deliver only the server message; this presenter does not re-query any list after a
 * bind or delete.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.AdministrationBabyBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 宝宝操作 presenter
 */
public class AdministrationPresenter {
    private String TAG = "AdministrationPresenter";
    private Activity mActivity;
    private AdministrationUI administrationUI;

    public AdministrationPresenter(Activity mActivity, AdministrationUI mAdministrationUI) {
        this.mActivity = mActivity;
        this.administrationUI = mAdministrationUI;
    }

    /**
     * 视图接口
     */
    public interface AdministrationUI extends BaseUI {

        void notifySelectUserBabyList(List<AdministrationBabyBean> list);

        void notifySelectBabyPhone(List<AdministrationBabyBean> list);

        void notifyBindingUserBaby(String msg);

        void notifyDeleteUserBaby(String msg);

        void notifySaveOperateError(String msg);

    }

    public AdministrationUI getUI() {
        return administrationUI;
    }

    /**
     * 根据用户id查之前呼叫的宝宝
     */
    public void selectUserBabyList(String userId) {
        // The list from the reply goes to the view as the same reference, with no copying or
        // filtering; an empty list is still delivered.
        AppApiNetwork.getInstance().selectUserBabyList(userId, new BaseSubscriber<BaseResponse<List<AdministrationBabyBean>>>() {

            @Override
            public void error(Throwable t) {
                // Errors only close the dialog; no error text reaches the view.
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }

            @Override
            public void call(BaseResponse<List<AdministrationBabyBean>> response) {
                // Closing the dialog first means it is dismissed even for a null reply.
                getUI().dismissProgressDialog();
                if (response == null) {
                    return;
                }
                if (response.getStatus() == 1) {
                    Log.e(TAG, "call: " + response.getData());
                    getUI().notifySelectUserBabyList(response.getData());
                } else {
                    ToastTool.shToast(response.getMsg());
                }
            }
        });
    }

    /**
     * 根据手机号查询宝宝
     */
    public void selectBabyPhone(String phone) {
        // Same flow as the user-id query, but results go to notifySelectBabyPhone, so the view
        // receives the two result sets through separate callbacks.
        AppApiNetwork.getInstance().selectBabyPhone(phone, new BaseSubscriber<BaseResponse<List<AdministrationBabyBean>>>() {

            @Override
            public void error(Throwable t) {
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }

            @Override
            public void call(BaseResponse<List<AdministrationBabyBean>> response) {
                getUI().dismissProgressDialog();
                if (response == null) {
                    return;
                }
                if (response.getStatus() == 1) {
                    Log.e(TAG, "call手机号查询: " + response.getData());
                    getUI().notifySelectBabyPhone(response.getData());
                } else {
                    ToastTool.shToast(response.getMsg());
                }
            }
        });
    }


    /**
     * 根据宝宝id和用户id绑定宝宝和当前的咨询师
     */
    public void bindingUserBaby(String babyId, String userId) {
        // The subscriber uses a raw BaseResponse and only the message is read; on status 1 it goes
        // to notifyBindingUserBaby, otherwise it is shown as a toast.
        AppApiNetwork.getInstance().bindingUserBaby(babyId, userId, new BaseSubscriber<BaseResponse>() {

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
                getUI().dismissProgressDialog();
                if (response == null) {
                    return;
                }
                if (response.getStatus() == 1) {
                    Log.e(TAG, "call咨询师绑定宝宝是否成功: " + response.getMsg());
                    getUI().notifyBindingUserBaby(response.getMsg());
                } else {
                    ToastTool.shToast(response.getMsg());
                }
            }
        });
    }

    /**
     * 删除之前呼叫的宝宝
     */
    public void deleteUserBaby(String id, String userId) {
        // The id argument and userId are sent as given; on status 1 the server message goes to
        // notifyDeleteUserBaby.
        AppApiNetwork.getInstance().deleteUserBaby(id, userId, new BaseSubscriber<BaseResponse>() {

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

                getUI().dismissProgressDialog();
                if (response == null) {
                    return;
                }
                if (response.getStatus() == 1) {
                    Log.e(TAG, "call咨询师删除宝宝是否成功: " + response.getMsg());
                    // The view receives only the message; removing the row from any displayed list
                    // is left to the view.
                    getUI().notifyDeleteUserBaby(response.getMsg());


                } else {
                    ToastTool.shToast(response.getMsg());
                }
            }
        });
    }
}
