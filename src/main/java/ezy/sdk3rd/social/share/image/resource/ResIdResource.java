package ezy.sdk3rd.social.share.image.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An image resource of the app, decoded when the share is sent.
 */
public class ResIdResource extends ImageResource {

    private final Context context;
    private final int resId;
    private final boolean recycle;

    /**
     * @param recycle whether the decoded bitmap is recycled once the thumbnail is made
     */
    public ResIdResource(Context context, int resId, boolean recycle) {
        // Keeps the application context, so a resource kept past the share holds no Activity.
        this.context = context.getApplicationContext();
        this.resId = resId;
        this.recycle = recycle;
    }

    @Override
    public Bitmap toBitmap() {
        // Decodes a new bitmap on each call. It returns null when the resource is not an image.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    @Override
    public void release(Bitmap bitmap) {
        // With recycle false the decoded bitmap is left to the garbage collector.
        if (recycle && bitmap != null) {
            bitmap.recycle();
        }
    }
}
