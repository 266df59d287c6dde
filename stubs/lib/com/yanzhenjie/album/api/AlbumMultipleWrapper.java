// Stand-in for Album 2.1 (com.yanzhenjie.album; not served by any registry here): only what this app calls.
package com.yanzhenjie.album.api;

import android.app.Activity;

/** A multiple choice from the images and videos the device holds. */
public class AlbumMultipleWrapper extends BasicChoiceWrapper<AlbumMultipleWrapper> {

    public AlbumMultipleWrapper(Activity activity) {
        super(activity, true, true);
    }

    /** The most files that can be chosen. */
    public AlbumMultipleWrapper selectCount(int count) {
        limit = count;
        return this;
    }
}
