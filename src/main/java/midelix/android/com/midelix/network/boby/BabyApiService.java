/*
 * Supplies two lazily built BabyApi instances. One comes from the shared RestClient Retrofit. The
 * other uses its own client aimed at ApiConfig.SOAP_BASE_URL, with XML, JSON and scalar
 * converters. Both getters are synchronized, so each instance is created at most once and then
 * reused. toRequestBody wraps form values for the multipart endpoints.
 */
package midelix.android.com.midelix.network.boby;

import android.util.Log;

import com.selledex.networking.core.RestClient;
import com.selledex.networking.parser.FastJsonConverterFactory;

import midelix.android.com.midelix.network.UserAgentIntercepter;
import midelix.android.com.midelix.network.config.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class BabyApiService {
    private static BabyApi api;
    private static BabyApi soapApi;
    private static Response response;

    public static synchronized BabyApi instance() {
        if (api == null) {
            // Reuses the Retrofit set up by RestClient rather than building a client here.
            api = RestClient.getInstance().getRetrofit().create(BabyApi.class);
        }
        return api;
    }

    public static RequestBody toRequestBody(String value) {
        RequestBody body = null;
        // Null or empty values give a null body, so the caller's part is left out instead of being
        // sent empty.
        if (value != null && value.length() > 0) {
            body = RequestBody.create(MediaType.parse("multipart/form-data"), value);
        }
        return body;
    }
    public static synchronized BabyApi soap() {
        if (soapApi == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.i("http", ("## restapi http_message: " + message)));
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Reads and connects give up after 20 seconds each.
            httpClient.readTimeout(20, TimeUnit.SECONDS);
            httpClient.connectTimeout(20, TimeUnit.SECONDS);
            httpClient.followRedirects(true);
            // The user-agent interceptor is added before logging, so the log shows the request as
            // that interceptor passes it on, with full bodies at BODY level.
            httpClient.addInterceptor(new UserAgentIntercepter());
            httpClient.addInterceptor(logging);
            OkHttpClient client = httpClient.build();
            AnnotationStrategy strategy = new AnnotationStrategy();
            Persister serializer = new Persister(strategy);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.SOAP_BASE_URL)
                    .client(client)
                    .addConverterFactory(SimpleXmlConverterFactory.create(serializer))
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
            soapApi = retrofit.create(BabyApi.class);
        }
        return soapApi;
    }
}
