/*
 * Shows statistics as two lists: a horizontal row of time-range tabs and a vertical list of
 * records for the selected range. initData asks StatisticsListPresenter for the ranges. The
 * presenter returns them through initTimeTabList, which selects the first range and requests its
 * records, and it delivers both lists through notifyStatisticsList. The current tab list, selected
 * position and selected range are shared by tab clicks, page entry, un-hiding and the event
 * handler, which reset or reload them. Tapping a record stores it in SpBaseManager and opens a
 * preview screen chosen by its type.
 */
package midelix.android.com.midelix.sec2th.fragment.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsStartEndTimeBean;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.activity.preview.MenuGetupPreviewActivity;
import midelix.android.com.midelix.sec2th.activity.preview.MenuOperatePreviewActivity;
import midelix.android.com.midelix.sec2th.activity.preview.MenuSleepPreviewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabStatisticsFragment;
import midelix.android.com.midelix.sec2th.presenter.StatisticsListPresenter;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsListViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsTabListViewItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsListFragment extends BaseFragment implements OnStatisticsTabSwitchCallback
  , StatisticsListPresenter.StatisticsListUI
{

  private StatisticsListPresenter mPresenter;
  private ISignRecyclerView rlv_tab_list, rlv_statistics_list;
  private SmartRefreshLayout srl_refresh_view;
  private List<StatisticsTabListViewItem> mTabList;
  private StatisticsStartEndTimeBean mStartEndTimeBean;
  /**
   * Index of the selected tab; it stays 0 after a reset or a new tab list until a tab is clicked.
   */
  private int mCurrentCheckPosition = 0;

  public static StatisticsListFragment newInstance() {
    return new StatisticsListFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.mPresenter = new StatisticsListPresenter(mContext, this);
    return inflater.inflate(R.layout.fragment_statistics_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
    initData();
  }

  /**
   * 初始化View
   */
  private void initView(View contentView)
  {
    srl_refresh_view = contentView.findViewById(R.id.srl_refresh_view);
    rlv_tab_list = contentView.findViewById(R.id.rlv_tab_list);
    rlv_statistics_list = contentView.findViewById(R.id.rlv_statistics_list);
    rlv_tab_list.setLayoutManager(new StableLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, true));
    rlv_statistics_list.setLayoutManager(new StableLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

    srl_refresh_view.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // Ends the pull-down indicator after at most 5000 ms; this covers a range list that comes
        // back empty, where no notifyStatisticsList call follows to end it sooner.
        srl_refresh_view.finishRefresh(5000);
        initData();
      }
    });
  }

  private void initData()
  {
    // Reloads the ranges from the start; the records are requested only after initTimeTabList
    // receives them.
    mPresenter.initTimeListInfo();
  }

  @Override
  public void resetPageDataView() {
    // Clearing the range makes onPageEnter and onHiddenChanged send no request until new ranges
    // arrive, because refreshStatisticsListInfo returns on a null range.
    mCurrentCheckPosition = 0;
    mStartEndTimeBean = null;
    rlv_tab_list.setData(new ArrayList<>());
    rlv_statistics_list.setData(new ArrayList<>());
  }

  @Override
  public void initTimeTabList(List<StatisticsTabListViewItem> mTabList) {
    // The list is kept even when null or empty; the method then returns without a request, leaving
    // the selection and both lists as they were.
    this.mTabList = mTabList;
    if(mTabList == null || mTabList.isEmpty()){
      return;
    }

    // A new tab list always selects its first range.
    mCurrentCheckPosition = 0;
    mStartEndTimeBean = mTabList.get(0).getStartEndTimeBean();
    // The whole tab list goes along with the range so the presenter can return it with the records
    // in notifyStatisticsList.
    refreshStatisticsListInfo(mStartEndTimeBean, mTabList, true);
  }

  @Override
  public void notifyStatisticsList(List<StatisticsTabListViewItem> tabList, List<StatisticsListViewItem> list)
  {
    LogTool.d("##### notifyStatisticsList: " + JsonTool.toJSONString(list));
    srl_refresh_view.finishRefresh();
    rlv_tab_list.setData(tabList);
    rlv_statistics_list.setData(list);
  }

  @Override
  public StatisticsTabListViewItem.OnItemClickListener getTabListClickListener() {
    return new StatisticsTabListViewItem.OnItemClickListener() {
      @Override
      public void onItemClick(int position, StatisticsStartEndTimeBean bean) {
        // Position and range are updated before the redraw and the request, so the redrawn tabs
        // and the new records both use the clicked tab.
        mCurrentCheckPosition = position;
        mStartEndTimeBean = bean;
        rlv_tab_list.notifyDataSetChanged();
        refreshStatisticsListInfo(bean, mTabList, true);
      }

      @Override
      public int getSelectedPosition() {
        // Reads the field on each call, so it reflects the latest click or reset.
        return mCurrentCheckPosition;
      }
    };
  }

  @Override
  public StatisticsListViewItem.OnItemClickListener getListClickListener() {
    return new StatisticsListViewItem.OnItemClickListener() {
      @Override
      public void onItemClick(int position, OperateRecordInfoBean bean) {
        if(bean == null){
          return;
        }

        // Each record is stored under its own key before its preview screen starts; GET_UP, SLEEP
        // and the group MILK, FOOD and NIGHT each use a different key and screen, and any other
        // type does nothing.
        OperateTypeEnum type = OperateTypeEnum.getType(bean.getType());
        switch (type) {
          case GET_UP:
            SpBaseManager.getInstance().put("editUpRecordInfo", bean);
            startActivity(new Intent(getActivity(), MenuGetupPreviewActivity.class));
            break;
          case SLEEP:
            SpBaseManager.getInstance().put("sleepRecordDetailInfo", bean);
            startActivity(new Intent(getActivity(), MenuSleepPreviewActivity.class));
            break;
          case MILK:
          case FOOD:
          case NIGHT:
            SpBaseManager.getInstance().put("operateRecordDetailInfo", bean);
            startActivity(new Intent(getActivity(), MenuOperatePreviewActivity.class));
            break;
          default:
            break;
        }
      }

      @Override
      public int getSelectedPosition() {
        // Record rows have no selection, so this always reports 0.
        return 0;
      }
    };
  }

  @Override
  public void onPageEnter()
  {
    LogTool.d("##### StatisticsListFragment ------ onPageEnter()");
    // Re-requests the current range with a progress dialog; nothing is sent if no range has been
    // chosen yet.
    refreshStatisticsListInfo(mStartEndTimeBean, mTabList, true);
  }

  private void refreshStatisticsListInfo(StatisticsStartEndTimeBean bean, List<StatisticsTabListViewItem> list, boolean isShowProgress)
  {
    LogTool.d("##### StatisticsListFragment ------ refreshStatisticsListInfo: " + JsonTool.toJSONString(bean));
    if(bean == null){
      return;
    }

    // The long literal makes each product long, so a value such as 1700000000 becomes
    // 1700000000000 instead of overflowing int.
    mPresenter.getStatisticsListInfo(list, bean.getStartTime() * 1000L, bean.getEndTime() * 1000L, isShowProgress);
  }

  @Override
  public void onPageOuter()
  {
    LogTool.d("##### StatisticsListFragment ------ onPageOuter()");
  }

  /**
   * 仅当主页处于统计页且统计页处于列表标签时才显示进度框
   */
  @Override
  public void showProgressDialog(String text, boolean cancel, int delayTime) {
    if(MainNewActivity.mCurrentPageIndex == 1 &&
      TabStatisticsFragment.mCurrentPageIndex == 2){
      super.showProgressDialog(text, cancel, delayTime);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if(!hidden){
      // Same reload as page entry, but without a progress dialog.
      refreshStatisticsListInfo(mStartEndTimeBean, mTabList, false);
    }
  }

  @Override
  protected boolean isRegisterEventBus() {
    return true;
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(final EventBusCenter event)
  {
    if(event == null){
      return;
    }

    // Code 10000004 clears the page and 10000002 reloads the ranges; any other code is ignored.
    switch (event.getEvenCode()) {
      case 10000004:
        resetPageDataView();
        break;
      case 10000002:
        initData();
        break;
    }
  }
}
