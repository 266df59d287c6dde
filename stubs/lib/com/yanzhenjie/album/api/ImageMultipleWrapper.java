// Stand-in for Album 2.1 (com.yanzhenjie.album; not served by any registry here): only what this app calls.
package com.yanzhenjie.album.api;

import android.app.Activity;

/** A multiple choice from the images the device holds. */
public class ImageMultipleWrapper extends BasicChoiceWrapper<ImageMultipleWrapper> {

    public ImageMultipleWrapper(Activity activity) {
        super(activity, true, false);
    }

    /** The most files that can be chosen. */
    public ImageMultipleWrapper selectCount(int count) {
        limit = count;
        return this;
    }
}
