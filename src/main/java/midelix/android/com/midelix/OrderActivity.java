/*
 * Shows three order lists in a ViewPager2 with a TabLayout above it. The tab entries and the
 * fragments are two lists matched by position: entry 0 labels AllOrderFragment, 1 CompleteFragment
 * and 2 NotPayFragment. A new tab must go into both lists at the same index.
 */
package midelix.android.com.midelix;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.viewpager.ComPagerAdapter;
import midelix.android.com.midelix.common.viewpager.ComTabItemEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的订单 (old): the order lists of MyFragment's three links in tabs, opened on the tab of the
 * int extra "index" (0 全部订单, 1 已完成, 2 待支付).
 */
@Deprecated
public class OrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        List<ComTabItemEntry> tabs = Arrays.asList(new ComTabItemEntry(0, "全部订单"),
                new ComTabItemEntry(1, "已完成"), new ComTabItemEntry(2, "待支付"));
        List<Fragment> fragments = new ArrayList<>(Arrays.asList(AllOrderFragment.newInstance(),
                CompleteFragment.newInstance(), NotPayFragment.newInstance("", "")));
        ComPagerAdapter<ComTabItemEntry, Fragment> adapter = new ComPagerAdapter<>(this);
        adapter.setData(tabs, fragments);
        ViewPager2 pager = findViewById(R.id.vp_view_pager);
        pager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tl_top_tabs);
        // The mediator takes each tab's text from tabs by position. attach must come after
        // setAdapter, or it throws IllegalStateException.
        new TabLayoutMediator(tabLayout, pager, (tab, position) -> tab.setText(tabs.get(position).getTabName())).attach();
        // false skips the scroll animation. ViewPager2 clamps an index of 3 or more to the last
        // page.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0), false);
    }
}
