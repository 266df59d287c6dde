/*
 * Builds and shows a confirm dialog from the dialog_confirm_tips layout, with an optional icon,
 * title, rich-text content and two buttons. Each button dismisses the dialog before calling its
 * listener. The shorter overload forwards bgRes as -1, which keeps the layout's own background.
 */
package midelix.android.com.midelix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import midelix.android.com.midelix.common.R;
import midelix.android.com.midelix.common.util.ContextTool;
import midelix.android.com.midelix.common.util.LogTool;

public class DialogTool {

    public static Dialog showConfirmDialog(final Context context, String msg, final SpannableStringBuilder contentBuilder, boolean cancelable, int iconRes, String negativeText, String positiveText, final View.OnClickListener negativeListener, final View.OnClickListener positiveListener) {

        return showConfirmDialog(context, msg, contentBuilder, cancelable, iconRes, -1, negativeText, positiveText, negativeListener, positiveListener);
    }

    public static Dialog showConfirmDialog(final Context context, String msg, final SpannableStringBuilder contentBuilder, boolean cancelable, int iconRes, int bgRes, String negativeText, String positiveText, final View.OnClickListener negativeListener, final View.OnClickListener positiveListener) {

        // When ContextTool.checkContext rejects the context, this returns null without building
        // anything, so callers must handle a null dialog.
        if (!ContextTool.checkContext(context)) {
            return null;
        }

        final Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(cancelable);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        View v = View.inflate(context, R.layout.dialog_confirm_tips, null);
        ImageView mIconView = v.findViewById(R.id.iv_icon);
        TextView mMsgView = v.findViewById(R.id.tv_msg);
        TextView mMsgContentView = v.findViewById(R.id.tv_msg_content);

        // -1 means "no override" for both bgRes and iconRes.
        if (bgRes != -1) {
            View mContentView = v.findViewById(R.id.rl_dialog_root_view);
            mContentView.setBackgroundResource(bgRes);
        }

        // The title size depends on the icon: 16 sp beside an icon, 22 sp when the icon is hidden.
        if (iconRes != -1) {
            mIconView.setImageResource(iconRes);
            mIconView.setVisibility(View.VISIBLE);

            // 设置文本大小
            mMsgView.setTextSize(16);
        } else {
            mIconView.setVisibility(View.GONE);

            // 设置文本大小
            mMsgView.setTextSize(22);
        }

        // A null or empty title or content is hidden rather than shown as a blank line.
        if (TextUtils.isEmpty(msg)) {
            mMsgView.setVisibility(View.GONE);
        } else {
            mMsgView.setText(msg);
        }

        if (TextUtils.isEmpty(contentBuilder)) {
            mMsgContentView.setVisibility(View.GONE);
        } else {
            mMsgContentView.setText(contentBuilder);
        }

        // LinkMovementMethod makes clickable spans in the content respond to taps. Highlight color
        // 0 is fully transparent, so tapped links show no highlight.
        mMsgContentView.setMovementMethod(LinkMovementMethod.getInstance());
        mMsgContentView.setHighlightColor(0);

        final TextView mConfirmTV = v.findViewById(R.id.tv_confirm);
        final TextView mCancelTV = v.findViewById(R.id.tv_cancel);

        // When a button text is empty, the label from the layout is kept.
        if (!TextUtils.isEmpty(negativeText)) {
            mCancelTV.setText(negativeText);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            mConfirmTV.setText(positiveText);
        }

        // The isShowing check skips dismissing a dialog that is already gone. A null listener
        // means the button only closes the dialog.
        mCancelTV.setOnClickListener((view) -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (negativeListener != null) {
                negativeListener.onClick(view);
            }
        });
        mConfirmTV.setOnClickListener((view) -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if (positiveListener != null) {
                positiveListener.onClick(view);
            }
        });

        mDialog.setContentView(v);

        // A failure in show is only logged; the dialog is still returned, possibly not showing.
        try {
            mDialog.show();
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }

        return mDialog;
    }
}
