/*
 * Binds a phone number to the current account using an SMS code. The get-code button checks that
 * the number is non-empty, starts a 60-second countdown that disables the button, and requests the
 * SMS through AppApiNetwork. The submit button checks the number and code lengths and calls
 * bindPhone, which closes the screen on status 1. The countdown is cancelled in onDestroy.
 */
package midelix.android.com.midelix.sec2th;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.utils.DownTimerTool;

import io.reactivex.disposables.Disposable;

/**
 *
 * 绑定手机号
 */
public class BindingPhoneActivity extends BaseActivity {

    /**
     * These views are looked up in initView. The click listeners and countdown callbacks use them,
     * so initView must run in onCreate before any of those can fire.
     */
    private EditText edt_mobile_input;
    private EditText edt_very_code_input;
    private Button btn_get_very_code;
    private Button btn_submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        initView();
    }

    private void initView() {
        edt_mobile_input = findViewById(R.id.edt_mobile_input);
        edt_very_code_input = findViewById(R.id.edt_very_code_input);
        btn_get_very_code = findViewById(R.id.btn_get_very_code);
        btn_submit = findViewById(R.id.btn_submit);

        //获取验证码
        btn_get_very_code.setOnClickListener(v -> {
            Log.i("login_new", "------------ 获取验证码 ------------");


            // Only emptiness is checked here; the 11-character length rule is applied on submit.
            String phoneNumber = edt_mobile_input.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(this, "手机号码错误！", Toast.LENGTH_SHORT).show();//Toast显示内容
                return;
            }

            //验证码倒计时
            getSmsCodeDownTimer.start();

            // The countdown has already started, so the button stays disabled for the full minute
            // whatever sendMsg returns.
            sendMsg(phoneNumber);

        });


        //绑定手机号
        btn_submit.setOnClickListener(v -> {
            Log.i("login_new", "------------ 登录 ------------");

            // The number must be exactly 11 characters after trimming, so a 10-character entry is
            // rejected. The code must be exactly 6 characters, so "12345" fails.
            String s = edt_mobile_input.getText().toString().trim();
            String s1 = edt_very_code_input.getText().toString().trim();

            //参数校验
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(this, "手机号码错误！", Toast.LENGTH_SHORT).show();//Toast显示内容
                return;
            } else if (s.length() != 11) {
                Toast.makeText(this, "手机号码错误！", Toast.LENGTH_SHORT).show();//Toast显示内容
                return;
            }
            if (TextUtils.isEmpty(s1)) {
                Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();//Toast显示内容
                return;
            } else if (s1.length() != 6) {
                Toast.makeText(this, "验证码错误!", Toast.LENGTH_SHORT).show();//Toast显示内容
                return;
            }

            //绑定手机号
            bindPhone(s,s1);

        });

    }

    /**
     * 绑定手机号
     */
    private void bindPhone(String phoneNumber,String code) {

        AppApiNetwork.getInstance().bindingPhone(phoneNumber, code, new BaseSubscriber<BaseResponse<String>>() {
            @Override
            public void start(Disposable d) {
            }

            @Override
            public void call(BaseResponse<String> response) {
                // A null response ends without feedback, and so does any status other than 0 or 1.
                if(response == null){
                    return;
                }
                String msg = response.getMsg();
                if (response.getStatus() == 0) {
                    // An empty server message falls back to the default text.
                    ToastTool.shToast(TextUtils.isEmpty(msg) ? "绑定手机号失败" : msg);
                } else if (1 == response.getStatus()) {
                    LogTool.d("jsonObject ===" + JsonTool.toJSONString(response));
                    ToastTool.shToast(TextUtils.isEmpty(msg) ? "绑定手机号成功" : msg);

                    // 退出本页面
                    BindingPhoneActivity.this.finish();
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });
    }


    /**
     * 发送短信
     */
    private void sendMsg(String phoneNumber) {

        // Both outcomes are reported only as toasts, and the countdown keeps running either way.
        AppApiNetwork.getInstance().sendMsg(phoneNumber, new BaseSubscriber<BaseResponse<String>>() {
            @Override
            public void start(Disposable d) {
            }

            @Override
            public void call(BaseResponse<String> response) {
                if(response == null){
                    return;
                }
                String msg = response.getMsg();
                if (response.getStatus() == 0) {
                    ToastTool.shToast(TextUtils.isEmpty(msg) ? "获取验证码失败" : msg);
                } else if (1 == response.getStatus()) {
                    LogTool.d("jsonObject ===" + JsonTool.toJSONString(response));
                    ToastTool.shToast(TextUtils.isEmpty(msg) ? "获取验证码成功" : msg);
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });

    }


    /**
     * 获取验证码倒计时
     */
    private DownTimerTool getSmsCodeDownTimer = new DownTimerTool(60000, 1000, new DownTimerTool.Callback() {
        // The timer is created with the activity, before btn_get_very_code is assigned. Ticks
        // arrive every 1000 ms over 60000 ms, but only after start, which the button's own
        // listener calls, so the button exists by then.
        @Override
        public void callback(long millisUntilFinished) {
            btn_get_very_code.setEnabled(false);
            // Integer division truncates, so 59999 ms remaining shows "59".
            btn_get_very_code.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void finish() {
            btn_get_very_code.setEnabled(true);
            btn_get_very_code.setText("获取验证码");
        }
    });


    /**
     * activity销毁的时候，同时销毁手机验证码倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button of a destroyed activity.
        if(getSmsCodeDownTimer != null){
            getSmsCodeDownTimer.cancel();
        }
    }
}
