/*
 * A lazily created singleton around the Hawk key-value store, initialised once with the
 * application context taken from NetworkModulesConfig. Each keyed call appends "_" plus the
 * current flavor model to the key, so one logical key maps to a separate entry per flavor. One
 * ReentrantLock serialises every operation. deleteAll wipes the whole store, but it first copies
 * the whitelisted entries and then writes them back.
 */
package midelix.android.com.midelix.network.manager;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import midelix.android.com.midelix.network.config.NetworkModulesConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SpNetBaseManager<T> {

    /**
     * The field is raw, so callers share this one instance whatever T they use.
     */
    private static SpNetBaseManager instance;
    private final Lock lock;
    private final String spFileName = "Base_Hawk2_Local_Network";
    private Set<String> whiteList = new HashSet<>();

    private SpNetBaseManager(Context context) {
        lock = new ReentrantLock();
        lock.lock();
        try {
            Hawk.init(context).build();
        } finally {
            lock.unlock();
        }
    }

    /**
     * NetworkModulesConfig must already hold an application context when this is first called,
     * because Hawk is initialised from it here.
     */
    public static synchronized SpNetBaseManager getInstance() {
        if (instance == null) {
            synchronized (SpNetBaseManager.class) {
                if (instance == null) {
                    instance = new SpNetBaseManager(NetworkModulesConfig.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean put(String key, T object) {
        lock.lock();
        try {
            // For example, "token" is stored as "token_" followed by the flavor value. get, delete
            // and contains build the same key, so they only see this flavor's entry.
            key += "_" + NetworkModulesConfig.getFlavorsModel();
            return Hawk.put(key, object);
        } finally {
            lock.unlock();
        }
    }

    public T get(String key) {
        lock.lock();
        try {
            key += "_" + NetworkModulesConfig.getFlavorsModel();
            return Hawk.get(key);
        } finally {
            lock.unlock();
        }
    }

    public T get(String key, T defValue) {
        lock.lock();
        try {
            key += "_" + NetworkModulesConfig.getFlavorsModel();
            return Hawk.get(key, defValue);
        } finally {
            lock.unlock();
        }
    }

    public boolean delete(String key) {
        lock.lock();
        try {
            key += "_" + NetworkModulesConfig.getFlavorsModel();
            return Hawk.delete(key);
        } finally {
            lock.unlock();
        }
    }

    /**
     * No suffix is added here, because whitelisted keys are already stored with their suffix by
     * addWhiteKeyList. They are read and restored under their exact stored names.
     */
    public boolean deleteAll() {
        Map<String, Object> whiteMap;
        lock.lock();
        try {
            whiteMap = new HashMap<>();
            if (!whiteList.isEmpty()) {
                for (String whiteKey : whiteList) {
                    whiteMap.put(whiteKey, Hawk.get(whiteKey));
                }
            }

            // The result reflects only the wipe. The results of the restoring puts are ignored.
            boolean isSuccess = Hawk.deleteAll();
            if (whiteMap.size() > 0) {
                for (String key : whiteMap.keySet()) {
                    Hawk.put(key, whiteMap.get(key));
                }
            }
            return isSuccess;
        } finally {
            lock.unlock();
        }
    }

    public boolean contains(String key) {
        lock.lock();
        try {
            key += "_" + NetworkModulesConfig.getFlavorsModel();
            return Hawk.contains(key);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Counts entries across all flavors, since no suffix applies here.
     */
    public long count() {
        lock.lock();
        try {
            return Hawk.count();

        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores the suffixed key, so whitelisting protects only the current flavor's entry. Duplicate
     * keys are ignored.
     */
    public void addWhiteKeyList(String key) {
        lock.lock();
        try {
            key += "_" + NetworkModulesConfig.getFlavorsModel();
            if (!whiteList.contains(key)) {
                whiteList.add(key);
            }
        } finally {
            lock.unlock();
        }
    }
}
