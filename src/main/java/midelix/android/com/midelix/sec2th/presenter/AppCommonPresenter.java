/*
 * Provides a lazily created shared instance and two static methods that fetch the user-center
 * record with an asynchronous Retrofit call and store it in UserInfoManager. The reply is parsed
 * as a JSONObject; when its status is 1 the whole object is converted to UserCenter and saved, and
 * then every callback event is passed on to the caller's optional SOAPCallBack.
 */
package midelix.android.com.midelix.sec2th.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import midelix.android.com.midelix.Bean.UserCenter;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * app公共的业务逻辑presenter
 */

public class AppCommonPresenter {
    /**
     * volatile lets threads doing the unlocked first check see an instance fully published by the
     * synchronized block.
     */
    private static volatile AppCommonPresenter instance = null;

    /**
     * @return instance
     */
    public static AppCommonPresenter getInstance() {
        if (instance == null) {
            synchronized (AppCommonPresenter.class) {
                if (instance == null) {
                    instance = new AppCommonPresenter();
                }
            }
        }
        return instance;
    }

    private AppCommonPresenter() {

    }

    public static void updateUserInfo() {
        // Passing null means the fetch only refreshes the stored user info and notifies no one.
        updateUserInfo(null);
    }

    public static void updateUserInfo(final SOAPCallBack callBack) {
        Call<ResponseBody> call = ApiService.soap().userCenter();
        call.enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object o, Response<ResponseBody> response) {
                JSONObject jsonObject = (JSONObject) o;
                if (jsonObject.getInteger("status") != 0 && 1 == jsonObject.getInteger("status")) {
                    UserCenter userCenter = JSON.parseObject(jsonObject.toString(), UserCenter.class);
                    UserInfoManager.getInstance().updateUserCenterInfo(userCenter);
                }
                // The caller's onSuccess runs for every reply, including ones whose status is not
                // 1 and were not saved.
                if (callBack != null) {
                    callBack.onSuccess(o, response);
                }
            }

            @Override
            public void onError(int i, String message) {
                if (callBack != null) {
                    callBack.onError(i, message);
                }
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
                if (callBack != null) {
                    callBack.onComplete(call);
                }
            }


        });
    }


}
