// Stand-in for othershe CalendarView (com.othershe.calendarview; not served by any registry here): only what this app calls.
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;

import java.util.Calendar;

/**
 * A month calendar, one page a month between the start and end months, weeks from Sunday. Days of
 * the months around are shown greyed; tapping one pages to its month. A tapped day becomes the
 * chosen one and is told to the single-choose listener; paging is told to the pager listener.
 * Dates are given as "yyyy.M" (months) and "yyyy.M.d" (days).
 */
public class CalendarView extends ViewPager {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int startMonth;
    private int endMonth;
    private int initMonth;
    private int[] chosen;
    private OnPagerChangeListener pagerChangeListener;
    private OnSingleChooseListener singleChooseListener;

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] today = CalendarUtil.getCurrentDate();
        startMonth = 1900 * 12;
        endMonth = 2100 * 12 + 11;
        initMonth = monthIndex(today[0], today[1]);
    }

    /** Months counted from year 0: year * 12 + month - 1. */
    private static int monthIndex(int year, int month) {
        return year * 12 + month - 1;
    }

    private static int[] parse(String date) {
        String[] parts = date.split("\\.");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    public CalendarView setStartEndDate(String start, String end) {
        int[] s = parse(start);
        int[] e = parse(end);
        startMonth = monthIndex(s[0], s[1]);
        endMonth = monthIndex(e[0], e[1]);
        return this;
    }

    public CalendarView setInitDate(String date) {
        int[] d = parse(date);
        initMonth = monthIndex(d[0], d[1]);
        return this;
    }

    public CalendarView setSingleDate(String date) {
        chosen = parse(date);
        return this;
    }

    /** Builds the pages and shows the initial month. */
    public void init() {
        setAdapter(new MonthAdapter());
        setCurrentItem(Math.max(0, Math.min(initMonth, endMonth) - startMonth), false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerChangeListener != null) {
                    int month = startMonth + position;
                    pagerChangeListener.onPagerChanged(new int[]{month / 12, month % 12 + 1});
                }
            }
        });
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        singleChooseListener = listener;
    }

    /** Pages to this month and makes today the chosen day. */
    public void today() {
        int[] today = CalendarUtil.getCurrentDate();
        chosen = today;
        showMonth(monthIndex(today[0], today[1]));
        rebindPages();
    }

    public void lastMonth() {
        setCurrentItem(getCurrentItem() - 1, true);
    }

    public void nextMonth() {
        setCurrentItem(getCurrentItem() + 1, true);
    }

    private void showMonth(int month) {
        if (month >= startMonth && month <= endMonth) {
            setCurrentItem(month - startMonth, true);
        }
    }

    private void rebindPages() {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            bindMonth((LinearLayout) page, (Integer) page.getTag());
        }
    }

    /** Without an exact height, the pager is as tall as its tallest page. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private LinearLayout newMonthView() {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 7; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                if (row == 0) {
                    cell.setText(WEEK[col]);
                }
                line.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1f));
            }
            page.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        }
        return page;
    }

    /** Fills the six week rows of the page with the days of the month (and of the months around). */
    private void bindMonth(LinearLayout page, int month) {
        page.setTag(month);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(month / 12, month % 12, 1);
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int row = 1; row < 7; row++) {
            LinearLayout line = (LinearLayout) page.getChildAt(row);
            for (int col = 0; col < 7; col++) {
                final int[] solar = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
                int cellMonth = monthIndex(solar[0], solar[1]);
                final int type = cellMonth < month ? DateBean.LAST_MONTH : cellMonth > month ? DateBean.NEXT_MONTH : DateBean.CURRENT_MONTH;
                TextView cell = (TextView) line.getChildAt(col);
                cell.setText(String.valueOf(solar[2]));
                boolean isChosen = type == DateBean.CURRENT_MONTH && chosen != null && chosen.length >= 3
                        && chosen[0] == solar[0] && chosen[1] == solar[1] && chosen[2] == solar[2];
                if (isChosen) {
                    GradientDrawable mark = new GradientDrawable();
                    mark.setShape(GradientDrawable.OVAL);
                    mark.setColor(Color.parseColor("#FF8A65"));
                    cell.setBackground(mark);
                    cell.setTextColor(Color.WHITE);
                } else {
                    cell.setBackground(null);
                    cell.setTextColor(type == DateBean.CURRENT_MONTH ? Color.BLACK : Color.LTGRAY);
                }
                cell.setOnClickListener(v -> choose(v, new DateBean(solar, type)));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private void choose(View cell, DateBean date) {
        int[] solar = date.getSolar();
        chosen = solar;
        if (date.getType() != DateBean.CURRENT_MONTH) {
            showMonth(monthIndex(solar[0], solar[1]));
        }
        rebindPages();
        if (singleChooseListener != null) {
            singleChooseListener.onSingleChoose(cell, date);
        }
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Math.max(0, endMonth - startMonth + 1);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout page = newMonthView();
            bindMonth(page, startMonth + position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
