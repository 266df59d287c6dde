// Stand-in for JPush (cn.jpush.android.api): the push service can't be had here; plain stand-in of
// the callback type the app declares.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
