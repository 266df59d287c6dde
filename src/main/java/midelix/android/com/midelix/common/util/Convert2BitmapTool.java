package midelix.android.com.midelix.common.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Saves a bitmap as a PNG file.
 */
public final class Convert2BitmapTool {

    private Convert2BitmapTool() {
    }

    /**
     * Saves the bitmap as imgName.png in dirPath and hands the file's path to the callback, or ""
     * when it could not be saved.
     */
    public static void saveBitmapToSdCard(Context context, Bitmap bitmap, String imgName, String dirPath, OnSaveBitmapCallback callback) {
        // The ".png" suffix makes FileTool write PNG.
        String localImagePath = FileTool.saveBitmap(context, bitmap, imgName + ".png", dirPath);
        if (callback != null) {
            // This runs on the calling thread, and it also runs on failure, with "".
            callback.onSaved(localImagePath);
        }
    }

    public interface OnSaveBitmapCallback {
        void onSaved(String localImagePath);
    }
}
