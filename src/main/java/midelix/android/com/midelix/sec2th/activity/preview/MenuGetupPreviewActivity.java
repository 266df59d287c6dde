/*
 * Shows a read-only preview of one recorded get-up event. On creation it takes the
 * OperateRecordInfoBean stored under "editUpRecordInfo" and keeps it only if its time falls in the
 * allowed window of its own day. It then fills in the time, date, note and two menu sections,
 * get-up status and wake-up way, decoded from comma-separated codes. The check-state maps it
 * builds are read back by the shared callback that each MenuDetailInfoViewItem receives. The save
 * button stores the record under "getUpRecordInfo" and opens MenuEarlyUpActivity in edit mode, and
 * EventBus code 10000003 closes the page.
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
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StatusBarTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.activity.MenuEarlyUpActivity;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;
import midelix.android.com.midelix.sec2th.manager.OperateMenuManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.viewhandler.MenuDetailInfoViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuGetupPreviewActivity extends BaseActivity {

    private ISignRecyclerView rlv_list_view;
    private Button btn_save;
    private TextView tv_early_up_time_tips;
    private TextView tv_early_up_time;
    private TextView tv_get_up_title; // 统一宝贝称呼
    private TextView tv_note_count; // 备注字数
    private View v_split_line; // 分割线
    private TextView ett_note_input; // 填写备注部分
    /**
     * Offsets are milliseconds from local midnight, so 16:00 is 16 * 3600 * 1000 = 57,600,000;
     * isTodayGetUpTime uses this value as the upper bound of the window.
     */
    long startMiddleNightDate = 16L * 60 * 60 * 1000; // 16:00
    long endMiddleNightDate = (23L * 60 * 60 + 59 * 60 + 59) * 1000; // 23:59:59

    long startNightDate = 0L;
    /**
     * 04:45:59 works out to (14,400 + 2,700 + 59) * 1000 = 17,159,000 ms and is the lower bound of
     * the window in isTodayGetUpTime.
     */
    long endNightDate = (4L * 60 * 60 + 45 * 60 + 59) * 1000; // 04:45:59

    /**
     * Keyed by section index as a string ("0" for get-up status, "1" for wake-up way), matching
     * the order in which getViewList adds the sections; values are the entries shown as checked.
     */
    private Map<String, List<GirdMenuEntry>> checkListMap = new HashMap<>();
    /**
     * Keyed by the parent entry itself, holding the child entries checked under it.
     */
    private Map<GirdMenuEntry, List<GirdMenuEntry>> checkChildListMap = new HashMap<>();

    /**
     * These two tables are what the 1-based codes in the record index into: code n selects element
     * n-1.
     */
    private List<GirdMenuEntry> mEarlyUpList = OperateMenuManager.getInstance().getEarlyUpGirdMenuEntryList();
    private List<GirdMenuEntry> mWakeUpWayList = OperateMenuManager.getInstance().getWakeUpWayList();
    /**
     * Holds milliseconds, converted from the record's seconds in initRecordInfo.
     */
    private long mStartTimeMillisecond = 0L;
    private OperateRecordInfoBean mOperateRecordInfoBean;
    private boolean mIsHideOperateBtnPanel = false;
    private String babyName;
    // 当前选中的item
    private Map<String, GirdMenuEntry> mCurrentGirdMenuEntryMap = new HashMap<>();
    /**
     * Both click hooks are empty and isShowCheckedStatus returns false, so the shown items stay
     * display-only; the other hooks only read the maps filled while decoding the record.
     */
    private MenuDetailInfoViewItem.OnCheckItemCallback onCheckItemCallback = new MenuDetailInfoViewItem.OnCheckItemCallback() {
        @Override
        public void onItemClick(int listPosition, int menuPosition, GirdMenuEntry girdMenuEntry) {

        }

        @Override
        public List<GirdMenuEntry> getCheckList(int position) {
            // Returns null for a section that never had an entry checked, so callers must handle
            // null as well as an empty list.
            if (checkListMap.containsKey(String.valueOf(position))) {
                return checkListMap.get(String.valueOf(position));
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
        public void onChildItemClick(GirdMenuEntry girdMenuEntry, GirdMenuEntry childGirdMenuEntry) {

        }

        @Override
        public boolean isShowCheckedStatus() {
            return false;
        }


        // Gives the last checked entry with children for that section, as recorded by
        // notifyMenuCheckStatus.
        @Override
        public GirdMenuEntry lastHasChildGridMenu(int listPosition) {
            String key = String.valueOf(listPosition);
            if(mCurrentGirdMenuEntryMap.containsKey(key)){
                return mCurrentGirdMenuEntryMap.get(key);
            }
            return null;
        }

    };


    /**
     * initView must run before initData, because initData and its helpers write into the views
     * that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_getup_preview);
        initView();
        initData();
    }







    private void initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        // Sizes the spacer view to the status bar height, since the transparent bar lets the
        // content draw underneath it.
        findViewById(R.id.v_bar_view).getLayoutParams().height = StatusBarTool.getStatusHeight(this);
        findViewById(R.id.img_back).setOnClickListener((View.OnClickListener) v -> finish());
        v_split_line = findViewById(R.id.v_split_line);
        tv_get_up_title = (TextView) findViewById(R.id.tv_get_up_title);
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_early_up_time = (TextView) findViewById(R.id.tv_early_up_time);
        tv_early_up_time_tips = (TextView) findViewById(R.id.tv_early_up_time_tips);
        rlv_list_view = (ISignRecyclerView) findViewById(R.id.rlv_list_view);
        ett_note_input = (TextView) findViewById(R.id.ett_note_input);
        tv_note_count = (TextView) findViewById(R.id.tv_note_count);
        // Taps that ClickTool.isRealClick rejects return at once; otherwise the current record,
        // which may be null, is handed over under a different key from the one initData reads.
        btn_save.setOnClickListener((View.OnClickListener) v -> {
            if (!ClickTool.isRealClick()) {
                return;
            }
            SpBaseManager.getInstance().put("getUpRecordInfo", mOperateRecordInfoBean);
            Intent intent = new Intent(this, MenuEarlyUpActivity.class);
            intent.putExtra("isEditPage", true);
            startActivity(intent);
        });
    }

    private void notifyTimeTips() {
        String time = TimeTool.getTime(mStartTimeMillisecond, "yyyy.M.d");
        TimeTool.getTime(TimeTool.getCurrentTimeMillis(), "yyyy.M.d");
        tv_early_up_time_tips.setText(time);
        tv_early_up_time.setText(TimeTool.getTime(mStartTimeMillisecond, "HH:mm"));
    }

    /**
     * The stored object is used only if it really is an OperateRecordInfoBean; any other value
     * leaves the record null, and initRecordInfo then does nothing.
     */
    private void initData() {
        Object obj = SpBaseManager.getInstance().pop("editUpRecordInfo", null);
        if (obj instanceof OperateRecordInfoBean) {
            mOperateRecordInfoBean = (OperateRecordInfoBean) obj;
        }
        initRecordInfo(mOperateRecordInfoBean);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            mIsHideOperateBtnPanel = bundle.getBoolean("hideOperateBtnPanel", false);
        }
        btn_save.setVisibility(mIsHideOperateBtnPanel ? View.GONE : View.VISIBLE);
        // The flag can only be true if it was read from a non-null bundle, so calling
        // bundle.getString here cannot meet a null bundle.
        if (mIsHideOperateBtnPanel) {
            babyName = bundle.getString("babyName");
        } else {
            babyName = UserInfoManager.getInstance().getCurrentBabyName();
        }
        // The title is the baby name followed by "起床"; a missing name is formatted as the text
        // "null".
        tv_get_up_title.setText(String.format("%1$s 起床",babyName));

    }

    /**
     * getRealTime is in seconds: a value of 0 or less, or a time outside the window, returns
     * before any view is filled, leaving the default texts and an empty list.
     */
    private void initRecordInfo(OperateRecordInfoBean operateRecordInfoBean) {
        if (operateRecordInfoBean == null) {
            return;
        }
        long timestamp = operateRecordInfoBean.getRealTime();
        if (timestamp > 0) {
            long stamp = timestamp * 1000;
            if (!isTodayGetUpTime(stamp)) {
                return;
            }
            mStartTimeMillisecond = stamp;
            notifyTimeTips();
            String noteRemark = operateRecordInfoBean.getNoteRemark();
            ett_note_input.setVisibility(TextUtils.isEmpty(noteRemark) ? View.GONE : View.VISIBLE);
            ett_note_input.setText(TextUtils.isEmpty(noteRemark) ? "" : noteRemark);
            tv_note_count.setVisibility(TextUtils.isEmpty(noteRemark) ? View.GONE : View.VISIBLE);
            // The counter shows the note length against a fixed 100-character limit, so a
            // 12-character note reads "12/100".
            tv_note_count.setText(TextUtils.isEmpty(noteRemark) ? "0/100" : (noteRemark.length() + "/100"));
            notifyRecordList(operateRecordInfoBean.getBabyRecordStatusList());
        }

    }

    /**
     * Each status row has a subset type (1 for get-up status, 2 for wake-up way) and a string of
     * 1-based codes. With type 1 and codes "1,3", elements 0 and 2 of mEarlyUpList are listed and
     * marked checked. Codes that don't parse become -1 and then -2, so they are skipped, as are
     * codes beyond the table size.
     */
    private void notifyRecordList(List<OperateRecordInfoBean.BabyRecordStatusListDTO> list) {
        if (list == null || list.isEmpty()) {
            v_split_line.setVisibility(View.INVISIBLE);
            return;
        }
        String[] earlyUpArray = null;
        List<GirdMenuEntry> earlyUpTypeList = new ArrayList<>();
        List<GirdMenuEntry> wakeUpTypeList = new ArrayList<>();
        int timeSortSize = (this.mEarlyUpList == null ? 0 : this.mEarlyUpList.size());
        int wakeUpWaySize = (this.mWakeUpWayList == null ? 0 : this.mWakeUpWayList.size());
        for (OperateRecordInfoBean.BabyRecordStatusListDTO babyRecordStatusListDTO : list) {
            int babyStatusTypeSubset = babyRecordStatusListDTO.getBabyStatusTypeSubset();
            String babyStatusTypeSubsets = babyRecordStatusListDTO.getBabyStatusTypeSubsets();
            if (TextUtils.isEmpty(babyStatusTypeSubsets)) {
                continue;
            }
            // Splitting a string that has no comma would also yield one element, so both branches
            // give the same array.
            if (babyStatusTypeSubsets.contains(",")) {
                earlyUpArray = babyStatusTypeSubsets.split(",");
            } else {
                earlyUpArray = new String[]{babyStatusTypeSubsets};
            }
            LogTool.d("##### EarlyUpArray --- " + JsonTool.toJSONString(earlyUpArray));
            for (String earlyUp : earlyUpArray) {
                int earlyUpType = StringTool.string2Int(earlyUp, -1);
                earlyUpType -= 1;
                // Other subset values are ignored. A repeated code is added to the list twice,
                // while notifyMenuCheckStatus toggles it off again on the second call.
                if (babyStatusTypeSubset == 1) { //起床状态
                    if (earlyUpType >= 0 && earlyUpType < timeSortSize) {
                        earlyUpTypeList.add(mEarlyUpList.get(earlyUpType));
                        notifyMenuCheckStatus(0, mEarlyUpList.get(earlyUpType));
                    }
                } else if (babyStatusTypeSubset == 2) { //睡醒方式
                    if (earlyUpType >= 0 && earlyUpType < wakeUpWaySize) {
                        wakeUpTypeList.add(mWakeUpWayList.get(earlyUpType));
                        notifyMenuCheckStatus(1, mWakeUpWayList.get(earlyUpType));
                    }
                }
            }
        }
        // The split line's visibility comes from the item count the list holds before setData
        // below replaces its contents.
        int itemCount = rlv_list_view.getItemCount();
        v_split_line.setVisibility(itemCount > 0 ? View.VISIBLE : View.INVISIBLE);
        rlv_list_view.setData(getViewList(earlyUpTypeList, wakeUpTypeList));
    }

    /**
     * Always returns two sections in a fixed order, so their positions 0 and 1 line up with the
     * keys used in checkListMap.
     */
    private List<MenuDetailInfoViewItem> getViewList(List<GirdMenuEntry> getUpTypeList, List<GirdMenuEntry> wakeUpTypeList) {
        List<MenuDetailInfoViewItem> list = new ArrayList<>();
        list.add(new MenuDetailInfoViewItem("起床状态", getUpTypeList, onCheckItemCallback));
        list.add(new MenuDetailInfoViewItem("睡醒方式", wakeUpTypeList, onCheckItemCallback));
        return list;
    }

    /**
     * Toggles one entry in a section: an entry already present is removed along with its children
     * and its current-parent mark. Otherwise a single-check entry replaces the whole section,
     * while a multi-check entry is appended. In both cases an entry with children becomes the
     * section's current parent.
     */
    private void notifyMenuCheckStatus(int position, GirdMenuEntry data) {
        String key = String.valueOf(position);
        List<GirdMenuEntry> menuEntryList = checkListMap.get(key);
        if (menuEntryList == null) {
            menuEntryList = new ArrayList<>();
            checkListMap.put(key, menuEntryList);
        }
        if (menuEntryList.contains(data)) {
            menuEntryList.remove(data);

            checkChildListMap.remove(data);
            GirdMenuEntry girdMenuEntry = mCurrentGirdMenuEntryMap.get(key);
            if (data.equals(girdMenuEntry)) {
                mCurrentGirdMenuEntryMap.remove(key);
            }
        } else {
            if (!data.isMultipleCheck()) {
                menuEntryList.clear();
                menuEntryList.add(data);
                if (data.hasChild()) {
                    mCurrentGirdMenuEntryMap.put(key, data);
                }
            } else {
                menuEntryList.add(data);
                if (data.hasChild()) {
                    mCurrentGirdMenuEntryMap.put(key, data);
                }
            }
        }
    }

    /**
     * Uses the same toggle logic for children, but the list is keyed by the entry itself, so the
     * entry is toggled inside its own child list.
     */
    private void notifyChildMenuCheckStatus(GirdMenuEntry data) {
        List<GirdMenuEntry> menuEntryList;
        if (!checkChildListMap.containsKey(data)) {
            menuEntryList = new ArrayList<>();
            checkChildListMap.put(data, menuEntryList);
        } else {
            menuEntryList = checkChildListMap.get(data);
        }
        if (menuEntryList.contains(data)) {
            menuEntryList.remove(data);
        } else {
            if (!data.isMultipleCheck()) {
                menuEntryList.clear();
                menuEntryList.add(data);
            } else {
                menuEntryList.add(data);
            }
        }
        checkChildListMap.put(data, menuEntryList);
    }


    // 起床时间需在当天 04:45:59 到 16:00 之间
    private boolean isTodayGetUpTime(long timestamp) {
        boolean ret = false;
        String currentDate = TimeTool.getTime(TimeTool.getCurrentTimeMillis(), "yyyy-MM-dd");
        String selectedDatetime = TimeTool.getTime(timestamp, "yyyy-MM-dd");
        currentDate.equals(selectedDatetime);
        // The offset is measured from midnight of the record's own date, not the current date. For
        // example, 07:30 gives 27,000,000 ms and passes, while 17:00 gives 61,200,000 ms and
        // fails. Both ends of the window are inclusive.
        long time = timestamp - TimeTool.dateToStampLong(selectedDatetime + " 00:00:00");
        ret = time >= endNightDate && time <= startMiddleNightDate;
        return ret;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter eventBusCenter) {
        // The base class handles the event first; this page only reacts to code 10000003, by
        // closing itself.
        super.onMessageEvent(eventBusCenter);
        if (eventBusCenter == null) {
            return;
        }
        if (eventBusCenter.getEvenCode() == 10000003) {
            finish();
        }
    }

    /**
     * Returning true has the base class register this activity, which lets onMessageEvent receive
     * posted events on the main thread.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
