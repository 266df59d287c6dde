/*
 * Prepares the sleep statistics screen, which has a daily bar list and a line chart. Both are
 * first filled with 366 placeholder items, starting at today's midnight and stepping one day back
 * each time. Two network calls fetch data for the current baby. getStatisticsListInfo loads range
 * statistics for notifyStatisticsList. getSleepTimeTableRecordList, which initGetWakeUpTimeData
 * can start with a fixed one-year window, loads wake-up data for notifyStatisticsAvgInfo.
 * Everything reaches the screen through StatisticsSumSleepUI, and onDestroy only clears the stored
 * activity.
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

public class StatisticsSumSleepPresenter {
    private Activity mActivity;
    /**
     * The field has the same name as its type, so the constructor must assign it through this. to
     * tell it apart from the parameter.
     */
    private StatisticsSumSleepUI StatisticsSumSleepUI;

    public StatisticsSumSleepUI getUI() {
        return StatisticsSumSleepUI;
    }

    public StatisticsSumSleepPresenter(Activity activity, StatisticsSumSleepUI StatisticsSumSleepUI) {
        mActivity = activity;
        this.StatisticsSumSleepUI = StatisticsSumSleepUI;
    }

    /**
     * Fills the daily bar list with placeholders, newest day first.
     */
    public void initStatisticsDayList() {
        List<Long> dayList = getTimestampList();
        getUI().notifyStatisticsDayList(convertDayViewList(dayList));
    }

    /**
     * 获取将要在列表中显示出来的从今天往前366天的0点时间
     */
    private List<Long> getTimestampList() {
        //获取今天的0点的timestamp
        long curDayTimestamp = TimeTool.dateToStampLong(TimeTool.getTime(TimeTool.getCurrentTimeMillis(), "yyyy-MM-dd") + " 00:00:00");
        List<Long> dayList = new ArrayList<>();

        // Gives 366 midnights, because i runs from 0 to 365 inclusive; i = 1 is yesterday's
        // midnight, 86,400,000 ms earlier.
        for (int i = 0; i <= 365; i++) {
            dayList.add(curDayTimestamp - (i * 24 * 60 * 60 * 1000L));
        }
        return dayList;
    }

    private List<StatisticsSumSleepChartListViewItem> convertDayViewList(List<Long> dayList) {
        List<StatisticsSumSleepChartListViewItem> viewItemList = new ArrayList<>();
        if (dayList == null || dayList.isEmpty()) {
            return viewItemList;
        }
        getUI().getDayItemWidth();

        for (long dayTimestamp : dayList) {
            // Each bar item starts with two 0L values and the day list's click callback.
            viewItemList.add(new StatisticsSumSleepChartListViewItem(dayTimestamp, 0L, 0L,
                    getUI().getOnDayListItemClickListener()));
        }
        return viewItemList;
    }

    /**
     * Returns early without a baby id. This method does no range check, unlike the milk presenter.
     */
    public void getStatisticsListInfo(long startTime, long endTime) {
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        // Passes the fixed extra arguments 1 and -1 along with the range. The progress dialog
        // opens on start, but neither call nor error dismisses it here.
        AppApiNetwork.getInstance().getTimeTableRecordListCircumference(babyId, startTime, endTime, 1, -1,
                new BaseSubscriber<BaseResponse<StatisticsSleepAvgInfoBean>>() {
                    @Override
                    public void start(Disposable disposable) {
                        getUI().showProgressDialog(30 * 100);
                    }

                    @Override
                    public void call(BaseResponse<StatisticsSleepAvgInfoBean> response) {
                        // A null response returns without touching the UI, and so does any status
                        // other than 1.
                        if (response == null) {
                            return;
                        }
                        int status = response.getStatus();
                        if (status == 1) {
                            getUI().notifyStatisticsList(response.getData());
                        }
                    }

                    @Override
                    public void error(Throwable e) {

                    }
                });
    }


    /**
     * start is now minus 365 × 86,400,000 ms, which is 31,536,000,000 ms. That exceeds int, so the
     * L suffix is needed. end is now plus 86,400,000 − 1,000 ms, which is 23:59:59 later and fits
     * in an int before it is added to the long. Both bounds count from the current instant, not
     * from midnight.
     */
    public void initGetWakeUpTimeData() {
        long currentTimeMillis = TimeTool.getCurrentTimeMillis();
        getSleepTimeTableRecordList(currentTimeMillis - 365 * 24 * 60 * 60 * 1000L, currentTimeMillis + 24 * 60 * 60 * 1000 - 1000);
    }

    public void getSleepTimeTableRecordList(long startTime, long endTime) {
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        AppApiNetwork.getInstance().getSleepTimeTableRecordList(babyId, startTime, endTime,
                new BaseSubscriber<BaseResponse<StatisticsSleepGetupInfoBean>>() {
                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable disposable) {
                        getUI().showProgressDialog(30 * 100);
                    }

                    @Override
                    public void call(BaseResponse<StatisticsSleepGetupInfoBean> response) {
                        // The dialog is dismissed on a null response, on a status other than 1,
                        // and in error. On status 1 this callback leaves it open and only hands
                        // the data to notifyStatisticsAvgInfo.
                        if (response == null) {
                            getUI().dismissProgressDialog();
                            return;
                        }
                        int status = response.getStatus();
                        if (status == 1) {
                            getUI().notifyStatisticsAvgInfo(response.getData());
                        } else {
                            getUI().dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Fills the line chart with placeholder points, one per day for 366 days.
     */
    public void initStatisticsLineList() {
        List<Long> dateList = getStatisticsLineDataList();
        getUI().notifyStatisticsAvgViewList(convertStatisticsLineViewList(dateList));
    }

    /**
     * Produces the same 366 midnights as getTimestampList, computed separately.
     */
    private List<Long> getStatisticsLineDataList() {
        //获取今天的0点的timestamp
        long curDayTimestamp = TimeTool.dateToStampLong(TimeTool.getTime(TimeTool.getCurrentTimeMillis(), "yyyy-MM-dd") + " 00:00:00");
        List<Long> dayList = new ArrayList<>();

        for (int i = 0; i <= 365; i++) {
            dayList.add(curDayTimestamp - (i * 24 * 60 * 60 * 1000L));
        }
        return dayList;
    }

    private List<StatisticsSumSleepLineChartViewItem> convertStatisticsLineViewList(List<Long> dayList) {
        List<StatisticsSumSleepLineChartViewItem> viewItemList = new ArrayList<>();

        if (dayList == null || dayList.isEmpty()) {
            return viewItemList;
        }
        getUI().getDayItemWidth();

        for (long dayTimestamp : dayList) {
            // Each point starts with 0L, null, 0L, null and the line chart's item click listener.
            viewItemList.add(new StatisticsSumSleepLineChartViewItem(dayTimestamp, 0L, null,
                    0L, null, getUI().getOnSleepAvgItemClickListener()));
        }
        return viewItemList;
    }


    /**
     * Clears only the activity reference. Any running request keeps its subscriber, and that
     * subscriber still calls getUI().
     */
    public void onDestroy() {
        mActivity = null;
    }


    /**
     * The contract the sleep screen implements. showProgressDialog and dismissProgressDialog come
     * from BaseUI.
     */
    public interface StatisticsSumSleepUI extends BaseUI {

        int getDayItemWidth();

        void notifyStatisticsDayList(List<StatisticsSumSleepChartListViewItem> listViewItemList);

        void notifyStatisticsList(StatisticsSleepAvgInfoBean sleepAvgInfoBean);

        void notifyStatisticsAvgViewList(List<StatisticsSumSleepLineChartViewItem> lineChartViewItemList);

        StatisticsSumSleepChartListViewItem.OnChartItemCallback getOnDayListItemClickListener();

        StatisticsSumSleepLineChartViewItem.OnItemClickListener getOnSleepAvgItemClickListener();

        void notifyStatisticsAvgInfo(StatisticsSleepGetupInfoBean statisticsSleepGetupInfoBean);

    }


}
