package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in of the app's backend: the baby's day. Saving, back-filling, modifying,
 * deleting and clearing operate records (new and old stack), the home list with its day summary,
 * the home's day/night status, the live nursing session, the record-time check, the VIP day plan
 * (refreshYourSleep), the tips of the old screens, the button state and the APK file that
 * checkversion points at. Record times are epoch seconds, presentTime milliseconds, day strings
 * "yyyy-MM-dd" in this machine's zone (the app's own).
 */
public final class RecordApi {

    private static final int GET_UP = 1, SLEEP = 2, MILK = 3, NIGHT = 4, FOOD = 6;

    private final StandInServer server;
    private final Store store;
    /** The VIP plan records (operate 2) of each baby, made by refreshYourSleep for one day. */
    private final Map<Integer, List<Store.Record>> plans = new HashMap<>();

    public RecordApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
        server.user("/openapp/user/saveUserOperate", (req, u) -> save(req, u, false));
        server.user("/openapp/repair/saveUserOperate", (req, u) -> save(req, u, true));
        server.user("/openapp/user/modifyUserOperate", this::modify);
        server.user("/openapp/user/deleteOperate", this::delete);
        server.user("/openapp/user/cleanOperate", this::clean);
        server.user("/openapp/user/operateList", this::operateList);
        server.user("/openapp/user/selectHomeStatus", this::homeStatus);
        server.user("/openapp/user/selectRecordNurse", (req, u) -> withBaby(req, u, b ->
                Reply.ok("成功").with("data", store.nurses.get(b.id))));
        server.user("/openapp/user/updateNurse", this::updateNurse);
        server.user("/openapp/user/selectRecordTimeIs", this::recordTimeIs);
        server.user("/openapp/user/refreshYourSleep", this::refreshYourSleep);
        server.user("/openapp/user/riseTip", this::riseTip);
        server.user("/openapp/user/sleepTip", this::sleepTip);
        server.user("/openapp/user/queryButtonState", (req, u) -> withBaby(req, u, b ->
                u.memberTimeAt > 0 && u.memberTimeAt <= Store.now()
                        ? Reply.status(-100, "您的会员已到期，续费后可继续查看宝宝的推荐作息") : Reply.ok("成功")));
        JSONObject version = server.data.getJSONObject("version");
        String apk = version == null ? "" : version.getString("downloadurl");
        if (apk != null && apk.startsWith("/")) {
            server.open(apk, req -> Reply.file("application/vnd.android.package-archive", apk(version)));
        }
    }

    private interface BabyHandler {
        Reply handle(Store.Baby baby) throws Exception;
    }

    /** Runs the handler with the user's baby named by babyId, else answers status 0. */
    private Reply withBaby(Request req, Store.User u, BabyHandler handler) throws Exception {
        Store.Baby b = store.baby(req.param("babyId"));
        return b == null || b.userId != u.id ? Reply.status(0, "宝宝不存在") : handler.handle(b);
    }

    // ------------------------------------------------------------------ writing records

    /**
     * The new stack sends operateDate and the status lists; the old one (WriteFormActivity) sends
     * babyId, type, operateTime, wakeTime and lastNight ("1" = back-fill of last night), and reads
     * status 0 "不可重复操作" as done and status 2 with a tip (offering to clear today) as a conflict.
     */
    private Reply save(Request req, Store.User u, boolean repair) throws Exception {
        return withBaby(req, u, b -> {
            long time = req.longParam("operateTime", 0);
            if (time <= 0) {
                return Reply.status(0, "请选择时间");
            }
            boolean oldStack = !req.params.containsKey("operateDate");
            Store.Record r = new Store.Record();
            r.babyId = b.id;
            r.userId = u.id;
            r.type = req.intParam("type", 0);
            r.canChange = false;
            r.repair = repair || "1".equals(req.param("lastNight")) ? "1" : "0";
            fill(r, req);
            if (oldStack) {
                for (Store.Record o : store.recordsOf(b.id)) {
                    if (o.type == r.type && o.time() == r.time()) {
                        return Reply.status(0, "不可重复操作");
                    }
                    if (r.type == SLEEP && o.type == SLEEP && overlaps(o, r)) {
                        return Reply.status(2, "").with("tip", "与已录入的睡眠时间重合，可清空今天的记录后重新录入");
                    }
                }
            }
            store.addRecord(r);
            return Reply.ok("保存成功");
        });
    }

    private Reply modify(Request req, Store.User u) throws Exception {
        return withBaby(req, u, b -> {
            Store.Record r = store.records.get(req.intParam("id", -1));
            if (r == null || r.babyId != b.id) {
                return Reply.status(0, "记录不存在");
            }
            if (req.longParam("operateTime", 0) <= 0) {
                return Reply.status(0, "请选择时间");
            }
            if (req.params.containsKey("operateDate")) {
                r.type = req.intParam("type", r.type);
                fill(r, req);
            } else {
                setTimes(r, req.longParam("operateTime", 0), req.longParam("wakeTime", r.realEndTime));
                r.operateDate = day(r.time());
            }
            r.updateTime = Store.now();
            return Reply.ok("修改成功");
        });
    }

    /** Takes the new stack's parts into the record; a saved milk record ends the nursing session. */
    private void fill(Store.Record r, Request req) {
        setTimes(r, req.longParam("operateTime", 0), req.longParam("wakeTime", 0));
        r.operateDate = req.param("operateDate").isEmpty() ? day(r.time()) : req.param("operateDate");
        r.noteRemark = req.param("noteRemark");
        r.dayType = req.param("dayType");
        r.milkFinally = req.param("milkFinally");
        r.sleepGroupId = req.param("sleepGroupId");
        r.timezone = req.header("timezone");
        r.babyRecordStatusList = new JSONArray();
        String statuses = req.param("babyRecordStatusListJson");
        for (Object o : statuses.startsWith("[") ? JSON.parseArray(statuses) : new JSONArray()) {
            JSONObject s = new JSONObject((JSONObject) o);
            for (String key : new String[]{"babyStatusTypeSubset", "milkLeftSecond", "milkRightSecond"}) {
                if (s.containsKey(key)) {
                    s.put(key, s.getLongValue(key));
                }
            }
            r.babyRecordStatusList.add(s);
        }
        r.dietaries = new JSONArray();
        String foods = req.param("dietaryListJson");
        for (Object name : foods.startsWith("[") ? JSON.parseArray(foods) : new JSONArray()) {
            r.dietaries.add(new JSONObject(true).fluentPut("dietaryName", name));
        }
        if (r.type == MILK) {
            store.nurses.remove(r.babyId);
        }
    }

    /** A sleep keeps start and end (0 = still sleeping); every other type one time. */
    private static void setTimes(Store.Record r, long time, long wakeTime) {
        if (r.type == SLEEP) {
            r.realStartTime = time;
            r.realEndTime = Math.max(wakeTime, 0);
        } else {
            r.realTime = time;
        }
    }

    private static boolean overlaps(Store.Record a, Store.Record b) {
        long aEnd = a.realEndTime > 0 ? a.realEndTime : Long.MAX_VALUE;
        long bEnd = b.realEndTime > 0 ? b.realEndTime : Long.MAX_VALUE;
        return a.realStartTime < bEnd && b.realStartTime < aEnd;
    }

    private Reply delete(Request req, Store.User u) throws Exception {
        return withBaby(req, u, b -> {
            Store.Record r = store.records.get(req.intParam("id", -1));
            if (r == null || r.babyId != b.id) {
                return Reply.status(0, "记录不存在");
            }
            store.records.remove(r.id);
            return Reply.ok("删除成功");
        });
    }

    /** The old screen's "clear": today's records of the baby. */
    private Reply clean(Request req, Store.User u) throws Exception {
        return withBaby(req, u, b -> {
            String today = day(Store.now());
            store.records.values().removeIf(r -> r.babyId == b.id && today.equals(r.operateDate));
            return Reply.ok("清空成功");
        });
    }

    // ------------------------------------------------------------------ the home

    /**
     * The day's records (a sleep still running belongs to every day until it ends) with the VIP
     * plan of that day, by time; {@code datas} sums the day up for the five tiles.
     */
    private Reply operateList(Request req, Store.User u) throws Exception {
        return withBaby(req, u, b -> {
            String date = req.param("operateDate").isEmpty() ? day(Store.now()) : req.param("operateDate");
            List<Store.Record> list = new ArrayList<>();
            for (Store.Record r : store.recordsOf(b.id)) {
                if (date.equals(r.operateDate) || (r.type == SLEEP && r.realEndTime <= 0 && r.operateDate.compareTo(date) < 0)) {
                    list.add(r);
                }
            }
            JSONObject datas = summary(b, list, date);
            for (Store.Record p : plans.getOrDefault(b.id, new ArrayList<>())) {
                if (date.equals(p.operateDate)) {
                    list.add(p);
                }
            }
            list.sort((x, y) -> Long.compare(x.time(), y.time()));
            JSONArray data = new JSONArray();
            for (Store.Record r : list) {
                JSONObject j = r.toJson();
                if ((r.type == GET_UP || r.type == NIGHT) && r.operate == 1) {
                    j.put("planTime", r.realTime);
                }
                data.add(j);
            }
            return Reply.ok("成功").with("data", data).with("datas", datas);
        });
    }

    private JSONObject summary(Store.Baby b, List<Store.Record> list, String date) {
        JSONObject s = new JSONObject(true);
        s.put("entranceTime", bedtime(b, date));
        for (Store.Record r : list) {
            if (r.type == GET_UP && !"1".equals(r.repair)) {
                s.put("getUpId", r.id);
                s.put("getUpTime", r.realTime);
                s.put("getUpNoteRemark", r.noteRemark);
            } else if (r.type == SLEEP && r.realEndTime > 0 && !"1".equals(r.dayType)) {
                s.put("sleepId", r.id);
                s.put("realStartTime", r.realStartTime);
                s.put("realEndTime", r.realEndTime);
                s.put("sleepNoteRemark", r.noteRemark);
            } else if (r.type == MILK) {
                JSONObject m = r.babyRecordStatusList.isEmpty() ? new JSONObject() : r.babyRecordStatusList.getJSONObject(0);
                s.put("milkTime", r.realTime);
                s.put("milkLeftSecond", m.getLongValue("milkLeftSecond"));
                s.put("milkRightSecond", m.getLongValue("milkRightSecond"));
                s.put("milkName", m.getString("milkName"));
                s.put("milliliter", m.getString("milliliter"));
                s.put("milkFinally", r.milkFinally.isEmpty() ? m.getString("milkFinally") : r.milkFinally);
            } else if (r.type == FOOD) {
                List<String> names = new ArrayList<>();
                for (Object d : r.dietaries) {
                    names.add(((JSONObject) d).getString("dietaryName"));
                }
                s.put("dietaryTime", r.realTime);
                s.put("assisteds", String.join("、", names));
                s.put("dietaryNoteRemark", r.noteRemark);
            } else if (r.type == NIGHT && !"1".equals(r.repair)) {
                s.put("nightfallId", String.valueOf(r.id));
                s.put("nightfallTime", r.realTime);
            }
        }
        return s;
    }

    /** The latest get-up or night that sets the home's day or night mode; data absent when none. */
    private Reply homeStatus(Request req, Store.User u) throws Exception {
        return withBaby(req, u, b -> {
            Store.Record last = null;
            for (Store.Record r : store.recordsOf(b.id)) {
                if ((r.type == GET_UP || r.type == NIGHT) && (last == null || r.realTime >= last.realTime)) {
                    last = r;
                }
            }
            JSONObject j = last == null ? null : new JSONObject(true).fluentPut("id", String.valueOf(last.id))
                    .fluentPut("babyId", b.id).fluentPut("type", last.type).fluentPut("operate", 1)
                    .fluentPut("realTime", last.realTime).fluentPut("operateDate", last.operateDate).fluentPut("repair", last.repair);
            return Reply.ok("成功").with("data", j);
        });
    }

    /** Stores the session as sent ("" = 0); all four side times empty ends it. */
    private Reply updateNurse(Request req, Store.User u) throws Exception {
        return withBaby(req, u, b -> {
            JSONObject n = new JSONObject(true).fluentPut("babyId", String.valueOf(b.id));
            long sides = 0;
            for (String key : new String[]{"createTime", "milkLeftStartTime", "milkLeftEndTime", "milkRightStartTime", "milkRightEndTime"}) {
                n.put(key, req.longParam(key, 0));
                sides += key.equals("createTime") ? 0 : req.longParam(key, 0);
            }
            if (sides > 0) {
                store.nurses.put(b.id, n);
            } else {
                store.nurses.remove(b.id);
            }
            return Reply.ok("成功");
        });
    }

    /** A sleep may not start while the baby nurses, a feed may not be saved while it sleeps (timeTableRecordId 1, 2). */
    private Reply recordTimeIs(Request req, Store.User u) throws Exception {
        return withBaby(req, u, b -> {
            if (req.intParam("timeTableRecordId", 0) == 1 && store.nurses.containsKey(b.id)) {
                return Reply.status(0, "宝宝正在喂奶，您可以在本次喂奶结束后对睡眠进行录入。");
            }
            if (req.intParam("timeTableRecordId", 0) == 2 && runningSleep(b) != null) {
                return Reply.status(0, "宝宝正在睡眠，您可以在本次睡眠结束后对喂奶进行录入。");
            }
            return Reply.ok("成功");
        });
    }

    private Store.Record runningSleep(Store.Baby b) {
        for (Store.Record r : store.recordsOf(b.id)) {
            if (r.type == SLEEP && r.realStartTime > 0 && r.realEndTime <= 0) {
                return r;
            }
        }
        return null;
    }

    /**
     * Makes today's VIP plan: after the get-up (or the last nap since), naps of the baby's age
     * (data.json sleepPlans: awake and nap minutes up to an age in months) while one more fits
     * before the sleep group's bedtime, the first one the next to arrange; and the night at
     * bedtime unless it is recorded. Nothing is planned while the baby sleeps.
     */
    private Reply refreshYourSleep(Request req, Store.User u) throws Exception {
        return withBaby(req, u, b -> {
            String today = day(Store.now());
            long bedtime = bedtime(b, today);
            List<Store.Record> plan = new ArrayList<>();
            plans.put(b.id, plan);
            if (u.memberTimeAt <= Store.now() || bedtime <= 0 || runningSleep(b) != null) {
                return Reply.ok("成功");
            }
            long from = 0;
            boolean night = false;
            for (Store.Record r : store.recordsOf(b.id)) {
                if (!today.equals(r.operateDate) || "1".equals(r.repair)) {
                    continue;
                }
                night |= r.type == NIGHT;
                from = r.type == GET_UP ? r.realTime : r.type == SLEEP && from > 0 ? Math.max(from, r.realEndTime) : from;
            }
            JSONObject rule = ageRule(b);
            long awake = rule.getLongValue("awake") * 60, nap = rule.getLongValue("nap") * 60;
            for (long start = from + awake; from > 0 && start + nap + awake <= bedtime; start += nap + awake) {
                Store.Record p = planRecord(b, SLEEP, today);
                p.planStartTime = start;
                p.planEndTime = start + nap;
                p.canChange = plan.isEmpty();
                plan.add(p);
            }
            if (!night) {
                Store.Record p = planRecord(b, NIGHT, today);
                p.planTime = bedtime;
                plan.add(p);
            }
            return Reply.ok("成功");
        });
    }

    private Store.Record planRecord(Store.Baby b, int type, String date) {
        Store.Record p = new Store.Record();
        p.id = store.nextId("record");
        p.babyId = b.id;
        p.userId = b.userId;
        p.type = type;
        p.operate = 2;
        p.canChange = false;
        p.operateDate = date;
        return p;
    }

    private JSONObject ageRule(Store.Baby b) {
        long months = Period.between(Instant.ofEpochSecond(b.birthDate).atZone(zone()).toLocalDate(), LocalDate.now(zone())).toTotalMonths();
        JSONArray rules = server.dataList("sleepPlans");
        for (Object o : rules) {
            if (months <= ((JSONObject) o).getIntValue("months")) {
                return (JSONObject) o;
            }
        }
        return rules.getJSONObject(rules.size() - 1);
    }

    /** The bedtime of the baby's sleep group (its name, "HH:mm") on the day, seconds; 0 when unknown. */
    private long bedtime(Store.Baby b, String date) {
        for (Object o : server.dataList("sleepGroups")) {
            JSONObject g = (JSONObject) o;
            if (g.getString("id").equals(b.sleepGroupId)) {
                return LocalDate.parse(date).atTime(LocalTime.parse(g.getString("name"))).atZone(zone()).toEpochSecond();
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ tips of the old screens

    /** Before a get-up: whether last night was entered (lastNight 1) and a word on a sleep still running. */
    private Reply riseTip(Request req, Store.User u) throws Exception {
        return withBaby(req, u, b -> {
            long todayStart = LocalDate.now(zone()).atStartOfDay(zone()).toEpochSecond();
            int lastNight = 0;
            for (Store.Record r : store.recordsOf(b.id)) {
                if (r.type == NIGHT && r.realTime >= todayStart - 8 * 3600 && r.realTime < todayStart + 17160) {
                    lastNight = 1;
                }
            }
            Store.Record sleep = runningSleep(b);
            return Reply.ok("成功").with("canRise", 1).with("lastNight", lastNight)
                    .with("tip", sleep == null ? "" : "宝宝从" + hhmm(sleep.realStartTime) + "开始睡觉，录入起床时间后将结束本次睡眠");
        });
    }

    /** type 2: a sleep starting (operateTime) within 30 minutes of the last waking joins that sleep; type 1: waking up. */
    private Reply sleepTip(Request req, Store.User u) throws Exception {
        return withBaby(req, u, b -> {
            long time = req.longParam("operateTime", 0);
            String tip = "";
            for (Store.Record r : store.recordsOf(b.id)) {
                if (r.type != SLEEP) {
                    continue;
                }
                if ("2".equals(req.param("type")) && r.realEndTime > 0 && time >= r.realEndTime && time - r.realEndTime < 1800) {
                    tip = "距上次睡醒（" + hhmm(r.realEndTime) + "）不到30分钟，两次睡眠可以合并为一觉";
                } else if ("1".equals(req.param("type")) && r.realEndTime <= 0 && time > r.realStartTime) {
                    tip = "本次睡眠从" + hhmm(r.realStartTime) + "开始，共" + (time - r.realStartTime) / 60 + "分钟";
                }
            }
            return Reply.ok("成功").with("tip", tip);
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The app's zone: this machine's (the app runs beside it or on it). */
    private static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    private String day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(zone()).toLocalDate().toString();
    }

    private String hhmm(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(zone()).toLocalTime().toString().substring(0, 5);
    }

    /** The newest version's package: a zip archive naming the version. */
    private static byte[] apk(JSONObject version) throws IOException {
        // A real APK carries AndroidManifest.xml, compiled code and a signature. This zip holds
        // only version.txt, so Android's package installer will not install it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.getString("version").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
