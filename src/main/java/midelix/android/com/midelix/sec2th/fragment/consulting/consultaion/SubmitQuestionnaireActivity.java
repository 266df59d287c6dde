/*
 * Runs a two-step lookup after a questionnaire is submitted. Tapping confirm asks the presenter
 * for the consultation record of the baby and user named in the launching Intent. The answer group
 * from that record feeds a product query, and the product result opens ConsultingOrderActivity and
 * closes this page. Back and submit-later only finish the page. The answer group is kept in a
 * field so the second callback can forward it.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting.consultaion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.network.app.bean.CommodityInformationBean;
import midelix.android.com.midelix.network.app.bean.ConsultImgInfoBean;
import midelix.android.com.midelix.network.app.bean.ConsultationRecordStateBean;
import midelix.android.com.midelix.sec2th.presenter.ConsultationRecordPresenter;

import java.util.List;

/**
 * @package midelix.android.com.midelix.sec2th.fragment.consulting.consultaion
 * <p>
 * 问卷提交成功页面
 */
public class SubmitQuestionnaireActivity extends BaseActivity implements View.OnClickListener, ConsultationRecordPresenter.ConsultationRecordUI {
    private ConsultationRecordPresenter consultationRecordPresenter;
    private String babyId;
    private String userId;
    /**
     * Set in notifyButtonStateSuccess and read later in notifyConsultProduct. It stays 0 until the
     * first callback arrives.
     */
    private int answerGrouping;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitquestionnaire);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        // The presenter receives this activity as its UI, so its results come back through the
        // notify methods below.
        consultationRecordPresenter = new ConsultationRecordPresenter(this, this);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras are read once. If the launcher omits them, getStringExtra returns null and
        // null is passed on to the presenter.
        babyId = intent.getStringExtra("babyId");
        userId = intent.getStringExtra("userId");
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.confirmSubmission_tv).setOnClickListener(this);
        findViewById(R.id.submitLater_tv).setOnClickListener(this);
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                SubmitQuestionnaireActivity.this.finish();
                break;
            case R.id.confirmSubmission_tv:
                // Starts the chain. Nothing else happens here; the next step runs only when the
                // presenter calls notifyButtonStateSuccess.
                consultationRecordPresenter.selectConsultMain(babyId, userId);
                break;
            case R.id.submitLater_tv:
                SubmitQuestionnaireActivity.this.finish();
                break;
        }
    }

    @Override
    public void notifyConsultImgList(List<ConsultImgInfoBean> consultImgInfoBeanList) {

    }

    @Override
    public void notifyButtonStateSuccess(ConsultationRecordStateBean consultationRecordStateBean) {
        if (consultationRecordStateBean != null) {
            /**
             * 调用优选商品接口
             */
            answerGrouping = consultationRecordStateBean.getAnswerGrouping();
            // Chains the second request, sending the int answer group as its decimal string (2
            // becomes "2"). A null record ends the chain silently, as does an error, because
            // notifySaveOperateError is empty.
            consultationRecordPresenter.selectConsultProduct(String.valueOf(answerGrouping), babyId);
        }
    }

    @Override
    public void notifySaveOperateError(String errorMsg) {

    }

    @Override
    public void notifyConsultProduct(CommodityInformationBean commodityInformationBean) {
        if (commodityInformationBean != null) {
            // Only a non-null product moves on. babyId and the stored answer group travel with it,
            // the group again as a string.
            startActivity(new Intent(SubmitQuestionnaireActivity.this, ConsultingOrderActivity.class)
                    .putExtra("commodityInformationBean", commodityInformationBean)
                    .putExtra("babyId", babyId)
                    .putExtra("answerGrouping", String.valueOf(answerGrouping)));
            // Finishing drops this page from the back stack, so leaving the order screen does not
            // return here.
            SubmitQuestionnaireActivity.this.finish();
        }
    }
}
