/*
 * Shows a paged, pull-to-refresh list of orders that can be filtered by three text tabs. Each tab
 * sets status to "", "1" or "0", restyles itself as selected (18sp bold black) and the others as
 * plain (16sp normal grey), and shows only its own indicator view. Each tab also clears the list
 * and requests page 1 with the new status. status is kept in a field, so onResume, pull-to-refresh
 * and load-more all reuse the last chosen filter. Results come back through notifyMyOrder and are
 * appended. Clicking a row's receivingOrders_tv child opens PayActivity with that order's number,
 * days and money.
 */
package midelix.android.com.midelix.sec2th.fragment.mine.order;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.network.app.bean.MyOrderBean;
import midelix.android.com.midelix.sec2th.adapter.MemberOrderAdapter;
import midelix.android.com.midelix.sec2th.fragment.mine.PayActivity;
import midelix.android.com.midelix.sec2th.presenter.MyOrderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 *	会员订单的Fragment
 */
public class MemberOrderFragment extends BaseFragment implements MyOrderPresenter.MyOrderPresenterUI, View.OnClickListener {

    private String TAG = "MemberOrderFragment";

    private RecyclerView rv;

    private MemberOrderAdapter memberOrderAdapter;

    private MyOrderPresenter myOrderPresenter;

    /**
     * All orders loaded so far for the current status filter. Every filter change, refresh or
     * resume clears it before requesting page 1.
     */
    private List<MyOrderBean> myOrderBeanList = new ArrayList<>();

    private TextView order_tv1, order_tv2, order_tv3, result_tv;

    /**
     * view1 to view3 are the indicators under the three filter tabs; exactly one is made visible
     * by onClick. view is the inflated root.
     */
    private View view1, view2, view3, view;

    private SmartRefreshLayout refreshLayout;

    private LinearLayout noData_ll;

    /**
     * Page number for the next request. It is reset to 1 on every reload and raised only by
     * load-more.
     */
    private int count = 1;

    /**
     * Filter sent as the fourth argument of selectOrderList. It starts as "" to match the first
     * tab and is changed only in onClick.
     */
    private String status = "";

    public MemberOrderFragment() {
    }

    public static MemberOrderFragment newInstance() {
        MemberOrderFragment fragment = new MemberOrderFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myOrderPresenter = new MyOrderPresenter(getActivity(), this);
        view = inflater.inflate(R.layout.fragment_memberorder, container, false);
        initView();
        initData();
        initListener();
        refreshLoading();
        return view;
    }

    private void initListener() {
        // Each filter tab uses the same onClick, which tells them apart by view id.
        order_tv1.setOnClickListener(this::onClick);
        order_tv2.setOnClickListener(this::onClick);
        order_tv3.setOnClickListener(this::onClick);
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        order_tv1 = view.findViewById(R.id.order_tv1);
        order_tv2 = view.findViewById(R.id.order_tv2);
        order_tv3 = view.findViewById(R.id.order_tv3);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);
        result_tv = view.findViewById(R.id.result_tv);
        noData_ll = view.findViewById(R.id.noData_ll);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        memberOrderAdapter = new MemberOrderAdapter(myOrderBeanList);
        rv.setAdapter(memberOrderAdapter);
        // The lambda parameter view1 is the clicked child view, not the indicator field of the
        // same name.
        memberOrderAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if(view1.getId() == R.id.receivingOrders_tv){
                // The local count is the list size, not the page field, which this handler never
                // changes.
                int count  = myOrderBeanList.size();
                MyOrderBean bean = null;
                // An out-of-range position leaves bean null, and then nothing is opened.
                if(position < 0 || position >= count){
                    bean = null;
                }else {
                    bean = myOrderBeanList.get(position);
                }
                if(bean != null){
                    Intent intent = new Intent(mContext, PayActivity.class);
                    intent.putExtra("orderNo", bean.getOrderNo());
                    // Days and money are turned into strings with String.valueOf, so PayActivity
                    // gets every extra as a String. orderType is always "1" here.
                    intent.putExtra("date", String.valueOf(bean.getDays()));
                    intent.putExtra("price", String.valueOf(bean.getMoney()));
                    intent.putExtra("orderType", "1");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void notifyMyOrder(List<MyOrderBean> myOrderBean) {
        // An empty page leaves the accumulated list as it was; the empty layout then depends only
        // on whether anything was loaded earlier.
        if(myOrderBean.size() > 0){
            myOrderBeanList.addAll(myOrderBean);
        }
        memberOrderAdapter.notifyDataSetChanged();

        if(myOrderBeanList.size() > 0){
            noData_ll.setVisibility(View.GONE);
        }else {
            noData_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifySaveOperateError(String errorMsg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: " );
        // status is kept, so coming back to this screen reloads page 1 of the filter last chosen,
        // not the first tab.
        count = 1;
        myOrderBeanList.clear();
        memberOrderAdapter.notifyDataSetChanged();
        myOrderPresenter.selectOrderList(String.valueOf(count), "20", "1", status);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_tv1:
                // The request goes out only after status and count are set, so it fetches page 1
                // of the new filter. The cases for order_tv2 and order_tv3 follow the same order.
                status = "";
                count = 1;
                myOrderBeanList.clear();
                memberOrderAdapter.notifyDataSetChanged();
                // The selected tab gets 18sp bold black and the other two get 16sp normal grey.
                // The order_tv2 and order_tv3 cases swap these styles in the same way.
                order_tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                order_tv1.setTextColor(getResources().getColor(R.color.black));
                order_tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                order_tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                order_tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                order_tv2.setTextColor(getResources().getColor(R.color.color_666666));
                order_tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                order_tv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                order_tv3.setTextColor(getResources().getColor(R.color.color_666666));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                myOrderPresenter.selectOrderList(String.valueOf(count), "20", "1", status);
                break;
            case R.id.order_tv2:
                myOrderBeanList.clear();
                memberOrderAdapter.notifyDataSetChanged();
                status = "1";
                count = 1;
                order_tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                order_tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                order_tv1.setTextColor(getResources().getColor(R.color.color_666666));
                order_tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                order_tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                order_tv2.setTextColor(getResources().getColor(R.color.black));
                order_tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                order_tv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                order_tv3.setTextColor(getResources().getColor(R.color.color_666666));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                myOrderPresenter.selectOrderList(String.valueOf(count), "20", "1", status);
                break;
            case R.id.order_tv3:
                myOrderBeanList.clear();
                memberOrderAdapter.notifyDataSetChanged();
                status = "0";
                count = 1;
                order_tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                order_tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                order_tv1.setTextColor(getResources().getColor(R.color.color_666666));
                order_tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                order_tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                order_tv2.setTextColor(getResources().getColor(R.color.color_666666));
                order_tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                order_tv3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                order_tv3.setTextColor(getResources().getColor(R.color.black));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);
                myOrderPresenter.selectOrderList(String.valueOf(count), "20", "1", status);
                break;
            default:
                break;
        }
    }

    private void initData() {

    }

    private void refreshLoading(){
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshlayout.finishRefresh(1000);
            Log.e(TAG, "onRefresh: " );
            myOrderBeanList.clear();
            memberOrderAdapter.notifyDataSetChanged();
            count = 1;
            // Sends the literal 1, which equals count after the reset above, with the current
            // status filter.
            myOrderPresenter.selectOrderList(String.valueOf(1), "20", "1", status);
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The footer closes after 1000 ms regardless of the response.
            refreshlayout.finishLoadMore(1000);
            Log.e(TAG, "onLoadMore: " );
            // Pre-increment updates the field before the request, so after a reset to 1 this asks
            // for page "2" and the next load-more asks for "3".
            myOrderPresenter.selectOrderList(String.valueOf(++count), "20", "1", status);
        });
    }
}
