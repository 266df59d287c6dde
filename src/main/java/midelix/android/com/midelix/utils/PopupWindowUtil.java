package midelix.android.com.midelix.utils;

import android.view.View;

public final class PopupWindowUtil {

    private PopupWindowUtil() {
    }

    /**
     * Screen position {x, y} for a popup of contentView next to anchorView: below the anchor when
     * it fits under it on the screen, else above it; right-aligned with the anchor.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
        // UNSPECIFIED lets the content report its natural size before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popHeight = contentView.getMeasuredHeight();
        int popWidth = contentView.getMeasuredWidth();
        // Space left under the anchor, e.g. screen 1920, anchor top 1700, height 100 leaves 120,
        // so a 200-high popup goes above.
        boolean showUp = screenHeight - anchorLoc[1] - anchorHeight < popHeight;
        // The min keeps an anchor that runs past the right screen edge from pushing the popup
        // off-screen.
        int x = Math.min(anchorLoc[0] + anchorView.getWidth(), screenWidth) - popWidth;
        int y = showUp ? anchorLoc[1] - popHeight : anchorLoc[1] + anchorHeight;
        return new int[]{x, y};
    }
}
