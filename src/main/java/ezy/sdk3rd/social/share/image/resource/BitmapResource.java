package ezy.sdk3rd.social.share.image.resource;

import android.graphics.Bitmap;

/**
 * A bitmap the caller already holds; it stays the caller's and is not recycled.
 */
public class BitmapResource extends ImageResource {

    private final Bitmap bitmap;

    public BitmapResource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap toBitmap() {
        // Returns the same bitmap on every call; release stays a no-op, so a share never recycles
        // it.
        return bitmap;
    }
}
