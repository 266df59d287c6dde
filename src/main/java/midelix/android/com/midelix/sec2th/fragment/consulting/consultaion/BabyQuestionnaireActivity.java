/*
 * Shows a questionnaire a parent submitted, read-only. onCreate fills the name and time straight
 * from the String extras, then asks ConsultationQuestionnairePresenter for the answers by baby id
 * and order number. The reply arrives in notifyQuestionnaireInformation, which hands the list to a
 * BabyQuestionnaireAdapter.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting.consultaion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.network.app.bean.ConsultationRecordStateBean;
import midelix.android.com.midelix.network.app.bean.QuestionnaireBean;
import midelix.android.com.midelix.sec2th.adapter.BabyQuestionnaireAdapter;
import midelix.android.com.midelix.sec2th.presenter.ConsultationQuestionnairePresenter;

import java.util.List;

/**
 * 查看问卷: the questionnaire a parent submitted for one order, read-only. Opened by the
 * consultant's reply screen and by the parent's order details, with String extras babyName,
 * babyId, payAt (already formatted), userId and orderNo.
 */
public class BabyQuestionnaireActivity extends BaseActivity implements ConsultationQuestionnairePresenter.ConsultationQuestionnaireUI {

    /**
     * Kept as a field because the list only arrives later, in the presenter callback.
     */
    private RecyclerView rv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyquestionnaire);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        rv = findViewById(R.id.rv);
        // The layout manager is set up front so the adapter can be attached as soon as the answers
        // arrive.
        rv.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        // payAt is shown exactly as passed, with no formatting here.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.name_tv)).setText(intent.getStringExtra("babyName"));
        ((TextView) findViewById(R.id.time_tv)).setText("咨询时间：" + intent.getStringExtra("payAt"));
        // The presenter gets this activity both as its context and as the callback target. It is
        // keyed by the babyId and orderNo extras.
        new ConsultationQuestionnairePresenter(this, this).selectTopicLists(intent.getStringExtra("babyId"), intent.getStringExtra("orderNo"));
    }

    @Override
    public void notifyQuestionnaireInformation(List<QuestionnaireBean> list) {
        // Each reply replaces the adapter, so a later answer redraws the whole list.
        rv.setAdapter(new BabyQuestionnaireAdapter(this, list));
    }

    @Override
    public void notifyButtonStateSuccess(ConsultationRecordStateBean consultationRecordStatuse) {

    }

    @Override
    public void notifySaveOperateError(String message) {

    }
}
