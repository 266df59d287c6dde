/*
 * Shows a consent dialog for the user agreement and privacy policy and records the user's
 * acceptance in SpAppConfig. showProtocolDialog checks for a live Activity, reads the stored
 * started flag and agreed version, and shows the dialog only when the app has not been started or
 * the stored version is below USER_PROTOCOL_VERSION. The clickable link text comes from
 * getProtocolSpannableBuilder, and showProductDialog inflates the layout and wires its buttons.
 * Declining exits the app through ActivityStackManager; accepting requires the checkbox, then
 * stores the flag and version before the caller's listener runs.
 */
package midelix.android.com.midelix.sec2th.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.base.OpenWebUrlTool;
import midelix.android.com.midelix.common.manager.ActivityStackManager;
import midelix.android.com.midelix.common.util.ContextTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.sec2th.utils.TextClickOne;

/**
 * <p>用户协议管理工具类，点击使用APP弹框
 */
public final class UserProtocolTool {
    /**
     * Both keys are used in SpAppConfig as they are, without the "product_" prefix used by
     * UserInfoManager.
     */
    private static final String IS_HADED_START_APP = "IS_HADED_START_APP";
    private static final String LAST_USER_PROTOCOL_VERSION = "LAST_USER_PROTOCOL_VERSION";
    /**
     * Raising this makes users who agreed to an older version see the dialog again, e.g. a stored
     * 3 is below 4, so it is shown.
     */
    private static final int USER_PROTOCOL_VERSION = 4;

    private UserProtocolTool() {
    }

    /**
     * Only an Activity that is neither finishing nor destroyed counts; an application context or
     * null returns false, so no dialog is shown.
     */
    private static boolean isContextAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取协议SpannableStringBuilder，包括提示信息、用户协议和隐私政策
     *
     * @param protocolTextCorlor 协议文字颜色
     */
    public static SpannableStringBuilder getProtocolSpannableBuilder(int protocolTextCorlor) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableStringBuilder protocolStr = new SpannableStringBuilder("《用户协议》");
        SpannableStringBuilder privateProtocolStr = new SpannableStringBuilder("《隐私政策》");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the colour and click
        // spans, and the spans stay attached when the piece is appended below.
        protocolStr.setSpan(new ForegroundColorSpan(protocolTextCorlor), 0, protocolStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolStr.setSpan(new TextClickOne("用户协议", OpenWebUrlTool.getUserAgreementUrl()), 0, protocolStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privateProtocolStr.setSpan(new ForegroundColorSpan(protocolTextCorlor), 0, privateProtocolStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privateProtocolStr.setSpan(new TextClickOne("隐私政策", OpenWebUrlTool.getPrivacyAgreementUrl()), 0, privateProtocolStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The result reads "阅读并勾选同意《用户协议》和《隐私政策》", with only the two bracketed titles coloured and
        // clickable.
        spannableStringBuilder.append("阅读并勾选同意").append(protocolStr).append("和").append(privateProtocolStr);
        return spannableStringBuilder;
    }


    /**
     * 显示用户协议和隐私政策弹框
     *
     * @param protocolContent 协议内容文字
     * @param confirmClick    点击同意事件
     */
    public static void showProtocolDialog(final Context context, CharSequence protocolContent
            , View.OnClickListener confirmClick) {
        if (!isContextAvailable(context)) {
            return;
        }
        // Stays 0 if reading or casting the stored value fails, which forces the dialog to show.
        int lastUserProtocolVersion = 0;
        try {
            lastUserProtocolVersion = (int) SpAppConfig.getInstance().get(LAST_USER_PROTOCOL_VERSION, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the app already started and a stored version of 4, nothing is shown and
        // confirmClick is never called, so callers must not rely on it to continue on later
        // launches.
        if (!isAppHadStarted() || lastUserProtocolVersion < USER_PROTOCOL_VERSION) {
            SpannableStringBuilder protocolSpannableStringBuilder = UserProtocolTool.getProtocolSpannableBuilder(Color.parseColor("#F0627D"));

            // the builder already starts with the tip text
            SpannableStringBuilder protocolStr = protocolSpannableStringBuilder;

            // The left button exits the app; the right one records consent before confirmClick, so
            // code run by confirmClick already sees isAppHadStarted as true.
            showProductDialog(context, protocolContent, protocolStr, view -> showExitDialog(context), view -> {
                hadedStartApp();
                if (confirmClick != null) {
                    confirmClick.onClick(view);
                }
            });
        }
    }


    private static void showExitDialog(Context context) {
        ActivityStackManager.getInstance().appExit();
    }

    /**
     * 记录用户已经使用app
     */
    private static void hadedStartApp() {
        // The flag and the current version are written together, so both checks in
        // showProtocolDialog pass on the next launch.
        SpAppConfig.getInstance().put(IS_HADED_START_APP, true);
        SpAppConfig.getInstance().put(LAST_USER_PROTOCOL_VERSION, USER_PROTOCOL_VERSION);
    }

    /**
     * 判断app 是否使用过
     */
    public static boolean isAppHadStarted() {
        try {
            // Any read or cast failure is caught and treated as not started, which shows the
            // dialog again.
            return (boolean) SpAppConfig.getInstance().get(IS_HADED_START_APP, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * <p>新UI 显示用户协议和隐私政策弹框
     *
     * @param dialogContent   对话框内容文字
     * @param protocolContent 协议内容文字
     * @param leftListener    点击left listener
     * @param rightListener   点击right listener
     */
    public static Dialog showProductDialog(final Context context, CharSequence dialogContent, CharSequence protocolContent,
                                           final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        // Returns null when checkContext fails, so callers must check the result.
        if (!ContextTool.checkContext(context)) {
            return null;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside touches cannot close it; the user must pick
        // one of the buttons.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        View v = View.inflate(context, R.layout.dialog_protocol_confirm, null);

        TextView tvMsgContent = v.findViewById(R.id.tv_msg_content);
        String content = StringTool.convertNULL(dialogContent).toString();
        // The content is parsed as HTML, so raw newlines would collapse; each is replaced with
        // <br/>, and the scrolling movement method lets long text scroll.
        tvMsgContent.setText(Html.fromHtml(content.replace("\n", "<br/>")));
        tvMsgContent.setMovementMethod(new ScrollingMovementMethod());
        TextView tvProtocol = v.findViewById(R.id.tv_protocol);
        tvProtocol.setText(protocolContent);
        // LinkMovementMethod is what makes the clickable spans react to taps, and the transparent
        // highlight hides the press background.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(Color.TRANSPARENT);

        CheckBox cbProtocolCheckBox = v.findViewById(R.id.cb_protocol_box);

        TextView confirmTv = v.findViewById(R.id.tv_confirm);
        TextView cancelTv = v.findViewById(R.id.tv_cancel);

        cancelTv.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (leftListener != null) {
                leftListener.onClick(view);
            }
        });

        confirmTv.setOnClickListener(view -> {
            // With the box unchecked, a toast is shown, the dialog stays open and rightListener is
            // not called.
            boolean isChecked = cbProtocolCheckBox.isChecked();
            if (!isChecked) {
                ToastTool.shToast("请先阅读并勾选同意《用户协议》和《隐私政策》");
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (rightListener != null) {
                rightListener.onClick(view);
            }
        });

        dialog.setContentView(v);
        // A failure in show() is only logged, and the dialog is still returned to the caller.
        try {
            dialog.show();
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }
        return dialog;
    }


}
