// Stand-in for Album 2.1 (com.yanzhenjie.album; not served by any registry here): only what this app calls.
package com.yanzhenjie.album;

import android.app.Activity;

import com.yanzhenjie.album.api.AlbumMultipleWrapper;
import com.yanzhenjie.album.api.AlbumSingleWrapper;
import com.yanzhenjie.album.api.GalleryWrapper;
import com.yanzhenjie.album.api.ImageCameraWrapper;
import com.yanzhenjie.album.api.ImageMultipleWrapper;
import com.yanzhenjie.album.api.ImageSingleWrapper;

/**
 * Entry to the screens: picking from the images (image) or images and videos (album) the device
 * holds, taking a photo (camera), and looking through given pictures (gallery).
 */
public final class Album {

    private Album() {
    }

    /** Either a single or a multiple choice of the same kind. */
    public static final class Choice<M, S> {
        private final M multiple;
        private final S single;

        Choice(M multiple, S single) {
            this.multiple = multiple;
            this.single = single;
        }

        public M multipleChoice() {
            return multiple;
        }

        public S singleChoice() {
            return single;
        }
    }

    /** The camera, for a photo. */
    public static final class Camera {
        private final Activity activity;

        Camera(Activity activity) {
            this.activity = activity;
        }

        public ImageCameraWrapper image() {
            return new ImageCameraWrapper(activity);
        }
    }

    public static Choice<ImageMultipleWrapper, ImageSingleWrapper> image(Activity activity) {
        return new Choice<>(new ImageMultipleWrapper(activity), new ImageSingleWrapper(activity));
    }

    public static Choice<AlbumMultipleWrapper, AlbumSingleWrapper> album(Activity activity) {
        return new Choice<>(new AlbumMultipleWrapper(activity), new AlbumSingleWrapper(activity));
    }

    public static Camera camera(Activity activity) {
        return new Camera(activity);
    }

    public static GalleryWrapper gallery(Activity activity) {
        return new GalleryWrapper(activity);
    }
}
