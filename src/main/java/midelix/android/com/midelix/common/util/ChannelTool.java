/*
 * Finds the distribution channel name the APK was packaged with and caches it at three levels.
 * getChannel returns the in-memory value if set. Otherwise it uses a value stored in default
 * SharedPreferences under the current version code. Failing that, it scans the APK's zip entries
 * for a META-INF marker and stores what it finds. If all three come up empty, the caller's default
 * is returned uncached, so the next call searches again, and getChannelId maps the resolved name
 * to a fixed numeric id string.
 */
package midelix.android.com.midelix.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取当前应用打包的渠道号
 */
public class ChannelTool {

    /**
     * Process-wide cache; once non-empty it is returned without touching preferences or the APK
     * again.
     */
    private static String mChannel;
    private static final String CHANNEL_KEY = "CHANNEL";
    private static final String CHANNEL_VERSION_KEY = "CHANNEL_VERSION_KEY";

    public static String getChannel(Context context) {
        return getChannel(context, "armeabi");
    }

    public static String getChannel(Context context, String defChannel){

        // 如果之前获取过就不需要再重复获取
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }

        // 根据版本号从指定地方获取channel
        mChannel = getChannelBySharedPreferences(context);
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }

        // 从apk中获取渠道号并缓存
        mChannel = getChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(mChannel)) {
            saveChannelBySharedPreferences(context, mChannel);
            return mChannel;
        }

        // 返回默认渠道号
        return defChannel;
    }

    private static String getChannelFromApk(Context context, String channelKey) {

        String ret = "";
        // 从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        // sourceDir is the path of the installed APK, which is opened as a zip archive.
        String sourceDir = appinfo.sourceDir;
        // 注意这里：默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + channelKey;

        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Takes the first entry whose name starts with META-INF/CHANNEL; the channel is
                // carried in the entry name, not in its contents.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Keeps everything after the first underscore: META-INF/CHANNEL_abc gives abc and
        // META-INF/CHANNEL_a_b gives a_b; an entry with no underscore is returned whole, and with
        // no matching entry ret stays empty.
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return ret.substring(split[0].length()+1);
        }
        return ret;
    }

    private static void saveChannelBySharedPreferences(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(CHANNEL_KEY, channel);
        // The version code is stored next to the channel so that an app update forces a fresh APK
        // scan.
        int versionCode = getVersionCode(context);
        editor.putInt(CHANNEL_VERSION_KEY, versionCode);

        editor.apply();
    }

    private static String getChannelBySharedPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        // An unknown current version, nothing stored yet, or a different stored version all make
        // the stored channel count as absent.
        if (versionCode == -1) {
            return "";
        }

        int oldVersionCode = sp.getInt(CHANNEL_VERSION_KEY, -1);
        if (oldVersionCode == -1) {
            return "";
        }

        if (versionCode != oldVersionCode) { // 版本号变化了，需要重新获取渠道号
            return "";
        }

        return sp.getString(CHANNEL_KEY, "");
    }

    /**
     * 获取versionCode, 出异常的时候返回-1
     */
    private static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }
    public static String getChannelId(Context context){
        int id;
        // Names not listed here, including the default passed by getChannel, fall through to the
        // default id.
        switch (getChannel(context)){
            case "vivo":
                id = 11314550;
                break;
            case "baidu":
                id = 11314580;
                break;
            case "xiaomi":
                id = 11314570;
                break;
            case "samsungapps":
                id = 11314650;
                break;
            case "meizu":
                id = 11314630;
                break;
            case "wandoujia":
                id = 11314600;
                break;
            case "smartisan":
                id = 11314640;
                break;
            case "googleplay":
                id = 11314620;
                break;
            default:
                id = 11314760;
                break;
        }

        return String.valueOf(id);
    }
}
