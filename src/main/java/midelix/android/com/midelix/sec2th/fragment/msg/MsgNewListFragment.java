/*
 * Shows one type of message as a paged, pull-to-refresh list. After the view is built, a delayed
 * first load asks MsgNewListPresenter for page 1 and marks messages of this type read. The
 * presenter answers through notifyMsgList, which replaces or appends rows and advances the shared
 * page counter. Pull-down, pull-up and each re-entry of the page go through the same presenter
 * call with that counter. After each answer the empty panel follows the list's item count.
 */
package midelix.android.com.midelix.sec2th.fragment.msg;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.network.app.bean.MsgInfoBean;
import midelix.android.com.midelix.sec2th.fragment.statistics.OnStatisticsTabSwitchCallback;
import midelix.android.com.midelix.sec2th.presenter.MsgNewListPresenter;
import midelix.android.com.midelix.sec2th.viewhandler.MsgListViewItem;
import midelix.android.com.midelix.utils.UIHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：初始化新消息内容列表Fragment
 */
public class MsgNewListFragment
  extends BaseFragment
  implements OnStatisticsTabSwitchCallback, MsgNewListPresenter.MsgNewsListUI
{
  private MsgNewListPresenter mPresenter;
  private SmartRefreshLayout srl_msg_refresh_view;
  private ISignRecyclerView rlv_msg_list;
  private View ll_empty_panel;
  /**
   * Next page to request. It is reset to 1 before a fresh load and raised by one after every
   * non-empty page, so once page 1 arrives it holds 2 and a pull-up asks for page 2.
   */
  private int PAGE_NO = 1;
  private String msgType;

  public static MsgNewListFragment newInstance(String msgType)
  {
    return new MsgNewListFragment(msgType);
  }

  /**
   * The type is stored in the arguments as well as the field because onCreateView reads it back
   * from there, so a fragment re-created through the no-argument constructor keeps its type.
   */
  public MsgNewListFragment(String msgType)
  {
    this.msgType = msgType;
    Bundle args = new Bundle();
    args.putString("msgType", msgType);
    setArguments(args);
  }

  public MsgNewListFragment()
  {
  }

  /**
   * Set only when the delayed first load runs, so onPageEnter does not reload before that load has
   * happened.
   */
  private boolean mIsDataInit = false;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.mPresenter = new MsgNewListPresenter((Activity) mContext, this);
    this.msgType = getArguments().getString("msgType");
    return inflater.inflate(R.layout.msg_new_list_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
    initData();
  }

  private void initView(View view) {
    srl_msg_refresh_view = (SmartRefreshLayout)view.findViewById(R.id.srl_msg_refresh_view);
    srl_msg_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
    {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // The indicator ends after at most 5000 ms even if no answer comes; notifyMsgList ends it
        // at once when one does. The counter is not reset here, so this asks for the page after
        // the last non-empty one.
        refreshLayout.finishLoadMore(5000);
        mPresenter.getMsgList(msgType, PAGE_NO);
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(5000);
        // Reset before the request so notifyMsgList sees page 1 and replaces the rows instead of
        // appending them.
        PAGE_NO = 1;
        mPresenter.getMsgList(msgType, PAGE_NO);
      }
    });


    rlv_msg_list = (ISignRecyclerView)view.findViewById(R.id.rlv_msg_list);
    rlv_msg_list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
    ll_empty_panel = view.findViewById(R.id.ll_empty_panel);
  }

  private void initData()
  {
    // The first load is posted with a 50 ms delay rather than run directly, and only then allows
    // onPageEnter reloads.
    UIHandler.getInstance().postDelayed(() -> {
      mIsDataInit = true;
      PAGE_NO = 1;
      mPresenter.getMsgList(msgType, PAGE_NO);
      mPresenter.readMsgInfo(msgType);
    }, 50);
  }

  @Override
  public void onPageOuter() {
    LogTool.d("###### MsgNewListFragment ------------- onPageOuter()");
  }

  @Override
  public void onPageEnter() {
    super.onPageEnter();
    LogTool.d("###### MsgNewListFragment ------------- onPageEnter()");
    if (mIsDataInit) {
      PAGE_NO = 1;
      mPresenter.getMsgList(msgType, PAGE_NO);
      mPresenter.readMsgInfo(msgType);
    }
  }

  @Override
  public void notifyMsgList(List<MsgInfoBean> list)
  {
    srl_msg_refresh_view.finishRefresh();
    srl_msg_refresh_view.finishLoadMore();
    // An empty or null first page empties the list and shows the empty panel; an empty later
    // page leaves the list and the page counter unchanged.
    if(list == null || list.isEmpty()){
      if(PAGE_NO <= 1) {
        rlv_msg_list.setData(convertList(list));
        handlerFinish();
      }
      return;
    }

    // Page 1 replaces the rows; later pages append, e.g. with PAGE_NO at 3, ten items are added
    // after the existing rows and the counter becomes 4.
    if(PAGE_NO <= 1) {
      rlv_msg_list.setData(convertList(list));
    }else{
      rlv_msg_list.addMoreData(convertList(list));
    }

    PAGE_NO++;
    handlerFinish();
  }

  /**
   * Wraps each bean with this fragment's type; null or empty input yields a new empty list, so
   * setData never receives null.
   */
  private List<MsgListViewItem> convertList(List<MsgInfoBean> list){
    List<MsgListViewItem> list1 = new ArrayList<>();
    if(list == null || list.isEmpty()){
      return list1;
    }

    for(MsgInfoBean bean:list){
      list1.add(new MsgListViewItem(msgType, bean));
    }
    return list1;
  }

  private void handlerFinish(){
    // The empty panel shows exactly when the list reports zero items, whatever the last response
    // held.
    int size = rlv_msg_list.getItemCount();
    ll_empty_panel.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
  }
}
