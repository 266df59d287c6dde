/*
 * Looks up child views of one root view held from construction.
 */
package midelix.android.com.midelix.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import midelix.android.com.midelix.utils.ViewFindUtils;

/**
 * Finds views inside one root view.
 */
public class AppViewFinder {

    private final View rootView;

    public AppViewFinder(View rootView) {
        this.rootView = rootView;
    }

    /**
     * The return type comes from the caller's target, which is how textView and imageView reuse
     * find without casts.
     */
    public <T extends View> T find(int id) {
        return ViewFindUtils.find(rootView, id);
    }

    public TextView textView(int id) {
        return find(id);
    }

    public ImageView imageView(int id) {
        return find(id);
    }
}
