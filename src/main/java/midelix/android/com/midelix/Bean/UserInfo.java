/*
 * Stores a user's account fields in a cache obtained from CacheManager with
 * Constants.userCacheOptions. setUserInfo writes each field under its own key and keeps the object
 * in a static field. instance() builds a new UserInfo from those keys on every call, and clear()
 * resets only the static field.
 */
package midelix.android.com.midelix.Bean;

import com.selledex.cache.core.CacheManager;
import com.selledex.cache.core.ICache;

import midelix.android.com.midelix.base.Constants;

@Deprecated
public class UserInfo {
    /**
     * Set by setUserInfo and nulled by clear; instance() never reads it.
     */
    private static UserInfo userInfoInstance;
    public String account;
    public String customId;
    public String deptid;
    public String handledept;
    public String headUrl;
    public String id;
    public String lock;
    public String name;
    public String password;
    public String province;
    public String sex;
    public String userclass;
    public String userid;
    public String username;

    /**
     * Each call creates a new object, so two calls return distinct instances. Their fields are
     * read from 14 cache keys, with "" passed as the second argument.
     */
    public static UserInfo instance() {
        ICache cache = CacheManager.instance(Constants.userCacheOptions);
        UserInfo userInfo = new UserInfo();
        userInfo.account = cache.get("account", "");
        userInfo.customId = cache.get("customId", "");
        userInfo.deptid = cache.get("deptid", "");
        userInfo.handledept = cache.get("handledept", "");
        userInfo.lock = cache.get("lock", "");
        userInfo.province = cache.get("province", "");
        userInfo.sex = cache.get("sex", "");
        userInfo.userclass = cache.get("userclass", "");
        userInfo.userid = cache.get("userid", "");
        userInfo.username = cache.get("username", "");
        userInfo.password = cache.get("password", "");
        userInfo.name = cache.get("name", "");
        userInfo.headUrl = cache.get("headUrl", "");
        userInfo.id = cache.get("id", "");
        return userInfo;
    }

    /**
     * Writes the same 14 keys that instance() reads, so renaming a key in one method needs the
     * same rename in the other. A null argument first sets the static field to null, then throws
     * NullPointerException while the first put's argument is evaluated, so no put runs.
     */
    public static void setUserInfo(UserInfo userInfo) {
        userInfoInstance = userInfo;
        CacheManager.instance(Constants.userCacheOptions)
                .put("account", userInfo.account)
                .put("customId", userInfo.customId)
                .put("deptid", userInfo.deptid)
                .put("handledept", userInfo.handledept)
                .put("lock", userInfo.lock)
                .put("province", userInfo.province)
                .put("sex", userInfo.sex)
                .put("userclass", userInfo.userclass)
                .put("userid", userInfo.userid)
                .put("username", userInfo.username)
                .put("password", userInfo.password)
                .put("name", userInfo.name)
                .put("headUrl", userInfo.headUrl)
                .put("id", userInfo.id).apply();
    }

    /**
     * The cache is not touched here.
     */
    public static void clear() {
        userInfoInstance = null;
    }
}
