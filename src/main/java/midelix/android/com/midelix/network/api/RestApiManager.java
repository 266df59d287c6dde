/*
 * Builds and caches one Retrofit instance and one OkHttpClient for the whole process, then creates
 * service proxies from them. getRestAdapter creates the Retrofit on first use with a scalar
 * converter, a FastJson converter and an RxJava2 call adapter. genericClient builds the client
 * with timeouts, a header interceptor and body logging, plus a custom SSL socket factory and
 * hostname verifier. Both caches are static and filled once, so the base URL and headers from the
 * first call apply to every later call, whatever arguments are passed.
 */
package midelix.android.com.midelix.network.api;

import android.text.TextUtils;

import midelix.android.com.midelix.network.config.BaseNetworkApiConfig;
import midelix.android.com.midelix.network.converter.FastJsonConverterFactory;
import midelix.android.com.midelix.network.util.NetLogTool;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 实现各服务域接口协议的生成
 */
public class RestApiManager {
    /**
     * Header name under which the token supplied by BaseNetworkApiConfig is sent.
     */
    public static final String HEADER_TOKEN_KEY = "token";

    /**
     * API协议manager这里只初始化一个
     */
    private static Retrofit restNewsAdapter;
    /**
     * Built once by genericClient and then reused; once it is set, later arguments to
     * genericClient are ignored.
     */
    private static OkHttpClient httpClient;
    /**
     * Weak caches: the verifier and the factory are rebuilt only when the reference is missing or
     * has been cleared.
     */
    private static WeakReference<SimpleHostnameVerifier> wrVerifier;
    private static WeakReference<SSLSocketFactory> wrFactory;

    /**
     * 获取api调用管理类manager
     *
     * @param baseServerUrl
     * @return
     */
    public static Retrofit getRestAdapter(String baseServerUrl, Map<String, String> headers) {
        // An empty URL is only logged here, not rejected; it is still passed on to the Retrofit
        // builder.
        if (TextUtils.isEmpty(baseServerUrl)) {
            NetLogTool.e(new NullPointerException("[RestApi] baseUrl is null!"));
        }
        // Double-checked initialisation: only the first caller builds the adapter, and its
        // baseServerUrl and headers are fixed for all later calls, including calls that pass a
        // different URL.
        if (restNewsAdapter == null) {
            synchronized (RestApiManager.class) {
                if (restNewsAdapter == null) {
                    if (headers == null) {
                        headers = new HashMap<>();
                    }
                    // When a map is passed, these defaults are written into the caller's own map
                    // and override any language or timezone entry it already held.
                    headers.put("language", "zh-CN");
                    headers.put("timezone", getCurrentTimeZone());
                    // Scalars is registered first, so String results and bodies bypass FastJson;
                    // other types fall through to the FastJson converter.
                    restNewsAdapter = new Retrofit.Builder().baseUrl(baseServerUrl)
                            .client(genericClient(baseServerUrl, headers))
                            .addConverterFactory(ScalarsConverterFactory.create())//不处理String直接返回
                            .addConverterFactory(FastJsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return restNewsAdapter;
    }

    /**
     * 配置OKHttp的登录拦截
     *
     * @param baseUrl
     * @param headerMap
     * @return
     */
    public static OkHttpClient genericClient(String baseUrl, final Map<String, String> headerMap) {
        // The client is built only once; on later calls baseUrl and headerMap are not read.
        if (httpClient == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(s -> NetLogTool.d("## restapi http_message: " + s));
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // The trailing slash is added only to the value stored in the verifier's list, not to
            // the Retrofit base URL.
            if (!TextUtils.isEmpty(baseUrl) && !baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            SSLSocketFactory factory = getSSLSocketFactory();
            if (factory != null) {
                // The socket factory is paired with a new SimpleTrustManager, which checks
                // certificate dates and then defers to the system trust store.
                builder.sslSocketFactory(factory, new SimpleTrustManager());
            }
            // With an empty URL no verifier is set, and OkHttp's default hostname check applies.
            if (!TextUtils.isEmpty(baseUrl)) {
                SimpleHostnameVerifier verifier = getHostnameVerifier();
                verifier.addWitheList(baseUrl);
                builder.hostnameVerifier(verifier);
            }
            // Timeouts are 60 s for connect and read and 2 min for write. The header interceptor
            // is added before the logging one, so the logged request already shows the added
            // headers.
            httpClient = builder.connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .addInterceptor(chain -> {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        Request request;
                        // When called through getRestAdapter, the map always holds the language
                        // and timezone entries, so this branch is the one taken there.
                        if (headerMap != null && !headerMap.isEmpty()) {
                            request = addHeaders(requestBuilder, headerMap).build();
                        } else {
                            request = addHeaders(requestBuilder).build();
                        }
                        return chain.proceed(request);
                    })
                    .addInterceptor(httpLoggingInterceptor)
                    .build();
        }
        return httpClient;
    }

    /**
     * 从request body中获取post参数
     *
     * @param requestBody
     * @return
     */
    private static String getParamStrFromRequestBody(RequestBody requestBody) {
        if (requestBody == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String content = buffer.readUtf8();
        return content;
    }

    /**
     * 添加公共http头信息
     *
     * @param builder
     * @return
     */
    private static Request.Builder addHeaders(Request.Builder builder) {
        builder.addHeader("Content-Type", "application/json; charset=UTF-8");
        builder.addHeader("Accept-Language", "zh-CN");
        builder.addHeader("User-Agent", "MideLixApp");
        // The token header is added only if the callback hands back a non-empty token; otherwise
        // the request goes out without it.
        BaseNetworkApiConfig.notifyTokenInitCallback(token -> {
            if (!TextUtils.isEmpty(token)) {
                builder.addHeader(HEADER_TOKEN_KEY, token);
            }
        });
        return builder;
    }

    /**
     * 添加外部自定义的http头信息
     *
     * @param builder
     * @param headerMap
     * @return
     */
    private static Request.Builder addHeaders(Request.Builder builder, Map<String, String> headerMap) {
        addHeaders(builder);
        // Entries with an empty key or value are skipped. addHeader appends, so a key that repeats
        // a common header sends both values.
        if (headerMap != null && !headerMap.isEmpty()) {//添加其他非公共header
            Set<Map.Entry<String, String>> headerSet = headerMap.entrySet();
            for (Map.Entry<String, String> entry : headerSet) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.addHeader(key, value);
                }
            }
        }
        return builder;
    }

    /**
     * 通过get, post方式获取回调
     *
     * @param baseServerUrl
     * @return
     */
    public static RestApi getRestApi(String baseServerUrl) {
        // Delegates with no extra headers, so on the first build getRestAdapter supplies only its
        // defaults.
        return getRestApi(baseServerUrl, null);
    }

    public static RestApi getRestApi(String baseServerUrl, Map<String, String> headers) {
        return getRestAdapter(baseServerUrl, headers).create(RestApi.class);
    }

    /**
     * 获取自定义服务接口的实现
     *
     * @param baseServerUrl
     * @param iClass
     * @param <T>
     * @return
     */
    public static <T> T getOpenRestApi(String baseServerUrl, Class<T> iClass) {
        return getOpenRestApi(baseServerUrl, iClass, null);
    }

    public static <T> T getOpenRestApi(String baseServerUrl, Class<T> iClass, Map<String, String> headers) {
        // Each call creates a new proxy for iClass from the shared adapter, whose base URL may
        // differ from baseServerUrl if the adapter already existed.
        return getRestAdapter(baseServerUrl, headers).create(iClass);
    }

    /**
     * 获取当前时区信息
     *
     * @return
     */
    public static String getCurrentTimeZone() {
        try {
            TimeZone tz = TimeZone.getDefault();
            String timeZone;
            // Offset in whole hours, truncated by integer division: for UTC+5:30 the offset is
            // 19800000 ms, which gives 5.
            int offset = tz.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
            String timeZoneSrc = tz.getDisplayName(true, TimeZone.SHORT);
            // Example: with display name "CST" and an offset of 8, this branch yields "GMT+08",
            // in the same signed form as the display name path below.
            if (TextUtils.isEmpty(timeZoneSrc) || !timeZoneSrc.contains("GMT")) {//format the timezone
                // The %+03d pattern keeps the sign and pads to two digits; for example, -5 gives
                // GMT-05.
                timeZone = String.format(Locale.US, "GMT%+03d", offset);
            } else {
                if (timeZoneSrc.contains(":")) {//eg: GMT+08:00
                    // Cuts off the minutes, so GMT+05:30 becomes GMT+05, matching the hour-only
                    // format above.
                    timeZone = timeZoneSrc.substring(0, timeZoneSrc.indexOf(":"));
                } else {
                    timeZone = timeZoneSrc;
                }
            }
            return timeZone;
        } catch (Exception e) {
            // Any exception yields an empty value, which addHeaders later skips when building the
            // request.
            return "";
        }
    }

    /**
     * 获取一个https工厂
     *
     * @return
     */
    private static SSLSocketFactory getFactory() {
        try {
            // If the context cannot be created or initialised, null is returned, and genericClient
            // then leaves OkHttp's default socket factory in place.
            SSLContext instance = SSLContext.getInstance("SSL");
            instance.init(null, new TrustManager[]{new SimpleTrustManager()}, new SecureRandom());
            return instance.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从弱引用缓存中获取一个https工厂
     *
     * @return
     */
    private static SSLSocketFactory getSSLSocketFactory() {
        // A new factory is created whenever the cached one has been collected; if creation fails,
        // the cache stays as it was and null is returned.
        if (wrFactory == null || wrFactory.get() == null) {
            SSLSocketFactory factory = getFactory();
            if (factory != null) {
                wrFactory = new WeakReference<>(factory);
            }
        }
        return wrFactory == null ? null : wrFactory.get();
    }

    /**
     * 从弱引用缓存中获取一个域名验证
     *
     * @return
     */
    private static SimpleHostnameVerifier getHostnameVerifier() {
        // Recreated when missing or collected; a new verifier starts with an empty list, so
        // entries added earlier are not carried over.
        if (wrVerifier == null || wrVerifier.get() == null) {
            SimpleHostnameVerifier verifier = new SimpleHostnameVerifier();
            wrVerifier = new WeakReference<>(verifier);
        }
        return wrVerifier.get();
    }

    /**
     * Keeps a list of base URLs, while verify() defers entirely to the platform default verifier
     * of HttpsURLConnection.
     */
    private static class SimpleHostnameVerifier implements HostnameVerifier {
        private final ArrayList<String> list = new ArrayList<>();

        private void addWitheList(String str) {
            // Duplicates are ignored, so repeated calls with the same URL keep a single entry.
            if (!list.contains(str)) list.add(str);
        }

        private boolean isAccess(String str) {
            for (int i = 0, size = list.size(); i < size; i++) {
                if (list.get(i) != null && list.get(i).contains(str)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Trust manager for the custom socket factory: a server chain must pass a date check on each
     * certificate and then the system default trust manager.
     */
    private static class SimpleTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // Each certificate's validity window is checked against the current time; an
                // expired or not-yet-valid one is rethrown as a CertificateException.
                for (X509Certificate chainCertificate : chain) {
                    chainCertificate.checkValidity();
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
            // 证书链还需通过系统默认信任库的校验
            getDefaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        /**
         * Loads the platform default trust store by initialising with a null KeyStore and returns
         * its first X509TrustManager; the lookup runs again on every server check.
         */
        private static X509TrustManager getDefaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
            // Reached only when the factory offers no X509TrustManager.
            throw new CertificateException("No default X509TrustManager");
        }
    }
}
