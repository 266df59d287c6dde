/*
 * Looks up installed apps by package name and returns each one's label, package name and icon as a
 * map with the keys "appName", "packageName" and "appIcon". getApps resolves an array of names by
 * calling the single lookup once per name and collecting the hits.
 */
package com.selledex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PackageUtil {
    public static Map<String, Object> getAppInfoByPak(Context context,
            String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // The whole installed list is fetched and scanned in order; the first match wins and null
        // comes back if the package is absent. packageName must not be null, since equals is
        // called on it.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        for (int j = 0; j < installedPackages.size(); j++) {
            PackageInfo packageInfo = installedPackages.get(j);
            if (packageName.equals(packageInfo.packageName)) {
                Map<String, Object> appInfo = new HashMap<>();
                appInfo.put("appName", packageInfo.applicationInfo.loadLabel(packageManager).toString());
                appInfo.put("packageName", packageInfo.packageName);
                appInfo.put("appIcon", packageInfo.applicationInfo.loadIcon(packageManager));
                return appInfo;
            }
        }
        return null;
    }

    public static List<Map<String, Object>> getApps(Context context,
            String[] packageNames) {
        // Results keep input order; names not found are skipped, and a duplicate name yields a
        // duplicate entry. Each name queries the package manager again.
        List<Map<String, Object>> apps = new LinkedList<>();
        int count = packageNames.length;
        for (int i = 0; i < count; i++) {
            String packageName = packageNames[i];
            Map<String, Object> appInfo = getAppInfoByPak(context, packageName);
            if (appInfo != null) {
                apps.add(appInfo);
            }
        }
        return apps;
    }

}
