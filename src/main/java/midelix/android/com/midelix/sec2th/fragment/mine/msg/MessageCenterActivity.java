/*
 * Shows a message center with two tabs, each backed by a message list fragment inside a
 * ViewPager2. onCreate sets the layout and a transparent status bar with dark icons. It then calls
 * initView to find the views, initData to build the pager through notifyTabs, and initListener to
 * make the back button finish the screen. notifyTabs pairs a list of tab entries with a list of
 * fragments by index and attaches a TabLayoutMediator that inflates a custom view for each tab. A
 * tab listener toggles the selected state of each tab's text and tells the entering and leaving
 * fragments about the switch when they implement OnStatisticsTabSwitchCallback.
 */
package midelix.android.com.midelix.sec2th.fragment.mine.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import midelix.android.com.midelix.sec2th.fragment.msg.MsgNewListFragment;
import midelix.android.com.midelix.sec2th.fragment.statistics.OnStatisticsTabSwitchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 *	消息中心
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pager holding the message pages; initView turns off swiping, so pages change only through
     * the tab strip.
     */
    private ViewPager2 fl_view_pager;

    private TabLayout tl_top_tabs;

    private ComPagerAdapter<ComTabItemEntry, Fragment> mPagerAdapter;

    /**
     * Fragments in tab order: the entry at index i is the page for tab position i, which
     * onPageEnter and onPageOuter rely on when they look up a fragment by tab position.
     */
    private List<Fragment> mFragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagecenter);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        // initView must run before initData, because notifyTabs uses the pager and tab layout that
        // initView looks up.
        initView();
        initData();
        initListener();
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
        fl_view_pager.setUserInputEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_back){
            finish();
        }
    }

    private void notifyTabs() {
        List<ComTabItemEntry> tabs = new ArrayList<>();
        tabs.add(new ComTabItemEntry(0, "系统通知"));
        tabs.add(new ComTabItemEntry(1, "订单通知"));
        // Tabs and fragments are added in the same order: tab 0 pairs with the fragment built from
        // "0" and tab 1 with the one built from "2".
        mFragmentList = new ArrayList<>();
        mFragmentList.add(MsgNewListFragment.newInstance("0"));
        mFragmentList.add(MsgNewListFragment.newInstance("2"));
        mPagerAdapter = new ComPagerAdapter(this);
        fl_view_pager.setAdapter(mPagerAdapter);
        // The adapter gets its own copy of the fragment list, while mFragmentList stays as the
        // lookup used by the tab callbacks.
        mPagerAdapter.setData(tabs, new ArrayList<>(mFragmentList));
        // With only two pages, a limit of 2 keeps both pages attached instead of rebuilding the
        // one off screen.
        fl_view_pager.setOffscreenPageLimit(2);

        new TabLayoutMediator(tl_top_tabs, fl_view_pager,
                (tab, position) -> {
                    final ComTabItemEntry tabInfo = mPagerAdapter.getTabItem(position);
                    String tabItemTitle = tabInfo.getTabName();
                    View customView = LayoutInflater.from(this).inflate(R.layout.tab_statistics_item_view, null);
                    TextView tabItem = customView.findViewById(R.id.tv_tab_item);
                    tabItem.setText(tabItemTitle);
                    // The background depends on position. With two tabs, position 0 gets the left
                    // shape and position 1, which equals tabs.size() - 1, gets the right shape.
                    // The middle shape applies only once three or more tabs exist.
                    if (position == 0) {
                        tabItem.setBackgroundResource(R.drawable.shape_tab_left_bg_selector);
                    } else if (position == tabs.size() - 1) {
                        tabItem.setBackgroundResource(R.drawable.shape_tab_right_bg_selector);
                    } else {
                        tabItem.setBackgroundResource(R.drawable.shape_tab_middle_bg_selector);
                    }
                    tab.setCustomView(customView);
                    // The tab's parent view is cast to ViewGroup and its padding cleared, so the
                    // custom view and its shaped background fill the whole tab.
                    ViewGroup parent = (ViewGroup) tab.parent;
                    parent.setPadding(0, 0, 0, 0);
                }
        ).attach();

        // Registered after attach(), so this runs alongside the mediator's own tab listener. The
        // selected flag on tv_tab_item drives the selector backgrounds chosen above.
        tl_top_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                LogTool.d("###### TabStatisticsFragment_Tabs_onTabSelected: " + tab.getPosition());
                View customView = tab.getCustomView();
                final View tabItem = customView.findViewById(R.id.tv_tab_item);
                if (tabItem != null) {
                    tabItem.setSelected(true);
                }
                onPageEnter(tab.getPosition());
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                LogTool.d("###### TabStatisticsFragment_Tabs_onTabUnselected: " + tab.getPosition());
                View customView = tab.getCustomView();
                final View tabItem = customView.findViewById(R.id.tv_tab_item);
                if (tabItem != null) {
                    tabItem.setSelected(false);
                }
                onPageOuter(tab.getPosition());
            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {
            }
        });

        mPagerAdapter.notifyDataSetChanged();
    }

    private void onPageEnter(int position) {
        // Returns quietly when there are no fragments or the position is out of range, so a stray
        // tab index never throws here.
        if (mFragmentList == null || mFragmentList.isEmpty()) {
            return;
        }
        final int size = mFragmentList.size();
        if (position < 0 || position >= size) {
            return;
        }
        final Fragment fragment = mFragmentList.get(position);
        // Only fragments that implement the switch callback are told they became visible; others
        // are skipped.
        if (fragment instanceof OnStatisticsTabSwitchCallback) {
            OnStatisticsTabSwitchCallback tabSwitch = (OnStatisticsTabSwitchCallback) fragment;
            tabSwitch.onPageEnter();
        }
    }

    /**
     * Mirrors onPageEnter for the tab being left, using the same guards and the same index
     * mapping.
     */
    private void onPageOuter(int position) {
        if (mFragmentList == null || mFragmentList.isEmpty()) {
            return;
        }
        final int size = mFragmentList.size();
        if (position < 0 || position >= size) {
            return;
        }
        final Fragment fragment = mFragmentList.get(position);
        if (fragment instanceof OnStatisticsTabSwitchCallback) {
            OnStatisticsTabSwitchCallback tabSwitch = (OnStatisticsTabSwitchCallback) fragment;
            tabSwitch.onPageOuter();
        }
    }
}
