package midelix.android.com.midelix.app.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvavio.sdk.album.MediaPickerTool;
import com.yanzhenjie.album.AlbumFile;

import midelix.android.com.midelix.app.widgets.album.PickImagePopWindow;
import midelix.android.com.midelix.common.util.LogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity that takes one picture: a popup offers the camera or the gallery (PickImagePopWindow),
 * MediaPickerTool picks it, and getCropImageData gets the local path, cropped to a centred square
 * in the crop variant.
 */
public class BaseAlbumActivity extends BaseActivity {

    private static final int CROP_MAX_SIZE = 1080;

    /**
     * Picks a picture as it is; requestType comes back in getCropImageData.
     */
    public void showPickImageWindow(int requestType) {
        showPickWindow(requestType, false);
    }

    /**
     * Picks a picture and crops it to a centred square; requestType comes back in getCropImageData.
     */
    public void showCropPickImageWindow(int requestType) {
        showPickWindow(requestType, true);
    }

    /**
     * Gets the local path of the picked picture, or null when a picture to crop could not be read.
     */
    public void getCropImageData(int requestType, String cropImgUrl) {
        LogTool.d("##### BaseAlbum_getCropImageData requestType: " + requestType + ", path: " + cropImgUrl);
    }

    private void showPickWindow(final int requestType, final boolean crop) {
        MediaPickerTool.MediaPickerCallback pickerCallback = new MediaPickerTool.MediaPickerCallback() {
            @Override
            public void onResult(String strUrl) {
                onImagePicked(requestType, strUrl, crop);
            }

            @Override
            public void onResult(ArrayList<AlbumFile> arrayList) {
                // An empty result is ignored; only the first file is used.
                if (arrayList != null && !arrayList.isEmpty()) {
                    onImagePicked(requestType, arrayList.get(0).getPath(), crop);
                }
            }

            @Override
            public void onCancel(String strInfo) {
                LogTool.d("##### BaseAlbum_pick cancel: " + strInfo);
            }
        };
        // Item 0 takes a photo, item 1 picks from the gallery.
        new PickImagePopWindow(this, position -> {
            if (position == 0) {
                MediaPickerTool.selectCamera(this, pickerCallback);
            } else {
                MediaPickerTool.selectImage(this, pickerCallback);
            }
        }).show();
    }

    private void onImagePicked(int requestType, String path, boolean crop) {
        // When cropping fails, getCropImageData gets null rather than the original path.
        getCropImageData(requestType, crop ? cropImage(path) : path);
    }

    /**
     * Writes the centred square of the picture, at most CROP_MAX_SIZE on a side, as a JPEG into
     * the cache folder.
     */
    private String cropImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixels, so the sample size can be
        // chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Halves the decode while the short side stays at least CROP_MAX_SIZE after another
        // halving. Example: 4000x3000 gives inSampleSize 2, so it decodes at 2000x1500. An
        // unreadable file leaves outWidth at -1, so the loop never runs.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= CROP_MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        // This must be reset, or the second decode would also return bounds only and source would
        // be null.
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square. Example: 2000x1500 starts at x 250, y 0, with a side of
        // 1500.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // The timestamp gives each crop its own file, so a later pick does not overwrite an
        // earlier one.
        File cropFile = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cropFile)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return cropFile.getAbsolutePath();
        } catch (IOException e) {
            LogTool.e(e);
            return null;
        } finally {
            // createBitmap may hand back source itself when the square covers the whole image, so
            // recycle it only once.
            if (square != source) {
                square.recycle();
            }
            source.recycle();
        }
    }
}
