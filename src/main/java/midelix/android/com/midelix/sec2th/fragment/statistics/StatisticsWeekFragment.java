/*
 * Shows a week view of timed records as horizontal day columns, a vertical hour axis and a list of
 * the selected day's records below. After the view is laid out, initData builds the axis and asks
 * StatisticsWeekPresenter for the day list. The presenter answers through notifyStatisticsDayList,
 * which triggers a request for a one-year window of chart data. That data comes back through
 * notifyStatisticsList. Clicks on a day's child record, scroll stops, pull-to-refresh and one
 * event-bus code all update the shared selection and scroll positions that these steps read.
 */
package midelix.android.com.midelix.sec2th.fragment.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.recyler.StableLinearLayoutManager;
import midelix.android.com.midelix.common.util.CommonUIHandler;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.activity.preview.MenuGetupPreviewActivity;
import midelix.android.com.midelix.sec2th.activity.preview.MenuOperatePreviewActivity;
import midelix.android.com.midelix.sec2th.activity.preview.MenuSleepPreviewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabStatisticsFragment;
import midelix.android.com.midelix.sec2th.presenter.StatisticsWeekPresenter;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsChildListViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsLineViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsWeekChartListViewItem;
import midelix.android.com.midelix.utils.CollectionTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsWeekFragment extends BaseFragment implements OnStatisticsTabSwitchCallback, StatisticsWeekPresenter.StatisticsWeekUI {
    private FrameLayout fl_item_root_container;

    private FrameLayout fl_alix_y_container;
    /**
     * Day columns of the chart; its items also hold each day's record list and timestamp, which
     * the title and bottom list read.
     */
    private ISignRecyclerView<StatisticsWeekChartListViewItem> rlv_statistics_alix_x;
    /**
     * Hour labels built by initChartData.
     */
    private ISignRecyclerView rlv_statistics_alix_y;
    /**
     * Bottom list of StatisticsChildListViewItem rows for the selected day or the clicked child
     * record.
     */
    private ISignRecyclerView rlv_one_day_records_list;

    private SmartRefreshLayout srl_refresh_view;
    private TextView tv_year_month;

    private StatisticsWeekPresenter mPresenter;
    /**
     * Index in rlv_statistics_alix_x of the selected day column; the day click listener returns it
     * from getSelectedPosition, and notifyStatisticsList uses it to rebuild the bottom list.
     */
    private int mCurrentDayListClickPosition = 0;
    /**
     * Index of the first visible day column, set when a scroll comes to rest and read by
     * mNotifyTimeTitleRunnable.
     */
    private int mFirstDayTimeVisibilityPosition = 0;

    /**
     * Height in pixels read from fl_alix_y_container in initData; it stays 0 until that view has
     * been laid out.
     */
    private int mAlixXChartHeight = 0;

    /**
     * Posted with a delay from onViewCreated so fl_alix_y_container has usually been measured
     * before initData reads its height.
     */
    private Runnable mInitDataRunnable = () -> initData(true);

    public static StatisticsWeekFragment newInstance() {
        StatisticsWeekFragment fragment = new StatisticsWeekFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created here, before onViewCreated, so every later callback can use it.
        mPresenter = new StatisticsWeekPresenter(getActivity(), this);
        return inflater.inflate(R.layout.fragment_statistics_week, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The 300 ms delay gives layout time to run; if the height is still 0, initChartData falls
        // back to a fixed row height.
        CommonUIHandler.getInstance().postDelayed(mInitDataRunnable, 300);
    }

    private void initView(View view) {
        srl_refresh_view = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh_view);
        srl_refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Schedules the refresh indicator to close after 5000 ms so it cannot spin
                // forever; notifyStatisticsList closes it sooner when data arrives.
                srl_refresh_view.finishRefresh(5000);
                resetPageDataView();
                initData(false);
            }
        });

        tv_year_month = (TextView) view.findViewById(R.id.tv_year_month);
        fl_item_root_container = view.findViewById(R.id.fl_item_root_container);
        fl_alix_y_container = view.findViewById(R.id.fl_alix_y_container);

        rlv_statistics_alix_x = view.findViewById(R.id.rlv_statistics_alix_x);
        rlv_statistics_alix_x.setLayoutManager(new StableLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
        rlv_statistics_alix_x.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogTool.d("###### onScrollStateChanged_newState: " + newState);
                // Only a scroll that has come to rest updates the title, so flings do not trigger
                // a reload of the header on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstItemVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        linearLayoutManager.findLastVisibleItemPosition();

                        mFirstDayTimeVisibilityPosition = firstItemVisiblePosition;
                        // Removing any pending run before posting again means that only the last
                        // stop within 500 ms updates the title and the bottom list's visibility.
                        CommonUIHandler.getInstance().removeCallbacks(mNotifyTimeTitleRunnable);
                        CommonUIHandler.getInstance().postDelayed(mNotifyTimeTitleRunnable, 500);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rlv_statistics_alix_y = view.findViewById(R.id.rlv_statistics_alix_y);
        rlv_statistics_alix_y.setLayoutManager(new StableLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rlv_one_day_records_list = view.findViewById(R.id.rlv_one_day_records_list);
        rlv_one_day_records_list.setLayoutManager(new StableLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    private void initData(boolean isShowProgress) {
        // The chart height must be read before initChartData, which divides it into hour rows.
        mAlixXChartHeight = fl_alix_y_container.getHeight();
        initChartData();
        mPresenter.initStatisticsDayList(isShowProgress);
    }

    /**
     * Clears all three lists and the selection state before a reload, so notifyStatisticsList sees
     * an empty chart and treats the next result as a fresh load.
     */
    private void resetPageDataView() {
        mCurrentDayListClickPosition = 0;
        mFirstDayTimeVisibilityPosition = 0;
        tv_year_month.setText("");
        mCheckedRecordList.clear();
        rlv_statistics_alix_x.setData(new ArrayList());
        rlv_statistics_alix_y.setData(new ArrayList());
        rlv_one_day_records_list.setData(new ArrayList());
        // Cancels a pending title update that would otherwise read the cleared lists.
        CommonUIHandler.getInstance().removeCallbacks(mNotifyTimeTitleRunnable);
    }

    private void initChartData() {
        int step = 2;
        // Even hours from 0 to 24 give 24 / 2 + 1 = 13 labels.
        int stepCount = ((24 - 0) / step) + 1;
        // For example, a 650 px container gives 650 / 13 = 50 px per label row.
        int stepHeight = mAlixXChartHeight / stepCount;

        List data = new ArrayList<>();
        // A height of 0, from a container that was not measured yet, would give rows of 0 px, so
        // 30 dp is used instead.
        if (stepHeight <= 0) {
            stepHeight = DisplayTool.dp2px(30.0F);
        }
        for (int index = 0; index <= 24; index++) {
            if (index % 2 == 0) {
                StatisticsLineViewItem item = new StatisticsLineViewItem(String.valueOf(index), stepHeight);
                data.add(item);
            }
        }
        rlv_statistics_alix_y.setData(data);
    }

    private List<OperateRecordInfoBean> mCheckedRecordList = new ArrayList<>();
    /**
     * Callbacks for the day columns: clicks on a whole day are ignored, and a child click selects
     * a record and fills the bottom list.
     */
    private StatisticsWeekChartListViewItem.OnItemClickListener onItemClickListener = new StatisticsWeekChartListViewItem.OnItemClickListener() {
        @Override
        public void onItemClick(int position, long timestamp, int recordListSize, List<OperateRecordInfoBean> recordInfoBeanList) {

        }

        @Override
        public void onChildItemClick(int position, int initialPosition, OperateRecordInfoBean beforeLastRecordInfo, OperateRecordInfoBean afterFirstRecordInfo, OperateRecordInfoBean middleRecordInfoBean, List<OperateRecordInfoBean> childList) {

            LogTool.d("###### recordInfoBean ----  position: " + position);
            mCurrentDayListClickPosition = position;
            mCheckedRecordList.clear();
            if (beforeLastRecordInfo != null) {
                mCheckedRecordList.add(beforeLastRecordInfo);
            }
            if (afterFirstRecordInfo != null) {
                mCheckedRecordList.add(afterFirstRecordInfo);
            }
            // The middle record is added even when it is null; neighbours come first, then the
            // clicked record.
            mCheckedRecordList.add(middleRecordInfoBean);
            // Redraws the day columns so they can pick up the new selected position and checked
            // list through this listener.
            rlv_statistics_alix_x.notifyDataSetChanged();

            LogTool.d("###### recordInfoBean ---- beforeLastRecordInfo: " + JsonTool.toJSONString(beforeLastRecordInfo));
            LogTool.d("###### recordInfoBean ---- afterFirstRecordInfo: " + JsonTool.toJSONString(afterFirstRecordInfo));
            LogTool.d("###### recordInfoBean ---- middleRecordInfoBean: " + JsonTool.toJSONString(middleRecordInfoBean));

            if (childList != null && !childList.isEmpty()) {
                // The start and end times are edited on the list returned by
                // CollectionTool.deepCopy, not on childList itself.
                List<OperateRecordInfoBean> copyChildList = CollectionTool.deepCopy(childList);
                // If middleRecordInfoBean is not found in the copy, indexOf returns -1 and the
                // first copied record is used instead.
                int indexOf = copyChildList.indexOf(middleRecordInfoBean);
                OperateRecordInfoBean tempRecordInfo = copyChildList.get(indexOf < 0 ? 0 : indexOf);
                // The earlier neighbour wins when both exist. For example, if beforeLastRecordInfo
                // starts at 22:00 and the middle record runs 00:00–06:00, the row shows
                // 22:00–06:00.
                if (beforeLastRecordInfo != null) {
                    tempRecordInfo.setRealStartTime(beforeLastRecordInfo.getRealStartTime());
                } else if (afterFirstRecordInfo != null) {
                    tempRecordInfo.setRealEndTime(afterFirstRecordInfo.getRealEndTime());
                }
                notifyRecordList(copyChildList, initialPosition);
            }
        }

        @Override
        public int getSelectedPosition() {
            return mCurrentDayListClickPosition;
        }

        @Override
        public List<OperateRecordInfoBean> getCheckedRecordList() {
            // Returns the live list that onChildItemClick refills, not a copy.
            return mCheckedRecordList;
        }

        @Override
        public int getChartContainerHeight() {
            // Rounds down to a multiple of 13 so the chart lines up with the 13 label rows, for
            // example 655 / 13 = 50, and 50 * 13 = 650.
            int containerHeight = (mAlixXChartHeight / 13) * 13;
            LogTool.d("##### 统计-周 ----- chartContainerHeight：" + containerHeight);
            return containerHeight;
        }
    };

    @Override
    public void notifyStatisticsDayList(List<StatisticsWeekChartListViewItem> list, boolean isShowProgress) {
        rlv_statistics_alix_x.setData(list);
        // Position 0 sets the header and requests the chart data for that day; the answer comes
        // back through notifyStatisticsList.
        notifyDayTimeTitle(0, true, isShowProgress);
    }

    @Override
    public int getDayItemWidth() {
        int itemWidth = 0;
        int excludeWidth = DisplayTool.dp2px(75.0F);
        // 画布的宽度
        int remainingWidth = DisplayTool.getScreenWidthPixels(getActivity()) - excludeWidth;
        // Fits seven columns into the screen width minus 75 dp. For example, a 1080 px screen at
        // density 3 gives (1080 - 225) / 7 = 122 px per column, after integer division.
        itemWidth = remainingWidth / 7;
        return itemWidth;
    }

    @Override
    public void notifyStatisticsList(List<StatisticsWeekChartListViewItem> list) {
        // Closes the refresh indicator before the empty check, so it also closes when nothing
        // comes back.
        srl_refresh_view.finishRefresh();

        if (list == null || list.isEmpty()) {
            return;
        }
        List<StatisticsWeekChartListViewItem> data = rlv_statistics_alix_x.getData();
        // An empty chart means a first load or a reset, so the new list replaces it and day 0
        // fills the bottom list.
        if (data == null || data.isEmpty()) {
            rlv_statistics_alix_x.setData(list);
            notifyClickDayListData(0);
        } else {
            // The contains result is only logged; every returned item is passed to
            // notifyItemChanged whether or not it is already present.
            for (StatisticsWeekChartListViewItem item : list) {
                boolean isContains = data.contains(item);
                LogTool.d("#### 是否包含 list: " + list.size() + ", isContains: " + isContains);

                rlv_statistics_alix_x.notifyItemChanged(item);
            }
            // Rebuilds the bottom list for the selected day, scrolled to its first row, because
            // that day's records may have changed.
            notifyClickDayListData(mCurrentDayListClickPosition);
        }
    }

    @Override
    public StatisticsWeekChartListViewItem.OnItemClickListener getOnDayListItemClickListener() {
        return onItemClickListener;
    }
    // ------------------- 底部 具体详情 ----------------------

    private void notifyRecordList(List<OperateRecordInfoBean> recordInfoList, int initialPosition) {
        // Each row opens a preview screen that matches the record's type, and each row's check
        // position is the same initialPosition.
        List<StatisticsChildListViewItem> recordListViewAdapter = convertRecordInfoViewList(recordInfoList, new StatisticsChildListViewItem.OnItemClickListener() {
            @Override
            public void onItemClick(int position, OperateRecordInfoBean recordInfoBean) {
                if (recordInfoBean == null) {
                    return;
                }
                Intent intent = null;
                OperateTypeEnum operateTypeEnum = OperateTypeEnum.getType(recordInfoBean.getType());
                switch (operateTypeEnum) {
                    case MILK:
                    case FOOD:
                    case NIGHT:
                        // The record is stored in SpBaseManager under a key for each screen before
                        // the preview activity starts; types not listed in the switch do nothing
                        // when clicked.
                        SpBaseManager.getInstance().put("operateRecordDetailInfo", recordInfoBean);
                        intent = new Intent(getActivity(), MenuOperatePreviewActivity.class);
                        startActivity(intent);
                        break;
                    case GET_UP:
                        SpBaseManager.getInstance().put("editUpRecordInfo", recordInfoBean);
                        intent = new Intent(getActivity(), MenuGetupPreviewActivity.class);
                        startActivity(intent);
                        break;
                    case SLEEP:
                        SpBaseManager.getInstance().put("sleepRecordDetailInfo", recordInfoBean);
                        intent = new Intent(getActivity(), MenuSleepPreviewActivity.class);
                        startActivity(intent);
                        break;

                }
            }

            @Override
            public int getCheckPosition() {
                return initialPosition;
            }
        });
        rlv_one_day_records_list.setData(recordListViewAdapter);
        // Scrolls only when there are rows, so an empty list never gets a scroll request.
        if (recordListViewAdapter != null && !recordListViewAdapter.isEmpty()) {
            rlv_one_day_records_list.scrollToPosition(initialPosition);
        }
    }

    /**
     * Wraps each record in a row view item; a null or empty input gives an empty list, never null.
     */
    private List<StatisticsChildListViewItem> convertRecordInfoViewList(List<OperateRecordInfoBean> recordInfoList, StatisticsChildListViewItem.OnItemClickListener itemListener) {
        List<StatisticsChildListViewItem> dataList = new ArrayList<>();
        if (recordInfoList != null && !recordInfoList.isEmpty()) {
            for (OperateRecordInfoBean recordInfoBean : recordInfoList) {
                StatisticsChildListViewItem viewItem = new StatisticsChildListViewItem(true, recordInfoBean, itemListener);
                dataList.add(viewItem);
            }
        }
        return dataList;
    }

    /**
     * Looks up the day item at position and writes its month and year into the header; position
     * must lie in [0, size), otherwise nothing changes. Only when isNotifyData is true does it
     * also request the chart data.
     */
    private void notifyDayTimeTitle(int position, boolean isNotifyData, boolean isShowProgress) {
        List<StatisticsWeekChartListViewItem> data = rlv_statistics_alix_x.getData();
        if (data != null && !data.isEmpty()) {
            int dataSize = (data == null ? 0 : data.size());
            if (position >= 0 && position < dataSize) {
                StatisticsWeekChartListViewItem weekChartListViewItem = data.get(position);
                long timestamp = weekChartListViewItem.getTimestamp();
                LogTool.d("###### 当前日期时间戳 timestamp： " + timestamp);
                String year = TimeTool.getYear(timestamp);
                String month = TimeTool.getMonth(timestamp);
                // Builds a two-line pattern from the month and year of the timestamp and passes it
                // to TimeTool.getTime along with the timestamp.
                tv_year_month.setText(TimeTool.getTime(timestamp, month + "月\n" + year + "年"));
                if (isNotifyData) {
                    reqChartData(timestamp, isShowProgress);
                }
            }
        }
    }

    private void reqChartData(long timestamp, boolean isShowProgress) {
        // The 24L makes this long arithmetic; 365 days is 31,536,000,000 ms, which would overflow
        // an int.
        long startTime = timestamp - (24L * 60 * 60 * 1000 * 365);
        // Adds 86,400,000 ms minus one second, which still fits in an int. A timestamp at the
        // start of a day gives an end one second before the next day begins.
        long endTime = timestamp + (24 * 60 * 60 * 1000) - 1000;
        mPresenter.getStatisticsListInfo(startTime, endTime, isShowProgress);
    }

    private void notifyClickDayListData(int listClickPosition) {
        List<StatisticsWeekChartListViewItem> data = rlv_statistics_alix_x.getData();
        if (data != null && !data.isEmpty()) {
            int dataSize = (data == null ? 0 : data.size());
            if (listClickPosition >= 0 && listClickPosition < dataSize) {
                StatisticsWeekChartListViewItem weekChartListViewItem = data.get(listClickPosition);
                List<OperateRecordInfoBean> recordInfoBeanList = weekChartListViewItem.getRecordInfoList();
                // Always shows the day's records from the top, with initialPosition 0.
                notifyRecordList(recordInfoBeanList, 0);
            }
        }
    }

    /**
     * True when both records have the same type and the chosen record ends exactly when the other
     * starts or ends; null on either side gives false.
     */
    private boolean isTheBeforeSameDayRecordInfo(OperateRecordInfoBean chooseOperateRecordInfo, OperateRecordInfoBean recordInfoBean) {
        if (chooseOperateRecordInfo == null || recordInfoBean == null) {
            return false;
        }
        // 第一条
        long firstItemEndTime = chooseOperateRecordInfo.getRealEndTime();
        // 第二条
        long secondItemStartTime = recordInfoBean.getRealStartTime();
        long secondItemEndTime = recordInfoBean.getRealEndTime();

        int firstItemType = chooseOperateRecordInfo.getType();
        int secondItemType = recordInfoBean.getType();

        if (firstItemType != secondItemType) {
            return false;
        }
        if (firstItemEndTime == secondItemStartTime || firstItemEndTime == secondItemEndTime) {
            return true;
        }
        return false;
    }

    /**
     * True when both records have the same type and the chosen record starts exactly when the
     * other starts or ends; null on either side gives false.
     */
    private boolean isTheAfterSameDayRecordInfo(OperateRecordInfoBean chooseOperateRecordInfo, OperateRecordInfoBean recordInfoBean) {
        if (chooseOperateRecordInfo == null || recordInfoBean == null) {
            return false;
        }
        // 第一条
        long firstItemStartTime = chooseOperateRecordInfo.getRealStartTime();
        // 第二条
        long secondItemStartTime = recordInfoBean.getRealStartTime();
        long secondItemEndTime = recordInfoBean.getRealEndTime();

        int firstItemType = chooseOperateRecordInfo.getType();
        int secondItemType = recordInfoBean.getType();

        if (firstItemType != secondItemType) {
            return false;
        }
        if (firstItemStartTime == secondItemStartTime || firstItemStartTime == secondItemEndTime) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Pending runnables are removed first so they cannot touch views after the fragment is
        // gone.
        CommonUIHandler.getInstance().removeCallbacks(mInitDataRunnable);
        CommonUIHandler.getInstance().removeCallbacks(mNotifyTimeTitleRunnable);
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onPageEnter() {
        LogTool.d("##### StatisticsWeekFragment ------ onPageEnter()");
    }

    @Override
    public void onPageOuter() {
        LogTool.d("##### StatisticsWeekFragment ------ onPageOuter()");
    }

    @Override
    public void showProgressDialog(String msg, boolean isCancel, int delayTime) {
        // The dialog is shown only when both static page indexes equal 1; otherwise the request is
        // dropped.
        if (MainNewActivity.mCurrentPageIndex == 1 && TabStatisticsFragment.mCurrentPageIndex == 1) {
            super.showProgressDialog(msg, isCancel, delayTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusCenter obj) {
        if (obj == null) {
            return;
        }
        int eventCode = obj.getEvenCode();
        switch (eventCode) {
            // Does the same reset and reload as pull-to-refresh, but without a progress dialog.
            case 10000002:
                resetPageDataView();
                initData(false);
                break;
        }
    }

    private Runnable mNotifyTimeTitleRunnable = () -> {
        // Shows the bottom list only while the selected day is among the seven columns that start
        // at the first visible one. For example, with first = 3, a selection of 5 is shown; a
        // selection of 10 is hidden, since 10 ≥ 3 + 7.
        if (mCurrentDayListClickPosition >= 0 && mFirstDayTimeVisibilityPosition >= 0 && mCurrentDayListClickPosition >= mFirstDayTimeVisibilityPosition && mCurrentDayListClickPosition < (mFirstDayTimeVisibilityPosition + 7)) {
            rlv_one_day_records_list.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the list's space in the layout, so the page does not jump.
            rlv_one_day_records_list.setVisibility(View.INVISIBLE);
        }
        // Passes false so a scroll only updates the header and never reloads the chart data.
        notifyDayTimeTitle(mFirstDayTimeVisibilityPosition, false, true);
    };

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
