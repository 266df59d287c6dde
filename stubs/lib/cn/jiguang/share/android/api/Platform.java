// Stand-in for JiGuang share (cn.jiguang.share.android): the share service and the apps it shares
// through can't be had here (no network), so this plain stand-in lets the calls run and reports
// every share as failed.
package cn.jiguang.share.android.api;

/** A share platform, by name. */
public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 3;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_REMOVE_AUTHORIZING = 7;
    public static final int ACTION_USER_INFO = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
