/*
 * Statistics tab that shows the current baby's name and avatar above four sub-pages (day, week,
 * list, summary) in a ViewPager2 that only the tabs can switch. TabStatisticsPresenter loads the
 * baby list and calls notifyCurrentBabyList. That method picks the current baby and passes it to
 * notifyCurrentBabyInfo, which saves it to UserInfoManager and the LocalBabyInfoCache table and,
 * when needed, calls getStartEndTime to reload the statistics. Picking a baby from the name menu
 * saves it without reloading and posts event 10000004. onMessageEvent receives that event and asks
 * the presenter to reload from the locally saved baby. The static mCurrentPageIndex is shared with
 * the sub-pages and is set before each page is told it has been entered.
 */
package midelix.android.com.midelix.sec2th.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.selledex.cache.core.CacheManager;

import midelix.android.com.midelix.Bean.Red;
import midelix.android.com.midelix.Bean.RedDot;
import midelix.android.com.midelix.Bean.UpdateBean;
import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.Bean.UserCenter;
import midelix.android.com.midelix.Bean.UserInfoBean;
import midelix.android.com.midelix.Bean.WxUserInfo;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.base.Constants;
import midelix.android.com.midelix.base.OpenWebUrlTool;
import midelix.android.com.midelix.cache.LocalBabyInfoCache;
import midelix.android.com.midelix.common.dialog.menu.MenuTool;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StatusBarTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.common.viewpager.ComPagerAdapter;
import midelix.android.com.midelix.common.viewpager.ComTabItemEntry;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.sec2th.fragment.statistics.OnStatisticsTabSwitchCallback;
import midelix.android.com.midelix.sec2th.fragment.statistics.StatisticsDayFragment;
import midelix.android.com.midelix.sec2th.fragment.statistics.StatisticsListFragment;
import midelix.android.com.midelix.sec2th.fragment.statistics.StatisticsSummarizeFragment;
import midelix.android.com.midelix.sec2th.fragment.statistics.StatisticsWeekFragment;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.TabStatisticsPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * [作息-业务]统计tab: 当前宝宝 + 日、周、列表、总结四个子页面
 */
public class TabStatisticsFragment extends BaseFragment implements TabStatisticsPresenter.TabStatisticsUI {

    /**
     * 当前显示的子页面: 0 日, 1 周, 2 列表, 3 总结
     */
    public static int mCurrentPageIndex = 0;

    /**
     * Created in onCreateView, so it already exists when onViewCreated calls initBabyData.
     */
    private TabStatisticsPresenter mPresenter;
    private TextView home_baby_name;
    private ImageView head_info;
    private View v_baby_list_line;
    private TabLayout tl_top_tabs;
    private ViewPager2 vp_view_pager;

    /**
     * The pager adapter gets its own copy of mFragmentList, while mFragmentList itself is used to
     * deliver enter and leave callbacks to the pages.
     */
    private ComPagerAdapter<ComTabItemEntry, Fragment> mPagerAdapter;
    private List<Fragment> mFragmentList;
    /**
     * Null until a non-empty baby list arrives, and set back to null when the list is empty; the
     * name tap checks it before opening the menu.
     */
    private List<BabyInfoBean> mBabyInfoList;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public TabStatisticsFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPresenter = new TabStatisticsPresenter(this);
        return inflater.inflate(R.layout.fragment_tab_statistics, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        notifyTabs();
        mPresenter.initBabyData();
    }

    private void initView(View view) {
        //状态栏占位区域
        View v_status_bar_area = view.findViewById(R.id.v_status_bar_area);
        int statusBarHeight = StatusBarTool.getStatusBarHeight(getContext());
        // Gives the placeholder view exactly the status bar's height, so the content below it
        // starts under the status bar.
        v_status_bar_area.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));

        home_baby_name = view.findViewById(R.id.home_baby_name);
        head_info = view.findViewById(R.id.head_info);
        v_baby_list_line = view.findViewById(R.id.v_baby_list_line);
        home_baby_name.setOnClickListener(v -> {
            //弹出宝宝列表菜单
            if (mBabyInfoList != null && !mBabyInfoList.isEmpty()) {
                showBabyListMenuDialog(mBabyInfoList);
            }
        });

        tl_top_tabs = view.findViewById(R.id.tl_top_tabs);
        vp_view_pager = view.findViewById(R.id.vp_view_pager);
        // Swiping is turned off, so pages change only through the tabs and every change goes
        // through onTabSelected and onTabUnselected.
        vp_view_pager.setUserInputEnabled(false);
        // With four pages and a limit of 3, every other page is within range from any position, so
        // all four pages stay created.
        vp_view_pager.setOffscreenPageLimit(3);
    }

    private void notifyTabs() {
        List<ComTabItemEntry> tabItemList = new ArrayList<>();
        tabItemList.add(new ComTabItemEntry(0, "日"));
        tabItemList.add(new ComTabItemEntry(1, "周"));
        tabItemList.add(new ComTabItemEntry(2, "列表"));
        tabItemList.add(new ComTabItemEntry(3, "总结"));

        mFragmentList = new ArrayList<>();
        mFragmentList.add(StatisticsDayFragment.newInstance());//0，日
        mFragmentList.add(StatisticsWeekFragment.newInstance());//1，周
        mFragmentList.add(StatisticsListFragment.newInstance());//2，列表
        mFragmentList.add(StatisticsSummarizeFragment.newInstance());//3，总结
        // Reset here because the field is static and may still hold the index from an earlier
        // instance.
        mCurrentPageIndex = 0;

        mPagerAdapter = new ComPagerAdapter<>(this);
        vp_view_pager.setAdapter(mPagerAdapter);
        // The copy means that later changes to mFragmentList do not change what the adapter shows.
        mPagerAdapter.setData(tabItemList, new ArrayList<>(mFragmentList));
        // The first tab gets the left background, the last tab the right one, and any tab between
        // them the middle one; with four tabs, positions 1 and 2 are middle.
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
            // Clearing the tab's own padding lets the custom view with its background fill the
            // whole tab.
            tab.view.setPadding(0, 0, 0, 0);
        }).attach();

        tl_top_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogTool.d("###### TabStatisticsFragment_Tabs_onTabSelected: " + tab.getPosition());
                // The custom view was set by the mediator above, so it is present for every tab.
                View viewTabItem = tab.getCustomView().findViewById(R.id.tv_tab_item);
                if (viewTabItem != null) {
                    viewTabItem.setSelected(true);
                }
                // 先记下当前页, 子页面的进度框按它判断
                mCurrentPageIndex = tab.getPosition();
                onPageEnter(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogTool.d("###### TabStatisticsFragment_Tabs_onTabUnselected: " + tab.getPosition());
                View viewTabItem = tab.getCustomView().findViewById(R.id.tv_tab_item);
                if (viewTabItem != null) {
                    viewTabItem.setSelected(false);
                }
                // Tells the page being left that it is leaving, matching the onPageEnter call for
                // the newly selected tab.
                onPageOuter(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Refreshes the pager after the tabs and listener are in place.
        mPagerAdapter.notifyDataSetChanged();
    }

    private void onPageEnter(int position) {
        // Ignores out-of-range positions and pages that do not implement
        // OnStatisticsTabSwitchCallback.
        if (position >= 0 && position < mFragmentList.size() && mFragmentList.get(position) instanceof OnStatisticsTabSwitchCallback) {
            ((OnStatisticsTabSwitchCallback) mFragmentList.get(position)).onPageEnter();
        }
    }

    private void onPageOuter(int position) {
        if (position >= 0 && position < mFragmentList.size() && mFragmentList.get(position) instanceof OnStatisticsTabSwitchCallback) {
            ((OnStatisticsTabSwitchCallback) mFragmentList.get(position)).onPageOuter();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogTool.d("##### TabStatisticsFragment ------ hidden: " + hidden);
        //回到统计tab时刷新统计(其他tab可能新增了记录)
        if (!hidden) {
            // Asks the presenter for the statistics time range again, which starts the reload of
            // the sub-pages.
            mPresenter.getStartEndTime();
        }
    }

    @Override
    public void notifyBabyDataError(String msg) {
        ToastTool.shToast(msg);
    }

    @Override
    public void gotoLoginPage() {
        // The presenter calls this to send the user to login; here that means clearing all stored
        // user data.
        clearUserInfo();
    }

    @Override
    public void notifyMsgCenterSuccess(boolean haveMsg) {

    }

    @Override
    public void notifyMsgCenterError(String msg) {

    }

    /**
     * Keeps the picked baby when it is still in the list, else the first one; statistics reload
     * only when the pick changed. An empty list clears the current baby.
     */
    @Override
    public void notifyCurrentBabyList(List<BabyInfoBean> babyInfoList) {
        if (babyInfoList == null || babyInfoList.isEmpty()) {
            mBabyInfoList = null;
            notifyCurrentBabyInfo(null, true);
            return;
        }
        mBabyInfoList = babyInfoList;
        // Falls back to the first baby, with a statistics reload, when no stored id matches. For
        // example, with babies A and B and stored id B, B is kept and nothing reloads; with stored
        // id C, A is chosen and the statistics reload.
        BabyInfoBean currentBabyInfo = babyInfoList.get(0);
        String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
        boolean isRefreshStatistics = true;
        // The loop does not stop at a match, so if several entries share the id, the last one
        // wins.
        for (BabyInfoBean babyInfoBean : babyInfoList) {
            if (!TextUtils.isEmpty(currentBabyId) && currentBabyId.equals(babyInfoBean.getBabyId())) {
                currentBabyInfo = babyInfoBean;
                isRefreshStatistics = false;
            }
        }
        notifyCurrentBabyInfo(currentBabyInfo, isRefreshStatistics);
    }

    @Override
    public void notifyCurrentBabyInfo(BabyInfoBean babyInfoBean, boolean isRefreshStatistics) {
        LogTool.d("##### TabStatisticsFragment notifyCurrentBabyInfo ------- isRefreshStatistics: " + isRefreshStatistics);
        // The whole table is cleared before each update, so rows left from earlier babies are
        // removed before the new baby is written.
        if (!LitePal.findAll(LocalBabyInfoCache.class).isEmpty()) {
            LitePal.deleteAll(LocalBabyInfoCache.class);
        }
        if (babyInfoBean == null) {
            // With no baby, every stored current-baby value is set to an empty string and the name
            // is hidden.
            UserInfoManager.getInstance().saveCurrentBabyId("");
            UserInfoManager.getInstance().saveCurrentBabyName("");
            UserInfoManager.getInstance().savePickSleepGroupId("");
            UserInfoManager.getInstance().savePickSleepTime("");
            UserInfoManager.getInstance().saveCurrentBabyImagerUrl("");
            showBabyAvatar("");
            home_baby_name.setText("");
            home_baby_name.setVisibility(View.GONE);
        } else {
            // Writes the chosen baby to the local cache table, which was just emptied, and then
            // stores its id, name, sleep group and image path in UserInfoManager.
            new LocalBabyInfoCache().updateBabyInfo(babyInfoBean);
            String babyName = babyInfoBean.getBabyName();
            UserInfoManager.getInstance().saveCurrentBabyId(babyInfoBean.getBabyId());
            UserInfoManager.getInstance().saveCurrentBabyName(babyName);
            UserInfoManager.getInstance().savePickSleepGroupId(babyInfoBean.getSleepGroupId());
            UserInfoManager.getInstance().savePickSleepTime(babyInfoBean.getSleepGroupName());
            UserInfoManager.getInstance().saveCurrentBabyImagerUrl(babyInfoBean.getFilepath());
            // When there is no file path, an empty string is passed to showBabyAvatar, so both
            // branches load through the same call.
            if (!TextUtils.isEmpty(babyInfoBean.getFilepath())) {
                showBabyAvatar(babyInfoBean.getFilepath());
            } else {
                showBabyAvatar("");
            }
            home_baby_name.setText(babyName);
            // The name view is hidden when the name is empty.
            home_baby_name.setVisibility(TextUtils.isEmpty(babyName) ? View.GONE : View.VISIBLE);
        }
        //刷新统计: 取统计时间段, 再通知各子页面重新加载(10000002)
        if (isRefreshStatistics) {
            mPresenter.getStartEndTime();
        }
    }

    private void showBabyAvatar(String imgUrl) {
        // The URL is built by OpenWebUrlTool and the image is cropped to a circle, with
        // ic_user_head as the placeholder.
        Glide.with(mContext).load(OpenWebUrlTool.getFullImageUrl(imgUrl)).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ic_user_head)
                .into(head_info);
    }

    private void showBabyListMenuDialog(List<BabyInfoBean> babyInfoList) {
        //菜单高度按宝宝数量计算，最多显示10项
        int menuSize = Math.min(Math.max(babyInfoList.size(), 1), 10);
        MenuBuilder menuList = new MenuBuilder(getContext());
        for (int i = 0; i < babyInfoList.size(); i++) {
            // Each baby becomes a menu item with group i and item id i + 1. The click callback
            // uses position to index the same list, so menu order must match list order.
            menuList.add(i, i + 1, Menu.NONE, babyInfoList.get(i).getBabyName());
        }
        // The popup is anchored on the line view and takes its width. For example, three babies
        // give a height of 3 × 45 dp, and twelve babies give 10 × 45 dp.
        MenuTool.showSimpleMenuPopupWindow(getContext(), v_baby_list_line,
                v_baby_list_line.getWidth(), menuSize * DisplayTool.dp2px(45), menuList,
                (parent, anchorView, position, id, item) -> {
                    if (item == null) {
                        return;
                    }
                    //选中宝宝之后切换宝宝信息, 统计在收到宝宝切换通知时刷新
                    notifyCurrentBabyInfo(babyInfoList.get(position), false);
                    EventBus.getDefault().post(new EventBusCenter<>(10000004));
                    MenuTool.dismissMenuPopupWindow();
                },
                () -> {
                });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter eventBusCenter) {
        // A null event is ignored.
        if (eventBusCenter == null) {
            return;
        }
        //宝宝切换(本页或其他tab): 按本地缓存的当前宝宝刷新统计
        if (eventBusCenter.getEvenCode() == 10000004) {
            // This reload runs for the event posted by this page's baby menu as well as for the
            // same code posted from other tabs.
            mPresenter.notifyLocalBabyInfo(true);
        }
    }

    /**
     * Clears the user cache, deletes every local user, red dot and baby table, resets
     * UserInfoManager, and then posts UpdateBean to notify subscribers.
     */
    protected void clearUserInfo() {
        // 清空缓存数据
        CacheManager.instance(Constants.userCacheOptions).clear().apply();
        // 清空数据库
        LitePal.deleteAll(Red.class);
        LitePal.deleteAll(RedDot.class);
        LitePal.deleteAll(UserInfoBean.class);
        LitePal.deleteAll(UserBean.class);
        LitePal.deleteAll(UserCenter.class);
        LitePal.deleteAll(WxUserInfo.class);
        LitePal.deleteAll(LocalBabyInfoCache.class);
        UserInfoManager.getInstance().clearAllUserInfo();
        EventBus.getDefault().post(new UpdateBean());
    }
}
