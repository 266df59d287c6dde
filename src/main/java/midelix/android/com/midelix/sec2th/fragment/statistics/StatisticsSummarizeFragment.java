/*
 * Hosts the sleep, milk and food statistics pages in a ViewPager2 with swiping turned off, so the
 * TabLayout linked through TabLayoutMediator is how pages switch. The selected position is kept in
 * the static mCurrentPageIndex, which child pages such as StatisticsSumFoodFragment check before
 * showing a progress dialog. Each initTabs call first removes the previous page fragments from the
 * child fragment manager and then builds fresh tab and fragment lists and a new adapter.
 */
package midelix.android.com.midelix.sec2th.fragment.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.viewpager.ComPagerAdapter;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabStatisticsFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsSummarizeFragment extends BaseFragment implements OnStatisticsTabSwitchCallback
{
    private TabLayout tl_func_tabs;
    private ViewPager2 fl_view_pager;

    private List<String> mTabList;
    private List<Fragment> mFragmentList;
    private ComPagerAdapter<String, Fragment> mPagerAdapter;

    /**
     * Static so child pages can read it without a reference to this fragment. It therefore
     * persists across instances, which is why initTabs clamps it to the current page count.
     */
    public static int mCurrentPageIndex = 0;

    public StatisticsSummarizeFragment()
    {
    }

    public static StatisticsSummarizeFragment newInstance()
    {
        return new StatisticsSummarizeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        return inflater.inflate(R.layout.fragment_statistics_summarize, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View mainView)
    {
        tl_func_tabs = mainView.findViewById(R.id.tl_func_tabs);
        fl_view_pager = mainView.findViewById(R.id.fl_view_pager);
        // Swiping is disabled, so only tab taps routed by TabLayoutMediator change the page.
        fl_view_pager.setUserInputEnabled(false);
        // Keeps one page on each side of the current one alive in the pager.
        fl_view_pager.setOffscreenPageLimit(1);
        fl_view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                // The index is recorded only once an adapter exists, so callbacks fired before
                // initTabs leave it unchanged.
                if (mPagerAdapter != null)
                {
                    mCurrentPageIndex = position;
                }
            }
        });
        // ViewPager2's first child is its internal RecyclerView; turning off its over-scroll
        // removes the edge glow.
        View mPagerSlidingTabStrip = fl_view_pager.getChildAt(0);
        if (mPagerSlidingTabStrip instanceof RecyclerView)
        {
            mPagerSlidingTabStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    private void initData()
    {
        initTabs();
    }

    private void initTabs()
    {
        // 清除 fragment 缓存
        clearAllPageFragment();
        mTabList = new ArrayList<>();
        mTabList.add("睡眠");
        mTabList.add("喂奶");
        mTabList.add("辅食");

        mFragmentList = new ArrayList<>();
        mFragmentList.add(StatisticsSumSleepFragment.newInstance("", ""));
        mFragmentList.add(StatisticsSumMilkFragment.newInstance("", ""));
        mFragmentList.add(StatisticsSumFoodFragment.newInstance("", ""));

        mPagerAdapter = new ComPagerAdapter<>(this);
        fl_view_pager.setAdapter(mPagerAdapter);

        mPagerAdapter.setData(mTabList, mFragmentList);
        // Each tab's label comes from the adapter's tab item at the same position, which setData
        // has just filled.
        TabLayoutMediator mediator = new TabLayoutMediator(tl_func_tabs, fl_view_pager, (tab, position) ->
                tab.setText(mPagerAdapter.getTabItem(position)));
        mediator.attach();

        // 更新适配器数据
        mPagerAdapter.notifyDataSetChanged();
        int tabItemCount = mFragmentList.size();
        // A stale index from an earlier instance is reset to 0 when it falls outside the three
        // pages.
        if (mCurrentPageIndex < 0 || mCurrentPageIndex >= tabItemCount)
        {
            mCurrentPageIndex = 0;
        }
    }

    @Override
    public void onPageEnter()
    {
        LogTool.d("##### StatisticsSummarizeFragment ------ onPageEnter()");
    }

    @Override
    public void onPageOuter()
    {
        LogTool.d("##### StatisticsSummarizeFragment ------ onPageOuter()");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter eventCenter)
    {
    }

    public void clearAllPageFragment()
    {
        // Any exception is printed and swallowed, so initTabs still goes on to build the new
        // pages.
        try
        {
            if (mFragmentList != null && !mFragmentList.isEmpty())
            {
                // The child fragment manager that owns the pages is used, and the transaction commits at once,
                // ignoring saved state, so removal ends before new pages are attached.
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                // Only fragments already added are removed; calling remove on one that was never
                // attached is avoided.
                for (Fragment childFragment : mFragmentList)
                {
                    if (childFragment.isAdded())
                    {
                        fragmentTransaction.remove(childFragment);
                    }
                }
                fragmentTransaction.commitNowAllowingStateLoss();
            }
            if (mTabList != null)
            {
                mTabList.clear();
            }
            if (mPagerAdapter != null)
            {
                mPagerAdapter.clear();
                mPagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgressDialog(String message, boolean canCancel, int delayTime)
    {
        // 仅当本页面为当前显示页面时才显示进度框
        if (MainNewActivity.mCurrentPageIndex == 1 && TabStatisticsFragment.mCurrentPageIndex == 3)
        {
            super.showProgressDialog(message, canCancel, delayTime);
        }
    }

    @Override
    protected boolean isRegisterEventBus()
    {
        return true;
    }

}
