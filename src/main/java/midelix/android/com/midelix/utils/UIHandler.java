package midelix.android.com.midelix.utils;

import midelix.android.com.midelix.common.util.CommonUIHandler;

/**
 * The main-thread handler under its older name; it is common.util.CommonUIHandler.
 */
public final class UIHandler {

    private UIHandler() {
    }

    /**
     * Hands back CommonUIHandler.getInstance() itself; this class keeps no handler.
     */
    public static CommonUIHandler getInstance() {
        return CommonUIHandler.getInstance();
    }
}
