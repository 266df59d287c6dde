/*
 * Application class that sets app-wide defaults for pull-to-refresh layouts when the class loads,
 * fixes the environment flags before onCreate, and then starts the app's services in order.
 * onCreate stores the application context and current time zone in static fields and runs initBase
 * on every launch. Third-party SDKs (crash reporting, push, WeChat) start only when
 * UserProtocolTool.isAppHadStarted() is true. initNetWorking fills the static api field that other
 * code reads, so that field stays null until onCreate has run.
 */
package midelix.android.com.midelix;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.selledex.cache.core.CacheManager;
import com.selledex.networking.core.MyHashCodeFileNameGenerator;
import com.selledex.networking.core.NetworkingConfig;
import com.selledex.networking.core.RestClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.Bugly;

import ezy.sdk3rd.social.PlatformConfig;
import ezy.sdk3rd.social.WXSdkOpenManager;

import midelix.android.com.midelix.common.BaseApplication;
import midelix.android.com.midelix.common.config.AppConfig;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.Api;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.network.config.BaseNetworkApiConfig;
import midelix.android.com.midelix.network.config.NetworkModulesConfig;
import midelix.android.com.midelix.sec2th.manager.BuglyCrashManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.manager.UserProtocolTool;
import midelix.android.com.midelix.sec2th.widgets.ComSmartRefreshFooter;
import midelix.android.com.midelix.utils.DynamicTimeFormat;
import midelix.android.com.midelix.utils.MobileUtilsManager;
import midelix.android.com.midelix.utils.StorageUtils;

import java.io.File;

import org.litepal.LitePal;

public class BaseApp extends BaseApplication {
    /**
     * Set to this application in onCreate, so it is null if read before onCreate runs.
     */
    public static Context appContext;
    /**
     * 解析默认时区
     */
    public static String mTimeZone = "";
    /**
     * Retrofit proxy of Api, created in initNetWorking after RestClient is initialized.
     */
    public static Api api;


    static {

        // The static block runs once, when the class loads and before any instance exists. The
        // refresh initializer and header and footer creators registered here apply to every
        // SmartRefreshLayout built afterwards.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {        //全局设置（优先级最低）
            layout.setEnableAutoLoadMore(true);
            layout.setEnableOverScrollDrag(false);
            layout.setEnableOverScrollBounce(true);
            layout.setPrimaryColorsId(R.color.color_no, R.color.color_33);//全局设置主题颜色
        });


        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {

            layout.setEnableHeaderTranslationContent(true);//是否启用 Header 的拖动效果
            return new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        });


        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ComSmartRefreshFooter(context));

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before onCreate, so initNetWorking later reads ENV_PRODUCT as true.
        AppConfig.ENV_PRODUCT = true;
        AppConfig.FLAVOR_TYPE = "product";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogTool.d("###### ------------ BaseApp_onCreate() -------------");
        appContext = this;
        mTimeZone = TimeTool.getCurrentTimeZone();
        // Base setup runs on every launch, whatever the protocol state, and always before any
        // third-party SDK starts.
        initBase();
        // Third-party SDKs start only if UserProtocolTool reports an earlier start. Otherwise they
        // stay off for this process unless initThirdSdk is called later.
        if (UserProtocolTool.isAppHadStarted()) {
            initThirdSdk();
        }
    }

    private void initBase() {
        ToastTool.init(this);
        MobileUtilsManager.getInstance().init(this);
        LitePal.initialize(this);
        initImageLoader();
        initCache();
        initNetWorking();
    }

    public void initThirdSdk() {
        LogTool.d("###### ------------ BaseApp_initThirdSdk() -------------");

        initBugly();
        // Debug mode is set before JPushInterface.init, so it is already in place when the push
        // SDK starts.
        JPushInterface.setDebugMode(AppConfig.DEBUG);
        JPushInterface.init(this);
        JCollectionAuth.setAuth(this, true);

        initShare();

        PlatformConfig.useWeixin("YOUR_WECHAT_APP_ID");
        PlatformConfig.usePayments();
        WXSdkOpenManager.getInstance().init(this);

    }

    private void initShare() {
    }
    private void initNetWorking() {
        // Retrofit requires a base URL that ends in "/", so one is appended to BASE_URL.
        NetworkingConfig config = new NetworkingConfig().appContext(this)
                .baseUrl(ApiConfig.BASE_URL + "/");
        RestClient.getInstance().init(config);
        // Needs RestClient to be initialized on the line above, because getRetrofit reads the
        // config passed to init.
        api = RestClient.getInstance().getRetrofit().create(Api.class);

        // Passes a lambda rather than a token string, so each call to it reads UserInfoManager's
        // token at that moment.
        BaseNetworkApiConfig.initApi(ApiConfig.BASE_URL, () -> UserInfoManager.getInstance().getToken());
        // attachBaseContext always sets ENV_PRODUCT to true, so env is "product" here.
        String env = AppConfig.ENV_PRODUCT ? "product" : "test";
        NetworkModulesConfig.init(this, AppConfig.DEBUG, env);
    }

    public void initImageLoader() {
        ImageLoaderConfiguration config;
        // With a non-empty PIC_CACHE path, images go to an unlimited disk cache in that folder
        // with hashed file names. Otherwise the library's default disk cache is used, capped at
        // 100 files. In both cases LIFO loads the most recently requested image first.
        if (!TextUtils.isEmpty(StorageUtils.PIC_CACHE)) {
            File cacheDir = new File(StorageUtils.PIC_CACHE);
            config = new ImageLoaderConfiguration.Builder(this)
                    .denyCacheImageMultipleSizesInMemory()
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .diskCache(new UnlimitedDiskCache(cacheDir, null, new MyHashCodeFileNameGenerator()))
                    .threadPoolSize(5)
                    .build();
        } else {
            config = new ImageLoaderConfiguration.Builder(this)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileCount(100)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .threadPoolSize(5)
                    .build();
        }
        // Initializes the shared ImageLoader singleton with whichever config was chosen above.
        ImageLoader.getInstance().init(config);
    }

    private void initBugly() {
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        BuglyCrashManager.getInstance().init(this, AppConfig.DEBUG);
    }

    private void initCache() {
        CacheManager.init(this);
    }

    /**
     * The only teardown step is unregistering the WeChat SDK.
     */
    public void exitApplication() {
        onPlatformSdkDestroy();
    }


    private void onPlatformSdkDestroy() {
        WXSdkOpenManager.getInstance().unregisterApp();
    }

}
