/*
 * Records one feeding for the current baby, either breast milk (milkType 1) with separate left and
 * right timers or bottle feeding (milkType 2) with a start time, a milk kind and a millilitre
 * amount. Side timers tick once a second through timerRunnable on the shared CommonUIHandler, and
 * each start or stop sends the per-side start and end times to MenuMilkPresenter.updateNurse. On
 * start, a cached FeedMilkStatusInfoBean restores those times. Saving runs checkSubmit, asks the
 * presenter to check the record time, then in notifyCheckRecordTimeSuccess sends either a same-day
 * or a back-filled record. Every exit goes through finish(), which posts an EventBus event.
 */
package midelix.android.com.midelix.sec2th.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.widget.NestedScrollView;

import com.gyf.immersionbar.ImmersionBar;
import com.loper7.date_time_picker.DateTimePicker;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.app.util.ClickTool;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.app.widgets.dialog.DatetimePickView;
import midelix.android.com.midelix.common.dialog.menu.MenuTool;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.util.CommonUIHandler;
import midelix.android.com.midelix.common.util.DialogTool;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.FeedMilkStatusInfoBean;
import midelix.android.com.midelix.sec2th.manager.RecordTimeManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.MenuMilkPresenter;
import midelix.android.com.midelix.sec2th.widgets.MilkOperateBottomView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 喂奶
 */
public class MenuMilkActivity extends BaseActivity implements MenuMilkPresenter.MenuMilkUI {
    /**
     * Shared date-time picker for both tabs; onConfirmClick reads milkType to decide whether the
     * chosen time goes to startMilkTimestamp or startBabyBottleTimestamp.
     */
    private DatetimePickView dpv_date_time_picker;
    /**
     * Bottom sheet for typing in a breast-feeding duration by hand; its callback writes the
     * per-side second counters.
     */
    private MilkOperateBottomView mobv_operate_bottom_view;
    public TextView tv_top_tab_left;
    public TextView tv_top_tab_right;
    public NestedScrollView nsv_breast_milk_scroll_view;
    public NestedScrollView nsv_powder_milk_scroll_view;

    private View ll_operate_panel;
    private TextView tv_add_note, tv_note_count;
    private EditText ett_note_input;

    /* 母乳 */
    private TextView tv_mild_start_time;
    private TextView tv_total_time;
    private TextView tv_milk_side_tips_left;
    private ImageView iv_down_time_status_left;
    private TextView tv_down_time_left;
    private View ll_down_time_info_left_panel;
    private View v_down_time_left_bg;
    private TextView tv_milk_side_tips_right;
    private ImageView iv_down_time_status_right;
    private TextView tv_down_time_right;
    private View ll_down_time_info_right_panel;
    private View v_down_time_right_bg;
    private TextView tv_early_up_time_tips;
    private TextView tv_btn_reset;
    private TextView tv_btn_edit;
    private TextView tv_btn_input;

    /* 奶粉 */
    private TextView tv_start_time;
    private TextView tv_milk_type;
    private EditText tv_milk_ml;
    private TextView tv_milk_progress_max;
    private SeekBar pb_milk_progress_bar;

    private TextView tv_save_btn;

    private long startMilkTimestamp;
    private long startBabyBottleTimestamp;

    /**
     * Per-side and total elapsed seconds. While a side runs, retryTimerRunning adds one to that
     * side each tick and recomputes the total as left plus right.
     */
    private long leftTimerSecond;
    private long rightTimerSecond;
    private long totalTimerSecond;

    private String milkName;
    private int milliliter;

    private MenuMilkPresenter mPresenter;

    /**
     * Per-side start and end times in milliseconds. An end of 0 with a start above 0 marks that
     * side as running, both here and in the bean read by initRecordInfo.
     */
    private long startLeftTime = 0;
    private long endLeftTime = 0;
    private long startRightTime = 0;
    private long endRightTime = 0;

    /**
     * Drives which side-hint label notifyTimeStatus shows, and maps to milkFinally "1" for 0 or
     * "2" for 1 when saving; -1 shows neither hint and sends an empty string.
     */
    private int lastMilkSide = -1; //最后奶测 0：左侧， 1：右侧
    // 喂奶时间上传最后一个奶侧
    private String milkFinallySize = "";
    private FeedMilkStatusInfoBean mFeedMilkStatusInfoBean;

    //喂奶的类型 1 母乳 2 奶粉
    private int milkType = 1;

    /**
     * The list order is also the menu position order, so showMilkTypeListMenuDialog can read the
     * chosen text with dataList.get(position).
     */
    List<String> milkTypeList = Arrays.asList("羊奶", "牛奶", "奶粉", "母乳");

    /**
     * At most one is true at a time, because runningMilkTimer stops the other side before starting
     * one and initRecordInfo sets them as a pair.
     */
    private boolean isLeftTimerRunning = false;
    private boolean isRightTimerRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before the views exist. initView must run before initData,
        // because initData calls notifyTimeStatus, which writes into the found views.
        mPresenter = new MenuMilkPresenter(this, this);
        setContentView(R.layout.activity_menu_milk);
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        findViewById(R.id.img_back).setOnClickListener(view -> {
            finish();
        });
        dpv_date_time_picker = findViewById(R.id.dpv_date_time_picker);
        mobv_operate_bottom_view = findViewById(R.id.mobv_operate_bottom_view);

        tv_top_tab_left = findViewById(R.id.tv_top_tab_left);
        // The breast-milk tab starts selected to match the default milkType of 1.
        tv_top_tab_left.setSelected(true);
        // The tab lambdas read tv_top_tab_right and the scroll views at click time, so it is fine
        // that those fields are assigned further down. Switching is refused while a breast-milk
        // timer runs.
        tv_top_tab_left.setOnClickListener(view -> {
            if (isMildRunning()) {
                ToastTool.shToast("喂奶中，请先结束喂奶");
                return;
            }
            milkType = 1;
            tv_top_tab_left.setSelected(true);
            tv_top_tab_right.setSelected(false);
            nsv_breast_milk_scroll_view.setVisibility(View.VISIBLE);
            nsv_powder_milk_scroll_view.setVisibility(View.GONE);
        });
        tv_top_tab_right = findViewById(R.id.tv_top_tab_right);
        tv_top_tab_right.setOnClickListener(view -> {
            if (isMildRunning()) {
                ToastTool.shToast("喂奶中，请先结束喂奶");
                return;
            }
            milkType = 2;
            tv_top_tab_left.setSelected(false);
            tv_top_tab_right.setSelected(true);
            nsv_breast_milk_scroll_view.setVisibility(View.GONE);
            nsv_powder_milk_scroll_view.setVisibility(View.VISIBLE);
        });
        nsv_breast_milk_scroll_view = findViewById(R.id.nsv_breast_milk_scroll_view);
        nsv_powder_milk_scroll_view = findViewById(R.id.nsv_powder_milk_scroll_view);

        // 母乳
        tv_mild_start_time = findViewById(R.id.tv_mild_start_time);
        tv_mild_start_time.setOnClickListener(view -> {
            if (isMildRunning()) {
                ToastTool.shToast("喂奶中，请先结束喂奶");
                return;
            }
            // Both the default and the maximum are the current time, so a start time in the future
            // cannot be picked.
            long currentTimeMillis = TimeTool.getCurrentTimeMillis();
            dpv_date_time_picker.setDefaultMillisecond(currentTimeMillis);
            dpv_date_time_picker.setMaxMillisecond(currentTimeMillis);
            dpv_date_time_picker.setVisibility(View.VISIBLE);
            dpv_date_time_picker.invalidate();
        });
        dpv_date_time_picker.setOnConfirmClickListener(new DatetimePickView.OnConfirmClickListener() {
            @Override
            public void onCancelClick() {
                dpv_date_time_picker.setVisibility(View.GONE);
            }

            @Override
            public void onConfirmClick(long millisecond) {
                // A single picker serves both tabs, so the active tab decides which timestamp
                // field gets the value.
                if (milkType == 1) {
                    startMilkTimestamp = millisecond;
                    notifyTimeStatus();
                } else {
                    startBabyBottleTimestamp = millisecond;
                    tv_start_time.setText(TimeTool.getTime(millisecond, "yyyy.M.d HH:mm"));
                }
                dpv_date_time_picker.setVisibility(View.GONE);
            }
        });
        // getDateTimePicker may return null, so the wheel setting is only applied when a picker is
        // present.
        DateTimePicker dateTimePicker = dpv_date_time_picker.getDateTimePicker();
        if (dateTimePicker != null) {
            dateTimePicker.setWrapSelectorWheel(false);
        }

        tv_early_up_time_tips = findViewById(R.id.tv_early_up_time_tips);
        tv_total_time = findViewById(R.id.tv_total_time);
        // Opening the manual-duration sheet is blocked while a timer runs, so typed values cannot
        // overwrite live counters.
        tv_total_time.setOnClickListener(view -> {
            if (isMildRunning()) {
                ToastTool.shToast("喂奶中，请先结束喂奶");
                return;
            }
            mobv_operate_bottom_view.show();
        });
        // The callback's second argument is a total in seconds, even though it is named
        // leftTimerSecond. Side 0 sets only left, side 2 sets only right, and side 1 splits it in
        // half with integer division: 61 gives 30 and 30, a total of 60. A side that is not
        // written keeps its earlier value, and it still counts toward the total.
        mobv_operate_bottom_view.setOnMilkOperateCallback((side, leftTimerSecond) -> {
            LogTool.d("##### 选择的喂奶测：" + side + ", 喂奶时长：" + leftTimerSecond);
            if (side == 0) {
                this.leftTimerSecond = leftTimerSecond;
            } else if (side == 1) {
                this.leftTimerSecond = leftTimerSecond / 2;
                this.rightTimerSecond = leftTimerSecond / 2;
            } else if (side == 2) {
                this.rightTimerSecond = leftTimerSecond;
            }

            totalTimerSecond = this.leftTimerSecond + this.rightTimerSecond;
            notifyTimeStatus();
        });
        v_down_time_left_bg = findViewById(R.id.v_down_time_left_bg);
        // ClickTool.isRealClick filters out repeated taps before the left timer is toggled.
        findViewById(R.id.cl_timer_left_container).setOnClickListener(view -> {
            if (!ClickTool.isRealClick()) return;

            runningMilkTimer(true);
        });
        ll_down_time_info_left_panel = findViewById(R.id.ll_down_time_info_left_panel);
        iv_down_time_status_left = findViewById(R.id.iv_down_time_status_left);
        tv_down_time_left = findViewById(R.id.tv_down_time_left);
        tv_milk_side_tips_left = findViewById(R.id.tv_milk_side_tips_left);

        v_down_time_right_bg = findViewById(R.id.v_down_time_right_bg);
        findViewById(R.id.cl_timer_right_container).setOnClickListener(view -> {
            if (!ClickTool.isRealClick()) return;

            runningMilkTimer(false);
        });
        ll_down_time_info_right_panel = findViewById(R.id.ll_down_time_info_right_panel);
        iv_down_time_status_right = findViewById(R.id.iv_down_time_status_right);
        tv_down_time_right = findViewById(R.id.tv_down_time_right);
        tv_milk_side_tips_right = findViewById(R.id.tv_milk_side_tips_right);

        ll_operate_panel = findViewById(R.id.ll_operate_panel);
        tv_btn_reset = findViewById(R.id.tv_btn_reset);
        tv_btn_reset.setOnClickListener(view -> {
            if (!ClickTool.isRealClick()) return;
            resetTimerStatus();
        });
        tv_btn_edit = findViewById(R.id.tv_btn_edit);
        tv_btn_edit.setOnClickListener(view -> {
            if (!ClickTool.isRealClick()) return;
            gotoEditPage();
        });
        tv_btn_input = findViewById(R.id.tv_btn_input);
        tv_btn_input.setOnClickListener(view -> {
            if (!ClickTool.isRealClick()) return;
            gotoEditPage();
        });
        tv_add_note = findViewById(R.id.tv_add_note);
        ett_note_input = findViewById(R.id.ett_note_input);
        tv_note_count = findViewById(R.id.tv_note_count);
        findViewById(R.id.tv_add_note).setOnClickListener(view -> {
            ett_note_input.setText("");
            ett_note_input.setVisibility(View.VISIBLE);
            tv_note_count.setText("0/100");
            tv_note_count.setVisibility(View.VISIBLE);
            tv_add_note.setVisibility(View.GONE);
        });

        // The counter shows the current length against 100. The watcher only shows that length; it
        // does not limit it.
        ett_note_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                int length = content.length();
                tv_note_count.setText(String.format("%1$d/100", length));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // 奶粉
        tv_start_time = findViewById(R.id.tv_start_time);
        // Unlike the breast-milk start time, this picker opens without checking isMildRunning.
        tv_start_time.setOnClickListener(view -> {
            long currentTimeMillis = TimeTool.getCurrentTimeMillis();
            dpv_date_time_picker.setDefaultMillisecond(currentTimeMillis);
            dpv_date_time_picker.setMaxMillisecond(currentTimeMillis);
            dpv_date_time_picker.setVisibility(View.VISIBLE);
            dpv_date_time_picker.invalidate();
        });
        tv_milk_type = findViewById(R.id.tv_milk_type);
        tv_milk_type.setOnClickListener(view -> {
            if (!ClickTool.isRealClick()) return;
            showMilkTypeListMenuDialog(this, milkTypeList, tv_milk_type);
        });

        tv_milk_ml = findViewById(R.id.tv_milk_ml);
        // beforeText keeps the trimmed text from before the edit. If the trimmed text is
        // unchanged, the listener does nothing, which stops spaces-only edits or an identical
        // rewrite from the seek bar from setting the progress again.
        tv_milk_ml.addTextChangedListener(new TextWatcher() {
            String beforeText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (beforeText.equals(s.toString().trim())) return;
                // Text that cannot be parsed becomes 0. SeekBar keeps progress within its own
                // range, and onProgressChanged then writes that value back into the field.
                int progress = StringTool.string2Int(s.toString().trim(), 0);
                pb_milk_progress_bar.setProgress(progress);
            }
        });
        tv_milk_progress_max = findViewById(R.id.tv_milk_progress_max);
        pb_milk_progress_bar = findViewById(R.id.pb_milk_progress_bar);
        pb_milk_progress_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String text = String.valueOf(progress);
                // Moving the cursor to the end keeps it after the digits the bar has just written.
                tv_milk_ml.setText(text);
                tv_milk_ml.setSelection(text.length());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        tv_save_btn = findViewById(R.id.tv_save_btn);
        // Saving first validates locally, then asks the presenter to check the record time. The
        // actual submit happens only when the presenter calls notifyCheckRecordTimeSuccess.
        tv_save_btn.setOnClickListener(view -> {
            if (!ClickTool.isRealClick()) return;

            if (isMildRunning()) {
                ToastTool.shToast("喂奶中，请先结束喂奶");
                return;
            }

            if (!checkSubmit()) return;

            String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
            mPresenter.selectRecordTimeIs(currentBabyId);
        });
    }


    private void initData() {
        // 获取缓存的喂奶状态
        Object spMilkStatusInfo = SpBaseManager.getInstance().pop("milkStatusInfo", null);
        // The instanceof check skips a missing cache entry or one of another type, leaving
        // mFeedMilkStatusInfoBean null so initRecordInfo returns at once.
        if (spMilkStatusInfo instanceof FeedMilkStatusInfoBean) {
            mFeedMilkStatusInfoBean = (FeedMilkStatusInfoBean) spMilkStatusInfo;
        }

        // 从intent中获取数据
        Intent intent = getIntent();
        if (intent != null) {
            milkFinallySize = intent.getStringExtra("milkFinallySize");
        }

        // 1左  2 右
        if ("1".equals(milkFinallySize)) {
            // Converts the intent's 1-based side code to this screen's 0 for left and 1 for right.
            // Any other value, or a missing extra, leaves lastMilkSide at -1.
            lastMilkSide = 0;
        } else if ("2".equals(milkFinallySize)) {
            lastMilkSide = 1;
        }

        // Draws the empty state first; initRecordInfo then overwrites it if the bean holds an
        // active or finished record.
        notifyTimeStatus();
        initRecordInfo(mFeedMilkStatusInfoBean);
    }

    private void initRecordInfo(FeedMilkStatusInfoBean infoBean) {
        if (infoBean == null) return;
        LogTool.d("###### 操作记录信息infoBean: " + JsonTool.toJSONString(infoBean));
        // The bean stores times in seconds, so each is scaled to milliseconds. This matches
        // updateNurse, which divides by 1000 before sending.
        long createTime = infoBean.getCreateTime() * 1000L;
        startLeftTime = infoBean.getMilkLeftStartTime() * 1000L;
        endLeftTime = infoBean.getMilkLeftEndTime() * 1000L;
        startRightTime = infoBean.getMilkRightStartTime() * 1000L;
        endRightTime = infoBean.getMilkRightEndTime() * 1000L;
        // State is restored only when a creation time exists and at least one side has started;
        // otherwise every per-side time is cleared to 0.
        if (createTime > 0 && (startLeftTime > 0 || startRightTime > 0)) { // 有数据
            startMilkTimestamp = createTime;
            // If a side is still running, its seconds are rebuilt from the current time: a left
            // start 300 s ago gives leftTimerSecond 300, and the ticking then resumes from there.
            if (startLeftTime > 0 && endLeftTime <= 0) { // 左侧有数据，且正在计时
                isLeftTimerRunning = true;
                isRightTimerRunning = false;
                leftTimerSecond = (TimeTool.getCurrentTimeMillis() - startLeftTime) / 1000;
                if (startRightTime > 0 && endRightTime > 0) { // 右侧已经计时结束
                    lastMilkSide = 1;
                    rightTimerSecond = (endRightTime - startRightTime) / 1000;
                }
            } else if (startRightTime > 0 && endRightTime <= 0) { // 右侧有数据，且正在计时
                // Right is running. Left counts only if it has a recorded end, otherwise it is
                // forced to 0.
                isLeftTimerRunning = false;
                isRightTimerRunning = true;
                rightTimerSecond = (TimeTool.getCurrentTimeMillis() - startRightTime) / 1000;
                if (startLeftTime > 0 && endLeftTime > 0) { // 左侧已经计时结束
                    lastMilkSide = 0;
                    leftTimerSecond = (endLeftTime - startLeftTime) / 1000;
                } else {
                    leftTimerSecond = 0L;
                }
            } else if (startLeftTime <= 0 && endLeftTime <= 0 && startRightTime >= 0 && endRightTime >= 0) {
                // Earlier branches and the outer check leave only a finished right side here, so
                // right is last and left is 0.
                isLeftTimerRunning = false;
                isRightTimerRunning = false;
                lastMilkSide = 1;
                leftTimerSecond = 0L;
                rightTimerSecond = (endRightTime - startRightTime) / 1000;
            } else if (startLeftTime > 0 && endLeftTime > 0 && startRightTime <= 0 && endRightTime <= 0) {
                // Only the left side has a finished span.
                isLeftTimerRunning = false;
                isRightTimerRunning = false;
                lastMilkSide = 0;
                leftTimerSecond = (endLeftTime - startLeftTime) / 1000;
                rightTimerSecond = 0L;
            } else if (startLeftTime > 0 && endLeftTime > 0 && startRightTime > 0 && endRightTime > 0) {
                // Both sides finished, so the side with the later end time counts as the last one
                // fed.
                isLeftTimerRunning = false;
                isRightTimerRunning = false;
                if (endRightTime > endLeftTime) {
                    lastMilkSide = 1;
                } else {
                    lastMilkSide = 0;
                }
                leftTimerSecond = (endLeftTime - startLeftTime) / 1000;
                rightTimerSecond = (endRightTime - startRightTime) / 1000;
            } else {
                isLeftTimerRunning = false;
                isRightTimerRunning = false;
                leftTimerSecond = 0L;
                rightTimerSecond = 0L;
            }

            // retryTimerRunning refreshes the views and restarts the one-second tick if a side was
            // found running.
            totalTimerSecond = leftTimerSecond + rightTimerSecond;
            retryTimerRunning();
        } else {
            startLeftTime = 0;
            endLeftTime = 0;
            startRightTime = 0;
            endRightTime = 0;
        }
    }

    /**
     * Clears the counters, start time and running flags and stops the tick. The per-side start and
     * end times and lastMilkSide are left as they are, and nothing is sent to the presenter.
     */
    private void resetTimerStatus() {
        startMilkTimestamp = 0;
        isLeftTimerRunning = false;
        isRightTimerRunning = false;
        leftTimerSecond = 0L;
        rightTimerSecond = 0L;
        totalTimerSecond = 0L;
        notifyTimeStatus();
        CommonUIHandler.getInstance().removeCallbacks(timerRunnable);
    }

    /**
     * Sends the whole current state to MilkTimeEditActivity. milkName and milliliter hold whatever
     * checkSubmit or saveRecordInfo last read, so milkName is still null if neither has run.
     */
    private void gotoEditPage() {
        String remark = ett_note_input.getText().toString().trim();
        Intent intent = new Intent(this, MilkTimeEditActivity.class);
        intent.putExtra("startMilkTimestamp", startMilkTimestamp);
        intent.putExtra("totalTimerSecond", totalTimerSecond);
        intent.putExtra("leftTimerSecond", leftTimerSecond);
        intent.putExtra("rightTimerSecond", rightTimerSecond);
        intent.putExtra("lastMilkSide", lastMilkSide);
        intent.putExtra("milkName", milkName);
        intent.putExtra("milliliter", String.valueOf(milliliter));
        intent.putExtra("remark", remark);
        intent.putExtra("milkType", milkType);
        // 上个页面最后一个奶测用于跳转编辑回显
        intent.putExtra("milkFinallySize", milkFinallySize);
        // Request code 1001 is matched in onActivityResult, which closes this screen when the edit
        // page returns RESULT_OK.
        startActivityForResult(intent, 1001);
    }

    private void runningMilkTimer(boolean isLeft) {
        // The first tap on either side fixes the feeding start time. Later taps keep it until
        // resetTimerStatus sets it back to 0.
        if (startMilkTimestamp <= 0)
            startMilkTimestamp = TimeTool.getCurrentTimeMillis();

        if (isLeft) {
            // Tapping left while right runs stops right first. Its start is rebuilt as end minus
            // counted seconds, so the stored span equals the shown count: right at 90 s ending at
            // T gives start T-90000.
            if (isRightTimerRunning) {
                isRightTimerRunning = false;
                lastMilkSide = 1;
                endRightTime = TimeTool.getCurrentTimeMillis();
                startRightTime = endRightTime - rightTimerSecond * 1000L;
            }

            // A second tap on a running side stops it. A tap on a stopped side resumes it,
            // backdating the start by the seconds already counted so elapsed time keeps adding up.
            // An end of 0 marks it as running again.
            if (isLeftTimerRunning) {
                lastMilkSide = 0;
                isLeftTimerRunning = false;
                endLeftTime = TimeTool.getCurrentTimeMillis();
                startLeftTime = endLeftTime - leftTimerSecond * 1000L;
            } else {
                isLeftTimerRunning = true;
                startLeftTime = TimeTool.getCurrentTimeMillis() - leftTimerSecond * 1000L;
                endLeftTime = 0;
            }
        } else {
            // Same rules as the left branch, with the sides swapped.
            if (isLeftTimerRunning) {
                isLeftTimerRunning = false;
                lastMilkSide = 0;
                endLeftTime = System.currentTimeMillis();
                startLeftTime = endLeftTime - leftTimerSecond * 1000L;
            }

            if (isRightTimerRunning) {
                isRightTimerRunning = false;
                lastMilkSide = 1;
                endRightTime = System.currentTimeMillis();
                startRightTime = endRightTime - rightTimerSecond * 1000L;
            } else {
                isRightTimerRunning = true;
                startRightTime = System.currentTimeMillis() - rightTimerSecond * 1000L;
                endRightTime = 0;
            }
        }

        // The server copy is updated before ticking resumes, so a restart can restore this state
        // through the cached status bean.
        updateNurse();
        retryTimerRunning();
    }

    private void updateNurse() {
        String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
        // Every time is sent in whole seconds, and an end of 0 marks a side as still running.
        mPresenter.updateNurse(
                currentBabyId,
                startMilkTimestamp / 1000, startLeftTime / 1000, endLeftTime / 1000,
                startRightTime / 1000, endRightTime / 1000
        );
    }

    /**
     * Draws the current counts first and then adds one to the running side. The label therefore
     * shows the value before each tick's increment, and the next tick shows the new one.
     */
    private void retryTimerRunning() {
        notifyTimeStatus();
        // Any pending tick is removed first, so repeated calls, such as tapping sides quickly,
        // never leave two one-second chains running.
        CommonUIHandler.getInstance().removeCallbacks(timerRunnable);
        if (isLeftTimerRunning) {
            leftTimerSecond++;
        } else if (isRightTimerRunning) {
            rightTimerSecond++;
        }
        totalTimerSecond = leftTimerSecond + rightTimerSecond;
        if (isLeftTimerRunning || isRightTimerRunning) {
            // Posting happens only while a side runs, so stopping both sides ends the chain after
            // this call.
            CommonUIHandler.getInstance().postDelayed(timerRunnable, 1000);
        }
    }

    /**
     * Each tick calls retryTimerRunning, which posts this runnable again while a side is running.
     */
    private Runnable timerRunnable = () -> {
        retryTimerRunning();
    };

    private void notifyTimeStatus() {
        // Fills every timer label and chooses the stop or start icon and the selected background
        // from the running flags.
        tv_mild_start_time.setText(TimeTool.getHourAndMin(startMilkTimestamp));
        tv_total_time.setText(formatTimeStr(totalTimerSecond));
        tv_down_time_left.setText(formatTimeStr(leftTimerSecond));
        tv_down_time_right.setText(formatTimeStr(rightTimerSecond));

        if (isLeftTimerRunning) {
            iv_down_time_status_left.setImageResource(R.mipmap.ic_milk_down_time_stop);
            iv_down_time_status_right.setImageResource(R.mipmap.ic_milk_down_time_start);

            v_down_time_left_bg.setBackgroundResource(R.mipmap.bg_milk_down_time_selected);
            v_down_time_right_bg.setBackgroundResource(R.mipmap.bg_milk_down_time_normal);
        } else if (isRightTimerRunning) {
            iv_down_time_status_left.setImageResource(R.mipmap.ic_milk_down_time_start);
            iv_down_time_status_right.setImageResource(R.mipmap.ic_milk_down_time_stop);

            v_down_time_left_bg.setBackgroundResource(R.mipmap.bg_milk_down_time_normal);
            v_down_time_right_bg.setBackgroundResource(R.mipmap.bg_milk_down_time_selected);
        } else {
            iv_down_time_status_left.setImageResource(R.mipmap.ic_milk_down_time_start);
            iv_down_time_status_right.setImageResource(R.mipmap.ic_milk_down_time_start);

            v_down_time_left_bg.setBackgroundResource(R.mipmap.bg_milk_down_time_normal);
            v_down_time_right_bg.setBackgroundResource(R.mipmap.bg_milk_down_time_normal);
        }

        // While a side runs, both action areas are hidden. Once stopped, the reset and edit panel
        // appears only if some time was counted; otherwise the manual-input button appears.
        if (isLeftTimerRunning || isRightTimerRunning) {
            ll_operate_panel.setVisibility(View.GONE);
            tv_btn_input.setVisibility(View.GONE);
        } else {
            if (totalTimerSecond > 0) {
                ll_operate_panel.setVisibility(View.VISIBLE);
                tv_btn_input.setVisibility(View.GONE);
            } else {
                ll_operate_panel.setVisibility(View.GONE);
                tv_btn_input.setVisibility(View.VISIBLE);
            }
        }

        // The hint label goes on the side fed last.
        if (lastMilkSide == 1) {
            tv_milk_side_tips_left.setVisibility(View.GONE);
            tv_milk_side_tips_right.setVisibility(View.VISIBLE);
        } else if (lastMilkSide == 0) {
            tv_milk_side_tips_left.setVisibility(View.VISIBLE);
            tv_milk_side_tips_right.setVisibility(View.GONE);
        } else {
            tv_milk_side_tips_left.setVisibility(View.GONE);
            tv_milk_side_tips_right.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyUpdateNurseSuccess() {
    }

    /**
     * Only breast-milk timing locks the tabs, start time and save; the bottle tab never sets the
     * running flags.
     */
    private boolean isMildRunning() {
        return milkType == 1 && (isLeftTimerRunning || isRightTimerRunning);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick from the shared handler so it does not keep calling into this
        // destroyed activity.
        CommonUIHandler.getInstance().removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    private String formatTimeStr(long secondNum) {
        // Zero or negative input gives "00:00". Otherwise 3725 gives 1 h, 2 min, 5 s, printed as
        // "01:02:05", and 65 gives "01:05" because the hour part is left out when it is 0. Hours
        // of 10 or more print with no padding.
        if (secondNum > 0) {
            long hour = secondNum / 3600;
            long minute = secondNum / 60 % 60;
            long second = secondNum % 60;
            String hourStr = (hour > 0 ? (hour >= 10 ? hour + "" : "0" + hour) : "");
            String minuteStr = (minute >= 10 ? minute + "" : "0" + minute);
            String secondStr = (second >= 10 ? second + "" : "0" + second);
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(hourStr)) {
                builder.append(hourStr).append(":");
            }
            builder.append(minuteStr).append(":").append(secondStr);
            return builder.toString();
        }

        return "00:00";
    }

    /**
     * 奶类型选择
     */
    public void showMilkTypeListMenuDialog(Context context, List<String> dataList, View showView) {
        // The arrow icon flips up when the menu opens and back down in the second callback given
        // to MenuTool.
        LogTool.d("###### ----------------- showListMenuDialog ");
        tv_milk_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_up_arrow, 0);

        // dataList 最少也得要有一条数据
        int size = null == dataList ? 1 : dataList.size();
        // 实际显示出来的数据条数
        size = size > 1 ? size : 1;
        // 最多按10条计算高度
        size = size > 10 ? 10 : size;
        // popupWindow 高度
        int mPopWindowHeight = size * DisplayTool.dp2px(45.0F);

        // The popup height is rows times 45 dp, with at least 1 and at most 10 rows; the four
        // built-in kinds give 4 × 45 dp.
        MenuBuilder menuBuilder = getMilkTypeMenuList(dataList);

        MenuTool.showMenuPopupWindow(this, showView, showView.getWidth(), mPopWindowHeight,
                false, false, menuBuilder, (menu, itemView, position, id, item) -> {
                    // The chosen text comes from dataList at the clicked position, which relies on
                    // the menu being built in list order.
                    if (item == null) return;
                    tv_milk_type.setText(dataList.get(position));
                    MenuTool.dismissMenuPopupWindow();
                }, () -> {
                    tv_milk_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down_arrow, 0);
                });
    }

    /**
     * 奶类型数据转为 MenuBuilder
     */
    private MenuBuilder getMilkTypeMenuList(List<String> dataList) {
        MenuBuilder menuBuilder = new MenuBuilder(this);
        int index = 0;
        for (String item: dataList) {
            // The group id is read before the pre-increment, so item k gets group k and id k+1:
            // the first item gets group 0 and id 1.
            menuBuilder.add(index, ++index, Menu.NONE, item);
        }
        return menuBuilder;
    }

    @Override
    public void notifyCheckRecordTimeSuccess() {
        // The presenter calls this after the record time check passes, which continues the save
        // that began at the save button.
        saveRecordInfo();
    }

    /**
     * 喂奶操作记录提交
     */
    private void saveRecordInfo() {
        // The fields are validated again because the check ran asynchronously and the inputs may
        // have changed in the meantime.
        if (!checkSubmit()) return;
        String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
        String startTimeStr = "";
        String milkFinally = "";
        long startTimeLong = 0L;
        if (lastMilkSide == 0) {
            milkFinally = "1";
        } else if (lastMilkSide == 1) {
            milkFinally = "2";
        }
        String remark = ett_note_input.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        // Breast milk sends per-side seconds and the last side. Bottle feeding rereads the kind
        // and amount from the views. Both send babyStatusTypeSubset as the tab type.
        if (milkType == 1) {
            startTimeLong = startMilkTimestamp;
            params.put("milkFinally", milkFinally);
            params.put("milkLeftSecond", String.valueOf(leftTimerSecond));
            params.put("milkRightSecond", String.valueOf(rightTimerSecond));
            params.put("babyStatusTypeSubset", String.valueOf(milkType));
        } else {
            startTimeLong = startBabyBottleTimestamp;
            milkName = tv_milk_type.getText().toString().trim();
            milliliter = StringTool.string2Int(tv_milk_ml.getText().toString().trim());
            params.put("milkName", milkName);
            params.put("milliliter", String.valueOf(milliliter));
            params.put("babyStatusTypeSubset", String.valueOf(milkType));
        }

        // The presenter takes a list of parameter maps; this screen always sends a single map.
        List<Map<String, String>> listParams = new ArrayList<>();
        listParams.add(params);
        // The start time decides the call: a start on today goes to saveUserOperate and any other
        // day to saveRepairOperate. Both get the date as yyyy-MM-dd and the start in seconds.
        if (RecordTimeManager.getInstance().isToday(startTimeLong)) {
            // 当天操作
            startTimeStr = TimeTool.getTime(startTimeLong,"yyyy-MM-dd");
            mPresenter.saveUserOperate(currentBabyId, listParams, startTimeStr, startTimeLong / 1000, milkFinally, remark);
        } else {
            // 补录操作
            startTimeStr = TimeTool.getTime(startTimeLong,"yyyy-MM-dd");
            mPresenter.saveRepairOperate(currentBabyId, listParams, startTimeStr, startTimeLong / 1000, milkFinally, remark);
        }
    }

    // 参数校验
    private boolean checkSubmit() {
        // Breast milk needs a start time and a total above 0. The bottle branch also loads
        // milkName and milliliter from the views, as a side effect that saveRecordInfo and
        // gotoEditPage read later.
        if (milkType == 1) {
            if (startMilkTimestamp <= 0) {
                ToastTool.shToast("请选择开始时间");
                return false;
            }

            if (totalTimerSecond <= 0) {
                ToastTool.shToast("请选择喂奶时长");
                return false;
            }
        } else {
            if (startBabyBottleTimestamp <= 0) {
                ToastTool.shToast("请选择开始时间");
                return false;
            }
            milkName = tv_milk_type.getText().toString().trim();
            milliliter = StringTool.string2Int(tv_milk_ml.getText().toString().trim());

            // The placeholder text counts as no choice, the same as an empty field.
            if (TextUtils.isEmpty(milkName) || "选择奶类型".equalsIgnoreCase(milkName)) {
                ToastTool.shToast("请选择奶类型");
                return false;
            }

            if (milliliter <= 0) {
                ToastTool.shToast("请选择奶毫升数");
                return false;
            }
        }
        return true;
    }

    @Override
    public void notifySaveOperateSuccess() {
        finish();
    }

    @Override
    public void finish() {
        // Every close posts an EventBusCenter with code 10000003, whether the user pressed back,
        // the save succeeded or the edit page returned.
        EventBus.getDefault().post(new EventBusCenter<>(10000003));
        super.finish();
    }

    @Override
    public void notifySaveOperateError(String message) {
        // An empty message shows no dialog.
        showTipsDialog(message);
    }

    /**
     * 操作提示
     *
     * @param message 提示信息
     */
    public void showTipsDialog(String message) {
        if (TextUtils.isEmpty(message)) return;
        DialogTool.showSingleDialog(this, message, false, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit page closes this screen; a cancelled one keeps
        // the current timers.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
