/*
 * Shows a horizontally scrolling bar chart of daily food counts, with a list of y-axis labels, a
 * date-range title and an average for a 7-, 14- or 30-day window. Loading runs from initData to
 * the presenter's day list arriving in notifyStatisticsDayList, then to initDayTimeData asking for
 * a year of counts, then to notifyStatisticsList, which turns them into bar items, rebuilds the
 * y-axis and refreshes the title. The bar items read shared fragment state back through
 * onItemClickListener: window length, selected bar, axis maximum and item width. Any change to
 * those fields must therefore be followed by notifyDataSetChanged so the bars redraw.
 * notifyDayTimeTitle treats the item at a position as the window's last day and the positions
 * after it as earlier days.
 */
package midelix.android.com.midelix.sec2th.fragment.statistics;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.StatisticsFoodInfoBean;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabStatisticsFragment;
import midelix.android.com.midelix.sec2th.presenter.StatisticsSumFoodPresenter;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsLineViewItem;
import midelix.android.com.midelix.sec2th.viewhandler.StatisticsSumFoodChartListViewItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsSumFoodFragment extends BaseFragment implements StatisticsSumFoodPresenter.StatisticsSumFoodUI
{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private StatisticsSumFoodPresenter mPresenter;

    private SmartRefreshLayout srl_refresh_view;
    private TextView tv_days_7;
    private TextView tv_days_14;
    private TextView tv_days_30;

    private TextView tv_chart_title;
    private TextView tv_avg_food_count;

    private ISignRecyclerView<StatisticsSumFoodChartListViewItem> rlv_food_count_chart;
    private ISignRecyclerView rlv_alix_y_list;

    protected Typeface tfRegular;
    protected Typeface tfLight;

    /**
     * -1 means no bar is selected; onItemClick toggles between -1 and the tapped position, and the
     * title switches between window and single-day mode on it.
     */
    private int mCurrentDayListClickPosition = -1;
    /**
     * Lowest visible adapter position, updated only when scrolling stops; it is the start of the
     * window used for the title and average.
     */
    private int mFirstDayTimeVisibilityPosition = 0;
    private int mFirstGetupNightTimeVisibilityPosition = 0;

    /**
     * Window length in days, set only to 7, 14 or 30 by the tabs; it divides the screen width in
     * getDayItemWidth and sets the title's date span.
     */
    private int mStatisticsSumDays = 7;
    /**
     * Axis maximum handed to the bars through getMaxFoodCount; after data arrives it is the
     * largest count plus one, never below 8.
     */
    private int mMaxChartAlixYCount = 8;

    public StatisticsSumFoodFragment()
    {
        // Required empty public constructor
    }

    public static StatisticsSumFoodFragment newInstance(String param1, String param2)
    {
        StatisticsSumFoodFragment fragment = new StatisticsSumFoodFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The presenter must exist before onViewCreated runs initData, which calls
        // mPresenter.initStatisticsDayList.
        mPresenter = new StatisticsSumFoodPresenter(getActivity(), this);
        return inflater.inflate(R.layout.fragment_statistics_sum_food, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view)
    {
        tfRegular = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Light.ttf");

        srl_refresh_view = view.findViewById(R.id.srl_refresh_view);
        srl_refresh_view.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                // The refresh header closes after a 1000 ms delay while initData clears both lists
                // and reloads everything.
                srl_refresh_view.finishRefresh(1000);
                initData();
            }
        });

        tv_days_7 = view.findViewById(R.id.tv_days_7);
        // Preselected to match the initial mStatisticsSumDays of 7.
        tv_days_7.setSelected(true);
        // The order matters: the window length is set before the title is recomputed, and the
        // final notifyDataSetChanged makes each bar ask getItemWidth again, which now divides by
        // the new day count.
        tv_days_7.setOnClickListener(v -> {
            refreshAvgSleepSwitchStatus(v);
            mStatisticsSumDays = 7;
            notifyDayTimeTitle(mFirstDayTimeVisibilityPosition, true);
            rlv_food_count_chart.notifyDataSetChanged();
        });

        tv_days_14 = view.findViewById(R.id.tv_days_14);
        tv_days_14.setOnClickListener(v -> {
            refreshAvgSleepSwitchStatus(v);
            mStatisticsSumDays = 14;
            notifyDayTimeTitle(mFirstDayTimeVisibilityPosition, true);
            rlv_food_count_chart.notifyDataSetChanged();
        });

        tv_days_30 = view.findViewById(R.id.tv_days_30);
        tv_days_30.setOnClickListener(v -> {
            refreshAvgSleepSwitchStatus(v);
            mStatisticsSumDays = 30;
            notifyDayTimeTitle(mFirstDayTimeVisibilityPosition, true);
            rlv_food_count_chart.notifyDataSetChanged();
        });

        tv_chart_title = view.findViewById(R.id.tv_chart_title);
        tv_avg_food_count = view.findViewById(R.id.tv_avg_food_count);

        rlv_food_count_chart = view.findViewById(R.id.rlv_food_count_chart);
        // Reverse layout puts adapter position 0 at the right edge, so higher positions (earlier
        // days in the title logic) extend to the left.
        rlv_food_count_chart.setLayoutManager(new StableLinearLayoutManager(getActivity(), StableLinearLayoutManager.HORIZONTAL, true));
        rlv_food_count_chart.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                LogTool.d("###### onScrollStateChanged_newState: " + newState);
                // 状态改变
                /*
                 * SCROLL_STATE_IDLE = 0；(滑动停止)
                 * SCROLL_STATE_DRAGGING = 1；(触摸滑动)
                 * SCROLL_STATE_SETTLING = 2；(抬起手指，滑动还在持续，例如fling)
                 * */
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    //首先是要判断他的布局管理者是不是线性布局
                    if (layoutManager instanceof LinearLayoutManager)
                    {
                        //强转成 线性布局管理者
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;

                        // With reverse layout this is the rightmost visible bar; it can be -1 when
                        // nothing is laid out, which notifyDayTimeTitle rejects.
                        int firstDayTimeVisibilityPosition = linearManager.findFirstVisibleItemPosition();// 第一个可见的itemposition
                        int lastVisibityPosition = linearManager.findLastVisibleItemPosition(); //最后一个可见的itemposition
                        mFirstDayTimeVisibilityPosition = firstDayTimeVisibilityPosition;

                        notifyDayTimeTitle(firstDayTimeVisibilityPosition, true);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rlv_alix_y_list = view.findViewById(R.id.rlv_alix_y_list);
        // Reversed vertically so label 0 sits at the bottom and larger values stack upward, in
        // step with the bar heights.
        rlv_alix_y_list.setLayoutManager(new StableLinearLayoutManager(mContext, RecyclerView.VERTICAL, true));
    }

    private void initData()
    {
        // Both lists are emptied first so a reload starts from no bars. The axis is then reset to
        // 0..8 until real counts arrive.
        rlv_food_count_chart.setData(new ArrayList<>());
        rlv_alix_y_list.setData(new ArrayList<>());

        initChartData(8);

        // The day list comes back through notifyStatisticsDayList, which in turn requests the
        // counts.
        mPresenter.initStatisticsDayList();
    }

    /*===============================折线图===============================*/
    private void initChartData(int yAlixCount)
    {
        LogTool.d("##### initChartData  ----- maxCount: " + yAlixCount);
        List<StatisticsLineViewItem> dataMlis = new ArrayList<>();
        // Each y-axis label row is 30 dp tall, so the axis height grows with the number of labels.
        int itemHeight = DisplayTool.dp2px(30);

        // Above 10 the axis is roughly halved, e.g. 20 becomes (20 + 2) / 2 = 11, so labels stay
        // readable; each label then steps by 2.
        int step = 1;
        if (yAlixCount > 10)
        {
            // For any count n above 10, the top label (n + 2) / 2 * 2 is at least n + 1; for
            // example, 11 gives 6 steps and labels 0 to 12.
            yAlixCount += 2;
            yAlixCount = yAlixCount / 2;
            step = 2;
        }

        // The bound is inclusive, so n + 1 labels are built, from 0 up to n steps.
        for (int i = 0; i <= yAlixCount; i++)
        {
            dataMlis.add(new StatisticsLineViewItem(String.valueOf(i * step), itemHeight));
        }
        rlv_alix_y_list.setData(dataMlis);
    }
    /*===============================折线图===============================*/

    /**
     * 返回 统计天列表
     */
    @Override
    public void notifyStatisticsDayList(List<StatisticsSumFoodChartListViewItem> dataMlis)
    {
        // These items serve as placeholders for the days; initDayTimeData then asks for their
        // counts, and it returns early if the list is empty.
        rlv_food_count_chart.setData(dataMlis);
        initDayTimeData(0);
    }

    @Override
    public int getDayItemWidth()
    {
        int yAlixWidth = DisplayTool.dp2px(35);
        int marginLR = DisplayTool.dp2px(5);
        // Worked case at 3x density on a 1080 px screen: 35 dp = 105 px and 5 dp = 15 px, so (1080
        // - 120) / 7 = 137 px per bar; integer division drops the remainder.
        int itemWidth = (DisplayTool.getScreenWidthPixels(getActivity()) - yAlixWidth - marginLR) / mStatisticsSumDays;

        LogTool.d("###### getDayItemWidth ----- width: " + itemWidth);
        return itemWidth;
    }

    /*===============================喂养 响应===============================*/
    @Override
    public void notifyStatisticsList(StatisticsFoodInfoBean dayInfoBean)
    {
        List<StatisticsSumFoodChartListViewItem> newList = convertChartViewList(dayInfoBean);
        // A null bean or an empty summary list leaves the bars already shown untouched.
        if (newList == null || newList.isEmpty())
        {
            return;
        }
        List<StatisticsSumFoodChartListViewItem> oldList = rlv_food_count_chart.getData();
        if (oldList == null || oldList.isEmpty())
        {
            // On the first load the list is replaced outright and the title is built at once from
            // position 0, the right-most day.
            rlv_food_count_chart.setData(newList);
            notifyDayTimeTitle(0, true);
        } else
        {
            // Otherwise each converted item is passed to the list's notifyItemChanged to update in
            // place; the contains result only feeds the log.
            for (StatisticsSumFoodChartListViewItem newHealthChartLineItem : newList)
            {
                boolean isContains = oldList.contains(newHealthChartLineItem);
                LogTool.d("#### 是否包含 list: " + newList.size() + ", isContains: " + isContains);

                rlv_food_count_chart.notifyItemChanged(newHealthChartLineItem);
            }
            // The title is recomputed 500 ms later by mNotifyTimeTitleRunnable from the selected
            // bar or the first visible one; onDestroy removes this pending post.
            CommonUIHandler.getInstance().postDelayed(mNotifyTimeTitleRunnable, 500);
        }
    }

    private List<StatisticsSumFoodChartListViewItem> convertChartViewList(StatisticsFoodInfoBean statisticsInfoBean)
    {
        List<StatisticsSumFoodChartListViewItem> dataMlis = new ArrayList<>();
        if (statisticsInfoBean == null)
        {
            return dataMlis;
        }

        List<StatisticsFoodInfoBean.RespSummarizesListDTO> respSummarizesList = statisticsInfoBean.getRespSummarizesList();
        if (respSummarizesList == null || respSummarizesList.isEmpty())
        {
            return dataMlis;
        }

        int itemWidth = getDayItemWidth();

        // Example: a largest count of 5 becomes 6 and then is raised to the floor of 8; a largest
        // count of 14 becomes 15, which initChartData halves to 8 steps of 2 (labels 0 to 16).
        int maxChartCount = 0;
        for (StatisticsFoodInfoBean.RespSummarizesListDTO item : respSummarizesList)
        {
            int allCount = item.getKindCount();
            if (maxChartCount < allCount)
            {
                maxChartCount = allCount;
            }
        }
        maxChartCount += 1;
        mMaxChartAlixYCount = maxChartCount;
        maxChartCount = maxChartCount < 8 ? 8 : maxChartCount;
        mMaxChartAlixYCount = maxChartCount;

        // The y-axis is rebuilt before the bars are created, so the labels and getMaxFoodCount
        // agree on the same maximum.
        initChartData(mMaxChartAlixYCount);

        for (StatisticsFoodInfoBean.RespSummarizesListDTO item : respSummarizesList)
        {
            String timeStr = item.getTime();
            // The server time is a date only, so midnight is appended before parsing to a
            // millisecond timestamp.
            long timestamp = TimeTool.dateToStampLong(timeStr + " 00:00:00");

            int foodCount = item.getKindCount();

            LogTool.d("###### 统计-周-日期转时间戳 timeStr: " + timeStr + ", timestamp: " + timestamp);
            // Every bar shares the single onItemClickListener, so they all read the same
            // selection, width, height and maximum.
            StatisticsSumFoodChartListViewItem dayListViewItem = new StatisticsSumFoodChartListViewItem(timestamp, foodCount, getOnDayListItemClickListener());
            dataMlis.add(dayListViewItem);
        }

        return dataMlis;
    }

    @Override
    public StatisticsSumFoodChartListViewItem.OnChartItemCallback getOnDayListItemClickListener()
    {
        return onItemClickListener;
    }

    private StatisticsSumFoodChartListViewItem.OnChartItemCallback onItemClickListener = new StatisticsSumFoodChartListViewItem.OnChartItemCallback()
    {
        @Override
        public void onItemClick(int position, long timestamp, int foodCount)
        {
            // Tapping the already selected bar clears the selection; tapping any other bar moves
            // it there.
            if (mCurrentDayListClickPosition == position)
            {
                mCurrentDayListClickPosition = -1;
            } else
            {
                mCurrentDayListClickPosition = position;
            }

            // All bars are redrawn because any of them may change look when getSelectedPosition
            // changes.
            rlv_food_count_chart.notifyDataSetChanged();

            // No selection returns the title to the window starting at the first visible bar; a
            // selection shows only that day and its count.
            boolean isShowWeek = mCurrentDayListClickPosition < 0;
            if (isShowWeek)
            {
                notifyDayTimeTitle(mFirstDayTimeVisibilityPosition, true);
            } else
            {
                notifyDayTimeTitle(position, false);
            }
        }

        @Override
        public int getItemWidth()
        {
            return getDayItemWidth();
        }

        @Override
        public int getChartContainerHeight()
        {
            // Bars scale against the y-axis list's measured height, which is 0 before that list
            // has been laid out.
            return rlv_alix_y_list.getHeight();
        }

        @Override
        public int getSelectedPosition()
        {
            return mCurrentDayListClickPosition;
        }

        @Override
        public int getStatisticsSumDays()
        {
            return mStatisticsSumDays;
        }

        @Override
        public int getMaxFoodCount()
        {
            return mMaxChartAlixYCount;
        }
    };

    /**
     * The request covers from 365 days before now through the end of a day ahead; nothing is sent
     * while the chart has no day items.
     */
    private void initDayTimeData(int currentTimePosition)
    {
        List<StatisticsSumFoodChartListViewItem> foodChartListViewItems = rlv_food_count_chart.getData();
        if (foodChartListViewItems == null || foodChartListViewItems.isEmpty())
        {
            return;
        }
        long currentTimeMillis = TimeTool.getCurrentTimeMillis();
        // 365 * 24 * 60 * 60 = 31,536,000 still fits in an int before the 1000L multiplier makes
        // the product a long.
        long startTimestamp = currentTimeMillis - (365 * 24 * 60 * 60 * 1000L);
        // The end lies 86,399,000 ms (one day minus one second) after the current time.
        long entTimestamp = currentTimeMillis + (24 * 60 * 60 * 1000L) - 1000L;
        mPresenter.getStatisticsListInfo(startTimestamp, entTimestamp);
    }

    private Runnable mNotifyTimeTitleRunnable = () ->
    {
        // Picks the same title mode as onItemClick: window mode from the first visible bar when
        // nothing is selected, otherwise the selected day.
        boolean isShowWeek = mCurrentDayListClickPosition < 0;
        notifyDayTimeTitle(isShowWeek ? mFirstDayTimeVisibilityPosition : mCurrentDayListClickPosition, isShowWeek);
    };

    private void notifyDayTimeTitle(int currentPosition, boolean isShowWeek)
    {
        List<StatisticsSumFoodChartListViewItem> foodChartListViewItems = rlv_food_count_chart.getData();
        if (foodChartListViewItems == null || foodChartListViewItems.isEmpty())
        {
            return;
        }

        int size = foodChartListViewItems == null ? 0 : foodChartListViewItems.size();
        // Guards against -1 from findFirstVisibleItemPosition and against positions kept from a
        // longer, replaced list.
        if (currentPosition < 0 || currentPosition >= size)
        {
            return;
        }

        StatisticsSumFoodChartListViewItem firstDayItem = foodChartListViewItems.get(currentPosition);
        long timestamp = firstDayItem.getTimestamp();
        int foodCount = firstDayItem.getFoodCount();

        // The range spans mStatisticsSumDays calendar days inclusive; for 7 days the start is 6
        // days before the item's day. The leading 1000L keeps the arithmetic in long.
        long startTimestamp = timestamp - (1000L * 60 * 60 * 24 * (mStatisticsSumDays - 1));

        String startTimeStr = TimeTool.getTime(startTimestamp, "yyyy.M.d");
        String entTimeStr = TimeTool.getTime(timestamp, "yyyy.M.d");

        if (isShowWeek)
        {
            tv_chart_title.setText(String.format(("%1$s - %2$s"), startTimeStr, entTimeStr));

            // 展示所选天数内的平均值
            int validDayCount = 0;
            int validCount = 0;
            // The window covers positions currentPosition to currentPosition + days - 1; positions
            // past the list end are skipped, and days with a count of 0 are left out of the
            // average.
            for (int i = currentPosition; i < (mStatisticsSumDays + currentPosition); i++)
            {
                if (i < 0 || i >= size)
                {
                    continue;
                }

                StatisticsSumFoodChartListViewItem dayItem = foodChartListViewItems.get(i);
                int dayItemFoodCount = dayItem.getFoodCount();
                if (dayItemFoodCount > 0)
                {
                    validDayCount = validDayCount + 1;
                    validCount = validCount + dayItemFoodCount;
                }
                LogTool.d("##### 一周数据 timeStamp: " + TimeTool.getTime(dayItem.getTimestamp(), "yyyy.M.d HH:mm:ss") + ", foodStatisticsCount: " + validDayCount);
            }
            if (validDayCount > 0)
            {
                BigDecimal validDayCountBg = StringTool.string2BigDecimal(String.valueOf(validCount));
                BigDecimal relVerifyDayCountBg = StringTool.string2BigDecimal(String.valueOf(validDayCount));
                // Example: counts 3, 0 and 5 give 8 / 2 = 4.00, shown as "4.0次"; counts 7 over 3
                // days give 2.33 after half-up rounding to 2 decimals.
                BigDecimal avgFoodSizeBg = validDayCountBg.divide(relVerifyDayCountBg, 2, BigDecimal.ROUND_HALF_UP);

                tv_avg_food_count.setText(String.format("%1$s次", String.valueOf(avgFoodSizeBg.doubleValue())));
            } else
            {
                // When no day in the window has any count, the average reads 0 and no division
                // happens.
                tv_avg_food_count.setText("0次");
            }
        } else
        {
            tv_chart_title.setText(String.format(("%1$s"), entTimeStr));
            tv_avg_food_count.setText(String.format("%1$s次", String.valueOf(foodCount)));
        }
    }

    private void refreshAvgSleepSwitchStatus(View mView)
    {
        if (mView == null)
        {
            return;
        }
        // Exactly one of the three day tabs ends up selected: the one whose id matches the clicked
        // view.
        tv_days_7.setSelected(mView.getId() == R.id.tv_days_7);
        tv_days_14.setSelected(mView.getId() == R.id.tv_days_14);
        tv_days_30.setSelected(mView.getId() == R.id.tv_days_30);
    }

    @Override
    public void showProgressDialog(String message, boolean canCancel, int delayTime)
    {
        // 仅当本页面为当前显示页面时才显示进度框
        if (MainNewActivity.mCurrentPageIndex == 1 && TabStatisticsFragment.mCurrentPageIndex == 3 && StatisticsSummarizeFragment.mCurrentPageIndex == 2)
        {
            super.showProgressDialog(message, canCancel, delayTime);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter eventCenter)
    {
        if (eventCenter == null)
        {
            return;
        }
        // Event code 10000002 reloads the whole chart from scratch through initData.
        if (eventCenter.getEvenCode() == 10000002)
        {
            initData();
        }
    }

    @Override
    public void onDestroy()
    {
        // The pending title post reads the chart views, so it is removed before the fragment is
        // torn down.
        CommonUIHandler.getInstance().removeCallbacks(mNotifyTimeTitleRunnable);
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus()
    {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            // Each time the fragment is shown again, the year of counts is requested anew and
            // merged through notifyStatisticsList.
            initDayTimeData(mFirstDayTimeVisibilityPosition);
        }
    }

}
