/*
 * Feeds SOAPCallBack's onResponse and onFailure hand-made Retrofit responses and records each hook
 * call in order. onComplete comes before the result hook every time. A parsed body reaches
 * onSuccess even with status 9. An empty 200 body becomes 200 with the server-error message, and
 * 403 asks the user to log in. A 500 keeps its code, and an IOException becomes code 2 with the
 * network message.
 */
package midelix.android.com.midelix.network;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SOAPCallBackTest {

    private final List<String> calls = new ArrayList<>();

    private final SOAPCallBack<JSONObject> callBack = new SOAPCallBack<JSONObject>(JSONObject.class) {
        @Override
        public void onSuccess(JSONObject object, Response<ResponseBody> response) {
            calls.add("success " + object.getInteger("status"));
        }

        @Override
        public void onError(int code, String message) {
            calls.add(code + " " + message);
        }

        @Override
        public void onComplete(Call<ResponseBody> call) {
            calls.add("complete");
        }
    };

    private static ResponseBody body(String text) {
        return ResponseBody.create(MediaType.parse("application/json"), text);
    }

    @Test
    public void mapsTheBodyAndTheHttpAndNetworkErrors() {
        // The call is only passed along to the callback and is never executed.
        Call<ResponseBody> call = ApiService.soap().msgCenter();
        callBack.onResponse(call, Response.success(body("{\"status\":9,\"msg\":\"登录已失效\"}")));
        callBack.onResponse(call, Response.success(body("")));
        callBack.onResponse(call, Response.error(403, body("")));
        callBack.onResponse(call, Response.error(500, body("")));
        callBack.onFailure(call, new IOException("refused"));
        assertEquals(List.of("complete", "success 9", "complete", "200 服务器异常", "complete", "403 请登录",
                "complete", "500 服务器异常", "complete", "2 网络或服务器异常了,请检查网络状态,或稍后再试"), calls);
    }
}
