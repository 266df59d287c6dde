/*
 * Wraps Glide calls behind one eagerly built singleton: into a view as-is or circle-cropped, or as
 * a bitmap to a listener. Each request is tied to the given context through Glide.with.
 */
package midelix.android.com.midelix.common.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public final class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    /**
     * 圆形图片
     */
    public void displayRound(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public void display(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    /**
     * Loads the image as a still bitmap, with no view; the listener gets the result.
     */
    public void displayStatic(Context context, String url, RequestListener<Bitmap> listener) {
        // submit() starts the load without a target and its returned future is dropped, so results
        // arrive only through the listener.
        Glide.with(context).asBitmap().load(url).listener(listener).submit();
    }
}
