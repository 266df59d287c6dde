/*
 * Records a child's get-up time, an optional note of up to 100 characters and checked options in
 * two menu sections, then asks MenuEarlyUpPresenter to save, update or repair that record. Input
 * comes from two cached OperateRecordInfoBean objects, one for the get-up record and one for the
 * sleep record, plus an isEditPage extra; initRecordInfo uses them to prefill the time, note and
 * checks. The time picker and onCheckItemCallback write into shared maps that the
 * MenuDetailInfoViewItem rows read back through the same callback. If a sleep record is still
 * open, saving first closes it through the presenter callbacks and then runs saveGetUpInfo again.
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
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;
import midelix.android.com.midelix.sec2th.manager.OperateMenuManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.MenuEarlyUpPresenter;
import midelix.android.com.midelix.sec2th.viewhandler.MenuDetailInfoViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the presenter's UI, so the presenter reports each save result by calling back into
 * the notify methods below.
 */
public class MenuEarlyUpActivity extends BaseActivity implements MenuEarlyUpPresenter.MenuEarlyUpUI {
    private ISignRecyclerView rlv_list_view;
    private EditText ett_note_input;
    private TextView btn_save, tv_early_up_time, tv_add_note, tv_early_up_time_tips, tv_note_count;
    private DatetimePickView dpv_date_time_picker;
    private View v_split_line;
    private MenuEarlyUpPresenter mPresenter;
    // Offsets from midnight in milliseconds (16:00:00, 23:59:59, 00:00:00, 04:45:59)
    long startMiddleNightDate = 57600000;
    long endMiddleNightDate = 86399000;
    long startNightDate = 0;
    long endNightDate = 17159000;
    /**
     * Checked entries for each section, keyed by the section position as a string: "0" is the
     * getting-up state row and "1" is the wake-up way row, following the order in getViewList.
     * Entries keep their click order, and getBabyRecordListParams sends each key plus one as the
     * subset type.
     */
    private Map<String, List<GirdMenuEntry>> checkListMap = new HashMap<>();
    /**
     * Checked child entries, keyed by their parent entry, so lookups depend on how GirdMenuEntry
     * implements equals and hashCode.
     */
    private Map<GirdMenuEntry, List<GirdMenuEntry>> checkChildListMap = new HashMap<>();
    /**
     * The chosen get-up time in epoch milliseconds. A value of 0 means nothing has been chosen
     * yet: saving is then blocked and the picker opens at the current time.
     */
    private long mStartTimeMillisecond = 0;
    /**
     * Filled in getViewList. An entry's position in these lists, plus one, is the index code that
     * is stored and parsed back.
     */
    private List<GirdMenuEntry> mEarlyUpList, mWakeUpWayList;
    /**
     * mOperateRecordInfoBean is the existing get-up record, and its id decides whether saving
     * updates or creates; mSleepRecordInfoBean is the sleep record that may need closing first.
     */
    private OperateRecordInfoBean mOperateRecordInfoBean, mSleepRecordInfoBean;
    /**
     * Recomputed by initSleepInfo each time the get-up time changes, and cleared once the sleep
     * record has been saved.
     */
    private boolean mIsSleeping = false;
    private String mDayModelType = "";
    private boolean mIsEditPage = false;
    /**
     * For each section key, the most recently checked entry that has children; it is returned to
     * the rows by lastHasChildGridMenu.
     */
    private Map<String, GirdMenuEntry> mCurrentGirdMenuEntryMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before the layout is set, taking this activity both as the
        // context and as the UI callback.
        mPresenter = new MenuEarlyUpPresenter(this, this);
        setContentView(R.layout.activity_menu_early_up);
        // initView must run before initData: initData writes to the views and indexes the menu
        // lists that getViewList builds.
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        findViewById(R.id.img_back).setOnClickListener(view -> finish());

        v_split_line = findViewById(R.id.v_split_line);
        btn_save = findViewById(R.id.btn_save);
        tv_early_up_time = findViewById(R.id.tv_early_up_time);
        tv_early_up_time.setOnClickListener(view -> {
                // The picker opens at the chosen time, or at the current time when none is set.
                // Its maximum is set to now, so no future time can be picked.
                long millisecond = mStartTimeMillisecond;
                if (mStartTimeMillisecond <= 0) {
                    millisecond = TimeTool.getCurrentTimeMillis();
                }
                dpv_date_time_picker.setDefaultMillisecond(millisecond);
                dpv_date_time_picker.setMaxMillisecond(TimeTool.getCurrentTimeMillis());
                dpv_date_time_picker.setVisibility(View.VISIBLE);
                dpv_date_time_picker.invalidate();
        });
        tv_early_up_time_tips = findViewById(R.id.tv_early_up_time_tips);
        rlv_list_view = findViewById(R.id.rlv_list_view);
        dpv_date_time_picker = findViewById(R.id.dpv_date_time_picker);
        tv_add_note = findViewById(R.id.tv_add_note);
        ett_note_input = findViewById(R.id.ett_note_input);
        tv_note_count = findViewById(R.id.tv_note_count);

        findViewById(R.id.tv_add_note).setOnClickListener(view -> {
            // Opening the note editor always starts from empty text with the counter at 0/100, and
            // the add-note link is hidden.
            ett_note_input.setText("");
            ett_note_input.setVisibility(View.VISIBLE);
            tv_note_count.setText("0/100");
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
                int size = s.toString().length();
                // The counter shows the current text length out of 100, so 12 typed characters
                // read as "12/100".
                tv_note_count.setText(String.format("%1$d/100", size));
            }
        });

        dpv_date_time_picker.setOnConfirmClickListener(new DatetimePickView.OnConfirmClickListener() {
            @Override
            public void onCancelClick() {
                dpv_date_time_picker.setVisibility(View.GONE);
            }

            @Override
            public void onConfirmClick(long selectTimeStamp) {
                // Confirming stores the timestamp, hides the picker and refreshes both labels and
                // the sleeping state through notifyTimeTips.
                mStartTimeMillisecond = selectTimeStamp;
                dpv_date_time_picker.setVisibility(View.GONE);
                notifyTimeTips();
            }
        });
        DateTimePicker dateTimePicker = dpv_date_time_picker.getDateTimePicker();
        if (dateTimePicker != null) {
            // Stops the picker wheels from wrapping, so scrolling halts at the first and last
            // values instead of cycling around.
            dateTimePicker.setWrapSelectorWheel(false);
        }
        btn_save.setOnClickListener(view -> {
            // Taps that ClickTool does not count as real clicks are dropped before any save is
            // attempted.
            if (!ClickTool.isRealClick()) {
                return;
            }
            saveGetUpInfo();
        });
        // Building the rows here also fills mEarlyUpList and mWakeUpWayList, which initData later
        // needs in order to map stored indexes back to entries.
        rlv_list_view.setData(getViewList());
    }

    private void notifyTimeTips() {
        // Shows the chosen date as yyyy.M.d and its time as HH:mm, so 7:05 in the morning shows as
        // 07:05. It then checks again whether the sleep record counts as still open at the new
        // time.
        String timeStr1 = TimeTool.getTime(mStartTimeMillisecond, "yyyy.M.d");
        String currentTime = TimeTool.getTime(TimeTool.getCurrentTimeMillis(), "yyyy.M.d");
        tv_early_up_time_tips.setText(timeStr1);
        tv_early_up_time.setText(TimeTool.getTime(mStartTimeMillisecond, "HH:mm"));
        initSleepInfo(mSleepRecordInfoBean);
    }

    private void initData() {
        // Both cached records are read with a null default, and each is kept only if it is an
        // OperateRecordInfoBean.
        Object sleepCacheObj = SpBaseManager.getInstance().pop("getUpSleepRecordInfo", null);
        if (sleepCacheObj instanceof OperateRecordInfoBean) {
            mSleepRecordInfoBean = (OperateRecordInfoBean) sleepCacheObj;
        }

        Object cacheObj = SpBaseManager.getInstance().pop("getUpRecordInfo", null);
        if (cacheObj instanceof OperateRecordInfoBean) {
            mOperateRecordInfoBean = (OperateRecordInfoBean) cacheObj;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            mIsEditPage = bundle.getBoolean("isEditPage", false);
        }

        initRecordInfo(mOperateRecordInfoBean);
    }

    private void initSleepInfo(OperateRecordInfoBean sleepRecordInfoBean) {
        mIsSleeping = false;
        if (sleepRecordInfoBean != null) {
            long sleepRecordId = sleepRecordInfoBean.getId();
            long sleepStartTime = sleepRecordInfoBean.getRealStartTime();
            long wakeUpTime = sleepRecordInfoBean.getRealEndTime();
            // Record times are in seconds, so the chosen time is converted from milliseconds
            // before the comparison.
            long getUpTimeSecond = mStartTimeMillisecond / 1000;
            LogTool.d("##### sleepRecordId: " + sleepRecordId + "，sleepStartTime：" + sleepStartTime
                    + ", wakeUpTime: " + wakeUpTime + "，getUpTimeSecond："
                    + getUpTimeSecond);
            // The child counts as sleeping only if the sleep record has an id and a start time,
            // has no end time yet, and started before the get-up time. For example, a start of
            // 1000 s with a get-up time of 5,000,000 ms (5000 s) makes this true.
            if (sleepRecordId > 0 && sleepStartTime > 0 && wakeUpTime <= 0 && sleepStartTime < getUpTimeSecond) {
                mIsSleeping = true;
                mDayModelType = sleepRecordInfoBean.getDayType();
            }
        }
    }

    private void initRecordInfo(OperateRecordInfoBean operateRecordInfoBean) {
        if (operateRecordInfoBean == null) {
            return;
        }
        // getRealTime is in seconds and is multiplied by 1000 to match the millisecond fields.
        long timeLongSecond = operateRecordInfoBean.getRealTime();
        long timeLongMillisecond = timeLongSecond * 1000;
        boolean isTodayGetUpTime = isTodayGetUpTime(timeLongMillisecond);
        boolean isInGetUpTime = isInGetUpTime(timeLongMillisecond);
        if (timeLongSecond <= 0) {
            return;
        }
        // Outside edit mode, a record is prefilled only if its time falls in today's 04:45–16:00
        // window, so a record from an earlier day leaves the form empty.
        if (!mIsEditPage && !isTodayGetUpTime) {
            return;
        }
        mStartTimeMillisecond = timeLongMillisecond;
        notifyTimeTips();
        String remark = operateRecordInfoBean.getNoteRemark();
        // With no remark the add-note link is shown; with a remark the editor and counter are
        // shown and filled instead, for example a 7-character remark gives "7/100".
        tv_add_note.setVisibility(TextUtils.isEmpty(remark) ? View.VISIBLE : View.GONE);
        ett_note_input.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
        ett_note_input.setText(TextUtils.isEmpty(remark) ? "" : remark);
        tv_note_count.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
        tv_note_count.setText(TextUtils.isEmpty(remark) ? "0/100" : (remark.length() + "/100"));
        notifyRecordList(operateRecordInfoBean.getBabyRecordStatusList());
    }

    private void notifyRecordList(List<OperateRecordInfoBean.BabyRecordStatusListDTO> babyRecordStatusList) {
        // With no stored statuses nothing is checked, and the divider is hidden.
        if (babyRecordStatusList == null || babyRecordStatusList.isEmpty()) {
            v_split_line.setVisibility(View.INVISIBLE);
            return;
        }
        int earlyUpSize = mEarlyUpList == null ? 0 : mEarlyUpList.size();
        int wakeUpSize = mWakeUpWayList == null ? 0 : mWakeUpWayList.size();
        for (OperateRecordInfoBean.BabyRecordStatusListDTO item : babyRecordStatusList) {
            // Subset type 1 refers to the getting-up states, 2 to the wake-up ways; the subsets hold 1-based indexes
            int photoRecordIndex = item.getBabyStatusTypeSubset();
            String photoRecordIndexs = item.getBabyStatusTypeSubsets();
            String[] photoRIndexArray;
            // An item with an empty subsets string contributes no checks.
            if (TextUtils.isEmpty(photoRecordIndexs)) {
                continue;
            }
            if (photoRecordIndexs.contains(",")) {
                photoRIndexArray = photoRecordIndexs.split(",");
            } else {
                photoRIndexArray = new String[]{photoRecordIndexs};
            }
            LogTool.d("##### EarlyUpArray --- " + JsonTool.toJSONString(photoRIndexArray));
            for (String s : photoRIndexArray) {
                // Stored indexes are 1-based, so "2" becomes list index 1. A non-numeric value
                // turns into -2 and fails the range check. For example, subset 1 with "1,3" checks
                // the first and third getting-up entries in section 0.
                int index = StringTool.string2Int(s, -1) - 1;
                if (photoRecordIndex == 1) {
                    if (index >= 0 && index < earlyUpSize) {
                        // This goes through the toggle in notifyMenuCheckStatus. A single-choice
                        // entry replaces earlier picks in its section, and an index that appears
                        // twice is unchecked again.
                        notifyMenuCheckStatus(0, mEarlyUpList.get(index));
                    }
                } else if (photoRecordIndex == 2) {
                    if (index >= 0 && index < wakeUpSize) {
                        notifyMenuCheckStatus(1, mWakeUpWayList.get(index));
                    }
                }
            }
        }
        int count = rlv_list_view.getItemCount();
        // The divider shows only when the adapter has items. The rows are then redrawn to show the
        // restored checks.
        v_split_line.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        rlv_list_view.notifyDataSetChanged();
    }

    /**
     * Shared by both rows. position is the section index (0 or 1) that keys checkListMap and
     * mCurrentGirdMenuEntryMap.
     */
    private MenuDetailInfoViewItem.OnCheckItemCallback onCheckItemCallback = new MenuDetailInfoViewItem.OnCheckItemCallback() {
        @Override
        public void onItemClick(int position, int childPosition, GirdMenuEntry item) {
            // A null item is ignored, so a click without an entry changes no check state.
            if (item == null) {
                return;
            }
            notifyMenuCheckStatus(position, item);
            rlv_list_view.notifyDataSetChanged();
        }

        @Override
        public void onChildItemClick(GirdMenuEntry parentItem, GirdMenuEntry childItem) {
            if (parentItem == null || childItem == null) {
                return;
            }
            notifyChildMenuCheckStatus(parentItem, childItem);
            rlv_list_view.notifyDataSetChanged();
        }

        @Override
        public boolean isShowCheckedStatus() {
            return true;
        }

        @Override
        public List<GirdMenuEntry> getCheckList(int position) {
            if (checkListMap.containsKey(String.valueOf(position))) {
                // Returns null when nothing was ever checked in that section.
                return checkListMap.get(String.valueOf(position));
            }
            return null;
        }

        @Override
        public List<GirdMenuEntry> getCheckChildList(GirdMenuEntry parentItem) {
            if (checkChildListMap.containsKey(parentItem)) {
                return checkChildListMap.get(parentItem);
            }
            return null;
        }

        @Override
        public GirdMenuEntry lastHasChildGridMenu(int position) {
            String positionStr = String.valueOf(position);
            if (mCurrentGirdMenuEntryMap.containsKey(positionStr)) {
                return mCurrentGirdMenuEntryMap.get(positionStr);
            }
            return null;
        }
    };

    private List<MenuDetailInfoViewItem> getViewList() {
        List<MenuDetailInfoViewItem> dataList = new ArrayList<>();
        // The order of these two rows fixes section 0 as the getting-up states and section 1 as
        // the wake-up ways, which the stored subset types 1 and 2 rely on.
        dataList.add(new MenuDetailInfoViewItem("起床状态", getEarlyUpGirdMenuEntryList(),
                onCheckItemCallback));
        dataList.add(new MenuDetailInfoViewItem("睡醒方式", getWakeUpWayList(),
                onCheckItemCallback));
        return dataList;
    }

    /**
     * Toggles one entry in a section. Unchecking removes it, drops its child selections and clears
     * it as the last entry with children. Checking a single-choice entry clears the section first;
     * checking a multiple-choice entry appends it. For example, if single-choice B is checked and
     * multiple-choice A is clicked, the list becomes [B, A].
     */
    private void notifyMenuCheckStatus(int position, GirdMenuEntry menuEntry) {
        String positionStr = String.valueOf(position);
        List<GirdMenuEntry> list = checkListMap.get(positionStr);
        if (list == null) {
            list = new ArrayList<>();
            checkListMap.put(positionStr, list);
        }
        if (list.contains(menuEntry)) {
            list.remove(menuEntry);
            checkChildListMap.remove(menuEntry);
            GirdMenuEntry lastMenuEntry = mCurrentGirdMenuEntryMap.get(positionStr);
            if (menuEntry.equals(lastMenuEntry)) {
                mCurrentGirdMenuEntryMap.remove(positionStr);
            }
        } else {
            if (!menuEntry.isMultipleCheck()) {
                list.clear();
                list.add(menuEntry);
                if (menuEntry.hasChild()) {
                    mCurrentGirdMenuEntryMap.put(positionStr, menuEntry);
                }
            } else {
                list.add(menuEntry);
                if (menuEntry.hasChild()) {
                    mCurrentGirdMenuEntryMap.put(positionStr, menuEntry);
                }
            }
        }
    }

    /**
     * Child selections are keyed by the parent entry passed in, and are toggled with the same
     * single- and multiple-choice rule as the sections.
     */
    private void notifyChildMenuCheckStatus(GirdMenuEntry parentItem, GirdMenuEntry menuEntry) {
        List<GirdMenuEntry> list;
        if (!checkChildListMap.containsKey(parentItem)) {
            list = new ArrayList<>();
            checkChildListMap.put(parentItem, list);
        } else {
            list = checkChildListMap.get(parentItem);
        }
        if (list.contains(menuEntry)) {
            list.remove(menuEntry);
        } else {
            if (!menuEntry.isMultipleCheck()) {
                list.clear();
                list.add(menuEntry);
            } else {
                list.add(menuEntry);
            }
        }
        // The list is put back under the same parent, which also covers the case where the key
        // existed but held null.
        checkChildListMap.put(parentItem, list);
    }

    private List<GirdMenuEntry> getEarlyUpGirdMenuEntryList() {
        // Each call builds a new list from OperateMenuManager's entries, and these are the lists
        // that stored indexes refer to.
        mEarlyUpList = new ArrayList<>();
        mEarlyUpList.addAll(OperateMenuManager.getInstance().getEarlyUpGirdMenuEntryList());
        return mEarlyUpList;
    }

    private List<GirdMenuEntry> getWakeUpWayList() {
        mWakeUpWayList = new ArrayList<>();
        mWakeUpWayList.addAll(OperateMenuManager.getInstance().getWakeUpWayList());
        return mWakeUpWayList;
    }

    @Override
    public void notifySaveOperateSuccess() {
        // Posts an EventBusCenter event with code 10000003 and closes the page. The update and
        // repair callbacks below do the same.
        EventBus.getDefault().post(new EventBusCenter<>(10000003));
        finish();
    }

    @Override
    public void notifySaveOperateError(String tips) {
        // An empty error text shows no dialog.
        if (!TextUtils.isEmpty(tips)) {
            showTipsDialog(tips);
        }
    }

    @Override
    public void notifyUpdateOperateSuccess() {
        EventBus.getDefault().post(new EventBusCenter<>(10000003));
        finish();
    }

    @Override
    public void notifyRepairOperateSuccess() {
        EventBus.getDefault().post(new EventBusCenter<>(10000003));
        finish();
    }

    @Override
    public void notifyCheckRecordTimeSuccess() {
        // Once the presenter confirms the record time, the open sleep record is closed before the
        // get-up record is saved.
        saveSleepRecordInfo();
    }

    @Override
    public void notifySaveSleepOperateSuccess() {
        // Clearing the flag makes the call to saveGetUpInfo take a save branch instead of asking
        // the presenter to check the record time again.
        mIsSleeping = false;
        saveGetUpInfo();
    }

    private void showTipsDialog(String tips) {
        DialogTool.showSingleDialog(this, tips, false, null);
    }

    /**
     * Requires a chosen time, checks that it falls in the allowed time of day, then picks one
     * presenter call: update, save, repair, or a sleep check first.
     */
    private void saveGetUpInfo() {
        if (mStartTimeMillisecond <= 0) {
            ToastTool.shToast("请选择早起时间");
            return;
        }
        LogTool.d("###### mIsSleeping: " + mIsSleeping);
        String timeFormat = TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd");
        LogTool.d("###### mStartTimeMillisecond1: " + TimeTool.getTimeString(mStartTimeMillisecond / 1000));
        // The offset from local midnight of the chosen day, in milliseconds; 07:30 gives
        // 27,000,000.
        long dateTimsStamp = (mStartTimeMillisecond - TimeTool.dateToStampLong(timeFormat + " 00:00:00"));
        LogTool.d("###### mStartTimeMillisecond2: " + TimeTool.getTimeString((dateTimsStamp / 1000)));
        LogTool.d("##### 如何时间段：endNightDate： " + TimeTool.getTimeString((endNightDate / 1000)) + ", startMiddleNightDate: "
                + TimeTool.getTimeString((startMiddleNightDate / 1000)) + ", dateTimsStamp: " + TimeTool.getTimeString((dateTimsStamp / 1000)));
        // Accepts offsets from 04:45:59 to 16:00:00 inclusive, so 07:30 (27,000,000) passes and
        // 03:00 (10,800,000) is rejected with the dialog.
        if (dateTimsStamp <= startMiddleNightDate && dateTimsStamp >= endNightDate) {
            String userId = UserInfoManager.getInstance().getCurrentBabyId();
            String remark = ett_note_input.getText().toString().trim();
            String operateId = "";
            long oldGetUpTime = 0;
            if (mOperateRecordInfoBean != null) {
                operateId = String.valueOf(mOperateRecordInfoBean.getId());
                oldGetUpTime = mOperateRecordInfoBean.getRealTime();
            }
            boolean isNowTime = isTodayGetUpTime(mStartTimeMillisecond);
            // An existing record opened for editing is always updated. Otherwise a time in today's
            // window updates today's record if it already exists, asks for a sleep check if the
            // child is sleeping, and saves a new record if not. Any other time is sent as a
            // repair.
            if (!TextUtils.isEmpty(operateId) && mIsEditPage) {
                mPresenter.modifyUserOperate(operateId, userId, getBabyRecordListParams(), TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd"),
                        mStartTimeMillisecond / 1000, remark);
            } else if (isNowTime) {
                // The old time is in seconds and is multiplied by 1000. With no existing record it
                // stays 0, which falls outside today's window.
                if (isTodayGetUpTime(oldGetUpTime * 1000) && !TextUtils.isEmpty(operateId)) {
                    mPresenter.modifyUserOperate(operateId, userId, getBabyRecordListParams(), TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd"),
                            mStartTimeMillisecond / 1000, remark);
                } else if (mIsSleeping) {
                    mPresenter.selectRecordTimeIs(userId);
                } else {
                    mPresenter.saveUserOperate(userId, getBabyRecordListParams(), TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd"),
                            mStartTimeMillisecond / 1000, remark);
                }
            } else {
                mPresenter.saveRepairOperate(userId, getBabyRecordListParams(), TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd"),
                        mStartTimeMillisecond / 1000, remark);
            }
        } else {
            showTipsDialog("当前时间点起床不符合正常的生活规律，请重新选择");
        }
    }

    private List<Map<String, String>> getBabyRecordListParams() {
        // Returns null if no section was ever touched. A section whose checks were all removed
        // still gives an entry with an empty subsets string.
        if (checkListMap.isEmpty()) {
            return null;
        }
        Set<Map.Entry<String, List<GirdMenuEntry>>> entrySet = checkListMap.entrySet();
        Map<String, String> recordMap = new HashMap<>();
        List<Map<String, String>> recordList = new ArrayList<>();
        for (Map.Entry<String, List<GirdMenuEntry>> entry : entrySet) {
            int index = StringTool.string2Int(entry.getKey(), 0);
            recordMap = new HashMap<>();
            // Section key "0" is sent as subset type "1" and key "1" as "2", the same mapping that
            // notifyRecordList reads back.
            recordMap.put("babyStatusTypeSubset", String.valueOf(index + 1));
            recordMap.put("babyStatusTypeSubsets", getMenuIdsStr(entry.getValue()));
            if (!recordMap.isEmpty()) {
                recordList.add(recordMap);
            }
        }
        return recordList;
    }

    private String getMenuIdsStr(List<GirdMenuEntry> menuList) {
        if (menuList == null || menuList.isEmpty()) {
            return "";
        }
        int index = 0;
        StringBuilder builder = new StringBuilder();
        for (GirdMenuEntry menuEntry : menuList) {
            if (index > 0) {
                builder.append(",");
            }
            index++;
            // Each entry is written as its 1-based position in whichever menu list holds it, so a
            // list of the first and third entries gives "1,3".
            builder.append(String.valueOf((mEarlyUpList.contains(menuEntry) ? mEarlyUpList : mWakeUpWayList).indexOf(menuEntry) + 1));
        }
        return builder.toString();
    }

    private boolean isTodayGetUpTime(long timeLongMillisecond) {
        // The window is anchored to the current day, not to the day of the value. Both ends are
        // inclusive, from 04:45:00 to 16:00:00 today.
        String timeFormat = TimeTool.getTime(TimeTool.getCurrentTimeMillis(), "yyyy-MM-dd");
        long startTime = TimeTool.dateToStampLong(timeFormat + " 04:45:00");
        long endTime = TimeTool.dateToStampLong(timeFormat + " 16:00:00");
        return timeLongMillisecond >= startTime && timeLongMillisecond <= endTime;
    }

    private boolean isInGetUpTime(long timeLongMillisecond) {
        // Same window as isTodayGetUpTime, but anchored to the day of the value itself.
        String timeFormat = TimeTool.getTime(timeLongMillisecond, "yyyy-MM-dd");
        long startTime = TimeTool.dateToStampLong(timeFormat + " 04:45:00");
        long endTime = TimeTool.dateToStampLong(timeFormat + " 16:00:00");
        return timeLongMillisecond >= startTime && timeLongMillisecond <= endTime;
    }

    private void saveSleepRecordInfo() {
        String userId = UserInfoManager.getInstance().getCurrentBabyId();
        long sleepRecordId = 0;
        long sleepStartTime = 0;
        long getUpTime = 0;
        if (mSleepRecordInfoBean != null) {
            sleepRecordId = mSleepRecordInfoBean.getId();
            sleepStartTime = mSleepRecordInfoBean.getRealStartTime();
            getUpTime = mStartTimeMillisecond / 1000;
        }
        // The sleep record is updated only when it has an id and a start time and the get-up time
        // comes after the start. The get-up time in seconds is then sent as its end time.
        if (sleepRecordId > 0 && sleepStartTime > 0 && getUpTime > sleepStartTime) {
            mPresenter.modifySleepInfoOperate(String.valueOf(sleepRecordId), userId, getBabySleepRecordListParams(), TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd"),
                    sleepStartTime, getUpTime, String.valueOf(mDayModelType), "");
        }
    }

    private List<Map<String, String>> getBabySleepRecordListParams() {
        List<Map<String, String>> recordList = new ArrayList<>();
        // Copies the sleep record's own status entries field by field, and returns an empty list
        // rather than null when there are none.
        List<OperateRecordInfoBean.BabyRecordStatusListDTO> babyRecordStatusList = mSleepRecordInfoBean == null ? null :
                mSleepRecordInfoBean.getBabyRecordStatusList();
        if (babyRecordStatusList == null || babyRecordStatusList.isEmpty()) {
            return recordList;
        }
        Map<String, String> recordMap;
        for (OperateRecordInfoBean.BabyRecordStatusListDTO item : babyRecordStatusList) {
            recordMap = new HashMap<>();
            recordMap.put("babyStatusTypeSubset", "" + item.getBabyStatusTypeSubset());
            recordMap.put("babyStatusTypeSubsets", item.getBabyStatusTypeSubsets());
            recordMap.put("babyStatusTypeSubsetss", item.getBabyStatusTypeSubsetss());
            recordList.add(recordMap);
        }
        return recordList;
    }
}
