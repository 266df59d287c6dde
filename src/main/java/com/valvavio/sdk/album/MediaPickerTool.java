/*
 * Static helpers that configure and launch the Album library's picker, camera and gallery screens
 * from an Activity. Each method builds a wrapper with a column count, a selection limit and a
 * camera toggle, registers Action callbacks, then calls start(). The screen opens and results come
 * back asynchronously through those Actions, which pass their values unchanged to one of two
 * caller interfaces: MediaPickerCallback for selection and capture, MediaPreviewCallback for
 * gallery review. The class holds no state, so calls are independent of each other. The callback
 * passed in must be non-null, because each forwarding Action dereferences it without a check.
 */
package com.valvavio.sdk.album;

import android.app.Activity;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.AlbumMultipleWrapper;
import com.yanzhenjie.album.api.AlbumSingleWrapper;
import com.yanzhenjie.album.api.GalleryWrapper;
import com.yanzhenjie.album.api.ImageCameraWrapper;
import com.yanzhenjie.album.api.ImageMultipleWrapper;
import com.yanzhenjie.album.api.ImageSingleWrapper;

import java.util.ArrayList;

/**
 * 使用Album库
 */
public class MediaPickerTool {

    /**
     * Receives picker outcomes. Which onResult overload fires depends on the launching method:
     * camera capture delivers a String, the list pickers deliver AlbumFile lists, and cancellation
     * delivers the library's cancel string.
     */
    public interface MediaPickerCallback {

        /**
         * Called only from selectCamera, with the String that the camera Action returns.
         */
        void onResult(String strUrl);

        /**
         * Called by every list picker, including the single-choice ones, because their Actions are
         * also typed on ArrayList<AlbumFile>.
         */
        void onResult(ArrayList<AlbumFile> arrayList);

        void onCancel(String strInfo);
    }

    /**
     * Receives the string list that comes back from the checkable gallery opened by the
     * three-argument previewImage.
     */
    public interface MediaPreviewCallback {

        void onResult(ArrayList<String> arrayList);

        void onCancel(String strInfo);
    }


    /**
     * Single-choice picker built on Album.album rather than Album.image, unlike selectImage, with
     * the camera off and two columns.
     */
    public static void selectSendImage(Activity activity,
                                       final MediaPickerCallback pickerCallback) {
        // The wrapper is fully configured before start(), so the Actions registered here are the
        // ones the library calls later.
        AlbumSingleWrapper albumListener = Album.album(activity).singleChoice()
                .camera(false)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        pickerCallback.onResult(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        pickerCallback.onCancel(result);
                    }
                });
        // start() only launches the library screen. Results arrive after this method has already
        // returned.
        albumListener.start();
    }


    /**
     * Same as the three-argument overload with columnCount fixed at 2.
     */
    public static void selectImage(Activity activity, final MediaPickerCallback pickerCallback) {
        ImageSingleWrapper albumListener = Album.image(activity).singleChoice()
                .camera(false)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        pickerCallback.onResult(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        pickerCallback.onCancel(result);
                    }
                });
        albumListener.start();
    }

    /**
     * columnCount is passed straight to the library with no range check. For example, 4 lays the
     * grid out four cells wide.
     */
    public static void selectImage(Activity activity, int columnCount,
                                   final MediaPickerCallback pickerCallback) {
        ImageSingleWrapper albumListener = Album.image(activity).singleChoice()
                .camera(false)
                .columnCount(columnCount)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        pickerCallback.onResult(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        pickerCallback.onCancel(result);
                    }
                });
        albumListener.start();
    }

    /**
     * Multi-choice image picker with three columns, capped at 9 selections. It behaves like
     * selectMultiImage(activity, 9, callback).
     */
    public static void selectMultiImage(Activity activity,
                                        final MediaPickerCallback pickerCallback) {
        ImageMultipleWrapper albumListener = Album.image(activity)
                .multipleChoice()
                .camera(false)
                .columnCount(3)
                .selectCount(9)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        pickerCallback.onResult(result);
                    }
                }).onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        pickerCallback.onCancel(result);
                    }
                });
        albumListener.start();
    }

    /**
     * maxNumber goes to selectCount unchecked. For example, 4 lets the user tick at most four
     * images before the picker refuses more.
     */
    public static void selectMultiImage(Activity activity, int maxNumber,
                                        final MediaPickerCallback pickerCallback) {
        ImageMultipleWrapper albumListener = Album.image(activity)
                .multipleChoice()
                .camera(false)
                .columnCount(3)
                .selectCount(maxNumber)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        pickerCallback.onResult(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        pickerCallback.onCancel(result);
                    }
                });
        albumListener.start();
    }

    /**
     * The only list picker here with the camera enabled. It uses two columns and is capped at 6
     * selections, while the other multi-choice pickers use three columns and 9.
     */
    public static void selectImageWithCamera(Activity activity,
                                             final MediaPickerCallback pickerCallback) {
        ImageMultipleWrapper listener = Album.image(activity)
                .multipleChoice()
                .camera(true)
                .columnCount(2)
                .selectCount(6)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        pickerCallback.onResult(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        pickerCallback.onCancel(result);
                    }
                });
        listener.start();
    }

    /**
     * Opens the camera directly in image mode. Its result is a String, so it reaches
     * onResult(String) rather than the list overload.
     */
    public static void selectCamera(Activity activity,
                                    final MediaPickerCallback pickerCallback) {
        ImageCameraWrapper albumListener = Album.camera(activity)
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        pickerCallback.onResult(result);
                    }
                }).onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        pickerCallback.onCancel(result);
                    }
                });
        albumListener.start();
    }

    /**
     * Read-only preview: checkable(false) is set and no Actions are registered, so nothing is
     * reported back to the caller.
     */
    public static void previewImage(Activity activity, ArrayList<String> imageList) {
        GalleryWrapper gallery = Album.gallery(activity).checkedList(imageList).checkable(false);
        gallery.start();
    }

    /**
     * Checkable preview that passes imageList as the checked list. The list returned when the
     * gallery closes is forwarded to previewCallback.onResult, and a cancel goes to onCancel.
     */
    public static void previewImage(Activity activity, ArrayList<String> imageList,
                                    final MediaPreviewCallback previewCallback) {
        GalleryWrapper gallery = Album.gallery(activity).checkedList(imageList).checkable(true)
                .onResult(new Action<ArrayList<String>>() {
                    @Override
                    public void onAction(ArrayList<String> result) {
                        previewCallback.onResult(result);
                    }
                }).onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        previewCallback.onCancel(result);
                    }
                });
        gallery.start();
    }

    /**
     * Multi-choice picker over Album.album instead of Album.image. Its limits match
     * selectMultiImage's default: nine items, three columns and no camera.
     */
    public static void selectImageOrVideo(Activity activity,
                                          final MediaPickerCallback pickerCallback) {
        AlbumMultipleWrapper albumListener = Album.album(activity).multipleChoice()
                .camera(false)
                .columnCount(3)
                .selectCount(9)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        pickerCallback.onResult(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        pickerCallback.onCancel(result);
                    }
                });
        albumListener.start();
    }


}
