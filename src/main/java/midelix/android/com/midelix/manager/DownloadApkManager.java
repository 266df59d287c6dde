/*
 * Shows an app-update dialog and downloads the new APK. The confirm button checks install
 * permission and calls downloadApkByUrl, which checks the address, sends non-APK links to the
 * browser, and stops if a check on the last download id reports it still running. Otherwise
 * downloadApk starts the download with a progress dialog and hands the finished file to the
 * installer. The single shared instance keeps the time of the last start or progress event, which
 * the pause callback uses to ignore short stalls. fetchRealUrl resolves one HTTP redirect in the
 * background and passes the result to a callback.
 */
package midelix.android.com.midelix.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.util.download.DownloadApkUtils;
import midelix.android.com.midelix.app.util.download.DownloadTool;
import midelix.android.com.midelix.common.BaseApplication;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.PermissionTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载APP新版本的APK文件
 */
public class DownloadApkManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DownloadApkManager instance;

    /**
     * Milliseconds of the last download start or progress callback. Error and completion reset it
     * to 0, so any later pause counts as long.
     */
    private long mDownloadUpdateLastTime = 0;

    /**
     * Receives the address fetchRealUrl resolved, or the address it was given when there was no
     * redirect or the request failed.
     */
    public interface OnCallback {
        // 跳转网页 回调
        void onUrl(String url);
    }

    public static DownloadApkManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // instance when two threads pass the outer check together.
        if (instance == null) {
            synchronized (DownloadApkManager.class) {
                if (instance == null) {
                    instance = new DownloadApkManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns at once when the activity or its window is missing. With isForceUpdate equal to 1
     * the cancel button is hidden but the close icon stays. The confirm button does not dismiss
     * the dialog.
     */
    public void showUpdateDialog(final Activity activity, final String apkDownloadUrl, final String versionName, String versionContent, final int isForceUpdate) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_version_window, (ViewGroup) null);

        TextView updataMsg = view.findViewById(R.id.tv_msg_content);
        if (!TextUtils.isEmpty(versionContent)) {
            updataMsg.setText(versionContent);
        }

        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // Back presses and outside touches cannot close it, so only the close icon or the cancel
        // button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        final Window window = activity.getWindow();


        ImageView ivCloseBtn = view.findViewById(R.id.iv_close_btn);
        // Close and cancel both store the version name that was shown under LAST_APP_VERSION_NAME.
        ivCloseBtn.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // 用版本名称，保存当前的版本
            SpBaseManager.getInstance().put("LAST_APP_VERSION_NAME", versionName);
        });


        TextView btnCancel = view.findViewById(R.id.tv_cancel);
        btnCancel.setVisibility(isForceUpdate == 1 ? View.GONE : View.VISIBLE);
        btnCancel.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // 用版本名称，保存当前的版本
            SpBaseManager.getInstance().put("LAST_APP_VERSION_NAME", versionName);
        });


        TextView btnGoUpdata = view.findViewById(R.id.tv_confirm);
        btnGoUpdata.setOnClickListener(v -> {
            // Restores full opacity on the activity window, undoing the 0.5 values set after show.
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1f;
            params.dimAmount = 1f;
            window.setAttributes(params);

            // When install permission is missing it is requested first. Both the granted and the
            // denied callbacks go on to downloadApkByUrl, so the download runs either way.
            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                PermissionTool.requestInstallApkPermissions((FragmentActivity) activity, "版本升级需要授权本地APK安装包安装权限，请先授权相关权限。", granted -> downloadApkByUrl(activity, apkDownloadUrl, versionName, isForceUpdate), o -> downloadApkByUrl(activity, apkDownloadUrl, versionName, isForceUpdate));
            } else {
                downloadApkByUrl(activity, apkDownloadUrl, versionName, isForceUpdate);
            }
        });


        // Brings the activity window back to full opacity whichever button closed the dialog.
        dialog.setOnDismissListener(dialog1 -> {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1f;
            params.dimAmount = 1f;
            window.setAttributes(params);
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        dialogWindow.setGravity(Gravity.CENTER);

        dialog.show();
        // These attributes belong to the activity's window, not the dialog's. The page behind is
        // half faded while the dialog shows.
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.5f;
        params.dimAmount = 0.5f;
        window.setAttributes(params);

        Window win = dialog.getWindow();
        // The width is six sevenths of the screen using integer division. For example, 1080 px
        // gives 1080/7 = 154, then 154*6 = 924 px.
        win.setLayout((DisplayTool.getScreenWidthPixels(activity) / 7) * 6, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * 根据下载地址下载最新的版本，非APK链接时跳转浏览器下载
     *
     * @param url APK下载地址
     */
    public void downloadApkByUrl(Context context, String url, String versionName, int isForceUpdate) {
        LogTool.d("####### DiaLogTool_Download_APK ------- 1");
        if (StringTool.isEmpty(url)) {
            return;
        }
        String finalApkUrl = DownloadUrlConfig.getFullDownloadUrl(url);

        // 无效的安装包链接，关闭下载
        if (!(finalApkUrl.trim().startsWith("http://") || finalApkUrl.trim().startsWith("https://"))) {
            return;
        }

        LogTool.d("####### DiaLogTool_Download_APK ------- 2");

        // 如果地址不是APK安装包链接，跳转浏览器下载
        if (!(finalApkUrl.trim().endsWith(".apk") || finalApkUrl.trim().contains(".apk?"))) {
            DownloadTool.downloadApkByBrowser(context, finalApkUrl);
            return;
        }

        LogTool.d("####### DiaLogTool_Download_APK ------- 3");

        LogTool.d("####### DiaLogTool_Download_APK ------- 4");

        // A second download starts only if the check on the last stored id says it is not running.
        long lastDownlaodId = DownloadApkUtils.getInstance().getLastDownloadId();
        boolean isLastLoadRunning = DownloadApkUtils.getInstance().checkUploadByDownloadId(context, lastDownlaodId);
        LogTool.d("####### DiaLogTool_Download_APK    lastDownlaodId: " + lastDownlaodId + ", isLastLoadRunning: " + isLastLoadRunning);
        if (isLastLoadRunning) {
            ToastTool.shToast("正在下载，请勿重复操作");
            return;
        }
        downloadApk(context, finalApkUrl, versionName, isForceUpdate);
    }

    /**
     * 下载最新的版本
     *
     * @param finalApkUrl APK完整下载地址
     */
    private void downloadApk(Context context, String finalApkUrl, String versionName, int isForceUpdate) {
        if (TextUtils.isEmpty(finalApkUrl)) { // 无效的安装包链接，关闭下载
            return;
        }
        // Logs the DownloadManager status codes to help read later status logs.
        LogTool.d("##### Download_APK  STATUS_PENDING: 1, STATUS_RUNNING: 2, STATUS_PAUSED: 4, STATUS_SUCCESSFUL: 8, STATUS_FAILED: 16");
        // Stamped before starting, so a pause within 15 seconds of starting is ignored.
        mDownloadUpdateLastTime = TimeTool.getCurrentTimeMillis();
        DownloadTool.showUpdateLoadingDialog(context, "慧安睡APP正在下载...", false, null);
        // The name has the form MideLix_<versionName>_<yyyyMMddHHmmss>.apk. The timestamp gives
        // repeated downloads of the same version different names.
        String fileName = "MideLix_" + versionName + "_" + TimeTool.getCurrentTime("yyyyMMddHHmmss") + ".apk";
        // The application context is passed, so the download is not tied to the activity.
        DownloadApkUtils.getInstance().download(BaseApplication.applicationContext, finalApkUrl, fileName, new DownloadApkUtils.OnProgressListener() {

            @Override
            public void onProgress(int current, int total) {
                LogTool.d("#### Download_APK  total: " + total + ", current: " + current);
                // Each progress event pushes the 15-second pause window forward.
                mDownloadUpdateLastTime = TimeTool.getCurrentTimeMillis();
                DownloadTool.refreshLoadingProgress(current, total);
            }

            @Override
            public void onPaused(int reason) {
                // A pause less than 15 s after the last stamp is ignored. For example, progress at
                // t and a pause at t+10 s is ignored, but a pause at t+20 s is handled.
                LogTool.d("3##### DownloadApkUril_DiaLogTools_download  onPaused()");
                // 进度更新后15秒内的暂停不处理
                if (TimeTool.getCurrentTimeMillis() - mDownloadUpdateLastTime < 15 * 1000)
                    return;
                if (reason == DownloadManager.PAUSED_WAITING_FOR_NETWORK) {
                    ToastTool.shToast("下载暂停，等待网络连接");
                } else {
                    ToastTool.shToast("下载暂停");
                }
                // After a long pause the same address opens in the browser and the download task
                // is ended, then the progress dialog closes.
                if (!TextUtils.isEmpty(finalApkUrl)) {
                    DownloadTool.downloadApkByBrowser(context, finalApkUrl);
                    DownloadApkUtils.getInstance().finishDownloadTask();
                }
                DownloadTool.dismissProgressDialog();
            }

            @Override
            public void onError() {
                LogTool.d("3##### DownloadApkUril_DiaLogTools_download  onError()");
                // Reset so that a later pause on a new download is not ignored because of this
                // one.
                mDownloadUpdateLastTime = 0;
                ToastTool.shToast("下载出错");
                DownloadTool.dismissProgressDialog();
            }

            @Override
            public void onCompleted(String apkPath) {
                LogTool.d("3##### DownloadApkUril_DiaLogTools_download  completed_apkpath: " + apkPath);
                mDownloadUpdateLastTime = 0;
                if (!TextUtils.isEmpty(apkPath)) {
                    // The success toast shows only when installApp returns true. The progress
                    // dialog closes in every case.
                    if (DownloadTool.installApp(new File(apkPath))) {
                        ToastTool.shToast("慧安睡APP下载成功!");
                    }
                }
                DownloadTool.dismissProgressDialog();
            }

        });
    }


    /**
     * Follows only one redirect, and only for status codes 301, 302 and 303. The connect timeout
     * is 1000 ms. If any exception occurs, mUrl keeps the original address.
     */
    public void fetchRealUrl(final String urlString, final OnCallback callback) {
        AsyncTask<String, Boolean, Boolean> downloadTask = new AsyncTask<String, Boolean, Boolean>() {
            private String mUrl = "";

            protected Boolean doInBackground(String... params) {
                mUrl = urlString;
                LogTool.d("###### download_urlString: " + urlString);
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(mUrl);//定义URL对象
                    conn = (HttpURLConnection) url.openConnection();//打开链接
                    // Automatic redirects are turned off so the Location header can be read here.
                    conn.setInstanceFollowRedirects(false);//禁止自动进行跳转，需要自己处理跳转
                    conn.setConnectTimeout(1000);
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    String location = "";
                    if (responseCode == HttpURLConnection.HTTP_SEE_OTHER || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                        location = conn.getHeaderField("Location");
                        LogTool.d("###### download_location1: " + location);
                        // 相对路径的跳转地址补全协议和域名
                        if (location.startsWith("/")) {
                            location = url.getProtocol() + "://" + url.getHost() + location;
                        }
                        mUrl = location;
                    }
                    LogTool.d("###### download_location2: " + location);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Always returns true, whether or not the lookup succeeded.
                return true;
            }

            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                LogTool.d("###### download_finalDownloadUrl: " + mUrl);
                // Runs on the main thread once doInBackground has finished, passing either the
                // redirect target or the original address.
                callback.onUrl(mUrl);
            }
        };
        downloadTask.execute();
    }


}
