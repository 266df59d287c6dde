/*
 * Callback for the String-returning RestApi calls. It parses the body into a ResponseBean<String>
 * and routes it to callback, or to onFail when there is no response or parsing yields null.
 * Transport failures go to onError. onComplete is called once after each of these outcomes.
 */
package midelix.android.com.midelix.network.api;

import com.alibaba.fastjson.TypeReference;

import midelix.android.com.midelix.network.bean.ResponseBean;
import midelix.android.com.midelix.network.util.NetJsonTool;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RestCallBack<T> implements Callback<String> {

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A null response goes to onFail, with the null passed through.
        if (response == null) {
            onFail(call, response);
            onComplete();
            return;
        }
        // The HTTP status is not checked here. Retrofit gives an error response a null body(), so
        // the outcome then rests on what NetJsonTool returns for null.
        ResponseBean<String> responseBean = NetJsonTool.parseObject(response.body(), new TypeReference<ResponseBean<String>>() {
        });
        if (responseBean != null) {
            callback(call, response, responseBean);
            onComplete();
        } else {
            onFail(call, response);
            onComplete();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        onError(call, t);
        onComplete();
    }

    /**
     * 请求完成时调用方法
     */
    public abstract void onComplete();

    /**
     * 接口回调失败
     *
     * @param call
     * @param response
     */
    public abstract void onFail(Call<String> call, Response<String> response);

    /**
     * 解析成功，业务回调
     *
     * @param call
     * @param response
     * @param baseResponse
     */
    public abstract void callback(Call<String> call, Response<String> response, ResponseBean<String> baseResponse);

    /**
     * 服务器返回请求错误，网络异常
     *
     * @param call
     * @param e
     */
    public abstract void onError(Call<String> call, Throwable e);
}
