/*
 * Shows a paged, pull-to-refresh list of orders fetched through MyOrderPresenter, which reports
 * back through notifyMyOrder. count holds the page number. onResume and pull-to-refresh reset it
 * to 1, clear the list and request page 1, while load-more increments it and requests the next
 * page of 20. Each result is appended to myOrderBeanList, and the empty-state layout is shown only
 * when the list ends up empty. Clicking an item child opens MyOrderDetailsActivity with that order
 * passed as a serializable extra.
 */
package midelix.android.com.midelix.sec2th.fragment.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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
import midelix.android.com.midelix.network.app.bean.MyOrderBean;
import midelix.android.com.midelix.sec2th.adapter.ConsultingOrderAdapter;
import midelix.android.com.midelix.sec2th.presenter.MyOrderPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *	咨询订单的Fragment
 */
public class ConsultingOrderFragment extends BaseFragment implements MyOrderPresenter.MyOrderPresenterUI {

    private View view;
    private RecyclerView rv;
    private ConsultingOrderAdapter consultingOrderAdapter;

    private String TAG = "ConsultingOrderFragment";

    private MyOrderPresenter myOrderPresenter;

    /**
     * Holds every order loaded so far across pages. The adapter is built from this list, and the
     * code refreshes the screen by changing it in place and calling notifyDataSetChanged.
     */
    private List<MyOrderBean> myOrderBeanList = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;

    private LinearLayout noData_ll;

    /**
     * Current page number sent to the presenter. It starts at 1 and is only raised by load-more.
     */
    private int count = 1;

    public ConsultingOrderFragment() {
    }

    public static ConsultingOrderFragment newInstance() {
        ConsultingOrderFragment fragment = new ConsultingOrderFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created before the views and receives this fragment as its UI callback.
        // Both the presenter and the adapter exist before onResume issues the first request.
        myOrderPresenter = new MyOrderPresenter(getActivity(), this);
        view = inflater.inflate(R.layout.fragment_consultingorder, container, false);
        initView();
        initData();
        initListener();
        // Must come after initView, because it configures the refreshLayout that initView looks
        // up.
        refreshLoading();
        return view;
    }

    private void initListener() {
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // position indexes myOrderBeanList, the same list the adapter was built from. The
                // order is cast to Serializable to fit the Intent extra.
                startActivity(new Intent(getActivity(), MyOrderDetailsActivity.class).putExtra("MyOrder", (Serializable) myOrderBeanList.get(position)));
            }
        });
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        noData_ll = view.findViewById(R.id.noData_ll);
        consultingOrderAdapter = new ConsultingOrderAdapter(myOrderBeanList);
        rv.setAdapter(consultingOrderAdapter);
    }

    @Override
    public void notifyMyOrder(List<MyOrderBean> myOrderBean) {
        // An empty page adds nothing. For example, if page 1 gave 20 orders and page 2 gives 0,
        // the list keeps its 20 and the empty view stays hidden. size() is called without a null
        // check, so the presenter must pass a non-null list.
        if(myOrderBean.size() > 0){
            myOrderBeanList.addAll(myOrderBean);
        }
        consultingOrderAdapter.notifyDataSetChanged();

        // The empty layout reflects the whole accumulated list, not just the page that arrived.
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
        // Each return to this screen starts over from page 1 with an empty list, so orders changed
        // elsewhere are reloaded rather than appended twice.
        count = 1;
        myOrderBeanList.clear();
        consultingOrderAdapter.notifyDataSetChanged();
        myOrderPresenter.selectOrderList(String.valueOf(count), "20", "2", "1");
    }

    private void initData() {

    }

    private void refreshLoading(){
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {     // 刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Closes the header animation after 1000 ms, whether or not the request has
                // returned yet.
                refreshlayout.finishRefresh(1000);
                count = 1;
                myOrderBeanList.clear();
                consultingOrderAdapter.notifyDataSetChanged();
                myOrderPresenter.selectOrderList(String.valueOf(count), "20", "2", "1");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {   // 加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Pre-increments the page, so after a reset to 1 the first load-more requests page
                // "2". The footer closes after 1000 ms, independent of the response.
                refreshlayout.finishLoadMore(1000);
                count ++;
                myOrderPresenter.selectOrderList(String.valueOf(count), "20", "2", "1");
            }
        });
    }
}
