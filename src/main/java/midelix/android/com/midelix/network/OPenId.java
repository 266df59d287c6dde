/*
 * Runs a two-step login against the api.weixin.qq.com OAuth endpoints. The code is exchanged for
 * an access token and openid, and those are then used to request the user profile. The caller's
 * callback is stored in a field and receives the profile response, or onFailure on a network error
 * or an unparseable token reply.
 */
package midelix.android.com.midelix.network;

import android.util.Log;

import midelix.android.com.midelix.common.util.LogTool;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OPenId {

	/**
	 * Shared between the two requests. A second getOpendId on the same instance replaces it, so
	 * pending replies may reach the newer caller.
	 */
	Callback callback;

	public void getOpendId(String code, Callback wxcallback) {
		LogTool.d("##### WxLogin ------------------ 11");
		callback = wxcallback;
		Request request = new Request.Builder().get().url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code").build();
		OkHttpClient client = new OkHttpClient();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				LogTool.d("##### WxLogin ------------------ 12");
				callback.onFailure(call, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				LogTool.d("##### WxLogin ------------------ 13");
				try {
					LogTool.d("##### WxLogin ------------------ 14");
					JSONObject json = new JSONObject(response.body().string());		//返回的json数据
					// getString throws JSONException when openid or access_token is absent, as in
					// an error reply. The caller then gets onFailure with that exception wrapped
					// in an IOException.
					String opendId = json.getString("openid");						//获取openId
					String getAccessTocken = json.getString("access_token");		//获取getAccessTocken
					getUserinfo(getAccessTocken, opendId);								//调用获取微信新注册获取用户信息
					LogTool.d("##### WxLogin ------------------ 15");
				} catch (JSONException e) {
					e.printStackTrace();
					LogTool.d("##### WxLogin ------------------ 16");
					callback.onFailure(call, new IOException(e));
				} catch (Exception e) {
					e.printStackTrace();
					LogTool.d("##### WxLogin ------------------ 16-1");
				}
			}
		});
	}

	public String getUserinfo(final String getAccessTocken, final String opendId) {
		LogTool.d("##### WxLogin ------------------ 17");
		Request request = new Request.Builder().get().url("https://api.weixin.qq.com/sns/userinfo?access_token=" + getAccessTocken + "&openid=" + opendId).build(); //根据getAccessTocken和opendId获取微信用户信息
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);			//调用

		Log.i("callback   1", "callback = " + callback);
		call.enqueue(callback);			//异步请求, 结果交给callback
		LogTool.d("##### WxLogin ------------------ 18");
		// Returns the openid at once, before the profile request has completed.
		return opendId;
	}
}
