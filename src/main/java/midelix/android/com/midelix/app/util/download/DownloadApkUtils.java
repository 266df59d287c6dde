/*
 * A singleton that downloads an APK through the system DownloadManager, reports progress to one
 * listener and starts installation when the download finishes. download removes the previously
 * stored task, and 500 ms later it enqueues a new request, stores its id and registers a content
 * observer and a completion receiver. Each change the observer sees restarts a one-second poller.
 * The poller reads the task status and hands it to a main-thread handler, which turns statuses
 * into listener calls. If no RUNNING or SUCCESSFUL status is seen for 14 s, the task is dropped
 * and the URL is opened in a browser. The download id, context, listener, path and pause flag are
 * shared by all these callbacks, and each download call overwrites them.
 */
package midelix.android.com.midelix.app.util.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import midelix.android.com.midelix.common.BaseApplication;
import midelix.android.com.midelix.common.util.CommonUIHandler;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 下载工具类
 */

public class DownloadApkUtils {

    private static final String TAG = DownloadApkUtils.class.getSimpleName();

    // 使用sdk自身的apk下载,参数
    private DownloadManager downloadManager;

    /**
     * Replaced on every observer change; close() shuts the previous executor down first, so only
     * one poller is scheduled at a time.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Holds the stored id from the last run until the new request is enqueued, so that older task
     * can be removed first.
     */
    private long downloadId;
    /**
     * The preference key under which the last enqueued id survives process restarts.
     */
    private final static String KEY_LOCAL_DOWNLOAD_ID = "feed_app_downloadId";

    private OnProgressListener onProgressListener;
    /**
     * The context from the latest download call. It is used to register the receiver and observer
     * and for the browser fallback, and it is kept for the singleton's lifetime.
     */
    private Context mContext;

    /**
     * True while the last polled status was PAUSED. Any other reported status, or
     * finishDownloadTask, clears it.
     */
    private boolean isPaused = false;

    private DownloadChangeObserver downloadObserver;
    private DownLoadBroadcast downLoadBroadcast;

    @SuppressLint("StaticFieldLeak")
    private static volatile DownloadApkUtils instance = null;

    /**
     * The absolute file path of the current download. It is cleared by each download call and
     * rebuilt from the task's title by polling or on completion.
     */
    private String apkStoragePath;
    private SharedPreferences sharedPreferences;
    /**
     * Wall-clock time of the last RUNNING or SUCCESSFUL poll, or of the download call. It is the
     * baseline for the 14 s timeout.
     */
    private long mDownloadUpdateLastTime = 0L;
    /**
     * Kept so the timeout path can hand the same URL to the browser.
     */
    private String mApkUrl;

    /**
     * Run on the executor's own thread once a second, not on the main thread.
     */
    private Runnable progressRunnable = () -> updateProgress();

    /**
     * The message code that marks status messages sent to downLoadHandler.
     */
    private static final int HANDLE_DOWNLOAD = 3549;


    private DownloadApkUtils() {
        // Creating the singleton fails at once with a NullPointerException if the application
        // context is not set before the first getInstance call.
        Objects.requireNonNull(BaseApplication.applicationContext, "Application context not initialized!");
        sharedPreferences = BaseApplication.applicationContext.getSharedPreferences("downLoadapk", Context.MODE_PRIVATE);

    }

    /**
     * Double-checked locking; the volatile field makes other threads see only a fully built
     * instance.
     */
    public static DownloadApkUtils getInstance() {
        if (instance == null) {
            synchronized (DownloadApkUtils.class) {
                if (instance == null) {
                    instance = new DownloadApkUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 结束最新的一次APK下载任务后的回调
     */
    public void finishDownloadTask() {
        // Removes the current task from DownloadManager, stops polling and both listeners, and
        // then calls onError. A deliberate stop therefore looks the same to the listener as a
        // failure.
        isPaused = false;
        if (downloadManager != null) {
            downloadManager.remove(downloadId);
        }
        releaseResource();
        if (onProgressListener != null) {
            onProgressListener.onError();
        }
    }

    public long getLastDownloadId() {
        // Returns 0 when no id has been stored yet.
        return sharedPreferences != null ? sharedPreferences.getLong(KEY_LOCAL_DOWNLOAD_ID, 0L) : 0L;
    }

    public void download(Context context, String downloadUrl, String apkPath, OnProgressListener progListener) {
        // An empty URL or null context returns without any listener callback.
        if (StringTool.isEmpty(downloadUrl) || context == null) return;
        LogTool.d("3##### DownloadApkUril  downloadUrl：" + downloadUrl);
        mApkUrl = downloadUrl;
        isPaused = false;
        this.mContext = context;
        apkStoragePath = null;
        this.onProgressListener = progListener;
        downloadManager = (DownloadManager) this.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = getLastDownloadId();
        // Restarting the timeout baseline gives the new task a full 14 s before the fallback can
        // trigger.
        mDownloadUpdateLastTime = TimeTool.getCurrentTimeMillis();
        downloadManager.remove(downloadId);
        // The request is built and enqueued 500 ms later on the UI handler. Until then, downloadId
        // still holds the id of the task just removed.
        CommonUIHandler.getInstance().postDelayed(() -> {
            String apkFileName = apkPath;
            // The observer is registered before enqueueing so that changes made by the new task
            // reach it.
            registerContentObserver();
            LogTool.d("3##### DownloadApkUril_DiaLogTools_download  postDelayed()");
            Uri uri = Uri.parse(downloadUrl.trim());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedOverRoaming(false);
            if (StringTool.isEmpty(apkFileName)) {
                // With no name given, the file is named after the last path segment, without the
                // query. Example: a URL whose path ends in /files/app.apk?v=2 gives app.apk.
                apkFileName = uri.getLastPathSegment();
            }
            // Makes sure the public Downloads directory exists before the destination is set
            // inside it.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.allowScanningByMediaScanner();
            request.setMimeType("application/vnd.android.package-archive");
            request.setVisibleInDownloadsUi(true);
            // The title is set to the file name because resolveApkStoragePath and updateProgress
            // rebuild the local path from COLUMN_TITLE.
            request.setTitle(apkFileName);
            request.setDescription("慧安睡APP正在下载......");
            request.setVisibleInDownloadsUi(true);
            try {
                // If enqueueing throws and the URL neither ends in .apk nor contains .apk?, the
                // URL goes to the browser and setup stops. Otherwise setup continues below.
                downloadId = downloadManager.enqueue(request);
            } catch (Exception e) {
                e.printStackTrace();
                if (downloadUrl.trim().endsWith(".apk") || downloadUrl.trim().contains(".apk?")) {

                } else {
                    DownloadTool.downloadApkByBrowser(context, downloadUrl);
                    return;
                }
            }
            LogTool.d("3##### DownloadApkUril  downloadId：" + downloadId);
            // Stored so that the next download call, even in a later process, can remove this
            // task.
            sharedPreferences.edit().putLong(KEY_LOCAL_DOWNLOAD_ID, downloadId).apply();

            //注册广播监听系统的下载完成事件。
            registerBroadcast();
        }, 500);
    }


    /**
     * 注册广播
     */
    private void registerBroadcast() {
        alreadRegister();
        // Any earlier completion receiver is dropped before the new one is registered, so only one
        // stays active.
        unregisterBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downLoadBroadcast = new DownLoadBroadcast();
        mContext.registerReceiver(downLoadBroadcast, intentFilter);
        alreadRegister();
    }

    /**
     * Asks PackageManager for receivers declared for the download-complete action and reports
     * whether any are found.
     */
    private boolean alreadRegister() {
        Intent intentCheck = new Intent();
        intentCheck.setAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        List<ResolveInfo> list = mContext.getPackageManager().queryBroadcastReceivers(intentCheck, 0);
        return (list != null && !list.isEmpty());
    }

    private void unregisterBroadcast() {
        if (downLoadBroadcast != null) {
            try {
                mContext.unregisterReceiver(downLoadBroadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downLoadBroadcast = null;
        }
    }

    private void registerContentObserver() {
        unregisterContentObserver();
        // Watches the app's downloads content URI. With notifyForDescendants set to false, only
        // notifications for this exact URI are delivered.
        Uri uri = Uri.parse("content://downloads/my_downloads");
        downloadObserver = new DownloadChangeObserver();
        mContext.getContentResolver().registerContentObserver(uri, false, downloadObserver);
    }

    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            try {
                mContext.getContentResolver().unregisterContentObserver(downloadObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadObserver = null;
        }
    }

    /**
     * 监听下载文件变化
     */
    private class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Changes are delivered on the main looper through downLoadHandler. That field is set
            // when the singleton is constructed, before any observer exists.
            super(downLoadHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Stopping the old executor and clearing the handler queue first keeps only one poller
            // alive. The new poller runs at once and then every second.
            close();
            // 每秒更新一次
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    private class DownLoadBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -1 when the broadcast carries no id, and the check below rejects that
            // value.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            LogTool.d("3##### DownloadApkUril_DownLoadBroadcast  intent.action：" + intent.getAction() + ", downId: " + downId);
            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    // DownloadManager broadcasts completion for every download of the app, so only
                    // the tracked id is handled.
                    if (downloadId == downId && downId != -1 && downloadManager != null) {
                        if (StringTool.isEmpty(apkStoragePath)) {
                            // The path can still be unset when the task finished before any
                            // RUNNING poll recorded its title.
                            resolveApkStoragePath(downId);
                        }
                        // Polling and pending handler messages are stopped before onCompleted, so
                        // queued progress messages are not delivered after it.
                        releaseResource();
                        if (onProgressListener != null) {
                            onProgressListener.onCompleted(apkStoragePath);
                        }
                        // The installer is started only when a path was resolved and the file
                        // exists on disk.
                        if (!StringTool.isEmpty(apkStoragePath)) {
                            File file = new File(apkStoragePath);
                            if (file.exists()) {
                                installApk(context, file);
                            }
                        }
                    }
                    break;

                default:

                    break;
            }
        }

    }

    private void resolveApkStoragePath(long downId) {
        Cursor c = null;
        try {
            c = downloadManager.query(new DownloadManager.Query().setFilterById(downId));
            if (c != null && c.moveToFirst()) {
                // COLUMN_TITLE holds the file name set as the request title. Example: a title of
                // app.apk gives the path of the Downloads directory followed by a separator and
                // app.apk.
                String localUrl = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                if (!StringTool.isEmpty(localUrl)) {
                    apkStoragePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + localUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /***
     * 根据downloadId查询该下载任务是否正在进行。
     */
    public boolean checkUploadByDownloadId(Context context, long downloadId) {
        // Uses its own DownloadManager from the given context. Only STATUS_RUNNING returns true;
        // pending, paused, failed and missing tasks return false, and so do query errors.
        if (context == null) {
            return false;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;

        try {
            cursor = downloadManager.query(query);

            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_RUNNING) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    private void updateProgress() {
        LogTool.d("##### DownloadApkUtils_download  --------- updateProgress_downloadId: " + downloadId);
        // it[0] carries the downloaded bytes or the pause reason, and it[1] the total bytes. -1
        // means not set; the values travel as arg1 and arg2.
        final int[] it = new int[]{-1, -1};
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor c = null;
        try {
            // This runs on the executor thread and reads downloadId and downloadManager as shared
            // with the main thread.
            c = downloadManager.query(query.setFilterById(downloadId));
            if (c != null && c.moveToFirst()) {
                int states = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                //记录当前状态更新的时间，用于判断若超时，则认为更新异常，改为提示到浏览器下载。
                if (states == DownloadManager.STATUS_RUNNING || states == DownloadManager.STATUS_SUCCESSFUL) {
                    mDownloadUpdateLastTime = TimeTool.getCurrentTimeMillis();
                } else {
                    // PENDING, PAUSED and FAILED polls count toward the timeout. Once it trips,
                    // this poll ends without sending a message.
                    if (!checkDownTimeoutRunning()) {
                        return;
                    }
                }
                LogTool.d("##### DownloadApkUtils_download_status: " + states);
                switch (states) {
                    case DownloadManager.STATUS_FAILED:
                        break;

                    case DownloadManager.STATUS_PENDING:
                        break;

                    case DownloadManager.STATUS_RUNNING:
                        // Counts are read with getInt, so this path carries sizes only up to
                        // Integer.MAX_VALUE bytes.
                        int hadSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int totalSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        LogTool.d("##### DownloadApkUtils_download  hadSizeStr: " + hadSize + ", totalSizeStr: " + totalSize);
                        it[0] = hadSize;
                        it[1] = totalSize;
                        String localUrl = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        // The first RUNNING poll that has a title fixes the path, and later polls
                        // leave it unchanged.
                        if (!StringTool.isEmpty(localUrl) && StringTool.isEmpty(apkStoragePath)) {
                            apkStoragePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + localUrl;
                        }

                        break;

                    case DownloadManager.STATUS_SUCCESSFUL:
                        break;

                    // For a paused task, arg1 carries DownloadManager's reason code instead of a
                    // byte count, and arg2 stays -1.
                    case DownloadManager.STATUS_PAUSED:
                        //下载暂停
                        it[0] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                        break;
                }

                // The status travels boxed in obj and is unboxed by the handler. Example: 1024 of
                // 4096 bytes while running gives arg1=1024, arg2=4096 and obj=STATUS_RUNNING.
                downLoadHandler.sendMessage(downLoadHandler.obtainMessage(HANDLE_DOWNLOAD, it[0], it[1], states));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 超时未更新时改用浏览器下载，并关闭进度弹窗
     */
    private boolean checkDownTimeoutRunning() {
        // 14000 ms is measured from the last good poll. Example: if the last RUNNING poll was at
        // t=0 and then the task pauses, the polls up to t=13 s continue and the poll at t=14 s
        // triggers the fallback.
        if (((TimeTool.getCurrentTimeMillis() - mDownloadUpdateLastTime) >= 14000L)) {
            // The fallback is posted to the main thread. It opens the browser, removes the task
            // and reports onError, then closes the progress dialog. With no stored URL, only the
            // dialog is closed.
            downLoadHandler.post(() -> {
                if (!TextUtils.isEmpty(mApkUrl)) {
                    DownloadTool.downloadApkByBrowser(mContext, mApkUrl);
                    finishDownloadTask();
                }
                DownloadTool.dismissProgressDialog();
            });
            return false;
        }
        return true;
    }

    /**
     * Each step checks for null or for an already shut down executor, so calling this more than
     * once does nothing extra.
     */
    private void releaseResource() {
        close();
        unregisterBroadcast();
        unregisterContentObserver();
    }

    private void close() {
        if (null != scheduledExecutorService && !scheduledExecutorService.isShutdown()) {
            // shutdown lets a poll already running finish but stops further scheduled runs.
            scheduledExecutorService.shutdown();
        }
        if (downLoadHandler != null) {
            // A null token removes every queued callback and message on this handler, including
            // progress messages and a posted timeout fallback.
            downLoadHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on the main looper, so every listener callback made from here happens on the main
     * thread.
     */
    private Handler downLoadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (onProgressListener == null)
                return;
            switch (msg.what) {

                case HANDLE_DOWNLOAD:
                    switch ((int) msg.obj) {

                        case DownloadManager.STATUS_FAILED:
                            if (isPaused) {
                                isPaused = false;
                            }
                            // A failure stops polling and both listeners before onError. Unlike
                            // finishDownloadTask, it leaves the task in DownloadManager.
                            releaseResource();
                            if (onProgressListener != null) {
                                onProgressListener.onError();
                            }
                            break;

                        case DownloadManager.STATUS_PENDING:
                            break;

                        case DownloadManager.STATUS_PAUSED:
                            isPaused = true;
                            // arg1 is DownloadManager's pause reason code.
                            onProgressListener.onPaused(msg.arg1);
                            break;

                        case DownloadManager.STATUS_RUNNING:
                            if (isPaused) {
                                isPaused = false;
                            }
                            // Progress is reported only when the total is known and positive; for
                            // example, arg1=0 with arg2=-1 is skipped.
                            if (msg.arg1 >= 0 && msg.arg2 > 0) {
                                onProgressListener.onProgress(msg.arg1, msg.arg2);
                            }
                            break;

                        case DownloadManager.STATUS_SUCCESSFUL:
                            if (isPaused) {
                                isPaused = false;
                            }
                            // The path can still be null here if no RUNNING poll recorded a title.
                            onProgressListener.onCompleted(apkStoragePath);
                            break;
                    }

                    break;

                default:
                    break;
            }
        }
    };

    private void installApk(Context context, File apkFile) {
        LogTool.d("3##### DownloadApkUril_installApk ==================");
        try {
            Intent pakInstallintent = new Intent();
            pakInstallintent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context may be a receiver's context rather than an
            // Activity.
            pakInstallintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // From API 24 a file URI cannot be passed to another app, so the APK is exposed
            // through FileProvider with the authority package name + ".download.file.provider",
            // and read access is granted. Older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LogTool.d("##### DownloadApkUril_installApk  packetName: " + context.getApplicationContext().getPackageName());
                Uri apkUri = FileProvider.getUriForFile(
                        context, context.getApplicationContext().getPackageName() + ".download.file.provider", apkFile);
                pakInstallintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pakInstallintent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                LogTool.d("##### DownloadApkUril_installApk  apkUri: " + apkUri);
            } else {
                pakInstallintent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                LogTool.d("##### DownloadApkUril_installApk  ----- apkFile：" + apkFile);
            }
            context.startActivity(pakInstallintent);
            LogTool.d("##### DownloadApkUril_installApk  ----- installPakFinish");
        } catch (Exception e) {
            // Failures, such as a missing provider authority or no activity to handle the intent,
            // are only logged.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * APK下载的监听
     */
    public interface OnProgressListener {
        /**
         * 下载进度（已下载字节数、总字节数）
         */
        void onProgress(int currentBytes, int totalBytes);

        /**
         * 暂停下载
         */
        void onPaused(int state);

        /**
         * apk 下载完成
         */
        void onCompleted(String apkStoragePath);

        /**
         * 下载异常
         */
        void onError();
    }

}
