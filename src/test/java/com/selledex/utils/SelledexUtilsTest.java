/*
 * Checks, under Robolectric, that the display, MD5, map and version helpers give fixed results for
 * the running application. It then checks that this package's R constants resolve back to their
 * resource names, and that the custom toast layout inflates with its message view.
 */
package com.selledex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import midelix.android.com.midelix.common.config.AppConfig;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.MD5Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The utilities as the app calls them once BaseApp started, and the fixed numbers of this package's R. */
@RunWith(RobolectricTestRunner.class)
public class SelledexUtilsTest {

    @Test
    public void utilitiesWorkForTheAppAndRKeepsItsNumbers() {
        Context app = RuntimeEnvironment.getApplication();
        float density = app.getResources().getDisplayMetrics().density;
        // The expected value uses the same +0.5 rounding as dp2px: at density 1.5, 10 dp gives
        // (int) 15.5 = 15 px.
        assertEquals((int) (10 * density + 0.5f), DisplayTool.dp2px(10));
        // Hashes come back as 32 lowercase hex digits, and the Chinese input fixes which byte
        // encoding MD5Tool hashes text with.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Tool.getMD5Str("abc"));
        assertEquals("91e10022536835e470c88b4c513064b1", MD5Tool.getMD5Str("宝宝"));
        // The two zeros are passed unchanged to both calls; encrypting moves the latitude by about
        // 0.006, and decrypting that result must land within 0.0001 of the input.
        double[] bd = new MapUtil().bd_encrypt(39.9, 116.4, 0, 0);
        assertEquals(39.906, bd[0], 0.001);
        double[] gg = new MapUtil().bd_decrypt(bd[0], bd[1], 0, 0);
        assertEquals(39.9, gg[0], 0.0001);
        assertEquals(116.4, gg[1], 0.0001);
        assertEquals("V1.0", TextUtil.getVersionForUIByGradle());
        // These are static fields shared with other tests, so the finally block resets them to
        // false and product even when the assertion fails.
        AppConfig.DEBUG = true;
        AppConfig.FLAVOR_TYPE = "develop";
        try {
            assertEquals("V1.0_dev", TextUtil.getVersionForUIByGradle());
        } finally {
            AppConfig.DEBUG = false;
            AppConfig.FLAVOR_TYPE = "product";
        }

        Resources res = app.getResources();
        // getResourceEntryName maps an id back to its entry name, proving each R constant points
        // at the expected resource.
        assertEquals("bg_custom_toast", res.getResourceEntryName(R.drawable.bg_custom_toast));
        assertEquals("app_name", res.getResourceEntryName(R.string.app_name));
        View toast = LayoutInflater.from(app).inflate(R.layout.gm_layout_custom_toast, null);
        assertNotNull(toast.findViewById(R.id.customToast_tv_message));
    }
}
