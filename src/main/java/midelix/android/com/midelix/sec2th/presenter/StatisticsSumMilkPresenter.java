/*
 * Prepares the milk-feeding statistics screen in three ways. Several init methods turn values
 * passed in by the caller, or one day's record, into labelled detail rows. Two methods build 366
 * placeholder x-axis items for a count chart and a time chart; the list starts at today's midnight
 * and steps one day back each time. getStatisticsListInfo fetches feeding statistics for the
 * current baby and a given range. All output goes through the StatisticsSumMilkUI interface, which
 * covers the detail rows, the two chart lists and the fetched data. onDestroy only clears the
 * stored activity reference.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.StatisticsMilkInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsDetailViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsSumMilkCountChartListViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsSumMilkTimeChartListViewItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StatisticsSumMilkPresenter {
    private Activity mActivity;
    /**
     * The screen callback, stored under the name statisticsSumFoodUI. Every result this presenter
     * builds goes out through getUI().
     */
    private StatisticsSumMilkUI statisticsSumFoodUI;

    public StatisticsSumMilkUI getUI() {
        return statisticsSumFoodUI;
    }

    public StatisticsSumMilkPresenter(Activity activity, StatisticsSumMilkUI StatisticsSumSleepUI) {
        mActivity = activity;
        statisticsSumFoodUI = StatisticsSumSleepUI;
    }


    /**
     * 平均每天喂养次数、亲喂次数、瓶喂次数及平均喂养间隔
     */
    public void initTotalInfo(String feedCount, String breastfeedHerCount, String bottleSecondCount, String avgTimeInterval) {
        // Four rows in a fixed order, and only the last row gets true as its third argument.
        // Values are shown exactly as passed, so the caller must format them, units included.
        List<StatisticsDetailViewItem> avgInfoItemList = new ArrayList<>();
        avgInfoItemList.add(new StatisticsDetailViewItem("平均每天喂养次数", feedCount, false));
        avgInfoItemList.add(new StatisticsDetailViewItem("平均每天亲喂次数", breastfeedHerCount, false));
        avgInfoItemList.add(new StatisticsDetailViewItem("平均每天瓶喂次数", bottleSecondCount, false));
        avgInfoItemList.add(new StatisticsDetailViewItem("平均喂养间隔", avgTimeInterval, true));

        getUI().notifyTotalStatisticsInfo(avgInfoItemList);
    }

    /**
     * initMileBreastInfo and initMileBottleInfo both deliver through notifyTotalMilkTypeInfo. The
     * breast variant sends two rows and the bottle variant three, and in each only the final row
     * is flagged true.
     */
    public void initMileBreastInfo(String avgBreastfeedDuration, String breastfeedHerCount, String breastfeedInterval) {
        List<StatisticsDetailViewItem> avgInfoItemList = new ArrayList<>();
        avgInfoItemList.add(new StatisticsDetailViewItem("平均亲喂总时长", avgBreastfeedDuration, false));
        avgInfoItemList.add(new StatisticsDetailViewItem("平均亲喂次数", breastfeedHerCount, true));
        getUI().notifyTotalMilkTypeInfo(avgInfoItemList);
    }

    public void initMileBottleInfo(String avgMilliliter, String bottleCount, String bottleMilliliter, String bottleInterval) {
        List<StatisticsDetailViewItem> avgInfoItemList = new ArrayList<>();
        avgInfoItemList.add(new StatisticsDetailViewItem("平均瓶喂总量", avgMilliliter, false));
        avgInfoItemList.add(new StatisticsDetailViewItem("平均瓶喂次数", bottleCount, false));
        avgInfoItemList.add(new StatisticsDetailViewItem("平均瓶喂量", bottleMilliliter, true));
        getUI().notifyTotalMilkTypeInfo(avgInfoItemList);
    }


    /**
     * With a null bean nothing reaches the UI, not even an empty list. Counts get the 次 suffix, so
     * a feed count of 8 shows as 8次. The bean's time string is passed along with the rows.
     */
    public void initOneDayMilkCountList(StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean) {
        List<StatisticsDetailViewItem> avgInfoItemList = new ArrayList<>();
        if (recordInfoBean != null) {
            avgInfoItemList.add(new StatisticsDetailViewItem("喂奶总次数", recordInfoBean.getFeedCount() + "次", false));
            avgInfoItemList.add(new StatisticsDetailViewItem("亲喂总次数", recordInfoBean.getBreastfeedHerCount() + "次", false));
            avgInfoItemList.add(new StatisticsDetailViewItem("瓶喂总次数", recordInfoBean.getBottleSecondCount() + "次", true));
            getUI().notifyOneDayMilkCountInfo(recordInfoBean.getTime(), avgInfoItemList);
        }
    }

    public void initOneDayMilkTimeList(StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean, int milkType) {
        List<StatisticsDetailViewItem> avgInfoItemList = new ArrayList<>();
        if (recordInfoBean != null) {
            // A milkType of 0 selects the breastfeeding rows: total seconds formatted by
            // TimeTool.getHourMinuteSeconds, plus the breastfeed count. Any other value, not only
            // 1, selects the bottle rows; a milliliter value of 120, for example, shows as 120ml.
            if (milkType == 0) {
                avgInfoItemList.add(new StatisticsDetailViewItem("亲喂总时长", TimeTool.getHourMinuteSeconds(recordInfoBean.getSecond(), true), false));
                avgInfoItemList.add(new StatisticsDetailViewItem("亲喂总次数", recordInfoBean.getBreastfeedHerCount() + "次", true));
            } else {
                avgInfoItemList.add(new StatisticsDetailViewItem("瓶喂总毫升数", recordInfoBean.getMilliliter() + "ml", false));
                avgInfoItemList.add(new StatisticsDetailViewItem("瓶喂总次数", recordInfoBean.getBottleSecondCount() + "次", true));
            }
            getUI().notifyOneDayTimeCountInfo(recordInfoBean.getTime(), avgInfoItemList);
        }
    }

    /**
     * Builds the count chart's x-axis from 366 midnight timestamps, newest first.
     */
    public void initMilkCountChartAlixXList() {
        List<Long> dayList = getTimestampList();
        getUI().notifyMilkCountChartAlixXList(convertMilkCountViewList(dayList));
    }

    /**
     * Builds the time chart's x-axis. getMilkTimeDataList yields the same 366 midnights that
     * getTimestampList yields for the count chart.
     */
    public void initMilkTimeChartAlixXList() {
        List<Long> milkTimeDataList = getMilkTimeDataList();
        getUI().notifyMilkTimeChartAlixXList(convertMilkTimeChartViewList(milkTimeDataList));
    }


    /**
     * 获取将要在列表中显示出来的从今天往前366天的0点时间
     */
    private List<Long> getTimestampList() {
        //获取今天的0点的timestamp
        long curDayTimestamp = TimeTool.dateToStampLong(TimeTool.getTime(TimeTool.getCurrentTimeMillis(), "yyyy-MM-dd") + " 00:00:00");
        List<Long> dayList = new ArrayList<>();

        // Runs i from 0 to 365 inclusive, which gives 366 days. Each step subtracts 86,400,000 ms,
        // so i = 365 lands on the midnight 365 days before today.
        for (int i = 0; i <= 365; i++) {
            dayList.add(curDayTimestamp - (i * 24 * 60 * 60 * 1000L));
        }
        return dayList;
    }

    private List<StatisticsSumMilkCountChartListViewItem> convertMilkCountViewList(List<Long> dayList) {
        List<StatisticsSumMilkCountChartListViewItem> viewItemList = new ArrayList<>();
        if (dayList == null || dayList.isEmpty()) {
            return viewItemList;
        }
        getUI().getDayItemWidth();

        for (long dayTimestamp : dayList) {
            // Each item starts with null data and the count chart's click callback.
            viewItemList.add(new StatisticsSumMilkCountChartListViewItem(dayTimestamp, null,
                    getUI().getOnMilkCountChartItemClickListener()));
        }
        return viewItemList;
    }

    /**
     * Unlike the food presenter, this also returns early when either bound is zero or negative, so
     * an unset range sends no request.
     */
    public void getStatisticsListInfo(long startTime, long endTime) {
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        if (startTime <= 0 || endTime <= 0) {
            return;
        }
        AppApiNetwork.getInstance().getMilkStatisticsList(babyId, startTime, endTime,
                new BaseSubscriber<BaseResponse<StatisticsMilkInfoBean>>() {
                    @Override
                    public void error(Throwable e) {
                        getUI().dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable disposable) {
                        // The progress dialog opens when the subscription starts. It is dismissed
                        // in error and at the top of call, so both outcomes close it.
                        getUI().showProgressDialog(30 * 100);
                    }

                    @Override
                    public void call(BaseResponse<StatisticsMilkInfoBean> response) {
                        getUI().dismissProgressDialog();
                        if (response == null) {
                            return;
                        }
                        int status = response.getStatus();
                        // Only status 1 passes the data to notifyMilkCountCharInfo. Other
                        // statuses, and a null response, just close the dialog.
                        if (status == 1) {
                            getUI().notifyMilkCountCharInfo(response.getData());
                        }
                    }
                });
    }

    /**
     * Computes the same 366 midnights as getTimestampList, afresh on every call. The two methods
     * are separate, so editing one does not change the other chart's axis.
     */
    private List<Long> getMilkTimeDataList() {
        long curDayTimestamp = TimeTool.dateToStampLong(TimeTool.getTime(TimeTool.getCurrentTimeMillis(), "yyyy-MM-dd") + " 00:00:00");
        List<Long> dayList = new ArrayList<>();

        for (int i = 0; i <= 365; i++) {
            dayList.add(curDayTimestamp - (i * 24 * 60 * 60 * 1000L));
        }
        return dayList;
    }

    private List<StatisticsSumMilkTimeChartListViewItem> convertMilkTimeChartViewList(List<Long> dayList) {
        List<StatisticsSumMilkTimeChartListViewItem> viewItemList = new ArrayList<>();
        if (dayList == null || dayList.isEmpty()) {
            return viewItemList;
        }
        getUI().getDayItemWidth();

        for (long dayTimestamp : dayList) {
            // Items start with null data and the time chart's own click callback, which is
            // separate from the count chart's callback.
            viewItemList.add(new StatisticsSumMilkTimeChartListViewItem(dayTimestamp, null,
                    getUI().getOnMilkTimeChartItemClickListener()));
        }
        return viewItemList;
    }


    /**
     * Only the activity reference is cleared; the view reference and any pending request remain.
     */
    public void onDestroy() {
        mActivity = null;
    }


    /**
     * The contract the screen implements. The progress dialog methods used above come from BaseUI.
     */
    public interface StatisticsSumMilkUI extends BaseUI {

        int getDayItemWidth();

        void notifyTotalStatisticsInfo(List<StatisticsDetailViewItem> avgInfoItemList);

        void notifyMilkTimeChartAlixXList(List<StatisticsSumMilkTimeChartListViewItem> chartViewItemList);

        StatisticsSumMilkTimeChartListViewItem.OnChartItemCallback getOnMilkTimeChartItemClickListener();

        void notifyMilkCountCharInfo(StatisticsMilkInfoBean milkInfoBean);

        void notifyMilkCountChartAlixXList(List<StatisticsSumMilkCountChartListViewItem> chartViewItemList);

        StatisticsSumMilkCountChartListViewItem.OnChartItemCallback getOnMilkCountChartItemClickListener();

        void notifyOneDayMilkCountInfo(String time, List<StatisticsDetailViewItem> avgInfoItemList);

        void notifyOneDayTimeCountInfo(String time, List<StatisticsDetailViewItem> avgInfoItemList);

        void notifyTotalMilkTypeInfo(List<StatisticsDetailViewItem> avgInfoItemList);
    }


}
