/*
 * Builds the consultant's order screen: a ViewPager2 of three order-list fragments under a
 * TabLayout of three custom tabs. onCreateView inflates the layout, turns off swiping so pages
 * change only through the tabs, then calls notifyTabs. notifyTabs pairs each tab entry with the
 * fragment at the same index in a ComPagerAdapter, and attaches a TabLayoutMediator that builds
 * each tab's view. The tab list and the fragment list must keep the same length and order, since
 * entry i of one names page i of the other.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.common.viewpager.ComPagerAdapter;
import midelix.android.com.midelix.common.viewpager.ComTabItemEntry;
import midelix.android.com.midelix.sec2th.fragment.consulting.order.OrderOpenFragment;
import midelix.android.com.midelix.sec2th.fragment.consulting.order.OrderRepliedFragment;
import midelix.android.com.midelix.sec2th.fragment.consulting.order.OrdersReceivedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单 (咨询师): 未回复、已接单、已回复三个订单列表
 */
public class OrderFragment extends BaseFragment {

    private View view;
    private ViewPager2 vp_view_pager;
    private TabLayout tl_top_tabs;
    private ComPagerAdapter<ComTabItemEntry, Fragment> mPagerAdapter;

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, container, false);
        vp_view_pager = view.findViewById(R.id.vp_view_pager);
        tl_top_tabs = view.findViewById(R.id.tl_top_tabs);
        // With swiping off, the mediator still switches pages when a tab is tapped.
        vp_view_pager.setUserInputEnabled(false);
        notifyTabs();
        return view;
    }

    /**
     * Runs on every onCreateView, so a recreated view gets a new adapter and new fragment
     * instances.
     */
    private void notifyTabs() {
        List<ComTabItemEntry> tabItemList = new ArrayList<>();
        tabItemList.add(new ComTabItemEntry(0, "未回复"));
        tabItemList.add(new ComTabItemEntry(1, "已接单"));
        tabItemList.add(new ComTabItemEntry(2, "已回复"));

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(OrderOpenFragment.newInstance());//0，未回复 "1"
        fragmentList.add(OrdersReceivedFragment.newInstance());//1，已接单 "2"
        fragmentList.add(OrderRepliedFragment.newInstance());//2，已回复 "3"

        // The adapter is set on the pager and then given its data. The mediator is attached last
        // because TabLayoutMediator.attach needs the pager to have an adapter already.
        mPagerAdapter = new ComPagerAdapter<>(this);
        vp_view_pager.setAdapter(mPagerAdapter);
        mPagerAdapter.setData(tabItemList, fragmentList);
        // The mediator calls this once per page. Position picks the tab's text from the adapter
        // and its background shape: 0 gets the left shape, the last index (2 here) the right
        // shape, and anything between the middle shape, so the three tabs read as one segmented
        // bar.
        new TabLayoutMediator(tl_top_tabs, vp_view_pager, (tab, position) -> {
            View tabItemView = LayoutInflater.from(getContext()).inflate(R.layout.tab_statistics_item_view, null);
            TextView tvTabItem = tabItemView.findViewById(R.id.tv_tab_item);
            tvTabItem.setText(mPagerAdapter.getTabItem(position).getTabName());
            int backgroundRes = R.drawable.shape_tab_middle_bg_selector;
            if (position == 0) {
                backgroundRes = R.drawable.shape_tab_left_bg_selector;
            } else if (position == tabItemList.size() - 1) {
                backgroundRes = R.drawable.shape_tab_right_bg_selector;
            }
            tvTabItem.setBackgroundResource(backgroundRes);
            tab.setCustomView(tabItemView);
            // The tab's own padding is cleared so the custom view's background fills the whole
            // tab.
            tab.view.setPadding(0, 0, 0, 0);
        }).attach();
    }
}
