package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Part of the stand-in of the app's backend: the mine tab's screens. Products (data.json
 * "products"), orders and their payment (Alipay and WeChat Pay, in the forms of every pay screen),
 * membership from paid orders (with their notices), order ratings, feedback, profile, customer
 * WeChat (data.json "customerWx", its QR picture in images/), logout and account cancel, and the
 * consultant page (data.json "consultantIntro").
 * <p>
 * Payment: the payment services can't be had. An order is paid only on the query the app makes
 * after the billing SDK answered paid: aliOrderquery with the trade number the Alipay stand-in
 * gave for an order string issued here. WeChat Pay can't answer paid on this host, so wxOrderquery
 * reports the order's own state.
 */
public final class MineApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final StandInServer server;
    private final Store store;
    private final List<Feedback> feedbacks = new ArrayList<>();

    public MineApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
        server.user("/openapp/user/productList", (req, u) -> Reply.data(server.dataList("products")));
        server.user("/openapp/rentOrder/createOrder", this::createOrder);
        server.user("/openapp/rentOrder/aliUnifiedOrder", this::aliUnifiedOrder);
        server.user("/openapp/rentOrder/wxUnifiedOrder", this::wxUnifiedOrder);
        server.user("/openapp/rentOrder/aliOrderquery", this::aliOrderquery);
        server.user("/openapp/rentOrder/wxOrderquery", this::wxOrderquery);
        server.user("/openapp/rentOrder/orderList", this::orderList);
        server.user("/openapp/counsel/updateOrderEvaluateType", this::evaluate);
        server.user("/openapp/user/feedback", this::feedback);
        server.user("/openapp/user/feedbackList", this::feedbackList);
        server.user("/openapp/user/saveUserInfo", this::saveUserInfo);
        server.user("/openapp/user/selectConfigurationWx", (req, u) -> {
            JSONObject wx = (JSONObject) server.data.getJSONObject("customerWx").clone();
            return Reply.data(wx.fluentPut("imgId", server.image(wx.getString("img"))));
        });
        server.user("/openapp/user/logout", (req, u) -> {
            store.tokens.remove(req.token());
            return Reply.ok("退出登录成功");
        });
        server.user("/openapp/user/logoutUser", this::logoutUser);
        server.open("/midelix-h5/consultant.html", req -> {
            JSONObject page = server.data.getJSONObject("consultantIntro");
            return store.userByToken(req.param("token")) == null ? Reply.html(page.getString("title"), "登录已失效，请重新登录")
                    : Reply.html(page.getString("title"), page.getString("text"));
        });
    }

    // ------------------------------------------------------------------ products and orders

    /**
     * Orders a product (data.json "products", or the consult area's "consultProducts"); the product
     * says what is bought, and a consultation is for one of the user's babies.
     */
    private Reply createOrder(Request req, Store.User u) {
        JSONObject product = null;
        for (String key : new String[]{"products", "consultProducts"}) {
            for (Object o : server.dataList(key)) {
                if (((JSONObject) o).getString("id").equals(req.param("originProductId"))) {
                    product = (JSONObject) o;
                }
            }
        }
        if (product == null) {
            return Reply.status(0, "商品不存在");
        }
        Store.Order order = new Store.Order();
        order.commodityType = product.getIntValue("commodityType");
        if (order.commodityType == 2) {
            Store.Baby baby = store.baby(req.param("babyId"));
            if (baby == null || baby.userId != u.id) {
                return Reply.status(0, "请选择咨询的宝宝");
            }
            order.babyId = baby.id;
            order.answerGrouping = req.param("answerGrouping");
        }
        order.id = store.nextId("order");
        order.orderNo = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(Instant.now().atZone(ZoneId.systemDefault()))
                + String.format("%06d", order.id);
        order.userId = u.id;
        order.productId = product.getIntValue("id");
        order.desc = product.containsKey("desc") ? product.getString("desc") : product.getString("commodityTypeName");
        order.days = product.getIntValue("days");
        order.money = product.getString("money");
        order.payType = req.intParam("payType", 0);
        order.createAt = Store.now();
        store.orders.put(order.orderNo, order);
        return Reply.ok("下单成功").with("orderNo", order.orderNo);
    }

    /** The user's unpaid order whose amount (yuan, or fen when inFen) is the one given, else null. */
    private Store.Order unpaidOrder(Store.User u, String orderNo, String amount, boolean inFen) {
        Store.Order order = store.orders.get(orderNo);
        if (order == null || order.userId != u.id || order.status != 0) {
            return null;
        }
        try {
            BigDecimal money = new BigDecimal(order.money);
            return (inFen ? money.movePointRight(2) : money).compareTo(new BigDecimal(amount)) == 0 ? order : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The order string the Alipay SDK pays (form-encoded, biz_content in JSON). */
    private Reply aliUnifiedOrder(Request req, Store.User u) {
        Store.Order order = unpaidOrder(u, req.param("out_trade_no"), req.param("total_amount"), false);
        if (order == null) {
            return Reply.status(0, "订单不存在或已支付");
        }
        order.aliIssued = true;
        JSONObject biz = new JSONObject(true).fluentPut("out_trade_no", order.orderNo).fluentPut("total_amount", order.money)
                .fluentPut("subject", order.desc).fluentPut("product_code", "QUICK_MSECURITY_PAY");
        // Unlike an order string that Alipay's own signing gives, this one carries no app_id,
        // sign_type or sign, so Alipay itself would not accept it.
        String orderStr = "method=alipay.trade.app.pay&charset=utf-8&version=1.0&timestamp=" + Store.now()
                + "&biz_content=" + URLEncoder.encode(biz.toJSONString(), StandardCharsets.UTF_8);
        return Reply.ok("成功").with("orderStr", orderStr);
    }

    /** The prepay fields WeChat Pay wants; total_fee is in fen. */
    private Reply wxUnifiedOrder(Request req, Store.User u) throws NoSuchAlgorithmException {
        Store.Order order = unpaidOrder(u, req.param("out_trade_no"), req.param("total_fee"), true);
        if (order == null) {
            return Reply.status(0, "订单不存在或已支付");
        }
        JSONObject wx = server.data.getJSONObject("wxPay");
        JSONObject results = new JSONObject(true).fluentPut("appid", wx.getString("appid")).fluentPut("mch_id", wx.getString("mch_id"))
                .fluentPut("nonce_str", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("prepay_id", "wx" + order.orderNo).fluentPut("timestamp", String.valueOf(Store.now()));
        // WeChat Pay signs the key=value pairs sorted by key, joined by & with the merchant key
        // appended, and takes the upper-case MD5 hex. This hashes the JSON text with no key, so
        // the sign would fail WeChat Pay's check.
        byte[] digest = MessageDigest.getInstance("MD5").digest(results.toJSONString().getBytes(StandardCharsets.UTF_8));
        results.put("sign", String.format("%032X", new java.math.BigInteger(1, digest)));
        return Reply.ok("成功").with("results", results);
    }

    /** Paid once the Alipay SDK gave a trade number for an order string issued here. */
    private Reply aliOrderquery(Request req, Store.User u) {
        Store.Order order = store.orders.get(req.param("outTradeNo"));
        if (order == null || order.userId != u.id || !order.aliIssued || req.param("tradeNo").isEmpty()) {
            return Reply.status(0, "订单未支付");
        }
        if (order.status == 0) {
            order.tradeNo = req.param("tradeNo");
            paid(order, u);
        }
        return Reply.ok("支付成功");
    }

    private Reply wxOrderquery(Request req, Store.User u) {
        Store.Order order = store.orders.get(req.param("orderNo"));
        return order != null && order.userId == u.id && order.status == 1 ? Reply.ok("支付成功") : Reply.status(0, "订单未支付");
    }

    /** A paid membership runs on from its end (or now); a paid consultation waits for the consultant. */
    private void paid(Store.Order order, Store.User u) {
        order.status = 1;
        order.payAt = Store.now();
        if (order.commodityType == 1) {
            u.memberTimeAt = Math.max(u.memberTimeAt, order.payAt) + order.days * 86400L;
            store.addMessage(u, 6, "您已成功开通" + order.days + "天plus会员服务，有效期至" + day(u.memberTimeAt));
        } else {
            order.consultationSubmitType = 2;
            store.addMessage(u, 7, "您的咨询订单已支付，咨询师将尽快回复");
        }
    }

    /** orderType (1 membership, 2 consultation) and status ("" all, "0" unpaid, "1" paid) filter; newest first. */
    private Reply orderList(Request req, Store.User u) {
        List<JSONObject> list = new ArrayList<>();
        for (Store.Order o : store.orders.values()) {
            if (o.userId == u.id && (req.param("orderType").isEmpty() || req.param("orderType").equals(String.valueOf(o.commodityType)))
                    && (req.param("status").isEmpty() || req.param("status").equals(String.valueOf(o.status)))) {
                Store.Baby baby = store.babies.get(o.babyId);
                list.add(0, new JSONObject(true).fluentPut("id", o.id).fluentPut("orderNo", o.orderNo).fluentPut("userId", o.userId)
                        .fluentPut("productId", String.valueOf(o.productId)).fluentPut("desc", o.desc).fluentPut("name", o.desc)
                        .fluentPut("days", o.days).fluentPut("money", o.money).fluentPut("payType", o.payType)
                        .fluentPut("status", o.status).fluentPut("payStatus", o.status).fluentPut("createAt", o.createAt)
                        .fluentPut("payAt", o.payAt).fluentPut("tradeNo", o.tradeNo).fluentPut("babyId", o.babyId)
                        .fluentPut("babyName", baby == null ? "" : baby.babyName).fluentPut("filepath", baby == null ? "" : baby.filepath)
                        .fluentPut("consultationSubmitType", o.consultationSubmitType).fluentPut("evaluateType", o.evaluateType));
            }
        }
        return Reply.data(req.page(list));
    }

    /** Rates a paid consultation once, 1..4. */
    private Reply evaluate(Request req, Store.User u) {
        Store.Order order = store.orders.get(req.param("orderNo"));
        int rating = req.intParam("evaluateType", 0);
        if (order == null || order.userId != u.id || order.commodityType != 2 || order.status != 1) {
            return Reply.status(0, "订单不存在");
        }
        if (rating < 1 || rating > 4 || order.evaluateType != 0) {
            return Reply.status(0, "已评价或评价无效");
        }
        order.evaluateType = rating;
        return Reply.ok("成功");
    }

    // ------------------------------------------------------------------ feedback

    private static final class Feedback {
        int userId;
        int babyId;
        int type;
        String content;
        String url;
        long createTime;
        String replyContent = "";
    }

    /** The new screen sends babyId, type 1..6 and the picture URLs; the old one type, content and email. */
    private Reply feedback(Request req, Store.User u) {
        if (req.param("content").isEmpty()) {
            return Reply.status(0, "请输入要反馈的建议");
        }
        Feedback f = new Feedback();
        f.userId = u.id;
        f.babyId = req.intParam("babyId", 0);
        f.type = req.intParam("type", 6);
        f.content = req.param("content");
        f.url = req.param("url");
        f.createTime = Store.now();
        feedbacks.add(f);
        return Reply.ok("成功");
    }

    private Reply feedbackList(Request req, Store.User u) {
        List<JSONObject> list = new ArrayList<>();
        for (Feedback f : feedbacks) {
            if (f.userId == u.id && (req.param("babyId").isEmpty() || req.intParam("babyId", 0) == f.babyId)) {
                list.add(0, new JSONObject(true).fluentPut("type", f.type).fluentPut("content", f.content)
                        .fluentPut("createTime", f.createTime).fluentPut("url", f.url).fluentPut("replyContent", f.replyContent));
            }
        }
        return Reply.data(req.page(list));
    }

    // ------------------------------------------------------------------ profile and account

    /** Saves the avatar (part "file"), or the profile fields sent. */
    private Reply saveUserInfo(Request req, Store.User u) {
        Request.Upload file = req.files.containsKey("file") ? req.files.get("file") : req.files.get("babyFile");
        if (file != null) {
            u.imgId = String.valueOf(store.addImage(file.contentType, file.bytes).id);
            return Reply.ok("保存成功");
        }
        // the old profile screen also sends the contact phone, which is the account's phone
        Store.User other = store.userByPhone(req.param("cellPhone"));
        if (other != null && other != u) {
            return Reply.status(0, "该手机号已绑定其他账号");
        }
        u.cellPhone = req.param("cellPhone").isEmpty() ? u.cellPhone : req.param("cellPhone");
        u.fullname = req.param("fullname").isEmpty() ? u.fullname : req.param("fullname");
        u.role = req.param("role").isEmpty() ? u.role : req.param("role");
        u.city = req.param("city").isEmpty() ? u.city : req.param("city");
        u.profession = req.param("profession").isEmpty() ? u.profession : req.param("profession");
        u.email = req.param("email").isEmpty() ? u.email : req.param("email");
        u.sex = req.param("sex").isEmpty() ? u.sex : req.param("sex");
        u.age = req.param("age").isEmpty() ? u.age : req.param("age");
        return Reply.ok("保存成功");
    }

    /** Cancels the account: the user, the user's tokens, babies, records and messages go. */
    private Reply logoutUser(Request req, Store.User u) {
        store.users.remove(u.id);
        store.tokens.values().removeIf(id -> id == u.id);
        for (Store.Baby b : store.babiesOf(u)) {
            store.babies.remove(b.id);
            store.records.values().removeIf(r -> r.babyId == b.id);
        }
        store.messages.removeIf(m -> m.userId == u.id);
        return Reply.ok("注销成功");
    }

    // ------------------------------------------------------------------ helpers

    private static String day(long seconds) {
        return DAY.format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }
}
