package midelix.android.com.midelix.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.MD5Tool;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a picture (the WeChat head image) to a file in the app's cache, for upload when no
 * other picture is picked.
 */
public class SDFileHelper {

    /**
     * The last picture saved, null until one is.
     */
    private static File filePath;

    private final Context context;

    public SDFileHelper(Context context) {
        // The application context, so the pending download holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static File getFilePath() {
        return filePath;
    }

    /**
     * Downloads url in the background to cache/picture/name (name "" gives the MD5 of the url
     * plus ".jpg"); getFilePath() gives the file once it is written.
     */
    public void savePicture(String name, String url) {
        // The same url always hashes to the same name, so downloading it again overwrites the
        // earlier file.
        final String fileName = TextUtils.isEmpty(name) ? MD5Tool.getMD5Str(url) + ".jpg" : name;
        Request request = new Request.Builder().url(url).build();
        // The callbacks run on an OkHttp background thread, not the main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogTool.e("savePicture failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed or bodiless response leaves filePath at its previous value.
                if (!response.isSuccessful() || response.body() == null) {
                    LogTool.e("savePicture failed: HTTP " + response.code());
                    response.close();
                    return;
                }
                File dir = new File(context.getCacheDir(), "picture");
                // The result is ignored; if the folder can't be made, opening the FileOutputStream
                // below throws.
                dir.mkdirs();
                File file = new File(dir, fileName);
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                // Set only after the whole copy; an IOException during the copy leaves filePath at
                // the earlier file.
                filePath = file;
            }
        });
    }
}
