// Stand-in for Album 2.1 (com.yanzhenjie.album; not served by any registry here): only what this app calls.
package com.yanzhenjie.album.api;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.yanzhenjie.album.Action;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a photo with the device's camera app and hands on the path of the picture, saved as JPEG
 * in the app's files (album folder). No camera app, or none taken, cancels.
 */
public class ImageCameraWrapper {

    private final Activity activity;
    private Action<String> result;
    private Action<String> cancel;

    public ImageCameraWrapper(Activity activity) {
        this.activity = activity;
    }

    public ImageCameraWrapper onResult(Action<String> result) {
        this.result = result;
        return this;
    }

    public ImageCameraWrapper onCancel(Action<String> cancel) {
        this.cancel = cancel;
        return this;
    }

    public void start() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            cancelled("没有可用的相机");
            return;
        }
        CaptureFragment fragment = new CaptureFragment();
        fragment.wrapper = this;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, "album_camera").commitAllowingStateLoss();
        fm.executePendingTransactions();
        fragment.startActivityForResult(intent, CaptureFragment.REQUEST_CODE);
    }

    private void cancelled(String message) {
        if (cancel != null) {
            cancel.onAction(message);
        }
    }

    private void taken(Bitmap picture) {
        File dir = new File(activity.getFilesDir(), "album");
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            cancelled("照片保存失败");
            return;
        }
        if (result != null) {
            result.onAction(file.getAbsolutePath());
        }
    }

    /** Headless fragment that hears the camera app's answer. */
    public static class CaptureFragment extends Fragment {

        static final int REQUEST_CODE = 0x0A1B;
        ImageCameraWrapper wrapper;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE || wrapper == null) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The camera intent here carries no EXTRA_OUTPUT, so the camera app returns only the
            // small preview bitmap in the "data" extra, and that reduced picture is what gets
            // saved; Album itself has the camera write the full-size photo to a file.
            Object picture = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                    ? data.getExtras().get("data") : null;
            if (picture instanceof Bitmap) {
                wrapper.taken((Bitmap) picture);
            } else {
                wrapper.cancelled("取消拍照");
            }
        }
    }
}
