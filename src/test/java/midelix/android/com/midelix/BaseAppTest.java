/*
 * Starts the app under Robolectric with a subclass of its application that counts how often the
 * third-party SDKs are started. One start must leave the shared contexts, the image loader, the
 * network API, the base URL, the LitePal database and the cache usable while the SDKs stay down.
 * Storing the accepted-protocol flag and running onCreate again must then start them exactly once.
 */
package midelix.android.com.midelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.cache.core.CacheManager;

import midelix.android.com.midelix.common.BaseApplication;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.network.config.BaseNetworkApiConfig;
import midelix.android.com.midelix.base.Constants;
import midelix.android.com.midelix.sec2th.manager.SpAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseAppTest.CountingApp.class)
public class BaseAppTest {

    /** BaseApp as the manifest names it, counting the starts of the third-party SDKs. */
    public static class CountingApp extends AppHost.App {
        /**
         * Counts calls to initThirdSdk; zero after the first start means onCreate skipped the SDK
         * branch.
         */
        public int thirdSdkStarts;

        @Override
        public void initThirdSdk() {
            thirdSdkStarts++;
            super.initThirdSdk();
        }
    }

    @Test
    public void startsWholeAndHoldsThirdPartiesBackUntilTheProtocolWasAccepted() {
        CountingApp app = (CountingApp) RuntimeEnvironment.getApplication();
        // Both static contexts must point at this one application instance.
        assertSame(app, BaseApplication.applicationContext);
        assertSame(app, BaseApp.appContext);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(BaseApp.api);
        assertEquals(ApiConfig.BASE_URL, BaseNetworkApiConfig.getBaseApiUrl());
        assertTrue(LitePal.getDatabase().isOpen());
        // Writes and then reads through two separate instance() calls with the same options, so
        // the check passes only if both reach the same stored data.
        CacheManager.instance(Constants.appCacheOptions).put("k", "v").apply();
        assertEquals("v", CacheManager.instance(Constants.appCacheOptions).get("k", ""));
        assertEquals(0, app.thirdSdkStarts);

        // What accepting the protocol dialog stores; the next start brings the SDKs up.
        SpAppConfig.getInstance().put("IS_HADED_START_APP", true);
        // Runs onCreate a second time on the same application; the count going from 0 to 1 shows
        // that the stored flag alone decides whether initThirdSdk runs.
        app.onCreate();
        assertEquals(1, app.thirdSdkStarts);
    }
}
