package midelix.android.com.midelix.sec2th.fragment.statistics;

// 定义回调接口
public interface OnStatisticsTabSwitchCallback {
    // 页面进入时触发的方法
    void onPageEnter();

    // 页面离开时触发的方法
    void onPageOuter();
}
