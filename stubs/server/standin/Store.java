package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of the backend's database: the state every area of the stand-in server shares, in
 * memory. Users (by phone; WeChat-only users by openid), the tokens issued at login, the SMS
 * codes sent, babies per user, operate records per baby, uploaded images, messages and orders.
 * The server runs each request while holding this object's lock.
 */
public final class Store {

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<Integer, Baby> babies = new LinkedHashMap<>();
    public final Map<Integer, Record> records = new LinkedHashMap<>();
    public final Map<Integer, Image> images = new HashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** The live nursing session of each baby (createTime and the side times, seconds), as updateNurse left it. */
    public final Map<Integer, JSONObject> nurses = new HashMap<>();

    private final Map<String, Integer> sequences = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** The next id of a kind ("user", "baby", "record", ...), counting from 1. */
    public int nextId(String kind) {
        int id = sequences.getOrDefault(kind, 0) + 1;
        sequences.put(kind, id);
        return id;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ------------------------------------------------------------------ users and sessions

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && !phone.isEmpty() && phone.equals(u.cellPhone)) {
                return u;
            }
        }
        return null;
    }

    public User userByOpenid(String openid) {
        for (User u : users.values()) {
            if (openid != null && !openid.isEmpty() && openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    /** The user a token was issued to, or null for a missing, unknown or withdrawn token. */
    public User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User addUser(String cellPhone, String openid) {
        User u = new User();
        u.id = nextId("user");
        u.cellPhone = cellPhone == null ? "" : cellPhone;
        u.openid = openid == null ? "" : openid;
        u.createTime = now();
        u.inviteCode = String.valueOf(100000 + u.id);
        users.put(u.id, u);
        return u;
    }

    public String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        u.lastLoginAt = now();
        return token;
    }

    /** A new random 6-digit SMS code for the phone, replacing the one sent before. */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Checks the code sent to the phone; a matching code is used up. */
    public boolean useSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    // ------------------------------------------------------------------ babies and records

    public List<Baby> babiesOf(User u) {
        List<Baby> list = new ArrayList<>();
        for (Baby b : babies.values()) {
            if (b.userId == u.id) {
                list.add(b);
            }
        }
        return list;
    }

    /** The baby by its id as the app sends it (a numeric string), or null. */
    public Baby baby(String babyId) {
        try {
            return babies.get(Integer.parseInt(babyId.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Record addRecord(Record r) {
        r.id = nextId("record");
        r.createTime = now();
        r.updateTime = r.createTime;
        records.put(r.id, r);
        return r;
    }

    /** The records of a baby, ordered by the time each one starts. */
    public List<Record> recordsOf(int babyId) {
        List<Record> list = new ArrayList<>();
        for (Record r : records.values()) {
            if (r.babyId == babyId) {
                list.add(r);
            }
        }
        list.sort((a, b) -> Long.compare(a.time(), b.time()));
        return list;
    }

    // ------------------------------------------------------------------ images

    /** Keeps an uploaded image; the app loads it from the path this returns. */
    public Image addImage(String contentType, byte[] bytes) {
        Image img = new Image();
        img.id = nextId("image");
        img.contentType = contentType == null || contentType.isEmpty() ? "image/jpeg" : contentType;
        img.bytes = bytes;
        images.put(img.id, img);
        return img;
    }

    public Message addMessage(User u, int types, String content) {
        Message m = new Message();
        m.id = nextId("message");
        m.userId = u.id;
        m.types = types;
        m.content = content;
        m.createTime = now();
        messages.add(m);
        return m;
    }

    /** The user's unread messages of the message centre's lists: knowledge updates (type 1) are read with their articles. */
    public int unreadMessages(User u) {
        int n = 0;
        for (Message m : messages) {
            if (m.userId == u.id && !m.read && m.types != 1) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ models

    public static final class User {
        public int id;
        public String cellPhone = "";
        public String openid = "";
        public String fullname = "";
        public String role = "";
        public String age = "";
        public String city = "";
        public String profession = "";
        public String email = "";
        public String sex = "";
        public String imgId = "";
        /** End of the paid membership, epoch seconds; 0 = never a member. */
        public long memberTimeAt;
        /** 1 parent, 2 consultant. */
        public int roleType = 1;
        public int remind;
        public String inviteCode = "";
        public int inviteUserId;
        public int inviteCount;
        public long createTime;
        public long lastLoginAt;
        /** Set by the operators: a phone login of this account must bind WeChat first (status 8). */
        public boolean mustBindWeChat;

        public JSONObject toJson() {
            long now = now();
            boolean member = memberTimeAt > now;
            JSONObject j = new JSONObject(true);
            j.put("id", id);
            j.put("fullname", fullname);
            j.put("role", role);
            j.put("age", age);
            j.put("city", city);
            j.put("profession", profession);
            j.put("email", email);
            j.put("cellPhone", cellPhone);
            j.put("sex", sex);
            j.put("imgId", imgId);
            j.put("memberTimeAt", memberTimeAt);
            j.put("member", member ? 1 : 0);
            j.put("memberDay", member ? (memberTimeAt - now + 86399) / 86400 : 0);
            j.put("roleType", roleType);
            j.put("remind", remind);
            j.put("openid", openid);
            j.put("password", "");
            j.put("inviteCount", inviteCount);
            j.put("inviteUserId", inviteUserId);
            j.put("lastLoginAt", lastLoginAt);
            j.put("createName", fullname);
            j.put("createTime", createTime);
            j.put("wrongCount", 0);
            j.put("triggerFlag", false);
            return j;
        }
    }

    public static final class Baby {
        public int id;
        public int userId;
        public String babyName = "";
        /** Birth date, epoch seconds. */
        public long birthDate;
        public String age = "";
        public String sex = "";
        public String remind = "0";
        public String mergeSleep = "0";
        public String babyImgId = "";
        /** Path of the avatar under the image base URL, "" when none. */
        public String filepath = "";
        public String sleepGroupId = "";
        public String sleepGroupName = "";
        public long createTime;

        public JSONObject toJson() {
            JSONObject j = new JSONObject(true);
            j.put("babyId", String.valueOf(id));
            j.put("babyName", babyName);
            j.put("babyImgId", babyImgId);
            j.put("birthDate", String.valueOf(birthDate));
            j.put("age", age);
            j.put("sex", sex);
            j.put("remind", remind);
            j.put("mergeSleep", mergeSleep);
            j.put("createTime", String.valueOf(createTime));
            j.put("filepath", filepath);
            j.put("sleepGroupId", sleepGroupId);
            j.put("sleepGroupName", sleepGroupName);
            return j;
        }
    }

    /**
     * An operate record of a baby. type: 1 get-up, 2 sleep, 3 milk, 4 night, 5 sleep_y, 6 food.
     * operate: 1 real, 2 plan. Every time is in epoch seconds; a sleep without realEndTime is
     * still running.
     */
    public static final class Record {
        public int id;
        public int babyId;
        public int userId;
        public int type;
        public int operate = 1;
        /** The day the app filed it under, "yyyy-MM-dd" in the device's zone. */
        public String operateDate = "";
        public long realTime;
        public long realStartTime;
        public long realEndTime;
        public long planTime;
        public long planStartTime;
        public long planEndTime;
        public boolean canChange = true;
        public String dayType = "";
        public String noteRemark = "";
        /** "1" when back-filled for another day than today. */
        public String repair = "0";
        public String timezone = "";
        public String sleepGroupId = "";
        public String milkFinally = "";
        public JSONArray babyRecordStatusList = new JSONArray();
        public JSONArray dietaries = new JSONArray();
        public long createTime;
        public long updateTime;

        /** The time the record starts at: realStartTime for a sleep, else realTime (plan times for a plan). */
        public long time() {
            if (operate == 2) {
                return planStartTime > 0 ? planStartTime : planTime;
            }
            return realStartTime > 0 ? realStartTime : realTime;
        }

        public JSONObject toJson() {
            JSONObject j = new JSONObject(true);
            j.put("id", id);
            j.put("babyId", babyId);
            j.put("userId", userId);
            j.put("type", type);
            j.put("operate", operate);
            j.put("operateDate", operateDate);
            j.put("realTime", realTime);
            j.put("realStartTime", realStartTime);
            j.put("realEndTime", realEndTime);
            j.put("planTime", planTime);
            j.put("planStartTime", planStartTime);
            j.put("planEndTime", planEndTime);
            j.put("canChange", canChange);
            j.put("dayType", dayType);
            j.put("noteRemark", noteRemark);
            j.put("repair", repair);
            j.put("timezone", timezone);
            j.put("babyRecordStatusList", babyRecordStatusList);
            j.put("dietaries", dietaries);
            j.put("createTime", createTime);
            j.put("updateTime", updateTime);
            return j;
        }
    }

    public static final class Image {
        public int id;
        public String contentType;
        public byte[] bytes;

        /** Where the app loads it, relative to the image base URL. */
        public String path() {
            return "/imgsController/img?id=" + id;
        }
    }

    /** A message to a user; types 2..7 as the app titles them, 1 a knowledge update (of knowledgeId). */
    public static final class Message {
        public int id;
        public int userId;
        public int types;
        public String title = "";
        public int knowledgeId;
        public String content = "";
        public long createTime;
        public boolean read;
    }

    /**
     * An order of a product (data.json "products"). commodityType: 1 membership (days), 2 a
     * consultation for a baby. status: 0 unpaid, 1 paid. consultationSubmitType: 0 none, 2 paid and
     * waiting for the consultant, 1 replied. evaluateType: the user's rating 1..4, 0 none.
     */
    public static final class Order {
        public int id;
        public String orderNo;
        public int userId;
        public int productId;
        public int commodityType;
        public String desc = "";
        public int days;
        /** Yuan, as the products give it ("68.00"). */
        public String money = "";
        /** 1 WeChat Pay, 2 Alipay, as the pay screen chose when ordering. */
        public int payType;
        public int status;
        public long createAt;
        public long payAt;
        public String tradeNo = "";
        /** Set once an Alipay order string was issued for it. */
        public boolean aliIssued;
        public int babyId;
        public String answerGrouping = "";
        public int consultationSubmitType;
        public int evaluateType;
        /** The consultant who accepted a paid consultation, 0 while it is open. */
        public int counselorId;
    }
}
