/*
 * Shows a paged list of orders fetched with ApiService.soap().orderList, ten rows per page.
 * systMsg is the one list the adapter draws from; both request paths append the server's rows to
 * it and then notify the adapter. Pull to refresh resets the page to 1, clears the list and asks
 * for page one again. Load more advances currentPage and asks for that page. Tapping an unpaid row
 * opens PayActivity with that order's details.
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
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class AllOrderFragment extends Fragment {
    private CommonAdapter<OrderDataBean> adapter;
    private SmartRefreshLayout refresh_layout_all_order;
    private ListView all_order_listview;
    /**
     * The adapter is built over this same list object, so rows must be changed by mutating it in
     * place and calling updateListView; assigning a new list would leave the adapter drawing the
     * old one.
     */
    List<OrderDataBean> systMsg = new ArrayList<>();
    /**
     * Page last requested. It starts at 1 to match the first request, and only the refresh and
     * load-more listeners and reload's error path change it.
     */
    private int currentPage = 1;
    /**
     * The arguments Bundle is empty, and nothing in the fragment reads from it.
     */
    public static AllOrderFragment newInstance() {
        AllOrderFragment fragment = new AllOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_order,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first because it creates the adapter and finds the refresh layout,
        // and initData's callbacks use both.
        initView(view);
        initData();
    }
    private void initData(){
        // Always requests page 1 with a page size of 10, whatever currentPage holds. The first
        // argument is sent as an empty string.
        ApiService.soap().orderList("","1","10").enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject bean, Response<ResponseBody> response) {
                // Status 0 shows the server message and stops the spinners, and status 1 fills the
                // list; any other status leaves the list and the refresh spinners as they are.
                if (bean.getInteger("status")==0){
                    ToastTool.shToast(""+bean.getString("msg"));
                    refresh_layout_all_order.finishRefresh();
                    refresh_layout_all_order.finishLoadMore();
                }else  if (1==bean.getInteger("status")){
                    OrderBean orderBean = JSON.parseObject(bean.toString() , OrderBean.class);
                    if (orderBean!=null){
                        // Rows are appended, not replaced, so running this request again without
                        // clearing systMsg would show page one twice; refresh clears the list
                        // before calling here.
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
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
                Log.i("onComplete", "onComplete");
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Only the refresh spinner is stopped, because this request serves the first load
                // and pull to refresh, never load more.
                ToastTool.shToast(""+errorMessage);
                refresh_layout_all_order.finishRefresh();
            }
        });
    }
    /**
     * The adapter reads systMsg directly, so a change notification is enough to redraw the rows.
     */
    private void updateListView(){
        adapter.notifyDataSetChanged();
    }
    private void initView(View view){
        refresh_layout_all_order = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout_all_order);
        all_order_listview = (ListView) view.findViewById(R.id.all_order_listview);
        // Both gestures are enabled. Pulling down runs onRefresh and pulling up at the end runs
        // onLoadMore.
        refresh_layout_all_order.setEnableRefresh(true);
        refresh_layout_all_order.setEnableLoadMore(true);
        refresh_layout_all_order.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number moves forward before the request is sent. reload's onError
                // undoes this, so a page that failed is requested again on the next pull.
                currentPage++;
                AllOrderFragment.this.reload();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                AllOrderFragment.this.refresh();
            }
        });
        adapter = new CommonAdapter<OrderDataBean>(getActivity(), R.layout.item_order, systMsg) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderDataBean item, int position) {
                Log.i("item        ==========", "item = " + item.getMoney());
                // The description, the money value and the yuan suffix are joined with no
                // separator between them.
                viewHolder.setText(R.id.item_order_price,item.getDesc()+item.getMoney()+"元");
                viewHolder.setText(R.id.item_order_time, TimeUtils.getDateFromSecond("" + item.getCreateAt()));
                // Status 1 marks a finished order, and any other value is shown as unpaid.
                // ListView reuses row views, so each branch sets the background, text, colour,
                // visibility and click listener again. Otherwise a row would keep settings from a
                // row of the other kind.
                if (1==item.getStatus()) {
                    viewHolder.setBackgroundRes(R.id.item_order_pay_tv,0);
                    viewHolder.setText(R.id.item_order_pay_tv, "已完成");
                    viewHolder.setTextColorRes(R.id.item_order_pay_tv, R.color.coloradadad);
                    viewHolder.setVisible(R.id.item_order_not_pay_tv,false);
                    // A null listener removes the pay handler that a reused unpaid row may still
                    // be holding.
                    viewHolder.setOnClickListener(R.id.item_order_not_pay_rl, null);
                }else {
                    viewHolder.setVisible(R.id.item_order_not_pay_tv,true);
                    viewHolder.setText(R.id.item_order_pay_tv, "去支付");
                    viewHolder.setTextColorRes(R.id.item_order_pay_tv,R.color.colorFFFFFF);
                    viewHolder.setBackgroundRes(R.id.item_order_pay_tv, R.mipmap.icon_order_pay);
                    viewHolder.setOnClickListener(R.id.item_order_not_pay_rl, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // PayActivity receives every value as a String extra, so money and pay
                            // type are turned into text here; id is the product to order again.
                            Intent intent = new Intent(getActivity() , PayActivity.class);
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
    private void reload() {
        // Requests the page in currentPage with the same size of 10. The result is added after the
        // rows already shown.
        ApiService.soap().orderList("","" + currentPage, "10").enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject bean, Response<ResponseBody> response) {
                // Handles status the same way as initData's callback.
                if (bean.getInteger("status")==0){
                    ToastTool.shToast(""+bean.getString("msg"));
                    refresh_layout_all_order.finishRefresh();
                    refresh_layout_all_order.finishLoadMore();
                }else  if (1==bean.getInteger("status")){
                    OrderBean orderBean = JSON.parseObject(bean.toString() , OrderBean.class);
                    if (orderBean!=null){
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
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
                Log.i("onComplete", "onComplete");
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Undoes the increment made in onLoadMore. For example, if page 3 fails,
                // currentPage goes back to 2, and the next load more asks for page 3 again.
                currentPage--;
                ToastTool.shToast(""+errorMessage);
                refresh_layout_all_order.finishLoadMore();
            }
        });
    }

    /**
     * 刷新
     */
    private void refresh() {
        // The list is cleared and the screen redrawn before page one is requested, so the new rows
        // do not appear after the old ones.
        systMsg.clear();
        updateListView();
        initData();
    }
}
