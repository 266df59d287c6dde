// Stand-in for Album 2.1 (com.yanzhenjie.album; not served by any registry here): only what this app calls.
package com.yanzhenjie.album.api;

import android.app.Activity;

/** A single choice from the images the device holds. */
public class ImageSingleWrapper extends BasicChoiceWrapper<ImageSingleWrapper> {

    public ImageSingleWrapper(Activity activity) {
        super(activity, false, false);
    }
}
