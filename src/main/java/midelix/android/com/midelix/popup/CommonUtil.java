package midelix.android.com.midelix.popup;

import android.view.View;

public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * Measures the view unconstrained, so getMeasuredWidth/Height give its natural size.
     */
    public static void measureWidthAndHeight(View view) {
        // The size is ignored under UNSPECIFIED; the parent imposes no limit on either axis.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
