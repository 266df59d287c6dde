// Stand-in for othershe CalendarView (com.othershe.calendarview; not served by any registry here): only what this app calls.
package com.othershe.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.bean.DateBean;

/** Told the day the user tapped, with its cell. */
public interface OnSingleChooseListener {

    void onSingleChoose(View view, DateBean date);
}
