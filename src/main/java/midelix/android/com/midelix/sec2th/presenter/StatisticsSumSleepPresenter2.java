/*
 * Builds date-keyed view items for the sleep summary charts and fetches sleep data for the current
 * baby, handing every result to the StatisticsSumSleepUI2 given at construction. The two local
 * builders each make one item per local midnight, from today back 365 days, with zero or null data
 * and listeners taken from the UI. The two network methods return early when there is no current
 * baby id, show a progress dialog on start, and pass only status-1 responses on to the UI.
 * onDestroy clears only the activity reference.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.StatisticsSleepAvgInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsSleepGetupInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsSumSleepChartListViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsSumSleepLineChartViewItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StatisticsSumSleepPresenter2 {

    private Activity mActivity;

    private StatisticsSumSleepUI2 StatisticsSumSleepUI2;

    public StatisticsSumSleepUI2 getUI() {
        return StatisticsSumSleepUI2;
    }

    public StatisticsSumSleepPresenter2(Activity activity, StatisticsSumSleepUI2 StatisticsSumSleepUI2) {
        this.mActivity = activity;
        this.StatisticsSumSleepUI2 = StatisticsSumSleepUI2;
    }

    /**
     * Runs synchronously with no network call. The UI receives 366 placeholder day items, newest
     * first.
     */
    public void initStatisticsDayList(){
        // 获取当前时间的时间戳
        List<Long> timestampList = getTimestampList();
        getUI().notifyStatisticsDayList(convertDayViewList(timestampList));
    }

    /**
     * 获取时间戳集合
     * @return
     */
    private List<Long> getTimestampList() {
        // Truncates now to local midnight by formatting it as a date and parsing it back with a "
        // 00:00:00" suffix, so every generated timestamp is a midnight.
        long todayTimestamp = TimeTool.getCurrentTimeMillis();
        String dateStr = TimeTool.getTime(todayTimestamp,"yyyy-MM-dd");
        String todayDateStr = dateStr + " 00:00:00";
        long todayTimestampLong = TimeTool.dateToStampLong(todayDateStr);

        long oneDayInMillis = 24 * 60 * 60 * 1000;
        List<Long> timestampList = new ArrayList<>();
        // The inclusive bound gives 366 entries: index 0 is today's midnight and index 365 is 365
        // days earlier. The int i is widened to long before the multiply, so the largest offset
        // (365 × 86,400,000 = 31,536,000,000) does not overflow.
        for (int i = 0; i <= 365; i++) {
            timestampList.add(todayTimestampLong - i * oneDayInMillis);
        }

        return timestampList;
    }

    private List<StatisticsSumSleepChartListViewItem> convertDayViewList(List<Long> list) {
        List<StatisticsSumSleepChartListViewItem> viewList = new ArrayList<>();
        // Null or empty input yields an empty list, never null.
        if(list == null || list.isEmpty()){
            return viewList;
        }
        getUI().getDayItemWidth();
        for (long time:list) {
            // Each item gets its timestamp, two zero values and the UI's day click callback. The
            // callback is fetched again for every item.
            viewList.add(new StatisticsSumSleepChartListViewItem(time,
                    0,
                    0,
                    getUI().getOnDayListItemClickListener()));
        }
        return viewList;
    }

    /**
     * Sends the range together with the fixed arguments 1 and -1. The raw response bean goes to
     * notifyStatisticsList without conversion.
     */
    public void getStatisticsListInfo(long startTime,long endTime){
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        // With no current baby, no request is made and no dialog is shown.
        if(TextUtils.isEmpty(babyId)){
            return;
        }
        AppApiNetwork.getInstance().getTimeTableRecordListCircumference(babyId, startTime, endTime, 1, -1, new BaseSubscriber<BaseResponse<StatisticsSleepAvgInfoBean>>() {
            @Override
            public void start(Disposable mDisposable) {
                // 显示加载等待框
                getUI().showProgressDialog(3000);
            }

            @Override
            public void error(Throwable e) {

            }

            @Override
            public void call(BaseResponse<StatisticsSleepAvgInfoBean> response) {
                // A null response or any status other than 1 ends the callback without notifying
                // the UI.
                if(response == null || response.getStatus()!=1){
                    return;
                }
                getUI().notifyStatisticsList(response.getData());
            }
        });
    }

    public void initGetWakeUpTimeData(){
        // 当前时间戳
        long todayTimestamp = TimeTool.getCurrentTimeMillis();
        // The 365l literal makes the product long: 86,400,000 × 365 = 31,536,000,000 ms, which
        // would overflow an int.
        long startTime = todayTimestamp - (1*24*60*60*1000 * 365l);// 一年前的时间戳
        // The end is now + 86,400,000 − 1,000 ms, so 23h59m59s after the current moment rather
        // than at a day boundary.
        long endTime = todayTimestamp + (1*24*60*60*1000) - 1000;// 增加一天时间时间
        getSleepTimeTableRecordList(startTime,endTime);
    }

    /**
     * Unlike getStatisticsListInfo, this dismisses the dialog on error and on a null or non-1
     * response. On success, only the data is passed to notifyStatisticsAvgInfo.
     */
    public void getSleepTimeTableRecordList(long startTime, long endTime){
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        if(TextUtils.isEmpty(babyId)){
            return;
        }
        AppApiNetwork.getInstance().getSleepTimeTableRecordList(babyId, startTime, endTime, new BaseSubscriber<BaseResponse<StatisticsSleepGetupInfoBean>>() {
            @Override
            public void start(Disposable mDisposable) {
                // 显示加载等待框
                getUI().showProgressDialog(3000);
            }

            @Override
            public void error(Throwable e) {
                getUI().dismissProgressDialog();
            }

            @Override
            public void call(BaseResponse<StatisticsSleepGetupInfoBean> response) {
                if(response == null || response.getStatus()!=1){
                    getUI().dismissProgressDialog();
                    return;
                }

                getUI().notifyStatisticsAvgInfo(response.getData());
            }
        });
    }

    /**
     * Same synchronous pattern as initStatisticsDayList, but it produces line-chart items for
     * notifyStatisticsAvgViewList.
     */
    public void initStatisticsLineList(){
        List<Long> list = getStatisticsLineDataList();
        getUI().notifyStatisticsAvgViewList(convertStatisticsLineViewList(list));
    }

    /**
     * Builds the same 366 midnight timestamps as getTimestampList, newest first.
     */
    private List<Long> getStatisticsLineDataList() {
        long todayTimestamp = TimeTool.getCurrentTimeMillis();
        String dateStr = TimeTool.getTime(todayTimestamp,"yyyy-MM-dd");
        String todayDateStr = dateStr + " 00:00:00";
        long todayTimestampLong = TimeTool.dateToStampLong(todayDateStr);

        long oneDayInMillis = 24 * 60 * 60 * 1000;
        List<Long> timestampList = new ArrayList<>();
        for (int i = 0; i <= 365; i++) {
            timestampList.add(todayTimestampLong - i * oneDayInMillis);
        }
        return timestampList;
    }

    private List<StatisticsSumSleepLineChartViewItem> convertStatisticsLineViewList(List<Long> list){
        List<StatisticsSumSleepLineChartViewItem> viewList = new ArrayList<>();
        if(list == null || list.isEmpty()){
            return viewList;
        }
        getUI().getDayItemWidth();
        // Each line-chart item starts with zero and null placeholders and the UI's sleep-average
        // click listener.
        for (long time:list) {
            viewList.add(new StatisticsSumSleepLineChartViewItem(time,
                    0,
                    null,
                    0,
                    null,
                    getUI().getOnSleepAvgItemClickListener()));
        }
        return viewList;
    }

    /**
     * Only mActivity is cleared. Callbacks from requests still in flight still reach the UI
     * through the UI field.
     */
    public void onDestroy() {
        mActivity = null;
    }


    /**
     * Contract for the hosting view. The progress dialog methods called above come from BaseUI.
     */
    public interface StatisticsSumSleepUI2 extends BaseUI {

        int getDayItemWidth();

        StatisticsSumSleepChartListViewItem.OnChartItemCallback getOnDayListItemClickListener();

        StatisticsSumSleepLineChartViewItem.OnItemClickListener getOnSleepAvgItemClickListener();


        void notifyStatisticsList(StatisticsSleepAvgInfoBean sleepAvgViewList);

        void notifyStatisticsAvgInfo(StatisticsSleepGetupInfoBean data);

        void notifyStatisticsDayList(List<StatisticsSumSleepChartListViewItem> dayViewList);

        void notifyStatisticsAvgViewList(List<StatisticsSumSleepLineChartViewItem> sleepAvgViewList);

    }


}
