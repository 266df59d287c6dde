package midelix.android.com.midelix.sec2th.utils;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import midelix.android.com.midelix.common.manager.ActivityStackManager;
import midelix.android.com.midelix.common.util.PermissionTool;

/**
 * Asks for one runtime permission by type (1 microphone, 2 camera) from the activity on top of
 * ActivityStackManager (one that is granted already is answered at once), and reports the answer.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static void requestPermission(int type, PermissionCallback callback) {
        // Only type 2 asks for the camera. Every other value asks for the microphone.
        String permission = type == 2 ? Manifest.permission.CAMERA : Manifest.permission.RECORD_AUDIO;
        Activity activity = ActivityStackManager.getInstance().currentActivity();
        // This also covers an empty stack (null). The caller is told "denied" without any prompt.
        if (!(activity instanceof FragmentActivity)) {
            callback.onDenied();
            return;
        }
        // Only one permission is asked. An error during the request is reported as a denial.
        PermissionTool.requestPermissions((FragmentActivity) activity, new String[]{permission}, granted -> {
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }, error -> callback.onDenied());
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
