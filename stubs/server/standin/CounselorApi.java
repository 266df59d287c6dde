package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the stand-in of the app's backend, for the first generation's screens: the counselor
 * banner, list (filter, sort, pages), part and page (data.json "counselors", "counselBanners" with
 * their pictures in images/),
 * and the message lists with delete and read receipts (operators' "systemNotices" and "knowledgeUpdates",
 * handed to each user as Store messages the first time the user's messages are looked at).
 */
public final class CounselorApi {

    private static final int KNOWLEDGE_UPDATE = 1;
    private static final int SYSTEM_NOTICE = 2;
    private static final int MEMBER_NOTICE = 6;
    private static final int ORDER_NOTICE = 7;

    private final StandInServer server;
    private final Store store;
    private final Set<Integer> delivered = new HashSet<>();

    public CounselorApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
        server.open("/openapp/user/counselimgList", this::banners);
        server.open("/openapp/counsel/counselorpage", this::counselorPage);
        server.open("/openapp/counsel/counselorpart", this::counselorPart);
        server.open("/openapp/counsel/counselorby", this::counselorBy);
        server.user("/openapp/user/msgList", this::msgList);
        server.user("/openapp/user/msgDelete", this::msgDelete);
        server.user("/openapp/user/msgClick", this::msgClick);
        server.user("/openapp/user/knowledgeClick", this::knowledgeClick);
    }

    // ------------------------------------------------------------------ counselors

    private Reply banners(Request req) {
        JSONArray list = new JSONArray();
        for (Object o : server.dataList("counselBanners")) {
            JSONObject b = (JSONObject) ((JSONObject) o).clone();
            int imgId = server.image(b.getString("img"));
            b.put("id", imgId);
            b.put("filepath", "/imgsController/img?id=" + imgId);
            list.add(b);
        }
        return Reply.ok("成功").with("imgList", list);
    }

    /**
     * counselType "" or the type; counselWay "" or ways ("zx1,zx3"), of which a counselor offers
     * one at least; orders 1/2 years, 3/4 price, 5/6 comments, odd ascending, even descending.
     */
    private Reply counselorPage(Request req) {
        String type = req.param("counselType");
        String ways = req.param("counselWay");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : server.dataList("counselors")) {
            JSONObject c = (JSONObject) o;
            if ((type.isEmpty() || type.equals(c.getString("counselType"))) && offersOneOf(c, ways)) {
                found.add(c);
            }
        }
        int order = req.intParam("orders", 0);
        if (order >= 1 && order <= 6) {
            String key = order <= 2 ? "years" : order <= 4 ? "priceLow" : "commentNum";
            Comparator<JSONObject> by = Comparator.comparingDouble(c -> c.getDoubleValue(key));
            found.sort(order % 2 == 1 ? by : by.reversed());
        }
        JSONArray page = new JSONArray();
        for (JSONObject c : req.page(found)) {
            page.add(new JSONObject(true).fluentPut("id", c.getString("id")).fluentPut("name", c.getString("name"))
                    .fluentPut("listImg", c.getString("listImg")));
        }
        return Reply.data(new JSONObject(true).fluentPut("data", page).fluentPut("total", found.size()));
    }

    private static boolean offersOneOf(JSONObject counselor, String ways) {
        if (ways.isEmpty()) {
            return true;
        }
        for (String way : ways.split(",")) {
            if (!way.trim().isEmpty() && ("," + counselor.getString("counselWay") + ",").contains("," + way.trim() + ",")) {
                return true;
            }
        }
        return false;
    }

    private JSONObject counselor(String id) {
        for (Object o : server.dataList("counselors")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private Reply counselorPart(Request req) {
        JSONObject c = counselor(req.param("counselorId"));
        if (c == null) {
            return Reply.status(0, "咨询师不存在");
        }
        return Reply.ok("成功").with("counselor", new JSONObject(true).fluentPut("intro", c.getString("intro"))
                .fluentPut("priceLow", c.getString("priceLow")).fluentPut("priceTall", c.getString("priceTall"))
                .fluentPut("commentNum", c.getString("commentNum")));
    }

    /**
     * The counselor's page (ids in headers, as the WebView sends them, or the id in the query, as
     * Alipay returns to it); booking pays through Alipay H5.
     */
    private Reply counselorBy(Request req) {
        String id = req.header("counselorId");
        JSONObject c = counselor(id.isEmpty() ? req.param("counselorId") : id);
        if (c == null) {
            return Reply.html("咨询师", "咨询师不存在");
        }
        Store.User u = req.user();
        String book = u == null ? "登录后可预约咨询"
                : "<a href=\"https://mclient.alipay.com/h5Continue.htm?out_trade_no=C" + c.getString("id") + "U" + u.id
                + "&total_amount=" + c.getString("priceLow") + "&return_url=" + req.baseUrl() + "/openapp/counsel/counselorby?counselorId=" + c.getString("id") + "\">预约咨询</a>";
        return Reply.html(c.getString("name"), c.getString("intro") + "\n从业" + c.getString("years") + "年，"
                + c.getString("priceLow") + "～" + c.getString("priceTall") + "元/天，" + c.getString("commentNum") + "条评论\n" + book);
    }

    // ------------------------------------------------------------------ messages

    /** Hands the operators' notices to the user once, as messages that the user reads and deletes. */
    private void deliver(Store.User u) {
        if (!delivered.add(u.id)) {
            return;
        }
        for (String key : new String[]{"systemNotices", "knowledgeUpdates"}) {
            for (Object o : server.dataList(key)) {
                JSONObject n = (JSONObject) o;
                Store.Message m = new Store.Message();
                m.id = store.nextId("message");
                m.userId = u.id;
                m.types = n.containsKey("knowledgeId") ? KNOWLEDGE_UPDATE : SYSTEM_NOTICE;
                m.knowledgeId = n.getIntValue("knowledgeId");
                m.title = n.getString("title");
                m.content = n.getString("content");
                m.createTime = server.startedAt + n.getLongValue("offset");
                store.messages.add(m);
            }
        }
    }

    /** type "0" system, "1" knowledge updates, "2" order and membership messages; newest first, a page of them. */
    private Reply msgList(Request req, Store.User u) {
        deliver(u);
        String type = req.param("type");
        List<Store.Message> found = new ArrayList<>();
        for (Store.Message m : store.messages) {
            if (m.userId == u.id && kind(m).equals(type)) {
                found.add(m);
            }
        }
        found.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        JSONArray page = new JSONArray();
        for (Store.Message m : req.page(found)) {
            page.add(new JSONObject(true).fluentPut("id", m.id).fluentPut("types", m.types)
                    .fluentPut("knowledgeTitle", m.title).fluentPut("knowledgeId", m.knowledgeId)
                    .fluentPut("content", m.content).fluentPut("createTime", m.createTime).fluentPut("status", m.read ? 1 : 0));
        }
        return Reply.data(page);
    }

    private static String kind(Store.Message m) {
        return m.types == KNOWLEDGE_UPDATE ? "1" : m.types == MEMBER_NOTICE || m.types == ORDER_NOTICE ? "2" : "0";
    }

    /** The user read a list (type as msgList's): its messages count as read. */
    private Reply msgClick(Request req, Store.User u) {
        deliver(u);
        for (Store.Message m : store.messages) {
            if (m.userId == u.id && kind(m).equals(req.param("type"))) {
                m.read = true;
            }
        }
        return Reply.ok("成功");
    }

    private Reply msgDelete(Request req, Store.User u) {
        deliver(u);
        int id = req.intParam("msgId", -1);
        return store.messages.removeIf(m -> m.userId == u.id && m.id == id)
                ? Reply.ok("删除成功") : Reply.status(0, "消息不存在");
    }

    /** The user read the article: its knowledge updates count as read. */
    private Reply knowledgeClick(Request req, Store.User u) {
        deliver(u);
        int knowledgeId = req.intParam("knowledgeId", -1);
        for (Store.Message m : store.messages) {
            if (m.userId == u.id && m.types == KNOWLEDGE_UPDATE && m.knowledgeId == knowledgeId) {
                m.read = true;
            }
        }
        return Reply.ok("成功");
    }
}
