/*
 * Callbacks for a page entering, leaving, or becoming visible again; BaseFragment implements them
 * as empty methods.
 */
package midelix.android.com.midelix.app.interfaces;

public interface OnPageSwitchCallback {

    /**
     * 页面进入
     */
    void onPageEnter();

    /**
     * 页面退出
     */
    void onPageOut();

    /**
     * 页面恢复可见
     */
    void onPageResume();
}
