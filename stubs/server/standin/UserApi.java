package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.List;

/**
 * Part of the stand-in of the app's backend: SMS code, login (phone and WeChat), phone binding,
 * user centre, message count, system time, agreements (list and WebView pages), version check,
 * sleep groups, babies (add, first baby, list, birthday check, edit,
 * delete), uploads and the images they serve.
 */
public final class UserApi {

    private static final String[][] PAGES = {
            {"/openapp/user/useAggrement", "1"}, {"/openapp/user/privacyAggrement", "2"},
            {"/openapp/user/payAggrement", "3"}, {"/openapp/user/appNotice", "appNotice"},
            {"/openapp/user/ageCharacteristic", "ageCharacteristic"}, {"/openapp/user/sleepMethod", "sleepMethod"}};

    private final StandInServer server;
    private final Store store;

    public UserApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
        for (Object o : server.dataList("consultants")) {
            JSONObject c = (JSONObject) o;
            Store.User u = store.addUser(c.getString("cellPhone"), "");
            u.fullname = c.getString("fullname");
            u.roleType = 2;
        }
        server.open("/openapp/note/sendNote", this::sendNote);
        server.open("/openapp/user/login", this::login);
        // the code writes the path with a trailing space, which OkHttp trims from the URL
        server.user("/openapp/user/bindingPhone", this::bindingPhone);
        server.user("/openapp/user/userCenter", (req, u) -> Reply.ok("成功").with("user", u.toJson()));
        server.user("/openapp/user/msgCenter", (req, u) -> Reply.ok("成功").with("totalUnread", store.unreadMessages(u)));
        server.user("/openapp/user/selectSystemTime", -1, (req, u) -> Reply.data(new JSONObject().fluentPut("time", Store.now())));
        server.open("/openapp/user/selectAgreementList", this::agreementList);
        server.open("/midelix-h5/agreement.html", req -> page(req.param("type")));
        for (String[] p : PAGES) {
            server.open(p[0], req -> page(p[1]));
        }
        server.open("/openapp/user/checkversion", this::checkVersion);
        server.open("/openapp/user/sleepGroup", req -> Reply.data(server.dataList("sleepGroups")));
        server.open("/openapp/user/judgeBirthday", this::judgeBirthday);
        server.user("/openapp/baby/addBabyHome", (req, u) -> addBaby(req, u, true));
        server.user("/openapp/baby/addBaby", (req, u) -> addBaby(req, u, false));
        server.user("/openapp/baby/selectBabyAll", this::babyList);
        server.user("/openapp/baby/updateBaby", this::updateBaby);
        server.user("/openapp/baby/deleteBaby", this::deleteBaby);
        server.user("/openapp/user/uploadings", this::upload);
        server.open("/imgsController/img", this::image);
    }

    // ------------------------------------------------------------------ login

    private Reply sendNote(Request req) {
        String phone = req.param("cellPhone");
        if (!phone.matches("1\\d{10}")) {
            return Reply.status(0, "请输入正确的手机号");
        }
        String code = store.newSmsCode(phone);
        // The code only goes to the server log; no SMS is sent, unlike the real backend, which
        // texts the code to the phone.
        StandInServer.log("SMS code for " + phone + ": " + code);
        return Reply.ok("发送成功");
    }

    /** type 2: phone and SMS code; type 1 (or an openid): WeChat, binding the phone's account when it has one. */
    private Reply login(Request req) {
        String phone = req.param("cellPhone");
        String openid = req.param("openid");
        if ("1".equals(req.param("type")) || !openid.isEmpty()) {
            if (openid.isEmpty()) {
                return Reply.status(0, "微信授权失败");
            }
            Store.User u = store.userByOpenid(openid);
            if (u == null) {
                u = store.userByPhone(phone);
                if (u != null) {
                    u.openid = openid;
                    u.mustBindWeChat = false;
                } else {
                    u = store.addUser("", openid);
                }
            }
            return loggedIn(u);
        }
        if (phone.isEmpty()) {
            return Reply.status(0, "请输入手机号");
        }
        if (!store.useSmsCode(phone, req.param("code"))) {
            return Reply.status(0, store.smsCodes.containsKey(phone) ? "验证码错误" : "请先获取验证码");
        }
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            u = store.addUser(phone, "");
        }
        if (u.mustBindWeChat && u.openid.isEmpty()) {
            return Reply.status(8, "请先绑定微信");
        }
        return loggedIn(u);
    }

    /** Issues a token; newUser is true on a parent's first login (the app then asks for the first baby). */
    private Reply loggedIn(Store.User u) {
        boolean newUser = u.lastLoginAt == 0 && u.roleType == 1;
        return Reply.ok("登录成功")
                .with("userId", u.id)
                .with("token", store.issueToken(u))
                .with("newUser", newUser)
                .with("inviteCode", u.inviteCode)
                .with("roleType", u.roleType)
                .with("isPhone", u.cellPhone.isEmpty() ? 0 : 1);
    }

    private Reply bindingPhone(Request req, Store.User u) {
        String phone = req.param("cellPhone");
        if (!phone.matches("1\\d{10}")) {
            return Reply.status(0, "请输入正确的手机号");
        }
        Store.User other = store.userByPhone(phone);
        if (other != null && other != u) {
            return Reply.status(0, "该手机号已绑定其他账号");
        }
        if (!store.useSmsCode(phone, req.param("code"))) {
            return Reply.status(0, "验证码错误");
        }
        u.cellPhone = phone;
        return Reply.ok("绑定成功");
    }

    // ------------------------------------------------------------------ agreements

    private Reply agreementList(Request req) {
        String type = req.param("agreementType");
        JSONArray list = new JSONArray();
        for (Object o : server.dataList("agreements")) {
            JSONObject a = (JSONObject) o;
            if (type.isEmpty() || type.equals(a.getString("agreementType"))) {
                list.add(a);
            }
        }
        return Reply.data(list);
    }

    /** An agreement by its type ("1".."5"), or a notice page by its name, as HTML. */
    private Reply page(String key) {
        for (Object o : server.dataList("agreements")) {
            JSONObject a = (JSONObject) o;
            if (key.equals(a.getString("agreementType"))) {
                return Reply.html(a.getString("agreementHead"), a.getString("agreementText"));
            }
        }
        JSONObject notices = server.data.getJSONObject("notices");
        JSONObject n = notices == null ? null : notices.getJSONObject(key);
        return n == null ? Reply.notFound() : Reply.html(n.getString("title"), n.getString("text"));
    }

    // ------------------------------------------------------------------ version, birthday

    /** Status 2 with the newest version when the data file's version is newer than the app's. */
    private Reply checkVersion(Request req) {
        JSONObject newest = server.data.getJSONObject("version");
        if (newest == null || compareVersions(newest.getString("version"), req.param("version")) <= 0) {
            return Reply.ok("已是最新版本");
        }
        return Reply.status(2, "发现新版本").with("data", newest);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The baby's age in months: 1 within 0..36 months, 0 for a birthday after today, 2 past 36 months. */
    private Reply judgeBirthday(Request req) {
        long birth = req.longParam("birthDate", -1);
        if (birth < 0) {
            return Reply.status(0, "请选择宝宝生日");
        }
        LocalDate day = Instant.ofEpochSecond(birth).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate today = LocalDate.now();
        if (day.isAfter(today)) {
            return Reply.status(0, "宝宝的生日不能晚于今天");
        }
        long months = Period.between(day, today).toTotalMonths();
        if (months > 36) {
            return Reply.status(2, "宝宝已" + months + "个月，作息建议适用于36个月以内的宝宝，仅供参考");
        }
        return Reply.ok("宝宝" + months + "个月");
    }

    // ------------------------------------------------------------------ babies

    /**
     * Adds a baby of the logged-in user. The old add screen also posts the avatar alone ("file",
     * no name) to addBaby: that sets the avatar of the user's newest baby.
     */
    private Reply addBaby(Request req, Store.User u, boolean firstBaby) {
        if (firstBaby && !String.valueOf(u.id).equals(req.param("openUserId"))) {
            return Reply.status(0, "用户不存在");
        }
        Request.Upload file = req.files.containsKey("babyFile") ? req.files.get("babyFile") : req.files.get("file");
        String name = req.param("babyName");
        if (name.isEmpty() && file != null && !firstBaby) {
            List<Store.Baby> babies = store.babiesOf(u);
            if (babies.isEmpty()) {
                return Reply.status(0, "请先添加宝宝");
            }
            setAvatar(babies.get(babies.size() - 1), file);
            return Reply.ok("上传成功");
        }
        if (name.isEmpty()) {
            return Reply.status(0, "请输入宝宝的姓名");
        }
        long birth = req.longParam("birthDate", 0);
        if (birth <= 0) {
            return Reply.status(0, "请先选择宝宝生日");
        }
        Store.Baby b = new Store.Baby();
        b.id = store.nextId("baby");
        b.userId = u.id;
        b.babyName = name;
        b.birthDate = birth;
        b.age = req.param("age");
        b.sex = req.param("sex");
        b.remind = req.param("remind").isEmpty() ? "0" : req.param("remind");
        b.mergeSleep = req.param("mergeSleep").isEmpty() ? "0" : req.param("mergeSleep");
        b.createTime = Store.now();
        setSleepGroup(b, req.param("sleepGroupId"), req.param("sleepGroupName"));
        if (file != null) {
            setAvatar(b, file);
        }
        store.babies.put(b.id, b);
        return Reply.ok("添加成功").with("data", String.valueOf(b.id));
    }

    /** Fills the group's id and name from the catalogue, by id or else by the name (or id) given as the name. */
    private void setSleepGroup(Store.Baby b, String id, String name) {
        b.sleepGroupId = id;
        b.sleepGroupName = name;
        for (Object o : server.dataList("sleepGroups")) {
            JSONObject g = (JSONObject) o;
            boolean byId = !id.isEmpty() && id.equals(g.getString("id"));
            boolean byName = id.isEmpty() && (name.equals(g.getString("name")) || name.equals(g.getString("id")));
            if (byId || byName) {
                b.sleepGroupId = g.getString("id");
                b.sleepGroupName = g.getString("name");
            }
        }
    }

    private void setAvatar(Store.Baby b, Request.Upload file) {
        Store.Image img = store.addImage(file.contentType, file.bytes);
        b.babyImgId = String.valueOf(img.id);
        b.filepath = img.path();
    }

    /** Changes what the edit screen sent of one of the user's babies; the avatar part is "babyFile" or "file". */
    private Reply updateBaby(Request req, Store.User u) {
        Store.Baby b = store.baby(req.param("babyId"));
        if (b == null || b.userId != u.id) {
            return Reply.status(0, "宝宝不存在");
        }
        b.babyName = req.param("babyName").isEmpty() ? b.babyName : req.param("babyName");
        b.birthDate = req.longParam("birthDate", 0) > 0 ? req.longParam("birthDate", 0) : b.birthDate;
        b.age = req.param("age").isEmpty() ? b.age : req.param("age");
        b.sex = req.param("sex").isEmpty() ? b.sex : req.param("sex");
        if (!req.param("sleepGroupId").isEmpty() || !req.param("sleepGroupName").isEmpty()) {
            setSleepGroup(b, req.param("sleepGroupId"), req.param("sleepGroupName"));
        }
        Request.Upload file = req.files.containsKey("babyFile") ? req.files.get("babyFile") : req.files.get("file");
        if (file != null) {
            setAvatar(b, file);
        }
        return Reply.ok("修改成功");
    }

    /** Deletes one of the user's babies with its records. */
    private Reply deleteBaby(Request req, Store.User u) {
        Store.Baby b = store.baby(req.param("babyId"));
        if (b == null || b.userId != u.id) {
            return Reply.status(0, "宝宝不存在");
        }
        store.babies.remove(b.id);
        store.records.values().removeIf(r -> r.babyId == b.id);
        return Reply.ok("删除成功");
    }

    private Reply babyList(Request req, Store.User u) {
        JSONArray list = new JSONArray();
        for (Store.Baby b : store.babiesOf(u)) {
            list.add(b.toJson());
        }
        return Reply.data(list);
    }

    // ------------------------------------------------------------------ files

    private Reply upload(Request req, Store.User u) {
        if (req.files.isEmpty()) {
            return Reply.status(0, "请选择图片");
        }
        Request.Upload file = req.files.containsKey("file") ? req.files.get("file") : req.files.values().iterator().next();
        Store.Image img = store.addImage(file.contentType, file.bytes);
        return Reply.data(new JSONObject(true).fluentPut("filepath", img.path()).fluentPut("imgId", img.id));
    }

    private Reply image(Request req) {
        Store.Image img = store.images.get(req.intParam("id", -1));
        return img == null ? Reply.notFound() : Reply.file(img.contentType, img.bytes);
    }
}
