/*
 * Lists orders in a pull-to-refresh ListView, paging through ApiService.soap().orderList. systMsg
 * is the one list shared by the adapter and all three request paths. initData and reload append a
 * parsed page to it, and refresh clears it before calling initData, so pages build up until a
 * pull-to-refresh. onViewCreated must run initView before initData, because the callbacks use the
 * refresh layout and the adapter. Rows whose status is not 1 open PayActivity with the order's
 * details.
 */
package midelix.android.com.midelix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

public class NotPayFragment extends Fragment {

    private SmartRefreshLayout refresh_layout_all_order;
    private ListView all_order_listview;
    private CommonAdapter<OrderDataBean> adapter;
    /**
     * Handed to the adapter by reference. Code changes it in place and then calls updateListView
     * so the ListView redraws.
     */
    List<OrderDataBean> systMsg = new ArrayList<>();
    /**
     * Page number for reload. Load-more adds 1 before requesting and pull-to-refresh resets it to
     * 1, so a refresh followed by two load-mores requests pages 1, 2, then 3.
     */
    private int currentPage = 1;

    public NotPayFragment() {
        // Required empty public constructor
    }

    public static NotPayFragment newInstance(String param1, String param2) {
        NotPayFragment fragment = new NotPayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_not_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initData() {
        // Always asks for page "1", whatever currentPage holds. With status 1 the page is appended
        // rather than replacing the list, which is why refresh clears it first.
        ApiService.soap().orderList("0", "1", "10").enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject data, Response<ResponseBody> response) {
                // status 0 shows the server message as a toast. Any status other than 0 or 1
                // leaves the refresh and load-more spinners running because finish is never called.
                if (data.getInteger("status") == 0) {
                    ToastUtils.showText(data.getString("msg") + "");
                    refresh_layout_all_order.finishRefresh();
                    refresh_layout_all_order.finishLoadMore();
                }else if (1 == data.getInteger("status")){
                    // The whole response is parsed again from its JSON text into OrderBean to get
                    // the typed data list.
                    OrderBean orderBean = JSON.parseObject(data.toString(), OrderBean.class);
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
            public void onError(int status, String msg) {
                // Unlike reload's handler, a failed first page shows the error message.
                ToastUtils.showText(msg + "");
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

    /**
     * Only notifies. The adapter already holds systMsg, so what changed in that list is what gets
     * redrawn.
     */
    private void updateListView() {
        adapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        refresh_layout_all_order = view.findViewById(R.id.refresh_layout_all_order);
        all_order_listview = view.findViewById(R.id.all_order_listview);
        // Both gestures are on: onRefresh restarts at page 1 and onLoadMore fetches the next page.
        refresh_layout_all_order.setEnableRefresh(true);
        refresh_layout_all_order.setEnableLoadMore(true);
        refresh_layout_all_order.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage += 1;
                reload();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                refresh();
            }
        });
        adapter = new CommonAdapter<OrderDataBean>(getActivity(), R.layout.item_order, systMsg) {

            @Override
            protected void convert(ViewHolder holder, final OrderDataBean item, int position) {
                // Joins desc, money and 元; for example, desc "A" with money 30 shows "A30元".
                holder.setText(R.id.item_order_price, item.getDesc() + item.getMoney() + "元");
                // createAt is turned into a string and formatted by TimeUtils.getDateFromSecond.
                holder.setText(R.id.item_order_time, TimeUtils.getDateFromSecond("" + item.getCreateAt()));
                // Status 1 shows the completed label and makes the row inert. Any other status
                // shows the pay button and makes the row open PayActivity.
                if (1 == item.getStatus()) {
                    // Rows are reused, so each branch sets the background, text, color,
                    // visibility and click handler again to clear what the other branch set.
                    holder.setBackgroundRes(R.id.item_order_pay_tv, 0);
                    holder.setText(R.id.item_order_pay_tv, "已完成");
                    holder.setTextColorRes(R.id.item_order_pay_tv, R.color.coloradadad);
                    holder.setVisible(R.id.item_order_not_pay_tv, false);
                    holder.setOnClickListener(R.id.item_order_not_pay_rl, (View.OnClickListener) null);
                } else {
                    holder.setVisible(R.id.item_order_not_pay_tv, true);
                    holder.setText(R.id.item_order_pay_tv, "去支付");
                    holder.setTextColorRes(R.id.item_order_pay_tv, R.color.colorFFFFFF);
                    holder.setBackgroundRes(R.id.item_order_pay_tv, R.mipmap.icon_order_pay);
                    holder.setOnClickListener(R.id.item_order_not_pay_rl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The extras are the product id as "id", desc as "date", money and
                            // payType as strings, and orderNo.
                            Intent intent = new Intent(getActivity(), PayActivity.class);
                            intent.putExtra("id", item.getProductId());
                            intent.putExtra("date",item.getDesc());
                            intent.putExtra("price",String.valueOf(item.getMoney()));
                            intent.putExtra("type",String.valueOf(item.getPayType()));
                            intent.putExtra("orderNo",item.getOrderNo());
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        all_order_listview.setAdapter(adapter);
    }


    /**
     * Same handling as initData, but requests currentPage. A failure here ends the spinners
     * without a toast.
     */
    private void reload() {
        ApiService.soap().orderList("0", "" + currentPage, "10").enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject data, Response<ResponseBody> response) {
                if (data.getInteger("status") == 0) {
                    ToastUtils.showText(data.getString("msg") + "");
                    refresh_layout_all_order.finishRefresh();
                    refresh_layout_all_order.finishLoadMore();
                }else if (data.getInteger("status") == 1){
                    OrderBean orderBean = JSON.parseObject(data.toString(), OrderBean.class);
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
            public void onError(int status, String msg) {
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
        // Clearing and notifying first empties the list on screen at once and keeps page 1 from
        // being appended on top of the old rows.
        systMsg.clear();
        updateListView();
        initData();
    }

}
