// Stand-in for othershe CalendarView (com.othershe.calendarview; not served by any registry here): only what this app calls.
package com.othershe.calendarview.listener;

/** Told the year and month (from 1) of the page paged to. */
public interface OnPagerChangeListener {

    void onPagerChanged(int[] date);
}
