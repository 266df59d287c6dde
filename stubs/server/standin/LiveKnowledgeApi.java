package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in of the app's backend: live events (lists by state, stream types, the notice
 * page) and knowledge (banners, categories, paged articles, article pages, each user's saved
 * articles). Events, categories, articles and banners are reference content in data.json, their
 * pictures shipped in images/.
 */
public final class LiveKnowledgeApi {

    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final StandInServer server;
    /** Saved article ids per user id, in the order saved. */
    private final Map<Integer, Set<Integer>> saved = new HashMap<>();

    public LiveKnowledgeApi(StandInServer server) {
        this.server = server;
        server.open("/openapp/user/selectStreamingList", this::streamingList);
        server.open("/openapp/user/getZhibotype", req -> Reply.data(server.dataList("liveTypes")));
        server.open("/midelix-h5/directSeeding.html", this::noticePage);
        server.open("/openapp/user/selectKnowledgeImg", this::banners);
        server.open("/openapp/user/selectKnowledgeType", req -> Reply.data(server.dataList("knowledgeTypes")));
        server.open("/openapp/user/knowledgeList", this::articleList);
        server.open("/openapp/user/knowledgeDetail", this::articlePage);
        server.user("/openapp/user/knowledgeCollect", this::collect);
        server.user("/openapp/user/knowledgeCollectList", this::savedList);
    }

    // ------------------------------------------------------------------ live

    /** The event's state now: 1 before its start, 2 while it runs, 3 after (a replay). */
    private int state(JSONObject e) {
        long start = start(e);
        long now = Store.now();
        return now < start ? 1 : now < start + e.getLongValue("duration") ? 2 : 3;
    }

    /** The data file's startOffset counts seconds from the server's start. */
    private long start(JSONObject e) {
        return server.startedAt + e.getLongValue("startOffset");
    }

    /**
     * type 1: events not over (webinarState 1 preview, 2 live now), soonest first; type 2: replays
     * (3), newest first; either of one stream type when streamingTypeId is given.
     */
    private Reply streamingList(Request req) {
        boolean replays = "2".equals(req.param("type"));
        String typeId = req.param("streamingTypeId");
        JSONArray list = new JSONArray();
        for (Object o : server.dataList("lives")) {
            JSONObject e = (JSONObject) o;
            if ((!typeId.isEmpty() && !typeId.equals(e.getString("streamingTypeId"))) || replays != (state(e) == 3)) {
                continue;
            }
            long start = start(e);
            JSONObject live = new JSONObject(true);
            live.put("streamingId", e.getIntValue("streamingId"));
            live.put("webinarId", e.getIntValue("webinarId"));
            live.put("streamingTypeId", e.getIntValue("streamingTypeId"));
            live.put("webinarState", state(e));
            live.put("startTime", start);
            live.put("startTimeName", LocalDateTime.ofInstant(Instant.ofEpochSecond(start), ZoneId.systemDefault()).format(MINUTES));
            live.put("teacherName", e.getString("teacherName"));
            live.put("introduction", e.getString("introduction"));
            live.put("content", e.getString("content"));
            live.put("imgUrl", req.baseUrl() + "/imgsController/img?id=" + server.image(e.getString("img")));
            live.put("createTime", server.startedAt);
            live.put("streamingCommentsList", new JSONArray());
            list.add(live);
        }
        list.sort((a, b) -> Long.compare(((JSONObject) a).getLongValue("startTime"), ((JSONObject) b).getLongValue("startTime"))
                * (replays ? -1 : 1));
        return Reply.data(list);
    }

    /** The notice page of an event by its streamingId: what, who, and when it starts (or that it has). */
    private Reply noticePage(Request req) {
        JSONObject e = find("lives", "streamingId", req.intParam("id", -1));
        if (e == null) {
            return Reply.notFound();
        }
        String when = LocalDateTime.ofInstant(Instant.ofEpochSecond(start(e)), ZoneId.systemDefault()).format(MINUTES);
        String[] states = {"", "直播预告：" + when + " 开始", "直播中", "直播已结束，可观看回放"};
        return Reply.html(e.getString("introduction"),
                states[state(e)] + "\n主讲：" + e.getString("teacherName") + "\n" + e.getString("content"));
    }

    // ------------------------------------------------------------------ knowledge

    private JSONObject find(String key, String idKey, int id) {
        for (Object o : server.dataList(key)) {
            if (((JSONObject) o).getIntValue(idKey) == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Banners; one that links an article (knowledgeId) carries that article's title and description. */
    private Reply banners(Request req) {
        JSONArray list = new JSONArray();
        int sort = 0;
        for (Object o : server.dataList("knowledgeBanners")) {
            JSONObject b = (JSONObject) o;
            JSONObject article = find("knowledge", "id", b.getIntValue("knowledgeId"));
            JSONObject banner = new JSONObject(true);
            banner.put("id", b.getIntValue("id"));
            banner.put("imgId", server.image(b.getString("img")));
            banner.put("knowledgeId", article == null ? 0 : article.getIntValue("id"));
            banner.put("title", article == null ? b.getString("title") : article.getString("title"));
            banner.put("content", article == null ? b.getString("content") : article.getString("describe"));
            banner.put("numberSort", ++sort);
            list.add(banner);
        }
        return Reply.data(list);
    }

    /** A list row of an article; its picture is its category's. */
    private JSONObject row(JSONObject a) {
        JSONObject type = null;
        for (Object o : server.dataList("knowledgeTypes")) {
            if (((JSONObject) o).getString("id").equals(a.getString("typeId"))) {
                type = (JSONObject) o;
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("id", a.getIntValue("id"));
        row.put("title", a.getString("title"));
        row.put("describe", a.getString("describe"));
        row.put("imgId", type == null ? "" : String.valueOf(server.image(type.getString("img"))));
        return row;
    }

    /** The articles of a category (all without knowledgeTypeId), paged. */
    private Reply articleList(Request req) {
        String typeId = req.param("knowledgeTypeId");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.dataList("knowledge")) {
            JSONObject a = (JSONObject) o;
            if (typeId.isEmpty() || typeId.equals(a.getString("typeId"))) {
                rows.add(row(a));
            }
        }
        return Reply.data(new JSONArray(new ArrayList<>(req.page(rows))));
    }

    private Reply articlePage(Request req) {
        JSONObject a = find("knowledge", "id", req.intParam("id", -1));
        return a == null ? Reply.notFound() : Reply.html(a.getString("title"), a.getString("text"));
    }

    /** type 1 saves, type 2 removes the articles of ids ("3,7,") for the user. */
    private Reply collect(Request req, Store.User u) {
        boolean add = "1".equals(req.param("type"));
        if (!add && !"2".equals(req.param("type"))) {
            return Reply.status(0, "参数错误");
        }
        List<Integer> ids = new ArrayList<>();
        for (String id : req.param("ids").split(",")) {
            if (id.trim().matches("\\d+") && find("knowledge", "id", Integer.parseInt(id.trim())) != null) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        if (ids.isEmpty()) {
            return Reply.status(0, add ? "文章不存在" : "请选择要删除的收藏");
        }
        Set<Integer> mine = saved.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        if (add) {
            mine.addAll(ids);
        } else {
            mine.removeAll(ids);
        }
        return Reply.ok(add ? "收藏成功" : "删除成功");
    }

    /** The user's saved articles, the last saved first, paged. */
    private Reply savedList(Request req, Store.User u) {
        List<JSONObject> rows = new ArrayList<>();
        for (int id : saved.getOrDefault(u.id, new LinkedHashSet<>())) {
            rows.add(0, row(find("knowledge", "id", id)));
        }
        return Reply.data(new JSONArray(new ArrayList<>(req.page(rows))));
    }
}
