/*
 * Entry activity for WeChat callbacks. Each incoming intent goes to the WeChat SDK manager, which
 * calls back onReq or onResp on this handler. The intent is then offered to every registered
 * result service before the activity finishes. A first launch and a re-delivered intent follow the
 * same path.
 */
package ezy.sdk3rd.social.platforms.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import ezy.sdk3rd.social.WXSdkOpenManager;
import ezy.sdk3rd.social.sdk.IResult;

import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the launch intent through the same handling as later intents.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXSdkOpenManager.getInstance().handleIntent(intent, this);
        setIntent(intent);
        // Every non-null key in WXBase.services gets WXBase.REQUEST_CODE with RESULT_OK, whatever
        // the WeChat error code was, along with the raw intent.
        for (IResult service : WXBase.services.keySet()) {

            if (service != null) {
                service.onResult(WXBase.REQUEST_CODE, Activity.RESULT_OK, intent);
            }
        }

        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogTool.d("### WXEntryActivity_onReq  baseReq: " + JsonTool.toJSONString(baseReq));
        WXSdkOpenManager.getInstance().handlerWXLoginRequest(this, baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Reads baseResp without a null check, so the SDK is expected to pass a non-null response.
        LogTool.d("### WXEntryActivity_onResp  type: " + baseResp.getType() + " errCode: " + baseResp.errCode);
        WXSdkOpenManager.getInstance().handlerWXLoginResponse(this, baseResp);
        // onNewIntent also calls finish after handleIntent returns.
        finish();
    }
}
