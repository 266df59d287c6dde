/*
 * Wraps Tencent Bugly crash reporting in a lazily created singleton. init starts the SDK and tags
 * reports with the device id and model from DeviceTool. setUserId attaches an account id to later
 * reports.
 */
package midelix.android.com.midelix.sec2th.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import midelix.android.com.midelix.common.util.DeviceTool;

public class BuglyCrashManager {

    private BuglyCrashManager() {

    }

    private static volatile BuglyCrashManager instance;

    public static BuglyCrashManager getInstance() {
        if (instance == null) {
            synchronized (BuglyCrashManager.class) {
                if (instance == null) {
                    instance = new BuglyCrashManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param context      上下文对象
     * @param isDebugMode  是否开启调试模式
     */
    public void init(Context context, boolean isDebugMode) {
        // The SDK is given the application context, not whatever context the caller passed, such
        // as an Activity.
        CrashReport.initCrashReport(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", isDebugMode);

        CrashReport.setDeviceId(context, DeviceTool.getDeviceId());
        CrashReport.setDeviceModel(context, DeviceTool.getDeviceModel());
    }


    /**
     * 设置 Bugly 账号
     */
    public void setUserId(String accountId) {
        // A null or empty id makes no SDK call, so any user id set earlier stays in place.
        if (!TextUtils.isEmpty(accountId)) {
            CrashReport.setUserId(accountId);
        }
    }
}
