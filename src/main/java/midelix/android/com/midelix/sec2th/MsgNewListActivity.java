/*
 * Shows two notification lists in swipe-disabled ViewPager2 pages, labelled by custom TabLayout
 * tabs. notifyTabs builds the tabs, the fragments and the adapter. initData then opens page 1 only
 * when the intent's "notificationExtras" JSON carries the integer type 2. mFragmentList holds the
 * same fragment instances the adapter shows, so the tab listener can look them up by position. It
 * forwards enter and leave calls to any fragment that implements OnStatisticsTabSwitchCallback.
 */
package midelix.android.com.midelix.sec2th;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.viewpager.ComPagerAdapter;
import midelix.android.com.midelix.common.viewpager.ComTabItemEntry;
import midelix.android.com.midelix.sec2th.fragment.msg.MsgNewListFragment;
import midelix.android.com.midelix.sec2th.fragment.statistics.OnStatisticsTabSwitchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * [作息-业务]订单消息
 */
public class MsgNewListActivity extends AppCompatActivity {

    private View img_back, v_top_area;
    private TabLayout tl_top_tabs;
    private ViewPager2 vp_view_pager;

    /**
     * Filled in notifyTabs with tab entries and a copy of mFragmentList; the copy holds the same
     * fragment objects, not new ones.
     */
    private ComPagerAdapter<ComTabItemEntry,Fragment> mPagerAdapter;
    private List<Fragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_new_list);
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(view -> {
            MsgNewListActivity.this.finish();
        });

        tl_top_tabs = findViewById(R.id.tl_top_tabs);
        vp_view_pager = findViewById(R.id.vp_view_pager);
        // With swiping off, pages change only through tab taps or setCurrentItem.
        vp_view_pager.setUserInputEnabled(false);
    }

    private void initData() {
        int defaultPageIndex = 0;
        LogTool.d("###### Msg_Notice  -- defaultPageIndex1: "+ defaultPageIndex);
        if(getIntent() != null && getIntent().getExtras() != null){
            String notificationExtras = getIntent().getStringExtra("notificationExtras");
            LogTool.d("###### Msg_Notice  -- notificationExtras: "+ notificationExtras);
            if(!TextUtils.isEmpty(notificationExtras)) {
                JSONObject bodyJsonObj = JsonTool.parseObject(notificationExtras, JSONObject.class);
                if (bodyJsonObj != null && bodyJsonObj.containsKey("type")) {
                    Object typeObj = bodyJsonObj.get("type");
                    LogTool.d("###### Msg_Notice  -- typeObj: "+ typeObj);
                    // fastjson yields an Integer for a small JSON number. {"type":2} therefore
                    // opens page 1, while {"type":"2"} or any other value stays on page 0.
                    if (typeObj instanceof Integer) {
                        int typeVal = (int) typeObj;
                        if (typeVal == 2) {
                            LogTool.d("###### Msg_Notice  -- typeObj_type: "+ typeVal);
                            defaultPageIndex = 1;
                        }
                    }
                }
            }
        }
        // The adapter is created inside notifyTabs, so the tabs must be built before
        // setCurrentItem can move to a page.
        notifyTabs();
        LogTool.d("###### Msg_Notice  -- defaultPageIndex2: "+ defaultPageIndex);
        vp_view_pager.setCurrentItem(defaultPageIndex);
    }

    private void notifyTabs() {
        List<ComTabItemEntry> tabsList = new ArrayList<>();
        tabsList.add(new ComTabItemEntry(0, "系统通知"));
        tabsList.add(new ComTabItemEntry(1, "订单通知"));

        mFragmentList = new ArrayList<>();
        // Page 0 gets argument "0" and page 1 gets "2", the same value initData maps to page 1.
        mFragmentList.add(MsgNewListFragment.newInstance(String.valueOf(0)));
        mFragmentList.add(MsgNewListFragment.newInstance(String.valueOf(2)));
        mPagerAdapter = new ComPagerAdapter<>(this);
        vp_view_pager.setAdapter(mPagerAdapter);
        mPagerAdapter.setData(tabsList, new ArrayList<>(mFragmentList));
        // With only two pages, a limit of 1 keeps both fragments alive while the other page is
        // shown.
        vp_view_pager.setOffscreenPageLimit(1); // 缓存数

        // tabLayout与viewPager2关联
        new TabLayoutMediator(tl_top_tabs, vp_view_pager, (tab, position) -> {
            String mTabName = mPagerAdapter.getTabItem(position).getTabName();
            View mTabViewCustom = LayoutInflater.from(MsgNewListActivity.this)
                    .inflate(R.layout.tab_statistics_item_view, null);
            TextView tv_tab_view_custom = mTabViewCustom.findViewById(R.id.tv_tab_item);
            tv_tab_view_custom.setText(mTabName);
            tv_tab_view_custom.setBackgroundResource(0==position?R.drawable.shape_tab_left_bg_selector:R.drawable.shape_tab_middle_bg_selector);
            tab.setCustomView(mTabViewCustom);
            tab.parent.setPadding(0,0,0,0);
        }).attach();
        tl_top_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogTool.d("###### TabStatisticsFragment_Tabs_onTabSelected: "+ tab.getPosition());
                View tvTabItem = tab.getCustomView().findViewById(R.id.tv_tab_item);
                if(null != tvTabItem){
                    tvTabItem.setSelected(true);
                }
                onPageEnter(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogTool.d("###### TabStatisticsFragment_Tabs_onTabUnselected: "+ tab.getPosition());
                View tvTabItem = tab.getCustomView().findViewById(R.id.tv_tab_item);
                if(null != tvTabItem){
                    tvTabItem.setSelected(false);
                }
                onPageOuter(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores an empty list or an out-of-range position, then calls onPageEnter only on fragments
     * that implement the callback; onPageOuter below follows the same rules.
     */
    private void onPageEnter(int position){
        if(null==mFragmentList || mFragmentList.isEmpty()){
            return;
        }
        int listSize = mFragmentList.size();
        if(position < 0 || position >= listSize){
            return;
        }
        Fragment targetFragment = mFragmentList.get(position);
        if(targetFragment instanceof OnStatisticsTabSwitchCallback){
            ((OnStatisticsTabSwitchCallback)targetFragment).onPageEnter();
        }
    }

    private void onPageOuter(int position){
        if(null==mFragmentList || mFragmentList.isEmpty()){
            return;
        }
        int listSize = mFragmentList.size();
        if(position < 0 || position >= listSize){
            return;
        }
        Fragment targetFragment = mFragmentList.get(position);
        if(targetFragment instanceof OnStatisticsTabSwitchCallback){
            ((OnStatisticsTabSwitchCallback)targetFragment).onPageOuter();
        }
    }
}
