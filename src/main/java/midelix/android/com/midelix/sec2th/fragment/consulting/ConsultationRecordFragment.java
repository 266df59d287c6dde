/*
 * Shows the consultation state of the current baby: a banner image, a record-days label, a
 * questionnaire button and a submit button whose text, colour and clickability follow the state
 * returned by ConsultationRecordPresenter. The presenter loads the banner once and the state on
 * every resume and after either of two EventBus codes, which also reload the baby id. Submit does
 * not request the product directly: it sets isClickSubmit and reloads the state, and when that
 * state arrives the flag triggers a product request with the fresh answerGrouping; the product
 * callback then opens the order screen. Registration on EventBus in onCreateView is paired with
 * unregistering in onDestroyView.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.network.app.bean.CommodityInformationBean;
import midelix.android.com.midelix.network.app.bean.ConsultImgInfoBean;
import midelix.android.com.midelix.network.app.bean.ConsultationRecordStateBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.ConsultationQuestionnaireActivity;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.ConsultingOrderActivity;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.ConsultationRecordPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultationRecordFragment extends BaseFragment implements ConsultationRecordPresenter.ConsultationRecordUI, View.OnClickListener {

    private View view;
    private TextView daysRecord_tv;
    private TextView consultationQuestionnaire_tv;
    private TextView submit_tv;
    private String babyId;
    private String userId;
    private ConsultationRecordPresenter consultationRecordPresenter;
    private ImageView ivConsultBanner;
    private String TAG = "ConsultationRecordFragment";
    /**
     * Last button2 and answerGrouping from the server are cached so the click handlers pass
     * current values to the next screens.
     */
    private int button2;
    /**
     * One-shot flag telling notifyButtonStateSuccess that the state it receives was asked for by
     * the submit button.
     */
    private boolean isClickSubmit;
    private int answerGrouping;

    public static ConsultationRecordFragment newInstance() {
        return new ConsultationRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_consultionrecord, container, false);
        // Registered with each new view and unregistered in onDestroyView, so a recreated view
        // does not register twice.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        consultationQuestionnaire_tv.setOnClickListener(this);
        submit_tv.setOnClickListener(this);
    }

    private void initData() {
        consultationRecordPresenter = new ConsultationRecordPresenter(getActivity(), this);
        // Read once here; afterwards only the event handler refreshes it.
        babyId = UserInfoManager.getInstance().getCurrentBabyId();
        Log.e(TAG, "咨询宝宝initData: " + babyId);
        userId = UserInfoManager.getInstance().getUserId();
        Log.e(TAG, "咨询用户initData: " + userId);
        // The banner is requested once per view, while the button state is requested on every
        // resume.
        consultationRecordPresenter.getConsultImgList();

    }

    @Override public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: " );
        // Runs on every resume, so coming back from the questionnaire or order screen shows the
        // updated state.
        consultationRecordPresenter.selectConsultMain(babyId, userId);
    }

    private void initView() {
        ivConsultBanner = (ImageView) view.findViewById(R.id.consultBanner_iv);
        daysRecord_tv = (TextView) view.findViewById(R.id.daysRecord_tv);
        consultationQuestionnaire_tv = (TextView) view.findViewById(R.id.consultationQuestionnaire_tv);
        submit_tv = (TextView) view.findViewById(R.id.submit_tv);
    }

    /**
     * Delivered on the main thread because the handler ends up changing views through the state
     * callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusCenter event) {
        if (event == null) {
            return;
        }
        int evenCode = event.getEvenCode();
        switch (evenCode) {
            // Both codes are handled the same way; only the baby id is reloaded, and userId is
            // kept.
            case 10000004:
            case 10000008:
                babyId = UserInfoManager.getInstance().getCurrentBabyId();
                Log.e(TAG, "咨询initData:宝宝 id   " + babyId + "用户id  " + userId);
                consultationRecordPresenter.selectConsultMain(babyId, userId);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void notifyButtonStateSuccess(ConsultationRecordStateBean consultationRecordStateBean) {
        Log.e(TAG, "咨询按钮状态: " +consultationRecordStateBean.toString());
        // button1 of 1 greys all three views and disables both buttons. A value of 2 enables the
        // questionnaire, and button2 then sets its text; only button2 of 3 enables submit. Other
        // values leave the views as they were.
        if (consultationRecordStateBean.getButton1() == 1) {
            daysRecord_tv.setText("已记录了" + consultationRecordStateBean.getWorkCount() + "天");
            daysRecord_tv.setBackgroundResource(R.drawable.grey);
            submit_tv.setBackgroundResource(R.drawable.grey);
            submit_tv.setClickable(false);
            consultationQuestionnaire_tv.setBackgroundResource(R.drawable.grey);
            consultationQuestionnaire_tv.setClickable(false);
            consultationQuestionnaire_tv.setText("咨询问卷");
        } else if (consultationRecordStateBean.getButton1() == 2) {
            daysRecord_tv.setText("已完成作息记录");
            daysRecord_tv.setBackgroundResource(R.drawable.yellow);
            consultationQuestionnaire_tv.setBackgroundResource(R.drawable.yellow);
            consultationQuestionnaire_tv.setClickable(true);
            //判断继续填写和更新问卷
            if (consultationRecordStateBean.getButton2() == 1) {
                consultationQuestionnaire_tv.setText("咨询问卷");
                submit_tv.setBackgroundResource(R.drawable.grey);
                submit_tv.setClickable(false);
            } else if (consultationRecordStateBean.getButton2() == 2) {
                consultationQuestionnaire_tv.setText("继续填写");
                submit_tv.setBackgroundResource(R.drawable.grey);
                submit_tv.setClickable(false);
            } else if (consultationRecordStateBean.getButton2() == 3) {
                consultationQuestionnaire_tv.setText("更新问卷");
                submit_tv.setClickable(true);
                submit_tv.setBackgroundResource(R.drawable.yellow);
            }
        }
        // Stored whatever button1 is, so the next click always sends the latest values.
        button2 = consultationRecordStateBean.getButton2();
        answerGrouping = consultationRecordStateBean.getAnswerGrouping();

        if (isClickSubmit) {
            // Cleared before the request so a later state refresh, such as the one on resume, does
            // not request the product again.
            isClickSubmit = false;
            consultationRecordPresenter.selectConsultProduct(String.valueOf(answerGrouping), babyId);
        }
    }

    @Override
    public void notifyConsultProduct(CommodityInformationBean commodityInformationBean) {
        // A null product does nothing, and no order screen opens.
        if (commodityInformationBean == null) {
        } else {
            Log.e(TAG, "notifyConsultProduct: 进入咨询订单");
            startActivity(new Intent(getActivity(), ConsultingOrderActivity.class)
                    .putExtra("commodityInformationBean", commodityInformationBean)
                    .putExtra("babyId", babyId)
                    .putExtra("answerGrouping", String.valueOf(answerGrouping)));
        }
    }

    @Override
    public void notifySaveOperateError(String errorMsg) {

    }

    // 用第一张图片作为咨询横幅
    @Override
    public void notifyConsultImgList(List<ConsultImgInfoBean> consultImgInfoBeanList) {
        if (consultImgInfoBeanList == null || consultImgInfoBeanList.isEmpty()) {
            return;
        }

        // Only the first image is used, and its id goes into the URL query.
        long imgId = consultImgInfoBeanList.get(0).getImgId();
        String IMG_URL = ApiConfig.SOAP_BASE_URL + "/imgsController/img?id=" + imgId;
        // Loaded through the activity's context: the answer may arrive after another sub-tab
        // replaced this fragment, when Glide takes no fragment that is gone.
        Glide.with(mContext).load(IMG_URL).placeholder(R.mipmap.icon_qr_code).into(ivConsultBanner);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.consultationQuestionnaire_tv:
                // Clearing the flag here keeps a pending submit from opening the order screen when
                // the resume refresh arrives after returning from the questionnaire.
                isClickSubmit = false;
                startActivity(new Intent(getActivity(), ConsultationQuestionnaireActivity.class)
                        .putExtra("button2", String.valueOf(button2))
                        .putExtra("answerGrouping", String.valueOf(answerGrouping)));

                break;
            case R.id.daysRecord_tv:
                isClickSubmit = false;
                break;
            case R.id.submit_tv:
                isClickSubmit = true;
                // The state is reloaded first so the product request uses the current
                // answerGrouping.
                consultationRecordPresenter.selectConsultMain(babyId, userId);

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
