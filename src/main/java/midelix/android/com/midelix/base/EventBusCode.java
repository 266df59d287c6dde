/*
 * Integer codes sent with EventBus messages so subscribers can tell events apart. The values are
 * distinct and run consecutively from 10000001, so a new code takes the next unused number.
 */
package midelix.android.com.midelix.base;

public class EventBusCode {
    public static final int REFRESH_BABY_LIST = 10000001;
    public static final int REFRESH_STATISTICS_INFO = 10000002;
    public static final int USER_OPERATE_CHANGED_SUC = 10000003;
    public static final int SWITCH_CURRENT_BABY_INFO = 10000004;
    public static final int SWITCH_TAB_REFRESH_DATA = 10000005;
    public static final int VIP_PAY_SUCCESS = 10000006;
    public static final int LOGIN_OUT_SUCCESS = 10000007;
    public static final int SWITCH_BUTTON_STATUS = 10000008; // 底部按钮样式切换
    public static final int NOTIFY_NOTICE_READ_STATUS = 10000009;
    public static final int READ_MSG_INFO = 10000010;
    public static final int AGREE_PRIVACY_POLICY = 10000011; // 同意隐私政策
}
