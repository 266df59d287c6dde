/*
 * Wraps the Hawk key-value store in a lazily created singleton that serializes every call through
 * one ReentrantLock. Each per-key method adds "_product" or "_test" to the key according to
 * AppConfig.ENV_PRODUCT, so the two environments keep separate entries in the same store. Keys
 * registered through addWhiteKeyList are held in their suffixed form; deleteAll reads their
 * values, clears the store, and writes them back. count works on the raw store, so its total
 * covers entries of both environments.
 */
package midelix.android.com.midelix.common.manager;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import midelix.android.com.midelix.common.BaseApplication;
import midelix.android.com.midelix.common.config.AppConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 * hawk操作
 * </p>
 */

public class SpBaseManager {
    /**
     * Created on the first getInstance call, with the check repeated inside the class lock so that
     * only the first caller builds it.
     */
    private static SpBaseManager instance;
    private final String spFileName;
    /**
     * Holds keys that already carry the environment suffix, so deleteAll passes them to Hawk
     * unchanged.
     */
    private Set<String> whiteList;
    private final Lock lock = new ReentrantLock();

    public static SpBaseManager getInstance() {
        if (instance == null) {
            synchronized (SpBaseManager.class) {
                if (instance == null) {
                    instance = new SpBaseManager(BaseApplication.applicationContext);
                }
            }
        }
        return instance;
    }

    private SpBaseManager(Context context) {
        spFileName = "Base_Hawk2_Local";
        whiteList = new HashSet<>();
        lock.lock();
        try {
            // Hawk must be initialized before any other Hawk call; doing it here means every
            // method reached through getInstance finds it ready.
            Hawk.init(context).build();
        } finally {
            lock.unlock();
        }
    }

    public boolean put(String key, Object value) {
        lock.lock();
        boolean result ;
        try {
            if (AppConfig.ENV_PRODUCT){
                // Example: put("token", v) with ENV_PRODUCT true stores under "token_product"; the
                // same call in test mode writes "token_test" and leaves the product entry alone.
                result = Hawk.put(key + "_product", value);
            }else{
                result = Hawk.put(key + "_test", value);
            }

        } finally {
            lock.unlock();
        }

        return result;
    }


    public Object get(String key) {
        lock.lock();
        Object result;
        try {
            if (AppConfig.ENV_PRODUCT){
                result = Hawk.get(key + "_product");
            }else{
                result = Hawk.get(key + "_test");
            }
        } finally {
            lock.unlock();
        }
        return result;
    }

    public Object get(String key, Object defaultValue) {
        lock.lock();
        Object result;
        try {
            if (AppConfig.ENV_PRODUCT){
                // Hawk returns defaultValue when the suffixed key has no entry.
                result =  Hawk.get(key + "_product", defaultValue);
            }else{
                result =  Hawk.get(key + "_test", defaultValue);
            }
        } finally {
            lock.unlock();
        }
        return result;

    }

    public boolean delete(String key) {
        lock.lock();
        boolean result;
        try {
            if (AppConfig.ENV_PRODUCT){
                result = Hawk.delete(key + "_product");
            }else{
                result = Hawk.delete(key + "_test");
            }
        } finally {
            lock.unlock();
        }
        return result;
    }

    /**
     * 取出并删除
     */
    public Object pop(String key, Object defaultValue) {
        // When the key is absent this returns defaultValue, and the following delete finds nothing
        // to remove.
        Object result = get(key, defaultValue);
        delete(key);
        return result;
    }


    /**
     * 删除全部数据，白名单中的key会被保留
     */
    public boolean deleteAll() {
        lock.lock();
        boolean result;
        try {
            Map<String, Object> map = new HashMap<>();
            // Whitelisted values are copied out before the wipe, because Hawk.deleteAll removes
            // every key, including those of the other environment.
            if (!whiteList.isEmpty()) {
                for (String k: whiteList) {
                    map.put(k,Hawk.get(k));
                }
            }
            // The result reports only the wipe; the outcome of the restoring puts below is not
            // included.
            result = Hawk.deleteAll();
            if (map.size() > 0) {
                for (String k : map.keySet()) {
                    Hawk.put(k,map.get(k));
                }
            }
        } finally {
            lock.unlock();
        }
        return result;
    }

    public boolean contains(String key) {
        lock.lock();
        boolean result;
        try {
            if (AppConfig.ENV_PRODUCT){
                result =  Hawk.contains(key + "_product");
            }else{
                result = Hawk.contains(key + "_test");
            }

        } finally {
            lock.unlock();
        }
        return result;
    }


    public long count() {
        lock.lock();
        long result;
        try {
            // Counts the raw store, so entries stored under both "_product" and "_test" are
            // included.
            result = Hawk.count();
        } finally {
            lock.unlock();
        }
        return result;
    }

    /**
     * 将对应key值先加入白名单
     *
     * @param key
     */
    public void addWhiteKeyList(String key) {
        lock.lock();
        try {
            String realKey;
            if (AppConfig.ENV_PRODUCT){
                realKey = key + "_product";
            }else{
                realKey = key + "_test";
            }
            // A key added twice leaves the set unchanged.
            if (!whiteList.contains(realKey)) {
                whiteList.add(realKey);
            }
        } finally {
            lock.unlock();
        }

    }
}
