/*
 * Builds a two-page screen, LiveBroadcastPreviewFragment and WonderfulPlaybackFragment, that is
 * switched only through a row of top tabs. onCreateView inflates the layout and calls initView,
 * which sizes a status-bar spacer and finds the pager and tabs. It then calls initData, which
 * builds the tab entries and pages, wires them into a ComPagerAdapter and a TabLayoutMediator, and
 * listens for tab changes. Tab changes toggle each label's selected state and pass enter and leave
 * events to pages that implement OnStatisticsTabSwitchCallback.
 */
package midelix.android.com.midelix.sec2th.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StatusBarTool;
import midelix.android.com.midelix.common.viewpager.ComPagerAdapter;
import midelix.android.com.midelix.common.viewpager.ComTabItemEntry;
import midelix.android.com.midelix.sec2th.fragment.live.LiveBroadcastPreviewFragment;
import midelix.android.com.midelix.sec2th.fragment.live.WonderfulPlaybackFragment;
import midelix.android.com.midelix.sec2th.fragment.statistics.OnStatisticsTabSwitchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TabLiveStreamingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TabLiveStreamingFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back; without arguments mParam1 and
     * mParam2 stay null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Swiping is turned off in initView, so pages change only when a tab is tapped.
     */
    private ViewPager2 fl_view_pager;

    private ComPagerAdapter<ComTabItemEntry, Fragment> mPagerAdapter;
    /**
     * Pages in tab order; each index must match its tab position, because onPageEnter and
     * onPageOuter look fragments up by that position.
     */
    private List<Fragment> mFragmentList;
    private TabLayout tl_top_tabs;
    private View view;

    public TabLiveStreamingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TabLiveStreamingFragment.
     */
    public static TabLiveStreamingFragment newInstance(String param1, String param2) {
        TabLiveStreamingFragment fragment = new TabLiveStreamingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab_live_streaming, container, false);

        // initView must run first, because notifyTabs uses fl_view_pager and tl_top_tabs, which
        // are only assigned there.
        initView();
        initData();

        return view;
    }

    private void initData() {
        notifyTabs();
    }

    private void initView() {
        View emptyViewAvatarArea = view.findViewById(R.id.v_status_bar_area);
        int statusBarHeight = StatusBarTool.getStatusBarHeight(getContext());
        // Sets the spacer to full width and exactly the status bar's height; RelativeLayout params
        // assume the spacer's parent is a RelativeLayout.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        emptyViewAvatarArea.setLayoutParams(mLayoutParams);


        fl_view_pager = view.findViewById(R.id.vp_view_pager);
        tl_top_tabs = view.findViewById(R.id.tl_top_tabs);
        fl_view_pager.setUserInputEnabled(false);
    }

    private void notifyTabs() {
        List<ComTabItemEntry> tabItemList = new ArrayList<>();
        tabItemList.add(new ComTabItemEntry(0, "直播预告"));
        tabItemList.add(new ComTabItemEntry(1, "精彩回放"));

        mFragmentList = new ArrayList<>();
        mFragmentList.add(LiveBroadcastPreviewFragment.newInstance());//0，直播预告
        mFragmentList.add(WonderfulPlaybackFragment.newInstance());//1，精彩回放

        mPagerAdapter = new ComPagerAdapter<>(this);
        fl_view_pager.setAdapter(mPagerAdapter);
        // The adapter gets a copy of the list, so later changes to mFragmentList don't reach it,
        // though both lists hold the same fragment instances.
        mPagerAdapter.setData(tabItemList, new ArrayList<>(mFragmentList));
        // The mediator calls this once per page to build its tab, taking the title from the
        // adapter entry at that position and installing an inflated item view as the tab's custom
        // view.
        new TabLayoutMediator(tl_top_tabs, fl_view_pager, (tab, position) -> {
            ComTabItemEntry tabEntry = mPagerAdapter.getTabItem(position);
            String tabName = tabEntry.getTabName();


            View tabItemView = LayoutInflater.from(getContext()).inflate(R.layout.tab_statistics_item_view, null);
            TextView tvTabItem = tabItemView.findViewById(R.id.tv_tab_item);
            tvTabItem.setText(tabName);
            // Position 0 gets the left-edge background and the last position the right-edge one;
            // with two tabs, position 1 equals size - 1, so the middle background appears only
            // with three or more tabs.
            int backgroundRes = R.drawable.shape_tab_middle_bg_selector;
            if (position == 0) {
                backgroundRes = R.drawable.shape_tab_left_bg_selector;
            } else if (position == tabItemList.size() - 1) {
                backgroundRes = R.drawable.shape_tab_right_bg_selector;
            }
            tvTabItem.setBackgroundResource(backgroundRes);
            tab.setCustomView(tabItemView);
            // Clears the default tab padding so the custom background fills the whole tab.
            tab.view.setPadding(0, 0, 0, 0);
        }).attach();

        tl_top_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogTool.d("###### TabStatisticsFragment_Tabs_onTabSelected: " + tab.getPosition());
                // The mediator gave every tab a custom view, so customView is set here; marking
                // the label selected lets its selector background highlight the chosen tab.
                View customView = tab.getCustomView();
                View viewTabItem = customView.findViewById(R.id.tv_tab_item);
                if (viewTabItem != null) {
                    viewTabItem.setSelected(true);
                }
                // 选中当前Tab了
                onPageEnter(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogTool.d("###### TabStatisticsFragment_Tabs_onTabUnselected: " + tab.getPosition());
                View customView = tab.getCustomView();
                View viewTabItem = customView.findViewById(R.id.tv_tab_item);
                if (viewTabItem != null) {
                    viewTabItem.setSelected(false);
                }

                // Mirrors onTabSelected: clears the label's selected state and sends the leave
                // event for the old position.
                onPageOuter(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns without doing anything for a null or empty list, a position outside 0 to size - 1,
     * or a fragment without the callback. For example, selecting tab 1 calls onPageEnter on the
     * WonderfulPlaybackFragment instance only if it implements OnStatisticsTabSwitchCallback.
     */
    private void onPageEnter(int position) {
        if (mFragmentList != null && !mFragmentList.isEmpty()) {
            int size = mFragmentList.size();
            if (position >= 0 && position < size) {
                Fragment fragment = mFragmentList.get(position);
                if (!(fragment instanceof OnStatisticsTabSwitchCallback)) {
                    return;
                }

                OnStatisticsTabSwitchCallback pageEnterAndOuter = (OnStatisticsTabSwitchCallback) fragment;
                pageEnterAndOuter.onPageEnter();
            }
        }
    }

    /**
     * Uses the same guards as onPageEnter but calls onPageOuter on the page whose tab was left.
     */
    private void onPageOuter(int position) {
        if (mFragmentList != null && !mFragmentList.isEmpty()) {
            int size = mFragmentList.size();
            if (position >= 0 && position < size) {
                Fragment fragment = mFragmentList.get(position);
                if (!(fragment instanceof OnStatisticsTabSwitchCallback)) {
                    return;
                }

                OnStatisticsTabSwitchCallback pageEnterAndOuter = (OnStatisticsTabSwitchCallback) fragment;
                pageEnterAndOuter.onPageOuter();
            }
        }
    }
}
