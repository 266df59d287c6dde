/*
 * Demo screen that links a horizontally scrolling bar chart of 14 days of sample data to a
 * ring-style pie chart and three average-duration labels. After layout, a delayed task sets the
 * bar chart's Y axis, fills its X-axis list and shows totals for the days first in view. When that
 * list stops scrolling, up to seven days starting at the first visible one are summed per target
 * code and drawn in the pie. Tapping a day shows only that day and lists its entries below;
 * tapping the same day again returns to the multi-day view. mLastClickView carries the highlighted
 * day between taps.
 */
package com.valvavio.library.widgets.statistics;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavio.library.widgets.statistics.data.BarChartDataTest;
import com.valvavio.library.widgets.statistics.view.BarChartView;
import com.valvavio.library.widgets.statistics.view.bean.AxisXTimeValues;
import com.valvavio.library.widgets.statistics.view.bean.BarChartItemValues;
import com.valvavio.library.widgets.statistics.view.chart.AxisYTimeValuesBuilder;
import com.valvavio.library.widgets.statistics.view.chart.ChildView;
import com.valvavio.library.widgets.statistics.view.viewhandler.AxisXTimeViewItem;
import com.valvavio.library.widgets.statistics.view.viewhandler.DayValuesViewItem;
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

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.util.CommonUIHandler;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {


    private PieChart pc_pie_chart;
    protected Typeface tfRegular;
    protected Typeface tfLight;


    private BarChartView bcv_bar_chat_view;
    private ISignRecyclerView rlv_day_list;
    private LinearLayoutManager barCharLinearLayoutManager;
    private int[] mFirstVisibleItems = null;

    private TextView tv_title;
    private TextView tv_milk_time_long;
    private TextView tv_day_time_long;
    private TextView tv_night_time_long;
    /**
     * Day view highlighted by the last tap, or null when the multi-day view is shown.
     */
    private ChildView mLastClickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run first: it loads the typefaces and finds the views that the two chart setup
        // calls use.
        initView();
        initPieCharView();
        initBarChartView();
    }

    private void initView() {
        tfRegular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");

        pc_pie_chart = findViewById(R.id.pc_pie_chart);

        bcv_bar_chat_view = findViewById(R.id.bcv_bar_chat_view);
        // Cast assumes the X-axis list uses a LinearLayoutManager; it is read later to find the
        // first visible day.
        barCharLinearLayoutManager = (LinearLayoutManager) bcv_bar_chat_view.getAxisXListView().getLayoutManager();
        bcv_bar_chat_view.getAxisXListView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recomputed only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onBarChartAxisXValueChanged();
                }
            }
        });

        rlv_day_list = findViewById(R.id.rlv_day_list);
        rlv_day_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        tv_title = findViewById(R.id.tv_title);


        tv_milk_time_long = findViewById(R.id.tv_milk_time_long);
        tv_day_time_long = findViewById(R.id.tv_day_time_long);
        tv_night_time_long = findViewById(R.id.tv_night_time_long);
    }


    /**
     * Shows the window that starts at the first visible day and holds at most seven items. A null
     * layout manager or an empty data list leaves the current display unchanged.
     */
    private void onBarChartAxisXValueChanged() {
        if (barCharLinearLayoutManager == null) {
            return;
        }
        int firstPosition = barCharLinearLayoutManager.findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition gives -1 when nothing is visible; clamping to 0 keeps
        // subList in range.
        if (firstPosition < 0) {
            firstPosition = 0;
        }
        List<ISignDataType> barDataTypes = bcv_bar_chat_view.getAxisXListData();
        if (barDataTypes == null || barDataTypes.isEmpty()) {
            return;
        }
        // Clipped at the list end: with 14 items and first position 10, the end is 14 and days is
        // 4.
        int weekPosition = firstPosition + 7;
        int listSize = barDataTypes.size();
        if (weekPosition > listSize) {
            weekPosition = listSize;
        }
        int endPosition = weekPosition;

        int days = endPosition - firstPosition;
        LogTool.d("##### onScrolled firstPosition: " + firstPosition + ", weekPosition: " + weekPosition + ", days: " + days);
        // Copied so later changes to the chart's list do not affect this window.
        List<ISignDataType> weekDatas = new ArrayList<>(barDataTypes.subList(firstPosition, endPosition));
        notifyPieDataChanged(weekDatas, days);
    }


    /**
     * Items that are not AxisXTimeViewItem, or that have null values, add nothing to the totals
     * but still count toward the position used for the end date. In a one-item window the first
     * branch wins, so the end date stays empty.
     */
    private void notifyPieDataChanged(List<ISignDataType> weekDatas, int days) {
        if (weekDatas == null || weekDatas.isEmpty()) {
            return;
        }
        List<BarChartItemValues> src = new ArrayList<>();
        int count = 0;
        int size = weekDatas.size();
        String startDate = "";
        String endDate = "";
        for (ISignDataType weekData : weekDatas) {
            if (weekData instanceof AxisXTimeViewItem) {
                AxisXTimeValues axisXTimeValues = ((AxisXTimeViewItem) weekData).getAxisXValues();
                if (axisXTimeValues != null) {
                    if (count == 0) {
                        startDate = axisXTimeValues.getValue();
                    } else if (count == size - 1) {
                        endDate = axisXTimeValues.getValue();
                    }
                    List<BarChartItemValues> barChartItemValues = axisXTimeValues.getBarChartItemValues();
                    src.addAll(barChartItemValues);
                }
            }
            count++;
        }
        tv_title.setText(startDate + " ~ " + endDate);
        notifyPieData(src, days);
    }

    /**
     * Single-day variant that always divides by 1. A null day gives an empty title and zero
     * totals.
     */
    private void notifyOneDayPieDataChanged(AxisXTimeValues oneDay) {
        List<BarChartItemValues> src = new ArrayList<>();
        String date = "";
        if (oneDay != null) {
            date = oneDay.getValue();
            List<BarChartItemValues> barChartItemValues = oneDay.getBarChartItemValues();
            src.addAll(barChartItemValues);
        }
        tv_title.setText(date);
        notifyPieData(src, 1);
    }


    /**
     * Sums durations for target codes "101", "102" and "103"; null items and any other target are
     * ignored. days must not be zero, or the integer divisions below throw ArithmeticException.
     */
    private void notifyPieData(List<BarChartItemValues> src, int days) {
        long totalValue101 = 0;
        long totalValue102 = 0;
        long totalValue103 = 0;

        for (BarChartItemValues barChartItemValues : src) {
            if (barChartItemValues == null) {
                continue;
            }
            String target = barChartItemValues.getTarget();
            if ("101".equals(target)) {
                totalValue101 += barChartItemValues.getDuration();
            } else if ("102".equals(target)) {
                totalValue102 += barChartItemValues.getDuration();
            } else if ("103".equals(target)) {
                totalValue103 += barChartItemValues.getDuration();
            }
        }

        LogTool.d("#### MainActivity totalValue101: " + totalValue101 + ", totalValue102: " + totalValue102 + ", totalValue103: " + totalValue103);

        long totalDuration = totalValue101 + totalValue102 + totalValue103;
        // Example: totals of 7200, 21600 and 25200 s over 2 days give 54000 / 2 = 27000 s, shown
        // as "07小时30分钟". Each division drops any remainder.
        long dayAverageValue = totalDuration / days;

        String dayAverage = BarChartTimeTool.formatMinuteAverageHourPerDay((int) dayAverageValue);
        pc_pie_chart.setCenterText("每日\n" + dayAverage);

        // Each label shows its own per-day average. Because the formatter wraps at 24 hours, an
        // average above one day shows only the remainder.
        String milkTimeAverage = BarChartTimeTool.formatMinuteAverageHourPerDay(totalValue101 / days);
        String dayTimeAverage = BarChartTimeTool.formatMinuteAverageHourPerDay(totalValue102 / days);
        String nightTimeAverage = BarChartTimeTool.formatMinuteAverageHourPerDay(totalValue103 / days);

        tv_milk_time_long.setText(milkTimeAverage);
        tv_day_time_long.setText(dayTimeAverage);
        tv_night_time_long.setText(nightTimeAverage);


        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // Slices stay in the order 101, 102, 103 and take the colors at the same positions: green,
        // blue, red.
        entries.add(new PieEntry(totalValue101, "", 0));
        entries.add(new PieEntry(totalValue102, "", 0));
        entries.add(new PieEntry(totalValue103, "", 0));
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.GREEN);
        colors.add(Color.BLUE);
        colors.add(Color.RED);

        initPieChartData(entries, colors);
    }


    private void initBarChartView() {
        // Runs 500 ms later on the UI thread, so the bar chart's width and height are read after
        // layout, not during onCreate.
        CommonUIHandler.getInstance().postDelayed(() -> CommonUIHandler.getInstance().invokeInUIThread(() -> {
            LogTool.d("##### BarChartView  chartHeight: " + bcv_bar_chat_view.getHeight() + ", axisYHeight: " + bcv_bar_chat_view.getBarChartHeight());
            // The Y axis covers 9 to 16 hours, that is 32400 to 57600 s, and is sized to the bar
            // chart's plotting area.
            AxisYTimeValuesBuilder axisY = new AxisYTimeValuesBuilder()
                    .setMaxSecond(16 * 3600)
                    .setMinSecond(9 * 3600)
                    .setAxisYCount(7)
                    .setColor(Color.parseColor("#10222222"))
                    .setChartViewWidth(bcv_bar_chat_view.getBarChartWidth())
                    .setChartViewHeight(bcv_bar_chat_view.getBarChartHeight())
                    .build();
            bcv_bar_chat_view.setAxisYLabelBuilder(axisY);
            // The Y axis is set before the X values are built, because each day item receives this
            // same builder.
            bcv_bar_chat_view.notifyChartData();

            List<AxisXTimeValues> axisXValueList = getAxisXTimeValueList(axisY);
            bcv_bar_chat_view.setAxisXValues(covertViewList(axisXValueList));

            // Fills the pie and title at once, without waiting for a scroll event.
            onBarChartAxisXValueChanged();
        }), 500);

    }

    /**
     * Wraps each day in a list item whose click toggles between that day's view and the multi-day
     * view.
     */
    private List<ISignDataType> covertViewList(List<AxisXTimeValues> axisXValueList) {
        List<ISignDataType> viewList = new ArrayList<>();
        if (axisXValueList != null && !axisXValueList.isEmpty()) {
            for (AxisXTimeValues oneDay : axisXValueList) {
                viewList.add(new AxisXTimeViewItem(oneDay, (view, data, position) -> {
                    if (mLastClickView != null) {
                        mLastClickView.setChildViewBackgroundColor(0);
                        // A second tap on the same day only restores the multi-day pie. The day
                        // list below keeps the entries it was given last.
                        if (mLastClickView.equals(view)) {
                            onBarChartAxisXValueChanged();
                            mLastClickView = null;
                            return;
                        }
                    }
                    // Any earlier highlight was cleared above, so at most one day stays
                    // highlighted.
                    view.setChildViewBackgroundColor(Color.parseColor("#80000000"));
                    mLastClickView = view;
                    rlv_day_list.setData(covertDayValueViewList(data.getBarChartItemValues()));

                    notifyOneDayPieDataChanged(data);
                }));
            }
        }
        return viewList;
    }

    private List<ISignDataType> covertDayValueViewList(List<BarChartItemValues> barChartItemValuesList) {
        List<ISignDataType> viewList = new ArrayList<>();
        if (barChartItemValuesList != null && !barChartItemValuesList.isEmpty()) {
            for (BarChartItemValues oneDay : barChartItemValuesList) {
                viewList.add(new DayValuesViewItem(oneDay));
            }
        }
        return viewList;
    }

    /**
     * Builds 14 consecutive days from a fixed start in epoch seconds, one day (86400 s) apart and
     * labelled "MM-dd". Each day's bars come from BarChartDataTest using the day index.
     */
    private List<AxisXTimeValues> getAxisXTimeValueList(AxisYTimeValuesBuilder yValuesBuilder) {
        List<AxisXTimeValues> axisXValueList = new ArrayList<>();

        int dayCount = 14;
        long currentTime = 1649952000L;
        for (int i = 0; i < dayCount; i++) {
            String date = TimeTool.getTime(currentTime * 1000L, "MM-dd");
            AxisXTimeValues axisXTimeValues = new AxisXTimeValues(date, yValuesBuilder);
            List<BarChartItemValues> barValueList = BarChartDataTest.getBarChartItemValueList(i);
            axisXTimeValues.setBarChartItemValues(barValueList);
            axisXValueList.add(axisXTimeValues);
            currentTime += 24 * 3600;
        }

        return axisXValueList;
    }


    private OnChartValueSelectedListener onChartValueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            if (e == null)
                return;
            Log.i("VAL SELECTED",
                    "Value: " + e.getY() + ", index: " + h.getX()
                            + ", DataSet index: " + h.getDataSetIndex());
            // The cast holds because this pie is only ever given PieEntry values.
            PieEntry pieEntry = (PieEntry) e;
            Log.i("VAL SELECTED",
                    "Value: " + pieEntry.getValue());
        }

        @Override
        public void onNothingSelected() {
            Log.i("PieChart", "nothing selected");
        }
    };

    private void initPieCharView() {
        // With percent values on, each slice's size is its share of the three totals, so days
        // never affects the pie's shape.
        pc_pie_chart.setUsePercentValues(true);
        pc_pie_chart.getDescription().setEnabled(false);
        pc_pie_chart.setExtraOffsets(5, 10, 5, 5);

        pc_pie_chart.setDragDecelerationFrictionCoef(0.95f);

        pc_pie_chart.setCenterTextTypeface(tfLight);
        // Placeholder text, replaced on the first notifyPieData call.
        pc_pie_chart.setCenterText("每日平均\n13小时38分");
        pc_pie_chart.setCenterTextSize(14f);

        pc_pie_chart.setDrawHoleEnabled(true);
        pc_pie_chart.setHoleColor(Color.WHITE);

        pc_pie_chart.setTransparentCircleColor(Color.WHITE);
        pc_pie_chart.setTransparentCircleAlpha(110);

        // The hole covers 78% of the radius, leaving a thin ring; the translucent circle reaches
        // slightly further, to 81%.
        pc_pie_chart.setHoleRadius(78f);
        pc_pie_chart.setTransparentCircleRadius(81f);

        pc_pie_chart.setDrawCenterText(true);

        pc_pie_chart.setRotationAngle(-90);
        // enable rotation of the chart by touch
        pc_pie_chart.setRotationEnabled(true);
        pc_pie_chart.setHighlightPerTapEnabled(true);

        pc_pie_chart.setOnChartValueSelectedListener(onChartValueSelectedListener);

        // Animates only the first draw after setup; later data changes are shown through
        // invalidate without animation.
        pc_pie_chart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = pc_pie_chart.getLegend();
        l.setEnabled(false);

        pc_pie_chart.setEntryLabelColor(Color.RED);
        pc_pie_chart.setEntryLabelTypeface(tfRegular);
        pc_pie_chart.setEntryLabelTextSize(12f);
    }


    private void initPieChartData(ArrayList<PieEntry> values, ArrayList<Integer> colors) {
        PieDataSet dataSet = new PieDataSet(values, "");
        // Slice values are not drawn, so the percent formatter and value text settings below do
        // not show on screen.
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(tfLight);

        pc_pie_chart.setData(data);
        // Clears any highlight left from the previous data before redrawing.
        pc_pie_chart.highlightValues(null);
        pc_pie_chart.invalidate();
    }

}
