package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Part of the stand-in of the app's backend: the statistics tab's endpoints, computed from the
 * baby's real records in the {@link Store} (made through the record endpoints). Days are calendar
 * days in the zone the app names in its "timezone" header; a sleep that crosses midnight counts
 * in each day by the part that falls in it. Request bounds are epoch ms (selectTotalStartTimeEndTime:
 * s), record times and durations s.
 */
public final class StatisticsApi {

    private static final int GET_UP = 1, SLEEP = 2, MILK = 3, NIGHT = 4, FOOD = 6;

    private final Store store;

    public StatisticsApi(StandInServer server) {
        store = server.store;
        server.user("/openapp/user/selectTotalStartTimeEndTime", this::startEnd);
        server.user("/openapp/user/selectTimeTableRecordListWeek", this::day);
        server.user("/openapp/user/selectTimeTableRecordListTotal", this::total);
        server.user("/openapp/user/selectTimeTableRecordListCircumference", this::circumference);
        server.user("/openapp/user/selectSleepTimeTableRecordList", this::getUpAndNight);
    }

    /** The first and the last record time; 0 and 0 without records (the app then shows the last 7 days). */
    private Reply startEnd(Request req, Store.User u) {
        List<Store.Record> list = records(req, u);
        JSONObject j = new JSONObject(true);
        j.put("startTime", list.isEmpty() ? 0 : list.get(0).time());
        j.put("endTime", list.isEmpty() ? 0 : Math.max(req.longParam("time", 0), list.get(list.size() - 1).time()));
        return Reply.data(j);
    }

    /** One day (the one holding "time"): its sums and its records. */
    private Reply day(Request req, Store.User u) {
        ZoneId zone = zone(req);
        LocalDate day = Instant.ofEpochMilli(req.longParam("time", 0)).atZone(zone).toLocalDate();
        List<JSONObject> pieces = pieces(records(req, u), day, zone);
        Sums sums = new Sums(pieces);
        JSONObject j = new JSONObject(true);
        j.put("sleepTime", sums.daySleep + sums.nightSleep);
        j.put("nurse", sums.breastSeconds);
        j.put("bottle", sums.bottleMl);
        j.put("numberOfNursing", sums.breastTimes.size() + sums.bottleTimes.size());
        j.put("dietaryCount", sums.food);
        j.put("timeTableRecordList", pieces);
        return Reply.data(j);
    }

    /**
     * The records of each day of the range, newest day first. Type 1 (the list) files each record
     * whole under the day it starts; type 2 (the year chart) gives each day the part of it that
     * falls in it, so a sleep across midnight ends and starts again at the midnight second.
     */
    private Reply total(Request req, Store.User u) {
        ZoneId zone = zone(req);
        List<Store.Record> records = records(req, u);
        JSONArray list = new JSONArray();
        for (LocalDate day : days(req, zone)) {
            List<JSONObject> dayRecords = new ArrayList<>();
            if (req.intParam("type", 1) == 2) {
                dayRecords = pieces(records, day, zone);
            } else {
                for (Store.Record r : records) {
                    if (date(r.time(), zone).equals(day)) dayRecords.add(r.toJson());
                }
            }
            list.add(0, new JSONObject(true).fluentPut("time", day.toString()).fluentPut("timeTableRecordList", dayRecords));
        }
        return Reply.data(list);
    }

    /** Per day of the range: type 1 day and night sleep, type 2 milk, type 3 food. */
    private Reply circumference(Request req, Store.User u) {
        ZoneId zone = zone(req);
        List<Store.Record> records = records(req, u);
        int type = req.intParam("type", 1);
        JSONArray list = new JSONArray();
        for (LocalDate day : days(req, zone)) {
            Sums sums = new Sums(pieces(records, day, zone));
            JSONObject j = new JSONObject(true).fluentPut("time", day.toString());
            if (type == 1) {
                j.put("second", sums.daySleep);
                j.put("nightSecond", sums.nightSleep);
            } else if (type == 2) {
                List<Long> feeds = new ArrayList<>(sums.breastTimes);
                feeds.addAll(sums.bottleTimes);
                feeds.sort(null);
                j.put("feedCount", feeds.size());
                j.put("breastfeedHerCount", sums.breastTimes.size());
                j.put("bottleSecondCount", sums.bottleTimes.size());
                j.put("second", sums.breastSeconds);
                j.put("milliliter", sums.bottleMl);
                j.put("secondSum", interval(feeds));
                j.put("goodwillIntervalSum", interval(sums.breastTimes));
                j.put("bottleIntervalSum", interval(sums.bottleTimes));
            } else {
                j.put("kindCount", sums.food);
            }
            list.add(j);
        }
        String key = type == 1 ? "respTimeTableRecordSleepList" : type == 2 ? "respBabyTotalNursesList" : "respSummarizesList";
        return Reply.data(new JSONObject().fluentPut(key, list));
    }

    /** Per day of the range, oldest first: when the baby got up and when the night began (0: not recorded). */
    private Reply getUpAndNight(Request req, Store.User u) {
        ZoneId zone = zone(req);
        List<Store.Record> records = records(req, u);
        JSONArray getUp = new JSONArray();
        JSONArray night = new JSONArray();
        for (LocalDate day : days(req, zone)) {
            Sums sums = new Sums(pieces(records, day, zone));
            getUp.add(new JSONObject(true).fluentPut("time", day.toString()).fluentPut("sleepTime", sums.getUp));
            night.add(new JSONObject(true).fluentPut("time", day.toString()).fluentPut("sleepTime", sums.night));
        }
        return Reply.data(new JSONObject(true).fluentPut("respSelectSleepTimeDaysList", getUp)
                .fluentPut("respSelectSleepTimeNightList", night));
    }

    // ------------------------------------------------------------------ days and records

    /** The real (not planned) records of the request's baby, by start; none when it is not the user's baby. */
    private List<Store.Record> records(Request req, Store.User u) {
        Store.Baby baby = store.baby(req.param("babyId"));
        List<Store.Record> list = new ArrayList<>();
        if (baby != null && baby.userId == u.id) {
            for (Store.Record r : store.recordsOf(baby.id)) {
                if (r.operate == 1) list.add(r);
            }
        }
        return list;
    }

    private static ZoneId zone(Request req) {
        return TimeZone.getTimeZone(req.header("timezone")).toZoneId();
    }

    private static LocalDate date(long epochSecond, ZoneId zone) {
        return Instant.ofEpochSecond(epochSecond).atZone(zone).toLocalDate();
    }

    /** The days from the one holding startTime to the one holding endTime, oldest first (at most two years). */
    private static List<LocalDate> days(Request req, ZoneId zone) {
        LocalDate last = Instant.ofEpochMilli(req.longParam("endTime", 0)).atZone(zone).toLocalDate();
        List<LocalDate> list = new ArrayList<>();
        for (LocalDate d = Instant.ofEpochMilli(req.longParam("startTime", 0)).atZone(zone).toLocalDate();
             !d.isAfter(last) && list.size() < 732; d = d.plusDays(1)) {
            list.add(d);
        }
        return list;
    }

    /** The day's records: those that happen in it, and of each finished sleep the part within it. */
    private static List<JSONObject> pieces(List<Store.Record> records, LocalDate day, ZoneId zone) {
        long from = day.atStartOfDay(zone).toEpochSecond();
        long to = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
        List<JSONObject> list = new ArrayList<>();
        for (Store.Record r : records) {
            if (r.type == SLEEP) {
                long start = Math.max(r.realStartTime, from);
                long end = Math.min(r.realEndTime, to);
                if (start < end) {
                    list.add(r.toJson().fluentPut("realStartTime", start).fluentPut("realEndTime", end));
                }
            } else if (r.time() >= from && r.time() < to) {
                list.add(r.toJson());
            }
        }
        return list;
    }

    /** The mean time between the feeds (s), 0 with fewer than two. */
    private static long interval(List<Long> times) {
        return times.size() < 2 ? 0 : (times.get(times.size() - 1) - times.get(0)) / (times.size() - 1);
    }

    /** What one day's records add up to. */
    private static final class Sums {
        long daySleep, nightSleep, breastSeconds, bottleMl, getUp, night;
        int food;
        final List<Long> breastTimes = new ArrayList<>();
        final List<Long> bottleTimes = new ArrayList<>();

        Sums(List<JSONObject> pieces) {
            for (JSONObject r : pieces) {
                long at = r.getLongValue("realStartTime") > 0 ? r.getLongValue("realStartTime") : r.getLongValue("realTime");
                switch (r.getIntValue("type")) {
                    case SLEEP:
                        long seconds = r.getLongValue("realEndTime") - r.getLongValue("realStartTime");
                        if ("1".equals(r.getString("dayType"))) nightSleep += seconds;
                        else daySleep += seconds;
                        break;
                    case MILK:
                        JSONArray status = r.getJSONArray("babyRecordStatusList");
                        JSONObject milk = status == null || status.isEmpty() ? new JSONObject() : status.getJSONObject(0);
                        if (milk.getIntValue("babyStatusTypeSubset") == 2) {
                            bottleMl += milk.getIntValue("milliliter");
                            bottleTimes.add(at);
                        } else {
                            breastSeconds += milk.getLongValue("milkLeftSecond") + milk.getLongValue("milkRightSecond");
                            breastTimes.add(at);
                        }
                        break;
                    case FOOD:
                        food++;
                        break;
                    case GET_UP:
                        // The day's first get-up is its rise; a later one is filed on waking from a nap.
                        if (getUp == 0) getUp = at;
                        break;
                    case NIGHT:
                        night = at;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
