/*
 * Helpers for an app self-update flow. They build the local APK path from a download directory, a
 * file name or a version, and check whether that file exists. They launch the system installer
 * through the ACTION_VIEW intent built by getInstallAppIntent, and compareToVersion decides
 * whether a server version is newer than the installed one. One static progress dialog is shared
 * by showUpdateLoadingDialog, the refreshLoadingProgress overloads and dismissProgressDialog, so
 * the dialog must be shown before progress updates have any effect, and only one dialog is tracked
 * at a time. Most lookups go through BaseApplication.applicationContext, which must be set before
 * these methods run.
 */
package midelix.android.com.midelix.app.util.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import midelix.android.com.midelix.app.R;
import midelix.android.com.midelix.common.BaseApplication;
import midelix.android.com.midelix.common.util.EncryptTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.ToastTool;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class DownloadTool {

    // 安装App的请求码
    public static final int REQ_CODE_INSTALL_APP = 99099;

    /**
     * The only reference to the dialog opened by showUpdateLoadingDialog. It is set to null on
     * dismiss, which makes the refresh methods do nothing, and a second show call replaces it
     * without dismissing the old dialog.
     */
    private static Dialog loadingProgressDialog;

    /**
     * Uses downloadFileName when it is non-empty, otherwise the name from getApkName. For example,
     * downPath "/data/dl", no name, version "2.1" and label "Foo" give /data/dl/Foo_2.1.apk.
     */
    public static File getAppFile(String downPath, String downloadFileName, String newVersion) {
        String fileName = downloadFileName;
        if(StringTool.isEmpty(fileName)){
            fileName = getApkName(newVersion);
        }
        return new File(downPath.concat(File.separator + fileName));
    }

    /**
     * Joins the app label and the version with an underscore. If the package info lookup fails the
     * label is empty, which gives names like "_2.1.apk".
     */
    public static String getApkName(String newVersion){
        return getAppName()+"_"+newVersion+".apk";
    }

    public static String getAppName() {
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            // loadLabel returns the label shown to users, which may be localized, so the derived
            // APK name can change with the device language.
            return packageInfo.applicationInfo.loadLabel(
                    BaseApplication.applicationContext.getPackageManager()).toString();
        } else {
            return "";
        }
    }

    /**
     * Looks up this app's own package and returns null only when the package manager throws
     * NameNotFoundException.
     */
    public static PackageInfo getPackageInfo() {
        try {
            return BaseApplication.applicationContext.getPackageManager()
                    .getPackageInfo(BaseApplication.applicationContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFileName(String url) {
        // Used as the fallback name when the URL's last path segment is empty.
        return getFileName(url, EncryptTool.encryptMD5ToString(url));
    }

    public static String getFileName(String url, String dFileName) {
        if (StringTool.isEmpty(url))
            return "";

        String fileName = url.substring(url.lastIndexOf("/") + 1)
                .toLowerCase();// 取下载链接名字
        if (!StringTool.isEmpty(fileName))
            return fileName;

        return dFileName;
    }

    public static boolean appIsDownloaded(String storeDir, String appName, String newVersion) {
        File f = getAppFile(storeDir, appName, newVersion);
        // The File constructor never returns null, so the result is just whether the path exists.
        return f == null ? false : f.exists();
    }

    /**
     * Starts the installer from the application context, relying on the NEW_TASK flag set in
     * getInstallAppIntent. Returns false only if a step throws; when no activity can handle the
     * intent nothing starts and the result is still true.
     */
    public static boolean installApp(File data) {
        Context context = BaseApplication.applicationContext;
        Objects.requireNonNull(context, "Application context not initialized!");
        try {
            Intent intent = getInstallAppIntent(data);
            // Checking for a matching activity first keeps startActivity from being called with an
            // intent nothing can handle.
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean installLocalApp(String storeDir, String appName, String newVersion) {
        // Resolves the file with the same rule as appIsDownloaded and returns false if it is
        // absent.
        File f = getAppFile(storeDir, appName, newVersion);
        if (f == null || !f.exists()) {
            return false;
        }

        try {
            Context context = BaseApplication.applicationContext;
            Intent intent = getInstallAppIntent(f);
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // A failure while building or starting the intent deletes the APK, so a later
            // appIsDownloaded check for the same path returns false.
            if (f != null && f.exists()) {
                f.delete();
            }
            return false;
        }
        return true;
    }

    /**
     * Uses startActivityForResult with REQ_CODE_INSTALL_APP, so the caller's onActivityResult sees
     * that code when the installer returns. The APK is deleted on any exception, as in
     * installLocalApp.
     */
    public static boolean installApp(Activity activity, File data) {
        try {
            Intent intent = getInstallAppIntent(data);
            if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                activity.startActivityForResult(intent, REQ_CODE_INSTALL_APP);
            }
        } catch (Exception e) {
            if (data != null && data.exists()) {
                data.delete();
            }
            return false;
        }
        return true;
    }

    public static boolean installApp(Fragment fragment, File data) {
        // getActivity is null when the fragment is detached. The resulting exception is caught
        // inside installApp, which deletes the APK and returns false.
        return installApp(fragment.getActivity(), data);
    }

    /**
     * Builds a VIEW intent with the APK MIME type so the system package installer handles it;
     * returns null if any step throws.
     */
    @Nullable
    public static Intent getInstallAppIntent(File file) {
        try {
            Context mContext = BaseApplication.applicationContext;

            Intent intentInstall = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because installApp(File) and installLocalApp start this intent
            // from the application context.
            intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(
                        mContext,
                        mContext.getApplicationContext().getPackageName() + ".download.file.provider",
                        file);
                intentInstall.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intentInstall.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            return intentInstall;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断App是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        // Only the process whose name equals the package name counts, so secondary processes with
        // suffixed names are ignored. A null process list is treated as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses -2 as the result for empty or unparsable input, which keeps it apart from 1, 0 and -1.
     */
    public static int compareToVersion(String newVersionName, String oldVersionName) {
        return compareToVersion(newVersionName, oldVersionName, -2);
    }

    public static int compareToVersion(String newVersionName, String oldVersionName, int def) {
        if (StringTool.isEmpty(newVersionName) || StringTool.isEmpty(oldVersionName)) return def;

        try {
            if (newVersionName.equals(oldVersionName)) return 0;

            String[] newVL_SR = newVersionName.split("[._]");
            String[] oldVL_SR = oldVersionName.split("[._]");

            long l = 0;
            int newLen = newVL_SR.length;
            int oldLen = oldVL_SR.length;
            int minLen = Math.min(newLen, oldLen);

            int i = 0;
            // After this loop i is the first differing index, or minLen when the common part
            // matches.
            for (; i < minLen; i++) {
                l = Long.parseLong(newVL_SR[i]) - Long.parseLong(oldVL_SR[i]);
                if (l != 0) break;
            }
            if (l == 0) {

                // At most one of the two tail loops finds segments, because the shorter array has
                // no tail.
                for (int j = i; j < newLen; j++) {
                    if (Long.parseLong(newVL_SR[j]) > 0) return 1;
                }

                for (; i < oldLen; i++) {
                    if (Long.parseLong(oldVL_SR[i]) > 0) return -1;
                }

                return 0;
            }
            // Example: "2_10" vs "2.9" gives 10 - 9 = 1, so the result is 1.
            return l > 0 ? 1 : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * @param newVersionName
     * @param oldVersionName
     * @return 1: new version is bigger than old version
     * 0: version equals
     * -1: new version is smaller than old version
     * @see compareToVersion
     */
    @Deprecated
    public static int compareVersion(String newVersionName, String oldVersionName) {
        // Removes the dots and compares the digits as one integer, so "1.2.3" becomes 123. Empty
        // input counts as equal, and non-numeric text throws NumberFormatException to the caller.
        if (StringTool.isEmpty(newVersionName) || StringTool.isEmpty(oldVersionName)) return 0;
        int newVersion = Integer.parseInt(newVersionName.replace(".", ""));
        int oldVersion = Integer.parseInt(oldVersionName.replace(".", ""));
        if (newVersion > oldVersion) {
            return 1;
        } else if (newVersion < oldVersion) {
            return -1;
        } else {
            return 0;
        }
    }

    public static void showUpdateLoadingDialog(Context context, String titleInfo, boolean outSide, final View.OnClickListener onClickCancel) {
        // A null context returns before the shared reference changes.
        if (context == null) return;

        loadingProgressDialog = new Dialog(context, R.style.dialog_full_screen_style);
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.dialog_download_progress, null);
        TextView title = (TextView) view.findViewById(R.id.tv_progress_title);
        // Keeps the layout's default title when titleInfo is empty.
        if (!StringTool.isEmpty(titleInfo))
            title.setText(titleInfo);

        // outSide controls both back-key cancelling and outside-touch cancelling.
        loadingProgressDialog.setCancelable(outSide);
        loadingProgressDialog.setCanceledOnTouchOutside(outSide);
        loadingProgressDialog.setContentView(view);
        loadingProgressDialog.show();

        // Clears the shared reference whenever the dialog goes away, including a user cancel, so
        // later refresh calls do nothing.
        loadingProgressDialog.setOnDismissListener(dialog -> loadingProgressDialog = null);
    }

    /**
     * Sets a percentage directly. Does nothing when no dialog is tracked or the layout lacks the
     * progress bar.
     */
    public static void refreshLoadingProgress(int progress) {
        if (loadingProgressDialog == null) return;
        ProgressBar pb_progressing = (ProgressBar) loadingProgressDialog.findViewById(R.id.pb_progressing);
        if (pb_progressing != null) {
            pb_progressing.setProgress(progress);
            pb_progressing.postInvalidate();
        }
    }

    public static void refreshLoadingProgress(int downloaded, int total) {
        if (loadingProgressDialog == null) return;
        ProgressBar pb_progressing = (ProgressBar) loadingProgressDialog.findViewById(R.id.pb_progressing);

        TextView tv_progress_desp = (TextView) loadingProgressDialog.findViewById(R.id.tv_progress_desp);

        if (pb_progressing != null) {
            // The float math keeps integer division from truncating to 0. For example, 5,242,880
            // of 10,485,760 bytes gives 50 and the text "5.00M/10.00M". total is the divisor, so
            // the percentage assumes total > 0.
            pb_progressing.setProgress((int) (1f * downloaded / total * 100));
            pb_progressing.postInvalidate();
        }

        if (tv_progress_desp != null) {
            tv_progress_desp.setText(String.format("%.2fM/%.2fM",
                    1f * downloaded / (1024 * 1024),
                    1f * total / (1024 * 1024)));
        }
    }

    public static void dismissProgressDialog() {
        // Does nothing when no dialog is tracked, whether it was never shown or was already
        // dismissed.
        if (loadingProgressDialog == null) return;

        if (loadingProgressDialog.isShowing())
            loadingProgressDialog.dismiss();

        loadingProgressDialog = null;
    }

    /**
     * download app by browser
     *
     * @param context
     * @param appUrl
     */
    public static void downloadApkByBrowser(Context context, String appUrl) {
        // A non-empty URL without an http or https scheme is rejected with a toast. An empty URL
        // or a null context returns silently in the next check.
        if (!StringTool.isEmpty(appUrl)
            && !appUrl.startsWith("https://")
            && !appUrl.startsWith("http://")) {
            ToastTool.shToast("下载地址错误:" + appUrl);
            return;
        }

        if (context == null || StringTool.isEmpty(appUrl)) return;

        try {
            Uri uri = Uri.parse(appUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity))
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(uri);
            // If no app can open the URL, the exception is only printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
