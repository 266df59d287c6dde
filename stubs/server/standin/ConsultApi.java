package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in of the app's backend: the consult tab. A parent's consultation (days of
 * records, the questionnaire of data.json "consultTopics" answered per baby in groups, the product
 * to buy) and a consultant's work (bound babies, a baby's routine, paid orders accepted and
 * replied in the 8 topics of "counselorTopics", the reply and the questionnaire read back).
 * A baby's current group is the one after the last group a paid order took. Its data.json keys:
 * "consultRecordDays" (days of records before the questionnaire opens), "consultImages" (the
 * banners), "consultProducts" (what a consultation costs; MineApi orders it), "consultTopics",
 * "counselorTopics".
 */
public final class ConsultApi {

    private static final String[] EVALUATE = {"", "非常满意", "满意", "一般", "不满意"};

    private final StandInServer server;
    private final Store store;
    /** The babies each consultant bound, by user id, with the time of binding. */
    private final Map<Integer, Map<Integer, Long>> bound = new HashMap<>();
    /** Questionnaire answers by "babyId/answerGrouping", then by page number. */
    private final Map<String, Map<Integer, JSONObject>> answers = new HashMap<>();
    /** The reply topics of each accepted order, and each topic by its counselorTopicId. */
    private final Map<String, List<JSONObject>> replies = new HashMap<>();
    private final Map<Integer, JSONObject> replyTopics = new HashMap<>();

    public ConsultApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
        server.user("/openapp/user/selectConsultImgList", this::consultImages);
        server.user("/openapp/counsel/selectConsultMain", this::consultMain);
        server.user("/openapp/counsel/selectTopicMoreList", this::topicMoreList);
        server.user("/openapp/counsel/updateTopicMore", this::updateTopicMore);
        server.user("/openapp/user/selectConsultProduct", this::consultProduct);
        server.user("/openapp/counsel/selectCounselorTopicOne", this::replyOfOrder);
        server.user("/openapp/counsel/selectTopicLists", this::questionnaireOfOrder);
        consultant("/openapp/counsel/selectUserBabyList", this::userBabyList);
        consultant("/openapp/counsel/selectBabyPhone", this::babyPhone);
        consultant("/openapp/counsel/bindingUserBaby", this::bindBaby);
        consultant("/openapp/counsel/deleteUserBaby", this::unbindBaby);
        consultant("/openapp/counsel/selectBabyWork", this::babyWork);
        consultant("/openapp/counsel/selectConsultOrder", this::consultOrders);
        consultant("/openapp/counsel/updateOrderConsultType", this::acceptOrder);
        consultant("/openapp/counsel/selectCounselorTopic", this::counselorTopics);
        consultant("/openapp/counsel/updateCounselorTopic", this::updateCounselorTopic);
        consultant("/openapp/counsel/updateSubmit", this::submitReply);
    }

    private void consultant(String path, StandInServer.UserHandler handler) {
        server.user(path, (req, u) -> u.roleType == 2 ? handler.handle(req, u) : Reply.status(0, "仅咨询师可用"));
    }

    // ------------------------------------------------------------------ parent: questionnaire

    /** The consult tab's banners (data.json "consultImages"), in their order. */
    private Reply consultImages(Request req, Store.User u) {
        JSONArray list = new JSONArray();
        for (Object o : server.dataList("consultImages")) {
            JSONObject b = (JSONObject) o;
            list.add(new JSONObject(true).fluentPut("id", b.getIntValue("id")).fluentPut("numberSort", list.size() + 1)
                    .fluentPut("imgId", server.image(b.getString("img"))));
        }
        return Reply.data(list);
    }

    private Reply consultMain(Request req, Store.User u) {
        Store.Baby b = ownBaby(req, u);
        if (b == null) {
            return Reply.status(0, "宝宝不存在");
        }
        List<String> days = new ArrayList<>();
        for (Store.Record r : store.recordsOf(b.id)) {
            if (r.operate == 1 && !r.operateDate.isEmpty() && !days.contains(r.operateDate)) {
                days.add(r.operateDate);
            }
        }
        int group = group(b.id);
        JSONObject j = new JSONObject(true);
        j.put("button1", days.size() >= server.data.getIntValue("consultRecordDays") ? 2 : 1);
        j.put("workCount", days.size());
        j.put("button2", progress(b.id, group));
        j.put("answerGrouping", group);
        return Reply.data(j);
    }

    private Reply topicMoreList(Request req, Store.User u) {
        Store.Baby b = ownBaby(req, u);
        return b == null ? Reply.status(0, "宝宝不存在") : Reply.data(questionnaire(b, group(b.id), ""));
    }

    /** Saves one page of the current group; a group a paid order took stays as it was. */
    private Reply updateTopicMore(Request req, Store.User u) {
        Store.Baby b = ownBaby(req, u);
        int number = req.intParam("number", 0);
        if (b == null || number < 1 || number > server.dataList("consultTopics").size()) {
            return Reply.status(0, "问卷不存在");
        }
        if (req.intParam("answerGrouping", 0) != group(b.id)) {
            return Reply.status(0, "问卷已提交，不能修改");
        }
        JSONObject a = new JSONObject(true);
        a.put("text", req.param("text"));
        a.put("multipleChoice", req.param("multipleChoice"));
        a.put("time", Store.now());
        answers.computeIfAbsent(b.id + "/" + group(b.id), k -> new HashMap<>()).put(number, a);
        return Reply.ok("成功");
    }

    private Reply consultProduct(Request req, Store.User u) {
        Store.Baby b = ownBaby(req, u);
        int group = req.intParam("answerGrouping", 0);
        if (b == null || progress(b.id, group) != 3) {
            return Reply.status(0, "请先完成咨询问卷");
        }
        long answerTime = 0;
        for (JSONObject a : answers.get(b.id + "/" + group).values()) {
            answerTime = Math.max(answerTime, a.getLongValue("time"));
        }
        JSONObject product = (JSONObject) server.dataList("consultProducts").getJSONObject(0).clone();
        product.put("answerTime", answerTime);
        return Reply.data(product);
    }

    /** The baby of the request's babyId when it is the user's own, else null. */
    private Store.Baby ownBaby(Request req, Store.User u) {
        Store.Baby b = store.baby(req.param("babyId"));
        return b != null && b.userId == u.id ? b : null;
    }

    /** The baby's current questionnaire group: the one after the last a paid order took. */
    private int group(int babyId) {
        int last = 0;
        for (Store.Order o : store.orders.values()) {
            if (o.commodityType == 2 && o.status == 1 && o.babyId == babyId) {
                last = Math.max(last, group(o));
            }
        }
        return last + 1;
    }

    /** 1 nothing answered, 2 partly, 3 every page answered. */
    private int progress(int babyId, int group) {
        int n = answers.getOrDefault(babyId + "/" + group, Map.of()).size();
        return n == 0 ? 1 : n < server.dataList("consultTopics").size() ? 2 : 3;
    }

    /** The pages of a group, each with its answer; pages 1-4 start from the baby and the parent. */
    private JSONArray questionnaire(Store.Baby b, int group, String orderNo) {
        Store.User parent = store.users.get(b.userId);
        Map<Integer, JSONObject> saved = answers.getOrDefault(b.id + "/" + group, Map.of());
        JSONArray list = new JSONArray();
        JSONArray topics = server.dataList("consultTopics");
        for (int n = 1; n <= topics.size(); n++) {
            JSONObject t = topics.getJSONObject(n - 1);
            String fill = t.getString("fill");
            String text = fill == null ? ""
                    : fill.equals("babyName") ? b.babyName
                    : fill.equals("sex") ? b.sex
                    : fill.equals("birthDate") ? Instant.ofEpochSecond(b.birthDate).atZone(ZoneId.systemDefault()).toLocalDate().toString()
                    : parent == null ? "" : parent.cellPhone;
            JSONObject a = saved.get(n);
            JSONObject q = new JSONObject(true);
            q.put("topicMoreId", n);
            q.put("topicId", n);
            q.put("number", n);
            q.put("topicType", t.getIntValue("topicType"));
            q.put("headline", t.getString("headline"));
            q.put("topics", t.getString("topics") == null ? "" : t.getString("topics"));
            q.put("text", a == null ? text : a.getString("text"));
            q.put("multipleChoice", a == null ? "" : a.getString("multipleChoice"));
            q.put("answerStatus", a == null ? 0 : 1);
            q.put("babyId", b.id);
            q.put("userId", b.userId);
            q.put("answerGrouping", group);
            q.put("grouping", group);
            q.put("orderNo", orderNo);
            q.put("remarkType", 0);
            q.put("answerRemark", "");
            q.put("triggerFlag", false);
            q.put("createTime", a == null ? 0 : a.getLongValue("time"));
            list.add(q);
        }
        return list;
    }

    // ------------------------------------------------------------------ consultant: babies

    private Reply userBabyList(Request req, Store.User u) {
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Long> e : bound.getOrDefault(u.id, Map.of()).entrySet()) {
            Store.Baby b = store.babies.get(e.getKey());
            if (b != null) {
                list.add(adminBaby(b).fluentPut("bindingTime", e.getValue()));
            }
        }
        return Reply.data(list);
    }

    private Reply babyPhone(Request req, Store.User u) {
        Store.User parent = store.userByPhone(req.param("cellPhone"));
        if (parent == null) {
            return Reply.status(0, "该手机号未注册");
        }
        JSONArray list = new JSONArray();
        for (Store.Baby b : store.babiesOf(parent)) {
            list.add(adminBaby(b));
        }
        return list.isEmpty() ? Reply.status(0, "该用户还没有添加宝宝") : Reply.data(list);
    }

    private Reply bindBaby(Request req, Store.User u) {
        Store.Baby b = store.baby(req.param("babyId"));
        Map<Integer, Long> mine = bound.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        if (b == null || mine.containsKey(b.id)) {
            return Reply.status(0, b == null ? "宝宝不存在" : "该宝宝已绑定");
        }
        mine.put(b.id, Store.now());
        return Reply.ok("成功");
    }

    private Reply unbindBaby(Request req, Store.User u) {
        Store.Baby b = store.baby(req.param("babyId"));
        Map<Integer, Long> mine = bound.getOrDefault(u.id, new HashMap<>());
        return b != null && mine.remove(b.id) != null ? Reply.ok("成功") : Reply.status(0, "该宝宝未绑定");
    }

    /** The baby's real records by day, the newest day first. */
    private Reply babyWork(Request req, Store.User u) {
        Store.Baby b = store.baby(req.param("babyId"));
        if (b == null) {
            return Reply.status(0, "宝宝不存在");
        }
        TreeMap<String, JSONArray> days = new TreeMap<>();
        for (Store.Record r : store.recordsOf(b.id)) {
            if (r.operate == 1) {
                days.computeIfAbsent(r.operateDate, k -> new JSONArray()).add(r.toJson());
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : days.descendingMap().entrySet()) {
            list.add(new JSONObject(true).fluentPut("time", e.getKey()).fluentPut("timeTableRecordList", e.getValue()));
        }
        return Reply.data(list);
    }

    private static JSONObject adminBaby(Store.Baby b) {
        JSONObject j = new JSONObject(true);
        j.put("babyId", b.id);
        j.put("babyName", b.babyName);
        j.put("sex", b.sex);
        j.put("birthDate", b.birthDate);
        j.put("filepath", b.filepath);
        j.put("userId", b.userId);
        return j;
    }

    // ------------------------------------------------------------------ consultant: orders

    /** 1: paid orders nobody accepted; 2 and 3: the consultant's accepted and replied ones. */
    private Reply consultOrders(Request req, Store.User u) {
        int type = req.intParam("consultationType", 1);
        JSONArray list = new JSONArray();
        for (Store.Order o : store.orders.values()) {
            Store.Baby b = store.babies.get(o.babyId);
            if (o.commodityType == 2 && o.status == 1 && stage(o) == type && b != null
                    && (type == 1 || o.counselorId == u.id)) {
                int done = answered(o.orderNo);
                JSONObject j = new JSONObject(true);
                j.put("orderNo", o.orderNo);
                j.put("payAt", o.payAt);
                j.put("consultationType", type);
                j.put("babyId", String.valueOf(b.id));
                j.put("babyName", b.babyName);
                j.put("sex", b.sex);
                j.put("birthDate", b.birthDate);
                j.put("age", b.age);
                j.put("filepath", b.filepath);
                j.put("button1", done == 0 ? 1 : done < replyCount() ? 2 : 3);
                j.put("button2", done < replyCount() ? 1 : 2);
                list.add(j);
            }
        }
        return Reply.data(list);
    }

    /** Accepts an open order and gives it the reply topics. */
    private Reply acceptOrder(Request req, Store.User u) {
        Store.Order o = paidConsultation(req.param("orderNo"));
        if (o == null || stage(o) != 1) {
            return Reply.status(0, o == null ? "订单不存在" : "该订单已被接单");
        }
        o.counselorId = u.id;
        List<JSONObject> topics = new ArrayList<>();
        for (int n = 1; n <= replyCount(); n++) {
            JSONObject t = server.dataList("counselorTopics").getJSONObject(n - 1);
            JSONObject j = new JSONObject(true);
            j.put("counselorTopicId", store.nextId("counselorTopic"));
            j.put("number", n);
            j.put("topic", t.getString("topic"));
            j.put("headline", t.getString("headline"));
            j.put("text", "");
            j.put("starLevel", 0);
            j.put("orderNo", o.orderNo);
            j.put("babyId", o.babyId);
            j.put("userId", o.userId);
            topics.add(j);
            replyTopics.put(j.getInteger("counselorTopicId"), j);
        }
        replies.put(o.orderNo, topics);
        return Reply.ok("接单成功，请及时回复");
    }

    private Reply counselorTopics(Request req, Store.User u) {
        Store.Order o = paidConsultation(req.param("orderNo"));
        return o == null || o.counselorId != u.id ? Reply.status(0, "订单不存在") : Reply.data(replies.get(o.orderNo));
    }

    private Reply updateCounselorTopic(Request req, Store.User u) {
        JSONObject t = replyTopics.get(req.intParam("counselorTopicId", -1));
        Store.Order o = t == null ? null : store.orders.get(t.getString("orderNo"));
        if (o == null || o.counselorId != u.id || stage(o) != 2) {
            return Reply.status(0, "回复不存在或已提交");
        }
        t.put("text", req.param("text"));
        t.put("starLevel", req.intParam("starLevel", 0));
        return Reply.ok("成功");
    }

    /** Submits a complete reply: the order is replied and the parent gets a message. */
    private Reply submitReply(Request req, Store.User u) {
        Store.Order o = paidConsultation(req.param("orderNo"));
        if (o == null || o.counselorId != u.id || stage(o) != 2) {
            return Reply.status(0, "订单不存在");
        }
        if (answered(o.orderNo) < replyCount()) {
            return Reply.status(0, "请先完成全部回复");
        }
        o.consultationSubmitType = 1;
        if (store.users.containsKey(o.userId)) {
            store.addMessage(store.users.get(o.userId), 7, "咨询师已回复您的咨询，请在我的订单中查看");
        }
        return Reply.ok("成功");
    }

    /** The reply of a replied order, with the parent's rating, for the parent or its consultant. */
    private Reply replyOfOrder(Request req, Store.User u) {
        Store.Order o = paidConsultation(req.param("orderNo"));
        if (o == null || (o.userId != u.id && o.counselorId != u.id) || stage(o) != 3) {
            return Reply.status(0, "咨询师尚未回复");
        }
        Store.User parent = store.users.get(o.userId);
        JSONObject j = new JSONObject(true);
        j.put("counselorTopicList", replies.get(o.orderNo));
        j.put("evaluateType", o.evaluateType);
        j.put("evaluate", EVALUATE[o.evaluateType]);
        j.put("evaluateUserId", o.userId);
        j.put("evaluateFullname", parent == null ? "" : parent.fullname);
        return Reply.data(j);
    }

    /** The questionnaire an order took, for the parent or the consultant who accepted it. */
    private Reply questionnaireOfOrder(Request req, Store.User u) {
        Store.Order o = paidConsultation(req.param("orderNo"));
        Store.Baby b = o == null ? null : store.babies.get(o.babyId);
        if (b == null || (o.userId != u.id && o.counselorId != u.id)) {
            return Reply.status(0, "订单不存在");
        }
        return Reply.data(questionnaire(b, group(o), o.orderNo));
    }

    /** 1 open, 2 accepted by a consultant, 3 replied (consultationSubmitType 1). */
    private static int stage(Store.Order o) {
        return o.consultationSubmitType == 1 ? 3 : o.counselorId == 0 ? 1 : 2;
    }

    /** The questionnaire group the order bought. */
    private static int group(Store.Order o) {
        try {
            return Integer.parseInt(o.answerGrouping);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Store.Order paidConsultation(String orderNo) {
        Store.Order o = store.orders.get(orderNo);
        return o != null && o.commodityType == 2 && o.status == 1 ? o : null;
    }

    private int replyCount() {
        return server.dataList("counselorTopics").size();
    }

    /** How many reply topics hold text, and stars where the page asks for them (the first five). */
    private int answered(String orderNo) {
        int n = 0;
        for (JSONObject t : replies.getOrDefault(orderNo, List.of())) {
            if (!t.getString("text").isEmpty() && (t.getIntValue("number") > 5 || t.getIntValue("starLevel") > 0)) {
                n++;
            }
        }
        return n;
    }
}
