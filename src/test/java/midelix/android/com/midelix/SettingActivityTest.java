/*
 * Drives SettingActivity from the mine tab that MineTab opens for a signed-in phone number,
 * tapping views by their text. The first test reads the privacy agreement URL and clears a file
 * placed in the cache directory. It then raises the version the server reports so that an update
 * is offered, and checks that exactly one APK download is queued. Finally it logs out and checks
 * that the server no longer knows the token. The second test cancels the account and checks that
 * the user is gone from the store.
 */
package midelix.android.com.midelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import midelix.android.com.midelix.app.util.download.DownloadApkUtils;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.LoginNewActivity;
import midelix.android.com.midelix.sec2th.fragment.MineTab;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void readsAgreementsUpdatesClearsTheCacheAndLogsOut() throws Exception {
        MineTab.open("13710100070");
        MineTab.tap(MineTab.main, "设置");
        SettingActivity setting = MineTab.next(MineTab.main, SettingActivity.class).get();
        MineTab.tap(setting, "隐私政策");
        // The privacy policy row starts an activity whose "url" extra points at the agreement page
        // with type=2.
        assertEquals(ApiConfig.BASE_URL + "/midelix-h5/agreement.html?type=2",
                shadowOf(setting).getNextStartedActivity().getStringExtra("url"));

        try (FileOutputStream out = new FileOutputStream(new File(setting.getCacheDir(), "old"))) {
            // 2048 bytes give the cache a nonzero size, so a reset to "0K" can only come from the
            // clear.
            out.write(new byte[2048]);
        }
        MineTab.tap(setting, "清除缓存");
        MineTab.tap(setting, "确定");
        assertFalse(new File(setting.getCacheDir(), "old").exists());
        assertEquals("0K", ((TextView) setting.findViewById(R.id.setting_cache)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        // A reported version of 9.9 above the app's own makes the update dialog offer 立即更新; the
        // finally puts 1.0 back even if a tap throws.
        MineTab.server.data.getJSONObject("version").put("version", "9.9");
        try {
            MineTab.tap(setting, "检查更新");
            MineTab.tap(setting, "立即更新");
        } finally {
            MineTab.server.data.getJSONObject("version").put("version", "1.0");
        }
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The count is read after one idle second and again after another, and staying at 1 shows
        // that only one request was queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(downloads).getRequestCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The request found by the last download id must point at the APK under BASE_URL.
        assertEquals(ApiConfig.BASE_URL + "/download/midelix-1.0.apk", shadowOf(shadowOf(downloads).getRequest(DownloadApkUtils.getInstance().getLastDownloadId())).getUri().toString());

        // Read before logging out, so that afterwards the server can be asked whether it still
        // knows this token.
        String token = UserInfoManager.getInstance().getToken();
        MineTab.tap(setting, "退出登录");
        MineTab.tap(setting, "确定");
        AppHost.waitFor(setting::isFinishing);
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertNull(MineTab.server.store.userByToken(token));
        // The login screen is started from the main activity, not from the finishing settings
        // screen.
        assertEquals(LoginNewActivity.class.getName(), shadowOf(MineTab.main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheAccountDeletesIt() throws Exception {
        MineTab.open("13710100080");
        MineTab.tap(MineTab.main, "设置");
        SettingActivity setting = MineTab.next(MineTab.main, SettingActivity.class).get();
        MineTab.tap(setting, "注销账号");
        // Confirms the cancel dialog; the activity finishes once the account is gone.
        MineTab.tap(setting, "确定");
        AppHost.waitFor(setting::isFinishing);
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertNull(MineTab.server.store.userByPhone("13710100080"));
    }
}
