/*
 * Links a WeChat account to the phone number passed in the "cellPhone" extra and signs the user
 * in. Tapping either bind view starts WeChat authorization. Its result goes to OPenId, the reply's
 * profile fields are stored as a WxUserInfo, and the openid is sent with the phone number to the
 * SOAP login call. On status 1 the returned user is saved locally and the JPush alias is set to
 * the user id. The app then opens the add-baby screen for a new user or posts refresh events for a
 * returning one, and this screen closes. The back key only sends the app to the background.
 */
package midelix.android.com.midelix.sec2th;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;

import ezy.sdk3rd.social.AuthorizeSDK;
import ezy.sdk3rd.social.sdk.OnCallback;

import midelix.android.com.midelix.Bean.HomeTimeUpdateBean;
import midelix.android.com.midelix.Bean.HomeUpdateBean;
import midelix.android.com.midelix.Bean.NewUser;
import midelix.android.com.midelix.Bean.UserInfoBean;
import midelix.android.com.midelix.Bean.WxLoginResultResp;
import midelix.android.com.midelix.Bean.WxUserInfo;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.OPenId;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.sec2th.fragment.login.LoginAddBabyActivity;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;
import midelix.android.com.midelix.utils.UIHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 绑定微信
 */
public class BindWeChatActivity extends BaseActivity {

    /**
     * Stays empty when no extra is supplied, and that empty value is then sent to login.
     */
    private String mCellPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_we_chat);
        //拿到ImmersionBar，初始化
        ImmersionBar.with(this)
                .transparentStatusBar() //透明状态栏
                .statusBarDarkFont(true) // darkFont参数为true时，表示状态栏字体为深色，false则为浅色
                .init();  //必须调用方可应用以上所配置的参数

        initView();
        initData();
    }

    private void initView() {

        findViewById(R.id.tv_exist_app).setOnClickListener(v->{
            finish();
        });

        //绑定微信
        findViewById(R.id.tv_bind_wechat).setOnClickListener(v->{
            checkWxLogin();
        });

        // Tapping the whole row behaves the same as tapping the text inside it.
        findViewById(R.id.ll_bind_wechat).setOnClickListener(v->{
            checkWxLogin();
        });


    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // getString with a default keeps mCellPhone non-null even when the key is absent.
        if(bundle !=null && !bundle.isEmpty()){
            mCellPhone = bundle.getString("cellPhone", "");
        }
    }



    /**
     * 检测微信登录
     */
    private void checkWxLogin() {
        // Only forwards to weChatLogin; no other check runs first.
        weChatLogin();
    }


    /**
     * 微信登录
     */
    private void weChatLogin() {
        LogTool.d("##### WxLogin ------------------ 0");
        // 1. 微信登录
        AuthorizeSDK.authorize(this, "weixin", new OnCallback<String>() {
            @Override
            public void onStarted(Activity activity) {
                LogTool.e("##### WxLogin ------------------ 1");
            }

            @Override
            public void onCompleted(Activity activity) {
                LogTool.e("##### WxLogin ------------------ 2");
            }

            @Override
            public void onSucceed(Activity activity, String result) {
                // The authorization result string is passed unchanged to OPenId, whose reply
                // carries the WeChat profile fields read below.
                LogTool.e("##### WxLogin ------------------ 3");
                // 2. 通过授权结果获取OpenId
                new OPenId().getOpendId(result, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogTool.e("##### WxLogin ------------------ 4");
                        // A failed request is only logged. Nothing is shown to the user and login
                        // is not called.
                        Log.e("MainActivity", "onFailure: ");
                    }

                    @Override
                    public void onResponse(Call call, final Response response)  {
                        LogTool.e("##### WxLogin ------------------ 5");
                        try {
                            // The body is parsed and serialized back to a JSON string before being
                            // mapped onto WxLoginResultResp. An OkHttp body can be read only once,
                            // so it is captured in this single expression.
                            String json = JsonTool.toJSONString(JsonTool.parseObject(response.body().string()));
                            WxLoginResultResp wxLoginResultResp = JsonTool.parseObject(json, WxLoginResultResp.class);
                            LogTool.e("##### WxLogin ------------------ 6 json: " + JsonTool.toJSONString(wxLoginResultResp));

                            //授权失败
                            if (wxLoginResultResp == null) {
                                // Shown when the mapping yields no object. This is the only
                                // failure the user is told about; parse errors and other
                                // exceptions below are just logged.
                                ToastTool.shToast("微信授权登录失败!");
                                return;
                            }

                            // 3. 保存当前微信用户信息
                            //实例化微信用户信息
                            WxUserInfo wxUserInfo = new WxUserInfo();
                            wxUserInfo.setOpenid(wxLoginResultResp.getOpenid());
                            wxUserInfo.setNickname(wxLoginResultResp.getNickname());
                            wxUserInfo.setCity(wxLoginResultResp.getCity());
                            wxUserInfo.setProvince(wxLoginResultResp.getProvince());
                            wxUserInfo.setCountry(wxLoginResultResp.getCountry());
                            wxUserInfo.setHeadimgurl(wxLoginResultResp.getHeadimgurl());
                            wxUserInfo.setUnionid(wxLoginResultResp.getUnionid());
                            // Sex is turned into text by string concatenation, so 1 becomes "1".
                            wxUserInfo.setSex(wxLoginResultResp.getSex() + "");

                            //保存用户信息
                            wxUserInfo.save();
                            String openId = wxLoginResultResp.getOpenid();
                            LogTool.e("##### WxLogin ------------------ 8 openId: " + openId);
                            Log.e("微信登录成功", "onResponse: " + wxUserInfo.toString());
                            // The openid comes from the response object; wxUserInfo was filled
                            // with the same value above.
                            login(openId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogTool.e("##### WxLogin ------------------ 9");
                        }catch (Exception e) {
                            e.printStackTrace();
                            LogTool.e("#### 异常信息：" + e.getMessage());
                            LogTool.e("##### WxLogin ------------------ 9-1");
                        }
                    }
                });
            }

            @Override
            public void onFailed(Activity activity, int code, String message) {
                Log.i("####result", "onFailed = " + message);
                LogTool.e("##### WxLogin ------------------ 10");
            }
        });


    }

    /**
     * 微信登录1
     */
    private void login(String openId) {
        // Login type 1 is sent as the string "1", together with the openid and the phone number
        // taken from the intent.
        int type = 1;
        ApiService.soap().login(openId, mCellPhone, String.valueOf(type))
                .enqueue(new SOAPCallBack<Object>(JSONObject.class) {
                    @Override
                    public void onSuccess(Object bean, retrofit2.Response<ResponseBody> response) {
                        JSONObject jsonObject = (JSONObject) bean;
                        int status = jsonObject.getInteger("status");
                        String msg = jsonObject.getString("msg");
                        // Status 0 shows the server message, status 1 maps the whole JSON object
                        // onto UserInfoBean, and any other status does nothing.
                        if (status == 0) {
                            ToastTool.shToast(msg);
                        } else if (1 == status) {
                            Log.e("####wxlogin   ===", "login status === " + status);
                            UserInfoBean userInfoBean = JSON.parseObject(jsonObject.toString(), UserInfoBean.class);
                            //登录回调
                            onLoginSuccess(userInfoBean);
                        }

                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        // Errors are only logged, and the screen stays open so the user can tap
                        // bind again.
                        Log.e("####wxlogin", "errorMessage = " + errorMessage);
                    }

                    @Override
                    public void onComplete(retrofit2.Call<ResponseBody> call) {
                        super.onComplete(call);
                    }
                });
    }

    /**
     * 登录回调
     */
    private void onLoginSuccess(final UserInfoBean userInfoBean) {
        // The toast shows at once. The saving and navigation below run as a task posted to
        // UIHandler, and finish() at the end of this method does not wait for it.
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

        //本地保存用户信息
        UIHandler.getInstance().post(() -> {
            // Only the user id, new-user flag, invite code, token, role type and phone flag are
            // copied into this separately saved record. The full bean goes to UserInfoManager.
            UserInfoBean newUserInfoBean = new UserInfoBean();
            newUserInfoBean.setUserId(userInfoBean.getUserId());
            if (!TextUtils.isEmpty(String.valueOf(userInfoBean.getUserId()))) {
                // The alias is the user id as a string, so id 42 becomes "42", sent with sequence
                // 0.
                JPushInterface.setAlias(getApplicationContext(), 0, String.valueOf(userInfoBean.getUserId()));
            }
            newUserInfoBean.setNewUser(userInfoBean.isNewUser());
            newUserInfoBean.setInviteCode(userInfoBean.getInviteCode());
            newUserInfoBean.setToken(userInfoBean.getToken());
            newUserInfoBean.setRoleType(userInfoBean.getRoleType());
            newUserInfoBean.setIsPhone(userInfoBean.getIsPhone());
            newUserInfoBean.save();
            // 保存用户信息
            UserInfoManager.getInstance().saveLoginUserInfo(userInfoBean);

            // A new user is sent to LoginAddBabyActivity with the id as a string extra. A
            // returning user instead triggers home and user refreshes through EventBus and
            // AppCommonPresenter.
            if (userInfoBean.isNewUser()) {
                //到添加宝宝页
                Intent intent = new Intent(this, LoginAddBabyActivity.class);
                intent.putExtra("userId", String.valueOf(userInfoBean.getUserId()));
                startActivity(intent);
            } else {
                //更新宝宝
                EventBus.getDefault().post(new HomeUpdateBean());
                EventBus.getDefault().post(new HomeTimeUpdateBean());
                //更新用户
                AppCommonPresenter.getInstance();
                AppCommonPresenter.updateUserInfo();
                EventBus.getDefault().post(new NewUser());
            }
        });


        finish();
    }

    /**
     * 不允许按返回键返回，只有退出app一个选择
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Moving the task to the back leaves this screen in place
        // instead of finishing it, and returning true keeps the base class from handling the key.
        // Other keys fall through.
        if (keyCode == 4) {//监控/拦截/屏蔽返回键
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
