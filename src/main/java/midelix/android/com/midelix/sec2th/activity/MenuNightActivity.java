/*
 * onCreate creates the presenter, lays out the screen and wires the time picker, the note field,
 * the save button and two menu groups. It then loads any record passed in under "nightRecordInfo"
 * for editing. Checked options live in three maps keyed by group position or parent entry. Both
 * taps and restored records go through the same toggle methods, and the list view reads these maps
 * back through onCheckItemCallback. saveNightInfo validates the start time and chooses one of
 * three presenter calls. The presenter answers through the MenuNightUI callbacks at the end, which
 * either chain the night sleep save, or post an event and close, or show an error.
 */
package midelix.android.com.midelix.sec2th.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.loper7.date_time_picker.DateTimePicker;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.app.util.ClickTool;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.app.widgets.dialog.DatetimePickView;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.util.DialogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;
import midelix.android.com.midelix.sec2th.manager.OperateMenuManager;
import midelix.android.com.midelix.sec2th.manager.RecordTimeManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.MenuNightPresenter;
import midelix.android.com.midelix.sec2th.viewhandler.MenuDetailInfoViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 入夜记录：录入、编辑或补录入夜时间（入睡状态、入睡方式、备注）。新录入的入夜同时开始夜间睡眠。
 */
public class MenuNightActivity extends BaseActivity implements MenuNightPresenter.MenuNightUI {
    // 一夜从 16:00 到次日 04:45:59，减去 04:46:00 后的日期即这一夜的日期
    private static final long NIGHT_DATE_OFFSET = RecordTimeManager.END_NIGHT_MILLIS + 1000;

    private TextView tv_night_start_time, tv_night_time_tips, tv_add_note, tv_note_count;
    private EditText ett_note_input;
    private ISignRecyclerView rlv_list_view;
    private DatetimePickView dpv_date_time_picker;
    private MenuNightPresenter mPresenter;

    /**
     * Set from the "isInputLastNight" extra. When true, a new entry always takes the repair save.
     */
    private boolean mIsInputLastNight = false;
    /**
     * Night start in epoch milliseconds. 0 means none has been chosen yet, which blocks saving and
     * makes the picker open at the current time.
     */
    private long mStartTimeMillisecond = 0;
    /**
     * 0 means a new entry. A value above 0 makes saveNightInfo modify that record.
     */
    private long mRecordId = 0;  //编辑的记录id

    //入睡状态
    private List<GirdMenuEntry> mNightStatusList = OperateMenuManager.getInstance().getSleepStatusList();
    //入睡方式
    private List<GirdMenuEntry> mNightTypeList = OperateMenuManager.getInstance().getSleepWayList();
    //辅助入睡子级选项
    private List<GirdMenuEntry> mSleepAidList = OperateMenuManager.getInstance().getAuxiliarySleepChildList(null);

    // <列表下标, 选中的菜单>
    private Map<String, List<GirdMenuEntry>> checkListMap = new HashMap<>();
    /**
     * Keyed by the parent entry object, so lookups depend on GirdMenuEntry's equals and hashCode.
     * The value lists the checked children of that parent.
     */
    private Map<GirdMenuEntry, List<GirdMenuEntry>> checkChildListMap = new HashMap<>();
    /**
     * For each group, the last checked entry that has children. The list view reads it through
     * lastHasChildGridMenu.
     */
    private Map<String, GirdMenuEntry> mCurrentGirdMenuEntryMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity passes itself as the MenuNightUI that receives the presenter's notify
        // callbacks below.
        mPresenter = new MenuNightPresenter(this, this);
        setContentView(R.layout.activity_menu_night);
        initView();
        // Runs after initView because initRecordInfo writes into views and maps that initView set
        // up.
        initData();
    }

    private void initView() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        findViewById(R.id.img_back).setOnClickListener(view -> finish());
        tv_night_start_time = findViewById(R.id.tv_night_start_time);
        tv_night_time_tips = findViewById(R.id.tv_night_time_tips);
        rlv_list_view = findViewById(R.id.rlv_list_view);
        dpv_date_time_picker = findViewById(R.id.dpv_date_time_picker);
        tv_add_note = findViewById(R.id.tv_add_note);
        ett_note_input = findViewById(R.id.ett_note_input);
        tv_note_count = findViewById(R.id.tv_note_count);

        tv_night_start_time.setOnClickListener(view -> {
            long now = TimeTool.getCurrentTimeMillis();
            // Opens at the chosen time if there is one, otherwise at now. The maximum is now, so a
            // start in the future cannot be picked.
            dpv_date_time_picker.setDefaultMillisecond(mStartTimeMillisecond > 0 ? mStartTimeMillisecond : now);
            dpv_date_time_picker.setMaxMillisecond(now);
            dpv_date_time_picker.setVisibility(View.VISIBLE);
        });
        dpv_date_time_picker.setOnConfirmClickListener(new DatetimePickView.OnConfirmClickListener() {
            @Override
            public void onCancelClick() {
                dpv_date_time_picker.setVisibility(View.GONE);
            }

            @Override
            public void onConfirmClick(long millisecond) {
                mStartTimeMillisecond = millisecond;
                dpv_date_time_picker.setVisibility(View.GONE);
                // Shows the new time at once. The choice is only checked against the night window
                // when saving.
                notifyTimeTips();
            }
        });
        DateTimePicker dateTimePicker = dpv_date_time_picker.getDateTimePicker();
        if (dateTimePicker != null) {
            dateTimePicker.setWrapSelectorWheel(false);
        }

        tv_add_note.setOnClickListener(view -> {
            // Clears the field before showing it, so opening the note always starts empty.
            ett_note_input.setText("");
            ett_note_input.setVisibility(View.VISIBLE);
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
                // Shows the current length against 100. For example, 12 characters shows "12/100".
                tv_note_count.setText(String.format("%1$d/100", s.toString().length()));
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(view -> {
            // Returns without saving whenever ClickTool.isRealClick reports false.
            if (!ClickTool.isRealClick()) {
                return;
            }
            saveNightInfo();
        });

        List<MenuDetailInfoViewItem> viewList = new ArrayList<>();
        // The order here fixes listPosition: 0 is 入睡状态 and 1 is 入睡方式. The maps and the saved
        // subset numbers (position + 1) all follow these positions.
        viewList.add(new MenuDetailInfoViewItem("入睡状态", mNightStatusList, onCheckItemCallback));
        viewList.add(new MenuDetailInfoViewItem("入睡方式", mNightTypeList, onCheckItemCallback));
        rlv_list_view.setData(viewList);
    }

    private void initData() {
        // A missing value, or a value of any other type, leaves the screen as a fresh entry with
        // no time chosen.
        Object object = SpBaseManager.getInstance().pop("nightRecordInfo", null);
        mIsInputLastNight = getIntent().getBooleanExtra("isInputLastNight", false);
        if (object instanceof OperateRecordInfoBean) {
            initRecordInfo((OperateRecordInfoBean) object);
        }
    }

    /**
     * 首页传入今天最新的入夜记录：只有属于当前这一夜才编辑它，否则录入新的一夜；
     * 预览页传入的往日记录直接编辑。
     */
    private void initRecordInfo(OperateRecordInfoBean infoBean) {
        // realTime is in seconds, and the time tools here work in milliseconds.
        long startTimeMilli = infoBean.getRealTime() * 1000;
        // Skips records with no time, and records that count as today but are outside the current
        // night. For example, at 21:00 a record from 09:00 today is ignored and a new night is
        // entered. A record from an earlier day is loaded for editing.
        if (startTimeMilli <= 0 || (!isTonightTime(startTimeMilli) && RecordTimeManager.getInstance().isToday(startTimeMilli))) {
            return;
        }
        mRecordId = infoBean.getId();
        mStartTimeMillisecond = startTimeMilli;
        notifyTimeTips();
        String remark = infoBean.getNoteRemark();
        if (!TextUtils.isEmpty(remark)) {
            tv_add_note.setVisibility(View.GONE);
            ett_note_input.setVisibility(View.VISIBLE);
            ett_note_input.setText(remark);
            tv_note_count.setVisibility(View.VISIBLE);
        }
        List<OperateRecordInfoBean.BabyRecordStatusListDTO> recordList = infoBean.getBabyRecordStatusList();
        if (recordList == null) {
            return;
        }
        // babyStatusTypeSubset 1 入睡状态、2 入睡方式；Subsets 一级选项、Subsetss 辅助入睡子级选项，均为从 1 开始的序号
        for (OperateRecordInfoBean.BabyRecordStatusListDTO item : recordList) {
            // Subset numbers start at 1, so 1 becomes position 0 and 2 becomes position 1. Any
            // other number is skipped.
            int listPosition = item.getBabyStatusTypeSubset() - 1;
            if (listPosition != 0 && listPosition != 1) {
                continue;
            }
            for (GirdMenuEntry entry : getMenuByIds(listPosition == 0 ? mNightStatusList : mNightTypeList, item.getBabyStatusTypeSubsets())) {
                // Replays the saved choices through the same toggle a tap uses, so the
                // single-choice rules apply. An id listed twice toggles its entry back off.
                notifyMenuCheckStatus(listPosition, entry);
                // The same child ids are looked up under every restored parent. A parent without
                // children yields an empty list.
                for (GirdMenuEntry child : getMenuByIds(entry.getChildren(), item.getBabyStatusTypeSubsetss())) {
                    notifyChildMenuCheckStatus(entry, child);
                }
            }
        }
        // Refreshes the list once after all the toggles, not once per entry.
        rlv_list_view.notifyDataSetChanged();
    }

    private void notifyTimeTips() {
        tv_night_time_tips.setText(TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd"));
        tv_night_start_time.setText(TimeTool.getTime(mStartTimeMillisecond, "HH:mm"));
    }

    /**
     * 是否属于当前这一夜（现在与该时间都在 16:00 - 04:45:59 之间，且是同一夜）
     */
    private boolean isTonightTime(long timeMillis) {
        long now = TimeTool.getCurrentTimeMillis();
        RecordTimeManager manager = RecordTimeManager.getInstance();
        // Moving both times back by 04:46:00 maps a whole night onto one date. For example, 23:00
        // on the 3rd becomes 18:14 on the 3rd, and 02:00 on the 4th becomes 21:14 on the 3rd, so
        // the two count as the same night.
        return manager.IS_TIME_IN_16_00_TO_04_45(timeMillis) && manager.IS_TIME_IN_16_00_TO_04_45(now)
                && TimeTool.getTime(timeMillis - NIGHT_DATE_OFFSET, "yyyy-MM-dd").equals(TimeTool.getTime(now - NIGHT_DATE_OFFSET, "yyyy-MM-dd"));
    }

    /**
     * 编辑已有记录则修改；补录昨夜或所选时间不属于当前这一夜则补录；否则新录入入夜
     */
    private void saveNightInfo() {
        if (mStartTimeMillisecond <= 0) {
            ToastTool.shToast("请选择入夜时间");
            return;
        }
        // Rejects a start outside the night window before any request is sent.
        if (!RecordTimeManager.getInstance().IS_TIME_IN_16_00_TO_04_45(mStartTimeMillisecond)) {
            DialogTool.showSingleDialog(this, "入夜时间要在16：00-04：45之间", false, null);
            return;
        }
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        // This is the start's own calendar date, not the shifted night date, so a start at 01:00
        // on the 4th sends the 4th.
        String recordDate = TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd");
        // The requests take seconds. For example, 1700000000000 ms is sent as 1700000000.
        long beginTime = mStartTimeMillisecond / 1000;
        String remark = ett_note_input.getText().toString().trim();
        // Editing is checked first. Only a new start inside the current night, without the
        // last-night flag, reaches the plain save, and it is the only path that passes
        // OperateTypeEnum.NIGHT.type.
        if (mRecordId > 0) {
            mPresenter.modifyUserOperate(String.valueOf(mRecordId), babyId, getBabyRecordListParams(), recordDate, beginTime, remark);
        } else if (mIsInputLastNight || !isTonightTime(mStartTimeMillisecond)) {
            mPresenter.saveRepairOperate(babyId, getBabyRecordListParams(), recordDate, beginTime, remark);
        } else {
            mPresenter.saveUserOperate(babyId, OperateTypeEnum.NIGHT.type, getBabyRecordListParams(), recordDate, beginTime, remark);
        }
    }

    private List<Map<String, String>> getBabyRecordListParams() {
        List<Map<String, String>> recordList = new ArrayList<>();
        // Yields one map per group that was ever touched. A group emptied by unchecking still
        // yields a map, with an empty babyStatusTypeSubsets string.
        for (Map.Entry<String, List<GirdMenuEntry>> entry : checkListMap.entrySet()) {
            int listPosition = StringTool.string2Int(entry.getKey(), 0);
            Map<String, String> recordMap = new HashMap<>();
            // Turns the 0-based position back into the 1-based subset number, the reverse of what
            // initRecordInfo does.
            recordMap.put("babyStatusTypeSubset", String.valueOf(listPosition + 1));
            recordMap.put("babyStatusTypeSubsets", getMenuIdsStr(listPosition == 0 ? mNightStatusList : mNightTypeList, entry.getValue()));
            for (GirdMenuEntry menuEntry : entry.getValue()) {
                List<GirdMenuEntry> childList = checkChildListMap.get(menuEntry);
                if (childList != null && !childList.isEmpty()) {
                    // Child numbers are positions in mSleepAidList. If more than one checked
                    // parent has checked children, the last one in list order sets this key.
                    recordMap.put("babyStatusTypeSubsetss", getMenuIdsStr(mSleepAidList, childList));
                }
            }
            recordList.add(recordMap);
        }
        // Returns null rather than an empty list when no group was touched.
        return recordList.isEmpty() ? null : recordList;
    }

    /**
     * 选中项在整组菜单中从 1 开始的序号，如 "1,3"
     */
    private String getMenuIdsStr(List<GirdMenuEntry> menuList, List<GirdMenuEntry> checkList) {
        StringBuilder builder = new StringBuilder();
        // Numbers follow the order of the full menu, not the order of checking. For example,
        // checking the third item and then the first gives "1,3".
        for (int i = 0; i < menuList.size(); i++) {
            if (checkList.contains(menuList.get(i))) {
                builder.append(builder.length() > 0 ? "," : "").append(i + 1);
            }
        }
        return builder.toString();
    }

    private List<GirdMenuEntry> getMenuByIds(List<GirdMenuEntry> menuList, String ids) {
        List<GirdMenuEntry> list = new ArrayList<>();
        if (menuList == null || TextUtils.isEmpty(ids)) {
            return list;
        }
        for (String id : ids.split(",")) {
            // Ids are 1-based. A non-number parses to -1 and ends up as -2, and ids outside the
            // menu are dropped.
            int index = StringTool.string2Int(id, -1) - 1;
            if (index >= 0 && index < menuList.size()) {
                list.add(menuList.get(index));
            }
        }
        return list;
    }

    /**
     * 选中或取消一个选项：取消时连同其子级；单选项清空同组其他选中
     */
    private void notifyMenuCheckStatus(int listPosition, GirdMenuEntry entry) {
        String listKey = String.valueOf(listPosition);
        List<GirdMenuEntry> checkList = checkListMap.get(listKey);
        if (checkList == null) {
            checkList = new ArrayList<>();
            checkListMap.put(listKey, checkList);
        }
        // Tapping an already checked entry unchecks it. It also drops the entry's children and, if
        // it was the group's current parent, that role too.
        if (checkList.remove(entry)) {
            checkChildListMap.remove(entry);
            if (entry.equals(mCurrentGirdMenuEntryMap.get(listKey))) {
                mCurrentGirdMenuEntryMap.remove(listKey);
            }
            return;
        }
        // A single-choice entry clears the whole group first, including any multi-choice entries.
        // A multi-choice entry just adds to what is already checked. Entries cleared this way keep
        // their child lists in checkChildListMap.
        if (!entry.isMultipleCheck()) {
            checkList.clear();
        }
        checkList.add(entry);
        // Only an entry with children becomes current. Checking one without children leaves the
        // previous current entry in place.
        if (entry.hasChild()) {
            mCurrentGirdMenuEntryMap.put(listKey, entry);
        }
    }

    private void notifyChildMenuCheckStatus(GirdMenuEntry entry, GirdMenuEntry child) {
        List<GirdMenuEntry> childCheckList = checkChildListMap.get(entry);
        if (childCheckList == null) {
            childCheckList = new ArrayList<>();
            checkChildListMap.put(entry, childCheckList);
        }
        // The same toggle one level down: remove the child if present, otherwise add it, clearing
        // the list first for a single-choice child.
        if (!childCheckList.remove(child)) {
            if (!child.isMultipleCheck()) {
                childCheckList.clear();
            }
            childCheckList.add(child);
        }
    }

    private MenuDetailInfoViewItem.OnCheckItemCallback onCheckItemCallback = new MenuDetailInfoViewItem.OnCheckItemCallback() {
        @Override
        public void onItemClick(int listPosition, int menuPosition, GirdMenuEntry girdMenuEntry) {
            if (girdMenuEntry != null) {
                notifyMenuCheckStatus(listPosition, girdMenuEntry);
                rlv_list_view.notifyDataSetChanged();
            }
        }

        @Override
        public void onChildItemClick(GirdMenuEntry girdMenuEntry, GirdMenuEntry childGirdMenuEntry) {
            if (girdMenuEntry != null && childGirdMenuEntry != null) {
                notifyChildMenuCheckStatus(girdMenuEntry, childGirdMenuEntry);
                rlv_list_view.notifyDataSetChanged();
            }
        }

        @Override
        public List<GirdMenuEntry> getCheckList(int listPosition) {
            // Returns null for a group that has not been touched yet.
            return checkListMap.get(String.valueOf(listPosition));
        }

        @Override
        public List<GirdMenuEntry> getCheckChildList(GirdMenuEntry girdMenuEntry) {
            return checkChildListMap.get(girdMenuEntry);
        }

        @Override
        public boolean isShowCheckedStatus() {
            return true;
        }

        @Override
        public GirdMenuEntry lastHasChildGridMenu(int listPosition) {
            return mCurrentGirdMenuEntryMap.get(String.valueOf(listPosition));
        }
    };

    /**
     * Called by the presenter after the night entry is saved. It chains a second request with the
     * same baby, choices, date, start and note, and an end time of 0.
     */
    @Override
    public void notifySaveNightSueecss(String babyId, int operType, List recordTypeInfo, String recordDate, long beginTime, String noteRemark) {
        // 入夜即开始夜间睡眠（dayType "1"，尚未醒来）
        mPresenter.saveUserSleepOperate(babyId, recordTypeInfo, recordDate, beginTime, 0, "1", noteRemark);
    }

    @Override
    public void notifySaveOperateSuccess() {
        // Posts event code 10000003 on EventBus, then closes the screen.
        EventBus.getDefault().post(new EventBusCenter<>(10000003));
        finish();
    }

    @Override
    public void notifySaveOperateError(String message) {
        // An empty message shows no dialog, and the screen stays open as it is.
        if (!TextUtils.isEmpty(message)) {
            DialogTool.showSingleDialog(this, message, false, null);
        }
    }
}
