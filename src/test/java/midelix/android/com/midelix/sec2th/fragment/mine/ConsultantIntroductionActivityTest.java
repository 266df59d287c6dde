/*
 * Opens the consultant introduction from the Mine tab and checks that its web view loads the
 * consultant page with the user's token appended. The test then fetches that URL and checks that
 * the page body contains the expected title text.
 */
package midelix.android.com.midelix.sec2th.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.fragment.MineTab;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ConsultantIntroductionActivityTest {

    @Test
    public void showsTheConsultantPageOfTheUser() throws Exception {
        MineTab.open("13710100100");
        MineTab.tap(MineTab.main, "咨询师介绍");
        ConsultantIntroductionActivity page = MineTab.next(MineTab.main, ConsultantIntroductionActivity.class).get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The token is the one UserInfoManager holds for the signed-in user.
        assertEquals(ApiConfig.BASE_URL + "/midelix-h5/consultant.html?token=" + UserInfoManager.getInstance().getToken(), url);
        // java.net.URL fetches the page outside the web view, so BASE_URL must point to a server
        // that answers during the test.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("国际认证婴幼儿睡眠咨询师"));
        }
    }
}
