package midelix.android.com.midelix.interfases;

import android.view.MotionEvent;

/**
 * Hooks a tab page implements for entering, leaving, back presses and touch events.
 */
public interface OnTabSwitchCallback {

    void onPageEnter();

    void onPageOuter();

    /**
     * 拦截Back返回键动作的处理
     *
     * @return 是否已处理返回键
     */
    public boolean goBackPressed();

    /**
     *
     * 是否自己处理点击事件
     * @param ev 触摸事件
     * @return 返回true则自行处理，返回false则交由Fragment默认处理方式
     */
    public boolean dispatchTouchEvent(MotionEvent ev, int index);
}
