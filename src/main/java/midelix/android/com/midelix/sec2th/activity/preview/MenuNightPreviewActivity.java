/*
 * Shows one night-sleep record read-only: when the record came in, its optional note, and which
 * sleep-status and sleep-way menu entries (and sub-entries) it selected. onCreate builds the views
 * and binds two menu sections to the list, then initData loads the record and replays its stored
 * 1-based ids into the selection maps. The list's section views read those maps back through
 * onCheckItemCallback. Taps go through the same callback and toggle entries in those maps. The
 * record is shown only when both its time and the current time pass the night-window check in
 * isTatayNightTime.
 */
package midelix.android.com.midelix.sec2th.activity.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StatusBarTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;
import midelix.android.com.midelix.sec2th.manager.OperateMenuManager;
import midelix.android.com.midelix.sec2th.viewhandler.MenuDetailInfoViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuNightPreviewActivity extends BaseActivity {

    private TextView tv_night_start_time;
    private TextView tv_night_time_tips;
    private ISignRecyclerView rlv_list_view;
    private TextView ett_note_input;
    private TextView tv_note_count;
    private TextView btn_save;

    private OperateRecordInfoBean mOperateRecordInfoBean;
    /**
     * Menu lists fetched once at construction. Record ids index into them as 1-based positions.
     * For mSleepAidList only its size is read.
     */
    private List<GirdMenuEntry> mNightStatusList = OperateMenuManager.getInstance().getSleepStatusList();
    private List<GirdMenuEntry> mNightTypeList = OperateMenuManager.getInstance().getSleepWayList();
    private List<GirdMenuEntry> mSleepAidList = OperateMenuManager.getInstance().getAuxiliarySleepChildList(null);

    private boolean mIsInputLastNight = false;

    private long mStartTimeMillisecond = 0;

    /**
     * Offsets in milliseconds since local midnight: 57600000 is 16 h, so the late window runs
     * 16:00:00 to 23:59:59 (86399000).
     */
    long startMiddleNightDate = 57600000;
    long endMiddleNightDate = 86399000;

    /**
     * Early window: 0 to 17159000 ms, that is 00:00:00 to 04:45:59.
     */
    long startNightDate = 0;
    long endNightDate = 17159000;


    /**
     * Selected entries per section, keyed by the section index as a string ("0" or "1"). A section
     * with no entry yet has no list at all.
     */
    private Map<String, List<GirdMenuEntry>> checkListMap = new HashMap<>();
    /**
     * Selected sub-entries per parent entry. Being a HashMap key, GirdMenuEntry's equals and
     * hashCode decide which parent a lookup matches.
     */
    private Map<GirdMenuEntry, List<GirdMenuEntry>> checkChildListMap = new HashMap<>();


    private boolean mIsHideOperateBtnPanel = false;

    /**
     * Per section key, the most recently selected entry that has children. It is dropped when that
     * same entry is unchecked.
     */
    private Map<String, GirdMenuEntry> mCurrentGirdMenuEntryMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_night_preview);
        // Views must exist before initData, because restoring a record writes into the note views
        // and refreshes rlv_list_view.
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        // The status bar is made transparent above, so this spacer view is sized to the status bar
        // height to keep the content below it.
        findViewById(R.id.v_bar_view).getLayoutParams().height = StatusBarTool.getStatusHeight(this);
        findViewById(R.id.img_back).setOnClickListener(view -> finish());
        tv_night_start_time = findViewById(R.id.tv_night_start_time);
        tv_night_time_tips = findViewById(R.id.tv_night_time_tips);
        rlv_list_view = findViewById(R.id.rlv_list_view);
        ett_note_input = findViewById(R.id.ett_note_input);
        tv_note_count = findViewById(R.id.tv_note_count);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(view -> {
        });
        // Sections are bound with empty selection maps. Restored selections appear once
        // notifyRecordList calls notifyDataSetChanged.
        rlv_list_view.setData(getViewList());
    }

    private void initData() {
        // Anything other than an OperateRecordInfoBean under this key leaves the record null, and
        // initRecordInfo then returns without filling any field.
        Object object = SpBaseManager.getInstance().pop("nightRecordDetailInfo", null);
        if (object instanceof OperateRecordInfoBean) {
            this.mOperateRecordInfoBean = (OperateRecordInfoBean)object;
        }
        mIsInputLastNight = getIntent().getBooleanExtra("isInputLastNight", false);
        initRecordInfo(this.mOperateRecordInfoBean);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            // The save button is hidden only when the extras carry hideOperateBtnPanel set to
            // true. Missing or empty extras keep it visible.
            mIsHideOperateBtnPanel = bundle.getBoolean("hideOperateBtnPanel", false);
        }
        btn_save.setVisibility(mIsHideOperateBtnPanel ? View.GONE : View.VISIBLE);
    }

    private void initRecordInfo(OperateRecordInfoBean infoBean) {
        if (infoBean == null) {
            return;
        }
        LogTool.d("###### 操作记录信息infoBean: " + JsonTool.toJSONString(infoBean));
        // realTime is in seconds and is scaled to milliseconds below. A value of 0 or less leaves
        // the screen empty.
        long startTime = infoBean.getRealTime();
        if (startTime > 0) {
            long startTimeMilli = startTime * 1000;
            // The record's time must fall in a night window relative to now.
            if (isTatayNightTime(startTimeMilli)) {
                // Passing the current time to itself gives the same date and a difference of 0, so
                // this is true exactly when now lies in the early or late window.
                if (isTatayNightTime(TimeTool.getCurrentTimeMillis())) {
                    mStartTimeMillisecond = startTimeMilli;
                    notifyTimeTips();
                    String content = infoBean.getNoteRemark();
                    // An empty note hides both the note and its counter. Otherwise the counter
                    // reads length/100; for example a 12-character note shows "12/100".
                    ett_note_input.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                    ett_note_input.setText(TextUtils.isEmpty(content) ? "" : content);
                    tv_note_count.setVisibility(TextUtils.isEmpty(content) ? View.GONE: View.VISIBLE);
                    tv_note_count.setText(TextUtils.isEmpty(content) ? "0/100" : content.length() + "/100");
                    notifyRecordList(infoBean.getBabyRecordStatusList());
                }
            }
        }
    }

    private void notifyTimeTips() {
        String yyyyMMddTime = TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd");
        String hhMMTime = TimeTool.getTime(TimeTool.getCurrentTimeMillis(),"yyyy-MM-dd");
        // The tips line shows the record's date as yyyy-MM-dd, and the start field shows its
        // HH:mm.
        tv_night_time_tips.setText(yyyyMMddTime);
        String hhMMTimeStr = TimeTool.getTime(mStartTimeMillisecond, "HH:mm");
        String editStartTimeText =  hhMMTimeStr;
        tv_night_start_time.setText(editStartTimeText);
    }

    private void notifyRecordList(List<OperateRecordInfoBean.BabyRecordStatusListDTO> babyRecordStatusList) {
        if (babyRecordStatusList == null || babyRecordStatusList.isEmpty()) {
            return;
        }
        // Null-safe sizes bound the position checks below, so a null menu list just makes every id
        // for it out of range.
        int sleepStatusListSize = mNightStatusList == null ? 0 : mNightStatusList.size();
        int sleepWayListSize = mNightTypeList == null ? 0 : mNightTypeList.size();
        int sleepAidListSize = mSleepAidList == null ? 0 : mSleepAidList.size();

        for (OperateRecordInfoBean.BabyRecordStatusListDTO child : babyRecordStatusList) {
            String[] EarlyUpArray = null;
            // The subset type picks the section: 1 maps to sleep status (section 0) and 2 to sleep
            // way (section 1). Any other type is ignored.
            int babyStatusTypeSubset = child.getBabyStatusTypeSubset();
            String babyStatusTypeSubsets = child.getBabyStatusTypeSubsets();
            String babyStatusTypeSubsetss = child.getBabyStatusTypeSubsetss();
            // A record without parent ids is skipped, even if it carries child ids.
            if (TextUtils.isEmpty(babyStatusTypeSubsets)) {
                continue;
            }
            // A single id without commas is wrapped so the loop below handles both forms alike.
            if (babyStatusTypeSubsets.contains(",")) {
                EarlyUpArray = babyStatusTypeSubsets.split(",");
            } else {
                EarlyUpArray = new String[]{babyStatusTypeSubsets};
            }
            String[] minutesUpMoreArray = null;
            // Child ids are optional; when absent, null reaches notifyChildMenuCheckStatus, which
            // then does nothing.
            if (!TextUtils.isEmpty(babyStatusTypeSubsetss)) {
                if (babyStatusTypeSubsetss.contains(",")) {
                    minutesUpMoreArray = babyStatusTypeSubsetss.split(",");
                } else {
                    minutesUpMoreArray = new String[]{babyStatusTypeSubsetss};
                }
            }
            LogTool.d("##### EarlyUpArray --- " + JsonTool.toJSONString(EarlyUpArray));
            for (String id : EarlyUpArray) {
                // Ids are 1-based, so "3" becomes position 2. An unparsable id becomes -1 - 1 = -2
                // and is skipped by the range check. For example, "1,3" selects entries 0 and 2.
                int position = StringTool.string2Int(id, -1) - 1;
                if(babyStatusTypeSubset == 1) {
                    if (position >= 0 && position < sleepStatusListSize) {
                        // The same child-id array is passed for every parent id in this record.
                        notifyMenuCheckStatus(0, mNightStatusList.get(position), minutesUpMoreArray);
                    }
                } else if (babyStatusTypeSubset == 2) {
                    if (position >= 0 && position < sleepWayListSize) {
                        notifyMenuCheckStatus(1, mNightTypeList.get(position), minutesUpMoreArray);
                    }
                }
            }
        }
        // One refresh after all records are replayed, rather than one per id.
        rlv_list_view.notifyDataSetChanged();
    }

    private List<MenuDetailInfoViewItem> getViewList() {
        List<MenuDetailInfoViewItem> viewList = new ArrayList<>();
        // notifyRecordList stores sleep-status picks under key 0 and sleep-way picks under key 1,
        // the same order these sections are added.
        viewList.add(new MenuDetailInfoViewItem(
                "入睡状态",
                mNightStatusList,
                onCheckItemCallback)
        );
        viewList.add(new MenuDetailInfoViewItem(
                "入睡方式",
                mNightTypeList,
                onCheckItemCallback)
        );
        return viewList;
    }

    /**
     * Bridge between the list's section views and the selection maps. Clicks write through
     * onItemClick and onChildItemClick, and rendering reads through the getters.
     */
    private MenuDetailInfoViewItem.OnCheckItemCallback onCheckItemCallback = new MenuDetailInfoViewItem.OnCheckItemCallback() {
        @Override
        public void onItemClick(int listPosition, int menuPosition, GirdMenuEntry girdMenuEntry) {
            if (girdMenuEntry == null) {
                return;
            }
            String listKey = String.valueOf(listPosition);
            List<GirdMenuEntry> checkList = checkListMap.get(listKey);
            if (checkList == null) {
                checkList = new ArrayList<>();
                checkListMap.put(listKey, checkList);
            }
            // Tapping a selected entry unchecks it, discards its sub-entry selections and, if it
            // was the section's current parent with children, forgets that too.
            if (checkList.contains(girdMenuEntry)) {
                checkList.remove(girdMenuEntry);
                checkChildListMap.remove(girdMenuEntry);
                if (girdMenuEntry.equals(mCurrentGirdMenuEntryMap.get(listKey))) {
                    mCurrentGirdMenuEntryMap.remove(listKey);
                }
            } else {
                // 不能多选时清空之前的选择
                if (!girdMenuEntry.isMultipleCheck()) {
                    // A single-select entry replaces the whole section selection. A multi-select
                    // entry is appended next to earlier picks.
                    checkList.clear();
                    checkList.add(girdMenuEntry);
                    if (girdMenuEntry.hasChild()) {
                        mCurrentGirdMenuEntryMap.put(listKey, girdMenuEntry);
                    }
                } else {
                    checkList.add(girdMenuEntry);
                    if (girdMenuEntry.hasChild()) {
                        mCurrentGirdMenuEntryMap.put(listKey, girdMenuEntry);
                    }
                }
            }
            rlv_list_view.notifyDataSetChanged();
        }

        @Override
        public void onChildItemClick(GirdMenuEntry gridMenuEntry, GirdMenuEntry childGridMenuEntry) {
            if (gridMenuEntry == null || childGridMenuEntry == null) {
                return;
            }
            List<GirdMenuEntry> childCheckList;
            // The child list is created lazily per parent entry.
            if (!checkChildListMap.containsKey(gridMenuEntry)) {
                childCheckList = new ArrayList<>();
                checkChildListMap.put(gridMenuEntry, childCheckList);
            } else {
                childCheckList = checkChildListMap.get(gridMenuEntry);
            }
            if (childCheckList.contains(childGridMenuEntry)) {
                childCheckList.remove(childGridMenuEntry);
            } else {
                // 是能够多选的，选中后不用清空之前的选择
                if (!childGridMenuEntry.isMultipleCheck()) {
                    // A single-select sub-entry replaces the parent's other sub-entries; a
                    // multi-select one is added alongside them.
                    childCheckList.clear();
                    childCheckList.add(childGridMenuEntry);
                } else {
                    childCheckList.add(childGridMenuEntry);
                }
            }
            checkChildListMap.put(gridMenuEntry, childCheckList);
            rlv_list_view.notifyDataSetChanged();
        }

        @Override
        public boolean isShowCheckedStatus() {
            // Always true, so the sections always draw checked state.
            return true;
        }

        @Override
        public List<GirdMenuEntry> getCheckList(int listPosition) {
            // Returns null, not an empty list, while a section has never had a selection.
            if (checkListMap.containsKey(String.valueOf(listPosition))) {
                return checkListMap.get(String.valueOf(listPosition));
            }
            return null;
        }

        @Override
        public List<GirdMenuEntry> getCheckChildList(GirdMenuEntry girdMenuEntry) {
            if (checkChildListMap.containsKey(girdMenuEntry)) {
                return checkChildListMap.get(girdMenuEntry);
            }
            return null;
        }

        @Override
        public GirdMenuEntry lastHasChildGridMenu(int listPosition) {
            String listKey = String.valueOf(listPosition);
            // Null when the section has no selected entry with children.
            if (mCurrentGirdMenuEntryMap.containsKey(listKey)) {
                return mCurrentGirdMenuEntryMap.get(listKey);
            }
            return null;
        }
    };

    /**
     * Same toggle rules as onItemClick, but without a refresh, because notifyRecordList refreshes
     * once at the end. Child ids are applied only in the multi-select branch for entries that have
     * children.
     */
    private void notifyMenuCheckStatus(int listPosition,GirdMenuEntry girdMenuEntry,String[] minutesUpMoreArray) {
        String listKey = String.valueOf(listPosition);
        List<GirdMenuEntry> checkList = checkListMap.get(listKey);
        if (checkList == null) {
            checkList = new ArrayList<>();
            checkListMap.put(listKey, checkList);
        }
        // Because this toggles, an id repeated within one record's list unselects the entry again.
        if (checkList.contains(girdMenuEntry)) {
            checkList.remove(girdMenuEntry);
            checkChildListMap.remove(girdMenuEntry);
            if (girdMenuEntry.equals(mCurrentGirdMenuEntryMap.get(listKey))) {
                mCurrentGirdMenuEntryMap.remove(listKey);
            }
        } else {
            if (!girdMenuEntry.isMultipleCheck()) {
                checkList.clear();
                checkList.add(girdMenuEntry);
                if (girdMenuEntry.hasChild()) {
                    mCurrentGirdMenuEntryMap.put(listKey, girdMenuEntry);
                }
            } else {
                checkList.add(girdMenuEntry);
                if (girdMenuEntry.hasChild()) {
                    mCurrentGirdMenuEntryMap.put(listKey, girdMenuEntry);
                    notifyChildMenuCheckStatus(girdMenuEntry, minutesUpMoreArray);
                }
            }
        }
    }

    private void notifyChildMenuCheckStatus(GirdMenuEntry girdMenuEntry, String[] childCheckIdArray) {
        // Child ids are applied only for a multi-select parent and a non-empty id array.
        // Single-select parents never get sub-entries restored here.
        if (girdMenuEntry == null || !girdMenuEntry.isMultipleCheck()
                || childCheckIdArray == null || childCheckIdArray.length == 0) {
            return;
        }
        List<GirdMenuEntry> childList = girdMenuEntry.getChildren();
        if (childList == null || childList.isEmpty()) {
            return;
        }

        int size = childList.size();

        for (String id : childCheckIdArray) {
            // Same 1-based conversion as for parents. For example, "2" picks the child at index 1,
            // and out-of-range ids are skipped.
            int childPosition = StringTool.string2Int(id, -1) - 1;
            GirdMenuEntry childGirdMenuEntry = null;
            if (childPosition >= 0 && childPosition < size) {
                childGirdMenuEntry = childList.get(childPosition);
                notifyChildMenuCheckStatus(girdMenuEntry,childGirdMenuEntry);
            }
        }
    }

    /**
     * Toggles one sub-entry with the same rules as onChildItemClick, without refreshing the list.
     */
    private void notifyChildMenuCheckStatus(GirdMenuEntry gridMenuEntry, GirdMenuEntry childGridMenuEntry) {
        List<GirdMenuEntry> childCheckList;
        if (!checkChildListMap.containsKey(gridMenuEntry)) {
            childCheckList = new ArrayList<>();
            checkChildListMap.put(gridMenuEntry, childCheckList);
        } else {
            childCheckList = checkChildListMap.get(gridMenuEntry);
        }
        if (childCheckList.contains(childGridMenuEntry)) {
            childCheckList.remove(childGridMenuEntry);
        } else {
            // 是能够多选的，选中后不用清空之前的选择
            if (!childGridMenuEntry.isMultipleCheck()) {
                childCheckList.clear();
                childCheckList.add(childGridMenuEntry);
            } else {
                childCheckList.add(childGridMenuEntry);
            }
        }
        checkChildListMap.put(gridMenuEntry, childCheckList);
    }

    /**
     * Decides whether timeStr (milliseconds) counts as tonight's time relative to now. Both times
     * are reduced to an offset from their own local midnight and tested against the early and late
     * windows. The two times must also be at most 202500000 ms apart.
     */
    private boolean isTatayNightTime(long timeStr) {
        long csTodayTime = TimeTool.getCurrentTimeMillis(); // 当前时间
        String currentDateStr = TimeTool.getTime(csTodayTime,"yyyy-MM-dd");
        String timeNow = TimeTool.getTime(timeStr, "yyyy-MM-dd");
        boolean isToday = currentDateStr.equals(timeNow);

        // Offset since midnight is found by subtracting the stamp of the same date at 00:00:00.
        // For example, 22:30 gives 81000000.
        long csMsTime = csTodayTime - TimeTool.dateToStampLong(currentDateStr + " 00:00:00");
        long nowMsTime = timeStr - TimeTool.dateToStampLong(timeNow + " 00:00:00");

        boolean isCsEarly = csMsTime >= startNightDate && csMsTime <= endNightDate;
        boolean isCsLate = csMsTime >= startMiddleNightDate && csMsTime <= endMiddleNightDate;
        boolean isNowEarly = nowMsTime >= startNightDate && nowMsTime <= endNightDate;
        boolean isNowLate = nowMsTime >= startMiddleNightDate && nowMsTime <= endMiddleNightDate;

        // 202500000 ms equals 56 h 15 min.
        boolean isInRange = Math.abs(csTodayTime - timeStr) <= 202500000L;
        // For the same date, both times must be in the same window; for example, now 22:00 and a
        // record at 20:30 both fall in the late window, so the result is true. For different
        // dates, now must be early and the record late; for example, now 02:00 and a record at
        // 23:00 the previous day are 3 h apart, so the result is true.
        if (isToday && ((isCsEarly && isNowEarly) || (isCsLate && isNowLate))) {
            return isInRange;
        }
        // 跨天：当前处于凌晨时段，目标时间处于夜间时段
        return !isToday && isCsEarly && isNowLate && isInRange;
    }
}
