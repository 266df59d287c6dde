package midelix.android.com.midelix.common.util;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import midelix.android.com.midelix.common.R;

/**
 * Short forms of common.dialog.DialogTool's confirm dialog, which draws them.
 */
public final class DialogTool {

    private DialogTool() {
    }

    /**
     * Two buttons: text1 with listener1 on the left (cancel place), text2 with listener2 on the
     * right (confirm place). Either button closes the dialog first.
     */
    public static Dialog showConfirmDialog(Context context, String title, String msg, boolean cancelable, String text1, String text2, View.OnClickListener listener1, View.OnClickListener listener2) {
        return midelix.android.com.midelix.common.dialog.DialogTool.showConfirmDialog(context, title,
                TextUtils.isEmpty(msg) ? null : new SpannableStringBuilder(msg), cancelable, -1, text1, text2, listener1, listener2);
    }

    /**
     * One "确定" button that closes the dialog, then runs the listener (may be null).
     */
    public static Dialog showSingleDialog(Context context, String msg, boolean cancelable, View.OnClickListener listener) {
        // The title and left text are empty and the left listener is null.
        Dialog dialog = showConfirmDialog(context, "", msg, cancelable, "", "确定", null, listener);
        if (dialog != null) {
            // The dialog layout must hold tv_cancel; hiding it leaves only the "确定" button.
            dialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        }
        return dialog;
    }
}
