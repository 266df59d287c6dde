/*
 * Keeps the signed-in account's data and per-user picks (sleep time, sleep group, current baby,
 * customer code, QR image id) in two local stores, all under keys prefixed "product_" by
 * formatKey. A login writes the user profile into a LitePal table that is emptied first, and puts
 * the same UserBean into SpBaseManager, which getUserInfo and getUserId read. A separate login
 * record (UserInfoBean) is stored as JSON in CacheManager, and getToken, isLogin and
 * isConsultantRole all read that record. Getters cast whatever the store returns and fall back to
 * "", 0 or null when the value is missing or of another type. A single instance is shared through
 * getInstance, and clearAllUserInfo removes the listed keys on logout.
 */
package midelix.android.com.midelix.sec2th.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selledex.cache.core.CacheManager;

import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.Bean.UserCenter;
import midelix.android.com.midelix.Bean.UserInfoBean;
import midelix.android.com.midelix.base.Constants;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.network.app.bean.SleepGroupInfoBean;

import org.litepal.LitePal;

/**
 * <p>基础业务的账号信息管理类
 */
public final class UserInfoManager {

    /**
     * Key of the UserBean kept in SpBaseManager; after formatKey the stored key is
     * "product_USER_BEAN_INFO".
     */
    private final static String USER_BEAN_INFO = "USER_BEAN_INFO";
    private final static String HAD_PICK_SLEEP_TIME = "pick_sleep_time";//已选择睡眠时间
    private final static String HAD_PICK_SLEEP_TIME_ID = "pick_sleep_time_id";//已选择睡眠时间id


    private final static String HAD_PICK_SLEEP_GROUP_INFO = "pick_sleep_group_info";//已选择睡眠时间组信息

    private final static String CURRENT_BABY_ID = "current_baby_id";
    private final static String WX_SERVICE_QR = "wx_service_qr";
    private final static String CUSTOMER_WX_CODE = "customer_wx_code";


    private final static String CURRENT_BABY_NAME = "current_baby_name";
    private final static String CURRENT_BABY_ImageUrl = "current_baby_head";

    private UserInfoManager() {
    }

    /**
     * volatile lets a thread that sees a non-null instance also see it fully built, which the
     * double-checked locking below relies on.
     */
    private static volatile UserInfoManager instance;

    /**
     * The lock is taken only while instance is still null, and the second check inside it stops
     * two racing threads from each creating an instance.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 登录接口成功后，需要调用进行更新用户信息
     */
    public void updateUserCenterInfo(UserCenter userCenter) {
        LogTool.e("####### 微信登录成功updateUserCenterInfo_userCenter1: ");
        // With a null userCenter or user, nothing is written and any previously stored user stays
        // in place.
        if (userCenter != null && userCenter.getUser() != null) {
            // The whole UserBean table is cleared before saving, so after a successful save it
            // holds only the latest logged-in user.
            LitePal.deleteAll(UserBean.class);
            UserBean userBean = new UserBean();
            userBean.setAge(userCenter.getUser().getAge());
            userBean.setCellPhone(userCenter.getUser().getCellPhone());
            userBean.setCity(userCenter.getUser().getCity());
            userBean.setCreateName(userCenter.getUser().getCreateName());
            userBean.setCreateTime(userCenter.getUser().getCreateTime());
            userBean.setEmail(userCenter.getUser().getEmail());
            userBean.setFullname(userCenter.getUser().getFullname());
            LogTool.d("####### updateUserCenterInfo_id1: " + userCenter.getUser().getId());
            // Both id and uid take the server user id; getUserId reads uid.
            userBean.setId(userCenter.getUser().getId());//手动设置id
            userBean.setUid(userCenter.getUser().getId());
            LogTool.d("####### updateUserCenterInfo_id2: " + userBean.getId());
            userBean.setImgId(userCenter.getUser().getImgId());
            userBean.setInviteCount(userCenter.getUser().getInviteCount());
            userBean.setInviteUserId(userCenter.getUser().getInviteUserId());
            userBean.setLastLoginAt(userCenter.getUser().getLastLoginAt());
            userBean.setMember(userCenter.getUser().getMember());
            userBean.setMemberTimeAt(userCenter.getUser().getMemberTimeAt());
            userBean.setSex(userCenter.getUser().getSex());
            userBean.setTriggerFlag(userCenter.getUser().isTriggerFlag());
            userBean.setWrongCount(userCenter.getUser().getWrongCount());
            userBean.setModifyActionid(userCenter.getUser().getModifyActionid());
            userBean.setModifyName(userCenter.getUser().getModifyName());
            userBean.setOpenid(userCenter.getUser().getOpenid());
            userBean.setPassword(userCenter.getUser().getPassword());
            userBean.setProfession(userCenter.getUser().getProfession());
            userBean.setRole(userCenter.getUser().getRole());
            userBean.setRoleType(userCenter.getUser().getRoleType());
            userBean.setMemberDay(userCenter.getUser().getMemberDay());
            userBean.setRemind(userCenter.getUser().getRemind());
            // The bean is saved to the database, and then the same object is put into
            // SpBaseManager, which is the only copy getUserInfo reads.
            userBean.save();
            SpBaseManager.getInstance().put(formatKey(USER_BEAN_INFO), userBean);
            LogTool.d("####### updateUserCenterInfo_id3: " + userBean.getId());
            LogTool.d("####### eupdateUserCenterInfo_user2: ");
            LogTool.e("####### 微信登录成功updateUserCenterInfo_user3: ");
        }
    }

    /**
     * 获取缓存中的用户信息
     * <p>
     * tip：user表的id也是用户id
     */
    public UserBean getUserInfo() {
        // Returns null when the key is absent or holds something other than a UserBean.
        Object userBeanObj = SpBaseManager.getInstance().get(formatKey(USER_BEAN_INFO));
        if (userBeanObj != null && userBeanObj instanceof UserBean) {
            return (UserBean) userBeanObj;
        }
        return null;
    }

    /**
     * 返回用户id
     * <p>
     * tip：user表的id也是用户id
     *
     * @return Uid in User table
     */
    public String getUserId() {
        UserBean userBean = getUserInfo();
        if (userBean == null) {
            // Returns an empty string rather than null when no user is stored; otherwise uid as
            // decimal text, e.g. uid 1024 gives "1024".
            return "";
        }
        return String.valueOf(userBean.getUid());
    }

    public String getToken() {
        // The token comes from the CacheManager login record, not from the UserBean saved by
        // updateUserCenterInfo, and is "" when there is no record.
        UserInfoBean userInfoBean = getLoginUserInfo();
        if (userInfoBean != null) {
            return StringTool.convertNULL(userInfoBean.getToken());
        }
        return "";
    }

    /**
     * 登录状态
     */
    public boolean isLogin() {
        UserInfoBean userInfoBean = getLoginUserInfo();
        // All three must hold: a record exists, userId is non-zero and the token is non-empty;
        // e.g. userId 57 with an empty token gives false.
        if (userInfoBean != null && userInfoBean.getUserId() != 0 && !TextUtils.isEmpty(userInfoBean.getToken())) {
            return true;
        }
        return false;

    }

    /**
     * 存储已选择的睡眠时间
     */
    public void savePickSleepTime(String sleepTime) {
        SpBaseManager.getInstance().put(formatKey(HAD_PICK_SLEEP_TIME), sleepTime);
    }

    public String getPickSleepTime() {
        Object object = SpBaseManager.getInstance().get(formatKey(HAD_PICK_SLEEP_TIME));
        // instanceof is also false for null, so a missing key yields "".
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }

    /**
     * 存储已选择的睡眠时间组
     */
    public void savePickSleepGroupInfo(SleepGroupInfoBean sleepGroupInfo) {
        // The bean object itself is stored, under "product_pick_sleep_group_info".
        SpBaseManager.getInstance().put(formatKey(HAD_PICK_SLEEP_GROUP_INFO), sleepGroupInfo);
    }


    public void savePickSleepGroupId(String sleepGroupId) {
        // The group id shares the HAD_PICK_SLEEP_TIME_ID key, so the stored key is
        // "product_pick_sleep_time_id".
        SpBaseManager.getInstance().put(formatKey(HAD_PICK_SLEEP_TIME_ID), sleepGroupId);
    }


    public String getPickSleepGroupId() {
        Object object = SpBaseManager.getInstance().get(formatKey(HAD_PICK_SLEEP_TIME_ID));
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }

    public void saveCurrentBabyImagerUrl(String babyImagerUrl) {
        SpBaseManager.getInstance().put(formatKey(CURRENT_BABY_ImageUrl), babyImagerUrl);
    }

    public String getCurrentBabyImageUrl() {
        Object object = SpBaseManager.getInstance().get(formatKey(CURRENT_BABY_ImageUrl));
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }


    public void saveCurrentBabyId(String babyId) {
        SpBaseManager.getInstance().put(formatKey(CURRENT_BABY_ID), babyId);
    }

    public String getCurrentBabyId() {
        Object object = SpBaseManager.getInstance().get(formatKey(CURRENT_BABY_ID));
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }


    public void saveCurrentBabyName(String babyName) {
        SpBaseManager.getInstance().put(formatKey(CURRENT_BABY_NAME), babyName);
    }

    public String getCurrentBabyName() {
        Object object = SpBaseManager.getInstance().get(formatKey(CURRENT_BABY_NAME));
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }


    /**
     * 是否是顾问角色，roleType == 2
     */
    public boolean isConsultantRole() {
        // Reads the same JSON record as getLoginUserInfo, but parses it with JsonTool and without
        // a try/catch.
        String userJsonStr = CacheManager.instance(Constants.appCacheOptions).get(formatKey(account), "");
        if (!TextUtils.isEmpty(userJsonStr)) {
            UserInfoBean userInfoBean = JsonTool.parseObject(userJsonStr, UserInfoBean.class);
            if (userInfoBean != null) {
                int roleType = userInfoBean.getRoleType();
                LogTool.d("#### 登录用户角色roleType = " + roleType);
                // Only roleType 2 returns true; a missing record, failed parse or any other value
                // returns false.
                if (roleType == 2) {//顾问角色
                    return true;
                }
            }
        }
        return false;
    }


    public void saveCustomerWxCode(String customerWxCode) {
        SpBaseManager.getInstance().put(formatKey(CUSTOMER_WX_CODE), customerWxCode);
    }


    public String getCustomerWxCode() {
        Object object = SpBaseManager.getInstance().get(formatKey(CUSTOMER_WX_CODE));
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }


    public void saveWxServiceQrImgId(long wxServiceQrImgId) {
        // Stored as a boxed long, which getWxServiceQrImgId expects.
        SpBaseManager.getInstance().put(formatKey(WX_SERVICE_QR), wxServiceQrImgId);
    }


    public long getWxServiceQrImgId() {
        Object object = SpBaseManager.getInstance().get(formatKey(WX_SERVICE_QR));
        // Only a Long passes this check; an absent key or a value of another type gives 0.
        if (object instanceof Long) {
            return (long) object;
        }
        return 0;
    }


    /**
     * Key of the JSON login record in CacheManager; formatKey turns it into
     * "product_local_cache_account".
     */
    private final String account = "local_cache_account";

    public void saveLoginUserInfo(UserInfoBean userInfoBean) {
        // The whole bean is serialised to JSON with fastjson and replaces any earlier record under
        // the account key.
        CacheManager.instance(Constants.appCacheOptions).put(formatKey(account), JSON.toJSONString(userInfoBean)).apply();
    }

    public UserInfoBean getLoginUserInfo() {
        // Parse errors are caught and printed, so a corrupt record returns null just like an empty
        // one.
        try {
            String userJsonStr = CacheManager.instance(Constants.appCacheOptions).get(formatKey(account), "");
            if (!TextUtils.isEmpty(userJsonStr)) {
                return JSON.parseObject(userJsonStr, UserInfoBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * After this, isLogin is false and getUserInfo returns null, since both the login record and
     * the UserBean key are removed.
     */
    public void clearAllUserInfo() {
        SpBaseManager.getInstance().delete(formatKey(CURRENT_BABY_ID));
        SpBaseManager.getInstance().delete(formatKey(CURRENT_BABY_NAME));
        SpBaseManager.getInstance().delete(formatKey(HAD_PICK_SLEEP_TIME_ID));
        SpBaseManager.getInstance().delete(formatKey(HAD_PICK_SLEEP_TIME));
        SpBaseManager.getInstance().delete(formatKey(USER_BEAN_INFO));
        SpBaseManager.getInstance().delete(formatKey(WX_SERVICE_QR));
        SpBaseManager.getInstance().delete(formatKey(CUSTOMER_WX_CODE));
        CacheManager.instance(Constants.appCacheOptions).remove(formatKey(account));
    }


    private String formatKey(String key) {
        // Prepends "product_", e.g. "current_baby_id" becomes "product_current_baby_id".
        return String.format("%1$s%2$s", "product_", key);
    }
}
