/*
 * Static helpers that read the running app's own string and colour resources, manifest meta-data,
 * version details and cache folder through the context held in BaseApplication.applicationContext,
 * plus lookups on other installed packages and checks on activities and views. Most methods catch
 * lookup failures, print the stack trace and return a fallback of "", null, 0, -1 or a fixed
 * colour instead of throwing, so callers must test for these values. No state is kept between
 * calls, and each method does its own lookup.
 */
package midelix.android.com.midelix.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import midelix.android.com.midelix.common.BaseApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 获取本地资源
 */
public class LocalControlTool {

    public static String getString(String name) {
        try {
            Context context = BaseApplication.applicationContext;
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (id > 0) {
                try {
                    return context.getResources().getString(id);
                } catch (Exception e) {
                    return "@" + id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatString(String name, Object... parmas) {
        // The looked-up string is the format pattern, so an unknown name leaves no placeholders
        // and the arguments are ignored.
        return String.format(getString(name), parmas);
    }

    //获取app版本
    public static String getAppVersion() {
        String version = "";
        try {
            Context context = BaseApplication.applicationContext;
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Strips the debug suffix, so "1.4.2-debug" becomes "1.4.2". A null versionName or a
        // failed lookup returns "".
        return version == null ? "" : version.replace("-debug", "");
    }

    /**
     * Reads a value the manifest stores as application meta-data. It returns "" only when the
     * package lookup fails, and null when the key is absent, because Bundle.getString gives null
     * for a missing key.
     */
    public static String getActualVersionName() {
        String versionName = "";
        try {
            Context context = BaseApplication.applicationContext;
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                versionName = applicationInfo.metaData.getString("ACTUAL_VERSION_NAME_KEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Works the same way as getActualVersionName, but reads the build time key from the same
     * meta-data bundle.
     */
    public static String getAppBuildTime() {
        String buildTime = "";
        try {
            Context context = BaseApplication.applicationContext;
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                buildTime= applicationInfo.metaData.getString("APP_BUILD_TIME_KEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return buildTime;
    }

    /**
     * Parses an APK file on disk without installing it. getPackageArchiveInfo returns null for a
     * file it cannot parse, which leaves the result "". The debug suffix is stripped as in the
     * no-argument overload.
     */
    public static String getAppVersion(String filePath) {
        String version = "";
        try {
            PackageManager pm = BaseApplication.applicationContext.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                version = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version == null ? "" : version.replace("-debug", "");
    }

    //获取App VersionCode
    public static int getAppVersionCode() {
        // Returns 0 when the package lookup fails, so 0 should be read as "unknown".
        int versionCode = 0;
        try {
            Context context = BaseApplication.applicationContext;
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getAppName() {
        // The label comes from the applicationInfo inside the PackageInfo, loaded through the
        // package manager. It is "" when getPackageInfo returns null.
        PackageInfo info = getPackageInfo();
        String name = "";
        if (info != null) {
            Context context = BaseApplication.applicationContext;
            name = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }
        return name;
    }

    //获取App 图标
    public static Drawable getAppIcon() {
        try {
            Context context = BaseApplication.applicationContext;
            return context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PackageInfo getPackageInfo() {
        try {
            Context context = BaseApplication.applicationContext;
            // Flags of 0 request only the basic fields, with no activities, services or
            // permissions filled in.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other meta-data readers, this takes the caller's context, catches every exception
     * and returns null rather than "" on failure.
     */
    public static String getManifestString(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getDirectoryPath() {
        String cachePath = "";
        final Context context = BaseApplication.applicationContext;
        // App-specific external storage is tried when the card is mounted, or when external
        // storage is built in and cannot be removed. For example, an unmounted removable card
        // skips straight to the internal cache folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) {
            try {
                // getExternalCacheDir can return null. The resulting exception is caught, so the
                // empty path falls through to the Downloads folder.
                cachePath = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(cachePath)) {
                cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }
        // This is the last resort when no external path was chosen or found, and it is the only
        // branch that reads no external storage state.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * Returns the id for a resource of the given type, such as "string" or "drawable", and name.
     * -1 means there is no context yet or the lookup threw, while 0 means no resource has that
     * name.
     */
    public static int getResIdByName(String typeData, String stringName) {
        if (BaseApplication.applicationContext == null) {
            return -1;
        }
        try {
            Context context = BaseApplication.applicationContext;
            return context.getResources().getIdentifier(stringName, typeData, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getSystemString(String stringName) {
        try {
            // Searches the framework's own "android" package through the system Resources, which
            // needs no app context. It returns "" when the name is unknown.
            Resources resources = Resources.getSystem();
            final int resId = resources.getIdentifier(stringName, "string", "android");
            if (resId != 0) {
                return resources.getString(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Looks up the label of any installed package by its package name. A package that is not
     * installed is swallowed silently and gives "".
     */
    public static String getAppNameByPackageName(String packageName) {
        String appName = "";
        try {
            Context context = BaseApplication.applicationContext;
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appName;
    }

    /**
     * Returns null when the named package is not installed.
     */
    public static Drawable getAppIconByPackageName(String packageName) {
        Drawable drawableIcon = null;
        try {
            Context context = BaseApplication.applicationContext;
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            drawableIcon = packageManager.getApplicationIcon(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawableIcon;
    }

    /**
     * Matches on the activity's fully qualified class name. A null, finishing or destroyed
     * activity is never reported as in the foreground.
     */
    public static boolean isForeground(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        Class cls = activity.getClass();
        String name = cls.getName();
        return isForeground(activity, name);
    }

    public static boolean isForeground(Activity activity, String className) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        try {
            // Asks only for the most recent task and compares the class name of its top activity.
            // An empty list or any exception gives false.
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            @SuppressWarnings("deprecation")
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cpn = list.get(0).topActivity;
                if (className.equals(cpn.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isViewVisibleLocal(View view) {
        // getLocalVisibleRect fills the rect in the view's own coordinates. The result depends
        // only on the top edge, whatever the other edges or the view's visibility flag are.
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        // 只看可见区域的top是否不为负
        if (rect.top >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline as the process name. It returns null on any
     * error, or when the file has no line to read. The finally block closes the reader on both
     * paths.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // The cmdline entries end in NUL bytes, and trim removes them because it strips
                // every character at or below the space character.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }


    /**
     * colorId must be a colour resource id. If the lookup fails, a fixed fallback colour parsed
     * from a hex string is returned instead.
     */
    public static int getColor(int colorId) {
        try {
            Context context = BaseApplication.applicationContext;
            return context.getResources().getColor(colorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.parseColor("#141519");
    }

}
