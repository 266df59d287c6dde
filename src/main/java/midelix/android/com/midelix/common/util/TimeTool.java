/*
 * Turns epoch milliseconds, date text and counts of seconds into display strings, and turns date
 * text back into epoch milliseconds. Most methods build a fresh SimpleDateFormat on each call.
 * Relative labels come from string resources through getString, which needs
 * BaseApplication.applicationContext to be set before the class is first loaded, because dayNames
 * is filled during static initialisation. Calendar-day comparisons add the default zone's raw
 * offset and then divide by the length of a day. getTime is the one formatter that sets an
 * explicit zone, which it gets from getCurrentTimeZone through getTimeZone.
 */
package midelix.android.com.midelix.common.util;

import android.content.Context;
import android.text.TextUtils;

import midelix.android.com.midelix.common.BaseApplication;
import midelix.android.com.midelix.common.R;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class TimeTool {
    /**
     * Picks a coarser label the further time lies before now. Any time at or after now gives a
     * negative span and lands in the first branch.
     */
    public static String format(long time)
    {
        Date nowDate = new Date();
        long span = nowDate.getTime() - time;
        // Example: a span of 150000 ms fails the first test, then gives 150000 / 60000 + 1 = 3
        // followed by the hint_fzq text.
        if (span < MINUTS_TIME_MILLI)
            return getString(R.string.hint_gg);
        else if (span < HOUR_TIME_MILLI)
            return (span / MINUTS_TIME_MILLI + 1) + getString(R.string.hint_fzq);
        else if (span < DAY_TIME_MILLI)
        {
            // Date.getDate is the day of the month, so a time less than a day old but on another
            // calendar day gets the hint_zt label instead of an hour count.
            if (nowDate.getDate() == new Date(time).getDate())
                return (span / HOUR_TIME_MILLI + 1) + getString(R.string.hint_xsq);
            else
                return getString(R.string.hint_zt);
        } else
        {
            Date inputDate = new Date(time);
            // Date.getYear counts from 1900 on both sides, so testing them for equality is enough
            // to detect the same calendar year.
            int nowYear = new Date().getYear();
            int compareYear = inputDate.getYear();
            // Same year shows month/day only; any other year adds a two-digit year through the
            // shared static formatter.
            if (nowYear == compareYear)
                return monthDateFormatter.format(inputDate);

            return yearDateFormatter.format(inputDate);
        }
    }

    /**
     * Both formatters are shared across calls and use the default zone, not the zone that getTime
     * sets.
     */
    private static SimpleDateFormat yearDateFormatter = new SimpleDateFormat("yy/MM/dd");
    private static SimpleDateFormat monthDateFormatter = new SimpleDateFormat("MM/dd");

    /**
     * Span thresholds in milliseconds. isCurrentDay and formatSingleDayTimeForDisplay also use
     * DAY_TIME_MILLI as the day length.
     */
    private static long MINUTS_TIME_MILLI = 1 * 60 * 1000;
    private static long HOUR_TIME_MILLI = 1 * 60 * 60 * 1000;
    private static long DAY_TIME_MILLI = 1 * 24 * 60 * 60 * 1000;

    private TimeTool()
    {
        super();
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so slot 0 lines up with Sunday. Each entry ends
     * in a space so a time can be appended directly. It is built during class initialisation, so a
     * missing application context fails there.
     */
    static String[] dayNames = new String[] { getString(R.string.hint_zr) + " ", getString(R.string.hint_zy) + " ", getString(R.string.hint_zr2) + " ", getString(R.string.hint_zs) + " ", getString(R.string.hint_zs2) + " ", getString(R.string.hint_zw3) + " ", getString(R.string.hint_zl) + " " };

    /**
     * The zero test unboxes s, so a null Long throws NullPointerException before the empty check
     * on dateFormat runs.
     */
    public static String stampToDate(Long s, String dateFormat)
    {
        if (s == 0 || TextUtils.isEmpty(dateFormat)) {
            return "";
        }
        // An invalid pattern makes this constructor throw; unlike date2String, nothing catches it
        // here.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        String date = simpleDateFormat.format(new java.util.Date(s));
        return date;
    }

    /**
     * Always uses the fixed 24-hour "yyyy-MM-dd HH:mm:ss" pattern in the default zone.
     */
    public static String getCurrentDate(long time)
    {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(date);
        return currentTime;
    }

    /**
     * Reformats date text from the fixed full pattern into patternResult. It returns "" for empty
     * arguments or text that cannot be parsed.
     */
    public static String strDate2StrDate(String strData, String patternResult)
    {
        if (TextUtils.isEmpty(strData) || TextUtils.isEmpty(patternResult)) {
            return "";
        }
        // Slash and dot separators become dashes, so text written as yyyy/MM/dd or yyyy.MM.dd with
        // a time still matches the dash pattern below.
        strData = strData.replace("/", "-").replace(".", "-");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsing with a ParsePosition returns null on failure instead of throwing ParseException,
        // which is why the null check follows.
        Date dateTmp = formatter.parse(strData, new ParsePosition(0));
        if (dateTmp == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(patternResult);
        return sdf.format(dateTmp);
    }

    /**
     * Returns "" for an empty pattern, a null date, or any exception thrown while building or
     * applying the pattern.
     */
    public static String date2String(final Date time, final String resultDatePattern)
    {
        if (TextUtils.isEmpty(resultDatePattern)) {
            return "";
        }
        if (time == null)
            return "";
        WeakReference<Date> dateRef = new WeakReference<Date>(time);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(resultDatePattern);
            WeakReference<SimpleDateFormat> sdfRef = new WeakReference<SimpleDateFormat>(sdf);
            return sdfRef.get().format(dateRef.get());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns 0 for empty input. Text that fails to parse is logged and yields the current time
     * rather than an error.
     */
    public static long dateToStampLong(String times)
    {
        if (TextUtils.isEmpty(times)) {
            return 0;
        }
        // res is seeded with the current timestamp, so the catch path falls through to return it.
        long currentTimestamp = getCurrentTimeMillis();
        long res = currentTimestamp;
        try {
            // Only slashes are normalised here, not dots as in strDate2StrDate.
            times = times.replace("/", "-");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(times);
            long ts = date.getTime();
            res = ts;
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }
        return res;
    }

    /**
     * Same as dateToStampLong but expects minutes-only text, and lets ParseException reach the
     * caller. Empty input gives 0.
     */
    public static long dateToStampShort(String times) throws ParseException
    {
        if (TextUtils.isEmpty(times)) {
            return 0;
        }
        times = times.replace("/", "-");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // SimpleDateFormat stops after "HH:mm", so text with trailing seconds still parses and the
        // seconds are ignored.
        Date date = simpleDateFormat.parse(times);
        long ts = date.getTime();
        return ts;
    }

    /**
     * Returns the millisecond value as text, "0" for empty input, and throws ParseException for
     * text that does not match.
     */
    public static String dateToStamp(String times) throws ParseException
    {
        if (TextUtils.isEmpty(times)) {
            return "0";
        }
        times = times.replace("/", "-");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(times);
        long ts = date.getTime();
        String res = String.valueOf(ts);
        return res;
    }

    /**
     * Builds a chat timestamp label by comparing the given time with now in the default Calendar
     * zone, narrowing from year to month to day difference.
     */
    public static String getNewChatTime(long timesamp)
    {
        String result;
        Calendar todayCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(timesamp);

        String timeFormat;
        String yearTimeFormat;
        String am_pm = "";
        // The period word is chosen by the hour of the given time: 0–5, 6–11, exactly 12, 13–17,
        // or 18 and later each map to a different resource.
        int hour = otherCalendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 6) {
            am_pm = getString(R.string.hint_lc);
        } else if (hour >= 6 && hour < 12) {
            am_pm = getString(R.string.hint_zs4);
        } else if (hour == 12) {
            am_pm = getString(R.string.hint_zw);
        } else if (hour > 12 && hour < 18) {
            am_pm = getString(R.string.hint_xw);
        } else if (hour >= 18) {
            am_pm = getString(R.string.hint_ws);
        }
        String day = getString(R.string.hint_n);
        String month = getString(R.string.hint_y);
        String year = getString(R.string.hint_r);
        // The period word is placed straight into the pattern in front of the time, for example
        // day/month, period, then "HH:mm".
        timeFormat = "d" + "/" + "M" + " " + am_pm + "HH:mm";
        yearTimeFormat = "d" + "/" + "M" + "/" + "yyyy" + " " + am_pm + "HH:mm";
        boolean yearTemp = todayCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR);
        if (yearTemp) {
            int todayMonth = todayCalendar.get(Calendar.MONTH);
            int otherMonth = otherCalendar.get(Calendar.MONTH);
            if (todayMonth == otherMonth) {
                // This is a plain difference of day-of-month values within the same month. A time
                // later in the month than today gives a negative value and reaches the default
                // branch.
                int dateDay = todayCalendar.get(Calendar.DAY_OF_MONTH) - otherCalendar.get(Calendar.DAY_OF_MONTH);
                switch (dateDay) {
                    case 0:
                        result = getHourAndMin(timesamp);
                        break;
                    // A difference of 1 shows the hint_zt text followed by the hour and minute.
                    case 1:
                        result = getString(R.string.hint_zt) + " " + getHourAndMin(timesamp);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Same week: show the weekday name, except for Sunday
                        if (otherCalendar.get(Calendar.WEEK_OF_MONTH) == todayCalendar.get(Calendar.WEEK_OF_MONTH)) {
                            // DAY_OF_WEEK 1 is Calendar.SUNDAY, so a Sunday still shows the dated
                            // pattern even when it falls in the same week.
                            if (otherCalendar.get(Calendar.DAY_OF_WEEK) == 1)
                            {
                                result = getTime(timesamp, timeFormat);
                            } else {
                                // Example: a Wednesday has DAY_OF_WEEK 4, so dayNames[3] is
                                // prefixed to its "HH:mm" time.
                                result = dayNames[otherCalendar.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(timesamp);
                            }
                            break;
                        } else {
                            // Two to six days back but in an earlier WEEK_OF_MONTH, so the label
                            // falls back to the dated pattern.
                            result = getTime(timesamp, timeFormat);
                        }
                        break;
                    default:
                        result = getTime(timesamp, timeFormat);
                        break;
                }
            } else {
                // Same year but a different month uses the pattern without a year, formatted in
                // the zone that getCurrentTimeZone reports.
                result = getTime(timesamp, timeFormat);
            }
        } else {
            // A different year adds the four-digit year; getYearTime formats in the default zone
            // and does not set one.
            result = getYearTime(timesamp, yearTimeFormat);
        }
        return result;
    }


    /**
     * Non-positive times short-circuit to "00:00"; a formatting failure is logged and leaves "".
     */
    public static String getHourAndMin(long time)
    {
        if (time <= 0) {
            return "00:00";
        }
        String timeStr = "";
        try {
            SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm");
            Date date = new Date(time);
            timeStr = dataFormat.format(date);
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }
        return timeStr;
    }

    /**
     * Also returns "00:00" for non-positive input, even though the normal output has the "MM.dd"
     * form.
     */
    public static String getMonthAndDay(long time)
    {
        if (time <= 0) {
            return "00:00";
        }
        String timeStr = "";
        try {
            SimpleDateFormat dataFormat = new SimpleDateFormat("MM.dd");
            Date date = new Date(time);
            timeStr = dataFormat.format(date);
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }
        return timeStr;
    }

    /**
     * Day of month without padding, so the 5th gives "5". A failure is logged and returns "".
     */
    public static String getDay(long time)
    {
        String timeStr = "";
        try {
            SimpleDateFormat dataFormat = new SimpleDateFormat("d");
            Date date = new Date(time);
            timeStr = dataFormat.format(date);
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }
        return timeStr;
    }

    public static String getMonth(long time)
    {
        String timeStr = "";
        try {
            SimpleDateFormat dataFormat = new SimpleDateFormat("M");
            Date date = new Date(time);
            timeStr = dataFormat.format(date);
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }
        return timeStr;
    }

    public static String getYear(long time)
    {
        String timeStr = "";
        try {
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy");
            Date date = new Date(time);
            timeStr = dataFormat.format(date);
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }
        return timeStr;
    }

    /**
     * Formats in the zone that getCurrentTimeZone reports, passed on by name.
     */
    public static String getTime(long time, String timeFormat)
    {
        return getTime(time, timeFormat, getCurrentTimeZone());
    }

    /**
     * An empty zone name falls back to the current zone inside getTimeZone. Any exception is
     * swallowed silently and gives "".
     */
    public static String getTime(long time, String timeFormat, String timeZoneStr)
    {
        String timeStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
            TimeZone timeZone = getTimeZone(timeZoneStr);
            sdf.setTimeZone(timeZone);
            Date date = new Date(time);
            timeStr = sdf.format(date);
            LogTool.d("###### 格式化后的时间字符串timeStr: " + timeStr);
        } catch (Exception e) {
        }
        return timeStr;
    }

    /**
     * Formats the moment of the call with the given pattern in the default zone; an empty pattern
     * gives "".
     */
    public static String getCurrentTime(String timeFormat)
    {
        if (TextUtils.isEmpty(timeFormat)) {
            return "";
        }
        String timeStr = "";
        try {
            SimpleDateFormat dataFormat = new SimpleDateFormat(timeFormat);
            Date date = new Date();
            timeStr = dataFormat.format(date);
            LogTool.d("###### 获取当前时间字符串timeStr: " + timeStr);
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }
        return timeStr;
    }

    /**
     * Unlike getTime, this sets no zone on the formatter, so the default zone applies.
     */
    public static String getYearTime(long l, String yearTimeFormat)
    {
        if (TextUtils.isEmpty(yearTimeFormat)) {
            return "";
        }
        try {
            SimpleDateFormat dataFormat = new SimpleDateFormat(yearTimeFormat);
            Date date = new Date(l);
            String timeStr = dataFormat.format(date);
            return timeStr;
        } catch (Exception e) {
            LogTool.e(e.getMessage());
            return "";
        }
    }

    /**
     * Parses full date text, then shows the full date for items more than 365 days old, only the
     * time for today, and month, day and time otherwise. Unparseable text is logged and gives "".
     */
    public static String formatDataForDisplay(final String strData)
    {
        if (TextUtils.isEmpty(strData)) {
            return "";
        }
        String data = strData.replace("/", "-");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(data);
        } catch (ParseException e) {
            LogTool.e(data);
            e.printStackTrace();
            return "";
        }
        long curMillis = getCurrentTimeMillis();
        long dataMillis = date.getTime();
        // offSecond / 86400 is the age in whole days. Future dates give a negative age and never
        // take the first branch.
        long offSecond = (curMillis - dataMillis) / 1000;
        long NUM = 1000L * 60 * 60 * 24;
        long zoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();

        // Adding the raw offset before dividing by the day length gives a local day number.
        // Example: at +8h, 00:30 local and 23:50 local on the previous day land in consecutive day
        // numbers, so diffDay is -1. Daylight saving is not counted because getRawOffset excludes
        // it.
        long curDay = (curMillis + zoneOffset) / NUM;
        long diffDay = (dataMillis + zoneOffset) / NUM - curDay;
        String timeStr = "";
        if (offSecond / (24 * 3600) > 365) {
            timeStr = date2String(date, "yyyy-MM-dd HH:mm");
        } else if (diffDay == 0) {
            timeStr = date2String(date, "HH:mm");
        } else {
            timeStr = date2String(date, "MM-dd HH:mm");
        }
        return timeStr;
    }

    /**
     * Same day arithmetic as the String version, but working directly on a millisecond stamp. The
     * zero check unboxes stamp, so null throws NullPointerException.
     */
    public static String formatDataForDisplay(final Long stamp)
    {
        if (stamp == 0) {
            return "";
        }
        Date date = new Date(stamp);
        long curMillis = getCurrentTimeMillis();
        long dataMillis = stamp;
        long offSecond = (curMillis - dataMillis) / 1000;
        long NUM = 1000L * 60 * 60 * 24;
        long zoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();

        long curDay = (curMillis + zoneOffset) / NUM;
        long diffDay = (dataMillis + zoneOffset) / NUM - curDay;
        String timeStr = "";
        if (offSecond / (24 * 3600) > 365) {
            timeStr = date2String(date, "yyyy/MM/dd");
        } else if (diffDay == 0) {
            timeStr = date2String(date, "HH:mm");
        } else if (diffDay == -1) {
            // Yesterday gets a fixed literal label instead of a resource string.
            timeStr = "昨天";
        } else {
            // Anything else, including future days, shows the slash-separated date without a time.
            timeStr = date2String(date, "yyyy/MM/dd");
        }
        return timeStr;
    }

    /**
     * Same branches and patterns as the String version of formatDataForDisplay, without parsing:
     * over 365 days gives the full date and time, today gives the time only, and everything else
     * gives month, day and time.
     */
    public static String chatFormatDataForDisplay(final Long stamp)
    {
        if (stamp == 0) {
            return "";
        }
        Date date = new Date(stamp);
        long curMillis = getCurrentTimeMillis();
        long dataMillis = stamp;
        long offSecond = (curMillis - dataMillis) / 1000;
        long NUM = 1000L * 60 * 60 * 24;
        long zoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();

        long curDay = (curMillis + zoneOffset) / NUM;
        long diffDay = (dataMillis + zoneOffset) / NUM - curDay;
        String timeStr = "";
        if (offSecond / (24 * 3600) > 365) {
            timeStr = date2String(date, "yyyy-MM-dd HH:mm");
        } else if (diffDay == 0) {
            timeStr = date2String(date, "HH:mm");
        } else {
            timeStr = date2String(date, "MM-dd HH:mm");
        }
        return timeStr;
    }


    /**
     * Delegates with a null format, which makes the two-argument version use its "MM-dd" and
     * "yyyy-MM-dd" defaults.
     */
    public static String formatSingleDayTimeForDisplay(final String strData)
    {
        return formatSingleDayTimeForDisplay(strData, null);
    }

    /**
     * Returns the local calendar-day difference of issueTime from today: 0 for today, -1 for
     * yesterday, positive for future days. The long result is narrowed to int.
     */
    public static int isCurrentDay(final long issueTime)
    {
        Date date = new Date();
        long curMillis = date.getTime();
        long zoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();
        long curDay = (curMillis + zoneOffset) / DAY_TIME_MILLI;
        long diffDay = (issueTime + zoneOffset) / DAY_TIME_MILLI - curDay;
        return (int) diffDay;
    }

    /**
     * strData must be non-null; a text not in "yyyy-MM-dd HH:mm:ss" form gives "".
     */
    public static String formatSingleDayTimeForDisplay(final String strData, final String resultDateFormat)
    {
        // Checks run in order: first minutes since now, then calendar days, then age in days, with
        // the first match deciding the label.
        Date date = new Date();
        long nowTime = date.getTime();
        String data = strData.replace("/", "-");
        String fmString = "MM-dd";
        // When a format is given, fmString, fmMMdd and fmyyyyMMdd all use that same format, so
        // only the defaults differ between the branches below.
        if (!StringTool.isEmpty(resultDateFormat)) {
            fmString = resultDateFormat;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmMMdd = new SimpleDateFormat(!StringTool.isEmpty(resultDateFormat)
                ? resultDateFormat : "MM-dd");
        SimpleDateFormat fmyyyyMMdd = new SimpleDateFormat(StringTool.isEmpty(resultDateFormat) ? "yyyy-MM-dd"
                : resultDateFormat);
        Date curDate = null;
        try {
            curDate = formatter.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        long selectTime = curDate.getTime();
        long diff = nowTime - selectTime;
        long diff_seconds = diff / 1000;
        long minute = diff_seconds / 60;
        // Future times give a negative minute count, which is below 1, so they get the hint_gg
        // label.
        if (minute < 1) {
            return getString(R.string.hint_gg);
        } else if (minute >= 1 && minute <= 60) {
            // Example: 61 minutes ago is 3660 s, giving minute 61, so this branch is skipped and
            // the day checks decide.
            return minute + getString(R.string.hint_fzq);
        }
        long zoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();

        // Local day numbers are formed with the raw zone offset and DAY_TIME_MILLI, as in
        // isCurrentDay.
        long ajn_time = (nowTime + zoneOffset) / DAY_TIME_MILLI;
        long diff_day = (selectTime + zoneOffset) / DAY_TIME_MILLI - ajn_time;
        if (diff_day == 0) {
            return getString(R.string.hint_jt);
        }
        else if (diff_day == -1) {
            return getString(R.string.hint_zt);
        }
        else if (diff_day == -2) {
            // Exactly two calendar days back uses the month-day pattern (or the caller's format).
            return fmMMdd.format(curDate);
        }

        // More than 365 whole days old adds the year when no format was given.
        if (diff_seconds / (24 * 3600) > 365) {
            return fmyyyyMMdd.format(curDate);
        }
        // Remaining ages, from three days up to a year, use fmString through date2String, which
        // returns "" if the pattern fails.
        return date2String(curDate, fmString);
    }


    /**
     * Only forwards to strDate2StrDate; no language setting is consulted.
     */
    public static String formatStr2DateStrByLanguage(String dataStr, String resultDateFormat)
    {
        return strDate2StrDate(dataStr, resultDateFormat);
    }

    public static String getTimeString(long time)
    {
        return getTimeString(time, true);
    }

    /**
     * time is a count of seconds. isMillis adds a seconds field. Example: 3725 gives "01:" for the
     * hour, "02" for the minutes and ":05", so "01:02:05"; below one hour the hour part is left
     * out, so 125 gives "02:05".
     */
    public static String getTimeString(long time, boolean isMillis)
    {
        String millisStr = "", hourStr = "";
        String res = "";
        long hms = time % 3600;
        long hour = time / 3600;
        // Hours of 10 or more are written unpadded, so 36000 seconds starts with "10:".
        if (hour > 9) {
            hourStr = hour + ":";
        } else if (hour > 0) {
            hourStr = "0" + hour + ":";
        }
        if (hms / 60 > 9) {
            res = hourStr + hms / 60;
        } else {
            res = hourStr + "0" + hms / 60;
        }
        if (isMillis) {
            millisStr = ":";
            if (hms % 60 > 9) {
                millisStr += hms % 60;
            } else {
                millisStr += "0" + hms % 60;
            }
            res += millisStr;
        }
        return res;
    }

    /**
     * Whole days rounded up: 86400 gives "1", 90000 gives "2" because its 3600-second remainder
     * counts as an extra day, and 0 gives "0".
     */
    public static String formatSeconds2Day(long seconds)
    {
        long days = seconds / 3600 / 24;
        long residueTime = seconds % (3600 * 24);
        String res = "";
        if (residueTime > 0) {
            res = String.valueOf(days + 1);
        } else {
            res = String.valueOf(days);
        }
        return res;
    }

    public static String format2DayHourMinutesSeconds(long secondTime)
    {
        return format2DayHourMinutesSeconds(secondTime, true);
    }

    public static String format2DayHourMinutesSeconds(long secondTime, boolean isHasEmptyChar)
    {
        return format2DayHourMinutesSeconds(secondTime, isHasEmptyChar, true);
    }

    /**
     * Splits seconds into days, hours within the day, minutes and seconds. Days and hours are
     * written only when positive, but minutes are always written and seconds whenever requested,
     * even when zero.
     */
    public static String format2DayHourMinutesSeconds(long secondTime, boolean isHasEmptyChar, boolean seconds)
    {
        StringBuilder builder = new StringBuilder();
        // Example: 90061 seconds is 1 day, 1 hour, 1 minute and 1 second. With padding this gives
        // 1, hint_td, "01", hint_th, "01", hint_tm, "01", hint_ts.
        long day = secondTime / 60 / 60 / 24;
        long hours = secondTime % (60 * 60 * 24) / 60 / 60;
        long minutes = secondTime % (60 * 60) / 60;
        long second = secondTime % 60;
        if (day > 0) {
            builder.append(day);
            builder.append(StringTool.getString(R.string.hint_td));
        }
        if (hours > 0) {
            if (hours < 10) {
                if (isHasEmptyChar) {
                    builder.append("0");
                }
            }
            builder.append(hours);
            builder.append(StringTool.getString(R.string.hint_th));
        }
        // For non-negative input this test always holds, so a zero minute still appears, for
        // example "00" plus hint_tm.
        if (minutes >= 0) {
            if (minutes < 10) {
                if (isHasEmptyChar) {
                    builder.append("0");
                }
            }
            builder.append(minutes);
            builder.append(StringTool.getString(R.string.hint_tm));
        }
        if (seconds && second >= 0) {
            if (second < 10) {
                if (isHasEmptyChar) {
                    builder.append("0");
                }
            }
            builder.append(second);
            builder.append(StringTool.getString(R.string.hint_ts));
        }
        LogTool.d("");
        return builder.toString();
    }

    /**
     * Same split as format2DayHourMinutesSeconds, but each unit is written only when positive, so
     * 3600 seconds gives only the hour part and 0 gives "".
     */
    public static String format2EfficientDDHHMMSSTimeStr(long secondTime, boolean isHasEmptyChar, boolean seconds)
    {
        StringBuilder builder = new StringBuilder();
        long day = secondTime / 60 / 60 / 24;
        long hours = secondTime % (60 * 60 * 24) / 60 / 60;
        long minutes = secondTime % (60 * 60) / 60;
        long second = secondTime % 60;
        if (day > 0) {
            builder.append(day);
            builder.append(StringTool.getString(R.string.hint_td));
        }
        if (hours > 0) {
            if (hours < 10) {
                if (isHasEmptyChar) {
                    builder.append("0");
                }
            }
            builder.append(hours);
            builder.append(StringTool.getString(R.string.hint_th));
        }
        if (minutes > 0) {
            if (minutes < 10) {
                if (isHasEmptyChar) {
                    builder.append("0");
                }
            }
            builder.append(minutes);
            builder.append(StringTool.getString(R.string.hint_tm));
        }
        if (seconds && second > 0) {
            if (second < 10) {
                if (isHasEmptyChar) {
                    builder.append("0");
                }
            }
            builder.append(second);
            builder.append(StringTool.getString(R.string.hint_ts));
        }
        LogTool.d("");
        return builder.toString();
    }


    /**
     * Resolves a resource through the application context and throws NullPointerException with a
     * message if the context has not been set.
     */
    private static String getString(int strResId)
    {
        Objects.requireNonNull(BaseApplication.applicationContext, "#### [TimeTool] Base application is not init!");
        return BaseApplication.applicationContext.getResources().getString(strResId);
    }

    /**
     * Returns a "GMT±h" style name for the default zone, or "" on any exception.
     */
    public static String getCurrentTimeZone()
    {
        try {
            TimeZone tz = TimeZone.getDefault();
            // The offset includes daylight saving and is cut to whole hours: +5:30 gives 19800000
            // / 3600000 = 5.
            int rawZone = tz.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
            String timeZone = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
            // A short name without "GMT" is rebuilt from the hour offset. The sign comes from the
            // int itself when negative, so -5 gives "GMT-5" and 8 gives "GMT+8".
            if (TextUtils.isEmpty(timeZone) || !timeZone.contains("GMT")) {
                timeZone = "GMT" + (rawZone >= 0 ? "+" : "") + rawZone;
            } else if (timeZone.contains(":")) {
                // A name such as "GMT+05:30" is cut at the colon to "GMT+05", dropping the
                // minutes.
                int flagIndex = timeZone.indexOf(":");
                timeZone = timeZone.substring(0, flagIndex);
            }
            return timeZone;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Joins the configuration locale's language and country with an underscore, for example
     * "en_US"; a null context gives "".
     */
    public static String getCurrentLanguage(Context context)
    {
        if (context == null) {
            return "";
        }
        String currentLanguage;
        currentLanguage = context.getResources().getConfiguration().locale.getLanguage() + "_" + context.getResources().getConfiguration().locale.getCountry();
        return currentLanguage;
    }

    /**
     * Seconds as days, hours, minutes and seconds with single-letter units. Days and hours appear
     * only when positive, and minutes always. Example: 3661 gives "1h1m1s" and 59 with isSecond
     * false gives "0m".
     */
    public static String getHourMinuteSeconds(long dur, boolean isSecond)
    {
        StringBuilder builder = new StringBuilder();
        long day = dur / (24 * 60 * 60);
        if (day > 0) {
            builder.append(day);
            builder.append("d");
        }

        long hour = ((dur % (24 * 60 * 60)) / (60 * 60));
        if (hour > 0) {
            builder.append(hour);
            builder.append("h");
        }
        long minute = (dur / 60) % 60;
        builder.append(minute);
        builder.append("m");
        if (isSecond) {
            // (dur % 3600) % 60 equals dur % 60, the seconds within the minute.
            builder.append((dur % 3600) % 60);
            builder.append("s");
        }
        return builder.toString();
    }

    /**
     * Once a larger unit is written, the smaller ones follow even when zero: 86405 gives
     * "1d0h0m5s". With isSecond, 5 gives just "5s"; without it, 5 gives "0m".
     */
    public static String getddHHmmssStr(long dur, boolean isSecond)
    {
        StringBuilder builder = new StringBuilder();
        long day = dur / (24 * 60 * 60);
        if (day > 0) {
            builder.append(day);
            builder.append("d");
        }
        long hour = ((dur % (24 * 60 * 60)) / (60 * 60));
        if (hour > 0 || day > 0) {
            builder.append(hour);
            builder.append("h");
        }
        long minute = dur % 3600 / 60;
        // The last clause makes minutes appear when seconds are not requested, so the result is
        // never empty in that case.
        if (minute > 0 || day > 0 || hour > 0 || !isSecond && minute <= 0) {
            builder.append(minute);
            builder.append("m");
        }
        if (isSecond) {
            builder.append(dur % 3600 % 60);
            builder.append("s");
        }
        return builder.toString();
    }

    public static String getWeek(long current)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(current));

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK is read in the default Calendar zone. Each weekday maps to a fixed literal
        // label, and the default branch covers Saturday.
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        String strWeek;
        switch (week) {
            case Calendar.SUNDAY:
                strWeek = "周日";
                break;
            case Calendar.MONDAY:
                strWeek = "周一";
                break;
            case Calendar.TUESDAY:
                strWeek = "周二";
                break;
            case Calendar.WEDNESDAY:
                strWeek = "周三";
                break;
            case Calendar.THURSDAY:
                strWeek = "周四";
                break;
            case Calendar.FRIDAY:
                strWeek = "周五";
                break;
            default:
                strWeek = "周六";
                break;
        }
        return strWeek;
    }

    /**
     * Returns System.currentTimeMillis. Every call also logs the value formatted through getTime,
     * so callers such as dateToStampLong log as a side effect.
     */
    public static long getCurrentTimeMillis()
    {
        long currentTimestamp = System.currentTimeMillis();
        LogTool.d("##### 当前时间戳 currentTimestamp: " + currentTimestamp + "，currentTimestamp：" + getTime(currentTimestamp, "yyyy-MM-dd HH:mm:ss"));
        return currentTimestamp;
    }

    private static TimeZone getTimeZone(String timeZoneStr)
    {
        // An empty name falls back to the current zone name. TimeZone.getTimeZone returns GMT for
        // an ID it does not recognise rather than throwing, so the catch only covers other
        // exceptions.
        String nTimeZoneStr = TextUtils.isEmpty(timeZoneStr) ? getCurrentTimeZone() : timeZoneStr;
        try {
            return TimeZone.getTimeZone(nTimeZoneStr);
        } catch (Exception e) {
            e.printStackTrace();
            return TimeZone.getDefault();
        }
    }

}
