/*
 * Hosts two order lists, member orders and consulting orders, as pages of a ViewPager2 tied to a
 * TabLayout. notifyTabs builds parallel tab and fragment lists and gives both to ComPagerAdapter.
 * It then attaches a TabLayoutMediator that builds a custom view for each tab, and registers a
 * selection listener. Selecting or leaving a tab flips the selected state of its text view and
 * forwards an enter or leave event to the fragment at that position, if that fragment implements
 * OnStatisticsTabSwitchCallback. Swiping is disabled, so pages change only through the tabs.
 */
package midelix.android.com.midelix.sec2th.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.viewpager.ComPagerAdapter;
import midelix.android.com.midelix.common.viewpager.ComTabItemEntry;
import midelix.android.com.midelix.sec2th.fragment.mine.order.ConsultingOrderFragment;
import midelix.android.com.midelix.sec2th.fragment.mine.order.MemberOrderFragment;
import midelix.android.com.midelix.sec2th.fragment.statistics.OnStatisticsTabSwitchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：我的订单
 * ============================================================
 **/
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager2 fl_view_pager;
    private TabLayout tl_top_tabs;
    /**
     * Kept in the same order as the tabs, because onPageEnter and onPageOuter look fragments up by
     * tab position.
     */
    private List<Fragment> mFragmentList;
    private ComPagerAdapter<ComTabItemEntry, Fragment> mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        initView();
        initListener();
        // Runs after initView because notifyTabs needs the pager and tab layout already found.
        initData();
    }

    private void initData() {
        notifyTabs();
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    private void initView() {
        fl_view_pager = findViewById(R.id.vp_view_pager);
        tl_top_tabs = findViewById(R.id.tl_top_tabs);
        // With swiping off, the pager changes page only when a tab is selected.
        fl_view_pager.setUserInputEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                finish();
                break;
        }
    }

    private void notifyTabs() {
        List<ComTabItemEntry> tabs = new ArrayList<>();
        // Position 0 is member orders and position 1 is consulting orders. The mediator reads
        // these names back through getTabItem to label the tabs.
        tabs.add(new ComTabItemEntry(0, "会员订单"));
        tabs.add(new ComTabItemEntry(1, "咨询订单"));
        mFragmentList = new ArrayList<>();
        mFragmentList.add(MemberOrderFragment.newInstance());
        mFragmentList.add(ConsultingOrderFragment.newInstance());
        mPagerAdapter = new ComPagerAdapter<>(this);
        fl_view_pager.setAdapter(mPagerAdapter);
        // The adapter receives its own new list holding the same fragment instances, so
        // mFragmentList can still be indexed separately.
        mPagerAdapter.setData(tabs, new ArrayList<>(mFragmentList));
        // A limit of 2 covers both pages, so the unselected page is kept rather than rebuilt when
        // switching.
        fl_view_pager.setOffscreenPageLimit(2);


        // The mediator calls this once per adapter position. It needs the adapter already set on
        // the pager, which happens a few lines earlier.
        new TabLayoutMediator(tl_top_tabs, fl_view_pager, (tab, position) -> {
            String tabName = mPagerAdapter.getTabItem(position).getTabName();
            View customView = LayoutInflater.from(this).inflate(R.layout.tab_statistics_item_view, null);
            TextView tvTab = customView.findViewById(R.id.tv_tab_item);
            tvTab.setText(tabName);
            int bgResId;
            // The first tab gets the left shape and the last tab the right shape, and any tab
            // between them gets the middle shape. With two tabs, positions 0 and 1 are left and
            // right, so the middle shape is not used.
            if (position == 0) {
                bgResId = R.drawable.shape_tab_left_bg_selector;
            } else if (position == tabs.size() - 1) {
                bgResId = R.drawable.shape_tab_right_bg_selector;
            } else {
                bgResId = R.drawable.shape_tab_middle_bg_selector;
            }
            tvTab.setBackgroundResource(bgResId);
            tab.setCustomView(customView);
            // Clears the padding of the tab's parent TabLayout so the custom backgrounds reach its
            // edges.
            tab.parent.setPadding(0, 0, 0, 0);
        }).attach();

        tl_top_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogTool.d("###### TabStatisticsFragment_Tabs_onTabSelected: " + tab.getPosition());
                // Every tab got a custom view from the mediator above. A layout without
                // tv_tab_item is tolerated by the null check.
                View tvTabItem = tab.getCustomView().findViewById(R.id.tv_tab_item);
                if (tvTabItem != null) tvTabItem.setSelected(true);
                onPageEnter(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogTool.d("###### TabStatisticsFragment_Tabs_onTabUnselected: " + tab.getPosition());
                View tvTabItem = tab.getCustomView().findViewById(R.id.tv_tab_item);
                if (tvTabItem != null) tvTabItem.setSelected(false);
                onPageOuter(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Refreshes the pager after setData has replaced its tabs and fragments.
        mPagerAdapter.notifyDataSetChanged();
    }

    private void onPageEnter(int position) {
        // Positions outside the fragment list are ignored, as is a null or empty list.
        if (mFragmentList != null && !mFragmentList.isEmpty()) {
            int limit = mFragmentList.size();
            if (position >= 0 && position < limit) {
                Fragment activeFragment = mFragmentList.get(position);
                // Fragments that do not implement the callback are passed over with no event.
                if (activeFragment instanceof OnStatisticsTabSwitchCallback) {
                    ((OnStatisticsTabSwitchCallback) activeFragment).onPageEnter();
                }
            }
        }
    }

    private void onPageOuter(int position) {
        if (mFragmentList != null && !mFragmentList.isEmpty()) {
            int limit = mFragmentList.size();
            if (position >= 0 && position < limit) {
                Fragment activeFragment = mFragmentList.get(position);
                if (activeFragment instanceof OnStatisticsTabSwitchCallback) {
                    ((OnStatisticsTabSwitchCallback) activeFragment).onPageOuter();
                }
            }
        }
    }
}
