/*
 * Adapts a Retrofit raw-body callback into a typed success and error pair. Each response or
 * failure first fires onComplete. The body is then read as a string, parsed by
 * SOAPResponseUtil.parseJson into the class given to the constructor, and handed to onSuccess.
 * Every failure path ends in onError with a code and a user-facing message.
 */
package midelix.android.com.midelix.network;

import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.network.util.NetLogTool;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SOAPCallBack<T> implements Callback<ResponseBody> {

    /**
     * Raw class used as the parse target; onSuccess receives the parsed object through an
     * unchecked cast to T, so it must match the type argument.
     */
    private Class clazz;
    public SOAPCallBack(Class clazz){
        this.clazz = clazz;
    }
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // onComplete runs before the result is dispatched, so subclasses see it ahead of onSuccess
        // or onError.
        onComplete(call);
        // 是否请求成功
        if (response.isSuccessful()) {
            try {
                String tempString = response.body().string();
                Object o = SOAPResponseUtil.parseJson(tempString,clazz);
                if(o == null){
                    exception(response.code(),"服务器异常");
                }else{
                    onSuccess((T) o,response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Code 0 marks any read or parse exception, including a null body.
                exception(0,"数据解析异常");
            }
        }else{
            if(response.code() == 403){
                exception(response.code(),"请登录");
            }else{
                exception(response.code(),"服务器异常");
            }
        }
    }

    private void exception(int errorCode,String errorMessage){
        onError(errorCode,errorMessage);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // 请求失败
        onComplete(call);
        NetLogTool.d("###### ErrorNetWork reqMsg: " + JsonTool.toJSONString(call.request().body()) + "，e: " + t.toString());
        // Transport failures use the fixed code 2.
        onError(2,"网络或服务器异常了,请检查网络状态,或稍后再试");
        t.printStackTrace();
    }
    /**
     * 请求完成时调用的方法
     *
     * @param call
     */
    public void onComplete(Call<ResponseBody> call) {
    }

    public abstract void onSuccess(T object,Response<ResponseBody> response);
    /**
     * 请求出错时被调用
     *
     * @param code
     * @param message
     */
    public abstract void onError(int code,String message);


}
