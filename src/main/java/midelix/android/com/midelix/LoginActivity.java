/*
 * Logs the user in through WeChat authorization and the app's login endpoint. The button requests
 * storage permissions, then weChatLogin authorizes with AuthorizeSDK and passes the result to
 * OPenId. The returned profile JSON is saved as WxUserInfo, and its openid goes to login. A status
 * 1 reply reaches onLoginSuccess, which sets the JPush alias, persists the user, routes new users
 * to PerfectInfoActivity, otherwise posts home-update events and refreshes user info, and then
 * finishes. A JShare AuthListener is also defined; the shown code reaches it only through
 * removeAuthorize.
 */
package midelix.android.com.midelix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.android.utils.Logger;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.tbruyelle.rxpermissions.RxPermissions;

import ezy.sdk3rd.social.AuthorizeSDK;
import ezy.sdk3rd.social.sdk.OnCallback;

import midelix.android.com.midelix.Bean.HomeTimeUpdateBean;
import midelix.android.com.midelix.Bean.HomeUpdateBean;
import midelix.android.com.midelix.Bean.NewUser;
import midelix.android.com.midelix.Bean.UserInfoBean;
import midelix.android.com.midelix.Bean.WxUserInfo;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.OPenId;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked deprecated. The activity finishes itself after a successful login, and the back key sends
 * the task to the background instead of closing it.
 */
@Deprecated
public class LoginActivity extends AppCompatActivity {

    /**
     * Only removeAuthorize reads this list, and it takes the entry at index 0.
     */
    private ArrayList<String> dataList;
    private String url;
    private Button login_bt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Installs DefaultCallback labelled "auth", which logs and toasts each authorization
        // stage.
        AuthorizeSDK.setDefaultCallback(new DefaultCallback("auth"));

        // The permission result is ignored here; the same request is repeated when the button is
        // pressed.
        registerPermissions();
        init();
        initView();
    }

    private void registerPermissions() {
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE).subscribe(aBoolean -> {
        });
    }

    private void initView() {
        login_bt = findViewById(R.id.login_bt);
        login_bt.setOnClickListener(view -> {
            RxPermissions rxPermissions = RxPermissions.getInstance(this);
            // The subscriber ignores the granted flag, so weChatLogin runs whether or not the
            // permissions were granted.
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                weChatLogin();
            });

        });
    }

    private void weChatLogin() {
        // Authorizes against the "weixin" platform, and the success result string is handed on to
        // OPenId unchanged.
        AuthorizeSDK.authorize(LoginActivity.this, "weixin", new OnCallback<String>() {

            @Override
            public void onStarted(Activity activity) {
            }

            @Override
            public void onCompleted(Activity activity) {
            }

            @Override
            public void onSucceed(Activity activity, String result) {

                //获取微信openid接口
                OPenId oPenId = new OPenId();
                // OkHttp delivers these callbacks on a background thread, not on the UI thread.
                oPenId.getOpendId(result, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure is only logged, so the user stays on this screen and gets no
                        // message.
                        Log.e("MainActivity", "onFailure: " );
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {

                        JSONObject jsonObject = null;
                        try {
                            // getString throws JSONException if openid is missing. In that case
                            // nothing is saved and login is skipped.
                            jsonObject = new JSONObject(response.body().string());
                            WxUserInfo wxUserInfo = new WxUserInfo();
                            // openid uses getString and is required. Every other field uses
                            // optString, which returns "" when the key is missing.
                            wxUserInfo.setOpenid(jsonObject.getString("openid"));
                            wxUserInfo.setNickname(jsonObject.optString("nickname"));
                            wxUserInfo.setCity(jsonObject.optString("city"));
                            wxUserInfo.setProvince(jsonObject.optString("province"));
                            wxUserInfo.setCountry(jsonObject.optString("country"));
                            wxUserInfo.setHeadimgurl(jsonObject.optString("headimgurl"));
                            wxUserInfo.setUnionid(jsonObject.optString("unionid"));
                            wxUserInfo.setSex(jsonObject.optString("sex"));

                            // The WeChat profile is saved before the app login request, so it
                            // stays stored even if that login later fails.
                            wxUserInfo.save();

                            login(jsonObject.getString("openid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            public void onFailed(Activity activity, int errorCode, String message) {
                Log.i("result","onFailed = "+message);
            }
        });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are consumed, and the whole task moves to the background instead of
        // this activity finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init()
    {

    }


    /**
     * Generic AuthorizeSDK callback that logs each stage with the given name and shows a toast;
     * failures also include the error code and message.
     */
    public static class DefaultCallback implements OnCallback {

        final String name;

        public DefaultCallback(String name) {
            this.name = name;
        }

        @Override
        public void onStarted(Activity activity) {
            Log.e("ezy", name + " started");
            Toast.makeText(activity, name + " started", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCompleted(Activity activity) {
            Log.e("ezy", name + " completed");
            Toast.makeText(activity, name + " completed", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSucceed(Activity activity, Object result) {
            Log.e("ezy", name + " succeed");
            Toast.makeText(activity, name + " succeed", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailed(Activity activity, int errorCode, String message) {
            Log.e("ezy", name + " failed [" + errorCode + "]" + message);
            Toast.makeText(activity, name + " failed [" + errorCode + "]" + message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles JShare results by action code: 1 logs token details, 8 reads profile fields, and 7
     * logs removal. None of them changes any state.
     */
    AuthListener mAuthListener = new AuthListener() {

        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo data) {

            Logger.dd("onComplete", "onComplete:" + platform + ",action:" + action + ",data:" + data);
            switch (action) {
                // Token, refresh token and openid are read from AccessTokenInfo, but only openid,
                // expiration and originData are logged.
                case 1: //授权

                    if(data instanceof AccessTokenInfo){
                        AccessTokenInfo response = (AccessTokenInfo)data;
                        String token = response.getToken();//token
                        long expiration = response.getExpiresIn();//token有效时间
                        String refresh_token = response.getRefeshToken();//refresh_token
                        String openid = response.getOpenid();//openid
                        String originData = response.getOriginData();
                        data.toString();

                        Logger.dd("onComplete", "openid:" + openid + ",expiration:" + expiration);
                        Logger.dd("onComplete", "originData:" + originData);
                    }
                    break;



                case 8: //获取个人信息
                    if (data instanceof UserInfo) {

                        UserInfo userInfo = (UserInfo) data;
                        String openid = userInfo.getOpenid();//openid
                        String name = userInfo.getName();//昵称
                        String icon = userInfo.getImageUrl();//头像地址
                        userInfo.getGender();//性别
                        String originData = data.getOriginData();
                        Logger.dd("onComplete", "originData:" + originData);

                        Log.i("获取个人信息成功","获取个人信息成功");
                    }
                    break;
                case 7: //移除授权

                    Log.i("ACTION_REMOVE","ACTION_REMOVE_AUTHORIZING");

                    break;
            }

        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            Log.i("onError","onError"+error.getMessage()+"    action  "+action);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Logger.dd("onCancel", "onCancel:" + platform + ",action:" + action);
            // message stays null for any action other than 1 or 8, and then it is logged as
            // "null".
            String message = null;
            switch (action) {
                case 1:
                    message = "取消授权";
                    break;
                case 8:
                    message = "取消获取个人信息";
                    break;
            }


            Log.i("onCancel","onCancel == "+message);
        }
    };

    //移除授权
    void removeAuthorize(){

        // Removes authorization for the platform named by the first entry of dataList, and results
        // are reported to mAuthListener.
        JShareInterface.removeAuthorize(dataList.get(0), mAuthListener);
    }

    // 登录接口
    private void login(String openId) {

        // The fastjson JSONObject and retrofit2 types are written with full names because
        // org.json.JSONObject and the okhttp3 Call and Response are already imported.
        ApiService.soap().login(openId).enqueue(new SOAPCallBack<com.alibaba.fastjson.JSONObject>(com.alibaba.fastjson.JSONObject.class) {
            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject, retrofit2.Response<ResponseBody> response) {
                // Status 0 does nothing, so a rejected login shows no message and leaves the
                // activity open.
                if (jsonObject.getInteger("status")==0){
                }else if (1==jsonObject.getInteger("status")){

                    Log.i("login   ===","jsonObject ===" + jsonObject.toJSONString());
                    UserInfoBean dataBean = JSON.parseObject(jsonObject.toString(), UserInfoBean.class);

                    onLoginSuccess(dataBean);


                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.i("login","errorMessage = "+msg);
            }

            @Override
            public void onComplete(retrofit2.Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });

    }

    private void onLoginSuccess(UserInfoBean infoBean) {
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

        //设置JPUSH ID
        int userId = infoBean.getUserId();

        // String.valueOf of an int is never empty, so the alias is set on every login; for
        // example, userId 0 becomes the alias "0".
        if (!TextUtils.isEmpty(String.valueOf(userId))) {
            JPushInterface.setAlias(LoginActivity.this.getApplicationContext(), 0, String.valueOf(userId));
        }

        // The copy saved locally keeps six fields, while UserInfoManager receives the full parsed
        // infoBean.
        UserInfoBean bean = new UserInfoBean();
        bean.setUserId(userId);
        bean.setNewUser(infoBean.isNewUser());
        bean.setInviteCode(infoBean.getInviteCode());
        bean.setToken(infoBean.getToken());
        bean.setIsPhone(infoBean.getIsPhone());
        bean.setRoleType(infoBean.getRoleType());
        bean.save();

        UserInfoManager manager = UserInfoManager.getInstance();
        manager.saveLoginUserInfo(infoBean);


        // New users go to PerfectInfoActivity. Existing users instead trigger home and time
        // updates, a user-info refresh and a NewUser event.
        if (infoBean.isNewUser()){

            startActivity(new Intent(LoginActivity.this, PerfectInfoActivity.class));

        }else{

            EventBus.getDefault().post(new HomeUpdateBean());
            EventBus.getDefault().post(new HomeTimeUpdateBean());
            //更新用户
            AppCommonPresenter.getInstance().updateUserInfo();

            EventBus.getDefault().post(new NewUser());

        }

        // Runs in both branches, so this activity always closes after a successful login.
        finish();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume and pause lifecycle to JPush, paired with the call in onPause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

}
