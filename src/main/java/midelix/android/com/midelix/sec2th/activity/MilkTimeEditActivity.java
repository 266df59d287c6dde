/*
 * Edits an existing feeding record or creates a new one, as either a breast-milk form (milkType 1)
 * or a formula form (any other type, with 2 shown). initData reads the launching Intent, then
 * notifyDetailInfo redraws the visible form from the fields and calls notifyRemarkInfo to sync the
 * note views. The picker, the duration dialog, the seek bars and the side menu each write fields
 * and then call notifyDetailInfo again. Saving is two-step: the save click validates and asks the
 * presenter to check the record time, and its notifyCheckRecordTimeSuccess callback runs
 * saveRecordInfo. notifySaveOperateSuccess returns RESULT_OK, and every finish posts a refresh
 * event.
 */
package midelix.android.com.midelix.sec2th.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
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
 * Acts as the MenuMilkPresenter UI, so the presenter reports the results of the time check and of
 * saving through the notify methods below.
 */
public class MilkTimeEditActivity extends BaseActivity implements MenuMilkPresenter.MenuMilkUI {

    @Override
    public void notifySaveOperateError(String errorMsg) {

    }

    @Override
    public void notifyUpdateNurseSuccess() {

    }

    /**
     * Only one of these two scroll views is visible at a time; notifyDetailInfo toggles them by
     * milkType.
     */
    public NestedScrollView nsv_breast_milk_scroll_view;
    public NestedScrollView nsv_powder_milk_scroll_view;

    //****************************公共****************************
    private String recordId;    // 数据的ID
    /**
     * A value of 1 selects breast milk in notifyDetailInfo; checkSubmit and saveRecordInfo treat
     * every other value as formula.
     */
    private int milkType = 1;   // 1-母乳 2-奶粉
    /**
     * Zero or less means unset: it is shown as "00:00" and rejected by checkSubmit. It is sent to
     * the server divided by 1000.
     */
    private long startMilkTimestamp;    //-----开始记录时间戳（单位：毫秒）

    private DatetimePickView dpv_date_time_picker;
    private TextView tv_mild_start_time;    // 母乳-开始记录时间

    //*****母乳喂奶字段*****
    private TextView tv_milk_time_long; // 喂奶时长
    private MilkOperateBottomView mobv_operate_bottom_view; // 喂奶时长选择弹框
    private SeekBar pb_milk_progress_bar;   // 母乳-喂奶时长-进度条
    private TextView tv_milk_progress_left_size;    // 母乳-喂奶时长-进度条-左侧时长
    private TextView tv_milk_progress_right_size;   // 母乳-喂奶时长-进度条-右侧时长
    private TextView tv_milk_progress_max;  // 母乳-喂奶时长-进度条-总时长
    /**
     * All three durations are in seconds. The duration dialog keeps total equal to left plus
     * right, and the seek bar recomputes right as total minus left.
     */
    private long totalTimerSecond;    //-----当前吸吮时长
    private long leftTimerSecond;    //-----左侧吸吮时长
    private long rightTimerSecond;    //-----右侧吸吮时长
    private TextView tv_milk_side;  // 哺喂侧边
    private TextView tv_milk_add_note;   // 添加备注
    private EditText ett_milk_note_input;   // 备注输入框
    private TextView tv_milk_note_count;    // 已输入字数
    /**
     * The list index doubles as the lastMilkSide value: 0 for the first entry, 1 for the second.
     */
    private List<String> milkSideList  = Arrays.asList("左", "右");

    //*****奶粉喂奶字段*****
    private TextView tv_start_time; // 开始记录时间
    private TextView tv_milk_type;  // 奶粉类型
    private EditText edt_milk_ml;   // 奶粉喂奶毫升数
    private SeekBar pb_progress_bar;   // 奶粉喂奶毫升数进度条
    private TextView tv_add_note;   // 添加备注
    private EditText ett_note_input;   // 备注输入框
    private TextView tv_note_count;    // 已输入字数

    private TextView tv_save_btn;
    // 服务器传输值
    private String milkName;    // 奶粉名称
    private String milliliter;  // 毫升数
    private String milkRemark;  // 备注
    /**
     * Stays false until the first notifyRemarkInfo, so the first refresh keeps the remark from the
     * Intent instead of reading the still-empty input.
     */
    private boolean remarkFilled;   // 备注是否已填充过
    /**
     * Read from the Intent; initData maps "1" to lastMilkSide 0 and "2" to lastMilkSide 1.
     */
    private String milkFinallySize = "";   // 1吸空左乳 2吸空右乳
    /**
     * Index into milkSideList. saveRecordInfo sends it as milkFinally "2" when it is 1 and "1"
     * otherwise.
     */
    private int lastMilkSide  = 0;   // 上次选择的侧边

    private MenuMilkPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this activity as both context and UI callback before any view exists.
        mPresenter = new MenuMilkPresenter(this, this);
        setContentView(R.layout.activity_milk_time_edit);

        // initView must run first, because initData ends in notifyDetailInfo, which writes to the
        // views found here.
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();  // 沉浸式
        // 返回
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // 时间选择相关
        dpv_date_time_picker = findViewById(R.id.dpv_date_time_picker);
        mobv_operate_bottom_view = findViewById(R.id.mobv_operate_bottom_view);

        nsv_breast_milk_scroll_view = findViewById(R.id.nsv_breast_milk_scroll_view);
        tv_mild_start_time = findViewById(R.id.tv_mild_start_time);
        // The picker opens at the current time, and the current time is also its maximum, so a
        // future start cannot be chosen. The formula start label opens the same picker below.
        tv_mild_start_time.setOnClickListener(v -> {
            long now = TimeTool.getCurrentTimeMillis();
            dpv_date_time_picker.setDefaultMillisecond(now);
            dpv_date_time_picker.setMaxMillisecond(now);    // 限制最大值时间
            dpv_date_time_picker.setVisibility(View.VISIBLE);
            dpv_date_time_picker.invalidate();  // 重绘
        });
        dpv_date_time_picker.setOnConfirmClickListener(new DatetimePickView.OnConfirmClickListener() {
            @Override
            public void onCancelClick() {
                dpv_date_time_picker.setVisibility(View.GONE);
            }

            @Override
            public void onConfirmClick(long selectMillisecond) {
                // For formula, the typed millilitres are copied into milliliter first, because
                // notifyDetailInfo rewrites edt_milk_ml from that field and would otherwise drop
                // the typed value.
                startMilkTimestamp = selectMillisecond;
                if (milkType == 2) {
                    milliliter = edt_milk_ml.getText().toString().trim();
                }
                notifyDetailInfo();
                dpv_date_time_picker.setVisibility(View.GONE);
            }
        });
        DateTimePicker datetimePicker = dpv_date_time_picker.getDateTimePicker();
        if (null != datetimePicker) {
            //设置滚轮为非循环滚动
            datetimePicker.setWrapSelectorWheel(false);
        }
        tv_milk_time_long = findViewById(R.id.tv_milk_time_long);
        tv_milk_time_long.setOnClickListener(v -> mobv_operate_bottom_view.show());
        // Type 0 sets only the left side and type 2 only the right, so the other side keeps its
        // earlier value. Type 1 splits the time evenly with integer division: 301 seconds gives
        // 150 and 150, so the total becomes 300.
        mobv_operate_bottom_view.setOnMilkOperateCallback((type, selectMilkTime) -> {
            LogTool.d("##### 选择的喂奶测：" + type + ", 喂奶时长：" + selectMilkTime);

            if (type == 0) {
                // 左侧吸吮时长
                leftTimerSecond = selectMilkTime;
            } else if (type == 1) {
                // 双侧吸吮（均分左右时长）
                leftTimerSecond = selectMilkTime / 2;
                rightTimerSecond = selectMilkTime / 2;
            } else if (type == 2) {
                // 右侧吸吮时长
                rightTimerSecond = selectMilkTime;
            }
            // The total is always rebuilt from both sides, so a one-sided choice adds to whatever
            // the other side already held.
            totalTimerSecond = leftTimerSecond + rightTimerSecond;

            notifyDetailInfo();
        });
        // 母乳-吸吮时长-进度条
        pb_milk_progress_bar = findViewById(R.id.pb_milk_progress_bar);
        tv_milk_progress_left_size = findViewById(R.id.tv_milk_progress_left_size);
        tv_milk_progress_right_size = findViewById(R.id.tv_milk_progress_right_size);
        tv_milk_side = findViewById(R.id.tv_milk_side);
        tv_milk_side.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickTool.isRealClick reports false, so rapid taps do not
                // stack menus.
                if (!ClickTool.isRealClick()) {
                    return;
                }
                showMilkSideListMenuDialog(MilkTimeEditActivity.this, milkSideList, tv_milk_side);
            }
        });


        // 奶粉-nsv_powder_milk_scroll_view
        nsv_powder_milk_scroll_view = findViewById(R.id.nsv_powder_milk_scroll_view);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_milk_type = findViewById(R.id.tv_milk_type);
        edt_milk_ml = findViewById(R.id.edt_milk_ml);
        tv_milk_progress_max = findViewById(R.id.tv_milk_progress_max);
        pb_progress_bar = findViewById(R.id.pb_progress_bar);
        // The formula bar is disabled, so only setProgress from notifyDetailInfo moves it.
        pb_progress_bar.setEnabled(false);
        tv_start_time.setOnClickListener(v -> {
            long now = TimeTool.getCurrentTimeMillis();
            dpv_date_time_picker.setDefaultMillisecond(now);
            dpv_date_time_picker.setMaxMillisecond(now);    // 限制最大值时间
            dpv_date_time_picker.setVisibility(View.VISIBLE);
            dpv_date_time_picker.invalidate();  // 重绘
        });
        // 母乳记录-添加备注
        tv_milk_add_note = findViewById(R.id.tv_milk_add_note);
        ett_milk_note_input = findViewById(R.id.edt_milk_note_input);
        tv_milk_note_count = findViewById(R.id.tv_milk_note_count);
        // Opening the note clears any earlier text and starts the counter at 0/100.
        tv_milk_add_note.setOnClickListener(v -> {
            ett_milk_note_input.setText("");
            ett_milk_note_input.setVisibility(View.VISIBLE);
            tv_milk_note_count.setText(String.format("%1$s/%2$s", "0", "100"));
            tv_milk_note_count.setVisibility(View.VISIBLE);
            tv_milk_add_note.setVisibility(View.GONE);
        });
        ett_milk_note_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only displays the current length over 100; this listener does not
                // cut the text.
                int len = s.toString().length();
                tv_milk_note_count.setText(String.format("%1$d/100", len));
            }
        });
        // 备注-备注输入
        tv_add_note = findViewById(R.id.tv_add_note);
        ett_note_input = findViewById(R.id.edt_note_input);
        tv_note_count = findViewById(R.id.tv_note_count);
        tv_add_note.setOnClickListener(v -> {
            ett_note_input.setText("");
            ett_note_input.setVisibility(View.VISIBLE);
            tv_note_count.setText(String.format("%1$s/%2$s", "0", "100"));
            tv_note_count.setVisibility(View.VISIBLE);
            tv_add_note.setVisibility(View.GONE);
        });
        ett_note_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.toString().length();
                tv_note_count.setText(String.format("%1$d/100", len));
            }
        });

        // 保存
        tv_save_btn = findViewById(R.id.tv_save_btn);
        // The save flow is: click filter, then local validation, then the presenter's record-time
        // check, which on success calls notifyCheckRecordTimeSuccess and so saveRecordInfo.
        tv_save_btn.setOnClickListener(v -> {
            if (!ClickTool.isRealClick()) {
                return;
            }

            if (!checkSubmit()) {
                return;
            }

            // The current baby id comes from UserInfoManager and is passed to the presenter's time
            // check.
            String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
            mPresenter.selectRecordTimeIs(currentBabyId);

        });
    }

    private void initData() {
        // 获取传递值
        Intent intentData = getIntent();
        // Missing extras fall back to 0 for times and sides, 1 for milkType, and null for strings.
        if (null != intentData) {
            recordId = intentData.getStringExtra("recordId");
            startMilkTimestamp = intentData.getLongExtra("startMilkTimestamp", 0);  //母乳-开始记录时间
            totalTimerSecond = intentData.getLongExtra("totalTimerSecond", 0);  //母乳哺乳-总时长
            leftTimerSecond = intentData.getLongExtra("leftTimerSecond", 0);    //母乳哺乳-左侧时长
            rightTimerSecond = intentData.getLongExtra("rightTimerSecond", 0);  //母乳哺乳-右侧时长
            lastMilkSide = intentData.getIntExtra("lastMilkSide", 0);  //母乳哺乳-上次选择的侧边

            milkName = intentData.getStringExtra("milkName");  //添加奶粉（奶粉名称）
            milliliter = intentData.getStringExtra("milliliter");  //添加奶粉（喂奶毫升数）
            milkRemark = intentData.getStringExtra("remark"); //备注
            milkType = intentData.getIntExtra("milkType", 1);
            milkFinallySize = intentData.getStringExtra("milkFinallySize");
        }

        // 选择上次侧
        if ("1".equals(milkFinallySize)) {
            lastMilkSide = 0;
        } else if ("2".equals(milkFinallySize)) {
            lastMilkSide = 1;
        }

        notifyDetailInfo();
    }

    // 填充信息
    private void notifyDetailInfo() {
        // 开始记录时间
        String startTime;
        // An unset time is shown as "00:00" instead of a formatted date.
        if (startMilkTimestamp <= 0) {
            startTime = "00:00";
        } else {
            startTime = TimeTool.getTime(startMilkTimestamp, "yyyy.M.d HH:mm");
        }

        // 母乳
        if(milkType == 1){
            nsv_breast_milk_scroll_view.setVisibility(View.VISIBLE);
            nsv_powder_milk_scroll_view.setVisibility(View.GONE);
            // 母乳记录时间
            tv_mild_start_time.setText(String.format("%1$s", startTime));

            // 喂奶时长
            tv_milk_time_long.setText(totalTimerSecond <= 0 ? "选择分钟" : TimeTool.format2EfficientDDHHMMSSTimeStr(totalTimerSecond, false, true));
            // 左右侧吸吮时长
            tv_milk_progress_left_size.setText(TimeTool.format2EfficientDDHHMMSSTimeStr(leftTimerSecond, false, true));
            tv_milk_progress_right_size.setText(TimeTool.format2EfficientDDHHMMSSTimeStr(rightTimerSecond, false, true));
            // 进度条
            long progressMaxSize = (totalTimerSecond == 0 ? 100 : totalTimerSecond * 1000); // 进度条最大值
            long progressLeftSize = (leftTimerSecond == 0 ? 50 : leftTimerSecond * 1000);   // 进度条当前值（左侧时长）
            pb_milk_progress_bar.setMax((int) progressMaxSize);
            pb_milk_progress_bar.setProgress((int) progressLeftSize);
            // A new listener is attached on every refresh. It turns progress into whole seconds,
            // for example 150000 becomes left 150 and right 150 of a 300 total. The equality check
            // stops the loop that setProgress inside notifyDetailInfo would otherwise restart.
            // With no total, 50/1000 gives 0, which matches left, so nothing changes.
            pb_milk_progress_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    long tempLeft = progress / 1000;
                    if (leftTimerSecond == tempLeft) {
                        return;
                    }
                    leftTimerSecond = tempLeft;
                    rightTimerSecond = totalTimerSecond - leftTimerSecond;
                    notifyDetailInfo();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Only lastMilkSide 1 shows the second entry; any other value shows the first.
            tv_milk_side.setText(lastMilkSide == 1 ? milkSideList.get(1) : milkSideList.get(0));
        }
        // 奶粉
        else if(milkType == 2){
            nsv_breast_milk_scroll_view.setVisibility(View.GONE);
            nsv_powder_milk_scroll_view.setVisibility(View.VISIBLE);

            tv_start_time.setText(String.format("%1$s", startTime));
            tv_milk_type.setText(milkName);
            edt_milk_ml.setText(milliliter);
            // Text that is not a number becomes 0, so the bar starts empty.
            int milliliterVal = StringTool.string2Int(milliliter, 0);
            // The bar covers 0 to 350 ml, and SeekBar clamps larger values to the maximum.
            pb_progress_bar.setMax(350);
            pb_progress_bar.setProgress(milliliterVal);
            pb_progress_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Comparing the progress as a string with milliliter stops the refresh loop
                    // once the field matches the bar.
                    if(!String.valueOf(progress).equals(milliliter) ){
                        milliliter = String.valueOf(progress);
                        notifyDetailInfo();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }

        // 备注
        notifyRemarkInfo();
    }

    // 填充备注
    private void notifyRemarkInfo() {
        // Both forms' note views are filled from milkRemark on every refresh. A note typed in the
        // visible input since the last refresh is kept in milkRemark first.
        EditText noteInput = milkType == 1 ? ett_milk_note_input : ett_note_input;
        // Before refreshing, text typed in the visible input is saved into milkRemark, so
        // redrawing after a picker or duration change keeps it.
        if (remarkFilled && noteInput.getVisibility() == View.VISIBLE) {
            milkRemark = noteInput.getText().toString();
        }
        remarkFilled = true;
        // Both forms' note views are set from the one remark, so switching milkType would show the
        // same note.
        if (!TextUtils.isEmpty(milkRemark)) {
            // 母乳
            {
                // 显示编辑输入框
                tv_milk_add_note.setVisibility(View.GONE);
                ett_milk_note_input.setVisibility(View.VISIBLE);
                tv_milk_note_count.setVisibility(View.VISIBLE);
                ett_milk_note_input.setText(milkRemark);
                tv_milk_note_count.setText(String.format("%1$s/%2$s", milkRemark.length(), 100));
            }

            // 奶粉
            {
                // 显示编辑输入框
                tv_add_note.setVisibility(View.GONE);
                ett_note_input.setVisibility(View.VISIBLE);
                tv_note_count.setVisibility(View.VISIBLE);
                ett_note_input.setText(milkRemark);
                tv_note_count.setText(String.format("%1$s/%2$s", milkRemark.length(), 100));
            }
        } else {
            // 母乳
            {
                tv_milk_add_note.setVisibility(View.VISIBLE);
                ett_milk_note_input.setVisibility(View.GONE);
                tv_milk_note_count.setVisibility(View.GONE);
                ett_milk_note_input.setText("");
                tv_milk_note_count.setText("");
            }

            // 奶粉
            {
                tv_add_note.setVisibility(View.VISIBLE);
                ett_note_input.setVisibility(View.GONE);
                tv_note_count.setVisibility(View.GONE);
                ett_note_input.setText("");
                tv_note_count.setText("");
            }
        }
    }

    /**
     * 某一侧
     */
    public void showMilkSideListMenuDialog(Context context, List<String> contentList, View clickView) {
        LogTool.d("###### ----------------- showListMenuDialog ");
        tv_milk_side.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_up_arrow, 0);

        // 菜单高度：条目数（1~10）乘以单条高度
        int itemSize = contentList == null ? 1 : contentList.size();
        itemSize = itemSize > 1 ? itemSize : 1;
        int menuItemHeight = DisplayTool.dp2px(45.0F);

        itemSize = itemSize > 10 ? 10 : itemSize;
        int height = itemSize * menuItemHeight;

        MenuBuilder menuList = getMilkSideMenuList(contentList);
        // The popup matches the clicked view's width. A null menuItem is ignored; otherwise the
        // position becomes the new side.
        MenuTool.showSimpleMenuPopupWindow(this, clickView, clickView.getWidth(), height, menuList, (parent, view, position, id, menuItem) -> {
            if (menuItem == null) {
                return;
            }

            lastMilkSide = position;
            tv_milk_side.setText(contentList.get(position));
            MenuTool.dismissMenuPopupWindow();
        }, () -> tv_milk_side.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_down_arrow, 0));
    }

    /**
     * Each entry gets group id index-1, item id index and order 0, so ids run 1 and 2 for the two
     * sides.
     */
    private MenuBuilder getMilkSideMenuList(List<String> contentList) {
        MenuBuilder menuList = new MenuBuilder(this);
        int index = 0;
        for (String content : contentList) {
            index = index + 1;
            menuList.add(index - 1, index, 0, content);
        }
        return menuList;
    }

    @Override
    public void notifyCheckRecordTimeSuccess() {
        // Reached only after the presenter accepts the record time started by the save click.
        saveRecordInfo();
    }

    @Override
    public void notifySaveOperateSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 保存
     */
    private void saveRecordInfo() {
        // Validation runs again because fields can change between the click and the presenter's
        // callback.
        if (!checkSubmit()) {
            return;
        }
        String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
        // 母乳侧：吸吮完成侧，1-左 2-右
        String milkFinally = (lastMilkSide == 0 ? "1" : (lastMilkSide == 1 ? "2" : "1"));

        // 设置需要同步到服务器的数据集合
        Map<String, Object> childMap = new HashMap<>();
        String remark = "";
        // Both branches set timestamp from startMilkTimestamp, so -1 is never sent.
        long timestamp = -1;
        // 母乳
        if(milkType == 1){
            timestamp = startMilkTimestamp;
            remark = ett_milk_note_input.getText().toString().trim();
            childMap.put("milkFinally", milkFinally);   // 吸吮完成侧
            childMap.put("milkLeftSecond", String.valueOf(leftTimerSecond));     // 左侧吸吮时长
            childMap.put("milkRightSecond", String.valueOf(rightTimerSecond));   // 右侧吸吮时长
            childMap.put("babyStatusTypeSubset", String.valueOf(milkType));  // 喂奶类型，1-母乳哺乳 2-奶粉喂奶
        }
        // 奶粉
        else{
            timestamp = startMilkTimestamp;
            // The formula name and millilitres are read again from the views, so typed text is
            // what gets saved.
            milkName = tv_milk_type.getText().toString().trim();
            milliliter = edt_milk_ml.getText().toString().trim();
            remark = ett_note_input.getText().toString().trim();
            childMap.put("milkName", milkName);   // 奶粉名称
            childMap.put("milliliter", String.valueOf(milliliter));     // 毫升数
            childMap.put("babyStatusTypeSubset", String.valueOf(milkType));  // 喂奶类型，1-母乳哺乳 2-奶粉喂奶
        }

        List<Map<String, Object>> childList = new ArrayList<>();
        childList.add(childMap);

        // A non-empty recordId edits that record. Otherwise a new record goes to saveUserOperate
        // when its time is today and to saveRepairOperate when it is not. Each call gets the
        // yyyy-MM-dd date and the time in seconds.
        if (!TextUtils.isEmpty(recordId)) {
            // 编辑模式
            mPresenter.modifyUserOperate(recordId, currentBabyId, childList, TimeTool.getTime(timestamp, "yyyy-MM-dd"), timestamp / 1000, milkFinally, remark);
        } else {
            // 新增模式
            // 判断是否是今天
            boolean toDay = RecordTimeManager.getInstance().isToday(timestamp);

            if (toDay) {    // 今天
                mPresenter.saveUserOperate(currentBabyId, childList, TimeTool.getTime(timestamp, "yyyy-MM-dd"), timestamp / 1000, milkFinally, remark);
            } else {    // 不是当天，走补录接口
                mPresenter.saveRepairOperate(currentBabyId, childList, TimeTool.getTime(timestamp, "yyyy-MM-dd"), timestamp / 1000, milkFinally, remark);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false.
     * Both forms require a start time; breast milk also needs a duration, and formula needs a type
     * and a millilitre value above 0.
     */
    private boolean checkSubmit() {
        // 母乳
        if(milkType == 1){
            // 记录时间
            if (startMilkTimestamp <= 0) {
                ToastTool.shToast("请选择开始时间");
                return false;
            }
            // 吸吮时长
            if (totalTimerSecond <= 0) {
                ToastTool.shToast("请选择喂奶时长");
                return false;
            }
        }
        // 奶粉
        else{
            // 记录时间
            if (startMilkTimestamp <= 0) {
                ToastTool.shToast("请选择开始时间");
                return false;
            }
            // 奶粉类型
            milkName = tv_milk_type.getText().toString().trim();
            int milkMl = StringTool.string2Int(edt_milk_ml.getText().toString().trim());
            // The placeholder label counts as no choice, just like empty text.
            if (TextUtils.isEmpty(milkName) || "选择奶类型".equalsIgnoreCase(milkName)) {
                ToastTool.shToast("请选择奶类型");
                return false;
            }
            if (milkMl <= 0) {
                ToastTool.shToast("请选择奶毫升数");
                return false;
            }
        }
        return true;
    }

    @Override
    public void finish() {
        // 通知刷新
        EventBus.getDefault().post(new EventBusCenter<>(10000003));
        super.finish();
    }
}
