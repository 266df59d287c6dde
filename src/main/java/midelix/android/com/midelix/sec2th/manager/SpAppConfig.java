/*
 * Stores app settings in a Hawk store named IAppConfig. It separates production and test values by
 * appending "_product" or "_test" to the key in put, get and delete, according to
 * AppConfig.ENV_PRODUCT. Example: put("token", v) in a test build writes "token_test", so a build
 * for one environment never reads the other's value.
 */
package midelix.android.com.midelix.sec2th.manager;

import android.content.Context;

import midelix.android.com.midelix.common.BaseApplication;
import midelix.android.com.midelix.common.config.AppConfig;
import midelix.android.com.midelix.common.hawk.Hawk;

public final class SpAppConfig {

    private static SpAppConfig instance;
    private final String spFileName = "IAppConfig";
    private Hawk hawk = null;

    private SpAppConfig() {

    }

    private SpAppConfig(Context context) {
        hawk = new Hawk(context, spFileName);
    }

    public static SpAppConfig getInstance() {
        if (null == instance) {
            synchronized (SpAppConfig.class) {
                if (null == instance) {
                    // BaseApplication.applicationContext must be set before the first call, since
                    // the store is opened with it here.
                    instance = new SpAppConfig(BaseApplication.applicationContext);
                }
            }
        }
        return instance;
    }

    public boolean put(String key, Object object) {
        if (AppConfig.ENV_PRODUCT) {
            return hawk.put(key + "_product", object);
        } else {
            return hawk.put(key + "_test", object);
        }
    }

    public Object get(String key) {
        if (AppConfig.ENV_PRODUCT) {
            return hawk.get(key + "_product");
        } else {
            return hawk.get(key + "_test");
        }
    }

    public Object get(String key,Object defaultValue) {
        if (AppConfig.ENV_PRODUCT) {
            return hawk.get(key + "_product",defaultValue);
        } else {
            return hawk.get(key + "_test",defaultValue);
        }
    }

    public boolean delete(String key) {
        // Like put and get, delete uses the key with the environment suffix.
        if (AppConfig.ENV_PRODUCT) {
            return hawk.delete(key + "_product");
        } else {
            return hawk.delete(key + "_test");
        }
    }

    public boolean deleteAll() {
        // Takes no key, so unlike delete it is not limited to the current environment's suffix.
        return hawk.deleteAll();
    }


}
