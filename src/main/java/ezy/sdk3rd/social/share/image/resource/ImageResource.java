package ezy.sdk3rd.social.share.image.resource;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * An image given to a share as its thumbnail. toBitmap may read a file or the network, so it is
 * called off the main thread.
 */
public abstract class ImageResource {

    /**
     * Null or a thrown exception makes the share go out without a thumbnail.
     */
    public abstract Bitmap toBitmap() throws IOException;

    /**
     * Called once the thumbnail bytes are made; a resource that decoded its own bitmap frees it.
     */
    public void release(Bitmap bitmap) {
    }
}
