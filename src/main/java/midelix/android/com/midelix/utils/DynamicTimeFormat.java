/*
 * A DateFormat for the refresh header's last-update text. format chooses a date pattern by how
 * close the date is to now, and puts the result into the caller's pattern through its %s. parse
 * does not read anything.
 */
package midelix.android.com.midelix.utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Last-update time of the refresh header: the pattern's %s gets "今天 HH:mm" for today,
 * "MM-dd HH:mm" within the year, else "yyyy-MM-dd HH:mm".
 */
public class DynamicTimeFormat extends DateFormat {

    private final String pattern;

    public DynamicTimeFormat(String pattern) {
        this.pattern = pattern;
        // calendar and numberFormat are DateFormat's protected fields; they are set so the base
        // class has values, though format here does not use them.
        this.calendar = Calendar.getInstance(Locale.CHINA);
        this.numberFormat = java.text.NumberFormat.getInstance(Locale.CHINA);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String datePattern;
        // The year is checked first, so the same day of year in a different year still shows the
        // full date.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            datePattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            datePattern = "MM-dd HH:mm";
        } else {
            datePattern = "今天 HH:mm";
        }
        // A new SimpleDateFormat is built each call because its pattern changes from call to call.
        // For example, the pattern "Updated %s" for today at 14:05 gives "Updated 今天 14:05".
        String time = new SimpleDateFormat(datePattern, Locale.CHINA).format(date);
        return toAppendTo.append(String.format(pattern, time));
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        return null;
    }
}
