/*
 * Shows milk-feeding statistics over a window of 7, 14 or 30 days. The page has two horizontally
 * scrolling day charts: feed counts, and either breast duration or bottle volume. Each chart has a
 * vertical label list, and the page also has summary tables and per-day detail lists. Data comes
 * back from StatisticsSumMilkPresenter through the StatisticsSumMilkUI callbacks:
 * notifyMilkCountCharInfo keeps the bean, turns each day record into chart items and rescales the
 * label lists, and notifyDayMilkCountTitle averages the visible window into strings that the
 * presenter turns into tables. The window length, milk type, first visible position and selected
 * bars are fields read by the chart items through two callback objects, so they must be set before
 * the charts are rebound. initView must run before initData, and pull-to-refresh and the matching
 * EventBus event both run resetPageView followed by initData.
 */
package midelix.android.com.midelix.sec2th.fragment.statistics;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.recyler.StableLinearLayoutManager;
import midelix.android.com.midelix.common.util.CommonUIHandler;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.StatisticsMilkInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsStartEndTimeBean;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabStatisticsFragment;
import midelix.android.com.midelix.sec2th.presenter.StatisticsSumMilkPresenter;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsDetailViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsLineViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsSumMilkCountChartListViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsSumMilkTimeChartListViewItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StatisticsSumMilkFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StatisticsSumMilkFragment extends BaseFragment implements StatisticsSumMilkPresenter.StatisticsSumMilkUI {

    /**
     * Bundle keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Created in onCreateView with this fragment as its UI, before onViewCreated calls initData,
     * which already calls into it.
     */
    private StatisticsSumMilkPresenter mPresenter;

    /**
     * Query range in epoch milliseconds, with 0 meaning unset; initData copies a stored
     * StatisticsStartEndTimeBean into these, and mInitDataRunnabel fills a default when either is
     * not positive.
     */
    private long mStartTime = 0, mEndTime = 0;

    protected Typeface tfLight;
    protected Typeface tfRegular;

    // 内容显示刷新
    private SmartRefreshLayout srl_refresh_view;
    /**
     * Window tabs; refreshAvgMilkCountSwitchStatus keeps exactly the clicked one selected, and
     * each click also sets mStatisticsSumDays.
     */
    private TextView tv_days_7, tv_days_14, tv_days_30;
    /**
     * Milk type tabs: the first sets mMilkType to 0 and the second to 1.
     */
    private TextView tv_tab_milk_type_1, tv_tab_milk_type_2;
    private ISignRecyclerView rlv_milk_total_avg_info, rlv_milk_time_total_list;

    private TextView tv_chart_title, tv_avg_chart_title;
    private View v_day_milk_count_left_line;
    private TextView tv_day_milk_count_title;
    private ImageView iv_day_milk_count_close;
    private ISignRecyclerView rlv_day_milk_count_list;

    private View v_day_milk_time_left_line;
    private TextView tv_day_milk_time_title;
    private ImageView iv_day_milk_time_close;
    private ISignRecyclerView rlv_day_milk_time_list;

    /**
     * One item per day; the horizontal managers are built with reverseLayout true, so position 0
     * is drawn at the right end and higher positions extend to the left.
     */
    private ISignRecyclerView<StatisticsSumMilkCountChartListViewItem> rlv_milk_count_alix_x;
    /**
     * Label lists built by initMilkCountChartData and initMilkTimeChartData; their measured height
     * is what chart items receive from getChartContainerHeight for scaling bars.
     */
    private ISignRecyclerView rlv_milk_count_alix_y;
    private ISignRecyclerView<StatisticsSumMilkTimeChartListViewItem> rlv_milk_time_alix_x;
    private ISignRecyclerView rlv_milk_time_alix_y;

    /**
     * Position of the tapped count bar, or -1 for none; items read it through getSelectedPosition,
     * and the close button and resetPageView set it back to -1.
     */
    private int mCurrentDayMilkCountClickPosition = -1;
    /**
     * Adapter position of the first visible day, written when either chart stops scrolling and
     * used as the start index of the summary window.
     */
    private int mFirstMilkChartVisibilityPosition = 0;
    private int mCurrentDayMilkTimeClickPosition = -1;

    // statistics summary days
    private int mStatisticsSumDays = 7;
    /**
     * 0 selects seconds with an "h" axis in 0.75 steps, and 1 selects milliliters with a "ml" axis
     * in 50 steps; it also picks which detail table the summary builds.
     */
    private int mMilkType = 0;

    /**
     * Label-step count of the time chart; 0 until data arrives, then at least 8, and handed to
     * items through getMaxAlixYLines.
     */
    private int mMaxMilLTimeAlixYLines = 0;
    /**
     * Last bean from the presenter, kept so that switching the milk type can rebuild the time axis
     * without a new request; while it is null, the conversion returns an empty list.
     */
    private StatisticsMilkInfoBean mMilkInfoBean;

    /**
     * Default range runs from local midnight 365 days ago to one second before tomorrow's
     * midnight; with midnight T that is T - 31,536,000,000 ms to T + 86,399,000 ms. The L suffixes
     * keep the products in long, since 365 days in ms is beyond the int range.
     */
    private Runnable mInitDataRunnabel = () -> {
        if (mStartTime <= 0 || mEndTime <= 0) {
            String date = TimeTool.getTime(TimeTool.getCurrentTimeMillis(), "yyyy-MM-dd");
            long todayStartTime = TimeTool.dateToStampLong(date + " 00:00:00");
            mStartTime = todayStartTime - 365L * 24 * 60 * 60 * 1000;
            mEndTime = todayStartTime + 24 * 60 * 60 * 1000L - 1000;
        }
        mPresenter.getStatisticsListInfo(mStartTime, mEndTime);
    };

    /**
     * Top label of the count axis, at least 8; count items read it through getMaxMilkCount to size
     * their bars.
     */
    private int mMaxMilkCount = 8;

    /**
     * Shared by every count chart item; it answers their questions from fragment fields and
     * receives bar taps.
     */
    private StatisticsSumMilkCountChartListViewItem.OnChartItemCallback onItemClickListener = new StatisticsSumMilkCountChartListViewItem.OnChartItemCallback() {

        @Override
        public void onItemClick(int position, long timestamp, StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean) {
            // Storing the position before notifyDataSetChanged lets every rebound item see the new
            // selection; both detail lists are then rebuilt for the tapped day.
            mCurrentDayMilkCountClickPosition = position;
            rlv_milk_count_alix_x.notifyDataSetChanged();
            refresnOneDayInfo(recordInfoBean);
        }

        @Override
        public int getSelectedPosition() {
            return mCurrentDayMilkCountClickPosition;
        }

        @Override
        public int getItemWidth() {
            // Uses getDayItemWidth and its 35dp left inset, while the time chart below uses 60dp.
            return getDayItemWidth();
        }

        @Override
        public int getChartContainerHeight() {
            return rlv_milk_count_alix_y.getHeight();
        }

        @Override
        public int getStatisticsSumDays() {
            return mStatisticsSumDays;
        }

        @Override
        public int getMaxMilkCount() {
            return mMaxMilkCount;
        }
    };

    /**
     * Counterpart for the time chart items; it also exposes the step count and milk type so bars
     * can be scaled against the same axis the label list shows.
     */
    private StatisticsSumMilkTimeChartListViewItem.OnChartItemCallback onAvgItemClickListener = new StatisticsSumMilkTimeChartListViewItem.OnChartItemCallback() {

        @Override
        public void onItemClick(int position, long timestamp, StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean) {
            mCurrentDayMilkTimeClickPosition = position;
            rlv_milk_time_alix_x.notifyDataSetChanged();
            refresnOneDayInfo(recordInfoBean);
        }

        @Override
        public int getSelectedPosition() {
            return mCurrentDayMilkTimeClickPosition;
        }

        @Override
        public int getChartContainerHeight() {
            return rlv_milk_time_alix_y.getHeight();
        }

        @Override
        public int getItemWidth() {
            // Screen width minus 60dp for the wider time labels and 5dp on the right, split evenly
            // into the window's days. With 1080 px at density 3, that is 1080 - 180 - 15 = 885,
            // and 885 / 7 = 126 px, with integer division dropping the remainder.
            int leftOffset = DisplayTool.dp2px(60);
            int rightOffset = DisplayTool.dp2px(5);
            int totalWidth = DisplayTool.getScreenWidthPixels(getActivity());
            return (totalWidth - leftOffset - rightOffset) / mStatisticsSumDays;
        }

        @Override
        public int getStatisticsSumDays() {
            return mStatisticsSumDays;
        }

        @Override
        public int getMaxAlixYLines() {
            return mMaxMilLTimeAlixYLines;
        }

        @Override
        public int getMilkType() {
            return mMilkType;
        }
    };

    /**
     * Posted 500 ms after chart data is applied and removed in onDestroy; it recomputes the
     * summary for the current first visible day.
     */
    private Runnable mNotifyMilkCountChartRunnable = () -> {
        notifyDayMilkCountTitle(mFirstMilkChartVisibilityPosition, mCurrentDayMilkCountClickPosition < 0);
    };

    public StatisticsSumMilkFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StatisticsSumMilkFragment.
     */
    public static StatisticsSumMilkFragment newInstance(String param1, String param2) {
        // Arguments travel in the Bundle so they are restored together with the fragment.
        StatisticsSumMilkFragment fragment = new StatisticsSumMilkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this fragment into EventBus delivery, which onMessageEvent handles.
        return true;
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
        // Must exist before initData runs from onViewCreated.
        mPresenter = new StatisticsSumMilkPresenter(getActivity(), this);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_statistics_sum_milk, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because initData immediately sets data on the chart lists.
        initView(view);
        initData();
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        // Both typefaces are loaded from assets each time the view is created.
        tfRegular = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Light.ttf");

        srl_refresh_view = view.findViewById(R.id.srl_refresh_view);
        srl_refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(1000) ends the refresh indicator after a 1000 ms delay, while the
                // page is cleared and reloaded right away.
                srl_refresh_view.finishRefresh(1000);
                resetPageView();
                initData();
            }
        });

        tv_days_7 = (TextView) view.findViewById(R.id.tv_days_7);
        // Matches the initial mStatisticsSumDays of 7.
        tv_days_7.setSelected(true);
        tv_days_7.setOnClickListener(v -> {
            refreshAvgMilkCountSwitchStatus(v);
            // Set before the summary and the rebind, because both the item width and the window
            // span are read from this field.
            mStatisticsSumDays = 7;
            notifyDayMilkCountTitle(mFirstMilkChartVisibilityPosition, true);
            rlv_milk_count_alix_x.notifyDataSetChanged();
            rlv_milk_time_alix_x.notifyDataSetChanged();
        });

        tv_days_14 = (TextView) view.findViewById(R.id.tv_days_14);
        tv_days_14.setOnClickListener(v -> {
            refreshAvgMilkCountSwitchStatus(v);
            mStatisticsSumDays = 14;
            notifyDayMilkCountTitle(mFirstMilkChartVisibilityPosition, true);
            rlv_milk_count_alix_x.notifyDataSetChanged();
            rlv_milk_time_alix_x.notifyDataSetChanged();
        });

        tv_days_30 = (TextView) view.findViewById(R.id.tv_days_30);
        tv_days_30.setOnClickListener(v -> {
            refreshAvgMilkCountSwitchStatus(v);
            mStatisticsSumDays = 30;
            notifyDayMilkCountTitle(mFirstMilkChartVisibilityPosition, true);
            rlv_milk_count_alix_x.notifyDataSetChanged();
            rlv_milk_time_alix_x.notifyDataSetChanged();
        });

        tv_tab_milk_type_1 = (TextView) view.findViewById(R.id.tv_tab_milk_type_1);
        tv_tab_milk_type_1.setSelected(true);
        // Type switch: the tab state changes first, then the axis and items are rebuilt for the
        // newly chosen value.
        tv_tab_milk_type_1.setOnClickListener(v -> {
            refreshAvgMilkTimeSwitchStatus(v);
            // mMilkType must be set before initMilkTimeChartData, because the label unit and step
            // come from it. The axis starts at 8 steps and is scaled to the held data of that type.
            mMilkType = 0;
            initMilkTimeChartData(8);
            // Recomputes the maximum for the new type and may replace the 8-step axis with a
            // taller one; the returned list is not used, and the existing items are rebound below
            // and read the new type through the callback.
            convertMilkTimeCountChartViewList(mMilkInfoBean);
            // The summary is rebuilt because mMilkType decides whether the breast or the bottle
            // table is produced.
            notifyDayMilkCountTitle(mFirstMilkChartVisibilityPosition, true);
            rlv_milk_time_alix_x.notifyDataSetChanged();
        });

        tv_tab_milk_type_2 = (TextView) view.findViewById(R.id.tv_tab_milk_type_2);
        tv_tab_milk_type_2.setOnClickListener(v -> {
            refreshAvgMilkTimeSwitchStatus(v);
            // Same sequence as the first tab, with the milliliter axis.
            mMilkType = 1;
            initMilkTimeChartData(8);
            convertMilkTimeCountChartViewList(mMilkInfoBean);
            notifyDayMilkCountTitle(mFirstMilkChartVisibilityPosition, true);
            rlv_milk_time_alix_x.notifyDataSetChanged();
        });

        tv_chart_title = (TextView) view.findViewById(R.id.tv_chart_title);
        tv_avg_chart_title = (TextView) view.findViewById(R.id.tv_avg_chart_title);

        v_day_milk_count_left_line = view.findViewById(R.id.v_day_milk_count_left_line);
        tv_day_milk_count_title = (TextView) view.findViewById(R.id.tv_day_milk_count_title);
        iv_day_milk_count_close = (ImageView) view.findViewById(R.id.iv_day_milk_count_close);
        // Closing hides the day header, clears its list and drops the selection, and the rebind
        // removes the highlight from the bar.
        iv_day_milk_count_close.setOnClickListener(v -> {
            v_day_milk_count_left_line.setVisibility(View.GONE);
            tv_day_milk_count_title.setVisibility(View.GONE);
            iv_day_milk_count_close.setVisibility(View.GONE);
            rlv_day_milk_count_list.setData(new ArrayList<>());
            mCurrentDayMilkCountClickPosition = -1;

            rlv_milk_count_alix_x.notifyDataSetChanged();
        });

        v_day_milk_time_left_line = view.findViewById(R.id.v_day_milk_time_left_line);
        tv_day_milk_time_title = (TextView) view.findViewById(R.id.tv_day_milk_time_title);
        iv_day_milk_time_close = (ImageView) view.findViewById(R.id.iv_day_milk_time_close);
        // Same teardown for the time chart's day detail, which clears only its own selection.
        iv_day_milk_time_close.setOnClickListener(v -> {
            v_day_milk_time_left_line.setVisibility(View.GONE);
            tv_day_milk_time_title.setVisibility(View.GONE);
            iv_day_milk_time_close.setVisibility(View.GONE);
            rlv_day_milk_time_list.setData(new ArrayList<>());
            mCurrentDayMilkTimeClickPosition = -1;

            rlv_milk_time_alix_x.notifyDataSetChanged();
        });

        RecyclerView.LayoutManager linearLayoutManager;

        // Four vertical lists for the summary tables and the day details, each with its own layout
        // manager.
        rlv_milk_total_avg_info = (ISignRecyclerView) view.findViewById(R.id.rlv_milk_total_avg_info);
        linearLayoutManager = new StableLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rlv_milk_total_avg_info.setLayoutManager(linearLayoutManager);

        rlv_day_milk_count_list = (ISignRecyclerView) view.findViewById(R.id.rlv_day_milk_count_list);
        linearLayoutManager = new StableLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rlv_day_milk_count_list.setLayoutManager(linearLayoutManager);

        rlv_milk_time_total_list = (ISignRecyclerView) view.findViewById(R.id.rlv_milk_time_total_list);
        linearLayoutManager = new StableLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rlv_milk_time_total_list.setLayoutManager(linearLayoutManager);

        rlv_day_milk_time_list = (ISignRecyclerView) view.findViewById(R.id.rlv_day_milk_time_list);
        linearLayoutManager = new StableLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rlv_day_milk_time_list.setLayoutManager(linearLayoutManager);

        rlv_milk_count_alix_x = (ISignRecyclerView) view.findViewById(R.id.rlv_milk_count_alix_x);
        // Reversed horizontal layout, so the first items of the list appear at the right end.
        linearLayoutManager = new StableLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, true);
        rlv_milk_count_alix_x.setLayoutManager(linearLayoutManager);
        // Keeps the two charts aligned and updates the summary when scrolling settles.
        rlv_milk_count_alix_x.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 新的状态
                LogTool.d("###### onScrollStateChanged_newState: " + newState);
                // Only the idle state records the first visible position; both charts' listeners
                // write the same field, because their items line up.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 设置正在滚动或者滚动结束都会收到回调，其中newState是当前的状态。
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        linearLayoutManager.findLastVisibleItemPosition();

                        // The summary always comes from the count chart's list, whichever chart
                        // was scrolled.
                        mFirstMilkChartVisibilityPosition = firstVisibleItemPosition;
                        notifyDayMilkCountTitle(mFirstMilkChartVisibilityPosition, true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滚动距离。dx ：水平滚动距离 dy ：垂直滚动距离。
                // 在horizontal的时候，dy一直为0，表示没有垂直滚动
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rlv_milk_time_alix_x.scrollBy(dx, dy);
                }
            }
        });

        rlv_milk_count_alix_y = (ISignRecyclerView) view.findViewById(R.id.rlv_milk_count_alix_y);
        // Reversed vertical layout, so label 0 sits at the bottom, below the larger values.
        linearLayoutManager = new StableLinearLayoutManager(mContext, RecyclerView.VERTICAL, true);
        rlv_milk_count_alix_y.setLayoutManager(linearLayoutManager);

        rlv_milk_time_alix_x = (ISignRecyclerView) view.findViewById(R.id.rlv_milk_time_alix_x);
        linearLayoutManager = new StableLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, true);
        rlv_milk_time_alix_x.setLayoutManager(linearLayoutManager);
        // Mirror of the count chart listener, forwarding this chart's motion to the count chart.
        rlv_milk_time_alix_x.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 新的状态
                LogTool.d("###### onScrollStateChanged_newState: " + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 设置正在滚动或者滚动结束都会收到回调，其中newState是当前的状态。
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        linearLayoutManager.findLastVisibleItemPosition();

                        mFirstMilkChartVisibilityPosition = firstVisibleItemPosition;
                        notifyDayMilkCountTitle(mFirstMilkChartVisibilityPosition, true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滚动距离。dx ：水平滚动距离 dy ：垂直滚动距离。
                // 在horizontal的时候，dy一直为0，表示没有垂直滚动
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    rlv_milk_count_alix_x.scrollBy(dx, dy);
                }
            }
        });

        rlv_milk_time_alix_y = (ISignRecyclerView) view.findViewById(R.id.rlv_milk_time_alix_y);
        linearLayoutManager = new StableLinearLayoutManager(mContext, RecyclerView.VERTICAL, true);
        rlv_milk_time_alix_y.setLayoutManager(linearLayoutManager);
    }

    /**
     * Loads any stored query range, empties both day lists, resets both axes to 8 steps and asks
     * the presenter for the day lists; the data request follows from
     * notifyMilkCountChartAlixXList.
     */
    private void initData() {
        Object object = SpBaseManager.getInstance().get("statisticsStartEndTimeInfo");
        if (object != null && object instanceof StatisticsStartEndTimeBean) {
            StatisticsStartEndTimeBean timeBean = (StatisticsStartEndTimeBean) object;
            mStartTime = timeBean.getStartTime();
            mEndTime = timeBean.getEndTime();
        }
        // Empty lists make the next notifyMilkCountCharInfo take its setData path instead of
        // updating items in place.
        rlv_milk_count_alix_x.setData(new ArrayList<>());
        rlv_milk_time_alix_x.setData(new ArrayList<>());
        initMilkCountChartData(8);
        initMilkTimeChartData(8);
        mPresenter.initMilkCountChartAlixXList();
        mPresenter.initMilkTimeChartAlixXList();
    }

    /**
     * Adds maxValue + 1 rows labeled 0 through maxValue, each 30dp high; 8 gives nine rows.
     */
    private void initMilkCountChartData(int maxValue) {
        LogTool.d("##### initChartData  ----- maxAlixY: " + maxValue);
        List<StatisticsLineViewItem> viewItemList = new ArrayList<>();
        int height = DisplayTool.dp2px(30);
        for (int i = 0; i <= maxValue; i++) {
            viewItemList.add(new StatisticsLineViewItem(String.valueOf(i), height));
        }

        rlv_milk_count_alix_y.setData(viewItemList);
    }

    /**
     * Row i shows i times the step plus the unit. With type 0 and i = 3, the value is 2.25 with
     * "h"; with type 1 and i = 3, it is 150.0 with "ml". The text passes through
     * StringTool.string2EffectiveNumber, and "0" is used when that yields empty.
     */
    private void initMilkTimeChartData(float maxValue) {
        List<StatisticsLineViewItem> viewItemList = new ArrayList<>();
        int height = DisplayTool.dp2px(30);
        String unit = mMilkType == 0 ? "h" : "ml";
        float unitValue = mMilkType == 0 ? 0.75f : 50;
        int width = DisplayTool.dp2px(60);
        for (float i = 0; i <= maxValue; i++) {
            // The float counter steps by 1, so i covers the whole numbers 0 to maxValue.
            String text = StringTool.string2EffectiveNumber(String.valueOf(i * unitValue));
            if (TextUtils.isEmpty(text)) {
                text = "0";
            }
            viewItemList.add(new StatisticsLineViewItem(text + unit, width, height));
        }

        rlv_milk_time_alix_y.setData(viewItemList);
    }

    @Override
    public void notifyMilkCountChartAlixXList(List<StatisticsSumMilkCountChartListViewItem> data) {
        // Setting the day items comes first, because notifyMilkCountChartData returns early while
        // this list is empty.
        rlv_milk_count_alix_x.setData(data);
        notifyMilkCountChartData(0);
    }

    /**
     * Column width for the count chart: screen width minus 35dp and 5dp, divided by the window's
     * days. At 1080 px and density 3, 1080 - 105 - 15 = 960 gives 137 px for 7 days, 68 for 14 and
     * 32 for 30.
     */
    @Override
    public int getDayItemWidth() {
        int leftOffset = DisplayTool.dp2px(35);
        int rightOffset = DisplayTool.dp2px(5);
        int totalWidth = DisplayTool.getScreenWidthPixels(getActivity());
        int width = (totalWidth - leftOffset - rightOffset);
        width = width / mStatisticsSumDays;
        LogTool.d("###### getDayItemWidth ----- width: " + width);
        return width;
    }

    @Override
    public void notifyTotalStatisticsInfo(List<StatisticsDetailViewItem> itemList) {
        rlv_milk_total_avg_info.setData(itemList);
    }

    @Override
    public void notifyTotalMilkTypeInfo(List<StatisticsDetailViewItem> itemList) {
        rlv_milk_time_total_list.setData(itemList);
    }

    /**
     * The header appears only for a non-empty list; a null or empty list is still passed to
     * setData, and the header's visibility is left as it was.
     */
    @Override
    public void notifyOneDayMilkCountInfo(String title, List<StatisticsDetailViewItem> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            tv_day_milk_count_title.setText(title);
            tv_day_milk_count_title.setVisibility(View.VISIBLE);
            iv_day_milk_count_close.setVisibility(View.VISIBLE);
            v_day_milk_count_left_line.setVisibility(View.VISIBLE);
        }

        rlv_day_milk_count_list.setData(itemList);
    }

    /**
     * Same rule for the time chart's day detail.
     */
    @Override
    public void notifyOneDayTimeCountInfo(String title, List<StatisticsDetailViewItem> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            tv_day_milk_time_title.setText(title);
            tv_day_milk_time_title.setVisibility(View.VISIBLE);
            iv_day_milk_time_close.setVisibility(View.VISIBLE);
            v_day_milk_time_left_line.setVisibility(View.VISIBLE);
        }

        rlv_day_milk_time_list.setData(itemList);
    }

    /**
     * The count chart is converted first, which also rescales its axis. If that chart had no items
     * yet, the list is set, the summary starts at position 0 and the method returns, skipping the
     * time chart conversion and the delayed refresh.
     */
    @Override
    public void notifyMilkCountCharInfo(StatisticsMilkInfoBean dayInfoBean) {
        mMilkInfoBean = dayInfoBean;
        List<StatisticsSumMilkCountChartListViewItem> tempViewList = convertMilkCountChartViewList(dayInfoBean);
        if (tempViewList != null && !tempViewList.isEmpty()) {
            List<StatisticsSumMilkCountChartListViewItem> oldViewList = rlv_milk_count_alix_x.getData();
            if (oldViewList == null || oldViewList.isEmpty()) {
                rlv_milk_count_alix_x.setData(tempViewList);
                notifyDayMilkCountTitle(0, true);
                return;
            } else {
                // With existing items, each new item goes to notifyItemChanged instead of
                // replacing the list.
                for (StatisticsSumMilkCountChartListViewItem item : tempViewList) {
                    rlv_milk_count_alix_x.notifyItemChanged(item);
                }
            }
        }

        List<StatisticsSumMilkTimeChartListViewItem> viewList = convertMilkTimeCountChartViewList(dayInfoBean);
        if (viewList != null && !viewList.isEmpty()) {
            List<StatisticsSumMilkTimeChartListViewItem> oldViewList = rlv_milk_time_alix_x.getData();
            if (oldViewList == null || oldViewList.isEmpty()) {
                // Same early-return rule for the time chart when its list is still empty.
                rlv_milk_time_alix_x.setData(viewList);
                notifyDayMilkCountTitle(0, true);
                return;
            } else {
                for (StatisticsSumMilkTimeChartListViewItem item : viewList) {
                    rlv_milk_time_alix_x.notifyItemChanged(item);
                }
            }
        }
        // Reached only when neither early return fired; the summary is refreshed after 500 ms.
        CommonUIHandler.getInstance().postDelayed(mNotifyMilkCountChartRunnable, 500);
    }

    @Override
    public void notifyMilkTimeChartAlixXList(List<StatisticsSumMilkTimeChartListViewItem> data) {
        // Null or empty input is ignored, so this path never clears a list that already has items.
        if (data == null || data.isEmpty()) {
            return;
        }
        rlv_milk_time_alix_x.setData(data);
    }

    /**
     * Builds one count item per day record. The largest feed count, raised to at least 8, sets
     * both the axis and mMaxMilkCount: counts 5, 12 and 9 give labels 0 to 12, and counts that
     * never exceed 8 give 0 to 8. Each item's timestamp is local midnight parsed from the record's
     * date string.
     */
    private List<StatisticsSumMilkCountChartListViewItem> convertMilkCountChartViewList(StatisticsMilkInfoBean dataBean) {
        List<StatisticsSumMilkCountChartListViewItem> countListViewList = new ArrayList<>();
        if (dataBean == null) {
            return countListViewList;
        }

        List<StatisticsMilkInfoBean.RespBabyTotalNursesListDTO> dataList = dataBean.getRespBabyTotalNursesList();
        if (dataList != null && !dataList.isEmpty()) {
            // The returned width is not stored here.
            getDayItemWidth();
            int maxMilkCount = 0;
            for (StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean : dataList) {
                if (maxMilkCount < recordInfoBean.getFeedCount()) {
                    maxMilkCount = recordInfoBean.getFeedCount();
                }
            }
            if (maxMilkCount < 8) {
                maxMilkCount = 8;
            }
            mMaxMilkCount = maxMilkCount;

            initMilkCountChartData(maxMilkCount);

            for (StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean : dataList) {
                String timeStr = recordInfoBean.getTime();
                long timestamp = TimeTool.dateToStampLong(timeStr + " 00:00:00");
                LogTool.d("###### 统计-周-日期转时间戳 timeStr: " + timeStr + ", timestamp: " + timestamp);
                StatisticsSumMilkCountChartListViewItem listViewItem = new StatisticsSumMilkCountChartListViewItem(
                        timestamp, recordInfoBean, getOnMilkCountChartItemClickListener());
                countListViewList.add(listViewItem);
            }
        }

        return countListViewList;
    }

    /**
     * Builds one time item per day record and sizes the axis from the largest value of the current
     * type only: seconds for type 0 and milliliters for type 1.
     */
    private List<StatisticsSumMilkTimeChartListViewItem> convertMilkTimeCountChartViewList(StatisticsMilkInfoBean dataBean) {
        List<StatisticsSumMilkTimeChartListViewItem> countListViewList = new ArrayList<>();
        if (dataBean == null) {
            return countListViewList;
        }

        List<StatisticsMilkInfoBean.RespBabyTotalNursesListDTO> dataList = dataBean.getRespBabyTotalNursesList();
        if (dataList != null && !dataList.isEmpty()) {
            getDayItemWidth();
            long maxValue = 0;
            // one y-axis line is 45 minutes for breast feeding, 50 ml for bottle feeding
            float duration = mMilkType == 0 ? 60f * 45 : 50f;
            for (StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean : dataList) {

                if (mMilkType == 0 && maxValue < recordInfoBean.getSecond()) {
                    maxValue = recordInfoBean.getSecond();
                } else if (mMilkType == 1 && maxValue < recordInfoBean.getMilliliter()) {
                    maxValue = recordInfoBean.getMilliliter();
                }
            }

            // Truncating and adding 1 puts the top label above the maximum even on an exact
            // multiple: 10800 s gives 4 + 1 = 5, and 30000 s gives 11 + 1 = 12, which labels up to
            // 9h. A 620 ml maximum gives 12 + 1 = 13, which labels up to 650ml; anything below 8
            // is raised to 8.
            int maxMilLTimeAlixYLines = (int) (maxValue / duration) + 1;
            if (maxMilLTimeAlixYLines < 8) {
                maxMilLTimeAlixYLines = 8;
            }
            mMaxMilLTimeAlixYLines = maxMilLTimeAlixYLines;
            initMilkTimeChartData(maxMilLTimeAlixYLines);

            for (StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean : dataList) {
                String timeStr = recordInfoBean.getTime();
                long timestamp = TimeTool.dateToStampLong(timeStr + " 00:00:00");
                LogTool.d("###### 统计-周-日期转时间戳 timeStr: " + timeStr + ", timestamp: " + timestamp);
                StatisticsSumMilkTimeChartListViewItem listViewItem = new StatisticsSumMilkTimeChartListViewItem(
                        timestamp, recordInfoBean, getOnMilkTimeChartItemClickListener());
                countListViewList.add(listViewItem);
            }
        }

        return countListViewList;
    }

    @Override
    public StatisticsSumMilkCountChartListViewItem.OnChartItemCallback getOnMilkCountChartItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public StatisticsSumMilkTimeChartListViewItem.OnChartItemCallback getOnMilkTimeChartItemClickListener() {
        return onAvgItemClickListener;
    }

    /**
     * A tap on either chart rebuilds both day detail lists from the same record, and the time list
     * uses the current milk type.
     */
    private void refresnOneDayInfo(StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean) {
        mPresenter.initOneDayMilkCountList(recordInfoBean);
        mPresenter.initOneDayMilkTimeList(recordInfoBean, mMilkType);
    }

    /**
     * Requests a year of data ending one second before this time tomorrow; this range is measured
     * from the current time, not from midnight. Nothing is requested until the count chart has
     * items.
     */
    private void notifyMilkCountChartData(int firstVisibilityPosition) {

        List<StatisticsSumMilkCountChartListViewItem> dataList = rlv_milk_count_alix_x.getData();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        long curTime = TimeTool.getCurrentTimeMillis();
        long beginTime = curTime - 365L * 24 * 60 * 60 * 1000;
        long endTime = curTime + 24 * 60 * 60 * 1000L - 1000;
        mPresenter.getStatisticsListInfo(beginTime, endTime);
    }

    /**
     * Covers positions from firstVisibilityPosition up to mStatisticsSumDays - 1 further, skipping
     * missing items. Each metric is averaged over the days on which it is positive, not over the
     * window length: feed counts 6, 0 and 8 give 14 / 2 = "7.0次". A metric with no positive day
     * shows 0.
     */
    private void notifyDayMilkCountTitle(int firstVisibilityPosition, boolean isReset) {
        List<StatisticsSumMilkCountChartListViewItem> dataList = rlv_milk_count_alix_x.getData();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        int totalSize = 0;
        totalSize = dataList == null ? 0 : dataList.size();
        if (firstVisibilityPosition < 0 || firstVisibilityPosition >= totalSize) {
            return;
        }

        StatisticsSumMilkCountChartListViewItem lastItem = dataList
                .get(firstVisibilityPosition);
        long timestamp = lastItem.getTimestamp();
        String date = TimeTool.getTime(timestamp - (mStatisticsSumDays - 1) * 24L * 60 * 60 * 1000, "yyyy.M.d");
        String date2 = TimeTool.getTime(timestamp, "yyyy.M.d");

        tv_chart_title.setText(String.format("%1$s - %2$s", date, date2));
        tv_avg_chart_title.setText(String.format("%1$s - %2$s", date, date2));

        int feedCount = 0;
        long breastDayCount = 0;
        int milkDayCount = 0;
        int breastAvgCount = 0;
        long totalBreastAvgDuration = 0;
        int breastDurationDays = 0;
        int feedTotalDays = 0;
        int breastDays = 0;
        int milliliterDayCount = 0;
        int avgFeedCount = 0;
        long millTotalCount = 0;
        int bottleInternalCount = 0;
        int bottleDays = 0;
        int bottleInternalTotalDays = 0;
        int bottleIntervalDays = 0;
        float feedTimes = 0;
        long millPerTotalCount = 0;
        long interSum = 0;
        // Positions past the end of the list are skipped, so a window near the oldest data
        // averages fewer days.
        for (int i = firstVisibilityPosition; i < firstVisibilityPosition + mStatisticsSumDays; i++) {
            if (i < 0 || i >= totalSize || dataList.get(i) == null
                    || dataList.get(i).getRecordInfoBean() == null) {
                continue;
            }

            StatisticsMilkInfoBean.RespBabyTotalNursesListDTO recordInfoBean = dataList.get(i)
                    .getRecordInfoBean();

            if (recordInfoBean.getFeedCount() > 0) {
                feedCount += recordInfoBean.getFeedCount();
                feedTotalDays++;
            }

            if (recordInfoBean.getSecondSum() > 0) {
                breastDayCount += recordInfoBean.getSecondSum();
                milkDayCount++;
            }

            if (recordInfoBean.getBreastfeedHerCount() > 0) {
                breastAvgCount += recordInfoBean.getBreastfeedHerCount();
                breastDays++;
            }

            if (recordInfoBean.getSecond() > 0) {
                totalBreastAvgDuration += recordInfoBean.getSecond();
                breastDurationDays++;
            }

            if (recordInfoBean.getGoodwillIntervalSum() > 0) {
                millTotalCount += recordInfoBean.getGoodwillIntervalSum();
                bottleDays++;
            }

            if (recordInfoBean.getMilliliter() > 0) {
                // A milliliter day adds to the daily average and to the per-feed ratio. Its bottle
                // count also goes into bottleInternalCount, so the ratio's numerator and
                // denominator come from the same days: 600 ml over 5 bottles plus 400 ml over 4
                // gives 1000 / 9, shown as "111.1ml".
                avgFeedCount += recordInfoBean.getMilliliter();
                milliliterDayCount++;

                millPerTotalCount += recordInfoBean.getMilliliter();
                bottleInternalCount += recordInfoBean.getBottleSecondCount();
            }

            if (recordInfoBean.getBottleSecondCount() > 0) {
                feedTimes += recordInfoBean.getBottleSecondCount();
                bottleInternalTotalDays++;
            }

            if (recordInfoBean.getBottleIntervalSum() > 0) {
                interSum += recordInfoBean.getBottleIntervalSum();
                bottleIntervalDays++;
            }
        }

        // One decimal place: 14 / 3 = 4.666… is shown as "4.7".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // finalDays is 1 whenever its count is 0, which keeps each division defined; the ternary
        // still shows 0 for such metrics.
        int finalDays = feedTotalDays <= 0 ? 1 : feedTotalDays;
        float countPerDayNum = feedTotalDays <= 0? 0 : feedCount / (float) finalDays;
        String avgMilkCount = decimalFormat.format(countPerDayNum) + "次";
        finalDays = milkDayCount <= 0 ? 1 : milkDayCount;
        // Durations are averaged with long integer division in seconds, then formatted by
        // TimeTool.getHourMinuteSeconds.
        String millPerCountDuration = TimeTool.getHourMinuteSeconds(milkDayCount <= 0 ? 0 : breastDayCount / finalDays, true);
        finalDays = breastDurationDays <= 0 ? 1 : breastDurationDays;
        String breastPerCountDuration = TimeTool.getHourMinuteSeconds(breastDurationDays <= 0 ? 0 : totalBreastAvgDuration / finalDays, true);
        finalDays = breastDays <= 0 ? 1 : breastDays;
        String breastAvgCountNum = decimalFormat.format(breastDays <= 0 ? 0 : breastAvgCount / (float) finalDays) + "次";
        finalDays = bottleDays <= 0 ? 1 : bottleDays;
        String breastIntervalDuration = TimeTool.getHourMinuteSeconds(bottleDays <= 0 ? 0 : millTotalCount / finalDays, true);
        finalDays = milliliterDayCount <= 0 ? 1 : milliliterDayCount;
        String milliliter = decimalFormat.format(milliliterDayCount <= 0 ? 0 : avgFeedCount / (float) finalDays) + "ml";
        finalDays = bottleInternalTotalDays <= 0 ? 1 : bottleInternalTotalDays;
        String feedTimesStr = decimalFormat.format(bottleInternalTotalDays <= 0 ? 0 : feedTimes / finalDays) + "次";
        String bottleMilliliterCountDuration = decimalFormat.format(bottleInternalCount <= 0 ? 0 : millPerTotalCount / (float) bottleInternalCount) + "ml";
        finalDays = bottleIntervalDays <= 0 ? 1 : bottleIntervalDays;
        String bottleIntervalDuration = TimeTool.getHourMinuteSeconds(bottleIntervalDays <= 0 ? 0 : interSum / finalDays, true);

        // The four common averages always go to the presenter; only one of the breast or bottle
        // tables is built, chosen by mMilkType.
        mPresenter.initTotalInfo(avgMilkCount, breastAvgCountNum, feedTimesStr, millPerCountDuration);

        if (mMilkType == 0) {
            mPresenter.initMileBreastInfo(breastPerCountDuration, breastAvgCountNum, breastIntervalDuration);
        } else {
            mPresenter.initMileBottleInfo(milliliter, feedTimesStr, bottleMilliliterCountDuration, bottleIntervalDuration);
        }
    }

    /**
     * Selects only the tab whose id matches the clicked view; a null view leaves the tabs
     * unchanged.
     */
    private void refreshAvgMilkCountSwitchStatus(View view) {
        if (view == null) {
            return;
        }

        tv_days_7.setSelected(view.getId() == R.id.tv_days_7);
        tv_days_14.setSelected(view.getId() == R.id.tv_days_14);
        tv_days_30.setSelected(view.getId() == R.id.tv_days_30);
    }

    private void refreshAvgMilkTimeSwitchStatus(View view) {
        if (view == null) {
            return;
        }

        tv_tab_milk_type_1.setSelected(view.getId() == R.id.tv_tab_milk_type_1);
        tv_tab_milk_type_2.setSelected(view.getId() == R.id.tv_tab_milk_type_2);
    }

    /**
     * Sets only the time chart's title, from the time chart's own list, using the same window
     * arithmetic as notifyDayMilkCountTitle.
     */
    private void notifyAvgMilkTimeTitle(int firstVisibilityPosition, boolean isReset) {
        List<StatisticsSumMilkTimeChartListViewItem> dataList = rlv_milk_time_alix_x.getData();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        int totalSize = 0;
        totalSize = dataList == null ? 0 : dataList.size();
        if (firstVisibilityPosition < 0 || firstVisibilityPosition >= totalSize) {
            return;
        }

        StatisticsSumMilkTimeChartListViewItem lastItem = dataList
                .get(firstVisibilityPosition);
        long timestamp = lastItem.getTimestamp();
        String date = TimeTool.getTime(timestamp - (mStatisticsSumDays - 1) * 24L * 60 * 60 * 1000, "yyyy.M.d");
        String date2 = TimeTool.getTime(timestamp, "yyyy.M.d");

        tv_avg_chart_title.setText(String.format("%1$s - %2$s", date, date2));

        for (int i = firstVisibilityPosition; i < firstVisibilityPosition + mStatisticsSumDays; i++) {
            if (i < 0 || i >= totalSize) {
                continue;
            }

            StatisticsSumMilkTimeChartListViewItem item = dataList.get(i);
        }
    }

    @Override
    public void onDestroy() {
        // Both runnables are removed from the shared handler so that neither one touches views
        // after the fragment is destroyed.
        CommonUIHandler.getInstance().removeCallbacks(mInitDataRunnabel);
        CommonUIHandler.getInstance().removeCallbacks(mNotifyMilkCountChartRunnable);
        super.onDestroy();
    }

    /**
     * MAIN delivery is used because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusCenter event) {
        if (event == null) {
            return;
        }

        // The matching event code triggers the same reset and reload as pull-to-refresh.
        if (event.getEvenCode() == 10000002) {
            resetPageView();
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On becoming visible again, the year of data is requested anew for the current day list.
        if (!hidden) {
            notifyMilkCountChartData(mFirstMilkChartVisibilityPosition);
        }
    }

    /**
     * Clears the day details and tables, drops the selections and restores the 7-day window and
     * type 0 with their tabs. initData refills the day lists afterwards.
     */
    private void resetPageView() {
        v_day_milk_count_left_line.setVisibility(View.GONE);
        tv_day_milk_count_title.setVisibility(View.GONE);
        iv_day_milk_count_close.setVisibility(View.GONE);
        rlv_day_milk_count_list.setData(new ArrayList<>());

        v_day_milk_time_left_line.setVisibility(View.GONE);
        tv_day_milk_time_title.setVisibility(View.GONE);
        iv_day_milk_time_close.setVisibility(View.GONE);
        rlv_day_milk_time_list.setData(new ArrayList<>());
        rlv_milk_total_avg_info.setData(new ArrayList<>());
        rlv_milk_time_total_list.setData(new ArrayList<>());

        mCurrentDayMilkCountClickPosition = -1;
        mCurrentDayMilkCountClickPosition = -1;
        mCurrentDayMilkTimeClickPosition = -1;

        mStatisticsSumDays = 7;
        mMilkType = 0;
        mMaxMilLTimeAlixYLines = 0;

        refreshAvgMilkCountSwitchStatus(tv_days_7);
        // Runs while the count chart still holds its items, so a request is issued whenever data
        // was showing.
        notifyMilkCountChartData(mFirstMilkChartVisibilityPosition);
        rlv_milk_count_alix_x.setData(new ArrayList<>());
        rlv_milk_count_alix_x.notifyDataSetChanged();

        refreshAvgMilkTimeSwitchStatus(tv_tab_milk_type_1);
        initMilkTimeChartData(8);
        // Runs after the count list has been given an empty list.
        notifyDayMilkCountTitle(mFirstMilkChartVisibilityPosition, true);
        rlv_milk_time_alix_x.setData(new ArrayList<>());
        rlv_milk_time_alix_x.notifyDataSetChanged();
    }

    /**
     * The dialog appears only when the three static page indices of MainNewActivity,
     * TabStatisticsFragment and StatisticsSummarizeFragment equal 1, 3 and 1; otherwise nothing is
     * shown.
     */
    @Override
    public void showProgressDialog(String message, boolean cancel, int endRes) {
        if (MainNewActivity.mCurrentPageIndex == 1
                && TabStatisticsFragment.mCurrentPageIndex == 3
                && StatisticsSummarizeFragment.mCurrentPageIndex == 1) {
            super.showProgressDialog(message, cancel, endRes);
        }
    }
}
