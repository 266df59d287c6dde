/*
 * Generic Retrofit interface that takes a full or relative URL on each call and returns the raw
 * response body as a String, which RestCallBack consumes.
 */
package midelix.android.com.midelix.network.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * REST协议API接口
 *
 */
public interface RestApi {

    @GET
    Call<String> doGet(@Url String url, @QueryMap Map<String, Object> params);

    @POST
    Call<String> doPost(@Url String url, @Body Map<String, Object> params);
}
