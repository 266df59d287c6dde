/*
 * A RelativeLayout that intercepts every touch event, so its children never receive touches.
 */
package midelix.android.com.midelix;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
    public MyRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
