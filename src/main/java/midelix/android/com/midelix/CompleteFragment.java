/*
 * Lists the user's orders in a pull-to-refresh ListView backed by one shared list. onViewCreated
 * builds the views and adapter first, then fetches page one. Pull-down resets the page and clears
 * the list before fetching page one again. Pull-up advances the page and appends that page's
 * results. Both request paths parse the JSON reply into OrderBean, append its items to systMsg and
 * tell the adapter to redraw. Only the load-more path rolls the page counter back when a request
 * fails.
 */
package midelix.android.com.midelix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import midelix.android.com.midelix.Bean.OrderBean;
import midelix.android.com.midelix.Bean.OrderDataBean;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.utils.TimeUtils;
import midelix.android.com.midelix.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CompleteFragment extends Fragment {

    private SmartRefreshLayout refresh_layout_all_order;
    private ListView all_order_listview;
    /**
     * The adapter keeps this exact list object, so it must only be cleared or appended in place;
     * assigning a new list would leave the ListView showing the old one.
     */
    List<OrderDataBean> systMsg = new ArrayList<>();
    private CommonAdapter<OrderDataBean> adapter;
    /**
     * Last page number requested; it starts at 1 because initData always loads the first page.
     */
    private int currentPage = 1;

    /**
     * Arguments are an empty Bundle, so the fragment reads nothing from them.
     */
    public static CompleteFragment newInstance() {
        CompleteFragment completeFragment = new CompleteFragment();
        Bundle args = new Bundle();
        completeFragment.setArguments(args);
        return completeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complete, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because the request callbacks use the adapter and the refresh
        // layout it creates.
        initView(view);
        initData();
    }

    private void initData() {
        // Always asks for page 1, whatever currentPage holds; reload shows that the second
        // argument carries the page number.
        ApiService.soap().orderList("1", "1", "10").enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> rawResponse) {
                JSONObject object = (JSONObject) bean;

                // A status of 0 means the server rejected the request, and its msg is shown as a
                // toast.
                if (object.getInteger("status") == 0) {
                    ToastUtils.showText(object.getString("msg") + "");
                    refresh_layout_all_order.finishRefresh();
                    refresh_layout_all_order.finishLoadMore();
                } else if (1 == object.getInteger("status")) {
                    // The JSONObject is turned back into a string and parsed again so fastjson can
                    // bind it to OrderBean.
                    OrderBean orderBean = JSON.parseObject(object.toString(), OrderBean.class);

                    if (orderBean != null) {
                        // Results are appended, not replaced; refresh clears the list beforehand
                        // so that page one is not added twice.
                        systMsg.addAll(orderBean.getData());
                    }
                    if (!systMsg.isEmpty()) {
                        Log.i("systMsg", "systMsg = " + systMsg.get(0).getMoney());
                    }
                    updateListView();
                    // Both finish calls run on success so whichever gesture started the request
                    // stops its spinner; status 0 and onError finish it as well.
                    refresh_layout_all_order.finishRefresh();
                    refresh_layout_all_order.finishLoadMore();
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showText(errorMessage + "");
                refresh_layout_all_order.finishRefresh();
                refresh_layout_all_order.finishLoadMore();
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
                Log.i("onComplete", "onComplete");

            }

        });
    }


    private void updateListView() {
        adapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        refresh_layout_all_order = view.findViewById(R.id.refresh_layout_all_order);
        all_order_listview = view.findViewById(R.id.all_order_listview);

        refresh_layout_all_order.setEnableRefresh(true);
        refresh_layout_all_order.setEnableLoadMore(true);
        refresh_layout_all_order.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page advances before the request is sent; a failed load-more steps it back.
                currentPage++;
                reload();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next pull-up request page 2.
                currentPage = 1;
                refresh();
            }
        });

        // The adapter is built over systMsg itself, so notifyDataSetChanged alone is enough to
        // redraw the list after it changes.
        adapter = new CommonAdapter<OrderDataBean>(getActivity(),
                R.layout.item_order, systMsg) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderDataBean item, int position) {
                // Description, amount and the currency sign are joined with no separator, e.g.
                // desc "Plan" and money 30 show as "Plan30元".
                viewHolder.setText(R.id.item_order_price, item.getDesc() + item.getMoney() + "元");
                viewHolder.setText(R.id.item_order_time, TimeUtils.getDateFromSecond("" + item.getCreateAt()));

                // Status 1 shows the row as finished. Every other status shows the pay prompt.
                if (1 == item.getStatus()) {
                    viewHolder.setBackgroundRes(R.id.item_order_pay_tv, 0);
                    viewHolder.setText(R.id.item_order_pay_tv, "已完成");
                    viewHolder.setTextColorRes(R.id.item_order_pay_tv, R.color.coloradadad);
                    viewHolder.setVisible(R.id.item_order_not_pay_tv, false);
                    // ListView recycles rows, so the click listener is cleared here; otherwise a
                    // row reused from an unpaid order would still open the payment screen.
                    viewHolder.setOnClickListener(R.id.item_order_not_pay_rl, null);

                } else {
                    // The prompt is made visible again for the same reason, since a recycled row
                    // may have been hidden by the finished branch.
                    viewHolder.setVisible(R.id.item_order_not_pay_tv, true);
                    viewHolder.setText(R.id.item_order_pay_tv, "去支付");
                    viewHolder.setTextColorRes(R.id.item_order_pay_tv, R.color.colorFFFFFF);
                    viewHolder.setBackgroundRes(R.id.item_order_pay_tv, R.mipmap.icon_order_pay);
                    viewHolder.setOnClickListener(R.id.item_order_not_pay_rl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), PayActivity.class);
                            // Extras are sent as strings; id is the product to order again.
                            intent.putExtra("id", item.getProductId());
                            intent.putExtra("date", item.getDesc());
                            intent.putExtra("price", String.valueOf(item.getMoney()));
                            startActivity(intent);
                        }
                    });
                }


            }
        };
        all_order_listview.setAdapter(adapter);
    }

    private void reload() {

        // Sends the page just advanced by onLoadMore, e.g. currentPage 2 becomes 3 and "3" is
        // sent.
        ApiService.soap().orderList("1", currentPage + "", "10").enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> rawResponse) {
                JSONObject object = (JSONObject) bean;

                if (object.getInteger("status") == 0) {
                    ToastUtils.showText(object.getString("msg") + "");
                    // Rolls the page back, e.g. from 3 to 2, so the next pull-up asks for page 3
                    // again instead of skipping it.
                    currentPage--;
                    refresh_layout_all_order.finishRefresh();
                    refresh_layout_all_order.finishLoadMore();
                } else if (1 == object.getInteger("status")) {
                    OrderBean orderBean = JSON.parseObject(object.toString(), OrderBean.class);

                    if (orderBean != null) {
                        systMsg.addAll(orderBean.getData());
                    }
                    if (!systMsg.isEmpty()) {
                        Log.i("systMsg", "systMsg = " + systMsg.get(0).getMoney());
                    }
                    updateListView();
                    refresh_layout_all_order.finishRefresh();
                    refresh_layout_all_order.finishLoadMore();
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showText(errorMessage + "");
                currentPage--;
                refresh_layout_all_order.finishRefresh();
                refresh_layout_all_order.finishLoadMore();
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
                Log.i("onComplete", "onComplete");

            }

        });
    }


    private void refresh() {
        // The list is emptied and redrawn first, so stale rows disappear while page one is fetched
        // again.
        systMsg.clear();
        updateListView();
        initData();
    }
}
