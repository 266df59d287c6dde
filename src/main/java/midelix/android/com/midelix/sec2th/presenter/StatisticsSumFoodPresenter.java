/*
 * Builds and loads the data for a food statistics screen, using 366 daily midnight timestamps. The
 * list starts at today and steps one day back at a time. initStatisticsDayList turns those
 * timestamps into empty chart items and gives them to the view. initStatisticsListInfo reads a
 * cached start/end range and passes it to getStatisticsListInfo, which fetches food statistics for
 * the current baby and hands a successful result to the view. Every result leaves through the
 * StatisticsSumFoodUI interface. The only other state is an activity reference that onDestroy
 * clears.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.StatisticsFoodInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsStartEndTimeBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsSumFoodChartListViewItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StatisticsSumFoodPresenter {
    private Activity mActivity;
    private StatisticsSumFoodUI statisticsSumFoodUI;

    public StatisticsSumFoodUI getUI() {
        return statisticsSumFoodUI;
    }

    public StatisticsSumFoodPresenter(Activity activity, StatisticsSumFoodUI StatisticsSumSleepUI) {
        mActivity = activity;
        statisticsSumFoodUI = StatisticsSumSleepUI;
    }

    /**
     * Fills the day chart with placeholder items before any data arrives. The list is ordered
     * newest first, so index 0 is today's midnight.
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

        // Produces 366 entries, because i runs from 0 to 365 inclusive. Each step subtracts
        // 86,400,000 ms, so i = 1 gives yesterday's midnight and i = 365 gives the midnight 365
        // days back.
        for (int i = 0; i <= 365; i++) {
            dayList.add(curDayTimestamp - (i * 24 * 60 * 60 * 1000L));
        }
        return dayList;
    }

    private List<StatisticsSumFoodChartListViewItem> convertDayViewList(List<Long> dayList) {
        List<StatisticsSumFoodChartListViewItem> viewItemList = new ArrayList<>();
        if (dayList == null || dayList.isEmpty()) {
            return viewItemList;
        }
        getUI().getDayItemWidth();

        // Each item starts with a value of 0 and the click callback that getUI() returns for that
        // item.
        for (long dayTimestamp : dayList) {
            viewItemList.add(new StatisticsSumFoodChartListViewItem(dayTimestamp, 0,
                    getUI().getOnDayListItemClickListener()));
        }
        return viewItemList;
    }

    public void initStatisticsListInfo() {
        // A missing cache entry, or an object of another type, fails the instanceof check, and
        // then no request is made.
        Object bean = SpBaseManager.getInstance().get("statisticsStartEndTimeInfo");
        if (bean instanceof StatisticsStartEndTimeBean) {
            StatisticsStartEndTimeBean timeBean = (StatisticsStartEndTimeBean) bean;
            getStatisticsListInfo(timeBean.getStartTime(), timeBean.getEndTime());
        }
    }

    /**
     * Without a current baby id the method returns at once: no request is sent and no progress
     * dialog appears.
     */
    public void getStatisticsListInfo(long startTime, long endTime) {
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        if (TextUtils.isEmpty(babyId)) {
            return;
        }

        AppApiNetwork.getInstance().getFoodStatisticsList(babyId, startTime, endTime,
                new BaseSubscriber<BaseResponse<StatisticsFoodInfoBean>>() {
                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable disposable) {
                        // The dialog opens when the subscription starts. It is closed both in
                        // error and at the top of call, so a failure and a response both close it.
                        getUI().showProgressDialog(30 * 100);
                    }

                    @Override
                    public void call(BaseResponse<StatisticsFoodInfoBean> response) {
                        getUI().dismissProgressDialog();
                        if (response == null) {
                            return;
                        }
                        // Only status 1 counts as success. Any other status, like a null response,
                        // leaves the view unchanged apart from the closed dialog.
                        int status = response.getStatus();
                        if (status == 1) {
                            getUI().notifyStatisticsList(response.getData());
                        }
                    }
                });
    }


    /**
     * Clears only the activity reference. The view reference and any request still in flight are
     * left as they are.
     */
    public void onDestroy() {
        mActivity = null;
    }


    /**
     * The contract the screen implements. showProgressDialog and dismissProgressDialog are called
     * on it without being declared here, so they come from BaseUI.
     */
    public interface StatisticsSumFoodUI extends BaseUI {

        int getDayItemWidth();

        StatisticsSumFoodChartListViewItem.OnChartItemCallback getOnDayListItemClickListener();

        void notifyStatisticsDayList(List<StatisticsSumFoodChartListViewItem> listViewItemList);

        void notifyStatisticsList(StatisticsFoodInfoBean foodInfoBean);
    }
}
