package midelix.android.com.midelix.utils;

import com.selledex.utils.UtilsManager;

/**
 * The app's name for the context holder; it is com.selledex.utils.UtilsManager, so one init at
 * start serves both.
 */
public final class MobileUtilsManager {

    private MobileUtilsManager() {
    }

    /**
     * Returns UtilsManager's own getInstance() result, so state set through either name is shared.
     */
    public static UtilsManager getInstance() {
        return UtilsManager.getInstance();
    }
}
