/*
 * Shows a loading dialog with a fixed theme and layout, and ignores show() while it is already on
 * screen.
 */
package midelix.android.com.midelix;

import android.app.Dialog;
import android.content.Context;

public class DialogLoad extends Dialog {

    public DialogLoad(Context context) {
        // The public constructor applies the fixed loading theme through the private one, then
        // sets the content view.
        this(context, R.style.dialog_loading);
        initialize();
    }

    private DialogLoad(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initialize() {
        setContentView(R.layout.item_hourglass);
    }

    @Override
    public void show() {
        // Without this check, repeated calls during overlapping loads would try to show the same
        // dialog again.
        if(isShowing()) {
            return;
        }
        super.show();
    }
}
