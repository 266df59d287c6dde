/*
 * OkHttp interceptor that reads the current token from UserInfoManager on every request and adds
 * it as a token header when it is non-empty.
 */
package midelix.android.com.midelix.network;

import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentIntercepter implements Interceptor {
    private String token;
    @Override
    public Response intercept(Chain chain) throws IOException {

        token = UserInfoManager.getInstance().getToken();
        Request  request ;
        if(token!=null&&token.length()>0){
            request = chain.request().newBuilder().addHeader("token",token).build();
        }else{
            // With no token, the request is rebuilt without changes.
            request = chain.request().newBuilder().build();
        }
        return chain.proceed(request);

    }
}
