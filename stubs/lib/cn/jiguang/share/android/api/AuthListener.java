// Stand-in for JiGuang share (cn.jiguang.share.android): the share service and the apps it shares
// through can't be had here (no network), so this plain stand-in lets the calls run and reports
// every share as failed.
package cn.jiguang.share.android.api;

import cn.jiguang.share.android.model.BaseResponseInfo;

public interface AuthListener {

    void onComplete(Platform platform, int action, BaseResponseInfo data);

    void onError(Platform platform, int action, int errorCode, Throwable error);

    void onCancel(Platform platform, int action);
}
