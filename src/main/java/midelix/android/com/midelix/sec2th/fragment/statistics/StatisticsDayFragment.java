/*
 * Shows one day of baby-care records: a horizontal strip of days, a detail list, and an hour chart
 * where sleep, milk and food records are drawn as positioned blocks. onViewCreated builds the
 * views and asks StatisticsDayPresenter for the day strip. The presenter answers through
 * notifyStatisticsDayList, which asks for the first day's records. notifyStatisticsRecordList then
 * sorts those records into three lists and draws them, and a day click clears the chart and asks
 * for that day again. The three draw methods share the record lists and the container's measured
 * size. They test overlaps across types to split the container width into side-by-side columns.
 */
package midelix.android.com.midelix.sec2th.fragment.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.recyler.StableLinearLayoutManager;
import midelix.android.com.midelix.common.util.CommonUIHandler;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.activity.preview.MenuGetupPreviewActivity;
import midelix.android.com.midelix.sec2th.activity.preview.MenuOperatePreviewActivity;
import midelix.android.com.midelix.sec2th.activity.preview.MenuSleepPreviewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabStatisticsFragment;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.StatisticsDayPresenter;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsDayListViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsDetailViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsLineViewItem;
import midelix.android.com.midelix.sec2th.widgets.StatisticsDayChartValueView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's UI callback and as a tab page. Record times from OperateRecordInfoBean
 * are handled as epoch seconds (multiplied by 1000 before formatting), while day-strip timestamps
 * are passed to TimeTool.getTime unchanged, as milliseconds.
 */
public class StatisticsDayFragment extends BaseFragment implements OnStatisticsTabSwitchCallback, StatisticsDayPresenter.StatisticsDayUI {

    /**
     * Index of the selected day in the strip; the day item adapter reads it back through
     * getSelectedPosition to mark the selection.
     */
    private int mCurrentDayListClickPosition = 0;
    /**
     * First visible day-strip position captured when scrolling changes state;
     * mNotifyTimeTitleRunnable reads it later to set the year/month label.
     */
    private int mFirstDayTimeVisibilityPosition = 0;


    /**
     * Created in onCreateView, so it exists before onViewCreated calls initData.
     */
    private StatisticsDayPresenter mPresenter;
    private TextView tv_year_month;
    private TextView tv_time_title;
    /**
     * Horizontal day strip whose items carry the timestamps used for titles and record requests.
     */
    private ISignRecyclerView<StatisticsDayListViewItem> rlv_day_alix_x_list;

    /**
     * Vertical list filled by notifyStatisticsDetailList.
     */
    private ISignRecyclerView rlv_statistics_day_list;

    /**
     * RelativeLayout that holds the chart blocks; its current width and height set every block's
     * size and position.
     */
    private RelativeLayout rl_chart_data_view_container;

    /**
     * Vertical hour-axis labels, filled by initChartData with 0 to 24.
     */
    private ISignRecyclerView rlv_statistics_alix_x_list;

    /**
     * Records of the current day split by type; all three lists must be filled before any draw
     * method runs, since each one checks the other types for overlap.
     */
    private List<OperateRecordInfoBean> milkRecordList = new ArrayList<>();
    private List<OperateRecordInfoBean> sleepRecordList = new ArrayList<>();
    private List<OperateRecordInfoBean> foodRecordList = new ArrayList<>();

    public static StatisticsDayFragment newInstance() {
        return new StatisticsDayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter gets this fragment as its UI callback, so its notify methods come back
        // here.
        mPresenter = new StatisticsDayPresenter(getActivity(), this);
        return inflater.inflate(R.layout.fragment_statistics_day, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        // Passing true lets the first load show a progress dialog; the event-driven reload passes
        // false.
        initData(true);
    }


    private void initView(View rootView) {
        tv_year_month = rootView.findViewById(R.id.tv_year_month);
        tv_time_title = rootView.findViewById(R.id.tv_time_title);

        rlv_statistics_day_list = rootView.findViewById(R.id.rlv_statistics_day_list);
        // StableLinearLayoutManager is used for all three lists in place of the plain
        // LinearLayoutManager.
        LinearLayoutManager dayLayoutManager = new StableLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rlv_statistics_day_list.setLayoutManager(dayLayoutManager);

        rlv_day_alix_x_list = rootView.findViewById(R.id.rlv_day_alix_x_list);
        // reverseLayout is true, so position 0 is laid out at the end of the strip and later
        // positions run back toward its start.
        LinearLayoutManager alixXAdapter = new StableLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
        rlv_day_alix_x_list.setLayoutManager(alixXAdapter);
        rlv_day_alix_x_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    final int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    final int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Only a scroll-state change updates the year/month label, not each onScrolled
                    // call.
                    mFirstDayTimeVisibilityPosition = firstVisibleItem;
                    // Removing the pending runnable before posting again collapses bursts of state
                    // changes into one label update 250 ms after the last one.
                    CommonUIHandler.getInstance().removeCallbacks(mNotifyTimeTitleRunnable);
                    CommonUIHandler.getInstance().postDelayed(mNotifyTimeTitleRunnable, 250);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rl_chart_data_view_container = rootView.findViewById(R.id.rl_chart_data_view_container);

        rlv_statistics_alix_x_list = rootView.findViewById(R.id.rlv_statistics_alix_x_list);
        // Uses mContext where the other lists use getActivity().
        LinearLayoutManager alixXLineManager = new StableLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rlv_statistics_alix_x_list.setLayoutManager(alixXLineManager);
    }

    private void initData(boolean isShowProgress) {
        mPresenter.initStatisticsDayList(isShowProgress);
        initChartData();
    }

    /**
     * Clears both titles, both positions, the day strip and the hour axis before a reload;
     * initData then refills the axis.
     */
    private void resetPageDataView() {
        tv_year_month.setText("");
        tv_time_title.setText("");
        mCurrentDayListClickPosition = 0;
        mFirstDayTimeVisibilityPosition = 0;
        rlv_day_alix_x_list.setData(new ArrayList<>());
        rlv_statistics_alix_x_list.setData(new ArrayList());
    }

    @Override
    public void notifyStatisticsDayList(List<StatisticsDayListViewItem> dataList, boolean isShowProgress) {
        // The data is set first because notifyDayTimeTitle reads it back from the list.
        rlv_day_alix_x_list.setData(dataList);

        // With a null or empty list the strip is cleared and no record request is made, so the
        // chart keeps whatever it showed.
        if (null != dataList && !dataList.isEmpty()) {
            final long firstDayTimestamp = dataList.get(0).getTimestamp();
            // The first item (position 0) is loaded by default, matching
            // mCurrentDayListClickPosition starting at 0.
            mPresenter.getRecordStatisticsInfo(firstDayTimestamp, isShowProgress);
            notifyDayTimeTitle(0);
            String dateTime = TimeTool.getTime(firstDayTimestamp, "yyyy.M.d");
            tv_time_title.setText(dateTime);
        }
    }

    @Override
    public void notifyStatisticsDetailList(List<StatisticsDetailViewItem> dataList) {
        rlv_statistics_day_list.setData(dataList);
    }

    private void resetListData() {
        milkRecordList.clear();
        sleepRecordList.clear();
        foodRecordList.clear();
    }

    @Override
    public void notifyStatisticsRecordList(List<OperateRecordInfoBean> recordInfoList) {
        // Old blocks are removed before new ones are added, so each call shows only the given
        // records.
        rl_chart_data_view_container.removeAllViews();
        rl_chart_data_view_container.removeAllViewsInLayout();
        resetListData();

        // Only SLEEP, MILK and FOOD records are kept; other types are not drawn. With a null or
        // empty list the chart stays empty.
        if (null != recordInfoList && !recordInfoList.isEmpty()) {
            for (OperateRecordInfoBean itemBean : recordInfoList) {
                if (itemBean.getType() == OperateTypeEnum.SLEEP.type) {
                    sleepRecordList.add(itemBean);
                } else if (itemBean.getType() == OperateTypeEnum.MILK.type) {
                    milkRecordList.add(itemBean);
                } else if (itemBean.getType() == OperateTypeEnum.FOOD.type) {
                    foodRecordList.add(itemBean);
                }
            }

            // Sleep, then milk, then food: views added later are drawn above earlier ones in the
            // RelativeLayout.
            drawSleepRecordView();
            drawMilkRecordView();
            drawFoodRecordView();
        }
    }

    /**
     * Draws each sleep record as a bar from its start to its end, in the first column. The column
     * count is 1, 2 if any milk mark overlaps it, and 3 if a food mark overlaps as well. All
     * overlap tests use strict comparisons, so intervals that only touch at an edge do not count.
     */
    private void drawSleepRecordView() {
        if (null == sleepRecordList || sleepRecordList.isEmpty()) return;
        // Seconds per pixel of container height; every height and top margin below is a seconds
        // value divided by it.
        float oneDpSeconds = getOneDpForSeconds();
        // A milk or food mark counts as the same 25dp-tall interval it is drawn with, for the
        // overlap test against this sleep bar.
        long milkMarginSeconds = (long) (DisplayTool.dp2px(25F) * oneDpSeconds);
        // getWidth is 0 until layout has run, in which case every block gets width 0.
        int containerWidth = rl_chart_data_view_container.getWidth();
        int itemWidthCount = 1;
        for (OperateRecordInfoBean item : sleepRecordList) {
            String status = item.getDayType();
            // Day type "1" uses the solid color; any other value, null included, uses the lighter
            // variant.
            int colorId = "1".equals(status) ? R.color.color_73D0E8 : R.color.color_6673D0E8;
            // The start record's own date is the reference day for the end time and for the milk
            // and food checks.
            String startTimeStr = TimeTool.getTime(item.getRealStartTime() * 1000L, "yyyy-MM-dd");
            long startSleepTime = convertTimestamp2DaySecond(item.getRealStartTime(), startTimeStr);
            // An end on a later date than startTimeStr is clamped to 86400, the bottom of the same
            // day.
            long endSleepTime = convertEndTimestamp2DaySecond(item.getRealEndTime(), startTimeStr);
            // A bar is at least 60 seconds long, so a zero or negative span still gets a height.
            if (endSleepTime - startSleepTime < 60) {
                endSleepTime = startSleepTime + 60;
            }
            // Reset per record so one sleep's overlaps do not widen the next.
            itemWidthCount = 1;
            loop:
            for (OperateRecordInfoBean milkItem : milkRecordList) {
                long milkTimeStart = milkItem.getRealTime();
                long milkStartTimestamp = convertTimestamp2DaySecond(milkTimeStart, startTimeStr);
                long milkEndTimestamp = milkStartTimestamp + milkMarginSeconds;
                // The four clauses cover the sleep edges inside the mark, and the mark edges
                // inside the sleep. Example: sleep 3600..7200, milk 7000..10750 matches through
                // the milk start.
                if ((startSleepTime > milkStartTimestamp && startSleepTime < milkEndTimestamp)
                        || (endSleepTime > milkStartTimestamp && endSleepTime < milkEndTimestamp)
                        || (milkStartTimestamp > startSleepTime && milkStartTimestamp < endSleepTime)
                        || (milkEndTimestamp > startSleepTime && milkEndTimestamp < endSleepTime)
                ) {
                    // Set to 2 rather than incremented, so several overlapping milk marks still
                    // count as one column.
                    itemWidthCount = 2;
                    LogTool.d("##### 绘制报表 ---------- 遍历喂奶widthCount: " + itemWidthCount);
                    break loop;
                }
            }

            loop:
            for (OperateRecordInfoBean foodItem : foodRecordList) {
                long foodTimeStart = foodItem.getRealTime();
                long foodStartTimestamp = convertTimestamp2DaySecond(foodTimeStart, startTimeStr);
                long foodEndTimestamp = foodStartTimestamp + milkMarginSeconds;
                if ((startSleepTime > foodStartTimestamp && startSleepTime < foodEndTimestamp)
                        || (endSleepTime > foodStartTimestamp && endSleepTime < foodEndTimestamp)
                        || (foodStartTimestamp > startSleepTime && foodStartTimestamp < endSleepTime)
                        || (foodEndTimestamp > startSleepTime && foodEndTimestamp < endSleepTime)
                ) {
                    // Adds one column for food on top of whatever the milk check set, giving 2 or
                    // 3.
                    itemWidthCount++;
                    LogTool.d("##### 绘制报表 ---------- 遍历辅食widthCount: " + itemWidthCount);
                    break loop;
                }
            }

            // Integer division; for example 900 px across 3 columns gives 300 px each.
            int itemWidth = containerWidth / itemWidthCount;
            LogTool.d("##### 睡眠时长 startSleepTime: " + startSleepTime + ", endSleepTime: " + endSleepTime + ", totalSleepTime: " + (endSleepTime - startSleepTime));
            long totalSleepTime = endSleepTime - startSleepTime;
            // Example: 7200 seconds of sleep at 50 seconds per pixel gives a 144 px bar.
            int height = (int) (totalSleepTime / oneDpSeconds);
            // The one-hour offset shifts everything down one hour row of the 25-row chart. At 50
            // seconds per pixel, a start at 28800 seconds gives (28800 + 3600) / 50 = 648 px.
            int margetTop = (int) ((startSleepTime + 60 * 60) / oneDpSeconds);
            String timeStr = TimeTool.getddHHmmssStr(totalSleepTime, false);
            LogTool.d("##### 绘制报表 width: " + itemWidth + ", height: " + height + ", margetTop: " + margetTop + ", timeStr: " + timeStr + ", startSleepTime: " + startSleepTime + ", endSleepTime: " + endSleepTime + ", oneDpSeconds: " + oneDpSeconds);
            addChartChildView("睡眠", timeStr, itemWidth, height, margetTop, 0, colorId, item);
        }
    }

    /**
     * Draws each milk record as a fixed-height mark, 25dp tall whatever its real length. It goes
     * in the second column if it overlaps a sleep; the column count grows by one if a food mark
     * overlaps it too.
     */
    private void drawMilkRecordView() {
        if (null == milkRecordList || milkRecordList.isEmpty()) return;
        float oneDpSeconds = getOneDpForSeconds();
        // Seconds covered by a 25dp mark; for example 75 px at 50 seconds per pixel is 3750
        // seconds.
        long oneItemSeconds = (long) (DisplayTool.dp2px(25F) * oneDpSeconds);
        int containerWidth = rl_chart_data_view_container.getWidth();
        int itemWidthCount = 1;
        for (OperateRecordInfoBean item : milkRecordList) {
            String milkTimeStart = TimeTool.getTime(item.getRealTime() * 1000L, "yyyy-MM-dd");
            long startMilkTime = convertTimestamp2DaySecond(item.getRealTime(), milkTimeStart);
            // Holds the mark's end second, not a total; the span is always oneItemSeconds.
            long totalMilkTimes = startMilkTime + oneItemSeconds;
            itemWidthCount = 1;
            loop:
            for (OperateRecordInfoBean sleepItem : sleepRecordList) {
                long realTimeStart = sleepItem.getRealStartTime();
                long realTimEnd = sleepItem.getRealEndTime();
                // Sleep times are measured against this milk record's date, and an end on another
                // date is clamped to 86400.
                long sleepTimeStart = convertTimestamp2DaySecond(realTimeStart, milkTimeStart);
                long sleepTimEnd = convertEndTimestamp2DaySecond(realTimEnd, milkTimeStart);
                // A sleep shorter than one mark is stretched to a mark's length for this test
                // only. This differs from the 60-second minimum drawSleepRecordView uses for
                // drawing.
                if ((sleepTimEnd - sleepTimeStart) < oneItemSeconds) {
                    sleepTimEnd = sleepTimeStart + oneItemSeconds;
                }
                if ((sleepTimeStart > startMilkTime && sleepTimeStart < totalMilkTimes)
                        || (sleepTimEnd > startMilkTime && sleepTimEnd < totalMilkTimes)
                        || (startMilkTime > sleepTimeStart && startMilkTime < sleepTimEnd)
                        || (totalMilkTimes > sleepTimeStart && totalMilkTimes < sleepTimEnd)
                ) {
                    itemWidthCount = 2;
                    LogTool.d("##### 绘制报表 ---------- 遍历睡眠widthCount: " + itemWidthCount);
                    break loop;
                }
            }

            // Captured before the food check, which may raise the count to 3 without changing
            // which column milk takes.
            boolean isOverSleep = itemWidthCount == 2;
            loop:
            for (OperateRecordInfoBean foodItem : foodRecordList) {
                long foodTimeStart = foodItem.getRealTime();
                long foodStartTimestamp = convertTimestamp2DaySecond(foodTimeStart, milkTimeStart);
                long foodEndTimestamp = foodStartTimestamp + oneItemSeconds;
                if ((startMilkTime > foodStartTimestamp && startMilkTime < foodEndTimestamp)
                        || (totalMilkTimes > foodStartTimestamp && totalMilkTimes < foodEndTimestamp)
                        || (foodStartTimestamp > startMilkTime && foodStartTimestamp < totalMilkTimes)
                        || (foodEndTimestamp > startMilkTime && foodEndTimestamp < totalMilkTimes)
                ) {
                    itemWidthCount++;
                    LogTool.d("##### 绘制报表 ---------- 遍历辅食widthCount: " + itemWidthCount);
                    break loop;
                }
            }

            // With sleep and food both overlapping, the width is a third of the container and milk
            // sits in the second third.
            int itemWidth = containerWidth / itemWidthCount;
            // Always equals oneItemSeconds / oneDpSeconds, about 25dp in pixels.
            int height = (int) ((totalMilkTimes - startMilkTime) / oneDpSeconds);
            // When a sleep overlaps, milk takes the second column. This matches sleep always
            // being in the first column; food goes after milk.
            int marginLeft = isOverSleep ? itemWidth : 0;
            int margetTop = (int) ((startMilkTime + 60 * 60) / oneDpSeconds);
            LogTool.d("##### 绘制报表 width: " + itemWidth + ", height: " + height + ", margetTop: " + margetTop + ", startMilkTime: " + startMilkTime + ", endMilkTime: " + totalMilkTimes);
            List<OperateRecordInfoBean.BabyRecordStatusListDTO> statusList = item.getBabyRecordStatusList();
            String label = "";
            String value = "";
            int colorRes = 0;
            // With no status entries the label, value and color stay empty or 0. Only the first
            // entry is read.
            if (null != statusList && !statusList.isEmpty()) {
                OperateRecordInfoBean.BabyRecordStatusListDTO statusBean = statusList.get(0);
                int statusType = statusBean.getBabyStatusTypeSubset();
                // Subtype 2 shows a bottle feed with its milliliters; any other subtype shows a
                // breast feed with the left and right seconds added together.
                if (statusType == 2) {
                    String milliliter = statusBean.getMilliliter();
                    label = "瓶喂";
                    value = milliliter + "ml";
                    colorRes = R.color.color_A99BFF;
                } else {
                    // Example: 300 seconds left plus 420 right gives 720 seconds, formatted by
                    // TimeTool.getddHHmmssStr.
                    long totalLeftRightTime = statusBean.getMilkLeftSecond() + statusBean.getMilkRightSecond();
                    label = "亲喂";
                    value = TimeTool.getddHHmmssStr(totalLeftRightTime, false);
                    colorRes = R.color.color_F394A2;
                }
            }
            addChartChildView(label, value, itemWidth, height, margetTop, marginLeft, colorRes, item);
        }
    }

    /**
     * Draws each food record as a fixed 25dp mark. It goes in the second column when milk or sleep
     * overlaps it, and the third when both do.
     */
    private void drawFoodRecordView() {
        if (null == foodRecordList || foodRecordList.isEmpty()) return;
        float oneDpSeconds = getOneDpForSeconds();
        long oneItemSeconds = (long) (DisplayTool.dp2px(25F) * oneDpSeconds);
        int containerWidth = rl_chart_data_view_container.getWidth();
        int itemWidthCount = 1;

        for (OperateRecordInfoBean item : foodRecordList) {
            String foodStartTime_YYYY_MM_dd = TimeTool.getTime(item.getRealTime() * 1000L, "yyyy-MM-dd");
            long startFoodTime = convertTimestamp2DaySecond(item.getRealTime(), foodStartTime_YYYY_MM_dd);
            long totalFoodTimes = startFoodTime + oneItemSeconds;
            // The milk check sets 2 and the sleep check increments, so the count is 1, 2 or 3.
            itemWidthCount = 1;
            loop:
            for (OperateRecordInfoBean milkItem : milkRecordList) {
                long realTime = milkItem.getRealTime();
                long milkTimeStart = convertTimestamp2DaySecond(realTime, foodStartTime_YYYY_MM_dd);
                long milkTimEnd = milkTimeStart + oneItemSeconds;
                if ((startFoodTime > milkTimeStart && startFoodTime < milkTimEnd)
                        || (totalFoodTimes > milkTimeStart && totalFoodTimes < milkTimEnd)
                        || (milkTimeStart > startFoodTime && milkTimeStart < totalFoodTimes)
                        || (milkTimEnd > startFoodTime && milkTimEnd < totalFoodTimes)
                ) {
                    itemWidthCount = 2;
                    LogTool.d("##### 绘制报表 ---------- 遍历喂奶widthCount: " + itemWidthCount);
                    break loop;
                }
            }

            loop:
            for (OperateRecordInfoBean sleepItem : sleepRecordList) {
                long realTimeStart = sleepItem.getRealStartTime();
                long realTimEnd = sleepItem.getRealEndTime();
                long sleepTimeStart = convertTimestamp2DaySecond(realTimeStart, foodStartTime_YYYY_MM_dd);
                long sleepTimEnd = convertEndTimestamp2DaySecond(realTimEnd, foodStartTime_YYYY_MM_dd);
                // As in drawMilkRecordView, a short sleep is stretched to a mark's length only for
                // the overlap test.
                if ((sleepTimEnd - sleepTimeStart) < oneItemSeconds) {
                    sleepTimEnd = sleepTimeStart + oneItemSeconds;
                }
                if ((sleepTimeStart > startFoodTime && sleepTimeStart < totalFoodTimes)
                        || (sleepTimEnd > startFoodTime && sleepTimEnd < totalFoodTimes)
                        || (startFoodTime > sleepTimeStart && startFoodTime < sleepTimEnd)
                        || (totalFoodTimes > sleepTimeStart && totalFoodTimes < sleepTimEnd)
                ) {
                    itemWidthCount++;
                    LogTool.d("##### 绘制报表 ---------- 遍历睡眠widthCount: " + itemWidthCount);
                    break loop;
                }
            }

            int itemWidth = containerWidth / itemWidthCount;
            long totalFoodTime = totalFoodTimes - startFoodTime;
            int height = (int) (totalFoodTime / oneDpSeconds);

            // Food takes the last column: 0 alone, itemWidth with two columns, twice itemWidth
            // with three.
            int marginLeft = 0;
            if (itemWidthCount == 2) marginLeft = itemWidth;
            else if (itemWidthCount == 3) marginLeft = itemWidth * 2;
            // Same one-hour-row offset as the sleep and milk blocks.
            int margetTop = (int) ((startFoodTime + 60 * 60) / oneDpSeconds);
            String timeStr = TimeTool.getddHHmmssStr(totalFoodTime, false);
            LogTool.d("##### 绘制报表 width: " + itemWidth + ", height: " + height + ", margetTop: " + margetTop + ", timeStr: " + timeStr + ", startSleepTime: " + startFoodTime + ", endSleepTime: " + totalFoodTimes);
            // The value is passed as empty; the computed timeStr is only logged.
            addChartChildView("辅食", "", itemWidth, height, margetTop, marginLeft, R.color.color_F89B62, item);
        }
    }

    /**
     * Adds one block positioned purely by margins from the container's top-left corner. It keeps
     * the record so a tap opens its preview.
     */
    private void addChartChildView(String label, String value, int width, int height, int margetTop, int leftMargin, int colorRes, OperateRecordInfoBean chartItem) {
        StatisticsDayChartValueView childView = new StatisticsDayChartValueView(mContext);
        childView.setOperateRecordInfoBean(chartItem);
        childView.setValues(label, value);
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChartItemClick(chartItem);
            }
        });
        // One extra dp keeps even a zero-height block visible.
        childView.setChartHeight(height + DisplayTool.dp2px(1));
        childView.setChartViewColor(colorRes);
        // The width is the column width; the view's own height is WRAP_CONTENT, while the bar
        // height is set through setChartHeight above.
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.topMargin = margetTop;
        itemParams.leftMargin = leftMargin;
        rl_chart_data_view_container.addView(childView, itemParams);
    }

    /**
     * Returns seconds per pixel of container height, rounded to two decimals through a string
     * round trip. Example: a 1800 px container gives 90000 / 1800 = 50.00.
     */
    private float getOneDpForSeconds() {
        int containerHeight = rl_chart_data_view_container.getHeight();
        // the chart container spans 25 hour rows (0..24)
        String oneDpSecondsFormat = new DecimalFormat("0.00").format((25 * 60 * 60 * 1.0F) / containerHeight);
        float oneDpSeconds = StringTool.string2Float(oneDpSecondsFormat);
        LogTool.d("###### OneDpForSeconds ---- oneDpSeconds: " + oneDpSeconds + ", contaienrHeight: " + containerHeight + ", listItemHeight: " + DisplayTool.dp2px(40));
        return oneDpSeconds;
    }

    /**
     * Returns seconds since local midnight of realTime's own date; the second parameter is not
     * read. A realTime of 0 or less returns 0.
     */
    private long convertTimestamp2DaySecond(long realTime, String startTime_yyyy_MM_dd) {
        if (realTime <= 0) return 0;
        // realTime is in seconds, the midnight stamp is in milliseconds, so only the latter is
        // divided by 1000. Example: 08:00 gives 28800.
        return realTime - TimeTool.dateToStampLong(TimeTool.getTime(realTime * 1000, "yyyy-MM-dd") + " 00:00:00") / 1000;
    }

    /**
     * Like convertTimestamp2DaySecond, but an end whose date differs from the given start date
     * returns 86400, so a sleep past midnight ends at the chart's last hour.
     */
    private long convertEndTimestamp2DaySecond(long realTime, String startTime_yyyy_MM_dd) {
        if (realTime <= 0) return 0;
        String realTimeStr = TimeTool.getTime(realTime * 1000, "yyyy-MM-dd");
        long latestTime = TimeTool.dateToStampLong(realTimeStr + " 00:00:00");
        if (!realTimeStr.equals(startTime_yyyy_MM_dd)) { //非同一天
            return 24 * 60 * 60;
        } else {
            return realTime - latestTime / 1000;
        }
    }

    @Override
    public int getDayItemWidth() {
        int recyclerViewMarginLeft = DisplayTool.dp2px(65);
        // Seven day cells share the screen width left after a 65dp inset. Example: 1080 px minus
        // 195 px (65dp at 3x) is 885, divided by 7 gives 126 px.
        return (DisplayTool.getScreenWidthPixels(getActivity()) - recyclerViewMarginLeft) / 7;
    }

    @Override
    public StatisticsDayListViewItem.OnItemClickListener getOnDayListItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Handles a day tap: it records the selection, updates the date title, and redraws the strip
     * so the adapter picks up getSelectedPosition. It then clears the chart and record lists and
     * asks for that day's records with a progress dialog.
     */
    private StatisticsDayListViewItem.OnItemClickListener onItemClickListener = new StatisticsDayListViewItem.OnItemClickListener() {
        @Override
        public void onItemClick(int position, long timestamp) {
            LogTool.d("####### onItemLClick position = " + position + ", timestamp: " + timestamp);
            mCurrentDayListClickPosition = position;
            String dateTime = TimeTool.getTime(timestamp, "yyyy.M.d");
            tv_time_title.setText(dateTime);
            rlv_day_alix_x_list.notifyDataSetChanged();
            rl_chart_data_view_container.removeAllViews();
            rl_chart_data_view_container.removeAllViewsInLayout();
            resetListData();
            mPresenter.getRecordStatisticsInfo(timestamp, true);
        }

        @Override
        public int getSelectedPosition() {
            return mCurrentDayListClickPosition;
        }
    };

    /**
     * Reads the field when it runs, not when posted, so it uses the latest position saved by the
     * scroll listener.
     */
    private Runnable mNotifyTimeTitleRunnable = () -> notifyDayTimeTitle(mFirstDayTimeVisibilityPosition);

    /**
     * Sets the year/month label from the day at the given strip position; a position outside the
     * list leaves the label unchanged.
     */
    private void notifyDayTimeTitle(int firstDayTimeVisibilityPosition) {
        final List<StatisticsDayListViewItem> dayItemList = rlv_day_alix_x_list.getData();
        if (null == dayItemList || dayItemList.isEmpty()) {
            return;
        }

        int dataSize = null == dayItemList ? 0 : dayItemList.size();
        if (firstDayTimeVisibilityPosition >= 0 && firstDayTimeVisibilityPosition < dataSize) {
            long timestamp = dayItemList.get(firstDayTimeVisibilityPosition).getTimestamp();
            String yearTime = TimeTool.getYear(timestamp);
            String monthTime = TimeTool.getMonth(timestamp);
            // The month and year text become part of the format pattern itself, giving the month
            // on one line and the year on the next.
            String yearMonthTime = TimeTool.getTime(timestamp, monthTime + "月\n" + yearTime + "年");
            tv_year_month.setText(yearMonthTime);
        }
    }

    /**
     * Builds the 25 hour labels 0 through 24; this count matches the 25-hour span used in
     * getOneDpForSeconds.
     */
    private void initChartData() {
        List<StatisticsLineViewItem> timeSecondList = new ArrayList<>();
        for (int i = 0; i <= 24; i++) {
            StatisticsLineViewItem itemSecond = new StatisticsLineViewItem(String.valueOf(i));
            itemSecond.setValueGravity(0);
            timeSecondList.add(itemSecond);
        }
        rlv_statistics_alix_x_list.setData(timeSecondList);
    }

    /**
     * Opens the read-only preview for a tapped record. The record is first stored through
     * SpBaseManager under a key chosen by its type, and the preview screen opens with its operate
     * buttons hidden and the current baby name. Types without a case do nothing.
     */
    public void onChartItemClick(OperateRecordInfoBean sleepItem) {
        if (null == sleepItem) {
            return;
        }
        final String currentBabyName = UserInfoManager.getInstance().getCurrentBabyName();
        final OperateTypeEnum operateType = OperateTypeEnum.getType(sleepItem.getType());
        switch (operateType) {
            case SLEEP: //睡眠
                SpBaseManager.getInstance().put("sleepRecordDetailInfo", sleepItem);
                Intent sleepIntent = new Intent(getActivity(), MenuSleepPreviewActivity.class);
                sleepIntent.putExtra("hideOperateBtnPanel", true);
                sleepIntent.putExtra("babyName", currentBabyName);
                startActivity(sleepIntent);
                break;
            // FOOD, MILK and NIGHT share one key and one preview screen.
            case FOOD: //辅食
            case MILK: //吃奶
            case NIGHT: //夜醒
                SpBaseManager.getInstance().put("operateRecordDetailInfo", sleepItem);
                Intent operateIntent = new Intent(getActivity(), MenuOperatePreviewActivity.class);
                operateIntent.putExtra("hideOperateBtnPanel", true);
                operateIntent.putExtra("babyName", currentBabyName);
                startActivity(operateIntent);
                break;
            case GET_UP: //起床
                SpBaseManager.getInstance().put("editUpRecordInfo", sleepItem);
                Intent getupIntent = new Intent(getActivity(), MenuGetupPreviewActivity.class);
                getupIntent.putExtra("hideOperateBtnPanel", true);
                getupIntent.putExtra("babyName", currentBabyName);
                startActivity(getupIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the pending title update first keeps it from running after the views are gone.
        CommonUIHandler.getInstance().removeCallbacks(mNotifyTimeTitleRunnable);
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onPageEnter() {
        LogTool.d("##### StatisticsDayFragment ------ onPageEnter()");
    }

    @Override
    public void onPageOuter() {
        LogTool.d("##### StatisticsDayFragment ------ onPageOuter()");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogTool.d("##### StatisticsDayFragment ------ hidden: " + hidden);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Runs on the main thread, since it touches views. Only event code 10000002 is handled: it
     * clears the page and reloads without a progress dialog.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter event) {
        if (null == event) {
            return;
        }
        int eventCode = event.getEvenCode();
        if (eventCode == 10000002) {
            resetPageDataView();
            initData(false);
        }
    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable, int delayTime) {
        // The dialog is shown only when both static page indices point at this page (main page 1,
        // statistics tab 0), so background loads stay silent.
        if (MainNewActivity.mCurrentPageIndex == 1 && TabStatisticsFragment.mCurrentPageIndex == 0) {
            super.showProgressDialog(msg, cancelable, delayTime);
        }
    }
}
