/*
 * Runs a single purchase screen. It reads the product id, price and date from the launching intent
 * and lets the user choose WeChat Pay (type "1") or Alipay (type "2"). It then chains asynchronous
 * server calls: create an order, request a provider-specific unified order, and hand that answer
 * to PaymentSDK to open the payment app. After the SDK reports success, the server is asked to
 * confirm the payment. Only a confirmed status refreshes user info, posts a MyUpdateBean event and
 * closes the screen. The shared type and price fields carry the user's choice and amount across
 * these callbacks, so both must be set before pay() runs.
 */
package midelix.android.com.midelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;

import ezy.sdk3rd.social.PaymentSDK;
import ezy.sdk3rd.social.sdk.OnCallback;

import midelix.android.com.midelix.Bean.MyUpdateBean;
import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;
import midelix.android.com.midelix.utils.TimeUtils;
import midelix.android.com.midelix.utils.ToastUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class PayActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout item_pay_wx_rl;
    private RelativeLayout item_pay_ali_rl;
    private ImageView item_pay_wx_img;
    private ImageView item_pay_ali_img;
    private Button pay_bt;
    private String id;
    /**
     * Raw price string from the intent. Alipay receives it unchanged, while the WeChat path parses
     * it and converts it to whole cents.
     */
    private String price;
    private String date;
    private int hours;
    String hours1;
    String minute1;
    /**
     * Selects the payment path. pay() sends only "2" to Alipay, so any other value, including this
     * default, takes the WeChat path.
     */
    String type = "1";
    private TextView pay_time;
    private TextView pay_name;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay1);
        // The extras are read before initView() because initView() builds the order summary text
        // from price and date.
        id = getIntent().getStringExtra("id");
        price = getIntent().getStringExtra("price");
        date = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("type");
        // A missing "type" extra falls back to WeChat, so the later "2".equals(type) check never
        // sees null.
        if (type == null) {
            type = "1";
        }
        orderNo = getIntent().getStringExtra("orderNo");

        // initView() must run first, because initListener() attaches listeners to the views it
        // looks up; the reverse order would call setOnClickListener on null fields.
        initView();
        initListener();
    }

    private void initListener() {
        item_pay_wx_rl.setOnClickListener(this);
        item_pay_ali_rl.setOnClickListener(this);
        pay_bt.setOnClickListener(this);
    }

    private void initView() {
        item_pay_wx_rl = findViewById(R.id.item_pay_wx_rl);
        pay_name = findViewById(R.id.pay_name);
        findViewById(R.id.img_back).setOnClickListener(view -> finish());
        pay_time = findViewById(R.id.pay_time);
        // A second view, item_pay_wx, also selects WeChat. It repeats the onClick branch: it sets
        // type to "1" and swaps the two check icons.
        findViewById(R.id.item_pay_wx).setOnClickListener(view -> {
            type = "1";
            item_pay_ali_img.setBackgroundResource(R.mipmap.icon_check_not_select);
            item_pay_wx_img.setBackgroundResource(R.mipmap.icon_check_select);
        });

        item_pay_ali_rl = findViewById(R.id.item_pay_ali_rl);
        item_pay_ali_img = findViewById(R.id.item_pay_ali_img);
        pay_bt = findViewById(R.id.pay_bt);
        item_pay_wx_img = findViewById(R.id.item_pay_wx_img);
        item_pay_wx_img.setEnabled(false);
        item_pay_ali_img.setEnabled(false);
        // The summary is written only when both extras are present; otherwise the layout's own
        // text stays in pay_time.
        if (price != null && date != null) {
            pay_time.setText("您的订单为" + date + " " + price + " 元");
        }

        // Registers the SDK-wide default callback under the label "payment". The pay calls below
        // pass their own per-call callbacks as well.
        PaymentSDK.setDefaultCallback(new DefaultCallback("payment"));
        LitePal.findAll(UserBean.class);
    }

    @Override
    public void onClick(View view) {
        // Selecting a row writes type and swaps the icons so exactly one method appears checked.
        // Only the pay button starts any network work.
        switch (view.getId()) {
            case R.id.item_pay_wx_rl:
                type = "1";
                item_pay_ali_img.setBackgroundResource(R.mipmap.icon_check_not_select);
                item_pay_wx_img.setBackgroundResource(R.mipmap.icon_check_select);
                break;
            case R.id.item_pay_ali_rl:
                type = "2";
                item_pay_wx_img.setBackgroundResource(R.mipmap.icon_check_not_select);
                item_pay_ali_img.setBackgroundResource(R.mipmap.icon_check_select);
                break;

            case R.id.item_pay_wx_img:
                type = "1";
                item_pay_ali_img.setBackgroundResource(R.mipmap.icon_check_not_select);
                item_pay_wx_img.setBackgroundResource(R.mipmap.icon_check_select);
                break;

            // The button calls pay() directly, with no duplicate-purchase check beforehand.
            case R.id.pay_bt:
                pay();
                break;
        }
    }

    /**
     * Asks the user whether to continue. The positive button dismisses the dialog and runs pay()
     * again; the negative button closes the whole screen.
     */
    private void showNormalDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(text);
        builder.setPositiveButton("继续购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                pay();
            }
        });

        builder.setNegativeButton("重新选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

                dialog.dismiss();
            }
        });
        builder.show();
    }

    //判斷是否购买重复
    private void judgePay(String buyDays) {
        // Maps the server status to an action: 0 shows the server message, 1 proceeds to pay(), 2
        // asks for confirmation through showNormalDialog. Any other status and any transport error
        // do nothing.
        ApiService.soap().judgePay(buyDays).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject bean, Response<ResponseBody> response) {
                JSONObject resultDto = bean;
                if (resultDto.getInteger("status") == 0) {
                    Toast.makeText(PayActivity.this, resultDto.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (1 == resultDto.getInteger("status")) {
                    pay();
                } else if (2 == resultDto.getInteger("status")) {
                    showNormalDialog(resultDto.getString("msg"));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    /**
     * Creates the server-side order, then branches by the selected type. The role value is "2" for
     * consultants and "1" otherwise. The request sends id, TimeUtils.getNewTime(type) and the
     * role, with the last two parts null.
     */
    private void pay() {
        String crmrConsoltID = "";
        if (UserInfoManager.getInstance().isConsultantRole()) {//是否是顾问角色
            crmrConsoltID = "2";
        } else {
            crmrConsoltID = "1";
        }
        ApiService.soap().createOrder(ApiService.toRequestBody(id), ApiService.toRequestBody(TimeUtils.getNewTime(type)), ApiService.toRequestBody(crmrConsoltID), null, null).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject bean, Response<ResponseBody> response) {
                JSONObject resultDto = bean;
                // Status 0 is ignored here: no message is shown and the user stays on the screen.
                if (resultDto.getInteger("status") == 0) {
                } else if (1 == resultDto.getInteger("status")) {
                    Log.i("createOrder   ===", "createOrder ===" + resultDto.toJSONString());
                    // The order number comes from this response, not from the orderNo intent
                    // extra. Both provider paths use it.
                    String s = resultDto.getString("orderNo");
                    if ("2".equals(type)) {
                        aliUnifiedOrder(s);
                    } else {
                        Log.i("orderNo   ===", "orderNo ===" + s);
                        Unified(s);
                    }

                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    /**
     * Requests Alipay's order string for the server order. The price string goes through as
     * received, e.g. "19.9" stays "19.9".
     */
    private void aliUnifiedOrder(String orderNo) {
        ApiService.soap().aliUnifiedOrder(orderNo, price).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject bean, Response<ResponseBody> response) {
                JSONObject resultDto = bean;
                if (resultDto.getInteger("status") == 0) {
                    ToastUtils.showText("" + resultDto.getString("msg"));
                } else if (1 == resultDto.getInteger("status")) {
                    String orderStr = resultDto.getString("orderStr");
                    // Without an orderStr the flow stops silently, and the SDK is never opened.
                    if (orderStr == null) return;
                    PaymentSDK.pay(PayActivity.this, "alipay", orderStr.toString(), new OnCallback<String>() {
                        @Override
                        public void onStarted(Activity activity) {

                        }

                        @Override
                        public void onCompleted(Activity activity) {

                        }

                        @Override
                        public void onSucceed(Activity activity, String result) {
                            try {
                                // The SDK result is parsed as JSON. If trade_no or out_trade_no is
                                // absent, the JSONException is only printed and the confirmation
                                // step never runs.
                                org.json.JSONObject obj = new org.json.JSONObject(result);
                                String trade_no = obj.getString("trade_no");
                                String out_trade_no = obj.getString("out_trade_no");
                                aliOrderUpdate(trade_no, out_trade_no);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onFailed(Activity activity, int code, String message) {
                            // A failed payment only shows a toast. The order created earlier is
                            // left as it is and the screen stays open.
                            ToastTool.shToast("支付失败" + message);


                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Confirms an Alipay payment with the server. Note the argument order: out_trade_no is sent
     * first, then the trade_no that arrives in the parameter named orderNo.
     */
    private void aliOrderUpdate(String orderNo, String out_trade_no) {
        Log.i("orderNo", "orderNo = " + orderNo);
        Log.i("out_trade_no", "out_trade_no = " + out_trade_no);
        ApiService.soap().aliOrderquery(ApiService.toRequestBody(out_trade_no), ApiService.toRequestBody(orderNo)).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject bean, Response<ResponseBody> response) {
                JSONObject resultDto = bean;
                if (resultDto.getInteger("status") == 0) {
                    ToastUtils.showText("" + resultDto.getString("msg"));
                } else if (1 == resultDto.getInteger("status")) {

                    // On a confirmed status the flow ends as the WeChat path does: user info is
                    // reloaded, listeners get MyUpdateBean, and the screen closes.
                    AppCommonPresenter.getInstance().updateUserInfo();
                    EventBus.getDefault().post(new MyUpdateBean());

                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    /**
     * Requests a WeChat prepay order with the amount in whole cents, rounded so float error does
     * not truncate. Example: "19.9" parses to 19.9f, times 100 gives about 1989.9999, and
     * Math.round gives 1990. The price must be a parseable number; null or other text throws
     * before any request is sent.
     */
    private void Unified(String orderNo) {
        //充值金额
        int val = Math.round(Float.parseFloat(price) * 100);
        Log.i("Unified", "Unified === " + val);
        // The third argument, "APP", marks the request as coming from an app.
        ApiService.soap().wxUnifiedOrder(orderNo, val + "", "APP").enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject bean, Response<ResponseBody> response) {

                JSONObject resultDto = bean;
                // Status 0 is only logged, so a rejected unified order gives the user no feedback.
                if (resultDto.getInteger("status") == 0) {
                    Log.i("wxUnifiedOrder", "wxUnifiedOrder 11111" + resultDto.toString());
                } else if (1 == resultDto.getInteger("status")) {
                    JSONObject result = resultDto.getJSONObject("results");
                    if (result == null) return;
                    // Renames the server fields to the keys passed to the WeChat pay SDK:
                    // nonce_str becomes noncestr, mch_id becomes partnerid and prepay_id becomes
                    // prepayid. package is fixed to "Sign=WXPay". All seven keys go to PaymentSDK
                    // as one JSON string.
                    JSONObject data = new JSONObject();
                    data.put("timestamp", result.getString("timestamp"));
                    data.put("sign", result.getString("sign"));
                    data.put("noncestr", result.getString("nonce_str"));
                    data.put("partnerid", result.getString("mch_id"));
                    data.put("prepayid", result.getString("prepay_id"));
                    data.put("package", "Sign=WXPay");
                    data.put("appid", result.getString("appid"));
                    data.toJSONString();
                    Log.i("data ===== ", "data === " + data.toString());
                    PaymentSDK.pay(PayActivity.this, "wxpay", data.toString(), new OnCallback<String>() {
                        @Override
                        public void onStarted(Activity activity) {
                            LogTool.d("####### Pay ------------ onStarted() ---------------");

                        }

                        @Override
                        public void onCompleted(Activity activity) {
                            LogTool.d("####### Pay ------------ onCompleted() ---------------");

                        }

                        @Override
                        public void onSucceed(Activity activity, String result) {
                            LogTool.d("####### Pay ------------ onSucceed() ---------------");

                            // The confirmation query is only queued here, so the success toast
                            // appears at once, before the server has confirmed anything. The
                            // screen closes only if Orderquery sees status 1.
                            Orderquery(orderNo);
                            ToastTool.shToast("支付成功");

                        }

                        @Override
                        public void onFailed(Activity activity, int code, String message) {
                            LogTool.d("####### Pay ------------ onFailed() var2: " + code + ", result: " + message);
                            ToastTool.shToast("支付失败 - " + message);


                        }
                    });
                }
            }

            // Transport errors are only logged; nothing is shown to the user.
            @Override
            public void onError(int errorCode, String errorMessage) {
                LogTool.d("####### Pay ------------ onError() ---------------");
                Log.i("errorMessage", "errorMessage === " + errorMessage);

            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    /**
     * Confirms a WeChat payment by order number. Status 0 shows the server message and keeps the
     * screen open; status 1 refreshes state and finishes.
     */
    private void Orderquery(String orderNo) {
        ApiService.soap().wxOrderquery(ApiService.toRequestBody(orderNo)).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject bean, Response<ResponseBody> response) {
                JSONObject resultDto = bean;
                if (resultDto.getInteger("status") == 0) {
                    ToastUtils.showText("" + resultDto.getString("msg"));
                } else if (1 == resultDto.getInteger("status")) {

                    AppCommonPresenter.getInstance().updateUserInfo();
                    EventBus.getDefault().post(new MyUpdateBean());

                    finish();
                    Log.i("wxOrderquery   ===", "wxOrderquery ===" + resultDto.toJSONString());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    /**
     * A raw OnCallback used as the SDK's default. Each stage is logged under the tag "ezy" and
     * toasted with the name prefix, e.g. "payment started". Failures include the code and use a
     * short toast.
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
        public void onFailed(Activity activity, int code, String message) {
            Log.e("ezy", name + " failed [" + code + "]" + message);
            Toast.makeText(activity, name + " failed [" + code + "]" + message, Toast.LENGTH_SHORT).show();

        }
    }
}
