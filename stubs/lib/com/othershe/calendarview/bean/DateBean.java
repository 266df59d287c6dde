// Stand-in for othershe CalendarView (com.othershe.calendarview; not served by any registry here): only what this app calls.
package com.othershe.calendarview.bean;

/** A day cell of a month page: its date and whether it belongs to the page's month. */
public class DateBean {

    /** Type of a day of the month before / the page's month / the month after. */
    public static final int LAST_MONTH = 0;
    public static final int CURRENT_MONTH = 1;
    public static final int NEXT_MONTH = 2;

    private final int[] solar;
    private final int type;

    public DateBean(int[] solar, int type) {
        this.solar = solar;
        this.type = type;
    }

    /** Year, month (from 1) and day. */
    public int[] getSolar() {
        return solar;
    }

    public int getType() {
        return type;
    }
}
