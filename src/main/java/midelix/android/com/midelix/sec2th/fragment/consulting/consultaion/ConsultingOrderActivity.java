/*
 * Confirms a consultation purchase before payment. It shows answer time, price and description
 * from a CommodityInformationBean in the intent, and the current baby's name and avatar from
 * UserInfoManager. Paying needs the service-notice box checked and a bean present; it then starts
 * PayActivity, passing babyId and answerGrouping from the intent through unchanged. The screen
 * listens on the EventBus and closes itself when event code 10000006 arrives.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting.consultaion;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.CommodityInformationBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.fragment.mine.AppAgreementActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.PayActivity;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.utils.TimeUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultingOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView time_tv;//时间
    private TextView orderAmount_tv;//已付金额
    private ImageView head_iv;//头像
    private TextView babyName_tv;//宝宝名称
    private TextView tv_pay_btn;
    private TextView consultationNotes_tv;//咨询说明
    private CommodityInformationBean commodityInformationBean;
    private String currentBabyName;
    private String currentBabyImageUrl;
    private CheckBox cb_service_notice;
    private String babyId;
    private String answerGrouping;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultingorder);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        initView();
        initData();
        initListener();
    }

    private void initData() {
        currentBabyName = UserInfoManager.getInstance().getCurrentBabyName();
        currentBabyImageUrl = UserInfoManager.getInstance().getCurrentBabyImageUrl();
        Intent intent = getIntent();
        if (intent != null) {
            // The instanceof check covers a missing or differently typed extra; then the bean
            // stays null, the order fields stay blank and the pay button does nothing.
            Serializable serializableExtra = intent.getSerializableExtra("commodityInformationBean");
            if (serializableExtra instanceof CommodityInformationBean) {
                commodityInformationBean = (CommodityInformationBean) serializableExtra;
            }
        }
        // Both values are read only to be passed on to PayActivity; a missing extra gives null.
        babyId = intent.getStringExtra("babyId");
        answerGrouping = intent.getStringExtra("answerGrouping");
        if (commodityInformationBean != null) {
            // Answer time is converted to its text form by DateFromSeconds3, and the amount is
            // shown with 元 appended.
            time_tv.setText(TimeUtils.DateFromSeconds3(String.valueOf(commodityInformationBean.getAnswerTime())));
            orderAmount_tv.setText(commodityInformationBean.getMoney() + "元");
            Log.e("咨询订单页面", "initData: " + commodityInformationBean.getMoreName());
            consultationNotes_tv.setText(commodityInformationBean.getMoreName());
        }
        babyName_tv.setText(currentBabyName);
        // The stored avatar path is joined to the image base URL; the default avatar shows while
        // it loads or when loading fails.
        Glide.with(this).load(ApiConfig.IMAGE_BASE_OSS_URL + currentBabyImageUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.ic_baby_avatar_def).into(head_iv);

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this screen into the EventBus, so onMessageEvent below receives
        // posted events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusCenter eventBusCenter) {
        if (eventBusCenter == null) return;
        // Only code 10000006 closes the screen; every other event is ignored.
        if (eventBusCenter.getEvenCode() == 10000006) {
            finish();
        }
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_service_notice).setOnClickListener(this);
        findViewById(R.id.tv_pay_btn).setOnClickListener(this);
    }

    private void initView() {
        time_tv = (TextView) findViewById(R.id.time_tv);
        orderAmount_tv = (TextView) findViewById(R.id.orderAmount_tv);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        babyName_tv = (TextView) findViewById(R.id.babyName_tv);
        consultationNotes_tv = (TextView) findViewById(R.id.consultationNotes_tv);
        consultationNotes_tv.setMovementMethod(LinkMovementMethod.getInstance());//启动超链接跳转
        cb_service_notice = (CheckBox) findViewById(R.id.cb_service_notice);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_service_notice://咨询说明
                startActivity(new Intent(this, AppAgreementActivity.class).putExtra("agreementType", "4"));
                break;
            case R.id.tv_pay_btn:
                //跳转去支付
                if (!cb_service_notice.isChecked()) {
                    ToastTool.shToast("请先阅读并同意《咨询说明》");
                    return;
                }
                if (commodityInformationBean != null) {
                    Intent intent = new Intent(this, PayActivity.class);
                    // Id and price are sent as strings, the date as an empty string and the order
                    // type as "2".
                    intent.putExtra("id", String.valueOf(commodityInformationBean.getId()));
                    intent.putExtra("date", "");
                    intent.putExtra("price", String.valueOf(commodityInformationBean.getMoney()));
                    intent.putExtra("orderType", "2");
                    intent.putExtra("babyId", babyId);
                    intent.putExtra("answerGrouping", answerGrouping);
                    startActivity(intent);

                }
              // The pay case has no break and falls into default, which only breaks.
              default:
                  break;
        }
    }


}
