/*
 * Converts between date strings, epoch-second strings or numbers, and formatted text, using the
 * pattern constants declared here. Each call builds its own SimpleDateFormat, so no formatter is
 * shared between calls. All parsing and formatting uses the default time zone and locale. Parse
 * helpers return 0 or "0" when parsing fails, and second-to-text helpers return a single space for
 * null. The duration helpers split a second count into parts using the oneD, oneH and oneM
 * constants.
 */
package midelix.android.com.midelix.utils;

import android.text.TextUtils;

import com.selledex.utils.LogUtil;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * timeFormat and timeFormatMsg hold the same pattern, so either one gives the same output.
     */
    public final static String timeFormat = "yyyy-MM-dd HH:mm:ss";
    public final static String timeFormatStrLine = "yyyy-MM-dd";
    public final static String time = "HH:mm";
    public final static String timeFormatStr = "yyyy年MM月dd日";
    public final static String timeFormatStr1 = "yyyy年  MM月  dd日";
    public final static String timeFormatStr2 = "MM/dd HH:mm";
    public final static String timeFormatMsg = "yyyy-MM-dd HH:mm:ss";
    public final static String timeFormatMsg1 = "yyyy.MM.dd HH:mm:ss";
    public final static String timeFormatMsg2 = "yyyy.MM.dd";


    public static String getTime() {
        // getInstance() uses the locale's default short date and time style, not any of the
        // constants in this class.
        DateFormat format = SimpleDateFormat.getInstance();
        Date date = new Date();
        String str = format.format(date);
        return str;
    }

    /**
     * 获取当前时间
     *
     * @param timeFormat 时间格式
     * @return
     */
    public static String getNewTime(String timeFormat) {
        // The caller's pattern is used as given, so an invalid pattern throws
        // IllegalArgumentException out of this method.
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        Date date = new Date();
        String str = format.format(date);
        return str;
    }

    /**
     * 日期转秒
     *
     * @param date
     * @return
     */
    public static String dateToTimeStamp(String date) {
        // This stays 0 when parsing fails, so a bad input returns "0" instead of throwing.
        long time = 0;
        try {
            // The input must match timeFormatStr. The parsed value is local midnight of that day.
            SimpleDateFormat timeFormatts = new SimpleDateFormat(timeFormatStr);
            Date date2 = timeFormatts.parse(date);
            time = date2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Milliseconds are divided down to whole seconds, so any sub-second part is dropped.
        return String.valueOf(time / 1000);
    }

    /**
     * 时间戳转日期(根据格式)
     *
     * @param timestampString
     * @return
     */
    public static String timeStampToDate(String timestampString) {
        // The input is epoch seconds, scaled to milliseconds. For example, "86400" becomes
        // 86,400,000 ms. A non-numeric string throws NumberFormatException, which is not caught
        // here.
        Long timestamp = Long.valueOf(timestampString) * 1000;
        String date = new SimpleDateFormat(timeFormatStr).format(new Date(timestamp));
        return date;
    }

    public static String getDataTime(String dataStr) {

        // Null or empty input returns "" before any parsing.
        if (TextUtils.isEmpty(dataStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(timeFormat);
        String time = "";
        try {
            // The string is parsed and then formatted again with the same pattern, which
            // normalises it. Because parsing is lenient by default, an unpadded field such as a
            // one-digit month comes back zero-padded.
            java.util.Date date = simpleDateFormat.parse(dataStr);
            simpleDateFormat = new SimpleDateFormat(timeFormat);
            time = simpleDateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    public static String getTime1(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(timeFormatStrLine);
        String time = format.format(date);
        return time;
    }

    /**
     * 根据日期获得秒
     *
     * @param expireDate
     * @return
     */
    public static long getSecondsFromDate(String expireDate) {
        long seconds = 0;
        // Null, empty or whitespace-only input skips parsing and returns 0.
        if ((expireDate != null) && (!expireDate.trim().equals(""))) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormatStrLine);
            try {
                // The input is parsed as a local date at midnight and converted to epoch seconds.
                // A parse failure leaves seconds at 0.
                seconds = simpleDateFormat.parse(expireDate).getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return seconds;
    }

    /**
     * 根据时间获得秒
     *
     * @param expireDate
     * @return
     */
    public static long getSecondsFromDateTwo(String expireDate) {
        long seconds = 0;
        if ((expireDate != null) && (!expireDate.trim().equals(""))) {
            // This matches SecondsFromDate1: minute precision with a hyphenated date. Seconds in
            // the input are not read.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                seconds = simpleDateFormat.parse(expireDate).getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return seconds;
    }

    /**
     * //根据时间获取秒
     *
     * @param expireDate
     * @return
     */
    public static long SecondsFromTime(String expireDate) {
        long seconds = 0;
        if ((expireDate != null) && (!expireDate.trim().equals(""))) {
            // The input has only hours and minutes, so the result is that time on the epoch day in
            // the local zone. In UTC, "01:30" gives 5400, and other zones shift the result by
            // their offset.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(time);
            try {
                seconds = simpleDateFormat.parse(expireDate).getTime() / 1000;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return seconds;
    }

    /**
     * //根据日期获取秒
     */
    public static long SecondsFromDate(String expireDate) {
        long seconds = 0;
        if ((expireDate != null) && (!expireDate.trim().equals("")))

        {
            // This uses the same pattern as dateToTimeStamp but returns a long instead of a
            // String.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormatStr);
            try {
                seconds = simpleDateFormat.parse(expireDate).getTime() / 1000;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return seconds;
    }

    /**
     * //根据日期获取秒
     */
    public static long SecondsFromDate1(String expireDate) {
        long seconds = 0;
        if ((expireDate != null) && (!expireDate.trim().equals(""))) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                seconds = simpleDateFormat.parse(expireDate).getTime() / 1000;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return seconds;
    }

    /**
     * 根据秒获取具体日期
     *
     * @param seconds
     * @return
     */
    public static String getDateFromSeconds(String seconds) {
        String dateStr = " ";
        // Null returns a single space, not an empty string.
        if ((seconds == null)) {
            return dateStr;
        }
        Date d = new Date();
        try {
            // A non-numeric or empty string throws NumberFormatException, which is swallowed. d
            // then keeps the current time, so the current date is formatted instead.
            d.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException nfe) {
        }
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormatStrLine);
        dateStr = formatter.format(d);
        return dateStr;
    }

    /**
     * 根据秒获取具体日期
     *
     * @param seconds
     * @return
     */
    public static String getDateFromSecond(String seconds) {
        String dateStr = " ";
        if ((seconds == null)) {
            return dateStr;
        }
        Date d = new Date();
        try {
            d.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException nfe) {
        }
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
        dateStr = formatter.format(d);
        return dateStr;
    }

    /**
     * 根据秒获时间
     *
     * @param seconds
     * @return
     */
    public static String getDateFromTime(String seconds) {
        String dateStr = " ";
        if ((seconds == null)) {
            return dateStr;
        }
        // "0" is returned as-is, so a zero count is shown as "0" rather than being formatted.
        if ("0".equals(seconds)) {
            return "0";
        }
        Date d = new Date();
        try {
            d.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException nfe) {
        }
        // Only hours and minutes are kept. For example, 3600 seconds formats as one hour past the
        // epoch in the local zone.
        SimpleDateFormat formatter = new SimpleDateFormat(time);
        dateStr = formatter.format(d);
        return dateStr;
    }

    /**
     * 根据秒获取具体日期
     *
     * @param seconds
     * @return
     */
    public static String DateFromSeconds(String seconds) {
        String dateStr = " ";
        if ((seconds == null)) {
            return dateStr;
        }
        Date d = new Date();
        try {
            d.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException nfe) {
        }
        // The output is the same as getDateFromSecond. Both format with timeFormat.
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
        dateStr = formatter.format(d);
        return dateStr;
    }

    /**
     * 根据秒获取具体日期
     *
     * @param seconds
     * @return
     */
    public static String DateFromSeconds1(String seconds) {
        String dateStr = " ";
        if ((seconds == null)) {
            return dateStr;
        }
        Date d = new Date();
        try {
            d.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException nfe) {
        }
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormatStr1);
        dateStr = formatter.format(d);
        return dateStr;
    }

    /**
     * 根据秒获取具体日期
     *
     * @param seconds
     * @return
     */
    public static String DateFromSeconds2(String seconds) {
        String dateStr = " ";
        if ((seconds == null)) {
            return dateStr;
        }
        Date d = new Date();
        try {
            d.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException nfe) {
        }
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormatStr2);
        dateStr = formatter.format(d);
        return dateStr;
    }

    /**
     * 根据秒获取具体日期
     *
     * @param seconds
     * @return
     */
    public static String DateFromSeconds3(String seconds) {
        String dateStr = " ";
        if ((seconds == null)) {
            return dateStr;
        }
        Date d = new Date();
        try {
            d.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException nfe) {
        }
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormatMsg1);
        dateStr = formatter.format(d);
        return dateStr;
    }

    /**
     * 根据秒获取具体日期
     *
     * @param seconds
     * @return
     */
    public static String DateFromSeconds4(String seconds) {
        String dateStr = " ";
        if ((seconds == null)) {
            return dateStr;
        }
        Date d = new Date();
        try {
            d.setTime(Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException nfe) {
        }
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormatMsg2);
        dateStr = formatter.format(d);
        return dateStr;
    }


    /**
     * 按给定格式格式化毫秒时间
     *
     * @param time
     * @param rule
     * @return
     */

    public static String formatTime(long time, String rule) {

        // time is in milliseconds, and rule is any SimpleDateFormat pattern.
        Format formatter = new SimpleDateFormat(rule);

        return formatter.format(new Date(time));

    }

    /**
     * 按给定格式格式化秒时间
     *
     * @param time
     * @param rule
     * @return
     */

    public static String formatTime1(long time, String rule) {

        Format formatter = new SimpleDateFormat(rule);

        // time is in seconds. The multiplication is done in long arithmetic before building the
        // Date.
        return formatter.format(new Date(time * 1000));

    }


    /**
     * These are seconds per day, hour and minute: 86400, 3600 and 60.
     */
    public static final int oneD = 24 * 60 * 60;
    public static final int oneH = 60 * 60;
    public static final int oneM = 60;


    /**
     * 时间转换成00:00:00格式,剩余天数
     *
     * @param time
     * @return
     */

    public static String formatDuration(int time) {

        // Each unit is taken from the seconds left after the larger units are removed. For
        // example, 90061 gives day 1, then hour 1 from 3661, then minute 1 from 61, leaving second
        // 1.
        int day = time / oneD;
        int hour = (time - day * oneD) / oneH;
        int mintue = (time - day * oneD - hour * oneH) / oneM;
        int second = (time - day * oneD - hour * oneH - mintue * oneM);

        // The day prefix appears only when day is non-zero. Hours, minutes and seconds are padded
        // to two digits, so 3661 gives "01:01:01".
        return (day == 0 ? "" : day + "天 ") +
                (hour < 10 ? "0" + hour : "" + hour) + ":" +
                (mintue < 10 ? "0" + mintue : "" + mintue) + ":" +
                (second < 10 ? "0" + second : "" + second);

    }


    /**
     * 秒数转换时间数组（不带天）
     */

    public static int[] getCountdownTime(int time) {
        // Hours are not split into days, so 90000 seconds gives hour 25.
        int hour = time / oneH;
        int minute = (time - hour * oneH) / oneM;
        int second = time - hour * oneH - minute * oneM;
        // The array holds six single digits in the order hour tens, hour ones, minute tens, minute
        // ones, second tens, second ones. For example, 3725 gives {0,1,0,2,0,5}.
        int[] newTime = new int[6];

        // Only two hour digits fit, so hours of 100 or more are logged and wrapped modulo 100. For
        // example, 360000 seconds gives hour 100, which is shown as 0.
        if (hour >= 100) {
            LogUtil.e("hour is bigger than 100!");
            hour = hour % 100;
        }

        newTime[0] = hour / 10;
        newTime[1] = hour % 10;
        newTime[2] = minute / 10;
        newTime[3] = minute % 10;
        newTime[4] = second / 10;
        newTime[5] = second % 10;

        return newTime;

    }
}
