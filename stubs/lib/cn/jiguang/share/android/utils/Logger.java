// Stand-in for JiGuang share (cn.jiguang.share.android): the share service and the apps it shares
// through can't be had here (no network), so this plain stand-in lets the calls run and reports
// every share as failed.
package cn.jiguang.share.android.utils;

import android.util.Log;

public class Logger {

    public static void dd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
