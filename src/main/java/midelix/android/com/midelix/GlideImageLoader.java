/*
 * Loads an image from a path with Glide, first setting the view to stretch the image to its
 * bounds.
 */
package midelix.android.com.midelix;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;

public class GlideImageLoader extends ImageLoader {


    @Override
    public void displayImage(String path, ImageView imageView) {
        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The path must be an absolute URL; a null path becomes "null", which has no protocol,
            // so the URL constructor throws. The exception is only printed and the view is left
            // unchanged.
            Glide.with(imageView.getContext()).load(new URL(""+path)).into(imageView);

        } catch (MalformedURLException e) {
            e.printStackTrace();
           }
    }
}
