/*
 * Shows one baby care record (solid food, night, or breast or bottle milk) that an earlier page
 * stored in SpBaseManager, and lets the user edit or delete it. onCreate runs initView before
 * initData because initData writes into the views that initView looks up. initData then loads the
 * record and the baby name, and initRecordInfo builds the title, time and date text for the
 * record's type. Editing routes to a different page for each type. Deleting goes through a confirm
 * dialog and a network call, then posts event code 10000003 and closes; any post of that code also
 * closes this page.
 */
package midelix.android.com.midelix.sec2th.activity.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.app.util.ClickTool;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.util.DialogTool;
import midelix.android.com.midelix.common.util.StatusBarTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.activity.MenuFoodActivity;
import midelix.android.com.midelix.sec2th.activity.MenuNightActivity;
import midelix.android.com.midelix.sec2th.activity.MilkTimeEditActivity;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 详情详情预览
 */
public class MenuOperatePreviewActivity extends BaseActivity {

    /**
     * Set only by initRecordInfo and read by the delete dialog's message, so it stays empty when
     * no record was loaded.
     */
    private String mOperateTypeName = "";//当前模块名称，如：亲喂，瓶喂，入夜，辅食 如有后期新增类型则需要对应增加

    private TextView tv_title;
    private TextView tv_operate_title;//操作标题，如亲喂（喂6分钟）
    private TextView tv_operate_time;//操作时间 如：12:20
    private TextView tv_operate_date;//操作年月日 如：2022.12.10

    private String babyName;//宝宝名称
    private OperateRecordInfoBean mOperateRecordInfoBean;//操作记录信息
    /**
     * Assigned only inside initRecordInfo, so it stays null when mOperateRecordInfoBean is null;
     * skipEditOperatePage checks the record first for that reason.
     */
    private OperateTypeEnum nOperateTypeEnum;

    private Button btn_save, btn_delete;
    private View ll_operate_btn_panel;

    /**
     * Becomes true only through the "hideOperateBtnPanel" intent extra, so a caller that passes no
     * extras always gets the edit and delete buttons.
     */
    private boolean mIsHideOperateBtnPanel = false;//是否隐藏底部操作（编辑/删除）按钮布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_operate_preview);

        initView();
        initData();

    }

    private void initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        // The status bar is made transparent above, so this spacer view is sized to the status bar
        // height to keep the page content from drawing underneath it.
        findViewById(R.id.v_bar_view).getLayoutParams().height = StatusBarTool.getStatusHeight(this);

        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        tv_title = findViewById(R.id.tv_title);
        tv_operate_title = findViewById(R.id.tv_operate_title);
        tv_operate_time = findViewById(R.id.tv_operate_time);
        tv_operate_date = findViewById(R.id.tv_operate_date);

        ll_operate_btn_panel = findViewById(R.id.ll_operate_btn_panel);

        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(v -> {
            // Ignores the tap when ClickTool.isRealClick() returns false, before any edit page is
            // opened.
            if (!ClickTool.isRealClick())
                return;

            skipEditOperatePage();
        });

        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(v -> {
            if (!ClickTool.isRealClick())
                return;

            // The message includes mOperateTypeName, so the dialog can only name the type after
            // initRecordInfo has set it.
            DialogTool.showConfirmDialog(this, "", String.format("您是否确认要删除此次%1$s记录?", mOperateTypeName), true, "取消", "删除", null, v1 -> {
                if (!ClickTool.isRealClick())
                    return;

                deleteOperate();

            });
        });
    }

    private void initData() {
        // Reads the record handed over under the key "operateRecordDetailInfo"; a missing value or
        // an object of another type leaves mOperateRecordInfoBean null, and the page then shows no
        // record text.
        Object obj = SpBaseManager.getInstance().pop("operateRecordDetailInfo", null);
        if (obj instanceof OperateRecordInfoBean) {
            mOperateRecordInfoBean = (OperateRecordInfoBean) obj;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            mIsHideOperateBtnPanel = bundle.getBoolean("hideOperateBtnPanel", false);
        }

        // Hiding the panel also decides where the baby name comes from: an intent extra when
        // hidden, otherwise the current baby held by UserInfoManager.
        ll_operate_btn_panel.setVisibility(mIsHideOperateBtnPanel ? View.GONE : View.VISIBLE);
        if (mIsHideOperateBtnPanel) {
            // bundle cannot be null here, because mIsHideOperateBtnPanel can only be true after it
            // was read from a non-empty bundle.
            babyName = bundle.getString("babyName");
        } else {
            babyName = UserInfoManager.getInstance().getCurrentBabyName();
        }

        // Has to run after babyName is set, because every title starts with that name.
        initRecordInfo(mOperateRecordInfoBean);

    }

    private void initRecordInfo(OperateRecordInfoBean recordInfo) {
        if (recordInfo == null)
            return;

        // getRealTime() is multiplied by 1000 before formatting, so it is taken to be in seconds;
        // for example, 1670646000 becomes 1670646000000 ms.
        long realTime = recordInfo.getRealTime() * 1000L;
        String timeText = TimeTool.getTime(realTime, "HH:mm");//操作时间
        String dateText = TimeTool.getTime(realTime, "yyyy.M.d");//操作年月日

        StringBuilder operateTitleSB = new StringBuilder();//操作标题
        StringBuilder operateTimeSB = new StringBuilder();//操作时间
        // Every title starts with the baby name, even for unknown types, where the name is all
        // that is shown.
        operateTitleSB.append(babyName);

        nOperateTypeEnum = OperateTypeEnum.getType(recordInfo.getType());
        // Each case sets the page title, mOperateTypeName and whether delete is visible; night
        // records can be edited but not deleted.
        switch (nOperateTypeEnum) {
            case FOOD:

                mOperateTypeName = "辅食";
                btn_delete.setVisibility(View.VISIBLE);
                tv_title.setText(mOperateTypeName);
                operateTitleSB.append("吃的");
                operateTitleSB.append(mOperateTypeName);
                operateTitleSB.append(": \n");

                operateTimeSB.append(timeText);

                List<OperateRecordInfoBean.DietariesDTO> dietariesList = recordInfo.getDietaries();
                if (dietariesList != null && !dietariesList.isEmpty()) {
                    int nLoopIndex = 0;
                    for (OperateRecordInfoBean.DietariesDTO dietariesDTO : dietariesList) {
                        // The counter keeps a separator out of the front of the list, so the
                        // dietaries A and B become "A、B".
                        if (nLoopIndex > 0) {
                            operateTitleSB.append("、");
                        }
                        operateTitleSB.append(dietariesDTO.getDietaryName());
                        nLoopIndex++;
                    }
                }

                break;

            case NIGHT:

                btn_delete.setVisibility(View.GONE);
                mOperateTypeName = "入夜";
                tv_title.setText(mOperateTypeName);
                operateTitleSB.append(" 入夜");

                operateTimeSB.append(timeText);

                break;

            case MILK:

                btn_delete.setVisibility(View.VISIBLE);
                List<OperateRecordInfoBean.BabyRecordStatusListDTO> recordStatusList = recordInfo.getBabyRecordStatusList();
                if (recordStatusList != null && !recordStatusList.isEmpty()) {
                    // Only the first status entry is read. An empty or null list leaves the type
                    // name and page title unchanged and leaves the time text blank.
                    OperateRecordInfoBean.BabyRecordStatusListDTO recordStatusDto = recordStatusList.get(0);

                    long milkLeftSecond = recordStatusDto.getMilkLeftSecond();
                    long milkRightSecond = recordStatusDto.getMilkRightSecond();
                    String milkName = recordStatusDto.getMilkName();
                    String milliliter = recordStatusDto.getMilliliter();

                    long totalSecond = milkLeftSecond + milkRightSecond;

                    // A positive timer total means breast feeding. For example, left 90 s and
                    // right 30 s give "喂奶2m0s (左侧 1m30s 右侧 0m30s)".
                    if (totalSecond > 0) {//亲喂
                        mOperateTypeName = "亲喂";

                        tv_title.setText(mOperateTypeName);
                        operateTitleSB.append("喂奶");
                        operateTitleSB.append(formatSecondsTime(totalSecond));
                        operateTitleSB.append(" (左侧 ").append(formatSecondsTime(milkLeftSecond));
                        operateTitleSB.append(" 右侧 ").append(formatSecondsTime(milkRightSecond));
                        operateTitleSB.append(")");

                    } else if (!TextUtils.isEmpty(milkName)) {//瓶喂
                        mOperateTypeName = "瓶喂";

                        tv_title.setText(mOperateTypeName);

                        operateTitleSB.append("喝了");
                        operateTitleSB.append(milliliter);
                        operateTitleSB.append("ml");
                        operateTitleSB.append(milkName);
                    }
                    operateTimeSB.append(timeText);
                }

                break;
            default:
                btn_delete.setVisibility(View.GONE);
                mOperateTypeName = "";
                tv_title.setText(mOperateTypeName);
                break;
        }

        tv_operate_title.setText(operateTitleSB);

        tv_operate_time.setText(operateTimeSB);

        // The date is set for every type, including unknown ones, while the time text is filled in
        // only by the cases above.
        tv_operate_date.setText(dateText);
    }

    private void skipEditOperatePage() {
        if (mOperateRecordInfoBean == null)
            return;

        // Food and night records reach their edit pages through SpBaseManager under their own
        // keys, while milk records go as intent extras; any other type does nothing.
        switch (nOperateTypeEnum) {
            case FOOD:
                SpBaseManager.getInstance().put("foodRecordInfo", mOperateRecordInfoBean);
                startActivity(new Intent(this, MenuFoodActivity.class));
                break;
            case MILK:

                long startMilkTimestamp = mOperateRecordInfoBean.getRealTime() * 1000L;
                String recordId = String.valueOf(mOperateRecordInfoBean.getId());
                String remark = mOperateRecordInfoBean.getNoteRemark();

                long leftTimerSecond = 0L, rightTimerSecond = 0L, totalTimerSecond = 0L;
                String milkName = "", milliliter = "";

                List<OperateRecordInfoBean.BabyRecordStatusListDTO> recordStatusList = mOperateRecordInfoBean.getBabyRecordStatusList();
                if (recordStatusList != null && !recordStatusList.isEmpty()) {
                    OperateRecordInfoBean.BabyRecordStatusListDTO recordStatusDto = recordStatusList.get(0);

                    leftTimerSecond = recordStatusDto.getMilkLeftSecond();
                    rightTimerSecond = recordStatusDto.getMilkRightSecond();
                    milkName = recordStatusDto.getMilkName();
                    milliliter = recordStatusDto.getMilliliter();

                    totalTimerSecond = leftTimerSecond + rightTimerSecond;
                }

                // Uses the same test as the preview: a positive timer total picks 1 (breast) and a
                // milk name without a timer picks 2 (bottle). A record with neither also gets 1.
                int milkType = totalTimerSecond > 0 || TextUtils.isEmpty(milkName) ? 1 : 2;

                Intent intent = new Intent(this, MilkTimeEditActivity.class);
                intent.putExtra("recordId", recordId);
                intent.putExtra("startMilkTimestamp", startMilkTimestamp);
                intent.putExtra("totalTimerSecond", totalTimerSecond);
                intent.putExtra("leftTimerSecond", leftTimerSecond);
                intent.putExtra("rightTimerSecond", rightTimerSecond);
                // The side is always sent as 0, since the record holds no last-side value to pass
                // on.
                intent.putExtra("lastMilkSide", 0);
                intent.putExtra("milkName", milkName);
                intent.putExtra("milliliter", milliliter);
                intent.putExtra("remark", remark);
                intent.putExtra("milkType", milkType);

                startActivity(intent);

                break;

            case NIGHT:

                SpBaseManager.getInstance().put("nightRecordInfo", mOperateRecordInfoBean);
                startActivity(new Intent(this, MenuNightActivity.class));

                break;
        }

    }

    /**
     * @param seconds 秒数
     * @return 天时分秒格式，如：1h0m3s
     */
    public static String formatSecondsTime(long seconds) {

        // Larger units are computed from the total and smaller ones from the remainder; for
        // example, 90061 s gives 1 day, 1 h, 1 m and 1 s, so "1d1h1m1s".
        StringBuilder sb = new StringBuilder();

        // 计算天数
        long days = seconds / (60 * 60 * 24);
        // 计算小时数
        long hours = (seconds % (60 * 60 * 24)) / (60 * 60);
        // 计算分钟数
        long minutes = (seconds % (60 * 60)) / 60;
        // 计算剩余秒数
        long remainingSeconds = seconds % 60;

        // Days and hours are left out when they are zero; for non-negative input, minutes and
        // seconds always appear, even as "0m".
        if (days > 0)
            sb.append(days).append("d");
        if (hours > 0)
            sb.append(hours).append("h");
        if (minutes >= 0)
            sb.append(minutes).append("m");
        if (remainingSeconds >= 0)
            sb.append(remainingSeconds).append("s");

        // 返回格式化后的时间字符串，如: "1d3h2m30s"
        return sb.toString();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Answered true because onMessageEvent below depends on receiving EventBus posts,
        // including the one this page sends after a delete.
        return true;
    }

    private void deleteOperate() {

        if (mOperateRecordInfoBean == null)
            return;

        // The request is made with the current baby and sleep group from UserInfoManager, not with
        // values stored on the record, plus the current time in milliseconds.
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        String recordId = String.valueOf(mOperateRecordInfoBean.getId());
        long currentTimestamp = TimeTool.getCurrentTimeMillis();
        String groupId = UserInfoManager.getInstance().getPickSleepGroupId();

        AppApiNetwork.getInstance().deleteOperate(babyId, recordId, currentTimestamp, groupId, new BaseSubscriber<BaseResponse>() {

            @Override
            public void error(Throwable tr) {
                // A network error leaves the page open and only shows a message.
                ToastTool.shToast("删除失败，请重试");
            }

            @Override
            public void start(Disposable d) {
                // The progress dialog appears as soon as the request is subscribed to.
                showProgressDialog();
            }

            @Override
            public void call(BaseResponse baseResponse) {
                // A null response is ignored, so no message is shown.
                if (baseResponse == null)
                    return;

                // Only status 1 counts as success; any other status shows the server's msg and
                // keeps the page open.
                if (baseResponse.getStatus() == 1) {
                    onDeleteOperateResult();
                } else {
                    ToastTool.shToast(baseResponse.getMsg());
                }

            }
        });
    }

    private void onDeleteOperateResult() {
        // Posting 10000003 tells other subscribed pages that a record was deleted. This page
        // receives the same code in onMessageEvent.
        EventBus.getDefault().post(new EventBusCenter(10000003));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusCenter event) {
        // The base class sees the event first, before this page checks for the close code.
        super.onMessageEvent(event);

        if (event == null)
            return;

        int nEventCode = event.getEvenCode();
        // Closes the preview whenever any page posts 10000003, not only after this page's own
        // delete.
        if (nEventCode == 10000003) {
            finish();
        }

    }
}
