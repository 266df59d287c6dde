/*
 * Prepares the weekly sleep chart for the current baby in two stages. First it builds a
 * placeholder list of daily midnight timestamps. Then it fetches the per-day records and converts
 * them into items that carry each day's records plus boundary records taken from the entries
 * beside it. The isShowProgress flag passes from callers to the dialog handling. mOneYearTotalDays
 * caps both the placeholder count and the number of server entries converted.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsListInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsWeekChartListViewItem;
import midelix.android.com.midelix.utils.CollectionTool;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StatisticsWeekPresenter {

    /**
     * 366 entries: today plus 365 earlier days, and the cap on converted server entries.
     */
    private int mOneYearTotalDays = 366;// 凑12个月

    private Activity mActivity;

    private StatisticsWeekUI StatisticsWeekUI;

    public StatisticsWeekUI getUI() {
        return StatisticsWeekUI;
    }

    public StatisticsWeekPresenter(Activity activity, StatisticsWeekUI StatisticsWeekUI) {
        this.mActivity = activity;
        this.StatisticsWeekUI = StatisticsWeekUI;
    }

    /**
     * No network call is made. isShowProgress is passed to the UI unchanged so the UI can decide
     * about later loading.
     */
    public void initStatisticsDayList(boolean isShowProgress){
        // 获取当前时间的时间戳
        List<Long> timestampList = getTimestampList();
        getUI().notifyStatisticsDayList(convertDayViewList(timestampList), isShowProgress);
    }

    /**
     * 获取时间戳集合
     * @return
     */
    private List<Long> getTimestampList() {
        long todayTimestamp = TimeTool.getCurrentTimeMillis();
        String dateStr = TimeTool.getTime(todayTimestamp,"yyyy-MM-dd");
        String todayDateStr = dateStr + " 00:00:00";
        long todayTimestampLong = TimeTool.dateToStampLong(todayDateStr);

        long oneDayInMillis = 24 * 60 * 60 * 1000;
        List<Long> timestampList = new ArrayList<>();
        // The exclusive bound with 366 gives indices 0..365, today's midnight first, stepping back
        // 86,400,000 ms each time in long arithmetic.
        for (int i = 0; i < mOneYearTotalDays; i++) {
            timestampList.add(todayTimestampLong - i * oneDayInMillis);
        }

        return timestampList;
    }

    private List<StatisticsWeekChartListViewItem> convertDayViewList(List<Long> list) {
        List<StatisticsWeekChartListViewItem> viewList = new ArrayList<>();
        if(list == null || list.isEmpty()){
            return viewList;
        }
        // Width is read once and shared by every item. Record fields stay null until server data
        // is converted.
        int lineWidth = getUI().getDayItemWidth();
        for (long time:list) {
            viewList.add(new StatisticsWeekChartListViewItem(time,
                    lineWidth,
                    null,
                    null,
                    null,
                    getUI().getOnDayListItemClickListener()));
        }
        return viewList;
    }

    /**
     * Does nothing when there is no current baby id. The fixed argument 2 is sent with the range.
     * Dialog calls happen only when isShowProgress is true.
     */
    public void getStatisticsListInfo(long startTime,long endTime,boolean isShowProgress){
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        if(TextUtils.isEmpty(babyId)){
            return;
        }
        AppApiNetwork.getInstance().getStatisticsRecordAllList(babyId, startTime, endTime, 2, new BaseSubscriber<BaseResponse<List<StatisticsListInfoBean>>>() {
            @Override
            public void error(Throwable e) {
                if(isShowProgress){
                    getUI().dismissProgressDialog();
                }
            }

            @Override
            public void start(Disposable mDisposable) {
                // 显示加载等待框
                if(isShowProgress){
                    getUI().showProgressDialog(3000);
                }
            }

            @Override
            public void call(BaseResponse<List<StatisticsListInfoBean>> response) {
                // The dialog is dismissed before the response is checked, so it closes even when
                // the response is null or the status is not 1.
                if(isShowProgress){
                    getUI().dismissProgressDialog();
                }
                if(response == null){
                    return;
                }
                if(response.getStatus()!=1){
                    return;
                }

                getUI().notifyStatisticsList(convertViewList(response.getData()));
            }
        });
    }

    /**
     * Relies on list order. For entry i, morBean comes from entry i+1's records and eveBean from
     * entry i−1's records.
     */
    private List<StatisticsWeekChartListViewItem> convertViewList(List<StatisticsListInfoBean> list) {
        List<StatisticsWeekChartListViewItem> viewList = new ArrayList<>();
        if(list == null || list.isEmpty()){
            return viewList;
        }

        int listCount = list.size();
        int lineWidth = getUI().getDayItemWidth();
        for (int i = 0; i < listCount; i++) {
            // Entries past 366 are dropped. With 400 entries, only indices 0..365 become items.
            if(i>=mOneYearTotalDays){
                return viewList;
            }
            OperateRecordInfoBean morBean = null;
            OperateRecordInfoBean eveBean = null;

            // Index 0 has no i−1 neighbour, so only morBean can be set.
            if(i == 0){// 前一天取最后的状态
                List<OperateRecordInfoBean> nextDayList = i+1 < listCount ? list.get(i+1).getTimeTableRecordList() : null;
                morBean = getLastOperateStatusInfo(nextDayList);
            }else if(i == mOneYearTotalDays -1){
                List<OperateRecordInfoBean> pervDayList = list.get(i-1).getTimeTableRecordList();
                eveBean = getFirstOperateStatusInfo(pervDayList);
            } else {// 后一项取最后的状态，前一项取第一个状态
                List<OperateRecordInfoBean> nextDayList = i+1 < listCount ? list.get(i+1).getTimeTableRecordList() : null;
                morBean = getLastOperateStatusInfo(nextDayList);

                List<OperateRecordInfoBean> pervDayList = list.get(i-1).getTimeTableRecordList();
                eveBean = getFirstOperateStatusInfo(pervDayList);
            }
            StatisticsListInfoBean weekInfo = list.get(i);
            String timeStr = weekInfo.getTime();
            // Adds the same midnight suffix the placeholder list uses, so server items carry
            // timestamps matching the placeholders for the same date.
            long dateTime = TimeTool.dateToStampLong(timeStr+" 00:00:00");
            LogTool.d("###### 统计-周-日期转时间戳 timeStr: " + timeStr + ", timestamp: " + dateTime);

            viewList.add(new StatisticsWeekChartListViewItem(dateTime,
                    lineWidth,
                    morBean,
                    eveBean,
                    weekInfo.getTimeTableRecordList(),
                    getUI().getOnDayListItemClickListener()));
        }

        return viewList;
    }

    /**
     * 返回列表中第一个睡眠或吃奶记录，其实际开始时间大于0且为3600的整数倍；没有则返回null
     */
    public OperateRecordInfoBean getFirstOperateStatusInfo(List<OperateRecordInfoBean> list){
        if(list == null || list.isEmpty()){
            return null;
        }

        // The search runs over the list returned by CollectionTool.deepCopy, so the matched bean
        // is taken from that list.
        List<OperateRecordInfoBean> copyList = CollectionTool.deepCopy(list);
        for (OperateRecordInfoBean info: copyList) {
            int operateType = info.getType();
            long startTime = info.getRealStartTime();
            OperateTypeEnum typeEnum = OperateTypeEnum.getType(operateType);
            switch(typeEnum){
                case SLEEP: // 睡眠
                case MILK: // 吃奶
                    // Example: a start of 7200 matches (7200 % 3600 = 0), while 5400 or 0 does
                    // not. Records of other types fall through the switch, and the loop continues.
                    if(startTime>0 && (startTime%3600) == 0){
                        return info;
                    }
                    break;
            }
        }

        return null;
    }

    /**
     * 返回列表中第一个睡眠或吃奶记录，其实际结束时间大于0且为3600的整数倍；没有则返回null
     */
    public OperateRecordInfoBean getLastOperateStatusInfo(List<OperateRecordInfoBean> list){
        if(list == null || list.isEmpty()){
            return null;
        }

        List<OperateRecordInfoBean> copyList = CollectionTool.deepCopy(list);
        // Scans front to back and stops at the first match, so the earliest qualifying record in
        // list order wins.
        for (OperateRecordInfoBean info: copyList) {
            int operateType = info.getType();
            long endTime = info.getRealEndTime();
            OperateTypeEnum typeEnum = OperateTypeEnum.getType(operateType);
            switch(typeEnum){
                case SLEEP: // 睡眠
                case MILK: // 吃奶
                    // Example: an end time of 3600 matches, 3599 does not.
                    if(endTime>0 && (endTime%3600) == 0){
                        return info;
                    }
                    break;
            }
        }

        return null;
    }

    /**
     * Clears only the activity. The UI reference stays set.
     */
    public void onDestroy() {
        mActivity = null;
    }

    public interface StatisticsWeekUI extends BaseUI {

        int getDayItemWidth();

        StatisticsWeekChartListViewItem.OnItemClickListener getOnDayListItemClickListener();

        void notifyStatisticsList(List<StatisticsWeekChartListViewItem> daysViewList);

        void notifyStatisticsDayList(List<StatisticsWeekChartListViewItem> dayViewList, boolean isShowProgress);

    }


}
