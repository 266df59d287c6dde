/*
 * Shows the consultation orders the presenter returns for type "1" and lets the user accept one.
 * It keeps the full fetched list apart from a month-age filtered copy that the adapter displays.
 * Resume, pull-to-refresh and a successful accept each clear the full list and fetch again.
 * notifyOrder appends the result and resets the displayed copy to everything. A dropdown of age
 * ranges filters by each baby's age in months, computed from its birth timestamp. The message
 * returned for an accepted order appears in a centered popup.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting.order;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.network.app.bean.BabyInformationBean;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.adapter.OrderAdapter;
import midelix.android.com.midelix.sec2th.adapter.SpinnerPopWindow;
import midelix.android.com.midelix.sec2th.bean.BabyMothBean;
import midelix.android.com.midelix.sec2th.presenter.OrderPresenter;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * @package midelix.android.com.midelix.sec2th.fragment.consulting.order
 * <p>
 * 未回复 fragment
 */
public class OrderOpenFragment extends BaseFragment implements OrderPresenter.OrderUI, View.OnClickListener {
    private String TAG = "OrderOpenFragment";
    private OrderPresenter orderPresenter;
    private View view;
    private TextView monthAge_tv;
    private RelativeLayout rl;
    private ImageView arrow_iv;
    private SpinnerPopWindow mMonthAgeSpinner;
    /**
     * Parallel to mBabyMonthList: the label at index i describes the bounds at index i, and the
     * dropdown handler relies on that shared index.
     */
    private ArrayList<String> mMonthAgeList = new ArrayList<>();
    private ArrayList<BabyMothBean> mBabyMonthList = new ArrayList<>();
    private RecyclerView rv;
    private SmartRefreshLayout refreshLayout;

    /**
     * Full result of the latest fetch. Only notifyOrder adds to it, and every path that starts a
     * fetch clears it first, because notifyOrder appends rather than replaces.
     */
    private List<BabyInformationBean> babyInformationList = new ArrayList<>();
    /**
     * The list handed to the adapter. It is refilled in place, with the whole list or a filtered
     * part, so the adapter's reference never changes.
     */
    private List<BabyInformationBean> selectBabyList = new ArrayList<>();
    private OrderAdapter adapter;
    private LinearLayout ll;
    private CommonPopupWindow popupWindow;
    private View upView;
    /**
     * Most recent filter result, copied into selectBabyList right after it is built.
     */
    private List<BabyInformationBean> collect;

    public static OrderOpenFragment newInstance() {
        return new OrderOpenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        // Order matters here: initView looks up the views that initData, initListener and
        // refreshLoading use, and onResume later needs the adapter that initData creates.
        orderPresenter = new OrderPresenter(getActivity(), this);
        view = inflater.inflate(R.layout.fragment_orderopen, container, false);
        initView();
        initData();
        initListener();
        refreshLoading();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The displayed rows are emptied and the adapter notified before the fetch, so stale rows
        // disappear at once.
        selectBabyList.clear();
        adapter.notifyDataSetChanged();
        babyInformationList.clear();
        orderPresenter.selectConsultOrder("1");
        Log.e(TAG, "onResume: ");
    }

    /**
     * 刷新方法
     */
    private void refreshLoading() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // finishRefresh(1000) closes the header after one second, whether or not the fetch
                // has returned.
                refreshlayout.finishRefresh(1000);
                Log.e(TAG, "onRefresh: ");
                babyInformationList.clear();
                orderPresenter.selectConsultOrder("1");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load more only closes the footer after a second. No further page is requested.
                refreshlayout.finishLoadMore(1000);
                Log.e(TAG, "onLoadMore: ");
            }
        });

    }

    private void initListener() {
        rl.setOnClickListener(this);
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.receivingOrders_tv) {
                    Log.e(TAG, "接单");
                    // the adapter shows selectBabyList, so the position indexes that list
                    orderPresenter.updateOrderConsultType(selectBabyList.get(position).getOrderNo());
                }
            }
        });
    }

    private void initData() {
        mMonthAgeList.clear();
        mBabyMonthList.clear();
        mMonthAgeList.add("全部");
        mMonthAgeList.add("0-3月龄");
        mMonthAgeList.add("4-6月龄");
        mMonthAgeList.add("7-9月龄");
        mMonthAgeList.add("10-12月龄");
        mMonthAgeList.add("13-18月龄");
        mMonthAgeList.add("18月龄以上");


        // Bounds are inclusive month ages. Index 0 and index 6 are read specially by the dropdown
        // handler: index 0 tests only end month 0, so any age of 0 or more passes, and index 6
        // tests only that the age is above 18.
        mBabyMonthList.add(new BabyMothBean(0, 0));
        mBabyMonthList.add(new BabyMothBean(0, 3));
        mBabyMonthList.add(new BabyMothBean(4, 6));
        mBabyMonthList.add(new BabyMothBean(7, 9));
        mBabyMonthList.add(new BabyMothBean(10, 12));
        mBabyMonthList.add(new BabyMothBean(13, 18));
        mBabyMonthList.add(new BabyMothBean(0, 18));

        // The spinner must exist before the row click in onClick can show it.
        mMonthAgeSpinner = new SpinnerPopWindow(getActivity(), mMonthAgeList, monthAgeClickListener);

        // The adapter holds selectBabyList by reference, so changing that list and calling
        // notifyDataSetChanged updates the rows.
        adapter = new OrderAdapter(selectBabyList, "1");
        rv.setAdapter(adapter);
    }

    private AdapterView.OnItemClickListener monthAgeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each baby's age in months comes from its birth date, taken as seconds, multiplied by
            // 1000L into milliseconds, formatted as yyyy-MM-dd and passed to
            // BirthdayToAgeTool.getMonth. For position 2 the bounds are 4 and 6, so a 5-month-old
            // passes and a 7-month-old does not. Position 6 keeps only ages of 19 months or more.
            selectBabyList.clear();
            arrow_iv.setImageResource(R.mipmap.icon_down_arrow);
            if (position == 0) {
                collect = babyInformationList.stream().filter(t -> Integer.parseInt(String.valueOf(BirthdayToAgeTool.getMonth(TimeUtils.formatTime(t.getBirthDate() * 1000L, "yyyy-MM-dd"))))
                        >= mBabyMonthList.get(position).getEndMonth()).collect(Collectors.toList());
            } else if (position == 6) {
                collect = babyInformationList.stream().filter(t -> Integer.parseInt(String.valueOf(BirthdayToAgeTool.getMonth(TimeUtils.formatTime(t.getBirthDate() * 1000L, "yyyy-MM-dd"))))
                        > mBabyMonthList.get(position).getEndMonth()).collect(Collectors.toList());
            } else {
                collect = babyInformationList.stream().filter(t -> Integer.parseInt(String.valueOf(BirthdayToAgeTool.getMonth(TimeUtils.formatTime(t.getBirthDate() * 1000L, "yyyy-MM-dd"))))
                        >= mBabyMonthList.get(position).getStartMonth() && Integer.parseInt(String.valueOf(BirthdayToAgeTool.getMonth(TimeUtils.formatTime(t.getBirthDate() * 1000L, "yyyy-MM-dd")))) <= mBabyMonthList.get(position).getEndMonth()).collect(Collectors.toList());
            }
            // The filter always starts from the full list, so picking a new range never narrows an
            // earlier result.
            selectBabyList.addAll(collect);
            Log.e(TAG, "onItemClick: " + selectBabyList.size() + "==" + selectBabyList.toString());
            monthAge_tv.setText(mMonthAgeList.get(position));
            adapter.notifyDataSetChanged();
            mMonthAgeSpinner.dismiss();
        }
    };

    private void initView() {
        monthAge_tv = view.findViewById(R.id.monthAge_tv);
        rl = view.findViewById(R.id.rl);
        arrow_iv = view.findViewById(R.id.arrow_iv);
        rv = view.findViewById(R.id.rv);
        ll = view.findViewById(R.id.ll);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }

    @Override
    public void notifyOrder(List<BabyInformationBean> babyInformationBeans) {
        // The displayed list is reset to the whole fetch and any earlier month selection is not
        // reapplied. The empty placeholder ll follows the size of the full list, not the filtered
        // one.
        selectBabyList.clear();
        babyInformationList.addAll(babyInformationBeans);
        selectBabyList.addAll(babyInformationList);
        adapter.notifyDataSetChanged();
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
        // Shows the returned message, then clears the full list and fetches again.
        showAll(message);
        babyInformationList.clear();
        orderPresenter.selectConsultOrder("1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl:
                // The arrow points up while the dropdown is open. The dropdown item listener sets
                // it back down.
                arrow_iv.setImageResource(R.mipmap.icon_up_arrow);
                // The dropdown takes the width of the tapped row before it is anchored below it.
                mMonthAgeSpinner.setWidth(rl.getWidth());
                mMonthAgeSpinner.showAsDropDown(rl);
                break;
        }
    }

    /**
     * 自定义弹出框
     *
     * @param content
     */
    public void showAll(String content) {
        // If a popup is already showing, the new message is dropped rather than stacked.
        if (popupWindow != null && popupWindow.isShowing())
            return;
        upView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_receiptnotice, null);
        ((TextView) upView.findViewById(R.id.title_tv)).setText(content);
        upView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        CommonUtil.measureWidthAndHeight(upView);
        // Width fills the parent, and height is the content height measured by
        // measureWidthAndHeight just above.
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView
                        .getMeasuredHeight())
                .setBackGroundLevel(0.5f)//取值范围0.0f-1.0f 值越小越暗
                .create();
        // The popup is centered over the activity's content view.
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }
}
