/*
 * Shows sleep statistics in two scrolling charts: one of daily sleep, with a day/night pie chart
 * of its averages, and one of get-up and night times, each with a 7, 14 or 30 day window the user
 * can switch. The presenter fills both lists through the notify* callbacks. For the day list it
 * sends the items first, then per-day sleep seconds covering the past year. For the line list it
 * sends the items first, then get-up and night data that is matched to cached items by day
 * timestamp. Window size, first visible position and tapped position are fields that the list
 * items read through two callback objects, and each scroll, switch or tap recomputes the header
 * title and averages from them. Title runnables posted with a delay on the shared UI handler are
 * removed in onDestroy.
 */
package midelix.android.com.midelix.sec2th.fragment.statistics;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.recyler.StableLinearLayoutManager;
import midelix.android.com.midelix.common.util.CommonUIHandler;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.StatisticsSleepAvgInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsSleepGetupInfoBean;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabStatisticsFragment;
import midelix.android.com.midelix.sec2th.manager.RecordTimeManager;
import midelix.android.com.midelix.sec2th.presenter.StatisticsSumSleepPresenter;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsLineViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsSumSleepChartListViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsSumSleepLineChartViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's UI interface, so the presenter created in onCreateView pushes its
 * results back through the notify* methods below and pulls sizes and listeners through the
 * getters.
 */
public class StatisticsSumSleepFragment extends BaseFragment implements StatisticsSumSleepPresenter.StatisticsSumSleepUI {

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two values are only stored
     * in mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Adapter position of the tapped day, or -1 when no day is tapped. At -1 the header shows
     * averages over the visible window; any other value shows that single day. Tapping the same
     * day again sets it back to -1.
     */
    private int mCurrentDayListClickPosition = -1;
    /**
     * Adapter position of the first visible day item, refreshed each time the day list comes to
     * rest; the summary window starts here and covers mStatisticsSumDays items from it.
     */
    private int mFirstDayTimeVisibilityPosition = 0;
    /**
     * Counterpart of mFirstDayTimeVisibilityPosition for the get-up/night list, refreshed on every
     * scroll state change of that list, not only when it settles.
     */
    private int mFirstGetupNightTimeVisibilityPosition = 0;
    /**
     * Day-chart window size, switched between 7, 14 and 30 by the tabs; it sets both the item
     * width (usable screen width divided by it) and how many items are summed for the averages.
     */
    private int mStatisticsSumDays = 7;
    /**
     * Window size of the get-up/night chart, used the same way by getLineChartWidth and
     * notifyGetUpNightTimeTitle.
     */
    private int mLineStatisticsDays = 7;
    /**
     * Pixel height of the sleep-time label stack, label count times 30dp, set by initChartData and
     * handed to day items through getChartContainerHeight.
     */
    private int mAvgSleepTimeAlixYHeight = 0;
    /**
     * Pixel height of the get-up/night label stack; initAvgChartData always builds 13 labels, so
     * this is 13 times 30dp.
     */
    private int mAvgGetUpAndNightAlixYHeight = 0;
    /**
     * Line-chart items keyed by String.valueOf of their timestamp. notifyStatisticsAvgInfo looks
     * items up by the dateToStampLong value of "date 00:00:00", so both must yield the same number
     * for a day or that day's data is skipped.
     */
    private Map<String, StatisticsSumSleepLineChartViewItem> mLineChartViewMap = new HashMap<>();
    /**
     * Recomputed from the data in convertChartViewList, always even and kept within 16 to 24; day
     * items read it through getMaxAlixYHour.
     */
    private int mMaxChartAlixYHour = 16;     // 每日时长图表 坐标轴最大坐标
    private String mParam1;
    private String mParam2;

    // 切换7天、14天、30天
    private TextView tv_days_7, tv_days_14, tv_days_30;

    // 一周时段时长、右上角时段
    private TextView tv_chart_title;
    // 一周时段时长、饼图
    private PieChart pc_pie_chart;
    //一周时段时长、白天睡眠时长result、右上角白天、夜间睡眠时长数
    private TextView tv_day_time_long, tv_night_time_long;

    /**
     * Pull-to-refresh container; each pull reloads both charts through initData.
     */
    private SmartRefreshLayout srl_refresh_view;

    // 一周起床入夜时间切换Layout、时段text
    private TextView tv_days_avg_7, tv_days_avg_14, tv_days_avg_30, tv_avg_chart_title,
            // 一周起床入夜时间切换Layout，平均起床时间result、平均入夜时间result
            tv_avg_get_up_time, tv_avg_night_time;

    // 一周平均睡眠时长、简洁折线图表
    private RelativeLayout rl_avg_sleep_time_container;
    // 一周平均睡眠时长、竖向折线图表坐标轴
    private ISignRecyclerView<StatisticsLineViewItem> rlv_avg_sleep_time_alix_y;
    // 一周平均睡眠时长、竖向折线图表main
    private ISignRecyclerView<StatisticsSumSleepChartListViewItem> rlv_avg_sleep_time_chart_list;

    // 一周起床入夜时间切换Layout、横向折线图表和时间for坐标轴
    private ISignRecyclerView<StatisticsSumSleepLineChartViewItem> rlv_avg_get_up_night_alix_x;
    // 一周起床入夜时间切换Layout、时间for坐标轴
    private ISignRecyclerView rlv_avg_get_up_night_alix_y;
    // 一周起床入夜时间切换Layout、图表、时间父容器
    private RelativeLayout rl_avg_get_up_night_time_container;

    /**
     * Created in onCreateView, which runs before onViewCreated, so initView and initData can
     * already call it.
     */
    private StatisticsSumSleepPresenter mPresenter;

    /**
     * Both fonts are loaded from assets in initView: tfLight is used for the pie centre text and
     * values, tfRegular for the pie entry labels.
     */
    protected Typeface tfRegular;
    protected Typeface tfLight;

    public StatisticsSumSleepFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StatisticsSumSleepFragment.
     */
    public static StatisticsSumSleepFragment newInstance(String param1, String param2) {
        StatisticsSumSleepFragment fragment = new StatisticsSumSleepFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Putting the values in the arguments bundle rather than in fields lets onCreate read them
        // again when the system recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this fragment into event-bus delivery; onMessageEvent at the end is
        // the subscriber.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires mContext to be an Activity; any other Context type throws
        // ClassCastException here before the view is inflated.
        mPresenter = new StatisticsSumSleepPresenter((Activity) mContext, this);

        return inflater.inflate(R.layout.fragment_statistics_sum_sleep, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData writes into the recycler views and containers
        // that initView looks up.
        initView(view);

        initData();
    }

    private void initView(View view) {
        tfRegular = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Light.ttf");

        // 刷新加载
        srl_refresh_view = view.findViewById(R.id.srl_refresh_view);
        // finishRefresh(1000) closes the refresh header after a fixed 1000 ms, whether or not the
        // reload started by initData has finished by then.
        srl_refresh_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                srl_refresh_view.finishRefresh(1000);
                initData();
            }
        });

        // 日、周、月 数据切换
        tv_days_7 = view.findViewById(R.id.tv_days_7);
        // The 7-day tab starts selected to match the initial mStatisticsSumDays of 7.
        tv_days_7.setSelected(true);
        // Order matters: update tab state, set the window size, rebuild the title from the
        // unchanged first visible position, then redraw. Items read their width through the
        // callback, so on a 1080 px screen at density 3 the usable 945 px gives 135 px per item
        // for 7 days, 67 for 14 and 31 for 30.
        tv_days_7.setOnClickListener(view1 -> {
            refreshAvgSleepSwitchStatus(view1);
            mStatisticsSumDays = 7;
            notifyDayTimeTitle(mFirstDayTimeVisibilityPosition, true);

            // 刷新 rlv_avg_sleep_time_chart_list
            rlv_avg_sleep_time_chart_list.notifyDataSetChanged();
        });
        tv_days_14 = view.findViewById(R.id.tv_days_14);
        // Same sequence as the 7-day tab, with a 14-day window.
        tv_days_14.setOnClickListener(view1 -> {
            refreshAvgSleepSwitchStatus(view1);
            mStatisticsSumDays = 14;
            notifyDayTimeTitle(mFirstDayTimeVisibilityPosition, true);

            // 刷新 rlv_avg_sleep_time_chart_list
            rlv_avg_sleep_time_chart_list.notifyDataSetChanged();
        });
        tv_days_30 = view.findViewById(R.id.tv_days_30);
        // Same sequence as the 7-day tab, with a 30-day window.
        tv_days_30.setOnClickListener(view1 -> {
            refreshAvgSleepSwitchStatus(view1);
            mStatisticsSumDays = 30;
            notifyDayTimeTitle(mFirstDayTimeVisibilityPosition, true);

            // 刷新 rlv_avg_sleep_time_chart_list
            rlv_avg_sleep_time_chart_list.notifyDataSetChanged();
        });

        // 一周时段时长、右上角时段
        tv_chart_title = view.findViewById(R.id.tv_chart_title);
        // 一周时段时长、饼图
        pc_pie_chart = view.findViewById(R.id.pc_pie_chart);
        // 一周时段时长、白天、夜间睡眠时长数
        tv_day_time_long = view.findViewById(R.id.tv_day_time_long);
        tv_night_time_long = view.findViewById(R.id.tv_night_time_long);

        // 一周起床入夜时间切换
        tv_days_avg_7 = view.findViewById(R.id.tv_days_avg_7);
        // Default selection for the get-up/night tabs, matching the initial mLineStatisticsDays of
        // 7.
        tv_days_avg_7.setSelected(true);
        // Same sequence as the day-chart tabs; get-up/night items take their new width through
        // getLineChartWidth after the data-set redraw.
        tv_days_avg_7.setOnClickListener(view1 -> {
            refreshAvgGetupNightSwitchStatus(view1);
            mLineStatisticsDays = 7;
            notifyGetUpNightTimeTitle(mFirstGetupNightTimeVisibilityPosition, true);

            // 刷新 rlv_avg_get_up_night_alix_x
            rlv_avg_get_up_night_alix_x.notifyDataSetChanged();
        });
        tv_days_avg_14 = view.findViewById(R.id.tv_days_avg_14);
        tv_days_avg_14.setOnClickListener(view1 -> {
            refreshAvgGetupNightSwitchStatus(view1);
            mLineStatisticsDays = 14;
            notifyGetUpNightTimeTitle(mFirstGetupNightTimeVisibilityPosition, true);

            // 刷新 rlv_avg_get_up_night_alix_x
            rlv_avg_get_up_night_alix_x.notifyDataSetChanged();
        });
        tv_days_avg_30 = view.findViewById(R.id.tv_days_avg_30);
        tv_days_avg_30.setOnClickListener(view1 -> {
            refreshAvgGetupNightSwitchStatus(view1);
            mLineStatisticsDays = 30;
            notifyGetUpNightTimeTitle(mFirstGetupNightTimeVisibilityPosition, true);

            // 刷新 rlv_avg_get_up_night_alix_x
            rlv_avg_get_up_night_alix_x.notifyDataSetChanged();
        });
        tv_avg_chart_title = view.findViewById(R.id.tv_avg_chart_title);
        tv_avg_get_up_time = view.findViewById(R.id.tv_avg_get_up_time);
        tv_avg_night_time = view.findViewById(R.id.tv_avg_night_time);

        // 一周平均睡眠时长、简洁折线图表、竖向折线图表坐标轴
        rl_avg_sleep_time_container = view.findViewById(R.id.rl_avg_sleep_time_container);
        rlv_avg_sleep_time_chart_list = view.findViewById(R.id.rlv_avg_sleep_time_chart_list);
        rlv_avg_sleep_time_chart_list.setLayoutManager(new StableLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, true));
        // Reacts only when scrolling reaches SCROLL_STATE_IDLE, so the title and averages are
        // recomputed once per gesture rather than during the drag or fling.
        rlv_avg_sleep_time_chart_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogTool.d("###### onScrollStateChanged_newState: " + newState);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                            // when nothing is laid out; notifyDayTimeTitle returns early for a
                            // negative position, but the field below still stores it.
                            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                            mLayoutManager.findLastVisibleItemPosition();

                            mFirstDayTimeVisibilityPosition = firstVisibleItem;
                            notifyDayTimeTitle(mFirstDayTimeVisibilityPosition, true);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rlv_avg_sleep_time_alix_y = view.findViewById(R.id.rlv_avg_sleep_time_alix_y);
        // Vertical list of hour labels forming the sleep-time axis; its items come from
        // initChartData.
        rlv_avg_sleep_time_alix_y.setLayoutManager(new StableLinearLayoutManager(mContext, RecyclerView.VERTICAL, true));

        // 一周起床入夜时间图表坐标轴
        rl_avg_get_up_night_time_container = view.findViewById(R.id.rl_avg_get_up_night_time_container);
        // 一周起床入夜时间切换Layout、横向折线图表和时间for坐标轴
        rlv_avg_get_up_night_alix_x = view.findViewById(R.id.rlv_avg_get_up_night_alix_x);
        rlv_avg_get_up_night_alix_x.setLayoutManager(new StableLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, true));
        // Unlike the day list, this listener does not check newState, so the title is recomputed
        // on dragging, settling and idle transitions alike.
        rlv_avg_get_up_night_alix_x.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogTool.d("###### onScrollStateChanged_newState: " + newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    mLayoutManager.findLastVisibleItemPosition();

                    mFirstGetupNightTimeVisibilityPosition = firstVisibleItem;
                    notifyGetUpNightTimeTitle(mFirstGetupNightTimeVisibilityPosition, true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rlv_avg_get_up_night_alix_y = view.findViewById(R.id.rlv_avg_get_up_night_alix_y);
        // Vertical list of clock-time labels for the get-up/night axis, filled by
        // initAvgChartData.
        rlv_avg_get_up_night_alix_y.setLayoutManager(new StableLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        // Must run after the typefaces above are loaded, since initPieCharView applies tfLight and
        // tfRegular to the chart.
        initPieCharView();
    }

    /**
     * Resets both lists and axes, then asks the presenter for fresh data; used on first view
     * creation, pull-to-refresh and the reload event.
     */
    private void initData() {
        // Emptying the day list makes notifyDayTimeTitle return early until data arrives, and lets
        // notifyStatisticsList take its first-load branch if the list is still empty then.
        rlv_avg_sleep_time_chart_list.setData(new ArrayList());

        rlv_avg_get_up_night_alix_x.setData(new ArrayList<>());

        // Builds a default 16-hour axis so the chart has a height before data arrives;
        // convertChartViewList rebuilds it from the real maximum.
        initChartData(16);
        initAvgChartData();

        mPresenter.initStatisticsDayList();
        mPresenter.initStatisticsLineList();

        // 饼图按空数据展示
        notifyPieChartInfo("", "", 0, 0);
    }

    /**
     * Adds one label every 2 hours from 0 to maxHour inclusive. maxHour 16 gives 0h, 2h, ..., 16h,
     * 9 labels, so the stack is 270dp and the container 310dp. An odd value such as 17 yields the
     * same 9 labels.
     */
    private void initChartData(int maxHour) {
        LogTool.d("##### initChartData  ----- maxHour: " + maxHour);
        List<StatisticsLineViewItem> leftList = new ArrayList<>();
        int itemHeight = DisplayTool.dp2px(30);
        for (int i = 0; i <= maxHour; i++) {
            if (i % 2 == 0) {
                leftList.add(new StatisticsLineViewItem(String.valueOf(i) + "h", itemHeight));
            }
        }

        // 计算rlv_avg_sleep_time_alix_y x轴 坐标点 的间距
        mAvgSleepTimeAlixYHeight = leftList.size() * itemHeight;
        // The cast requires the container's parent to be a LinearLayout; the 40dp added to the
        // label stack gives the container room beyond the axis labels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_avg_sleep_time_container.getLayoutParams();
        layoutParams.height = mAvgSleepTimeAlixYHeight + DisplayTool.dp2px(40);
        rl_avg_sleep_time_container.setLayoutParams(layoutParams);

        // 左侧坐标轴
        rlv_avg_sleep_time_alix_y.setData(leftList);
    }

    /**
     * Always labels 0:00 to 24:00 in 2-hour steps, 13 labels, so the stack is 390dp and the
     * container 430dp whatever the data.
     */
    private void initAvgChartData() {
        List<StatisticsLineViewItem> leftList = new ArrayList<>();
        int itemHeight = DisplayTool.dp2px(30);
        for (int i = 0; i <= 24; i++) {
            if (i % 2 == 0) {
                leftList.add(new StatisticsLineViewItem(String.valueOf(i) + ":00", itemHeight));
            }
        }

        // 计算rlv_avg_get_up_night_alix_y x轴 坐标点 的间距
        mAvgGetUpAndNightAlixYHeight = leftList.size() * itemHeight;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_avg_get_up_night_time_container.getLayoutParams();
        layoutParams.height = mAvgGetUpAndNightAlixYHeight + DisplayTool.dp2px(40);
        rl_avg_get_up_night_time_container.setLayoutParams(layoutParams);

        // 左侧坐标轴
        rlv_avg_get_up_night_alix_y.setData(leftList);
    }

    @Override
    public void notifyStatisticsDayList(List<StatisticsSumSleepChartListViewItem> viewItemList) {
        // The list must be set before initDayTimeData, which only sends the request when the list
        // is non-empty.
        rlv_avg_sleep_time_chart_list.setData(viewItemList);

        initDayTimeData(0);
    }

    /**
     * Leaves 40dp on the left and 5dp on the right of the screen width and divides the rest by the
     * window size. Integer division drops the remainder, so the items together can be a few pixels
     * narrower than the space.
     */
    @Override
    public int getDayItemWidth() {
        // 图表左右两侧的留白
        int paddingRight = DisplayTool.dp2px(5);
        int paddingLeft = DisplayTool.dp2px(40);
        int screenWidth = DisplayTool.getScreenWidthPixels(getActivity());
        int realScreenWidth = screenWidth - paddingLeft - paddingRight;

        int width = realScreenWidth / mStatisticsSumDays;
        LogTool.d("###### getDayItemWidth ----- width: " + width);

        return width;
    }

    @Override
    public void notifyStatisticsList(StatisticsSleepAvgInfoBean timeTableRecordSleepInfo) {
        // Converting also rebuilds the y-axis from the data's largest daily total; an empty result
        // leaves the list and title untouched.
        List<StatisticsSumSleepChartListViewItem> viewItemList = convertChartViewList(timeTableRecordSleepInfo);
        if (viewItemList != null && !viewItemList.isEmpty()) {
            List<StatisticsSumSleepChartListViewItem> listViewItemList = rlv_avg_sleep_time_chart_list.getData();
            if (listViewItemList == null || listViewItemList.isEmpty()) {    // 第一次进行数据初始化，则需要进行选中位置、时间更新
                rlv_avg_sleep_time_chart_list.setData(viewItemList);

                notifyDayTimeTitle(0, true);
            } else {
                // When items already exist, each new item is passed to notifyItemChanged; the
                // contains check is only logged and does not decide anything.
                for (StatisticsSumSleepChartListViewItem currentViewItem : viewItemList) {
                    boolean isContains = listViewItemList.contains(currentViewItem);
                    LogTool.d("#### 是否包含 list: "+ viewItemList.size() + ", isContains: " + isContains);

                    rlv_avg_sleep_time_chart_list.notifyItemChanged(currentViewItem);
                }

                // 延迟更新
                CommonUIHandler.getInstance().postDelayed(mNotifyTimeTitleRunnable, 500);
            }
        }
    }

    @Override
    public void notifyStatisticsAvgInfo(StatisticsSleepGetupInfoBean wakingTimeInfo) {
        // A null result still dismisses the progress dialog before returning, so the dialog does
        // not stay on screen.
        if (wakingTimeInfo == null) {
            dismissProgressDialog();
            return;
        }
        // Get-up entries are processed first, then night entries, each writing its own pair of
        // fields on the cached items.
        List<StatisticsSleepGetupInfoBean.SleepTimeDTO> respSelectSleepTimeDaysList = wakingTimeInfo.getRespSelectSleepTimeDaysList();
        if (respSelectSleepTimeDaysList != null && !respSelectSleepTimeDaysList.isEmpty()) {
            int len = respSelectSleepTimeDaysList.size();

            // Lists with fewer than two entries are skipped entirely, leaving the cached items
            // with their previous get-up values.
            if (len >= 2) {
                for (int i = 0; i < len; i++) {
                    String time = respSelectSleepTimeDaysList.get(i).getTime();
                    // Entries without a date string are skipped, since no map key can be formed
                    // for them.
                    if (!TextUtils.isEmpty(time)) {
                        long sleepTime = respSelectSleepTimeDaysList.get(i).getSleepTime();
                        long wakingSleepTimestamp = TimeTool.dateToStampLong(time + " 00:00:00");
                        LogTool.d("###### 统计-总结-起床 timestamp: " + wakingSleepTimestamp);
                        // Builds a 365-slot window centred on entry i: slot 183 holds entry i, a
                        // slot c below 183 holds entry i-(183-c), and a slot above it holds entry
                        // i+(c-183). Positions outside the list give 0. With i=5 and len=10, slot
                        // 178 holds entry 0, slot 177 holds 0, slot 187 holds entry 9 and slot 188
                        // holds 0.
                        long[] getUpTimePointArray = new long[365];
                        for (int c = 0; c < 365; c++) {
                            if (c == 183) {  // 第183位为选中项
                                getUpTimePointArray[c] = sleepTime;
                            } else {
                                if (c < 183) {
                                    int index = i - (183 - c);
                                    if (index >= 0) {
                                        getUpTimePointArray[c] = respSelectSleepTimeDaysList.get(index).getSleepTime();
                                    } else {
                                        getUpTimePointArray[c] = 0;
                                    }
                                } else {
                                    int index = (c - 183) + i;
                                    if (index < len) {
                                        getUpTimePointArray[c] = respSelectSleepTimeDaysList.get(index).getSleepTime();
                                    } else {
                                        getUpTimePointArray[c] = 0;
                                    }
                                }
                            }
                        }
                        LogTool.d("###### 统计-总结-起床 containsKey_timestamp: " + mLineChartViewMap.containsKey(String.valueOf(wakingSleepTimestamp)));
                        LogTool.d("###### 统计-总结-起床 getUpTimePointArray: " + JsonTool.toJSONString(getUpTimePointArray));
                        // Only days already cached by notifyStatisticsAvgViewList are updated;
                        // data for any other day is dropped after the array is built.
                        if (mLineChartViewMap.containsKey(String.valueOf(wakingSleepTimestamp))) {
                            mLineChartViewMap.get(String.valueOf(wakingSleepTimestamp)).setGetUpTimestamp(sleepTime);
                            mLineChartViewMap.get(String.valueOf(wakingSleepTimestamp)).setGetUpAvgPoints(getUpTimePointArray);
                        }
                    }
                }
            }
        }

        // Night entries go through the same steps as the get-up entries above, writing
        // setNightAvgTimestamp and setNightAvgPoints instead.
        List<StatisticsSleepGetupInfoBean.SleepTimeDTO> respSelectSleepTimeNightList = wakingTimeInfo.getRespSelectSleepTimeNightList();
        if (respSelectSleepTimeNightList != null && !respSelectSleepTimeNightList.isEmpty()) {
            int len = respSelectSleepTimeNightList.size();

            if (len >= 2) {
                for (int i = 0; i < len; i++) {
                    String time = respSelectSleepTimeNightList.get(i).getTime();
                    if (!TextUtils.isEmpty(time)) {
                        long sleepTime = respSelectSleepTimeNightList.get(i).getSleepTime();
                        long wakingSleepTimestamp = TimeTool.dateToStampLong(time + " 00:00:00");
                        LogTool.d("###### 统计-总结-入夜 timestamp: " + wakingSleepTimestamp);
                        // Same centred 365-slot layout as the get-up array, with slot 183 holding
                        // this night entry.
                        long[] nightTimePointArray = new long[365];
                        for (int c = 0; c < 365; c++) {
                            if (c == 183) {
                                nightTimePointArray[183] = sleepTime;
                            } else {
                                if (c < 183) {
                                    int index = i - (183 - c);
                                    if (index >= 0) {
                                        nightTimePointArray[c] = respSelectSleepTimeNightList.get(index).getSleepTime();
                                    } else {
                                        nightTimePointArray[c] = 0;
                                    }
                                } else {
                                    int index = (c - 183) + i;
                                    if (index < len) {
                                        nightTimePointArray[c] = respSelectSleepTimeNightList.get(index).getSleepTime();
                                    } else {
                                        nightTimePointArray[c] = 0;
                                    }
                                }
                            }
                        }
                        LogTool.d("###### 统计-总结-入夜 contains_timestamp: " + mLineChartViewMap.containsKey(String.valueOf(wakingSleepTimestamp)));
                        LogTool.d("###### 统计-总结-入夜 nightTimePointArray: " + JsonTool.toJSONString(nightTimePointArray));
                        if (mLineChartViewMap.containsKey(String.valueOf(wakingSleepTimestamp))) {
                            mLineChartViewMap.get(String.valueOf(wakingSleepTimestamp)).setNightAvgTimestamp(sleepTime);
                            mLineChartViewMap.get(String.valueOf(wakingSleepTimestamp)).setNightAvgPoints(nightTimePointArray);
                        }
                    }
                }
            }
        }

        // Every cached item is passed for a redraw, including those not updated in this call.
        List<StatisticsSumSleepLineChartViewItem> viewItemList = new ArrayList<>(mLineChartViewMap.values());
        // Any exception from the redraw is printed and swallowed, so the title update and dialog
        // dismissal below still happen.
        try {
            // 刷新列表
            rlv_avg_get_up_night_alix_x.notifyItemChanged(viewItemList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 延迟更新Title
        CommonUIHandler.getInstance().postDelayed(mNotifyGetupNightTimeTitleRunnable, 500);

        dismissProgressDialog();
    }

    @Override
    public void notifyStatisticsAvgViewList(List<StatisticsSumSleepLineChartViewItem> viewItemList) {
        // A null or empty list changes nothing and sends no wake-up request.
        if (viewItemList != null && !viewItemList.isEmpty()) {
            for (StatisticsSumSleepLineChartViewItem viewItem : viewItemList) {
                // put replaces any earlier item with the same timestamp key, so a day reloaded by
                // a later call points to the new item.
                mLineChartViewMap.put(String.valueOf(viewItem.getTimestamp()), viewItem);
            }

            rlv_avg_get_up_night_alix_x.setData(viewItemList);

            // Called only after the map and list are filled, because notifyStatisticsAvgInfo can
            // only update days already present in mLineChartViewMap.
            mPresenter.initGetWakeUpTimeData();
        }
    }

    /**
     * Posted with a delay after day data changes: shows the tapped day if one is selected,
     * otherwise the window starting at the first visible item.
     */
    private Runnable mNotifyTimeTitleRunnable = () -> {
        boolean isShowWeek = mCurrentDayListClickPosition < 0;
        notifyDayTimeTitle(isShowWeek ? mFirstDayTimeVisibilityPosition : mCurrentDayListClickPosition, isShowWeek);
    };

    /**
     * Posted with a delay after get-up/night data changes and always shows the window view for the
     * first visible item.
     */
    private Runnable mNotifyGetupNightTimeTitleRunnable = () -> {
        notifyGetUpNightTimeTitle(mFirstGetupNightTimeVisibilityPosition, true);
    };

    /**
     * Returns an empty list for null input or no records. Otherwise it sets the y-axis maximum
     * from the largest day plus night total, then builds one item per record.
     */
    private List<StatisticsSumSleepChartListViewItem> convertChartViewList(StatisticsSleepAvgInfoBean timeTableRecordSleepInfo) {
        List<StatisticsSumSleepChartListViewItem> viewItemList = new ArrayList<>();
        if (timeTableRecordSleepInfo == null) return viewItemList;
        List<StatisticsSleepAvgInfoBean.RecordSleepInfoBean> respTimeTableRecordSleepList =
                timeTableRecordSleepInfo.getRespTimeTableRecordSleepList();

        if (respTimeTableRecordSleepList != null && !respTimeTableRecordSleepList.isEmpty()) {
            // The returned width is not kept here; the call's only effect is logging the width for
            // the current window.
            getDayItemWidth();

            long maxAlixYValue = 0;
            // Largest total over all records, day seconds plus night seconds, drives the axis
            // maximum.
            for (StatisticsSleepAvgInfoBean.RecordSleepInfoBean recordSleepInfo : respTimeTableRecordSleepList) {
                long seconds = recordSleepInfo.getSecond() + recordSleepInfo.getNightSecond();

                if (maxAlixYValue < seconds) {
                    maxAlixYValue = seconds;
                }
            }

            // 添加2个小时的头尾
            long hour = (maxAlixYValue + 7200L) / 3600L;    // 总小时数 + 2个小时
            // Rounds down to an even hour count. For a 21.5 h maximum: 77400 + 7200 = 84600 s,
            // /3600 = 23 (floored), then (23/2)*2 = 22. For 10 h: 43200/3600 = 12, which the clamp
            // below raises to 16.
            int hourAlixYRem = (int) ((hour/2)*2);
            mMaxChartAlixYHour = hourAlixYRem;
            // Clamps the axis to at least 16 and at most 24 hours, so any day's total above about
            // 22 hours plots against the 24-hour top.
            if (mMaxChartAlixYHour <= 16) {
                mMaxChartAlixYHour = 16;
            }
            if (mMaxChartAlixYHour >= 24) {
                mMaxChartAlixYHour = 24;
            }
            // The axis is rebuilt before the items are created, so mAvgSleepTimeAlixYHeight
            // already holds the new height when items query it.
            initChartData(mMaxChartAlixYHour);
            for (StatisticsSleepAvgInfoBean.RecordSleepInfoBean recordSleepInfo : respTimeTableRecordSleepList) {
                String time = recordSleepInfo.getTime();
                // Each record's date is turned into its 00:00:00 timestamp, which the title code
                // later uses as the item's day.
                long timeStamp = TimeTool.dateToStampLong(time +" 00:00:00");
                long daySleepSeconds = recordSleepInfo.getSecond();
                long nightSleepSeconds = recordSleepInfo.getNightSecond();
                LogTool.d("###### 统计-周-日期转时间戳 timeStr: " + time + ", timestamp: " + timeStamp);
                // Every item shares the single onItemClickListener, which is how all items see the
                // same selection, width and axis values.
                StatisticsSumSleepChartListViewItem viewItem =
                        new StatisticsSumSleepChartListViewItem(timeStamp, daySleepSeconds, nightSleepSeconds,
                                getOnDayListItemClickListener());
                viewItemList.add(viewItem);
            }
        }

        return viewItemList;
    }

    @Override
    public StatisticsSumSleepChartListViewItem.OnChartItemCallback getOnDayListItemClickListener() {
        // Returns the one shared callback instance, so every day item reports taps and reads sizes
        // through the same fragment state.
        return onItemClickListener;
    }

    /**
     * Bridge between day items and the fragment: taps change the selection, and the getters expose
     * the live window size, width, height and axis maximum.
     */
    private StatisticsSumSleepChartListViewItem.OnChartItemCallback onItemClickListener = new StatisticsSumSleepChartListViewItem.OnChartItemCallback() {
        @Override
        public void onItemClick(int position, long timeStamp, long daySleepSeconds, long nightSleepSeconds) {
            // Toggle: tapping position 3 selects it, and tapping 3 again resets to -1; tapping 5
            // while 3 is selected moves the selection to 5.
            if (mCurrentDayListClickPosition == position) {
                mCurrentDayListClickPosition = -1;      // 再次选中，将重置当前选中position
            } else {
                mCurrentDayListClickPosition = position;
            }

            // 刷新列表
            rlv_avg_sleep_time_chart_list.notifyDataSetChanged();

            // 更新当前Title
            boolean showStatisticDaySleep = mCurrentDayListClickPosition < 0;
            // With no selection the header returns to the window averages starting at the first
            // visible item; otherwise it shows the tapped day alone.
            if (showStatisticDaySleep) {
                notifyDayTimeTitle(mFirstDayTimeVisibilityPosition, true);
            } else {
                notifyDayTimeTitle(position, false);
            }
        }

        @Override
        public int getSelectedPosition() {
            return mCurrentDayListClickPosition;
        }

        @Override
        public int getItemWidth() {
            // Recomputed on every call, so after a tab switch the next bind already sees the new
            // width.
            return getDayItemWidth();
        }

        @Override
        public int getChartContainerHeight() {
            return mAvgSleepTimeAlixYHeight;
        }

        @Override
        public int getStatisticsSumDays() {
            return mStatisticsSumDays;
        }

        @Override
        public int getMaxAlixYHour() {
            return mMaxChartAlixYHour;
        }
    };

    @Override
    public StatisticsSumSleepLineChartViewItem.OnItemClickListener getOnSleepAvgItemClickListener() {
        return onAvgItemClickListener;
    }

    /**
     * Bridge for get-up/night items, giving them width, height and window size from the fragment's
     * current fields.
     */
    private StatisticsSumSleepLineChartViewItem.OnItemClickListener onAvgItemClickListener = new StatisticsSumSleepLineChartViewItem.OnItemClickListener() {
        // Same formula as getDayItemWidth, with 40dp left, 5dp right and integer division, but
        // divided by mLineStatisticsDays.
        @Override
        public int getLineChartWidth() {
            // 图表左右两侧的留白
            int paddingRight = DisplayTool.dp2px(5);
            int paddingLeft = DisplayTool.dp2px(40);
            int screenWidth = DisplayTool.getScreenWidthPixels(getActivity());
            int realScreenWidth = screenWidth - paddingLeft - paddingRight;

            int width = realScreenWidth / mLineStatisticsDays;

            return width;
        }

        @Override
        public int getLineChartHeight() {
            return mAvgGetUpAndNightAlixYHeight;
        }

        @Override
        public int getLineStatisticsDays() {
            return mLineStatisticsDays;
        }
    };

    private void initGetWakeUpTimeData(int scrollFirstVisibilityPosition) {
    }

    /**
     * Requests only when the day list has items. The range runs from now minus 31,536,000,000 ms
     * (365 x 86,400,000) to now plus one day minus one second.
     */
    private void initDayTimeData(int scrollFirstVisibilityPosition) {
        List<StatisticsSumSleepChartListViewItem> viewItemList = rlv_avg_sleep_time_chart_list.getData();
        if (viewItemList != null && !viewItemList.isEmpty()) {
            long currentTimeMillis = TimeTool.getCurrentTimeMillis();
            long starTimeStamp = currentTimeMillis - 31536000000L;
            long endTimeStamp = currentTimeMillis + DateUtils.DAY_IN_MILLIS - 1000;
            mPresenter.getStatisticsListInfo(starTimeStamp, endTimeStamp);
        }
    }

    /**
     * Writes the day-chart header. In window mode it averages the items from
     * firstVisibilityPosition on; in single mode it shows that one item's values.
     */
    private void notifyDayTimeTitle(int firstVisibilityPosition, boolean needShowStatisticDaySleep) {
        List<StatisticsSumSleepChartListViewItem> viewItemList = rlv_avg_sleep_time_chart_list.getData();
        if (viewItemList != null && !viewItemList.isEmpty()) {
            int len = viewItemList == null ? 0 : viewItemList.size();
            // An out-of-range position returns without touching any view, so the previous title
            // and numbers stay visible.
            if (firstVisibilityPosition < 0 || firstVisibilityPosition >= len) {
                return;
            }
            StatisticsSumSleepChartListViewItem firstVisibleItemView = viewItemList.get(firstVisibilityPosition);
            long firstTimestamp = firstVisibleItemView.getTimestamp();
            // The label spans mStatisticsSumDays days ending at the first visible item: a 7-day
            // window ending on day D starts at D minus 6 days. The int times long multiplication
            // is done in long.
            long firstTimeStart = firstTimestamp - (mStatisticsSumDays - 1) * DateUtils.DAY_IN_MILLIS;
            String firstTimeStartStr = TimeTool.getTime(firstTimeStart, "yyyy.M.d");
            String firstTimeEndStr = TimeTool.getTime(firstTimestamp, "yyyy.M.d");
            if (needShowStatisticDaySleep) {
                tv_chart_title.setText(String.format("%1$s - %2$s", firstTimeStartStr, firstTimeEndStr));

                long weekDaySleepSeconds = 0,
                        weekNiightSleepSeconds = 0;
                int daySleepRecordCount = 0, nightSleepRecordCount = 0;
                // Sums positions firstVisibilityPosition up to firstVisibilityPosition plus the
                // window size minus one; positions past the list end are skipped, so a window near
                // the end sums fewer items.
                for (int i = firstVisibilityPosition; i < firstVisibilityPosition + mStatisticsSumDays; i++) {
                    if (i >= 0 && i < len) {
                        StatisticsSumSleepChartListViewItem viewItem = viewItemList.get(i);
                        long daySleepSeconds = viewItem.getDaySleepSeconds();
                        long nightSleepSeconds = viewItem.getNightSleepSeconds();
                        // Only days with more than zero seconds are counted, so averages exclude
                        // empty days: seconds of 3600, 1800 and 5400 over a 7-day window average
                        // 10800/3 = 3600, not 10800/7.
                        if (daySleepSeconds > 0) {
                            daySleepRecordCount ++;
                            weekDaySleepSeconds += daySleepSeconds;
                        }
                        if (nightSleepSeconds > 0) {
                            nightSleepRecordCount ++;
                            weekNiightSleepSeconds += nightSleepSeconds;
                        }
                        LogTool.d("##### 一周数据 timeStamp: " + TimeTool.getTime(viewItem.getTimestamp(), "yyyy.M.d HH:mm:ss")
                        + "daySleepSeconds：" + daySleepSeconds + "，nightSleepSeconds：" + nightSleepSeconds
                        + ", dayRecordCount: " + daySleepRecordCount + "，nightRecordCount: " + nightSleepRecordCount
                                + ", totalDaySeconds: " + weekDaySleepSeconds + ", totalNightSeconds: " + weekNiightSleepSeconds);
                    }
                }

                long averageDaySleepSeconds = 0;
                // 平均全天时长
                if (daySleepRecordCount > 0) {
                    averageDaySleepSeconds = weekDaySleepSeconds / daySleepRecordCount;
                    tv_day_time_long.setText(TimeTool.getHourMinuteSeconds(averageDaySleepSeconds, false));
                } else {
                    tv_day_time_long.setText("0m");
                }
                long averageNightSleepSeconds = 0;
                if (nightSleepRecordCount > 0) {
                    averageNightSleepSeconds = weekNiightSleepSeconds / nightSleepRecordCount;
                    tv_night_time_long.setText(TimeTool.getHourMinuteSeconds(averageNightSleepSeconds, false));
                } else {
                    tv_night_time_long.setText("0m");
                }

                // 饼图
                String pieTitle = TimeTool.getHourMinuteSeconds(
                        averageDaySleepSeconds + averageNightSleepSeconds, false
                );
                // notifyPieChartInfo sets both duration text views again from the values passed
                // here, so its output is what stays on screen, including where "0m" was just set.
                notifyPieChartInfo("平均全天总时长", pieTitle, averageDaySleepSeconds, averageNightSleepSeconds);
            } else {
                // Single-day mode shows just that day's date and its own day and night seconds,
                // with no averaging.
                tv_chart_title.setText(String.format("%1$s", firstTimeEndStr));

                long daySleepSeconds = firstVisibleItemView.getDaySleepSeconds();
                long nightSleepSeconds = firstVisibleItemView.getNightSleepSeconds();
                tv_day_time_long.setText(TimeTool.getHourMinuteSeconds(daySleepSeconds, false));
                tv_night_time_long.setText(TimeTool.getHourMinuteSeconds(nightSleepSeconds, false));

                // 饼图
                String pieTitle = TimeTool.getHourMinuteSeconds(
                        daySleepSeconds + nightSleepSeconds, false
                );
                notifyPieChartInfo("平均全天总时长", pieTitle, daySleepSeconds, nightSleepSeconds);
            }
        }
    }


    /**
     * Exactly one of the three tabs ends up selected, the one whose id matches the clicked view; a
     * null view changes nothing.
     */
    private void refreshAvgSleepSwitchStatus(View view) {
        if (view == null) return;
        tv_days_7.setSelected(view.getId() == R.id.tv_days_7);
        tv_days_14.setSelected(view.getId() == R.id.tv_days_14);
        tv_days_30.setSelected(view.getId() == R.id.tv_days_30);
    }

    /**
     * Same exclusive tab selection for the get-up/night tabs.
     */
    private void refreshAvgGetupNightSwitchStatus(View view) {
        if (view == null) return;
        tv_days_avg_7.setSelected(view.getId() == R.id.tv_days_avg_7);
        tv_days_avg_14.setSelected(view.getId() == R.id.tv_days_avg_14);
        tv_days_avg_30.setSelected(view.getId() == R.id.tv_days_avg_30);
    }

    /**
     * Writes the get-up/night header, following the same window and range rules as
     * notifyDayTimeTitle over mLineStatisticsDays items.
     */
    private void notifyGetUpNightTimeTitle(int firstVisibilityPosition, boolean needShowStatisticDaySleep) {
        List<StatisticsSumSleepLineChartViewItem> viewItemList = rlv_avg_get_up_night_alix_x.getData();
        if (viewItemList != null && !viewItemList.isEmpty()) {
            int len = viewItemList == null ? 0 : viewItemList.size();
            if (firstVisibilityPosition < 0 || firstVisibilityPosition >= len) {
                return;
            }
            StatisticsSumSleepLineChartViewItem firstVisibleItemView = viewItemList.get(firstVisibilityPosition);
            long firstTimestamp = firstVisibleItemView.getTimestamp();
            long firstTimeStart = firstTimestamp - (mLineStatisticsDays - 1) * DateUtils.DAY_IN_MILLIS;
            String firstTimeStartStr = TimeTool.getTime(firstTimeStart, "yyyy.M.d");
            String firstTimeEndStr = TimeTool.getTime(firstTimestamp, "yyyy.M.d");
            if (needShowStatisticDaySleep) {
                tv_avg_chart_title.setText(String.format("%1$s - %2$s", firstTimeStartStr, firstTimeEndStr));

                long weekDayGetupSeconds = 0,
                        weekNiightNightSeconds = 0;
                int dayGetupRecordCount = 0, nightNightRecordCount = 0;
                for (int i = firstVisibilityPosition; i < firstVisibilityPosition + mLineStatisticsDays; i++) {
                    if (i >= 0 && i < len) {
                        StatisticsSumSleepLineChartViewItem viewItem = viewItemList.get(i);
                        long getUpSleepTimestamp = viewItem.getGetUpTimestamp();
                        long nightSleepTimestamp = viewItem.getNightAvgTimestamp();
                        long getUpSeconds = 0;
                        long nightSeconds = 0;
                        // A zero or negative timestamp counts as no data for that day, and it is
                        // left out of both the sum and the count.
                        if (getUpSleepTimestamp > 0) {
                            // The timestamp is multiplied by 1000 before getTargetDaySeconds and
                            // the result divided by 1000 before summing; the average is an integer
                            // division of the summed values.
                            getUpSeconds = RecordTimeManager.getInstance()
                                    .getTargetDaySeconds(getUpSleepTimestamp * 1000);
                            dayGetupRecordCount ++;
                            weekDayGetupSeconds += getUpSeconds/1000;
                        }
                        if (nightSleepTimestamp > 0) {
                            nightSeconds = RecordTimeManager.getInstance()
                                    .getTargetDaySeconds(nightSleepTimestamp * 1000);
                            nightNightRecordCount ++;
                            weekNiightNightSeconds += nightSeconds/1000;
                        }
                        LogTool.d("##### 一周平均起床、入夜数据 \n" +
                                "timeStamp: " + TimeTool.getTime(viewItem.getTimestamp(), "yyyy.M.d HH:mm:ss")
                        + "\ngetUpSleepSeconds：" + getUpSleepTimestamp + "，\n" +
                                "nightSleepSeconds：" + nightSleepTimestamp + ", \n"
                        + "getUpRecordCount: " + dayGetupRecordCount + "，\n" +
                                "nightRecordCount: " + nightNightRecordCount + ", \n"
                                + "totalGetUpSeconds: " + weekDayGetupSeconds + ", \n"
                                + "totalNightSeconds: " + weekNiightNightSeconds);
                    }
                }

                // 平均起床时间
                if (dayGetupRecordCount > 0) {
                    long averageDayGetupSeconds = weekDayGetupSeconds / dayGetupRecordCount;
                    tv_avg_get_up_time.setText(TimeTool.getTimeString(averageDayGetupSeconds, false));
                } else {
                    // With no day in the window holding data, the text falls back to "00:00".
                    tv_avg_get_up_time.setText("00:00");
                }
                if (nightNightRecordCount > 0) {
                    long averageNightSeconds = weekNiightNightSeconds / nightNightRecordCount;
                    tv_avg_night_time.setText(TimeTool.getTimeString(averageNightSeconds, false));
                } else {
                    tv_avg_night_time.setText("00:00");
                }
            } else {
                // Single-day mode shows the window start date and converts both timestamps without
                // the greater-than-zero checks used in window mode.
                tv_avg_chart_title.setText(String.format("%1$s", firstTimeStartStr));

                long getUpSeconds = RecordTimeManager.getInstance().getTargetDaySeconds(
                        firstVisibleItemView.getGetUpTimestamp() * 1000
                ) / 1000;
                long nightSeconds = RecordTimeManager.getInstance().getTargetDaySeconds(
                        firstVisibleItemView.getNightAvgTimestamp() * 1000
                ) / 1000;
                tv_avg_get_up_time.setText(TimeTool.getTimeString(getUpSeconds, false));
                tv_avg_night_time.setText(TimeTool.getTimeString(nightSeconds, false));
            }
        }
    }

    /**
     * Sets the pie's centre text, both duration labels and the two slices, day first and night
     * second.
     */
    private void notifyPieChartInfo(String pieTitleLabel, String pieTitle, long daySleepSeconds, long nightSleepSeconds) {
        pc_pie_chart.setCenterTextSize(16);
        pc_pie_chart.setCenterText(getPieTitleBuilder(pieTitleLabel, pieTitle));

        tv_day_time_long.setText(TimeTool.getHourMinuteSeconds(daySleepSeconds, false));
        tv_night_time_long.setText(TimeTool.getHourMinuteSeconds(nightSleepSeconds, false));

        ArrayList<PieEntry> entries = new ArrayList<>();

        // With both values at zero, two equal placeholder slices of 1 are used so the ring still
        // draws as two halves instead of an empty chart.
        if (daySleepSeconds == 0 && nightSleepSeconds == 0) {
            entries.add(new PieEntry(1f, "", 0));
            entries.add(new PieEntry(1f, "", 0));
        } else {
            // Slice sizes are the raw seconds as floats; with percent values on, only their ratio
            // matters: 3600 and 25200 split the ring 12.5% and 87.5%.
            entries.add(new PieEntry(daySleepSeconds, "", 0));
            entries.add(new PieEntry(nightSleepSeconds, "", 0));
        }

        ArrayList<Integer> colors = new ArrayList<>();

        // Colors are applied in entry order, so the first goes to the day slice and the second to
        // the night slice.
        colors.add(Color.parseColor("#7073D0E8"));
        colors.add(Color.parseColor("#73D0E8"));

        initPieChartData(entries, colors);
    }

    /**
     * Builds two lines for the pie centre: the label at 15dp and, under it, the bold value at
     * 13dp. dp2px is needed because AbsoluteSizeSpan's one-argument form takes pixels.
     */
    private SpannableStringBuilder getPieTitleBuilder(String pieTitleLabel, String pieTitle) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableStringBuilder ssLabel = new SpannableStringBuilder();
        ssLabel.append(pieTitleLabel);
        ssLabel.setSpan(new AbsoluteSizeSpan(DisplayTool.dp2px(15)),
                0, ssLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssTitle = new SpannableStringBuilder();
        ssTitle.append(pieTitle);
        ssTitle.setSpan(new AbsoluteSizeSpan(DisplayTool.dp2px(13)),
                0, ssTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, ssTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ssLabel).append("\n").append(ssTitle);

        return ssb;
    }

    /**
     * Selection callbacks only write to the log; selecting a slice changes no other view.
     */
    private OnChartValueSelectedListener onChartValueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            // display msg when value selected
            if (e == null)
                return;

            Log.i("VAL SELECTED",
                    "Value: " + e.getY() + ", index: " + h.getX()
                            + ", DataSet index: " + h.getDataSetIndex());
            // The cast holds because the chart's data set is built only from PieEntry objects in
            // initPieChartData.
            Log.i("VAL SELECTED", "Value: " + ((PieEntry) e).getValue());

        }

        @Override
        public void onNothingSelected() {
            Log.i("PieChart", "nothing selected");
        }
    };

    /**
     * One-time chart setup: hole and ring sizes, rotation, tap highlight, hidden legend and label
     * style, then an empty first drawing.
     */
    private void initPieCharView() {
        pc_pie_chart.setUsePercentValues(true);
        pc_pie_chart.getDescription().setEnabled(false);
        pc_pie_chart.setExtraOffsets(5, 10, 5, 5);

        pc_pie_chart.setDragDecelerationFrictionCoef(0.95f);
        pc_pie_chart.setCenterTextTypeface(tfLight);
        pc_pie_chart.setCenterText("");
        pc_pie_chart.setCenterTextSize(14f);
        pc_pie_chart.setDrawHoleEnabled(true);
        pc_pie_chart.setHoleColor(Color.WHITE);

        pc_pie_chart.setTransparentCircleColor(Color.WHITE);
        pc_pie_chart.setTransparentCircleAlpha(110);

        // The hole covers 78% of the radius and the translucent ring extends to 81%, leaving a
        // thin band between hole and slices.
        pc_pie_chart.setHoleRadius(78f);
        pc_pie_chart.setTransparentCircleRadius(81f);

        pc_pie_chart.setDrawCenterText(true);

        pc_pie_chart.setRotationAngle(-90);
        // enable rotation of the chart by touch
        pc_pie_chart.setRotationEnabled(true);
        pc_pie_chart.setHighlightPerTapEnabled(true);

        pc_pie_chart.setOnChartValueSelectedListener(onChartValueSelectedListener);

        // Animates the Y axis over 1400 ms with quadratic ease-in-out as part of this setup.
        pc_pie_chart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = pc_pie_chart.getLegend();
        l.setEnabled(false);

        // entry label styling
        pc_pie_chart.setEntryLabelColor(Color.RED);
        pc_pie_chart.setEntryLabelTypeface(tfRegular);
        pc_pie_chart.setEntryLabelTextSize(12f);

        // Draws the zero state with the centre label and a zero duration, so the pie shows
        // placeholder halves before any data arrives.
        notifyPieChartInfo("平均全天总时长", TimeTool.getHourMinuteSeconds(0, false), 0, 0);
    }

    /**
     * Wraps the entries in a data set with the given colors, replaces the chart's data and clears
     * any highlight left from the previous data.
     */
    private void initPieChartData(ArrayList<PieEntry> entries, ArrayList<Integer> colors) {

        PieDataSet dataSet = new PieDataSet(entries, "");

        // Slice values and icons are not drawn, so the slices appear without labels.
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(tfLight);

        pc_pie_chart.setData(data);

        // undo all highlights
        pc_pie_chart.highlightValues(null);

        // invalidate forces a redraw so the new data shows at once.
        pc_pie_chart.invalidate();
    }

    @Override
    public void onDestroy() {
        // Removes pending title runnables so they cannot run after the fragment is destroyed and
        // touch its views.
        CommonUIHandler.getInstance().removeCallbacks(mNotifyTimeTitleRunnable);
        CommonUIHandler.getInstance().removeCallbacks(mNotifyGetupNightTimeTitleRunnable);
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter event) {
        if (event == null) return;
        // Only this one event code triggers a full reload through initData; every other event is
        // ignored.
        if (event.getEvenCode() == 10000002) {
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, both data sets are re-requested without clearing the lists or
        // rebuilding the axes, unlike initData.
        if (!hidden) {
            initDayTimeData(mFirstDayTimeVisibilityPosition);
            mPresenter.initGetWakeUpTimeData();
        }
    }

    @Override
    public void showProgressDialog(String message, boolean isCancel, int delayMillis) {
        // The dialog is shown only when the three static page indices all match this page; in
        // every other case the call returns without showing anything.
        if (MainNewActivity.mCurrentPageIndex != 1
                || TabStatisticsFragment.mCurrentPageIndex != 3
                || StatisticsSummarizeFragment.mCurrentPageIndex != 0)
            return;

        super.showProgressDialog(message, isCancel, delayMillis);
    }
}
