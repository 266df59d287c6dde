/*
 * Shows one consultation order passed in as a serialized MyOrderBean and lets the user rate it
 * once. onCreate builds the presenter, inflates the layout, then runs initView, initData and
 * initListener in that order. initData needs the views, and it checks any saved rating before the
 * radio listener exists. The chosen rating is held in evaluateType and sent through
 * MyOrderDetailsPresenter on submit, and the presenter reports back through the MyOrderDetailsUI
 * methods.
 */
package midelix.android.com.midelix.sec2th.fragment.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.MyOrderBean;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.BabyOrderDetailsActivity;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.BabyQuestionnaireActivity;
import midelix.android.com.midelix.sec2th.presenter.MyOrderDetailsPresenter;
import midelix.android.com.midelix.utils.TimeUtils;

public class MyOrderDetailsActivity extends BaseActivity implements View.OnClickListener, MyOrderDetailsPresenter.MyOrderDetailsUI {
    private String TAG ="MyOrderDetailsActivity";


    private MyOrderDetailsPresenter myOrderDetailsPresenter;
    private TextView reply_tv, time_tv, seeQuestionnaire_tv, sleepAdvice_tv, submit_tv;
    private RadioGroup rg;
    private RadioButton one_rb, two_rb, three_rb, four_rb;
    /**
     * Rating code "1" to "4" picked by the user. The empty string means nothing is picked yet, and
     * onClick then refuses to submit.
     */
    private String evaluateType = "";
    private MyOrderBean myOrder;

    /**
     * Copied from the order in initData. The values 1, 2 and 0 each set a different reply state,
     * and 2 also blocks rating in onClick.
     */
    private int consultationSubmitType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed for both constructor arguments. It also implements
        // MyOrderDetailsUI, which receives the presenter's results.
        myOrderDetailsPresenter = new MyOrderDetailsPresenter(this, this);
        setContentView(R.layout.activity_myorderdetails);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        
        initView();
        initData();
        initListener();
    }

    private void initData() {

        // Expects the order under the "MyOrder" extra, and every later step in this class reads
        // from it.
        myOrder = (MyOrderBean) getIntent().getSerializableExtra("MyOrder");
        consultationSubmitType = myOrder.getConsultationSubmitType();
        // Only a replied order (1) gets a click listener on the sleep advice view. For 2 and 0 the
        // view is greyed out and does nothing. Any other value leaves the text and background
        // untouched.
        if(consultationSubmitType == 1){
            reply_tv.setText("咨询师已回复");
            sleepAdvice_tv.setOnClickListener(this);
        }else if(consultationSubmitType == 2){
            reply_tv.setText("问卷已提交，咨询师回复中");
            sleepAdvice_tv.setBackground(getResources().getDrawable(R.drawable.grey3));
        }else if(consultationSubmitType == 0){
            reply_tv.setText("");
            sleepAdvice_tv.setBackground(getResources().getDrawable(R.drawable.grey3));
        }

        // An order that already holds a rating of 1 to 4 shows only that option, checked, and
        // hides the other three and the submit button. With any other value all four options stay
        // visible and none is checked.
        if (myOrder.getEvaluateType() == 1) {
            rg.check(R.id.one_rb);
            two_rb.setVisibility(View.GONE);
            three_rb.setVisibility(View.GONE);
            four_rb.setVisibility(View.GONE);
            submit_tv.setVisibility(View.GONE);
        } else if (myOrder.getEvaluateType() == 2) {
            rg.check(R.id.two_rb);
            one_rb.setVisibility(View.GONE);
            three_rb.setVisibility(View.GONE);
            four_rb.setVisibility(View.GONE);
            submit_tv.setVisibility(View.GONE);
        } else if (myOrder.getEvaluateType() == 3) {
            rg.check(R.id.three_rb);
            one_rb.setVisibility(View.GONE);
            two_rb.setVisibility(View.GONE);
            four_rb.setVisibility(View.GONE);
            submit_tv.setVisibility(View.GONE);
        } else if (myOrder.getEvaluateType() == 4) {
            rg.check(R.id.four_rb);
            one_rb.setVisibility(View.GONE);
            two_rb.setVisibility(View.GONE);
            three_rb.setVisibility(View.GONE);
            submit_tv.setVisibility(View.GONE);
        }

        // payAt is turned into a string for TimeUtils.DateFromSeconds. The same formatted value is
        // sent to the questionnaire screen in onClick.
        time_tv.setText("咨询时间：" + TimeUtils.DateFromSeconds(String.valueOf(myOrder.getPayAt())));
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        seeQuestionnaire_tv.setOnClickListener(this);
        submit_tv.setOnClickListener(this);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectPosition) {
                Log.e(TAG, "onCheckedChanged: "+selectPosition);
                switch (selectPosition) {
                    case R.id.one_rb:
                        evaluateType = "1";
                        break;
                    case R.id.two_rb:
                        evaluateType = "2";
                        break;
                    case R.id.three_rb:
                        evaluateType = "3";
                        break;
                    case R.id.four_rb:
                        evaluateType = "4";
                        break;
                }
            }
        });
    }

    private void initView() {
        reply_tv = (TextView) findViewById(R.id.reply_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        seeQuestionnaire_tv = (TextView) findViewById(R.id.seeQuestionnaire_tv);
        sleepAdvice_tv = findViewById(R.id.sleepAdvice_tv);
        submit_tv = findViewById(R.id.submit_tv);
        rg = findViewById(R.id.rg);
        one_rb = findViewById(R.id.one_rb);
        two_rb = findViewById(R.id.two_rb);
        three_rb = findViewById(R.id.three_rb);
        four_rb = findViewById(R.id.four_rb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.seeQuestionnaire_tv:
                // The baby and user ids are sent as strings by appending "", and the pay time is
                // sent already formatted rather than as raw seconds.
                startActivity(new Intent(MyOrderDetailsActivity.this,BabyQuestionnaireActivity.class)
                .putExtra("babyName",myOrder.getBabyName())
                .putExtra("babyId",myOrder.getBabyId()+"")
                .putExtra("userId",myOrder.getUserId()+"")
                .putExtra("payAt",TimeUtils.DateFromSeconds(String.valueOf(myOrder.getPayAt())))
                .putExtra("orderNo",myOrder.getOrderNo()));
                break;
            case R.id.sleepAdvice_tv:
                // Reached only when consultationSubmitType is 1, the one case that sets a listener
                // on this view. The whole order is forwarded with type "2".
                startActivity(new Intent(this, BabyOrderDetailsActivity.class)
                        .putExtra("MyOrder", myOrder).putExtra("type","2"));
                break;
            case R.id.submit_tv:
                // While the reply is pending (2), rating is refused. Orders in state 0 or 1 can be
                // rated once a button is checked.
                if(consultationSubmitType == 2){
                    ToastTool.show("咨询师尚未回复完成,请稍后评价",Toast.LENGTH_SHORT);
                }else {
                    if (evaluateType.equals("")) {
                        ToastTool.show("请先进行评价", Toast.LENGTH_SHORT);
                    } else {
                        Log.e(TAG, "onClick: " + myOrder.getOrderNo());
                        Log.e(TAG, "onClick: " + evaluateType);
                        // Example: with the third button checked, this sends the orderNo with "3",
                        // and the outcome returns through updateOrderEvaluateType.
                        myOrderDetailsPresenter.updateOrderEvaluateType(myOrder.getOrderNo(), evaluateType);
                    }
                }
                break;
        }
    }

    @Override
    public void updateOrderEvaluateType(String msg) {
        // Only a message exactly equal to the success text is shown. Any other message is dropped,
        // and the buttons keep their current state.
        if (msg.equals("成功"))
            ToastTool.show(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void notifySaveOperateError(String errorMsg) {

    }
}
