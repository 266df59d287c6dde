/*
 * Builds the per-day statistics screen: a strip of day items covering today and the 365 days
 * before it, and, for a chosen day, summary rows and the record timeline for the current baby.
 * initStatisticsDayList builds the strip locally without a network call. getRecordStatisticsInfo
 * fetches one day's figures and passes them to initStatisticsDetailList, which turns them into
 * labelled rows. The view supplies the item width and click listener through StatisticsDayUI, and
 * onDestroy drops the activity reference.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.text.TextUtils;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsDayInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsDayListViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsDetailViewItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDayPresenter {
	private Activity mActivity;
	private StatisticsDayUI statisticsDayUI;

	public StatisticsDayUI getUI() {
		return statisticsDayUI;
	}

	public StatisticsDayPresenter(Activity activity, StatisticsDayUI statisticsDayUI) {
		mActivity = activity;
		this.statisticsDayUI = statisticsDayUI;
	}

	/**
	 * 分时的横向日期列表
	 */
	public void initStatisticsDayList(boolean isShowProgress) {
		// The strip is built synchronously on the caller's thread; isShowProgress is only relayed
		// to the view.
		List<Long> timestampList = getTimestampList();
		getUI().notifyStatisticsDayList(convertDayViewList(timestampList), isShowProgress);
	}
	
	public void getRecordStatisticsInfo(long dayTimestamp, boolean isShowProgress) {
		// Without a selected baby no request is made and the view gets no update.
		String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
		if (TextUtils.isEmpty(currentBabyId)) {
			return;
		}
		AppApiNetwork.getInstance().getRecordStatisticsInfo(currentBabyId, dayTimestamp,
				new BaseSubscriber<BaseResponse<StatisticsDayInfoBean>>() {
					@Override
					public void start(Disposable d) {
						// Each show and dismiss in this callback is guarded by the same flag, so a
						// quiet refresh touches no dialog.
						if (isShowProgress) {
							getUI().showProgressDialog(3000);
						}
					}
		
					@Override
					public void error(Throwable e) {
						if (isShowProgress) {
							getUI().dismissProgressDialog();
						}
					}
		
					@Override
					public void call(BaseResponse<StatisticsDayInfoBean> response) {
						if (isShowProgress) {
							getUI().dismissProgressDialog();
						}
						// A null reply stops here, but a reply with null data still reaches
						// initStatisticsDetailList, which then sends both lists out empty.
						if (response == null) {
							return;
						}
						StatisticsDayInfoBean data = response.getData();
						initStatisticsDetailList(data);
					}
				});
	}
	
	/**
	 * Rows are added only for figures above zero, in a fixed order: sleep, breastfeeding, bottle,
	 * feed count, solid food count. For example, a day with bottle 120 and two feeds yields two
	 * rows, 120ml and 2. When infoBean is null both lists go out empty, so the view is cleared
	 * instead of still showing the previous day.
	 */
	public void initStatisticsDetailList(StatisticsDayInfoBean infoBean) {
		List<StatisticsDetailViewItem> detailViewItems = new ArrayList<>();
		List<OperateRecordInfoBean> recordInfoBeans = new ArrayList<>();
		if (null != infoBean) {
			if (infoBean.getSleepTime() > 0) {
				String totalSleepTime = TimeTool.getHourMinuteSeconds(infoBean.getSleepTime(), false);
				detailViewItems.add(new StatisticsDetailViewItem("睡眠统计", totalSleepTime));
			}
			if (infoBean.getNurse() > 0) {
				String totalNursingTime = TimeTool.getHourMinuteSeconds(infoBean.getNurse(), false);
				detailViewItems.add(new StatisticsDetailViewItem("亲喂统计", totalNursingTime));
			}
			if (infoBean.getBottle() > 0) {
				detailViewItems.add(new StatisticsDetailViewItem("瓶喂统计", infoBean.getBottle() + "ml"));
			}
			if (infoBean.getNumberOfNursing() > 0) {
				detailViewItems.add(new StatisticsDetailViewItem("喂奶次数", String.valueOf(infoBean.getNumberOfNursing())));
			}
			if (infoBean.getDietaryCount() > 0) {
				detailViewItems.add(new StatisticsDetailViewItem("辅食次数", String.valueOf(infoBean.getDietaryCount())));
			}
			
			// The record list is taken from the bean as it is, replacing the empty default.
			recordInfoBeans = infoBean.getTimeTableRecordList();
		}
		getUI().notifyStatisticsDetailList(detailViewItems);
		getUI().notifyStatisticsRecordList(recordInfoBeans);
	}

	private List<Long> getTimestampList() {
		// Formatting now as a date and appending 00:00:00 before parsing it back gives the start
		// of today, so every entry falls on a midnight.
		long currentDayStamp = TimeTool
				.dateToStampLong(TimeTool.getTime(TimeTool.getCurrentTimeMillis(), "yyyy-MM-dd") + " 00:00:00");
		List<Long> result = new ArrayList<>();
		// i runs from 0 to 365 inclusive, giving 366 entries, newest first; each step subtracts
		// 86400000, one day in milliseconds.
		for (int i = 0; i <= 365; i++) {
			result.add(currentDayStamp - (86400000L * i));
		}
		return result;
	}

	private List<StatisticsDayListViewItem> convertDayViewList(List<Long> dayTimestampList) {
		List<StatisticsDayListViewItem> result = new ArrayList<>();
		if (dayTimestampList != null && !dayTimestampList.isEmpty()) {
			int itemWidth = getUI().getDayItemWidth();
			for (long dayTimestamp : dayTimestampList) {
				result.add(new StatisticsDayListViewItem(dayTimestamp, itemWidth, getUI().getOnDayListItemClickListener()));
			}
		}
		return result;
	}

	public void onDestroy() {
		mActivity = null;
	}

	public interface StatisticsDayUI extends BaseUI {
		void notifyStatisticsDayList(List<StatisticsDayListViewItem> dayViewItems, boolean isShowProgress);
		
		void notifyStatisticsRecordList(List<OperateRecordInfoBean> infoBeans);
		
		void notifyStatisticsDetailList(List<StatisticsDetailViewItem> detailViewItems);
		
		int getDayItemWidth();
		
		StatisticsDayListViewItem.OnItemClickListener getOnDayListItemClickListener();
	}
}
