/*
 * Shows a saved sleep record as a read-only summary and lets the user edit it on another screen or
 * delete it on the server. On create, the views are bound, then the record is popped from
 * SpBaseManager and drawn. The sleep time range, date and duration come from the record's
 * second-based timestamps. Each status entry's comma-separated, 1-based menu indices are mapped
 * onto the shared OperateMenuManager lists, and the matched options become grouped list rows. A
 * successful delete posts event 10000003, which also closes this screen.
 */
package midelix.android.com.midelix.sec2th.activity.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.app.util.ClickTool;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.util.DialogTool;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StatusBarTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.activity.MenuNapActivity;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;
import midelix.android.com.midelix.sec2th.manager.OperateMenuManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.viewhandler.MenuDetailInfoViewItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Selection state lives in checkListMap, checkChildListMap and mCurrentGirdMenuEntryMap. It is
 * built once in notifyRecordList and read back by the grid rows through onCheckItemCallback.
 */
public class MenuSleepPreviewActivity extends BaseActivity {

    private TextView tv_sleep_time_title;
    private ISignRecyclerView rlv_list_view;
    private TextView tv_sleep_time;
    private TextView tv_sleep_date;
    private View v_split_line;
    private TextView ett_note_input;
    private TextView tv_note_count;
    private View ll_operate_btn_panel;
    private TextView btn_save;
    private TextView btn_delete;

    long startMiddleNightDate = 16 * DateUtils.HOUR_IN_MILLIS;
    long endMiddleNightDate = 24 * DateUtils.HOUR_IN_MILLIS - DateUtils.SECOND_IN_MILLIS;
    long startNightDate = 0;
    long endNightDate = 4 * DateUtils.HOUR_IN_MILLIS + 45 * DateUtils.MINUTE_IN_MILLIS + 59 * DateUtils.SECOND_IN_MILLIS;
    /**
     * Checked top-level entries per category, keyed by the category position as a string: "0"
     * sleep status, "1" sleep way, "2" wake-up way.
     */
    private Map<String, List<GirdMenuEntry>> checkListMap = new HashMap<>();
    /**
     * Checked children per parent entry; only filled for multiple-check parents that have
     * children.
     */
    private Map<GirdMenuEntry, List<GirdMenuEntry>> checkChildListMap = new HashMap<>();
    /**
     * The record stores 1-based positions into these menu lists, so their order must match the
     * order used when the record was written.
     */
    private List<GirdMenuEntry> mSleepStatusList = OperateMenuManager.getInstance().getSleepStatusList();
    private List<GirdMenuEntry> mSleepTypeList = OperateMenuManager.getInstance().getSleepWayList();
    private List<GirdMenuEntry> mWakeUpWayList = OperateMenuManager.getInstance().getWakeUpWayList();
    private List<GirdMenuEntry> mSleepAidList = new ArrayList<>();
    /**
     * Millisecond timestamps; the record holds seconds, so initRecordInfo multiplies by 1000. A
     * value of 0 shows "00:00" in notifyTimeTips.
     */
    private long mStartTimeMillisecond = 0L;
    private long mWakeUpTimeMillisecond = 0L;
    private int mCurrentShowTimePickerType = 0;
    private String mSleepModeType = "";
    private OperateRecordInfoBean mOperateRecordInfoBean;
    /**
     * True when the caller passes hideOperateBtnPanel; hides save/delete and takes the baby name
     * from the intent instead of the current user.
     */
    private boolean mIsHideOperateBtnPanel = false;
    private String babyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_sleep_preview);
        // initView must run first because initData and the methods it calls write into the views
        // bound there.
        initView();

        initData();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is what lets onMessageEvent receive the close event 10000003.
        return true;
    }

    private void initView() {
        // 绘制状态栏透明
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        // Sizes the placeholder bar to the status bar height, because the status bar was made
        // transparent above and content would otherwise sit under it.
        findViewById(R.id.v_bar_view).getLayoutParams().height = StatusBarTool.getStatusHeight(this);
        findViewById(R.id.img_back).setOnClickListener(v -> {
            finish();
        });

        this.tv_sleep_time_title = (TextView) findViewById(R.id.tv_sleep_time_title);
        this.rlv_list_view = (ISignRecyclerView) findViewById(R.id.rlv_list_view);
        this.tv_sleep_time = (TextView) findViewById(R.id.tv_sleep_time);
        this.tv_sleep_date = (TextView) findViewById(R.id.tv_sleep_date);
        this.v_split_line = findViewById(R.id.v_split_line);
        this.ett_note_input = (TextView) findViewById(R.id.ett_note_input);
        this.tv_note_count = (TextView) findViewById(R.id.tv_note_count);
        this.ll_operate_btn_panel = findViewById(R.id.ll_operate_btn_panel);
        this.btn_save = (TextView) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(v -> {
            // Drops repeated fast taps so that only one edit screen is opened.
            if (!ClickTool.isRealClick()) return;
            // The record is passed through SpBaseManager rather than the intent; a null record is
            // stored as is, and then the day type sent is "".
            SpBaseManager.getInstance().put("sleepRecordInfo", mOperateRecordInfoBean);
            String dayType = mOperateRecordInfoBean == null ? "" : mOperateRecordInfoBean.getDayType();
            Intent intent = new Intent(this, MenuNapActivity.class);
            intent.putExtra("sleepModeType", dayType);
            startActivity(intent);
        });
        this.btn_delete = (TextView) findViewById(R.id.btn_delete);
        this.btn_delete.setOnClickListener(v -> {
            if (!ClickTool.isRealClick()) return;
            // Deletion only happens after the user confirms; the cancel button has no listener, so
            // it just dismisses the dialog.
            DialogTool.showConfirmDialog(this, "", "您是否确认要删除此次睡眠记录?", true, "取消", "删除", null, v1 -> {
                if (!ClickTool.isRealClick()) return;
                deleteOperate();
            });
        });
    }

    private Map<String, GirdMenuEntry> mCurrentGirdMenuEntryMap = new HashMap<>();// 每类记录最后显示子列表的项
    /**
     * Grid rows call back here to ask which entries are checked. Both click handlers are empty and
     * isShowCheckedStatus returns false, so this screen stays read-only.
     */
    private MenuDetailInfoViewItem.OnCheckItemCallback onCheckItemCallback = new MenuDetailInfoViewItem.OnCheckItemCallback() {
        @Override
        public void onChildItemClick(GirdMenuEntry girdMenuEntry, GirdMenuEntry childGirdMenuEntry) {
        }

        @Override
        public void onItemClick(int listPosition, int menuPosition, GirdMenuEntry girdMenuEntry) {
        }

        @Override
        public List<GirdMenuEntry> getCheckList(int listPosition) {
            // Looks up by the row's list position turned into a string, the same key form
            // notifyMenuCheckStatus writes; returns null when nothing was stored for that
            // position.
            return checkListMap.containsKey(String.valueOf(listPosition)) ? checkListMap.get(String.valueOf(listPosition)) : null;
        }

        @Override
        public List<GirdMenuEntry> getCheckChildList(GirdMenuEntry girdMenuEntry) {
            return checkChildListMap.containsKey(girdMenuEntry) ? checkChildListMap.get(girdMenuEntry) : null;
        }

        @Override
        public GirdMenuEntry lastHasChildGridMenu(int listPosition) {
            String key = String.valueOf(listPosition);
            return mCurrentGirdMenuEntryMap.containsKey(key) ? mCurrentGirdMenuEntryMap.get(key) : null;
        }

        @Override
        public boolean isShowCheckedStatus() {
            return false;
        }
    };

    private void initData() {
        // pop takes the record out of SpBaseManager, and anything that is not an
        // OperateRecordInfoBean leaves mOperateRecordInfoBean null, so nothing is drawn.
        Object sleepRecordDetailInfo = SpBaseManager.getInstance().pop("sleepRecordDetailInfo", null);
        if (sleepRecordDetailInfo instanceof OperateRecordInfoBean) {
            mOperateRecordInfoBean = (OperateRecordInfoBean) sleepRecordDetailInfo;
        }
        Bundle bundle = getIntent().getExtras();
        // The flag defaults to false when no extras are present, which keeps the button panel
        // visible.
        if (bundle != null && !bundle.isEmpty()) {
            mIsHideOperateBtnPanel = bundle.getBoolean("hideOperateBtnPanel", false);
        }
        ll_operate_btn_panel.setVisibility(mIsHideOperateBtnPanel ? View.GONE : View.VISIBLE);
        // bundle is non-null here, because the flag can only be true when it was read from a
        // non-empty bundle.
        if (mIsHideOperateBtnPanel) {
            babyName = bundle.getString("babyName");
        } else {
            babyName = UserInfoManager.getInstance().getCurrentBabyName();
        }
        // Null becomes a safe string so the duration title never starts with "null".
        babyName = StringTool.convertNULL(babyName);
        initRecordInfo(mOperateRecordInfoBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusCenter eventBusCenter) {
        super.onMessageEvent(eventBusCenter);
        if (eventBusCenter == null) return;
        switch (eventBusCenter.getEvenCode()) {
            // Posted by onDeleteOperateResult; every open screen registered for it, this one
            // included, closes.
            case 10000003:
                finish();
                break;
        }
    }

    private void initRecordInfo(OperateRecordInfoBean infoBean) {
        if (infoBean == null) return;
        LogTool.d("###### 操作记录信息infoBean: " + JsonTool.toJSONString(infoBean));
        int id = infoBean.getId();
        long realStartTime = infoBean.getRealStartTime();
        long realEndTime = infoBean.getRealEndTime();
        // A record with no id or no start time shows no details, and the views keep their layout
        // defaults.
        if (id > 0 && realStartTime > 0) {
            // Example: realStartTime 1,700,000,000 s becomes 1,700,000,000,000 ms for TimeTool
            // formatting.
            mStartTimeMillisecond = realStartTime * DateUtils.SECOND_IN_MILLIS;
            mWakeUpTimeMillisecond = realEndTime * DateUtils.SECOND_IN_MILLIS;

            notifyTimeTips();
            String noteRemark = infoBean.getNoteRemark();
            // With no note, the text and counter are hidden; otherwise the counter shows length
            // against 100, e.g. a 12-character note gives "12/100".
            ett_note_input.setVisibility(TextUtils.isEmpty(noteRemark) ? View.GONE : View.VISIBLE);
            ett_note_input.setText(TextUtils.isEmpty(noteRemark) ? "" : noteRemark);
            tv_note_count.setVisibility(TextUtils.isEmpty(noteRemark) ? View.GONE : View.VISIBLE);
            tv_note_count.setText(TextUtils.isEmpty(noteRemark) ? "0/100" : noteRemark.length() + "/" + 100);

            List<OperateRecordInfoBean.BabyRecordStatusListDTO> babyRecordStatusList = infoBean.getBabyRecordStatusList();
            notifyRecordList(babyRecordStatusList);
        }
    }

    private void notifyTimeTips() {
        String startTimeStr = mStartTimeMillisecond > 0 ? TimeTool.getTime(mStartTimeMillisecond, "HH:mm") : "00:00";
        String wkeUpTimeStr = mWakeUpTimeMillisecond > 0 ? TimeTool.getTime(mWakeUpTimeMillisecond, "HH:mm") : "00:00";
        tv_sleep_time.setText(new StringBuilder(startTimeStr).append(" - ").append(wkeUpTimeStr));
        tv_sleep_date.setText(TimeTool.getTime(mStartTimeMillisecond, "yyyy.M.d"));

        // The duration is taken in whole seconds: start 3,600,000 ms and wake-up 9,000,000 ms give
        // 3,600 and 9,000, so time = 5,400 s.
        long curTimeSeconds = mStartTimeMillisecond / DateUtils.SECOND_IN_MILLIS;
        long curWakeUpTimeSeconds = mWakeUpTimeMillisecond / DateUtils.SECOND_IN_MILLIS;
        long time = curWakeUpTimeSeconds - curTimeSeconds;
        LogTool.d("###### 睡眠时长：" + time);
        // Turns the seconds into a day/hour/minute string that is appended after the baby name and
        // "睡了".
        String format = TimeTool.format2EfficientDDHHMMSSTimeStr(time, false, true);
        tv_sleep_time_title.setText(new StringBuilder(babyName).append("睡了").append(format));
    }

    private void notifyRecordList(List<OperateRecordInfoBean.BabyRecordStatusListDTO> babyRecordStatusList) {
        // No status entries means no option rows, so the divider is hidden and the list keeps
        // whatever data it had.
        if (babyRecordStatusList == null || babyRecordStatusList.isEmpty()) {
            v_split_line.setVisibility(View.INVISIBLE);
            return;
        }
        int sleepStatusSize = mSleepStatusList == null ? 0 : mSleepStatusList.size();
        int sleepTypeSize = mSleepTypeList == null ? 0 : mSleepTypeList.size();
        int wakeUpWaySize = mWakeUpWayList == null ? 0 : mWakeUpWayList.size();
        List<GirdMenuEntry> sleepStatusSelectList = new ArrayList<>();
        List<GirdMenuEntry> sleepTypeSelectList = new ArrayList<>();
        List<GirdMenuEntry> wakeUpWaySelectList = new ArrayList<>();
        // Each DTO is one category: babyStatusTypeSubset 1, 2 or 3 picks sleep status, sleep way
        // or wake-up way; babyStatusTypeSubsets holds option indices and babyStatusTypeSubsetss
        // holds child indices.
        for (OperateRecordInfoBean.BabyRecordStatusListDTO item : babyRecordStatusList) {
            int babyStatusTypeSubset = item.getBabyStatusTypeSubset();
            String babyStatusTypeSubsets = item.getBabyStatusTypeSubsets();
            String babyStatusTypeSubsetss = item.getBabyStatusTypeSubsetss();
            // Entries without option indices add nothing and are skipped.
            if (TextUtils.isEmpty(babyStatusTypeSubsets)) continue;
            String[] earlyUpArray;
            // Both branches yield an array of index strings: "2,4" splits to {"2","4"}, "3"
            // becomes {"3"}.
            if (babyStatusTypeSubsets.contains(",")) {
                earlyUpArray = babyStatusTypeSubsets.split(",");
            } else {
                earlyUpArray = new String[1];
                earlyUpArray[0] = babyStatusTypeSubsets;
            }
            LogTool.d("##### babyStatusTypeSubsetss --- " + babyStatusTypeSubsetss);
            String[] babyStatusTypeSubsetss_childArray = null;
            if (!TextUtils.isEmpty(babyStatusTypeSubsetss)) {
                if (babyStatusTypeSubsetss.contains(",")) {
                    babyStatusTypeSubsetss_childArray = babyStatusTypeSubsetss.split(",");
                } else {
                    babyStatusTypeSubsetss_childArray = new String[1];
                    babyStatusTypeSubsetss_childArray[0] = babyStatusTypeSubsetss;
                }
            }
            LogTool.d("##### babyStatusTypeSubsetss_childArray --- " + JsonTool.toJSONString(babyStatusTypeSubsetss_childArray));
            // The sleep way list is rebuilt from this entry's child indices, so the size bound for
            // category 2 is read again right after.
            mSleepTypeList = OperateMenuManager.getInstance().getSleepWayList(babyStatusTypeSubsetss_childArray);
            sleepTypeSize = mSleepTypeList == null ? 0 : mSleepTypeList.size();
            LogTool.d("##### EarlyUpArray --- " + JsonTool.toJSONString(earlyUpArray));
            for (int i = 0; i < earlyUpArray.length; i++) {
                String s = earlyUpArray[i];
                // Stored indices are 1-based: "3" gives 2, and a non-numeric string gives -1 - 1 =
                // -2, which the bounds checks below reject.
                int index = StringTool.string2Int(s, -1) - 1;
                // Each matched option is added to its category's row and also marked checked under
                // keys 0, 1 or 2; any other category value is ignored.
                if (babyStatusTypeSubset == 1) {
                    if (index >= 0 && index < sleepStatusSize) {
                        sleepStatusSelectList.add(mSleepStatusList.get(index));
                        notifyMenuCheckStatus(0, mSleepStatusList.get(index), babyStatusTypeSubsetss_childArray);
                    }
                } else if (babyStatusTypeSubset == 2) {
                    if (index >= 0 && index < sleepTypeSize) {
                        sleepTypeSelectList.add(mSleepTypeList.get(index));
                        notifyMenuCheckStatus(1, mSleepTypeList.get(index), babyStatusTypeSubsetss_childArray);
                    }
                } else if (babyStatusTypeSubset == 3) {
                    if (index >= 0 && index < wakeUpWaySize) {
                        wakeUpWaySelectList.add(mWakeUpWayList.get(index));
                        notifyMenuCheckStatus(2, mWakeUpWayList.get(index), babyStatusTypeSubsetss_childArray);
                    }
                }
            }
        }

        // Only categories with at least one match become rows, so the divider shows exactly when a
        // row exists.
        List<MenuDetailInfoViewItem> list = getViewList(sleepStatusSelectList, sleepTypeSelectList, wakeUpWaySelectList);
        int listSize = list == null ? 0 : list.size();
        v_split_line.setVisibility(listSize > 0 ? View.VISIBLE : View.INVISIBLE);
        rlv_list_view.setData(list);
    }

    private List<MenuDetailInfoViewItem> getViewList(List<GirdMenuEntry> sleepStatusSelectList, List<GirdMenuEntry> sleepTypeSelectList, List<GirdMenuEntry> wakeUpWaySelectList) {
        List<MenuDetailInfoViewItem> list = new ArrayList<>();
        // Row order is fixed: status, then sleep way, then wake-up way, each titled in Chinese;
        // empty categories are left out.
        if (sleepStatusSelectList != null && !sleepStatusSelectList.isEmpty()) {
            list.add(new MenuDetailInfoViewItem("入睡状态", sleepStatusSelectList, onCheckItemCallback));
        }
        if (sleepTypeSelectList != null && !sleepTypeSelectList.isEmpty()) {
            list.add(new MenuDetailInfoViewItem("入睡方式", sleepTypeSelectList, onCheckItemCallback));
        }
        if (wakeUpWaySelectList != null && !wakeUpWaySelectList.isEmpty()) {
            list.add(new MenuDetailInfoViewItem("睡醒方式", wakeUpWaySelectList, onCheckItemCallback));
        }
        return list;
    }

    private void notifyMenuCheckStatus(int position, GirdMenuEntry girdMenuEntry, String[] childCheckIdArray) {
        String key = String.valueOf(position);
        // The checked list for a category is created on first use and stored in checkListMap, so
        // later calls add to the same list.
        List<GirdMenuEntry> checkedList = checkListMap.get(key);
        if (checkedList == null) {
            checkedList = new ArrayList<>();
            checkListMap.put(key, checkedList);
        }
        // Works as a toggle: an entry seen a second time is unchecked, and its child selections
        // and "last entry with children" marker are cleared.
        if (checkedList.contains(girdMenuEntry)) {
            checkedList.remove(girdMenuEntry);
            checkChildListMap.remove(girdMenuEntry);
            if (girdMenuEntry.equals(mCurrentGirdMenuEntryMap.get(key))) {
                mCurrentGirdMenuEntryMap.remove(key);
            }
        } else if (!girdMenuEntry.isMultipleCheck()) {
            checkedList.clear();
            checkedList.add(girdMenuEntry);
            if (girdMenuEntry.hasChild()) {
                mCurrentGirdMenuEntryMap.put(key, girdMenuEntry);
            }
        } else {
            checkedList.add(girdMenuEntry);
            if (girdMenuEntry.hasChild()) {
                mCurrentGirdMenuEntryMap.put(key, girdMenuEntry);
                notifyChildMenuCheckStatus(girdMenuEntry, childCheckIdArray);
            }
        }
    }

    private void notifyChildMenuCheckStatus(GirdMenuEntry girdMenuEntry, String[] childCheckIdArray) {
        // Only multiple-check parents that have both child indices and children get their children
        // marked; otherwise nothing happens.
        if (girdMenuEntry == null || !girdMenuEntry.isMultipleCheck()) return;
        if (childCheckIdArray == null || childCheckIdArray.length == 0) return;
        List<GirdMenuEntry> childGirdMenuList = girdMenuEntry.getChildren();
        if (childGirdMenuList == null || childGirdMenuList.isEmpty()) return;
        int size = childGirdMenuList.size();
        for (String s : childCheckIdArray) {
            // Child indices are also 1-based: "1" selects the first child, and out-of-range or
            // unparsable values are skipped.
            int index = StringTool.string2Int(s, -1) - 1;
            if (index >= 0 && index < size) {
                notifyChildMenuCheckStatus(girdMenuEntry, childGirdMenuList.get(index));
            }
        }
    }

    private void notifyChildMenuCheckStatus(GirdMenuEntry girdMenuEntry, GirdMenuEntry childGirdMenuEntry) {
        List<GirdMenuEntry> childCheckedList;
        // Gets or creates the child list for this parent, so repeated calls build on one list.
        if (!checkChildListMap.containsKey(girdMenuEntry)) {
            childCheckedList = new ArrayList<>();
            checkChildListMap.put(girdMenuEntry, childCheckedList);
        } else {
            childCheckedList = checkChildListMap.get(girdMenuEntry);
        }
        // Same toggle rules as the top level: a repeated child is unchecked, a single-check child
        // replaces the others, and a multiple-check child is added.
        if (childCheckedList.contains(childGirdMenuEntry)) {
            childCheckedList.remove(childGirdMenuEntry);
        } else if (!childGirdMenuEntry.isMultipleCheck()) {
            childCheckedList.clear();
            childCheckedList.add(childGirdMenuEntry);
        } else {
            childCheckedList.add(childGirdMenuEntry);
        }
        checkChildListMap.put(girdMenuEntry, childCheckedList);
    }

    /**
     * 检查保存的时间是否是在今天的
     */
    private boolean isSaveOperateTime() {
        // Both times are formatted as "yyyy-MM-dd" strings, so this returns true when they fall on
        // the same calendar date in the default time zone.
        long currentTimeMillis = TimeTool.getCurrentTimeMillis();
        String now = TimeTool.getTime(currentTimeMillis, "yyyy-MM-dd");
        String mPickTimeStr = TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd");
        return now.equals(mPickTimeStr);
    }

    private void deleteOperate() {
        // Without a loaded record there is no id to delete, so the request is never sent.
        if (mOperateRecordInfoBean == null) return;
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        String pickRecordId = String.valueOf(mOperateRecordInfoBean.getId());
        long currentTimeMillis = TimeTool.getCurrentTimeMillis();
        String pickSleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();
        // The current time in milliseconds and the picked sleep group id are sent along with the
        // baby id and record id.
        AppApiNetwork.getInstance().deleteOperate(babyId, pickRecordId, currentTimeMillis, pickSleepGroupId, new BaseSubscriber<BaseResponse>() {
            @Override
            public void error(Throwable throwable) {
                // A failed request keeps the screen open and shows a message.
                ToastTool.shToast("删除失败，请稍后重试");
            }

            @Override
            public void start(Disposable d) {
                showProgressDialog();
            }

            @Override
            public void call(BaseResponse baseResponse) {
                // A null response is ignored, so the screen stays open without a message.
                if (baseResponse == null) return;
                // Status 1 means the record was deleted; for any other status the server's message
                // is shown and the screen stays open.
                if (baseResponse.getStatus() == 1) {
                    onDeleteOperateResult();
                } else {
                    ToastTool.shToast(baseResponse.getMsg());
                }
            }
        });
    }

    private void onDeleteOperateResult() {
        // Other screens listening for 10000003 close, and this one finishes directly as well.
        EventBus.getDefault().post(new EventBusCenter<>(10000003));
        finish();
    }

}
