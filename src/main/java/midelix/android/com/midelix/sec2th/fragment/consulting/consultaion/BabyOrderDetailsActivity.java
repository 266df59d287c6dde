/*
 * Shows one order's consultation reply. onCreate reads the baby and the order from one of two
 * Serializable extras, chosen by the "type" extra. It fills the header and asks
 * BabyOrderDetailsPresenter for the reply by order number. The presenter answers through
 * notifyBabyOrderDetails, which splits the topics by number into rated ones, shown in two lists
 * (results and analysis), and advice. That callback also shows the parent's rating when one
 * exists.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting.consultaion;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.network.app.bean.BabyInformationBean;
import midelix.android.com.midelix.network.app.bean.BabyOrderDetailsBean;
import midelix.android.com.midelix.network.app.bean.CounselorTopicListBean;
import midelix.android.com.midelix.network.app.bean.MyOrderBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.adapter.BabyOrderDetailsAdapter;
import midelix.android.com.midelix.sec2th.presenter.BabyOrderDetailsPresenter;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询回复详情: the consultant's reply to one order. type "1": the consultant, from the replied
 * orders, with extra babyInformation (BabyInformationBean); type "2": the parent, from the order
 * details, with extra MyOrder (MyOrderBean). Topics 1-5 are rated with stars (a result row and an
 * analysis row each), the rest are advice.
 */
public class BabyOrderDetailsActivity extends BaseActivity implements BabyOrderDetailsPresenter.BabyOrderDetailsUI {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyorderdetails);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        // Both extras supply these four values, so the shared header code below runs the same way
        // for either source.
        String orderNo, babyName, filepath;
        long payAt;
        // Only type "1" has sex and birth date to show. Any other value, including a missing type,
        // is read as a MyOrderBean, and a missing extra of the chosen kind throws at its first
        // getter.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            // The bean's birth date is in seconds: it is multiplied by 1000 into milliseconds and
            // formatted as yyyy-MM-dd for BirthdayToAgeTool, which gives the month age shown.
            BabyInformationBean babyInformation = (BabyInformationBean) getIntent().getSerializableExtra("babyInformation");
            orderNo = babyInformation.getOrderNo();
            babyName = babyInformation.getBabyName();
            filepath = babyInformation.getFilepath();
            payAt = babyInformation.getPayAt();
            ((TextView) findViewById(R.id.sex_tv)).setText("性别：" + babyInformation.getSex());
            ((TextView) findViewById(R.id.monthAge_tv)).setText("月龄：" + BirthdayToAgeTool.getAgeByBirth(TimeUtils.formatTime(babyInformation.getBirthDate() * 1000L, "yyyy-MM-dd")));
        } else {
            MyOrderBean myOrder = (MyOrderBean) getIntent().getSerializableExtra("MyOrder");
            orderNo = myOrder.getOrderNo();
            babyName = myOrder.getBabyName();
            filepath = myOrder.getFilepath();
            payAt = myOrder.getPayAt();
        }
        // The avatar is loaded from the OSS base URL plus the file path and cropped to a circle,
        // with the default baby avatar as placeholder.
        Glide.with(this).load(ApiConfig.IMAGE_BASE_OSS_URL + filepath).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.ic_baby_avatar_def).into((ImageView) findViewById(R.id.head_iv));
        ((TextView) findViewById(R.id.name_tv)).setText(babyName);
        ((TextView) findViewById(R.id.time_tv)).setText("咨询时间：" + TimeUtils.DateFromSeconds(String.valueOf(payAt)));
        // The presenter gets this activity both as its context and as the UI to call back. The
        // lists stay empty until notifyBabyOrderDetails runs.
        new BabyOrderDetailsPresenter(this, this).selectCounselorTopicOne(orderNo);
    }

    @Override
    public void notifyBabyOrderDetails(BabyOrderDetailsBean details) {
        List<CounselorTopicListBean> rated = new ArrayList<>();
        List<CounselorTopicListBean> advice = new ArrayList<>();
        // Topic numbers up to 5, including 0 and below, go to rated and all others to advice,
        // keeping the server's order. For example, numbers 1, 3, 6, 7 give rated [1, 3] and advice
        // [6, 7].
        for (CounselorTopicListBean topic : details.getCounselorTopicList()) {
            (topic.getNumber() <= 5 ? rated : advice).add(topic);
        }
        // The same rated list feeds two adapters. The last argument (1 result, 2 analysis, 3
        // advice) is passed together with the matching row layout.
        showList(R.id.result_rv, new BabyOrderDetailsAdapter(R.layout.item_babyorderdetails_result, rated, 1));
        showList(R.id.analysis_rv, new BabyOrderDetailsAdapter(R.layout.item_babyorderdetails_analysis, rated, 2));
        showList(R.id.proposal_rv, new BabyOrderDetailsAdapter(R.layout.item_babyorderdetails_proposal, advice, 3));

        // The parent's rating (1-4) shows once given.
        if (details.getEvaluateType() != 0) {
            // Only a non-zero evaluate type shows the block; at zero it keeps the visibility the
            // layout gives it.
            findViewById(R.id.evaluate_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.evaluateType_tv)).setText("服务评价：" + details.getEvaluate());
            ((TextView) findViewById(R.id.evaluateName_tv)).setText(details.getEvaluateFullname());
        }
    }

    private void showList(int id, BabyOrderDetailsAdapter adapter) {
        // Each list gets its own LinearLayoutManager, since one layout manager can serve only one
        // RecyclerView.
        RecyclerView rv = findViewById(id);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    @Override
    public void notifySaveOperateError(String message) {

    }
}
