/*
 * Shows the consulting orders in state "2" in a pull-to-refresh list, and lets the user open a
 * reply screen or submit a reply for a row. OrderPresenter does the fetching and answers through
 * notifyOrder, notifyUpdateOrderConsultType and notifyError. The fragment owns
 * babyInformationList, which OrderAdapter renders directly, so every reload first clears the list
 * and then lets notifyOrder append to it. onCreateView builds the presenter before initView,
 * initData and initListener run, because the refresh and click handlers call it.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.BabyInformationBean;
import midelix.android.com.midelix.sec2th.adapter.OrderAdapter;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.ConsultationReplyActivity;
import midelix.android.com.midelix.sec2th.presenter.OrderPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已接单
 */

public class OrdersReceivedFragment extends BaseFragment implements OrderPresenter.OrderUI {
    private String TAG = "OrdersReceivedFragment";
    private View view;
    private RecyclerView rv;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout ll;
    private OrderPresenter orderPresenter;
    private OrderAdapter adapter;
    /**
     * OrderAdapter is given this same list in initData, so each change here followed by
     * notifyDataSetChanged is what the list shows, and click positions index straight into it.
     */
    private List<BabyInformationBean> babyInformationList = new ArrayList<>();

    public static OrdersReceivedFragment newInstance() {
        OrdersReceivedFragment orders = new OrdersReceivedFragment();
        return orders;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e(TAG, "onCreateView: ");
        orderPresenter = new OrderPresenter(getActivity(), this);
        view = inflater.inflate(R.layout.fragment_orderreceived, container, false);
        initView();
        initData();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, including the first one after onCreateView. The
        // list is emptied before the request because notifyOrder uses addAll, which would
        // otherwise duplicate every row.
        babyInformationList.clear();
        adapter.notifyDataSetChanged();
        orderPresenter.selectConsultOrder("2");//已接单
        Log.e(TAG, "onResume: ");
    }

    private void refreshLoading() {
        //创建HeaderView
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        //创建被添加FooterView
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //结束刷新
                refreshlayout.finishRefresh(1000);
                // Cleared before the new request for the same reason as in onResume. The header is
                // closed on a one-second delay, not when the data arrives.
                babyInformationList.clear();
                adapter.notifyDataSetChanged();
                orderPresenter.selectConsultOrder("2");//已接单
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more only closes the footer after a second and requests nothing. The list
                // keeps whatever the last selectConsultOrder returned.
                refreshlayout.finishLoadMore(1000);
            }
        });
    }

    private void initListener() {
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.consultationReply_tv://咨询回复
                        Log.e(TAG, "consultationReply_tv: ");
                        // The row bean travels as a Serializable extra, so the cast fails at
                        // runtime unless BabyInformationBean implements Serializable.
                        startActivity(new Intent(getActivity(), ConsultationReplyActivity.class).putExtra("BabyInformation", (Serializable) babyInformationList.get(position)));
                        break;
                    case R.id.submitReply_tv://提交回复
                        Log.e(TAG, "submitReply_tv: ");
                        // Submits by order number only; the list is reloaded later, once the
                        // presenter answers in notifyUpdateOrderConsultType.
                        orderPresenter.updateSubmit(babyInformationList.get(position).getOrderNo());
                        break;
                }
            }
        });
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        ll = view.findViewById(R.id.ll);

    }

    private void initData() {
        // The "2" here is the same state used by every selectConsultOrder call in this class.
        adapter = new OrderAdapter(babyInformationList, "2");
        rv.setAdapter(adapter);
        refreshLoading();
    }

    @Override
    public void notifyOrder(List<BabyInformationBean> babyInformationBeans) {
        // Appends rather than replaces, so it relies on each caller clearing the list first. The
        // empty view ll shows only when the list is still empty after the append, for example when
        // an empty response follows a clear.
        babyInformationList.addAll(babyInformationBeans);
        adapter.notifyDataSetChanged();
        if (babyInformationList.size() == 0) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyUpdateOrderConsultType(String code) {
        Log.e(TAG, "notifyUpdateOrderConsultType: ");
        // Only the exact code "成功" triggers the toast and the clear-and-reload; any other code
        // leaves the list as it is.
        if (code.equals("成功")) {
            ToastTool.showSmallAlert("提交成功");
            babyInformationList.clear();
            adapter.notifyDataSetChanged();
            orderPresenter.selectConsultOrder("2");//已接单
        }
    }

    @Override
    public void notifyError(String error) {

    }

}
