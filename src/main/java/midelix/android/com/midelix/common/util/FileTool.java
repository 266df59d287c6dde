package midelix.android.com.midelix.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class FileTool {

    private FileTool() {
    }

    /**
     * The last segment of a path: "/a/b/c.jpg" gives "c.jpg".
     */
    public static String getFileName(String path) {
        if (StringTool.isEmpty(path)) {
            return "";
        }
        // A path with no '/' comes back whole, and a trailing '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A folder under the app's download/cache directory (LocalControlTool.getDirectoryPath()),
     * made if missing; subDir is like "/share".
     */
    public static String getDownloadDir(String subDir) {
        File dir = new File(LocalControlTool.getDirectoryPath() + subDir);
        if (!dir.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if creation failed.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Writes the bitmap to dirPath/fileName, as PNG when the name ends in ".png", else as JPEG.
     * Returns the file's path, or "" when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName, String dirPath) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An existing file with this name is overwritten.
        File file = new File(dir, fileName);
        // The check ignores case, so ".PNG" also gives PNG.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless. A false from compress falls
            // through and returns "".
            if (bitmap.compress(format, 100, out)) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            LogTool.e("saveBitmap: " + e.getMessage());
        }
        return "";
    }
}
