// Stand-in for Album 2.1 (com.yanzhenjie.album; not served by any registry here): only what this app calls.
package com.yanzhenjie.album.api;

import android.app.Activity;

/** A single choice from the images and videos the device holds. */
public class AlbumSingleWrapper extends BasicChoiceWrapper<AlbumSingleWrapper> {

    public AlbumSingleWrapper(Activity activity) {
        super(activity, false, true);
    }
}
