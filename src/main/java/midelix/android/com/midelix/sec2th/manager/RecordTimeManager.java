/*
 * Classifies epoch-millisecond timestamps by calendar day and by time of day. isToday and
 * isYesterday compare yyyy-MM-dd strings produced by TimeTool. Each IS_TIME_IN_ check finds the
 * offset from that day's midnight by formatting the date, parsing it back at 00:00:00 and
 * subtracting, then tests the offset against the millisecond constants. Night windows crossing
 * midnight are split into an evening part and an after-midnight part because the offset restarts
 * at zero. Every check treats a timestamp of zero or less as unset and returns false or 0.
 */
package midelix.android.com.midelix.sec2th.manager;

import midelix.android.com.midelix.common.util.TimeTool;

public class RecordTimeManager {

    //夜间开始时间
    public static final String NIGHT_START_TIME = "16:00:00";
    //夜间结束时间
    public static final String NIGHT_END_TIME = "04:45:59";

    /**
     * The offset of midnight itself, so after-midnight windows start at zero.
     */
    public static final long START_NIGHT_MILLIS = 1000 * 60 * 60 * 0;
    public static final long END_NIGHT_MILLIS = 17159000; // 1000 * (4 * 3600 + 45 * 60 + 59)

    /**
     * 16:00 as 16 * 3600 * 1000.
     */
    public static final long START_MIDDLE_NIGHT_MILLIS = 57600000;
    public static final long END_MIDDLE_NIGHT_MILLIS = 86399000; // 1000 * (24 * 3600 - 1)

    /**
     * 19:30 (19.5 * 3600000) here and 07:00 (7 * 3600000) below bound the second night window.
     */
    public static final long START_MIDDLE_NIGHT_MILLIS2 = 70200000;
    public static final long END_NIGHT_MILLIS2 = 25200000;

    public static final long NIGHT_TIME_LONG = 202500000;

    public static final long DAY_TIME_MILLIS = 1000 * 60 * 60 * 24;

    private static RecordTimeManager instance;

    public static RecordTimeManager getInstance() {
        if (instance == null) {
            synchronized (RecordTimeManager.class) {
                if (instance == null) {
                    instance = new RecordTimeManager();
                }
            }
        }
        return instance;
    }

    /* 是否是 今天 */
    public boolean isToday(long targetTime) {
        if (targetTime <= 0) {
            return false;
        }

        long current = TimeTool.getCurrentTimeMillis();
        return TimeTool.getTime(current, "yyyy-MM-dd").equals(TimeTool.getTime(targetTime, "yyyy-MM-dd"));
    }

    /* 是否是 昨天 */
    public boolean isYesterday(long targetTime) {
        if (targetTime <= 0) {
            return false;
        }

        // Moves now back 24 hours and compares date strings, so any time on the previous calendar
        // date matches.
        long current = TimeTool.getCurrentTimeMillis() - DAY_TIME_MILLIS;
        return TimeTool.getTime(current, "yyyy-MM-dd").equals(TimeTool.getTime(targetTime, "yyyy-MM-dd"));
    }

    /*  当天时间 是否是 夜间时间 16:00 - 04:45 */
    public boolean IS_TIME_IN_16_00_TO_04_45(long targetTime) {
        if (targetTime <= 0) {
            return false;
        }

        String dayTime = TimeTool.getTime(targetTime, "yyyy-MM-dd");
        long dayTimeLong = TimeTool.dateToStampLong(dayTime + " 00:00:00");
        long targetTimeLong = targetTime - dayTimeLong;

        // One range of offsets cannot span midnight, so the evening and after-midnight parts are
        // OR-ed. Example: 17:00 gives 61200000, inside 57600000..86399000; 03:00 gives 10800000,
        // inside 0..17159000.
        return (targetTimeLong >= START_MIDDLE_NIGHT_MILLIS && targetTimeLong <= END_MIDDLE_NIGHT_MILLIS) || (targetTimeLong >= START_NIGHT_MILLIS && targetTimeLong <= END_NIGHT_MILLIS);
    }

    /*  当天时间 是否是 夜间时间 19:30 - 07:00 */
    public boolean IS_TIME_IN_19_30_TO_07_00(long targetTime) {
        if (targetTime <= 0) {
            return false;
        }

        String dayTime = TimeTool.getTime(targetTime, "yyyy-MM-dd");
        long dayTimeLong = TimeTool.dateToStampLong(dayTime + " 00:00:00");
        long targetTimeLong = targetTime - dayTimeLong;

        // Both bounds are inclusive, so 07:00:00.000 (25200000) and 19:30:00.000 (70200000) count
        // as night here.
        return (targetTimeLong >= START_MIDDLE_NIGHT_MILLIS2 && targetTimeLong <= END_MIDDLE_NIGHT_MILLIS) || (targetTimeLong >= START_NIGHT_MILLIS && targetTimeLong <= END_NIGHT_MILLIS2);
    }

    /*  当天时间 是否是 白天时间 07:00 - 19:30 */
    public boolean IS_TIME_IN_07_00_TO_19_30(long targetTime) {
        if (targetTime <= 0) {
            return false;
        }

        String dayTime = TimeTool.getTime(targetTime, "yyyy-MM-dd");
        long dayTimeLong = TimeTool.dateToStampLong(dayTime + " 00:00:00");
        long targetTimeLong = targetTime - dayTimeLong;

        // Strict bounds make this the day counterpart of the 19:30–07:00 check: the instants
        // 07:00:00.000 and 19:30:00.000 fall to night, not day. Example: 12:00 gives 43200000,
        // between 25200000 and 70200000, so the result is true.
        return (targetTimeLong > END_NIGHT_MILLIS2 && targetTimeLong < START_MIDDLE_NIGHT_MILLIS2);
    }

    /*  当天时间 是否是 07:00 - 24:00 时间段 */
    public boolean IS_TIME_IN_07_00_TO_24_00(long targetTime) {
        if (targetTime <= 0) {
            return false;
        }

        String dayTime = TimeTool.getTime(targetTime, "yyyy-MM-dd");
        long dayTimeLong = TimeTool.dateToStampLong(dayTime + " 00:00:00");
        long targetTimeLong = targetTime - dayTimeLong;

        // Starts just after 07:00 like the day check but runs on through 23:59:59.000.
        return (targetTimeLong > END_NIGHT_MILLIS2 && targetTimeLong <= END_MIDDLE_NIGHT_MILLIS);
    }

    /*  当天时间 是否是 19:30 - 24:00 时间段 */
    public boolean IS_TIME_IN_19_30_TO_24_00(long targetTime) {
        if (targetTime <= 0) {
            return false;
        }

        String dayTime = TimeTool.getTime(targetTime, "yyyy-MM-dd");
        long dayTimeLong = TimeTool.dateToStampLong(dayTime + " 00:00:00");
        long targetTimeLong = targetTime - dayTimeLong;

        return (targetTimeLong >= START_MIDDLE_NIGHT_MILLIS2 && targetTimeLong <= END_MIDDLE_NIGHT_MILLIS);
    }

    /*  当天时间 是否是 00:00 - 04:45 时间段 */
    public boolean IS_TIME_IN_00_00_TO_04_45(long targetTime) {
        if (targetTime <= 0) {
            return false;
        }

        String dayTime = TimeTool.getTime(targetTime, "yyyy-MM-dd");
        long dayTimeLong = TimeTool.dateToStampLong(dayTime + " 00:00:00");
        long targetTimeLong = targetTime - dayTimeLong;

        return (targetTimeLong >= START_NIGHT_MILLIS && targetTimeLong <= END_NIGHT_MILLIS);
    }

    /*  距当天零点的毫秒数 */
    public long getTargetDaySeconds(long targetTime) {
        if (0 >= targetTime) {
            return 0;
        }

        String dayTime = TimeTool.getTime(targetTime, "yyyy-MM-dd");
        long dayTimeLong = TimeTool.dateToStampLong(dayTime + " 00:00:00");
        // Example: 01:30 on any day gives 5400000.
        return (targetTime - dayTimeLong);
    }
}
