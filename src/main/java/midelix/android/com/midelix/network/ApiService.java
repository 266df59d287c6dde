/*
 * Supplies ready-to-use Api implementations. instance() reuses the Retrofit held by RestClient,
 * while soap() builds its own OkHttp client and Retrofit against ApiConfig.SOAP_BASE_URL and
 * rebuilds them only when the requested header map differs from the last one used. The soap client
 * adds logging and timeouts, and a trust manager that checks certificate dates and then defers to
 * the platform trust store. It also adds a hostname verifier and an interceptor that stamps
 * requests with language, timezone, token and caller headers.
 */
package midelix.android.com.midelix.network;

import android.text.TextUtils;
import android.util.Log;

import com.selledex.networking.core.RestClient;
import com.selledex.networking.parser.FastJsonConverterFactory;

import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.network.config.BaseNetworkApiConfig;

import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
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

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ApiService {

    public static final String HEADER_TOKEN_KEY = "token";

    private static Response response;

    private static Api api;
    /**
     * Cached soap() implementation; soapHeaders holds a copy of the header map it was built with.
     * Both are replaced together under the class lock.
     */
    private static Api soapApi;
    private static Map<String, String> soapHeaders;

    /**
     * Held weakly so these objects can be collected once no built client references them; the
     * getters rebuild them on demand.
     */
    private static WeakReference<SSLSocketFactory> wrFactory;
    private static WeakReference<SimpleHostnameVerifier> wrVerifier;

    public static synchronized Api instance() {
        if (api == null) {
            Retrofit retrofit = RestClient.getInstance().getRetrofit();
            api = retrofit.create(Api.class);
        }
        return api;
    }

    /**
     * 转换为RequestBody
     *
     * @param value
     * @return
     */
    public static RequestBody toRequestBody(String value) {
        // null and "" both yield null, and Retrofit leaves a null @Part out of the request, so
        // empty fields are not sent. Any other string becomes a text part typed
        // multipart/form-data.
        if (value != null && value.length() > 0) {
            return RequestBody.create(MediaType.parse("multipart/form-data"), value);
        } else
            return null;
    }

    /**
     * 获取请求api
     *
     * @return
     */
    public static synchronized Api soap() {
        // An empty map equals an empty snapshot, so repeated no-argument calls reuse the cached
        // soapApi, and its interceptor adds only the default headers.
        return soap(new HashMap<String, String>());
    }

    /**
     * 获取请求api
     *
     * @param headerMap 自定义Header map
     * @return
     */
    public static synchronized Api soap(final Map<String, String> headerMap) {
        // Rebuild when nothing is cached or the header map has changed. A null map matches only a
        // null snapshot; otherwise equals() compares contents. For example, soap() then
        // soap({a=1}) rebuilds, and a later soap() rebuilds again because {} differs from {a=1}.
        if (soapApi == null || (headerMap == null ? soapHeaders != null : !headerMap.equals(soapHeaders))) {
            Interceptor log = new HttpLoggingInterceptor(message -> {
                Log.i("http", "## restapi http_message: " + message);
            });
            ((HttpLoggingInterceptor) log).setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            b.readTimeout(20, TimeUnit.SECONDS);
            b.connectTimeout(20, TimeUnit.SECONDS);
            b.followRedirects(true);
            // Application interceptors run in the order they are added, so this one and the logger
            // see each request before the header interceptor below adds its headers. The logged
            // request therefore lacks those headers.
            b.addInterceptor(new UserAgentIntercepter());
            b.addInterceptor(log);
            String baseUrl = ApiConfig.SOAP_BASE_URL;
            // 格式化url
            if (!TextUtils.isEmpty(baseUrl) && !baseUrl.endsWith("/")) {
                // Retrofit rejects a base URL whose path does not end in "/", so a base URL ending
                // in /ws becomes /ws/. An empty URL is left unchanged.
                baseUrl += "/";
            }

            // If the SSLContext cannot be created, factory is null and the client keeps OkHttp's
            // default socket factory and trust checks.
            SSLSocketFactory factory = getSSLSocketFactory();
            if (factory != null) {
                b.sslSocketFactory(factory, new SimpleTrustManager());
            }
            if (!TextUtils.isEmpty(baseUrl)) {
                SimpleHostnameVerifier verifier = getHostnameVerifier();
                verifier.addWitheList(baseUrl);
                b.hostnameVerifier(verifier);
            }
            // This lambda reads the caller's headerMap object on every request, while soapHeaders
            // holds a copy used only for the cache comparison. Later edits to the caller's map
            // therefore change the headers sent without triggering a rebuild.
            b.addInterceptor(chain -> {
                Request.Builder requestBuilder = chain.request().newBuilder();
                if (headerMap != null && !headerMap.isEmpty())
                    requestBuilder = addHeaders(requestBuilder, headerMap);
                else
                    requestBuilder = addHeaders(requestBuilder);
                return chain.proceed(requestBuilder.build());
            });

            OkHttpClient client = b.build();

            AnnotationStrategy annotationStrategy = new AnnotationStrategy();
            Persister persister = new Persister(annotationStrategy);

            // Retrofit consults its built-in converters first, and those already handle the
            // ResponseBody returns and RequestBody parts that Api uses. For any other type, these
            // factories are tried in the order added: XML, then JSON, then scalars.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(SimpleXmlConverterFactory.create(persister))
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();

            soapApi = retrofit.create(Api.class);
            soapHeaders = headerMap == null ? null : new HashMap<String, String>(headerMap);
        }
        return soapApi;
    }

    /**
     * 创建headers
     *
     * @param requestBuilder
     * @return
     */
    private static Request.Builder addHeaders(Request.Builder requestBuilder) {
        requestBuilder.addHeader("Content-Type", "application/json; charset=UTF-8");
        requestBuilder.addHeader("Accept-Language", "zh-CN");
        requestBuilder.addHeader("User-Agent", "MideLixApp");
        requestBuilder.addHeader("language", "zh-CN");
        requestBuilder.addHeader("timezone", getCurrentTimeZone());
        // The token header is added from inside the callback, and only when the token is
        // non-empty.
        BaseNetworkApiConfig.notifyTokenInitCallback(token -> {
            if (!TextUtils.isEmpty(token))
                requestBuilder.addHeader(HEADER_TOKEN_KEY, token);
        });

        return requestBuilder;
    }

    /**
     * 添加自定义headers
     *
     * @param requestBuilder
     * @param headers
     * @return
     */
    private static Request.Builder addHeaders(Request.Builder requestBuilder, Map<String, String> headers) {
        // Default headers go first. Then each caller entry with a non-empty key and value is
        // appended; an entry with an empty key or value is skipped.
        addHeaders(requestBuilder);
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                    requestBuilder.addHeader(key, value);
                }
            }
        }
        return requestBuilder;
    }

    public static String getCurrentTimeZone() {
        try {
            TimeZone tz = TimeZone.getDefault();
            // Integer division truncates the offset toward zero to whole hours: +5:30 gives 5, and
            // -3:30 gives -3, which keeps its own minus sign without an added "+".
            int hours = tz.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
            String str = tz.getDisplayName(true, TimeZone.SHORT);
            // Names without GMT fall back to the computed hours, e.g. GMT+8 for an eight-hour
            // offset. A name such as GMT+08:00 is cut at the colon to GMT+08.
            if (TextUtils.isEmpty(str) || !str.contains("GMT")) {
                str = "GMT" + (hours >= 0 ? "+" : "") + hours;
            } else if (str.contains(":")) {
                str = str.substring(0, str.indexOf(":"));
            }
            return str;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * create ssl socket factory.
     *
     * @return socket factory or null.
     */
    private static SSLSocketFactory getFactory() {
        try {
            // Null key managers mean no client certificate is offered; server checks go through
            // SimpleTrustManager. On failure the stack trace is printed and null is returned.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{new SimpleTrustManager()}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static SSLSocketFactory getSSLSocketFactory() {
        if (wrFactory == null || wrFactory.get() == null) {
            SSLSocketFactory factory = null;
            factory = getFactory();
            if (factory != null) {
                wrFactory = new WeakReference<SSLSocketFactory>(factory);
            }
        }
        return wrFactory == null ? null : wrFactory.get();
    }

    private static SimpleHostnameVerifier getHostnameVerifier() {
        if (wrVerifier == null || wrVerifier.get() == null) {
            SimpleHostnameVerifier verifier = new SimpleHostnameVerifier();
            wrVerifier = new WeakReference<SimpleHostnameVerifier>(verifier);
        }
        return wrVerifier.get();
    }

    private static class SimpleHostnameVerifier implements HostnameVerifier {

        private final ArrayList<String> list = new ArrayList<String>();

        private SimpleHostnameVerifier() {
        }

        private void addWitheList(String host) {
            if (!list.contains(host)) {
                list.add(host);
            }
        }

        private boolean isAccess(String host) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                if (list.get(i) != null && list.get(i).contains(host)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The result depends only on the platform default HttpsURLConnection verifier for this
            // hostname and session.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * 校验服务器证书: 有效期及系统信任的证书链.
     */
    private static class SimpleTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
            try {
                // Each certificate in the chain must be within its validity dates before the chain
                // goes to the platform trust manager. Any failure, including a missing system
                // manager, is rethrown as CertificateException, which aborts the handshake.
                for (X509Certificate cert : chain) {
                    cert.checkValidity();  //验证证书是否有效
                }
                systemTrustManager().checkServerTrusted(chain, authType);
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        // 系统默认的证书信任管理器
        private static X509TrustManager systemTrustManager() throws GeneralSecurityException {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store. A new
            // factory is built on every server check.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new CertificateException("no system X509TrustManager");
        }
    }
}
