/*
 * Builds the week-based statistics list: it splits a time range into seven-day tabs and, for a
 * selected tab, loads per-day summary rows for the current baby. initTimeListInfo reads a stored
 * range and feeds initStatisticsTimeList, which hands tab items to the view. getStatisticsListInfo
 * is then called with a tab's bounds, and convertViewList turns the reply, or its absence, into
 * list rows. The click listeners for tabs and rows come from the StatisticsListUI.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.content.Context;
import android.text.TextUtils;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.StatisticsListInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsStartEndTimeBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsListViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsTabListViewItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StatisticsListPresenter {
	private Context mActivity;
	private StatisticsListUI statisticsListUI;

	public StatisticsListUI getUI() {
		return statisticsListUI;
	}

	public StatisticsListPresenter(Context activity, StatisticsListUI statisticsListUI) {
		mActivity = activity;
		this.statisticsListUI = statisticsListUI;
	}
	
	public void initTimeListInfo() {
		// Only a cached StatisticsStartEndTimeBean under this key starts the tab list; any other
		// value, including null, leaves the view without tabs.
		Object infoObj = SpBaseManager.getInstance().get("statisticsStartEndTimeInfo");
		if (infoObj instanceof  StatisticsStartEndTimeBean) {
			StatisticsStartEndTimeBean bean = (StatisticsStartEndTimeBean) infoObj;
			initStatisticsTimeList(bean.getStartTime(), bean.getEndTime());
		}
	}
	
	public void getStatisticsListInfo(List<StatisticsTabListViewItem> tabViewItems,
			final long startTime, final long endTime, final boolean isShowProgress) {
		LogTool.d("##### getStatisticsListInfo ---- startTime: " + startTime + ", endTime: " + endTime);
		String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
		if (TextUtils.isEmpty(currentBabyId)) {
			return;
		}
		// The age type is not a parameter of this method; every request sends 1.
		int ageType = 1;
		AppApiNetwork.getInstance().getStatisticsRecordAllList(currentBabyId, startTime, endTime, ageType,
				new BaseSubscriber<BaseResponse<List<StatisticsListInfoBean>>>() {
					@Override
					public void start(Disposable d) {
						if (isShowProgress) {
							getUI().showProgressDialog(3000);
						}
					}
		
					@Override
					public void error(Throwable e) {
						if (isShowProgress) {
							getUI().dismissProgressDialog();
						}
						// A failed request still fills the list with placeholder rows for the
						// range, so the view does not stay on the rows of an earlier tab.
						getUI().notifyStatisticsList(tabViewItems, convertViewList(startTime, endTime, null));
					}
		
					@Override
					public void call(BaseResponse<List<StatisticsListInfoBean>> response) {
						if (isShowProgress) {
							getUI().dismissProgressDialog();
						}
						// A null reply or null data is treated like an empty list and produces
						// placeholder rows.
						List<StatisticsListInfoBean> dataList = null;
						if (null != response) {
							dataList = response.getData();
						}
						getUI().notifyStatisticsList(tabViewItems, convertViewList(startTime, endTime, dataList));
					}
				});
	}
	
	private List<StatisticsListViewItem> convertViewList(final long startTime, final long endTime,
			List<StatisticsListInfoBean> remoteList) {
		List<StatisticsListViewItem> result = new ArrayList<>();
		// Server rows are used as returned, one item each. Only when there are none does the
		// method fall back to placeholder beans that hold nothing but the formatted day.
		if (remoteList != null && !remoteList.isEmpty()) {
			for (StatisticsListInfoBean infoBean : remoteList) {
				result.add(new StatisticsListViewItem(infoBean, getUI().getListClickListener()));
			}
		} else {
			List<Long> dayMillisecondsList = getWeekDaysTimeList(startTime, endTime);
			if (dayMillisecondsList != null && !dayMillisecondsList.isEmpty()) {
				for (long dayMillisecond : dayMillisecondsList) {
					StatisticsListInfoBean defaultInfoBean = new StatisticsListInfoBean();
					defaultInfoBean.setTime(TimeTool.getTime(dayMillisecond, "yyyy-MM-dd"));
					result.add(new StatisticsListViewItem(defaultInfoBean, getUI().getListClickListener()));
				}
			}
		}
		return result;
	}
	
	public void initStatisticsTimeList(final long defStartTime, final long defEndTime) {
		long startTime = defStartTime;
		long endTime = defEndTime;
		// A non-positive end time means no stored range. The end becomes the current time divided
		// by 1000, and the start lies seven times 86400 earlier, a seven-day range in seconds.
		if (endTime <= 0) {
			endTime = TimeTool.getCurrentTimeMillis() / 1000L;
			startTime = endTime - (7 * 86400L);
		}
		LogTool.d("#### 统计-列表  startTime: " + startTime + ", endTime: " + endTime);
		
		// 从结束时间往前按 7 天一段切分
		List<StatisticsStartEndTimeBean> tabListBeans = new ArrayList<>();
		long tempEndTime = endTime;
		long tempStartTime = startTime;
		// Worked example: with start = E - 604800, the first tab runs from E - 518400 to E. The
		// next end is E - 604800, which equals start, so a second tab ending there is added and
		// the loop stops. The last tab can therefore begin before startTime, and tabs are ordered
		// newest first.
		while (tempEndTime >= tempStartTime) {
			long tempBeginTime = tempEndTime - (6 * 86400L);
			tabListBeans.add(new StatisticsStartEndTimeBean(tempBeginTime, tempEndTime));
			
			// Stepping back one further day keeps consecutive tabs from sharing a day.
			tempEndTime = tempBeginTime - 86400L;
		}
		
		LogTool.d("###### 统计时间分周列表：" + JsonTool.toJSONString(tabListBeans));
		
		getUI().initTimeTabList(convertTabViewList(tabListBeans));
	}
	
	private List<StatisticsTabListViewItem> convertTabViewList(List<StatisticsStartEndTimeBean> tabListBeans) {
		List<StatisticsTabListViewItem> result = new ArrayList<>();
		if (tabListBeans != null && !tabListBeans.isEmpty()) {
			for (StatisticsStartEndTimeBean startEndTimeBean : tabListBeans) {
				result.add(new StatisticsTabListViewItem(startEndTimeBean, getUI().getTabListClickListener()));
			}
		}
		return result;
	}
	
	public List<Long> getWeekDaysTimeList(final long startTime, final long endTime) {
		LogTool.d("#### 统计-列表2  startTime: " + startTime + ", endTime: " + endTime);
		List<Long> result = new ArrayList<>();
		long tempEndTime = endTime;
		
		int daySize = 0;
		// At most seven entries are produced, newest first, each 86400000 less than the last. For
		// example, endTime E and startTime E - 172800000 give E, E - 86400000 and E - 172800000.
		while (tempEndTime >= startTime && daySize <= 6) {
			result.add(tempEndTime);
			tempEndTime -= 86400000L;
			daySize++;
		}
		LogTool.d("###### 统计时间分周列表2：" + JsonTool.toJSONString(result));
		return result;
	}

	/**
	 * Only the context reference is cleared; the UI reference and any request already sent remain.
	 */
	public void onDestroy() {
		mActivity = null;
	}

	public interface StatisticsListUI extends BaseUI {
		void initTimeTabList(List<StatisticsTabListViewItem> tabViewItems);
		
		void notifyStatisticsList(List<StatisticsTabListViewItem> tabViewItems,
				List<StatisticsListViewItem> listViewItems);
		
		StatisticsTabListViewItem.OnItemClickListener getTabListClickListener();
		
		StatisticsListViewItem.OnItemClickListener getListClickListener();
		
		void resetPageDataView();
	}
}
