/*
 * Takes an order's details from the launching intent, lets the user pick payment channel "1"
 * (wxpay) or "2" (alipay), and runs a chain of asynchronous server calls around PaymentSDK.
 * Pressing pay either reuses an order number passed in or first asks the server to create one. The
 * order number then goes to a channel-specific unified-order request, and that response is handed
 * to PaymentSDK.pay. When the SDK reports success, the server is queried to confirm, user info is
 * refreshed, two EventBus events are posted and the screen finishes. The fields type, price and
 * mOrderNo are shared by these steps, so initData must fill them before any click.
 */
package midelix.android.com.midelix.sec2th.fragment.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;

import ezy.sdk3rd.social.PaymentSDK;
import ezy.sdk3rd.social.sdk.OnCallback;

import midelix.android.com.midelix.Bean.MyUpdateBean;
import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;
import midelix.android.com.midelix.utils.TimeUtils;
import midelix.android.com.midelix.utils.ToastUtils;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Response;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "PayActivity";
    private TextView tv_title;
    private ImageView wechat_iv;
    private ImageView zhiFuBao_tv;
    private TextView name_tv;
    private TextView orderName_tv;
    private String price;
    private String date;
    /**
     * Only "2" is tested anywhere, so any other value takes the wxpay path; createOrder also
     * passes the value to TimeUtils.getNewTime.
     */
    private String type = "1";
    /**
     * "2" selects the branch that also reads babyId and answerGrouping and shows only the price;
     * any other value, including null, shows days and price.
     */
    private String orderType = "";
    /**
     * Stays null unless orderType is "2", yet is still wrapped by ApiService.toRequestBody and
     * sent with createOrder.
     */
    private String babyId = null;
    private String answerGrouping = null;
    private String id;
    /**
     * When non-empty, pay skips order creation and goes straight to the channel request with this
     * number.
     */
    private String mOrderNo;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_pay);
        ImmersionBar.with (this).transparentStatusBar ().statusBarDarkFont (true).init ();
        // initView must run first: initListener dereferences wechat_iv and zhiFuBao_tv, and
        // initData writes into the text views.
        initView ();
        initListener ();
        initData ();
    }


    private void initListener () {
        findViewById (R.id.img_back).setOnClickListener (this);
        findViewById (R.id.pay_tv).setOnClickListener (this);
        // These fields are assigned in initView; calling this before it would throw
        // NullPointerException.
        wechat_iv.setOnClickListener (this);
        zhiFuBao_tv.setOnClickListener (this);


    }

    private void initView () {
        tv_title = (TextView) findViewById (R.id.tv_title);
        name_tv = (TextView) findViewById (R.id.name_tv);
        orderName_tv = (TextView) findViewById (R.id.orderName_tv);
        wechat_iv = (ImageView) findViewById (R.id.wechat_iv);
        zhiFuBao_tv = findViewById (R.id.zhiFuBao_tv);
    }

    private void initData () {
        id = getIntent ().getStringExtra ("id");
        price = getIntent ().getStringExtra ("price");
        date = getIntent ().getStringExtra ("date");
        // getStringExtra returns null for a missing extra, which overwrites the field default, so
        // the null check below restores "1".
        type = getIntent ().getStringExtra ("type");
        orderType = getIntent ().getStringExtra ("orderType");
        Log.e (TAG, "首次进入type" + type);
        if (type == null) {
            type = "1";
            Log.e (TAG, "initData: type" + type);
        }
        mOrderNo = getIntent ().getStringExtra ("orderNo");
        Log.e (TAG, "initData: mOrderNo" + mOrderNo);
        // The name comes from the first stored UserBean row; an empty table or a null first row
        // leaves name_tv untouched.
        List<UserBean> userBeans = LitePal.findAll (UserBean.class);
        if (userBeans != null && userBeans.size () > 0 && userBeans.get (0) != null) {
            name_tv.setText (userBeans.get (0).getFullname ());
        }
        Log.e (TAG, "initData: orderType" + orderType);
        if ("2".equals (orderType)) {
            babyId = getIntent ().getStringExtra ("babyId");
            answerGrouping = getIntent ().getStringExtra ("answerGrouping");
            tv_title.setText ("立即支付");
            // The format fills %1$s with price, e.g. "99"; the else branch puts date in %1$s and
            // price in %2$s, e.g. "30" and "99".
            orderName_tv.setText (String.format ("您的订单为咨询服务 %1$s元。", price));
        } else {
            tv_title.setText ("立即开通");
            orderName_tv.setText (String.format ("您的订单为%1$s天慧安睡plus服务 %2$s元。", date, price));
        }
    }

    @Override
    public void onClick (View view) {
        switch (view.getId ()) {
            case R.id.img_back:
                finish ();
                break;
            case R.id.wechat_iv:
                // Choosing a channel only updates type and swaps the two check images; nothing is
                // sent until pay_tv is pressed.
                type = "1";
                zhiFuBao_tv.setImageResource (R.drawable.ic_choice_normal);
                wechat_iv.setImageResource (R.drawable.ic_choice1_select);
                break;
            case R.id.zhiFuBao_tv:
                type = "2";
                wechat_iv.setImageResource (R.drawable.ic_choice_normal);
                zhiFuBao_tv.setImageResource (R.drawable.ic_choice1_select);
                break;
            case R.id.pay_tv:
                judgePay ("会员");
                break;
            default:
                break;
        }
    }

    private void showNormalDialog (String msg) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder (this);
        normalDialog.setTitle ("提示");
        normalDialog.setMessage (msg);
        normalDialog.setPositiveButton ("继续购买",
                (dialog, which) -> {
                    // The positive button dismisses and then pays; the negative button finishes
                    // the activity without paying.
                    dialog.dismiss ();
                    pay ();
                });
        normalDialog.setNegativeButton ("重新选择",
                (dialog, which) -> {
                    finish ();
                    dialog.dismiss ();
                });
        // 显示
        normalDialog.show ();
    }

    /**
     * Forwards to pay; the argument is not read.
     */
    private void judgePay (String today_buy) {
        pay ();
    }

    private void pay () {
        // An existing order number short-circuits to the channel request, and the return keeps
        // createOrder from also running.
        if (!TextUtils.isEmpty (mOrderNo)) {
            Log.e (TAG, "pay1: " + mOrderNo);
            if ("2".equals (type)) {
                aliUnifiedOrder (mOrderNo);
            } else {
                Unified (mOrderNo);
            }
            return;
        }
        Log.e (TAG, "pay4:id " + id);
        Log.e (TAG, "pay4:type " + type);
        Log.e (TAG, "pay4:orderType " + orderType);
        Log.e (TAG, "pay4:babyId " + babyId);
        Log.e (TAG, "pay4:answerGrouping " + answerGrouping);
        // All five values are wrapped as request bodies; babyId and answerGrouping may be null
        // here.
        ApiService.soap ().createOrder (ApiService.toRequestBody (id), ApiService.toRequestBody (TimeUtils.getNewTime (type)), ApiService.toRequestBody (orderType), ApiService.toRequestBody (babyId), ApiService.toRequestBody (answerGrouping)).enqueue (new SOAPCallBack<Object> (JSONObject.class) {
            @Override
            public void onSuccess (Object bean, Response<ResponseBody> response) {
                JSONObject obj = (JSONObject) bean;
                int status = obj.getInteger ("status");
                // Only status 1 leads to payment; any other status, like onError, leaves the
                // screen as it is with no message.
                if (1 == status) {
                    Log.i ("createOrder   ===", "createOrder ===" + obj.toJSONString ());

                    // This orderNo lives only in the callback; mOrderNo is not updated from it.
                    String orderNo = obj.getString ("orderNo");
                    if ("2".equals (type)) {
                        aliUnifiedOrder (orderNo);
                    } else {
                        Log.e ("orderNo   ===", "orderNo ===" + orderNo);
                        Unified (orderNo);
                    }
                }
            }

            @Override
            public void onComplete (Call<ResponseBody> call) {
                super.onComplete (call);
            }

            @Override
            public void onError (final int errorCode, final String errorMessage) {

            }
        });
    }

    private void aliUnifiedOrder (String orderNo) {
        Log.e (TAG, "pay2aliUnifiedOrder: orderNo" + orderNo);
        Log.e (TAG, "pay2aliUnifiedOrder: price" + price);
        // The price string is sent unchanged, whereas Unified converts it to hundredths first.
        ApiService.soap ().aliUnifiedOrder (orderNo, price).enqueue (new SOAPCallBack<Object> (JSONObject.class) {
            @Override
            public void onSuccess (Object bean, Response<ResponseBody> response) {
                JSONObject obj = (JSONObject) bean;

                int status = obj.getInteger ("status");

                // Status 0 shows the server's msg; status 1 must carry orderStr, which PaymentSDK
                // receives verbatim on the "alipay" channel, and a missing orderStr ends silently.
                if (status == 0) {
                    ToastUtils.showText ("" + obj.getString ("msg"));
                } else if (1 == status) {
                    String payInfo = obj.getString ("orderStr");
                    if (payInfo == null) {
                        return;
                    }

                    PaymentSDK.pay (PayActivity.this, "alipay", payInfo.toString (), new OnCallback<String> () {

                        @Override
                        public void onStarted (Activity activity) {

                        }

                        @Override
                        public void onCompleted (Activity activity) {

                        }

                        @Override
                        public void onSucceed (Activity activity, String s) {
                            try {
                                // The SDK's success result is parsed as JSON; if trade_no or
                                // out_trade_no is missing, the JSONException is only printed and
                                // no server confirmation is sent.
                                org.json.JSONObject s1 = new org.json.JSONObject (s);
                                String trade_no = s1.getString ("trade_no");
                                String out_trade_no = s1.getString ("out_trade_no");
                                aliOrderUpdate (trade_no, out_trade_no);
                            } catch (JSONException e) {
                                e.printStackTrace ();
                            }

                        }

                        @Override
                        public void onFailed (Activity activity, int i, String s) {
                            // The SDK's failure text is appended to the toast.
                            ToastTool.shToast ("支付失败" + s);
                        }
                    });
                }
            }

            @Override
            public void onComplete (Call<ResponseBody> call) {
                super.onComplete (call);
            }

            @Override
            public void onError (final int errorCode, final String errorMessage) {

            }
        });
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
    }

    private void aliOrderUpdate (String trade_no, String out_trade_no) {
        // The request sends out_trade_no before trade_no.
        ApiService.soap ().aliOrderquery (ApiService.toRequestBody (out_trade_no), ApiService.toRequestBody (trade_no)).enqueue (new SOAPCallBack<Object> (JSONObject.class) {
            @Override
            public void onSuccess (Object bean, Response<ResponseBody> response) {
                JSONObject obj = (JSONObject) bean;

                int status = obj.getInteger ("status");

                // Status 1 refreshes user info, notifies subscribers with MyUpdateBean and an
                // EventBusCenter carrying 10000006, then closes; status 0 shows msg.
                if (1 == status) {
                    AppCommonPresenter.getInstance ().updateUserInfo ();
                    EventBus.getDefault ().post (new MyUpdateBean ());
                    EventBus.getDefault ().post (new EventBusCenter<> (10000006));
                    finish ();
                } else if (0 == status) {
                    ToastUtils.showText ("" + obj.getString ("msg"));
                }
            }

            @Override
            public void onComplete (Call<ResponseBody> call) {
                super.onComplete (call);
            }

            @Override
            public void onError (final int errorCode, final String errorMessage) {

            }
        });
    }

    /**
     * 微信统一下单并调起微信支付，price 按分提交
     */
    private void Unified (String orderNo) {
        // The price is converted to hundredths and rounded to absorb float error, e.g. "0.01"
        // gives 1 and "99.9" gives 9990. A null or non-numeric price throws before any request is
        // made.
        int payPrice = Math.round (Float.parseFloat (price) * 100.0f);
        Log.e (TAG, "pay3Unified:price" + payPrice);
        Log.e (TAG, "pay3Unified:orderNo" + orderNo);
        ApiService.soap ().wxUnifiedOrder (orderNo, payPrice + "", "APP").enqueue (new SOAPCallBack<Object> (JSONObject.class) {
            @Override
            public void onSuccess (Object bean, Response<ResponseBody> response) {
                JSONObject obj = (JSONObject) bean;

                int status = obj.getInteger ("status");

                // Status 0 is only logged, with no message to the user.
                if (status == 0) {
                    JSONObject object = obj;
                    Log.i ("wxUnifiedOrder", "wxUnifiedOrder 11111" + object.toString ());
                } else if (1 == status) {
                    // The results map is renamed into the keys the "wxpay" channel reads:
                    // nonce_str becomes noncestr, mch_id becomes partnerid and prepay_id becomes
                    // prepayid, while package is fixed to "Sign=WXPay".
                    JSONObject jsonObject = obj.getJSONObject ("results");
                    if (jsonObject == null) {
                        return;
                    }

                    JSONObject param = new JSONObject ();
                    param.put ("timestamp", jsonObject.getString ("timestamp"));
                    param.put ("sign", jsonObject.getString ("sign"));
                    param.put ("noncestr", jsonObject.getString ("nonce_str"));
                    param.put ("partnerid", jsonObject.getString ("mch_id"));
                    param.put ("prepayid", jsonObject.getString ("prepay_id"));
                    param.put ("package", "Sign=WXPay");
                    param.put ("appid", jsonObject.getString ("appid"));
                    param.toJSONString ();
                    PaymentSDK.pay (PayActivity.this, "wxpay", param.toString (), new OnCallback<String> () {
                        @Override
                        public void onStarted (Activity activity) {
                            LogTool.d ("####### Pay ------------ onStarted() ---------------");
                        }

                        @Override
                        public void onCompleted (Activity activity) {
                            LogTool.d ("####### Pay ------------ onCompleted() ---------------");
                        }

                        @Override
                        public void onSucceed (Activity activity, String s) {
                            LogTool.d ("####### Pay ------------ onSucceed() ---------------");
                            // The success toast appears at once, before the server query answers;
                            // only that query's status 1 closes the screen.
                            Orderquery (orderNo);
                            ToastTool.shToast ("支付成功");
                        }

                        @Override
                        public void onFailed (Activity activity, int i, String s) {
                            LogTool.d ("####### Pay ------------ onFailed() var2: " + i + ", result: " + s);
                            ToastTool.shToast ("支付失败 - " + s);
                        }
                    });
                }
            }

            @Override
            public void onError (final int errorCode, final String errorMessage) {
                LogTool.d ("####### Pay ------------ onError() ---------------");

            }

            @Override
            public void onComplete (Call<ResponseBody> call) {
                super.onComplete (call);
            }
        });
    }

    private void Orderquery (String orderNo) {
        ApiService.soap ().wxOrderquery (ApiService.toRequestBody (orderNo)).enqueue (new SOAPCallBack<Object> (JSONObject.class) {
            @Override
            public void onSuccess (Object bean, Response<ResponseBody> response) {
                JSONObject object = (JSONObject) bean;
                Integer resultCode = object.getInteger ("status");
                // Status 0 shows msg, and status 1 does the same refresh, events and finish as
                // aliOrderUpdate; any other value falls through with no action.
                switch (resultCode) {
                    case 0: {

                        ToastUtils.showText ("" + object.getString ("msg"));
                        break;
                    }
                    case 1: {
                        AppCommonPresenter.getInstance ().updateUserInfo ();
                        EventBus.getDefault ().post (new MyUpdateBean ());
                        EventBus.getDefault ().post (new EventBusCenter<> (10000006));
                        finish ();
                        break;
                    }
                }
            }

            @Override
            public void onComplete (Call<ResponseBody> call) {
                super.onComplete (call);
            }

            @Override
            public void onError (final int errorCode, final String errorMessage) {

            }
        });
    }

    /**
     * Reports each PaymentSDK stage as a toast prefixed with name; failures include the code and
     * message and use the short duration, while the other stages use the long one.
     */
    public static class DefaultCallback implements OnCallback {

        final String name;

        public DefaultCallback (String name) {
            this.name = name;
        }

        @Override
        public void onStarted (Activity activity) {
            Toast.makeText (activity, name + " started", Toast.LENGTH_LONG).show ();
        }

        @Override
        public void onCompleted (Activity activity) {
            Toast.makeText (activity, name + " completed", Toast.LENGTH_LONG).show ();
        }

        @Override
        public void onSucceed (Activity activity, Object object) {
            Toast.makeText (activity, name + " succeed", Toast.LENGTH_LONG).show ();
        }

        @Override
        public void onFailed (Activity activity, int code, String message) {
            Toast.makeText (activity, name + " failed [" + code + "]" + message, Toast.LENGTH_SHORT).show ();
        }
    }
}
