// Stand-in for JCore (cn.jiguang.api.utils): the push service can't be had here, so this plain
// stand-in takes the privacy consent the app gives and collects nothing either way.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean isAuth) {
    }
}
