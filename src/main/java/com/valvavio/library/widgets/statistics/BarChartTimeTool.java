/*
 * Static helpers that turn a number of seconds into zero-padded hour and minute text for the
 * statistics charts. formatHourMinuteStr keeps hours past 24, while the other two first take the
 * remainder within one day. Leftover seconds are always dropped by integer division.
 */
package com.valvavio.library.widgets.statistics;

public class BarChartTimeTool {

    /**
     * 输出时间格式 ，例：22:35
     */
    public static String formatHourMinuteStr(long second) {
        // Whole minutes first: 81300 s gives 1355 min, hour 22, minute 35, so "22:35". Hours are
        // not capped, so 90000 s gives "25:00".
        long tempV = second / 60;
        long hour = tempV / 60;
        long minute = tempV % 60;
        StringBuilder sb = new StringBuilder("");
        if (hour < 10) {
            sb.append("0");
            sb.append(hour);
        } else {
            sb.append(hour);
        }
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }
        return sb.toString();
    }

    /**
     * 格式化输出时间，以一天为输出，23点以后，进入下一天轮回，例: 01:30
     */
    public static String formatHourMinuteOnDay(long timeS) {
        // Wraps into one day before splitting: 93000 % 86400 = 6600, so hour 1, minute 50, giving
        // "01:50".
        long v = timeS % (24 * 3600);
        long minute = (v / 60) % 60;
        long hour = v / 3600;
        StringBuilder sb = new StringBuilder("");
        if (hour < 10) {
            sb.append("0");
            sb.append(hour);
        } else {
            sb.append(hour);
        }
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }
        return sb.toString();
    }

    /**
     * 输出分钟为 小时分钟 格式， 例： 13小时30分钟
     *
     */
    public static String formatMinuteAverageHourPerDay(long timeS) {
        // Also wraps at one day, so an input of 90000 s reads as "01小时00分钟" rather than 25 hours.
        long v = timeS % (24 * 3600);
        long minute = (v / 60) % 60;
        long hour = v / 3600;
        StringBuilder sb = new StringBuilder("");
        // The hour part is left out when it is zero: 1800 s gives "30分钟", while 49080 s gives 13 h
        // 38 min, "13小时38分钟".
        if (hour > 0) {
            if (hour < 10) {
                sb.append("0");
                sb.append(hour);
            } else {
                sb.append(hour);
            }
            sb.append("小时");
        }
        if (minute < 10) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }
        sb.append("分钟");
        return sb.toString();
    }

}
