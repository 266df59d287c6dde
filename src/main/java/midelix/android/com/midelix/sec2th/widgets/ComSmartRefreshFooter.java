/*
 * A ClassicsFooter subclass that adds nothing, so the app's layouts and code name a footer type of
 * their own; both constructors pass straight through.
 */
package midelix.android.com.midelix.sec2th.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * The app's default load-more footer of every SmartRefreshLayout.
 */
public class ComSmartRefreshFooter extends ClassicsFooter {

    public ComSmartRefreshFooter(Context context) {
        super(context);
    }

    public ComSmartRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
