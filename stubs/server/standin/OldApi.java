package standin;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in of the app's backend: the old API's calls that only the first generation's
 * screens make: the day records of the record calendar (operateHistoryList) and the remind switch
 * of the old mine tab (sleepRemind). What they share with the newer screens is served by the
 * other areas.
 */
public final class OldApi {

    private final Store store;

    public OldApi(StandInServer server) {
        this.store = server.store;
        server.user("/openapp/user/operateHistoryList", this::operateHistoryList);
        server.user("/openapp/user/sleepRemind", this::sleepRemind);
    }

    private Reply sleepRemind(Request req, Store.User u) {
        String remind = req.param("remind");
        if (!"0".equals(remind) && !"1".equals(remind)) {
            return Reply.status(0, "参数错误");
        }
        u.remind = Integer.parseInt(remind);
        return Reply.ok("设置成功");
    }

    /**
     * The real records of the user's babies filed under the day, of the old types (0 night feed,
     * 1 get-up, 2 sleep, 3 milk, 4 night), in time order, with the day's sums in minutes: the
     * sleeps, the night that ended at the day's get-up (from the night entry before it) and the
     * feeds.
     */
    private Reply operateHistoryList(Request req, Store.User u) {
        String day = req.param("operateDate");
        if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Reply.status(0, "请选择日期");
        }
        List<Store.Record> records = new ArrayList<>();
        for (Store.Baby b : store.babiesOf(u)) {
            for (Store.Record r : store.recordsOf(b.id)) {
                if (r.operate == 1 && r.type >= 0 && r.type <= 4) {
                    records.add(r);
                }
            }
        }
        records.sort((a, b) -> Long.compare(a.time(), b.time()));
        JSONArray list = new JSONArray();
        long sleepSeconds = 0;
        long nightSeconds = 0;
        long nightStart = 0;
        int sleepCount = 0;
        int milkCount = 0;
        for (Store.Record r : records) {
            if (r.type == 4) {
                nightStart = r.realTime;
            }
            if (!day.equals(r.operateDate)) {
                continue;
            }
            list.add(r.toJson());
            if (r.type == 1 && nightStart > 0 && nightSeconds == 0) {
                nightSeconds = r.realTime - nightStart;
            } else if (r.type == 2) {
                sleepCount++;
                sleepSeconds += Math.max(0, r.realEndTime - r.realStartTime);
            } else if (r.type == 3) {
                milkCount++;
            }
        }
        return Reply.ok("成功").with("data", list).with("sleepCount", sleepCount)
                .with("sleepTime", sleepSeconds / 60).with("nigthSleepTime", nightSeconds / 60)
                .with("milkCount", milkCount);
    }
}
