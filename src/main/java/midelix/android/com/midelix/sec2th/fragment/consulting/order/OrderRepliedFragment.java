/*
 * Lists the consultation orders the presenter returns for type "3" and opens
 * BabyOrderDetailsActivity for a tapped row. One list is shared by reference with the adapter.
 * Resume and pull-to-refresh clear that list and fetch again. notifyOrder appends the result and
 * toggles an empty placeholder. There is no filtering, so row positions index the fetched list
 * directly.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import midelix.android.com.midelix.network.app.bean.BabyInformationBean;
import midelix.android.com.midelix.sec2th.adapter.OrderAdapter;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.BabyOrderDetailsActivity;
import midelix.android.com.midelix.sec2th.presenter.OrderPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @package midelix.android.com.midelix.sec2th.fragment.consulting.order
 * <p>
 * 已回复 fragment
 */
public class OrderRepliedFragment extends BaseFragment implements OrderPresenter.OrderUI {

    private String TAG = "OrderRepliedFragment";
    private OrderPresenter orderPresenter;
    private View view;
    private RecyclerView rv;
    private SmartRefreshLayout refreshLayout;
    /**
     * Shared with the adapter. It must be cleared before each fetch, because notifyOrder only
     * appends.
     */
    private List<BabyInformationBean> babyInformationList = new ArrayList<>();
    private OrderAdapter adapter;
    private LinearLayout ll;

    public static OrderRepliedFragment newInstance() {
        return new OrderRepliedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        // initView must run before initData. initData attaches the adapter to rv and calls
        // refreshLoading, which uses refreshLayout.
        orderPresenter = new OrderPresenter(getActivity(), this);
        view = inflater.inflate(R.layout.fragment_orderreplied, container, false);
        initView();
        initData();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and notifying before the request removes the old rows at once and keeps
        // repeated resumes from duplicating them.
        babyInformationList.clear();
        adapter.notifyDataSetChanged();
        orderPresenter.selectConsultOrder("3");
        Log.e(TAG, "onResume: ");
    }

    private void initListener() {
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.receivingOrders_tv) {
                    Log.e(TAG, "receivingOrders_tv: ");
                    // The position indexes babyInformationList because the adapter shows that same
                    // list. The cast requires the bean to be Serializable so it can travel in the
                    // Intent, alongside type "1".
                    startActivity(new Intent(getActivity(), BabyOrderDetailsActivity.class)
                            .putExtra("babyInformation", (Serializable) babyInformationList.get(position)).putExtra("type", "1"));
                }
            }
        });
    }

    private void refreshLoading() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The header closes after one second, independent of the request. The list is
                // emptied first for the same reason as in onResume.
                refreshlayout.finishRefresh(1000);
                babyInformationList.clear();
                adapter.notifyDataSetChanged();
                orderPresenter.selectConsultOrder("3");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load more only closes the footer. Nothing further is fetched.
                refreshlayout.finishLoadMore(1000);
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
        adapter = new OrderAdapter(babyInformationList, "3");
        rv.setAdapter(adapter);
        refreshLoading();
    }

    @Override
    public void notifyOrder(List<BabyInformationBean> babyInformationBeans) {
        // babyInformationBeans must be non-null, because toString is called on it before it is
        // appended.
        Log.e(TAG, "notifyOrder2: " + babyInformationBeans.toString());
        babyInformationList.addAll(babyInformationBeans);
        adapter.notifyDataSetChanged();
        // The placeholder shows only when the list is still empty after the append.
        if (babyInformationList.size() == 0) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyError(String errorMsg) {

    }

    @Override
    public void notifyUpdateOrderConsultType(String message) {

    }
}
