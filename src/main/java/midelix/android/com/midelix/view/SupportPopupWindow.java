package midelix.android.com.midelix.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The PopupWindow of the counselor list's sort dropdown.
 */
public class SupportPopupWindow extends PopupWindow {

    /**
     * Width and height go straight to PopupWindow; nothing is added here.
     */
    public SupportPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
