/*
 * Shows one baby's consultation record and lets the counselor rate and write an analysis for eight
 * topics, one page at a time. onCreate finds the views and reads the BabyInformationBean from the
 * intent. It then asks ConsultationReplyPresenter for that order's topics, and
 * notifySelectCounselorTopic fills consultationReplyBeanList and draws page 1. The 1-based page
 * index count and the shown rating starsNumber are shared by onClick, changeProblem, changeStars
 * and upData. Leaving a page or saving writes its text and rating into the list entry and sends it
 * through updateCounselorTopic. Saving sets mFinishAfterSave, so the screen closes only after the
 * presenter reports that the update went through.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting.consultaion;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.BabyInformationBean;
import midelix.android.com.midelix.network.app.bean.ConsultationRecordStateBean;
import midelix.android.com.midelix.network.app.bean.ConsultationReplyBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.presenter.ConsultationReplyPresenter;
import midelix.android.com.midelix.utils.KeyboardUtils;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ConsultationReplyUI so the presenter can hand back the topic list and update results
 * through the notify methods below.
 */
public class ConsultationReplyActivity extends BaseActivity implements View.OnClickListener, ConsultationReplyPresenter.ConsultationReplyUI {


    private ImageView head_iv;//头像
    private ImageView stars_iv;
    private ImageView stars1_iv;
    private ImageView stars2_iv;
    private ImageView stars3_iv;
    private ImageView stars4_iv;
    private TextView name_tv;//姓名
    private TextView sex_tv;//性别
    private TextView monthAge_tv;//月龄
    private TextView problem_tv;//问题
    private TextView explain_tv;//问题解释
    private TextView evaluate_tv;//评价
    private TextView analysis_tv;//分析
    private EditText informationContent_et;//具体分析
    private TextView pager_tv;
    private ImageView upper_iv;
    private ImageView lower_iv;
    private LinearLayout ll;//五颗星的布局
    private String TAG = "ConsultationReplyActivity";

    private CommonPopupWindow popupWindow;//保存弹框
    private ConsultationReplyPresenter consultationReplyPresenter;
    private BabyInformationBean babyInformation;

    /**
     * Stays empty until notifySelectCounselorTopic runs, which is why save, questionnaire and
     * next-page clicks return early while it is empty; page n always reads entry n-1.
     */
    private List<ConsultationReplyBean> consultationReplyBeanList = new ArrayList<>();
    /**
     * Rating currently drawn on screen, 0 meaning none; changeStars overwrites it whenever a star
     * page is loaded, so it starts each page at that page's stored level.
     */
    private int starsNumber;
    /** Set by 保存: the screen closes once the server has stored the topic. */
    private boolean mFinishAfterSave;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cousultationreply);
        // The activity is passed twice, and it receives the presenter's notify callbacks.
        consultationReplyPresenter = new ConsultationReplyPresenter(this, this);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        // Views must be found before initData writes into them and before initListener attaches
        // click handlers.
        initView();
        initData();
        initListener();

    }

    private void initData() {
        // The caller must supply a BabyInformationBean under "BabyInformation"; the lines below
        // read it without a null check.
        babyInformation = (BabyInformationBean) getIntent().getSerializableExtra("BabyInformation");

        LogTool.e(TAG, "initData: 宝宝名称" + babyInformation.getBabyName()+"宝宝id"+babyInformation.getBabyId());
        Glide.with(this).load(ApiConfig.IMAGE_BASE_OSS_URL + babyInformation.getFilepath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.ic_baby_avatar_def).into(head_iv);
        name_tv.setText(babyInformation.getBabyName());
        sex_tv.setText("性别：" + babyInformation.getSex());
        // Birth date is multiplied by the long literal 1000L, so the product is computed as a
        // long; e.g. 1,600,000,000 becomes 1,600,000,000,000 without int overflow before being
        // formatted as yyyy-MM-dd and turned into an age.
        monthAge_tv.setText("月龄：" + BirthdayToAgeTool.getAgeByBirth(TimeUtils.formatTime(babyInformation.getBirthDate() * 1000L, "yyyy-MM-dd")));

        // The reply arrives later in notifySelectCounselorTopic; until then the list is empty and
        // no page is drawn.
        consultationReplyPresenter.selectCounselorTopic(babyInformation.getOrderNo());

    }
    private void initListener() {
        findViewById(R.id.seeQuestionnaire_tv).setOnClickListener(this);//查看问卷
        findViewById(R.id.seeRest_tv).setOnClickListener(this);//查看作息
        findViewById(R.id.keep_tv).setOnClickListener(this);//保存
        findViewById(R.id.img_back).setOnClickListener(this);//返回

        lower_iv.setOnClickListener(this);
        upper_iv.setOnClickListener(this);
        stars_iv.setOnClickListener(this);
        stars1_iv.setOnClickListener(this);
        stars2_iv.setOnClickListener(this);
        stars3_iv.setOnClickListener(this);
        stars4_iv.setOnClickListener(this);

    }

    private void initView() {

        head_iv = (ImageView) findViewById(R.id.head_iv);
        stars_iv = (ImageView) findViewById(R.id.stars_iv);
        stars1_iv = (ImageView) findViewById(R.id.stars1_iv);
        stars2_iv = (ImageView) findViewById(R.id.stars2_iv);
        stars3_iv = (ImageView) findViewById(R.id.stars3_iv);
        stars4_iv = (ImageView) findViewById(R.id.stars4_iv);
        upper_iv = (ImageView) findViewById(R.id.upper_iv);
        lower_iv = (ImageView) findViewById(R.id.lower_iv);

        name_tv = (TextView) findViewById(R.id.name_tv);
        sex_tv = (TextView) findViewById(R.id.sex_tv);
        monthAge_tv = (TextView) findViewById(R.id.monthAge_tv);
        problem_tv = (TextView) findViewById(R.id.problem_tv);
        explain_tv = (TextView) findViewById(R.id.explain_tv);
        evaluate_tv = (TextView) findViewById(R.id.evaluate_tv);
        analysis_tv = (TextView) findViewById(R.id.analysis_tv);
        informationContent_et = (EditText) findViewById(R.id.informationContent_et);
        informationContent_et.requestFocus();
        pager_tv = (TextView) findViewById(R.id.pager_tv);

        ll = (LinearLayout) findViewById(R.id.ll);
    }

    //更新
    private void upData() {
        // The trimmed text is stored in the page's entry before sending, so changeProblem shows it
        // again when the counselor returns to this page.
        consultationReplyBeanList.get(count-1).setText(informationContent_et.getText().toString().trim());
        // A rating of 0 means the user picked no stars on this page, so the bean's stored level is
        // sent instead; the server never gets 0 unless the bean already held 0. Pages 6-8 have no
        // stars, so they keep their stored level rather than page 5's.
        if(starsNumber!=0 && count<6){
            // Keeping the level in the bean lets changeProblem restore the same stars when the
            // page is revisited.
            consultationReplyBeanList.get(count-1).setStarLevel(starsNumber);
            consultationReplyPresenter.updateCounselorTopic(String.valueOf(consultationReplyBeanList.get(count-1).getCounselorTopicId()),informationContent_et.getText().toString().trim(),String.valueOf(starsNumber));
        }else {
            consultationReplyPresenter.updateCounselorTopic(String.valueOf(consultationReplyBeanList.get(count-1).getCounselorTopicId()),informationContent_et.getText().toString().trim(),String.valueOf(consultationReplyBeanList.get(count-1).getStarLevel()));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //左上角的返回键
            case R.id.img_back:
                finish();
                break;

            case R.id.stars_iv:
                starsNumber = 1;
                changeStars(1);
                break;

            case R.id.stars1_iv:
                starsNumber = 2;
                changeStars(2);
                break;

            case R.id.stars2_iv:
                starsNumber = 3;
                changeStars(3);
                break;

            case R.id.stars3_iv:
                starsNumber = 4;
                changeStars(4);
                break;

            case R.id.stars4_iv:
                starsNumber = 5;
                changeStars(5);
                break;

            //点击保存的时候 先验证 再保存当前题目 随后退出页面
            case R.id.keep_tv:
                // Before the topics load there is nothing to save, so the tap is ignored.
                if (consultationReplyBeanList.isEmpty()) {
                    break;
                }
                // Pages 1-5 need a rating and non-empty text, where spaces alone pass; pages 6-7
                // need text that is non-empty after trimming; page 8 goes straight to saving.
                if (count < 6) {
                    if (starsNumber == 0) {
                        ToastTool.showSmallAlert("请打星评价");
                        return;
                    }
                    if (informationContent_et.getText().toString().equals("")) {
                        ToastTool.showSmallAlert("请输入具体分析");
                        return;
                    }
                } else if (count >= 6 && count < 8) {
                    if (informationContent_et.getText().toString().trim().equals("")) {
                        ToastTool.showSmallAlert("请输入具体分析");
                        return;
                    }
                }

                // The success toast and finish() wait for the server's answer, in notifyUpdateCounselorTopic.
                mFinishAfterSave = true;
                upData();
                break;
            case R.id.seeRest_tv:
                // The "birthday" extra is the shown month-age label text, not a date, and payAt is
                // passed on as the formatted string from DateFromSeconds3.
                startActivity(new Intent(this, BabyRoutineActivity.class).
                        putExtra("babyId", babyInformation.getBabyId()).
                        putExtra("filepath", babyInformation.getFilepath()).
                        putExtra("sex", babyInformation.getSex()).
                        putExtra("babyName",babyInformation.getBabyName()).
                        putExtra("birthday", monthAge_tv.getText().toString()).
                        putExtra("payAt", TimeUtils.DateFromSeconds3(String.valueOf(babyInformation.getPayAt()))));
                break;
            case R.id.seeQuestionnaire_tv:
                if (consultationReplyBeanList.isEmpty()) {
                    break;
                }
                LogTool.e(TAG, "onClick: "+consultationReplyBeanList.get(0).getBabyId());
                LogTool.e(TAG, "onClick: "+consultationReplyBeanList.get(0).getUserId());
                // The baby, user and order ids come from the first topic entry, which is why the
                // list must not be empty here.
                startActivity(new Intent(this, BabyQuestionnaireActivity.class).
                        putExtra("babyName", babyInformation.getBabyName()).
                        putExtra("babyId", String.valueOf(consultationReplyBeanList.get(0).getBabyId())).
                        putExtra("payAt", TimeUtils.DateFromSeconds3(String.valueOf(babyInformation.getPayAt()))).
                        putExtra("userId", String.valueOf(consultationReplyBeanList.get(0).getUserId())).
                        putExtra("orderNo", String.valueOf(consultationReplyBeanList.get(0).getOrderNo())));
                break;

            //向下切换 先验证再保存当前题目
            case R.id.lower_iv:
                if (consultationReplyBeanList.isEmpty()) {
                    break;
                }
                // changeProblem calls changeStars only on pages 1-5, so on pages 6-8 starsNumber
                // still holds the last rating drawn on page 5.
                if (starsNumber == 0) {
                    ToastTool.showSmallAlert("请打星评价");
                    return;
                }
                if (informationContent_et.getText().toString().equals("")) {
                    ToastTool.showSmallAlert("请输入具体分析");
                    return;
                }
                // Saved before count changes, so the update is sent for the page being left.
                upData();
                // On page 8 the tap only saves and stays; e.g. from page 7 count becomes 8, the
                // next arrow is hidden and the previous arrow shown.
                if (count == 8) {
                    count = 8;
                    return;
                } else {
                    count += 1;
                }
                if (count == 8) {
                    lower_iv.setVisibility(View.GONE);
                }
                if (count > 1) {
                    upper_iv.setVisibility(View.VISIBLE);
                }

                changeProblem();
                pager_tv.setText(count + "/8");
                break;

            //向上切换
            case R.id.upper_iv:
                // No validation on the way back: the current page is saved with whatever text it
                // holds, then count drops by one; this branch hides the arrow on reaching page 1.
                upData();
                count -= 1;
                LogTool.e(TAG, "changeProblem: " + consultationReplyBeanList.get(count-1).getNumber());
                if (count == 1) {
                    upper_iv.setVisibility(View.GONE);
                }
                if (count != 8) {
                    lower_iv.setVisibility(View.VISIBLE);
                }
                changeProblem();
                pager_tv.setText(count + "/8");
                break;

        }
    }

    /**
     * Draws the page at index count from its list entry; an empty analysis gets focus so the
     * counselor can type, a filled one loses it.
     */
    private void changeProblem() {
        problem_tv.setText(consultationReplyBeanList.get(count - 1).getTopic());
        explain_tv.setText(consultationReplyBeanList.get(count - 1).getHeadline());
        informationContent_et.setText(consultationReplyBeanList.get(count - 1).getText());
        if (informationContent_et.getText().toString().equals("")) {
            informationContent_et.requestFocus();
        } else {
            informationContent_et.clearFocus();
        }

        // changeStars also sets starsNumber, so moving onto pages 1-5 replaces the rating with
        // that page's stored level.
        if (count < 6) {
            changeStars(consultationReplyBeanList.get(count - 1).getStarLevel());
            ll.setVisibility(View.VISIBLE);
            analysis_tv.setVisibility(View.VISIBLE);

        } else if (count >= 6 && count < 8) {
            // Pages 6 and 7 hide the star row and its label; page 8 can only be reached from page
            // 7, so it stays hidden there.
            ll.setVisibility(View.GONE);
            analysis_tv.setVisibility(View.GONE);
        }
    }
    //根据评价的数量转换星星的个数
    private void changeStars(int number) {
        starsNumber = number;
        switch (number) {
            case 1:
                evaluate_tv.setText("较差");
                stars_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars1_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                stars2_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                stars3_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                stars4_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                break;
            case 2:
                evaluate_tv.setText("待加强");
                stars_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars1_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars2_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                stars3_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                stars4_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                break;
            case 3:
                evaluate_tv.setText("达标");
                stars_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars1_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars2_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars3_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                stars4_iv.setImageResource(R.drawable.bg_rating_stars_normail);

                break;
            case 4:
                evaluate_tv.setText("较好");
                stars_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars1_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars2_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars3_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars4_iv.setImageResource(R.drawable.bg_rating_stars_normail);

                break;
            case 5:
                evaluate_tv.setText("优秀");
                stars_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars1_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars2_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars3_iv.setImageResource(R.drawable.bg_rating_stars_select);
                stars4_iv.setImageResource(R.drawable.bg_rating_stars_select);

                break;
            case 0:
                evaluate_tv.setText("");
                stars_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                stars1_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                stars2_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                stars3_iv.setImageResource(R.drawable.bg_rating_stars_normail);
                stars4_iv.setImageResource(R.drawable.bg_rating_stars_normail);

                break;
        }
    }

    /**
     * Page index from 1 to 8; page n uses list entry n-1 and pager_tv shows it as "n/8".
     */
    private int count = 1;

    //显示输入框的内容 这个是咨询的返回值
    @Override
    public void notifySelectCounselorTopic(List<ConsultationReplyBean> consultationReplyBean) {
        // Entries are appended in the order received, and that order is the page order.
        consultationReplyBeanList.addAll(consultationReplyBean);
        changeStars(consultationReplyBeanList.get(0).getStarLevel());
        changeProblem();

    }

    /**
     * Asks for confirmation before leaving; the guard stops a second dialog from opening while one
     * is showing.
     */
    public void showKeep() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_deletebaby, null);
        TextView title_tv = (TextView) contentView.findViewById(R.id.title_tv);
        title_tv.setText("是否进行保存");

        contentView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only when there is text, then closes at once without waiting for the
                // server, since mFinishAfterSave is not set on this path.
                if (!informationContent_et.getText().toString().equals("")) {
                    upData();
                }
                popupWindow.dismiss();
                finish();
            }
        });
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The view is measured first so its measured height can size the popup, which spans the
        // full width.
        CommonUtil.measureWidthAndHeight(contentView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(contentView)
                .setWidthAndHeight(ActionBar.LayoutParams.MATCH_PARENT, contentView.getMeasuredHeight())
                .setBackGroundLevel(0.5f).create();
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

    }





    @Override
    public void notifyButtonStateSuccess(ConsultationRecordStateBean consultationRecordStateBean) {

    }


    @Override
    public void notifySaveOperateError(String errorMsg) {
        mFinishAfterSave = false;
    }

    @Override
    public void notifyUpdateCounselorTopic() {
        // Page-change saves also end here; the flag keeps them from closing the screen.
        if (mFinishAfterSave) {
            ToastTool.showSmallAlert("保存成功");
            finish();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On each touch down the event and the current focus go to KeyboardUtils.hideKeyboard;
            // super still dispatches the touch afterwards, so views receive it as usual.
            KeyboardUtils.hideKeyboard(ev, getCurrentFocus(), this);
        }

        return super.dispatchTouchEvent(ev);
    }

}
