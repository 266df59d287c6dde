/*
 * Downloads an image from a URL as a share thumbnail and recycles that bitmap once the thumbnail
 * is made.
 */
package ezy.sdk3rd.social.share.image.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An image on the web, downloaded when the share is sent.
 */
public class UrlResource extends ImageResource {

    private final String url;

    public UrlResource(String url) {
        this.url = url;
    }

    @Override
    public Bitmap toBitmap() throws IOException {
        // Blocks while downloading; the stream is closed even when decoding throws.
        try (InputStream in = new URL(url).openStream()) {
            // Returns null when the data is not an image, and ShareSDK then sends no thumbnail.
            return BitmapFactory.decodeStream(in);
        }
    }

    @Override
    public void release(Bitmap bitmap) {
        // The bitmap was decoded here and no one else holds it, so it can be recycled.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
