/*
 * Runs the login screen, offering phone number plus SMS code login and WeChat authorization login,
 * both ending in one success path that stores the user, sets JPush and Bugly ids and opens the
 * next screens. On creation it fetches agreement text for the protocol dialog; accepting that
 * dialog initializes third-party SDKs. The WeChat button and the JPush lifecycle calls act only
 * while UserProtocolTool reports the app as started. The get-code button starts a 60-second
 * countdown that the login paths later hand an onFinish call. WeChat login goes from AuthorizeSDK
 * through an OkHttp openid lookup to a server login with that openid, while phone login may
 * instead redirect to WeChat binding.
 */
package midelix.android.com.midelix.sec2th;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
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
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import ezy.sdk3rd.social.AuthorizeSDK;
import ezy.sdk3rd.social.WXSdkOpenManager;
import ezy.sdk3rd.social.platforms.weixin.WXAuthLoginCallbackImpl;
import ezy.sdk3rd.social.sdk.OnCallback;

import midelix.android.com.midelix.BaseApp;
import midelix.android.com.midelix.Bean.HomeTimeUpdateBean;
import midelix.android.com.midelix.Bean.HomeUpdateBean;
import midelix.android.com.midelix.Bean.NewUser;
import midelix.android.com.midelix.Bean.UserInfoBean;
import midelix.android.com.midelix.Bean.WxLoginResultResp;
import midelix.android.com.midelix.Bean.WxUserInfo;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.manager.ActivityStackManager;
import midelix.android.com.midelix.common.util.ContextTool;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.PermissionTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.OPenId;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.AgreementInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.fragment.login.LoginAddBabyActivity;
import midelix.android.com.midelix.sec2th.manager.BuglyCrashManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.manager.UserProtocolTool;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;
import midelix.android.com.midelix.utils.DownTimerTool;
import midelix.android.com.midelix.utils.ToastUtils;
import midelix.android.com.midelix.utils.UIHandler;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ActivityStackManager from onCreate until onDestroy; the back key moves the task
 * to the background instead of finishing this screen.
 */
public class LoginNewActivity extends AppCompatActivity {

    private Button btn_get_very_code, btn_submit;
    private EditText edt_mobile_input, edt_very_code_input;
    private TextView tv_service_notice;
    private TextView tv_service_notice_tips;
    private CheckBox cb_service_notice;
    private Button login_bt;
    private ArrayList<String> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        // Paired with the finishActivity call in onDestroy, so the stack manager holds this
        // instance only while it is alive.
        ActivityStackManager.getInstance().addActivity(this);

        // Registered before initView wires the WeChat button, so this default callback is in place
        // before any authorize call can be made.
        AuthorizeSDK.setDefaultCallback(new DefaultCallback("auth")); // 注册授权回调
        init();
        initView();
        // The agreement request is sent on every creation, but the dialog only appears if the
        // server returns at least one agreement.
        initProtocol();
    }



    private void initProtocol() {
        getProtocolList();
    }

    private void initView() {

        edt_mobile_input = findViewById(R.id.edt_mobile_input);
        edt_very_code_input = findViewById(R.id.edt_very_code_input);
        btn_get_very_code = findViewById(R.id.btn_get_very_code);
        btn_submit = findViewById(R.id.btn_submit);
        tv_service_notice_tips = findViewById(R.id.tv_service_notice_tips);

        tv_service_notice = findViewById(R.id.tv_service_notice);
        tv_service_notice.setText(UserProtocolTool.getProtocolSpannableBuilder(Color.parseColor("#A81313")));
        // Without LinkMovementMethod the clickable spans built by UserProtocolTool would show but
        // not respond to taps.
        tv_service_notice.setMovementMethod(LinkMovementMethod.getInstance());

        cb_service_notice = findViewById(R.id.cb_service_notice);
        // Checking the box hides the tip that submit shows; unchecking it does not bring the tip
        // back until submit is pressed again.
        cb_service_notice.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                tv_service_notice_tips.setVisibility(View.GONE);
            }
        });

        btn_get_very_code.setOnClickListener(view -> {
            Log.i("login_new", "------------ 获取验证码 ------------");
            String cellPhone = edt_mobile_input.getText().toString().trim();
            // Only emptiness is checked here, not the 11-character rule used by submit, so a short
            // number still triggers a code request.
            if (TextUtils.isEmpty(cellPhone)) {
                Toast.makeText(this, "手机号码错误！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                //发起倒计时
                getSmsCodeDownTimer.start();
                // The countdown is started before the request, so the button stays disabled for up
                // to 60 seconds whatever the server replies.
                sendMsg(cellPhone);
            }
        });

        btn_submit.setOnClickListener(view -> {
            Log.i("login_new", "------------ 登录 ------------");
            // The agreement box is tested before any field, so with it unchecked only the tip
            // shows, even when both fields are empty.
            if (!cb_service_notice.isChecked()) {
                tv_service_notice_tips.setVisibility(View.VISIBLE);
                return;
            }
            String cellPhone = edt_mobile_input.getText().toString().trim();
            String smsCode = edt_very_code_input.getText().toString().trim();
            // Checks run in order and stop at the first failure: "1380013800" has 10 characters
            // and gets the phone error, while a valid 11-digit number with code "12345" gets the
            // code error.
            if (TextUtils.isEmpty(cellPhone)) {
                Toast.makeText(this, "手机号码错误！", Toast.LENGTH_SHORT).show();
            } else if (cellPhone.length() != 11) {
                Toast.makeText(this, "手机号码错误！", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(smsCode)) {
                Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
            } else if (smsCode.length() != 6) {
                Toast.makeText(this, "验证码错误!", Toast.LENGTH_SHORT).show();
            } else {
                // Both values are trimmed, so spaces typed around the number or code do not count
                // toward the length checks.
                login(cellPhone, smsCode);
            }

        });

        login_bt = (Button) findViewById(R.id.login_bt);
        login_bt.setOnClickListener(view -> {
            // Goes through checkWxLogin, which does nothing unless the app is reported as started.
            checkWxLogin();
        });

    }


    private void getProtocolList() {

        // The "5" is passed to the agreement list request as is; the reply arrives in call or
        // error below.
        AppApiNetwork.getInstance().getAgreementList("5", new BaseSubscriber<BaseResponse<List<AgreementInfoBean>>>() {

            @Override
            public void start(Disposable d) {

            }

            @Override
            public void call(BaseResponse<List<AgreementInfoBean>> response) {
                // A null response, a status other than 1, a null or empty list, and any error all
                // end without a dialog.
                if (response == null) {
                    return;
                }
                if (response.getStatus() == 1) {

                    List<AgreementInfoBean> agreementInfoBeans = response.getData();

                    if (agreementInfoBeans != null && !agreementInfoBeans.isEmpty()) {
                        // Only the first agreement in the list is shown; any further entries are
                        // ignored.
                        AgreementInfoBean agreementInfoBean = agreementInfoBeans.get(0);

                        String protocolContent = agreementInfoBean.getAgreementText();

                        showProtocolDialog(protocolContent);
                    }

                }
            }

            @Override
            public void error(Throwable e) {

            }


        });
    }

    private void showProtocolDialog(String protocolContent) {
        // The lambda runs when UserProtocolTool invokes the listener from its dialog, not when the
        // dialog is first shown.
        UserProtocolTool.showProtocolDialog(this, protocolContent, v -> {
            // 一些初始化
            Context context = getApplicationContext();
            // initThirdSdk runs only when the application object is a BaseApp.
            if (context != null && context instanceof BaseApp) {
                ((BaseApp) context).initThirdSdk();
            }
            // Runs after the third-party SDK setup above, then posts the event so subscribers
            // learn the dialog was accepted.
            initSdkConfig();

            // The event id is posted as is; subscribers elsewhere decide what it means.
            EventBus.getDefault().post(new EventBusCenter(10000011));

        });
    }

    private void initSdkConfig() {
        // Skipped entirely until the app is reported as started, so no alias or crash user id is
        // set before that.
        if (UserProtocolTool.isAppHadStarted()) {
            String userId = UserInfoManager.getInstance().getUserId();
            // An empty stored user id means nobody is logged in yet, so only the registration id
            // is logged.
            if (!TextUtils.isEmpty(userId)) {
                BuglyCrashManager.getInstance().setUserId(userId);
                JPushInterface.setAlias(getApplicationContext(), 0, userId);
            }
            LogTool.d("#### [JPush] ---- RegistrationID: " + JPushInterface.getRegistrationID(this));
        }
    }


    /**
     * 检查微信登录
     */
    private void checkWxLogin() {
        // The permission result does not gate login: both the granted callback and the error
        // callback call weChatLogin.
        if (UserProtocolTool.isAppHadStarted()) {
            // 读写文件权限
            PermissionTool.requestStorePermissions(this, "微信授权登录需要本地数据存储权限，请授权相关权限。", aBoolean -> weChatLogin(), throwable -> weChatLogin());
        }
    }

    /**
     * 登录微信
     */
    private void wxLogin() {
        LogTool.d("##### WxLogin ------------------ 0");
        WXSdkOpenManager.getInstance().login("", wxAuthLoginCallback);
    }

    /**
     * 微信登录
     */
    private void weChatLogin() {

        LogTool.d("##### WxLogin ------------------ 0");


        // Authorization result comes back through this callback; only onSucceed continues the
        // login, the other stages just log.
        AuthorizeSDK.authorize(this, "weixin", new OnCallback<String>() {
            @Override
            public void onStarted(Activity activity) {
                LogTool.d("##### WxLogin ------------------ 1");
            }

            @Override
            public void onCompleted(Activity activity) {
                LogTool.d("##### WxLogin ------------------ 2");
            }

            @Override
            public void onSucceed(Activity activity, String result) {

                LogTool.d("##### WxLogin ------------------ 3: " + result);

                // The string from onSucceed is sent to the openid lookup; its OkHttp callback runs
                // off the main thread, and a network failure only logs.
                new OPenId().getOpendId(result, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogTool.d("##### WxLogin ------------------ 4");
                        Log.e("MainActivity", "onFailure: ");
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        LogTool.d("##### WxLogin ------------------ 5");
                        try {
                            // The whole body is read once as a string; any failure here or in
                            // parsing lands in the catch blocks below.
                            String responseStr = response.body().string();
                            JSONObject returnJson = JsonTool.parseObject(responseStr);

                            // The parsed object is turned back into JSON text and parsed again
                            // into WxLoginResultResp to get typed getters.
                            WxLoginResultResp wxUserInfo = JsonTool.parseObject(JsonTool.toJSONString(returnJson), WxLoginResultResp.class);
                            LogTool.d("##### WxLogin ------------------ 6 json: " + JsonTool.toJSONString(wxUserInfo));
                            if (wxUserInfo != null) {
                                WxUserInfo userInfo = new WxUserInfo();
                                userInfo.setOpenid(wxUserInfo.getOpenid());
                                userInfo.setNickname(wxUserInfo.getNickname());
                                userInfo.setCity(wxUserInfo.getCity());
                                userInfo.setProvince(wxUserInfo.getProvince());
                                userInfo.setCountry(wxUserInfo.getCountry());
                                userInfo.setHeadimgurl(wxUserInfo.getHeadimgurl());
                                userInfo.setUnionid(wxUserInfo.getUnionid());
                                // Sex is stored as text by string concatenation, so a numeric 1 is
                                // saved as "1".
                                userInfo.setSex("" + wxUserInfo.getSex());
                                // The WeChat profile is saved locally before the server login, so
                                // it is stored even if that login later fails.
                                userInfo.save();

                                String openId = wxUserInfo.getOpenid();
                                LogTool.d("##### WxLogin ------------------ 8 openId: " + openId);

                                // Calls the one-argument login overload, which sends the openid
                                // together with whatever is in the phone field.
                                login(openId);
                            } else {
                                ToastTool.shToast("微信授权登录失败!");
                            }

                        } catch (JSONException e) {
                            // Parse errors and other exceptions are only logged; the user sees no
                            // message in either case.
                            e.printStackTrace();
                            LogTool.d("##### WxLogin ------------------ 9");
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogTool.d("#### 异常信息：" + e.getMessage());
                            LogTool.d("##### WxLogin ------------------ 9-1");
                        }
                    }
                });
            }

            @Override
            public void onFailed(Activity activity, int errCode, String message) {
                // A failed or cancelled authorization is only logged, with no toast for the user.
                Log.i("result", "onFailed = " + message);

                LogTool.d("##### WxLogin ------------------ 10");
            }


        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so the activity stays alive in the
                // background rather than being destroyed.
                moveTaskToBack(true);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 移除授权
    void removeAuthorize() {
        JShareInterface.removeAuthorize(dataList.get(0), mAuthListener);
    }


    /**
     * 回调为空。
     */
    TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
        }
    };

    /**
     * 授权回调
     */
    AuthListener mAuthListener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo data) {
            Logger.dd("onComplete", "onComplete:" + platform + ",action:" + action + ",data:" + data);
            // Only logs: action 1 with an AccessTokenInfo logs token details, action 8 with a
            // UserInfo logs profile details, action 7 logs a line; other actions and non-matching
            // data types do nothing.
            switch (action) {
                case 1: {
                    if (data instanceof AccessTokenInfo) {
                        AccessTokenInfo token = (AccessTokenInfo) data;
                        String accessToken = token.getToken();
                        long expiration = token.getExpiresIn();
                        String refresh_token = token.getRefeshToken();
                        String openId = token.getOpenid();
                        String originData = data.getOriginData();//用户原始信息
                        String responseInfo = data.toString();

                        Logger.dd("onComplete", "openid:" + openId + ",expiration:" + expiration);
                        Logger.dd("onComplete", "originData:" + originData);
                    }
                }
                break;
                case 7:
                    Log.i("ACTION_REMOVE", "ACTION_REMOVE_AUTHORIZING");
                    break;
                case 8: {
                    if (data instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) data;
                        String openId = userInfo.getOpenid();
                        String userName = userInfo.getName();
                        String userIcon = userInfo.getImageUrl();
                        int gender = userInfo.getGender();
                        String originData = data.getOriginData();//用户原始信息
                        String responseInfo = data.toString();

                        Logger.dd("onComplete", "openid:" + openId + ",name:" + userName + ",gender:" + gender + ",imageUrl:" + userIcon);
                        Logger.dd("onComplete", "originData:" + originData);
                        Log.i("获取个人信息成功", "获取个人信息成功");

                    }
                }
                break;
            }
        }

        @Override
        public void onError(Platform platform, int action, int errCode, Throwable error) {
            // Errors are only logged, with the action number for context.
            Log.i("onError", "onError" + error.getMessage() + "    action  " + action);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Logger.dd("onCancel", "onCancel:" + platform + ",action:" + action);
            String msg = null;
            // Actions other than 1 and 8 leave msg null, so the log shows "onCancel == null".
            switch (action) {
                case 1: {
                    msg = "取消授权";
                    break;
                }
                case 8: {
                    msg = "取消获取个人信息";
                    break;
                }
            }
            Log.i("onCancel", "onCancel == " + msg);
        }
    };


    /**
     * 默认授权回调
     */
    public static class DefaultCallback implements OnCallback {
        /**
         * Label used as a prefix in every log and toast, for example "auth" from onCreate.
         */
        final String name;

        public DefaultCallback(String name) {
            this.name = name;
        }

        @Override
        public void onStarted(Activity activity) {
            Log.e("ezy", name + " started");
            // Each stage shows a long toast as well as a log line, so every authorize call that
            // reports here is visible on screen.
            Toast.makeText(activity, name + " started", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCompleted(Activity activity) {
            Log.e("ezy", name + " completed");
            Toast.makeText(activity, name + " completed", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSucceed(Activity activity, Object response) {
            Log.e("ezy", name + " succeed");
            Toast.makeText(activity, name + " succeed", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailed(Activity activity, int errCode, String message) {
            Log.e("ezy", name + " failed [" + errCode + "]" + message);
            // The message reads like "auth failed [errCode]message", with the error code in
            // brackets.
            Toast.makeText(activity, name + " failed [" + errCode + "]" + message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Counts down 60,000 ms in 1,000 ms ticks; the field is built when the activity object is
     * created, before initView assigns the button, and only started from the button click.
     */
    private DownTimerTool getSmsCodeDownTimer = new DownTimerTool(60 * 1000, 1000, new DownTimerTool.Callback() {
        @Override
        public void callback(long finishTime) {
            btn_get_very_code.setEnabled(false);
            // finishTime is the remaining milliseconds, so 45,000 displays "45"; the button stays
            // disabled during every tick.
            btn_get_very_code.setText(String.valueOf(finishTime / 1000));
        }

        @Override
        public void finish() {
            // Re-enables the button and restores its label, whether reached by the timer running
            // out or by an explicit onFinish call.
            btn_get_very_code.setEnabled(true);
            btn_get_very_code.setText("获取验证码");
        }
    });


    /**
     * 初始化
     */
    private void init() {
    }



    /*
     * 手机微信登录
     *
     * */
    private void login(String openId) {

        // The phone field may be empty on this path, since WeChat login does not validate it; the
        // value goes to the server as typed.
        String cellPhone = edt_mobile_input.getText().toString().trim();

        // Sends the openid, the phone text and "1" as plain strings, unlike the phone overload,
        // which wraps its values in request bodies.
        ApiService
                .soap()
                .login(openId, cellPhone, "1")
                .enqueue(new SOAPCallBack<Object>(JSONObject.class) {

                    @Override
                    public void onSuccess(Object entity, retrofit2.Response<ResponseBody> response) {

                        JSONObject jsonObject = (JSONObject) entity;

                        // Status 0 shows the server message, 1 parses the whole reply into
                        // UserInfoBean and logs in; any other status does nothing.
                        int status = jsonObject.getInteger("status");
                        String msg = jsonObject.getString("msg");

                        if (status == 0) {
                            ToastUtils.showText(msg);
                        } else if (1 == status) {

                            Log.i("login   ===", "jsonObject ===" + jsonObject.toJSONString());

                            //解析数据

                            UserInfoBean userInfo = com.alibaba.fastjson.JSON.parseObject(jsonObject.toString(), UserInfoBean.class);

                            // An isPhone value of 0 opens phone binding once the login is saved
                            // (gotoMainPage), since binding needs the token.
                            onLoginSuccess(userInfo);


                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                        Log.i("login", "errorMessage = " + errorMessage);

                    }

                    @Override
                    public void onComplete(retrofit2.Call<ResponseBody> call) {
                        super.onComplete(call);

                        // The countdown gets its onFinish call once the request completes, so the
                        // code button is reset on this path too.
                        if (getSmsCodeDownTimer != null) {
                            getSmsCodeDownTimer.onFinish();
                        }
                    }
                });


    }


    /**
     * 登录手机
     *
     * @param cellPhone phone number
     * @param smsCode   sms code
     */
    private void login(final String cellPhone, String smsCode) {
        // Each value is wrapped with ApiService.toRequestBody; "2" is passed alongside the number
        // and code.
        ApiService
                .soap()
                .login(ApiService.toRequestBody(cellPhone), ApiService.toRequestBody(smsCode), ApiService.toRequestBody("2"))
                .enqueue(new SOAPCallBack<Object>(JSONObject.class) {
                    @Override
                    public void onSuccess(Object entity, retrofit2.Response<ResponseBody> response) {
                        JSONObject jsonObject = (JSONObject) entity;

                        // A reply without a status key shows a login failure toast and stops
                        // before the status is read.
                        if (!jsonObject.containsKey("status")) {
                            ToastUtils.showToast("登录失败!");
                            return;
                        }

                        int status = jsonObject.getInteger("status");
                        String msg = jsonObject.getString("msg");

                        // Status 0 shows the server message, 1 logs in, 8 redirects to WeChat
                        // binding; any other status does nothing.
                        if (status == 0) {
                            ToastTool.shToast(msg);
                        } else if (1 == status) {

                            Log.i("login   ===", "jsonObject ===" + jsonObject.toJSONString());

                            //解析数据

                            UserInfoBean userInfo = com.alibaba.fastjson.JSON.parseObject(jsonObject.toString(), UserInfoBean.class);

                            onLoginSuccess(userInfo);

                        } else if (8 == status) {
                            //需要绑定微信
                            Bundle bundle = new Bundle();
                            // The number is passed under the key "cellPhone" so the binding screen
                            // receives the number that was just verified.
                            bundle.putString("cellPhone",cellPhone);
                            Intent intent = new Intent(LoginNewActivity.this, BindWeChatActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // This screen finishes after starting the binding screen, so back from
                            // there does not return here.
                            LoginNewActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Log.i("login", "errorMessage = " + errorMessage);

                    }

                    @Override
                    public void onComplete(retrofit2.Call<ResponseBody> call) {
                        super.onComplete(call);
                    }
                });

    }

    /**
     * 发送短信验证码
     */
    private void sendMsg(String cellPhone) {
        // The reply's status picks the toast; an empty message falls back to a default text, and a
        // null reply or network error shows nothing.
        AppApiNetwork.getInstance().sendMsg(cellPhone, new BaseSubscriber<BaseResponse<String>>() {
            @Override
            public void start(Disposable d) {
            }

            @Override
            public void call(BaseResponse<String> jsonObject) {
                if (jsonObject == null) {
                    return;
                }

                String msg = jsonObject.getMsg();


                if (jsonObject.getStatus() == 0) {
                    ToastUtils.showText(TextUtils.isEmpty(msg) ? "获取验证码失败" : msg);
                } else if (1 == jsonObject.getStatus()) {
                    LogTool.d("jsonObject ===" + JsonTool.toJSONString(jsonObject));
                    ToastUtils.showText(TextUtils.isEmpty(msg) ? "发送验证码成功" : msg);
                }
            }

            @Override
            public void error(Throwable e) {
            }


        });

    }

    /**
     * 登录成功
     */
    private void onLoginSuccess( final UserInfoBean userInfo) {
        // The toast is shown at once, before the posted work below runs.
        Toast.makeText(this,"登录成功",Toast.LENGTH_SHORT).show();
        // Everything after the toast runs later through UIHandler's post rather than inside the
        // network callback.
        UIHandler.getInstance().post(() -> {

            // Resets the code button before leaving, in case the countdown is still running.
            if (getSmsCodeDownTimer != null) {
                getSmsCodeDownTimer.onFinish();
            }

            int userId = userInfo.getUserId();
            //设置ID
            if (!TextUtils.isEmpty(String.valueOf(userId))) {
                JPushInterface.setAlias(getApplicationContext(), 0, String.valueOf(userId));
            }

            BuglyCrashManager.getInstance().setUserId(String.valueOf(userId));

            // A fresh bean gets only six fields copied from the reply and is saved on its own,
            // separately from the full object stored below.
            UserInfoBean loginBean = new UserInfoBean();
            loginBean.setUserId(userId);
            loginBean.setNewUser(userInfo.isNewUser());
            loginBean.setInviteCode(userInfo.getInviteCode());
            loginBean.setToken(userInfo.getToken());
            loginBean.setRoleType(userInfo.getRoleType());
            loginBean.setIsPhone(userInfo.getIsPhone());
            loginBean.save();

            // Must run before gotoMainPage, which reads the user id and isPhone back from
            // UserInfoManager.
            UserInfoManager.getInstance().saveLoginUserInfo(userInfo);

            // 无论更新结果如何都进入主页
            AppCommonPresenter.getInstance().updateUserInfo(new SOAPCallBack<Object>(JSONObject.class) {
                // Success and error both route to the same next screen, so a failed profile update
                // never blocks leaving login.
                @Override
                public void onSuccess(Object entity, retrofit2.Response<ResponseBody> response) {
                    gotoMainPage(userInfo.isNewUser());
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    gotoMainPage(userInfo.isNewUser());
                }

            });
        });
    }

    final void gotoMainPage(boolean isNewUser) {
        // A new user gets only the add-baby screen started, which starts the main screen itself
        // once a baby is added.
        if (isNewUser) {
            //登录完跳转至添加孕期/宝宝
            Intent intent = new Intent(this, LoginAddBabyActivity.class);
            // The user id is read from UserInfoManager rather than the reply, relying on
            // saveLoginUserInfo having already stored it.
            intent.putExtra("userId", String.valueOf(UserInfoManager.getInstance().getLoginUserInfo().getUserId()));
            startActivity(intent);
        }

        // The three events are posted for every login, new user or not, before any further screen
        // opens.
        EventBus.getDefault().post(new HomeUpdateBean());

        EventBus.getDefault().post(new HomeTimeUpdateBean());
        EventBus.getDefault().post(new NewUser());

        Intent intent = new Intent(this, MainNewActivity.class);
        // A returning user goes to MainNewActivity; a new user only gets the add-baby screen
        // started above.
        if (!isNewUser) {
            startActivity(intent);
        }
        // Phone binding is started last, so it shows on top of the screen started above.
        if (UserInfoManager.getInstance().getLoginUserInfo().getIsPhone() == 0) {
            //需要绑定手机号
            startActivity(new Intent(this, BindingPhoneActivity.class));
        }
        // Finishes the login screen after every branch, so it is not left under the screens just
        // started.
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (UserProtocolTool.isAppHadStarted()) {
            // JPush lifecycle calls are skipped until the app is reported as started, matching the
            // gating in initSdkConfig.
            JPushInterface.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (UserProtocolTool.isAppHadStarted()) {
            JPushInterface.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after the activity is gone.
        if (getSmsCodeDownTimer != null) {
            getSmsCodeDownTimer.cancel();
        }
        // Removes this instance from ActivityStackManager, pairing the addActivity call in
        // onCreate.
        ActivityStackManager.getInstance().finishActivity(this);
    }

    /**
     * 微信登录回调
     */
    private WXAuthLoginCallbackImpl wxAuthLoginCallback = new WXAuthLoginCallbackImpl(this, new WXSdkOpenManager.OnWXAuthLoginCallback() {

        @Override
        public void onRequest(Activity activity, BaseReq baseReq) {

        }

        @Override
        public void onResponse(Activity activity, BaseResp baseResp) {
            LogTool.d("##### WxLogin   ------------- 0: " + JsonTool.toJSONString(baseResp));
            // A null response or an activity that fails ContextTool.checkActivity is dropped
            // before any toast is shown.
            if (baseResp == null) {
                return;
            }

            if (!ContextTool.checkActivity(activity)) {
                return;
            }

            // Cancel and deny each show their own toast; error codes not listed here fall through
            // the switch silently.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:     //用户取消授权
                    ToastTool.shToast("用户取消授权");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:     //用户拒绝权限
                    ToastTool.shToast("用户拒绝授权登录");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    if (baseResp instanceof SendAuth.Resp) {
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        String state = resp.state;
                    }
                    break;
            }
        }
    });
}
