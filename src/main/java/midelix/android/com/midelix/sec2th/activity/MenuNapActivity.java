/*
 * Screen for entering or editing a sleep record. The user picks a start time and a wake-up time
 * from one shared date-time picker, chooses day or night mode, adds an optional note, and ticks
 * options in three lists: sleep status, sleep way and wake-up way. Ticked options live in
 * checkListMap, keyed by list position, and ticked second-level options live in checkChildListMap,
 * keyed by their parent entry. A stored record under "sleepRecordInfo" prefills the times, the
 * note and the selections, turning 1-based index strings back into entries. Saving runs in this
 * order: local time checks, the presenter's record-time check, an optional get-up or
 * entering-night dialog, then a repair, modify or new save, with callbacks chaining any follow-up
 * saves.
 */
package midelix.android.com.midelix.sec2th.activity;

import android.content.Intent;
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
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;
import midelix.android.com.midelix.sec2th.fragment.TabHomeFragment;
import midelix.android.com.midelix.sec2th.manager.OperateMenuManager;
import midelix.android.com.midelix.sec2th.manager.RecordTimeManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.MenuSleepPresenter;
import midelix.android.com.midelix.sec2th.viewhandler.MenuDetailInfoViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 *  睡眠记录
 */
public class MenuNapActivity extends BaseActivity implements MenuSleepPresenter.MenuSleepUI {
    //选择时间控件
    private DatetimePickView dpv_date_time_picker;
    /**
     * Both time labels show "yyyy.M.d HH:mm", or "00:00" while the matching millisecond field is
     * not positive. Only notifyTimeTips sets their text.
     */
    private TextView tv_sleep_start_time;  //开始时间
    private TextView tv_wake_up_time;  //结束时间
    /**
     * Exactly one of the two mode buttons shows the checked background. A click sets
     * mSleepModeType to "" for day or "1" for night.
     */
    private TextView tv_day_sleep_btn;
    private TextView tv_night_sleep_btn;
    //备注
    private TextView tv_add_note;
    /**
     * Shows "length/100". It is updated from afterTextChanged and when a stored remark is loaded,
     * and it only reports the length.
     */
    private TextView tv_note_count;
    /**
     * Hidden until the add-note label is tapped or a non-empty stored remark is loaded.
     * saveRecordInfo sends its trimmed text as the note.
     */
    private EditText ett_note_input;
    //保存按钮
    private TextView btn_save;

    //条目布局
    private ISignRecyclerView rlv_list_view;


    long startMiddleNightDate = 57600000L;  //16小时
    long startMiddleNightDate2 = 70200000L;
    long endMiddleNightDate = 86399000L;
    long startNightDate = 0L;
    long endNightDate = 17159000L;
    long endNightDate2 = 25200000L;

    /**
     * Created in onCreate before initView wires the save button, which calls it. It reports back
     * through this activity's MenuSleepUI methods.
     */
    private MenuSleepPresenter mPresenter;

    /**
     * Set in initData only when the stored value is an OperateRecordInfoBean, and otherwise stays
     * null for a brand-new record.
     */
    private OperateRecordInfoBean mOperateRecordInfoBean;

    // <position,List<GirdMenuEntry>> 当前列表选中的GridMenu集合
    private Map<String,List<GirdMenuEntry>> checkListMap = new HashMap<>();
    // 二级条目<GirdMenuEntry,childList>
    private Map<GirdMenuEntry, List<GirdMenuEntry>> checkChildListMap = new HashMap<>();

    //入睡状态
    private List<GirdMenuEntry> mSleepStatusList = OperateMenuManager.getInstance().getSleepStatusList();
    // 入睡方式
    private List<GirdMenuEntry> mSleepTypeList = OperateMenuManager.getInstance().getSleepWayList();
    //睡醒方式
    private List<GirdMenuEntry> mWakeUpWayList = OperateMenuManager.getInstance().getWakeUpWayList();

    /**
     * Index base for encoding ticked children: a child's id is its position in this list plus one.
     */
    private List<GirdMenuEntry> mSleepAidList = OperateMenuManager.getInstance().getAuxiliarySleepChildList(null);  //子级选项

    /**
     * Epoch milliseconds; 0 means not chosen. A start time is required to save, while the wake-up
     * time may stay 0 only when the start is today.
     */
    private long mStartTimeMillisecond = 0;
    private long mWakeUpTimeMillisecond = 0;

    /**
     * onConfirmClick writes the picked value to the wake-up time when this is 1 and to the start
     * time otherwise.
     */
    private int mCurrentShowTimePickerType = 0;  //当前时间选择器类型 0：开始时间 1：结束时间

    /**
     * Sent as the mode string on every save. initData turns any value other than "1" into "", and
     * the entering-night dialog sets it to "1" before saving.
     */
    private String mSleepModeType = "";  //标识日间或入夜 "1"：入夜

    private boolean mIsLightDay = true;

    /**
     * A positive value makes saveRecordInfo send a modify request instead of a repair or new save.
     */
    private long mRecordId = 0;  //记录id

    // 记录当前列表显示最后一级菜单 <position,GirdMenuEntry>
    private Map<String,GirdMenuEntry> mCurrentGirdMenuEntryMap = new HashMap<>();


    /**
     * The presenter must exist before initView wires listeners that use it. initView must also run
     * before initData, which sets button backgrounds and fills the views initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MenuSleepPresenter(this,this);
        setContentView(R.layout.activity_menu_nap);
        initView();
        initData();
    }

    private void initView(){
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        findViewById(R.id.v_bar_view);

        findViewById(R.id.img_back).setOnClickListener(v->{
            finish();
        });

        dpv_date_time_picker = findViewById(R.id.dpv_date_time_picker);

        rlv_list_view = findViewById(R.id.rlv_list_view);

        tv_sleep_start_time = findViewById(R.id.tv_sleep_start_time);
        // Both time labels open the same picker with its default and maximum set to now, so
        // neither time can be later than the moment of opening. The type flag records which field
        // the confirmed value belongs to.
        tv_sleep_start_time.setOnClickListener(v->{
            mCurrentShowTimePickerType = 0;
            long defaultTime = TimeTool.getCurrentTimeMillis();
            dpv_date_time_picker.setDefaultMillisecond(defaultTime);
            dpv_date_time_picker.setMaxMillisecond(defaultTime);
            dpv_date_time_picker.setVisibility(View.VISIBLE);
            dpv_date_time_picker.invalidate();
        });
        tv_wake_up_time = findViewById(R.id.tv_wake_up_time);
        tv_wake_up_time.setOnClickListener(v->{
            mCurrentShowTimePickerType = 1;
            long defaultTime = TimeTool.getCurrentTimeMillis();
            dpv_date_time_picker.setDefaultMillisecond(defaultTime);
            dpv_date_time_picker.setMaxMillisecond(defaultTime);
            dpv_date_time_picker.setVisibility(View.VISIBLE);
            dpv_date_time_picker.invalidate();
        });

        tv_add_note = findViewById(R.id.tv_add_note);
        ett_note_input = findViewById(R.id.ett_note_input);
        tv_note_count = findViewById(R.id.tv_note_count);

        // Swaps the label for an empty input and resets the counter to "0/100".
        findViewById(R.id.tv_add_note).setOnClickListener(v->{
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
                // Counts characters, so typing "abc" shows "3/100".
                int textLength = s.toString().length();
                tv_note_count.setText(String.format("%1$d/100",textLength));
            }
        });

        dpv_date_time_picker.setOnConfirmClickListener(new DatetimePickView.OnConfirmClickListener() {
            @Override
            public void onCancelClick() {
                dpv_date_time_picker.setVisibility(View.GONE);
            }

            @Override
            public void onConfirmClick(long millisecond) {
                if(mCurrentShowTimePickerType == 1){
                    mWakeUpTimeMillisecond = millisecond;
                }else {
                    mStartTimeMillisecond = millisecond;
                }
                dpv_date_time_picker.setVisibility(View.GONE);

                notifyTimeTips();
            }
        });

        //设置不显示循环摇选择器
        DateTimePicker dateTimePicker = dpv_date_time_picker.getDateTimePicker();
        // getDateTimePicker may return null here. Turning off wrapping makes the wheels stop at
        // their ends instead of cycling.
        if(dateTimePicker != null){
            dateTimePicker.setWrapSelectorWheel(false);
        }

        tv_day_sleep_btn = findViewById(R.id.tv_day_sleep_btn);
        tv_day_sleep_btn.setOnClickListener(v->{
            mSleepModeType = "";
            tv_day_sleep_btn.setBackgroundResource(R.drawable.shape_menu_btn_bg_checked);
            tv_night_sleep_btn.setBackgroundResource(R.drawable.shape_menu_btn_bg_normal);
        });

        tv_night_sleep_btn = findViewById(R.id.tv_night_sleep_btn);
        tv_night_sleep_btn.setOnClickListener(v->{
            mSleepModeType = "1";
            tv_day_sleep_btn.setBackgroundResource(R.drawable.shape_menu_btn_bg_normal);
            tv_night_sleep_btn.setBackgroundResource(R.drawable.shape_menu_btn_bg_checked);
        });


        btn_save = findViewById(R.id.btn_save);
        // isRealClick filters repeated taps. Local time checks run first, and only then does the
        // presenter check the record time for the current baby; the answer comes back through
        // notifyCheckRecordTimeSuccess.
        btn_save.setOnClickListener(v->{
            if(!ClickTool.isRealClick()){
                return;
            }
            // 判断时间
            if(checkTimeAvaliable()){
                String babyID = UserInfoManager.getInstance().getCurrentBabyId();
                mPresenter.selectRecordTimeIs(babyID);
            }
        });

        // The order of getViewList fixes positions 0, 1 and 2, which are the keys of checkListMap
        // and mCurrentGirdMenuEntryMap.
        rlv_list_view.setData(getViewList());
    }



    private void initData(){
        // Any value that is not an OperateRecordInfoBean is ignored, which leaves this a
        // new-record screen.
        Object sleepRecordInfoObj = SpBaseManager.getInstance().pop("sleepRecordInfo",null);
        if(sleepRecordInfoObj instanceof OperateRecordInfoBean){
            mOperateRecordInfoBean = (OperateRecordInfoBean)sleepRecordInfoObj;
        }

        Intent intentParam = getIntent();
        if(intentParam != null){
            mIsLightDay = intentParam.getBooleanExtra("isLightDay",true);
            mSleepModeType = intentParam.getStringExtra("sleepModeType");
        }
        LogTool.d("###### 睡眠信息传参 mSleepModeType is null："+(mSleepModeType == null));
        // With no mode extra in the intent, RecordTimeManager's IS_TIME_IN_19_30_TO_07_00 check on
        // the current time picks night "1" or day "".
        if(mSleepModeType == null){
            //当前时间是否为夜晚时段
            boolean isCurrentTimeIsNight = RecordTimeManager.getInstance().IS_TIME_IN_19_30_TO_07_00(TimeTool.getCurrentTimeMillis());
            mSleepModeType = isCurrentTimeIsNight ? "1" : "";
        }

        //标记模式
        if("1".equals(mSleepModeType)){
            tv_day_sleep_btn.setBackgroundResource(R.drawable.shape_menu_btn_bg_normal);
            tv_night_sleep_btn.setBackgroundResource(R.drawable.shape_menu_btn_bg_checked);
        }else {
            mSleepModeType = "";
            tv_day_sleep_btn.setBackgroundResource(R.drawable.shape_menu_btn_bg_checked);
            tv_night_sleep_btn.setBackgroundResource(R.drawable.shape_menu_btn_bg_normal);
        }

        initRecordInfo(mOperateRecordInfoBean);
    }


    /**
     * 初始化操作记录数据
     * @param infoBean
     */
    private void initRecordInfo(OperateRecordInfoBean infoBean){
        if(infoBean == null){
            return;
        }
        LogTool.d("###### 操作记录信息infoBean: "+JsonTool.toJSONString(infoBean));
        // 记录id
        mRecordId = infoBean.getId();
        long leaveBedTime = infoBean.getRealStartTime();
        long wakeUpTime = infoBean.getRealEndTime();
        if(mRecordId <= 0 || leaveBedTime <= 0){
            return;
        }

        // The bean holds seconds, so they are scaled to milliseconds: 1700000000 becomes
        // 1700000000000. A wake-up time of 0 stays 0 and shows "00:00".
        mStartTimeMillisecond = leaveBedTime * 1000l;
        mWakeUpTimeMillisecond = wakeUpTime * 1000l;
        notifyTimeTips();

        // 备注
        String noteRemark = infoBean.getNoteRemark();
        // An empty remark shows only the add-note label. Otherwise the input holds the remark and
        // the counter shows its length, so "slept well" gives "10/100".
        tv_add_note.setVisibility(TextUtils.isEmpty(noteRemark)?View.VISIBLE:View.GONE);
        ett_note_input.setVisibility(TextUtils.isEmpty(noteRemark)?View.GONE:View.VISIBLE);
        ett_note_input.setText(TextUtils.isEmpty(noteRemark)?"":noteRemark);
        tv_note_count.setVisibility(TextUtils.isEmpty(noteRemark)?View.GONE:View.VISIBLE);
        tv_note_count.setText(TextUtils.isEmpty(noteRemark)?"0/100":noteRemark.length()+"/100");

        // 菜单数据
        notifyRecordList(infoBean.getBabyRecordStatusList());

    }

    private void notifyTimeTips(){
        String timeFormat = "yyyy.M.d HH:mm";
        String showTime = mStartTimeMillisecond > 0 ? TimeTool.getTime(mStartTimeMillisecond,timeFormat):"00:00";
        tv_sleep_start_time.setText(showTime);
        showTime = mWakeUpTimeMillisecond > 0 ? TimeTool.getTime(mWakeUpTimeMillisecond,timeFormat) : "00:00";
        tv_wake_up_time.setText(showTime);
    }

    /**
     * Each row names its list in BabyStatusTypeSubset (1, 2 or 3) and holds comma-separated
     * 1-based entry indices plus optional child indices. For example, a row of type 2 with "1,3"
     * ticks mSleepTypeList entries 0 and 2 through notifyMenuCheckStatus(1, ...). Other types are
     * ignored, as are indices that are non-numeric, not positive or beyond the list. The view list
     * is refreshed once, after all rows.
     */
    private void notifyRecordList(List<OperateRecordInfoBean.BabyRecordStatusListDTO> recordList){
        if(recordList == null || recordList.isEmpty()){
            return;
        }
        int sleepStatusSize = mSleepStatusList == null ? 0 : mSleepStatusList.size();
        int sleepTypeSize = mSleepTypeList == null ? 0 : mSleepTypeList.size();
        int wakeUpWaySize = mWakeUpWayList == null ? 0 : mWakeUpWayList.size();
        // 数据处理 BabyStatusTypeSubset-添加的类型(1睡眠状态,2入睡方式,3醒来方式) BabyStatusTypeSubsets-一级选项 BabyStatusTypeSubsetss-子级选项 1,2,3
        for(OperateRecordInfoBean.BabyRecordStatusListDTO recordDt : recordList){
            int BabyStatusType = recordDt.getBabyStatusTypeSubset();
            // 一级选项 eg「1,2,3」
            String mutipleTypeStr = recordDt.getBabyStatusTypeSubsets();
            // 子级选项 eg「1,2,3」
            String mutipleTypeChildStr = recordDt.getBabyStatusTypeSubsetss();

            // A row with no first-level indices contributes nothing, even if it has child indices.
            if(TextUtils.isEmpty(mutipleTypeStr)) continue;
            String[] EarlyUpArray = null;
            if(mutipleTypeStr.contains(",")){
                EarlyUpArray = mutipleTypeStr.split(",");
            }else {
                EarlyUpArray = new String[]{mutipleTypeStr};
            }
            String[] EarlyUpChildArray = null;
            // The same child index array goes with every first-level entry of this row.
            if(!TextUtils.isEmpty(mutipleTypeChildStr)){
                if(mutipleTypeChildStr.contains(",")){
                    EarlyUpChildArray = mutipleTypeChildStr.split(",");
                }else {
                    EarlyUpChildArray = new String[]{mutipleTypeChildStr};
                }
            }

            LogTool.d("##### EarlyUpArray --- "+JsonTool.toJSONString(EarlyUpArray));
            // checkList数据处理 1.睡眠状态 2.入睡方式 3.醒来方式
            for(int i=0,len=EarlyUpArray.length;i<len;i++){
                // A non-numeric index becomes -1 and is skipped by the check that follows.
                int checkIndex = StringTool.string2Int(EarlyUpArray[i],-1);
                if(checkIndex <= 0){
                    continue;
                }
                checkIndex = checkIndex-1;  //简单数组对应下标需要减1
                if(BabyStatusType == 1){
                    if(checkIndex < sleepStatusSize){
                        notifyMenuCheckStatus(0,mSleepStatusList.get(checkIndex),EarlyUpChildArray);
                    }
                }else if(BabyStatusType == 2){
                    if(checkIndex < sleepTypeSize){
                        notifyMenuCheckStatus(1,mSleepTypeList.get(checkIndex),EarlyUpChildArray);
                    }
                }else if(BabyStatusType == 3){
                    if(checkIndex < wakeUpWaySize){
                        notifyMenuCheckStatus(2,mWakeUpWayList.get(checkIndex),EarlyUpChildArray);
                    }
                }
            }
        }
        // 刷新列表展示状态
        rlv_list_view.notifyDataSetChanged();
    }




    /**
     * Position 0 is sleep status, 1 is sleep way and 2 is wake-up way. The same order maps to
     * server types 1 to 3 in getBabyRecordListParams and to the menuType cases of getMenuIdsStr.
     */
    private List<MenuDetailInfoViewItem> getViewList(){
        List<MenuDetailInfoViewItem> viewItems = new ArrayList<>();
        viewItems.add(new MenuDetailInfoViewItem("入睡状态",mSleepStatusList,onCheckItemCallback));
        viewItems.add(new MenuDetailInfoViewItem("入睡方式",mSleepTypeList,onCheckItemCallback));
        viewItems.add(new MenuDetailInfoViewItem("睡醒方式",mWakeUpWayList,onCheckItemCallback));
        return viewItems;
    }

    /**
     * Shared by all three list items. Clicks change the three selection maps, and the getters let
     * the list draw the ticks and the child panel from them.
     */
    private MenuDetailInfoViewItem.OnCheckItemCallback onCheckItemCallback = new MenuDetailInfoViewItem.OnCheckItemCallback() {
        @Override
        public void onItemClick(int listPosition, int menuPosition, GirdMenuEntry girdMenuEntry) {
            if(girdMenuEntry == null){
                return;
            }
            LogTool.d("###### MenuNap ---- listPisition: "+listPosition+", menuPosition: "+menuPosition);
            List<GirdMenuEntry> checkedList ;
            String listPosKey = String.valueOf(listPosition);
            if(!checkListMap.containsKey(listPosKey)){
                checkedList = new ArrayList<>();
                checkListMap.put(listPosKey,checkedList);
            }else {
                checkedList = checkListMap.get(listPosKey);
            }
            if(checkedList.contains(girdMenuEntry)){
                checkedList.remove(girdMenuEntry);
                checkChildListMap.remove(girdMenuEntry);  //移除二级条目
                if(girdMenuEntry.equals(mCurrentGirdMenuEntryMap.get(listPosKey))){
                    mCurrentGirdMenuEntryMap.remove(listPosKey);
                }
            }else {
                if(!girdMenuEntry.isMultipleCheck()){
                    checkedList.clear();
                    checkedList.add(girdMenuEntry);
                    if(girdMenuEntry.hasChild()){
                        mCurrentGirdMenuEntryMap.put(listPosKey,girdMenuEntry);
                    }
                }else {
                    checkedList.add(girdMenuEntry);
                    if(girdMenuEntry.hasChild()){
                        mCurrentGirdMenuEntryMap.put(listPosKey,girdMenuEntry);
                    }
                }

            }
            rlv_list_view.notifyDataSetChanged();
        }

        @Override
        public void onChildItemClick(GirdMenuEntry girdMenuEntry, GirdMenuEntry childGirdMenuEntry) {
            if(girdMenuEntry == null || childGirdMenuEntry == null){
                return;
            }
            LogTool.d("###### 睡眠记录 --- childGirdMenuEntry："+JsonTool.toJSONString(childGirdMenuEntry));
            List<GirdMenuEntry> checkedChildList;
            if(!checkChildListMap.containsKey(girdMenuEntry)){
                checkedChildList = new ArrayList<>();
                checkChildListMap.put(girdMenuEntry,checkedChildList);
            }else {
                checkedChildList = checkChildListMap.get(girdMenuEntry);
            }
            if(checkedChildList.contains(childGirdMenuEntry)){
                checkedChildList.remove(childGirdMenuEntry);
            }else {
                if(!childGirdMenuEntry.isMultipleCheck()){
                    checkedChildList.clear();
                    checkedChildList.add(childGirdMenuEntry);
                }else {
                    checkedChildList.add(childGirdMenuEntry);
                }
            }
            //添加完成保存
            checkChildListMap.put(girdMenuEntry,checkedChildList);
            LogTool.d("###### 睡眠记录 --- checkChildListMap0："+JsonTool.toJSONString(checkChildListMap));
            rlv_list_view.notifyDataSetChanged();
        }

        @Override
        public List<GirdMenuEntry> getCheckList(int position) {
            LogTool.d("#### MenuNap -- getCheckList_position: "+position);
            String listPosKey = String.valueOf(position);
            if(checkListMap.containsKey(listPosKey)){
                return checkListMap.get(listPosKey);
            }
            return null;
        }

        @Override
        public List<GirdMenuEntry> getCheckChildList(GirdMenuEntry girdMenuEntry) {
            if(checkChildListMap.containsKey(girdMenuEntry)){
                return checkChildListMap.get(girdMenuEntry);
            }
            return null;
        }

        @Override
        public GirdMenuEntry lastHasChildGridMenu(int listPosition) {
            String mapKey = String.valueOf(listPosition);
            if(mCurrentGirdMenuEntryMap.containsKey(mapKey)){
                return mCurrentGirdMenuEntryMap.get(mapKey);
            }
            return null;
        }

        @Override
        public boolean isShowCheckedStatus() {
            return true;
        }
    };

    /**
     * 通知菜单选中状态
     * @param menuIndex  菜单数组类型
     * @param girdMenuEntry
     * @param childCheckIdArray
     */
    private void notifyMenuCheckStatus(int menuIndex, GirdMenuEntry girdMenuEntry, String[] childCheckIdArray){
        String menuIndexStr = String.valueOf(menuIndex);
        List<GirdMenuEntry> checkList = checkListMap.get(menuIndexStr);
        if(checkList == null){
            checkList = new ArrayList<>();
            checkListMap.put(menuIndexStr,checkList);
        }
        if(checkList.contains(girdMenuEntry)){
            checkList.remove(girdMenuEntry);
            checkChildListMap.remove(girdMenuEntry);  //移除二级条目
            if(girdMenuEntry.equals(mCurrentGirdMenuEntryMap.get(menuIndexStr))){
                mCurrentGirdMenuEntryMap.remove(menuIndexStr);
            }
        }else {
            if(!girdMenuEntry.isMultipleCheck()){
                checkList.clear();
                checkList.add(girdMenuEntry);
                if(girdMenuEntry.hasChild()){
                    mCurrentGirdMenuEntryMap.put(menuIndexStr,girdMenuEntry);
                }
            }else {
                checkList.add(girdMenuEntry);
                if(girdMenuEntry.hasChild()){
                    mCurrentGirdMenuEntryMap.put(menuIndexStr,girdMenuEntry);
                    notifyChildMenuCheckStatus(girdMenuEntry,childCheckIdArray);
                }
            }
        }
    }
    /**
     * Adds its own guards: a multiple-check parent, a non-empty index array and existing children.
     * Indices are 1-based, so ["2","5"] with three children toggles child 1 and skips 4.
     */
    private void notifyChildMenuCheckStatus(GirdMenuEntry girdMenuEntry,String[] childCheckIdArray){
        if(girdMenuEntry == null){
            return;
        }
        if(!girdMenuEntry.isMultipleCheck() || childCheckIdArray == null || childCheckIdArray.length == 0){
            return;
        }
        List<GirdMenuEntry> currMenuChildList = girdMenuEntry.getChildren();
        if(currMenuChildList == null || currMenuChildList.isEmpty()){
            return;
        }
        int len = currMenuChildList.size();
        int childCheckIndex = -1;
        for(String indexStr : childCheckIdArray){
            childCheckIndex = StringTool.string2Int(indexStr,-1);
            childCheckIndex = childCheckIndex - 1;  //需要和选择时，childItem对应的下标索引一致
            if(childCheckIndex < 0 || childCheckIndex >= len){
                continue;
            }
            notifyChildMenuCheckStatus(girdMenuEntry,currMenuChildList.get(childCheckIndex));
        }
    }
    /**
     * Same toggle as onChildItemClick, but without a list refresh; notifyRecordList refreshes once
     * at the end.
     */
    private void notifyChildMenuCheckStatus(GirdMenuEntry girdMenuEntry,GirdMenuEntry childGirdMenuEntry){
        List<GirdMenuEntry> checkedChildList;
        if(!checkChildListMap.containsKey(girdMenuEntry)){
            checkedChildList = new ArrayList<>();
            checkChildListMap.put(girdMenuEntry,checkedChildList);
        }else {
            checkedChildList = checkChildListMap.get(girdMenuEntry);
        }
        if(checkedChildList.contains(childGirdMenuEntry)){
            checkedChildList.remove(childGirdMenuEntry);
        }else {
            if(!childGirdMenuEntry.isMultipleCheck()){
                checkedChildList.clear();
                checkedChildList.add(childGirdMenuEntry);
            }else {
                checkedChildList.add(childGirdMenuEntry);
            }
        }
        //添加完成保存
        checkChildListMap.put(girdMenuEntry,checkedChildList);
        LogTool.d("###### 睡眠记录 --- checkChildListMap1："+JsonTool.toJSONString(checkChildListMap));
    }



    /**
     * Builds one map per touched list: babyStatusTypeSubset is the position plus one, and
     * babyStatusTypeSubsets holds the 1-based entry ids. For example, key "0" with the entries at
     * 0 and 2 gives "1" and "1,3". Returns null when no list was ever touched. A list that was
     * touched and then emptied still yields a row with an empty ids string. Rows follow HashMap
     * order, not position order.
     */
    private List<Map<String,String>> getBabyRecordListParams(){
        if(checkListMap.isEmpty()){
            return null;
        }
        LogTool.d("###### 睡眠记录 --- checkChildListMap2："+JsonTool.toJSONString(checkChildListMap));
        Set<Map.Entry<String, List<GirdMenuEntry>>> entrySet = checkListMap.entrySet();
        List<GirdMenuEntry> menuList;
        int indexKey = 0;
        String childIdsStr;
        Map<String,String> mapInfo;
        List<Map<String,String>> babyRecordListArray = new ArrayList<>();
        for(Map.Entry<String, List<GirdMenuEntry>> menuDt : entrySet){
            indexKey = StringTool.string2Int(menuDt.getKey(),0);  //接口类型从1开始，列表下标从0开始
            mapInfo = new HashMap<>();
            mapInfo.put("babyStatusTypeSubset",String.valueOf(indexKey + 1));

            menuList = menuDt.getValue();
            LogTool.d("###### 睡眠记录 --- menuList："+JsonTool.toJSONString(menuList));
            childIdsStr = getMenuIdsStr(indexKey,menuList);
            mapInfo.put("babyStatusTypeSubsets",childIdsStr);  //一级选项id
            if(menuList != null && !menuList.isEmpty()){
                for(GirdMenuEntry menuGirdEntry : menuList){
                    if(menuGirdEntry == null){
                        continue;
                    }
                    // When several ticked entries have children, each overwrites
                    // babyStatusTypeSubsetss, so the row keeps the string of the last one in list
                    // order.
                    if(checkChildListMap.containsKey(menuGirdEntry)){
                        List<GirdMenuEntry> childList = checkChildListMap.get(menuGirdEntry);
                        if(childList == null || childList.isEmpty()){
                            continue;
                        }
                        childIdsStr = getMenuChildIdsStr(childList);
                        LogTool.d("###### 睡眠记录 --- babyStatusTypeSubsetss："+childIdsStr);
                        mapInfo.put("babyStatusTypeSubsetss",childIdsStr);  //辅助入睡子级选项id
                    }
                }
            }
            if(!mapInfo.isEmpty()){
                babyRecordListArray.add(mapInfo);
            }
        }
        return babyRecordListArray;
    }

    /**
     * Maps menuType 0 to 2 to its list, and any other value to an empty list that yields "". Each
     * ticked entry's position plus one is joined in ticked order, and entries not found are
     * skipped: [C, A] against [A, B, C] gives "3,1".
     */
    private String getMenuIdsStr(int menuType ,List<GirdMenuEntry> menuList){
        if(menuList == null || menuList.isEmpty()){
            return "";
        }
        List<GirdMenuEntry> currMenuList;
        if(menuType == 0){
            currMenuList = mSleepStatusList;
        }else if(menuType == 1){
            currMenuList = mSleepTypeList;
        }else if(menuType == 2){
            currMenuList = mWakeUpWayList;
        }else {
            currMenuList = new ArrayList<>();
        }
        StringBuilder menuIdsStr = new StringBuilder();
        int index = 0;
        for(GirdMenuEntry menuGirdEntry : menuList){
            int menuIndex = currMenuList.indexOf(menuGirdEntry);
            if(menuIndex < 0){
                continue;
            }
            if(index > 0){
                menuIdsStr.append(",");
            }
            menuIndex += 1;
            menuIdsStr.append(menuIndex);
            index ++;
        }
        return menuIdsStr.toString();
    }
    /**
     * Same encoding as getMenuIdsStr, but against mSleepAidList, whatever the parent is.
     */
    private String getMenuChildIdsStr(List<GirdMenuEntry> childList){
        if(childList == null || childList.isEmpty()){
            return "";
        }
        int itemIndex;
        StringBuilder menuIdsStr = new StringBuilder();
        int index = 0;
        for(GirdMenuEntry menuGirdEntry : childList){
            itemIndex = mSleepAidList.indexOf(menuGirdEntry);
            if(itemIndex < 0){
                continue;
            }
            if(index > 0){
                menuIdsStr.append(",");
            }
            itemIndex += 1;
            menuIdsStr.append(String.valueOf(itemIndex));
            index ++;
        }
        return menuIdsStr.toString();
    }



    /**
     * A start time is required. When a wake-up time is set, it must be later than the start and no
     * more than 16 hours after it, so 22:00 to 15:00 the next day (17 hours) is rejected. Without
     * a wake-up time, saving is allowed only when the start falls on today.
     */
    private boolean checkTimeAvaliable(){
        //开始时间是否为当天
        boolean isEndTimeBefore = false;
        //开始或结束时间校验
        if(mStartTimeMillisecond <= 0){
            showTipsDialog("请选择开始睡眠时间");
            return false;
        }else {
            //判断时间是否为当天
            isEndTimeBefore = isSaveOperateTime();
        }
        if(mWakeUpTimeMillisecond > 0){
            if(mStartTimeMillisecond >= mWakeUpTimeMillisecond){
                showTipsDialog("结束时间应大于开始时间");
                return false;
            }
            //判断睡眠时长
            if((mWakeUpTimeMillisecond - mStartTimeMillisecond) > (16L * 60 * 60 * 1000)){
                showTipsDialog("睡眠时长太长啦！请确认后再录入");
                return false;
            }
        }else if(!isEndTimeBefore){
            showTipsDialog("请选择结束睡眠时间");
            return false;
        }
        return true;
    }

    /**
     * Compares the "yyyy-MM-dd" strings of now and the start time, so it is true only when both
     * fall on the same calendar day.
     */
    private boolean isSaveOperateTime(){
        long currentTime = TimeTool.getCurrentTimeMillis();
        String currentTimeStr = TimeTool.getTime(currentTime,"yyyy-MM-dd");
        String selectTime = TimeTool.getTime(mStartTimeMillisecond,"yyyy-MM-dd");
        return currentTimeStr.equals(selectTime);
    }

    /**
     * 夜间操作
     */
    private void saveNightInfo(MenuSleepPresenter.OnOperateRequestCallback requestCallback){
        String babyID = UserInfoManager.getInstance().getCurrentBabyId();
        String operateTime = TimeTool.getTime(mStartTimeMillisecond,"yyyy-MM-dd");
        // Integer division turns milliseconds into whole seconds and drops the remainder.
        long realStartTime = mStartTimeMillisecond/1000l;
        String noteRemark = "";
        mPresenter.saveUserNightOperate(babyID, OperateTypeEnum.NIGHT.type,getBabyRecordListParams(),operateTime,realStartTime,noteRemark,requestCallback);
    }

    /**
     * 睡醒操作
     */
    final void saveGetUpInfo(){
        String babyID = UserInfoManager.getInstance().getCurrentBabyId();
        String operateTime = TimeTool.getTime(mWakeUpTimeMillisecond,"yyyy-MM-dd");
        long realStartTime = mWakeUpTimeMillisecond/1000l;
        String noteRemark = "";
        mPresenter.saveUserGetUpOperate(babyID, getBabyRecordListParams(), operateTime, realStartTime, noteRemark);
    }
    /**
     * 保存睡眠记录信息
     * 补录、修改和正常录入都存 realStartTime 和 realEndTime
     */
    final void saveRecordInfo(MenuSleepPresenter.OnOperateRequestCallback requestCallback){
        String babyID = UserInfoManager.getInstance().getCurrentBabyId();
        long realStartTime = 0;
        long realEndTime = 0;
        String noteRemark = ett_note_input.getText().toString().trim();  //备注
        //判断是否为补录
        boolean isRepair = !isSaveOperateTime() && mRecordId <= 0;
        if(isRepair){
            String operateTime = TimeTool.getTime(mStartTimeMillisecond,"yyyy-MM-dd");
            realStartTime = mStartTimeMillisecond/1000l;
            realEndTime = mWakeUpTimeMillisecond/1000l;
            mPresenter.saveRepairOperate(babyID, getBabyRecordListParams(), operateTime, realStartTime, realEndTime,String.valueOf(mSleepModeType),noteRemark);
        }else {  //正常操作或修改
            if(mOperateRecordInfoBean != null){
                realStartTime = mOperateRecordInfoBean.getRealStartTime();
                realEndTime = mOperateRecordInfoBean.getRealEndTime();
            }
            String operateTime = TimeTool.getTime(mStartTimeMillisecond,"yyyy-MM-dd");
            // Seconds since epoch from the times on screen; an unset wake-up time sends
            // realEndTime 0.
            realStartTime = mStartTimeMillisecond/1000l;
            realEndTime = mWakeUpTimeMillisecond/1000l;
            if(mRecordId > 0){
                mPresenter.modifyUserOperate(String.valueOf(mRecordId),babyID, getBabyRecordListParams(), operateTime, realStartTime,realEndTime,String.valueOf(mSleepModeType),noteRemark,requestCallback);
            }else {
                mPresenter.saveUserOperate(babyID, getBabyRecordListParams(), operateTime, realStartTime, realEndTime,String.valueOf(mSleepModeType),noteRemark,requestCallback);
            }
        }
    }

    /**
     * 判断是否需要询问起床或入夜（19：30 - 7:00 为夜间时段）
     */
    private boolean checkBabyGetupOrNightStatus(){
        if(mWakeUpTimeMillisecond > 0){   //结束睡眠时间大于0
            //判断是否为当天
            boolean isTodayOperate = RecordTimeManager.getInstance().isToday(mWakeUpTimeMillisecond);
            boolean isNightMode = RecordTimeManager.getInstance().IS_TIME_IN_19_30_TO_07_00(mWakeUpTimeMillisecond);
            //醒来时间不在夜间时段、宝宝今天尚未早起
            if(!isNightMode && !TabHomeFragment.mIsBabyHadEarlyGetUp && isTodayOperate){
                DialogTool.showConfirmDialog(this,"","请问宝宝是否已经早上起床？",false,"是","否",
                        v->{
                            // "Yes" saves the record and then, through SaveGetUpCallback, the
                            // get-up operation; "No" saves only the record.
                            saveRecordInfo(new SaveGetUpCallback(this));
                        },v->{
                            saveRecordInfo(null);
                        });
                return false;
            }
        }else if(mStartTimeMillisecond > 0){
            //判断是否为当天
            boolean isTodayOperate = RecordTimeManager.getInstance().isToday(mStartTimeMillisecond);
            //开始时间是否为夜晚时段
            boolean isStartTimeInNight = RecordTimeManager.getInstance().IS_TIME_IN_19_30_TO_24_00(mStartTimeMillisecond);
            LogTool.d("##### isStartTimeInNight: "+isStartTimeInNight+", isBabyEnterNight: "+TabHomeFragment.mIsBabyHadEnterNight+", isLightDayModel: "+TabHomeFragment.mIsLightDay+", mWakeUpTimeMillisecond: "+mWakeUpTimeMillisecond);
            //开始时间在夜晚时段、宝宝尚未入夜、日间模式
            if(isStartTimeInNight && !TabHomeFragment.mIsBabyHadEnterNight && TabHomeFragment.mIsLightDay && isTodayOperate){
                DialogTool.showConfirmDialog(this,"","请问宝宝是否已经入夜？",false,"是","否",
                        v->{
                            // Night mode is set before the night save, so the record saved
                            // afterwards by SaveRecordCallback carries mode "1".
                            mSleepModeType = "1";
                            saveNightInfo(new SaveRecordCallback(this));
                        },v->{
                            saveRecordInfo(null);
                        });
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores empty messages, so a blank error text raises no dialog.
     */
    private void showTipsDialog(String tipsInfo){
        if(TextUtils.isEmpty(tipsInfo)){
            return;
        }
        DialogTool.showSingleDialog(this,tipsInfo,false,null);
    }

    /**
     * Runs after the presenter accepts the record time. If a dialog was raised, the progress
     * dialog is dismissed so the user can answer it.
     */
    @Override
    public void notifyCheckRecordTimeSuccess() {
        if(checkBabyGetupOrNightStatus()){
            saveRecordInfo(null);
        }else {
            dismissProgressDialog();
        }
    }

    @Override
    public void notifySaveOperateSuccess() {
        // Posts an EventBusCenter with the code 10000003 to the default bus, then closes the
        // screen.
        EventBus.getDefault().post(new EventBusCenter<>(10000003));
        finish();
    }

    @Override
    public void notifySaveOperateError(String errorMsg) {
        showTipsDialog(errorMsg);
    }


    @Override
    protected void onDestroy() {
        // Deleting the stored record keeps the next opening of this screen from prefilling with
        // it.
        super.onDestroy();
        SpBaseManager.getInstance().delete("sleepRecordInfo");
    }
}
