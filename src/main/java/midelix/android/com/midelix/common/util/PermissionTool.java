/*
 * Checks and requests Android runtime permissions, optionally first showing a confirm dialog that
 * explains why. Every request path goes through showPermissionTipsDialog. It skips the dialog when
 * tips is empty or the permissions are already held, and otherwise runs the callback only after
 * the user presses the confirm button. The callback either calls Activity.requestPermissions with
 * one of the codes defined here, so the answer arrives in that activity's
 * onRequestPermissionsResult, or passes the list to RxPermissions, which reports the result to
 * onNext. Pressing the refusal button does nothing, so no request follows.
 */
package midelix.android.com.midelix.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 权限相关工具类
 */
public final class PermissionTool {

    private PermissionTool() {
    }

    /**
     * These request codes go to Activity.requestPermissions, and the activity's result handler
     * receives the same code back to tell the requests apart.
     */
    public final static int REQ_PERMISSION_BASE = 0x10100000;
    public final static int REQ_PERMISSION_STORE = 0x10100001;
    public final static int REQ_PERMISSION_CAMERA = 0x10100002;

    /**
     * 申请基本权限
     *
     * @param activity
     */
    public static void requestBasePermissions(Activity activity, String tips) {
        if (activity == null) {
            return;
        }

        // The three grant flags are read before the API-level check. Only all three together stop
        // the request.
        final PackageManager pm = activity.getPackageManager();
        final String packageName = activity.getPackageName();

        boolean permission1 = (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName) == PackageManager.PERMISSION_GRANTED);
        boolean permission2 = (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, packageName) == PackageManager.PERMISSION_GRANTED);
        boolean permission3 = (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, packageName) == PackageManager.PERMISSION_GRANTED);


        //>=23的版本才需要运行时权限
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        // If even one flag is missing, the dialog lists all three permissions. For example, with
        // storage granted but phone state not, all three are requested again.
        if (Build.VERSION.SDK_INT < 23 || (permission1 && permission2 && permission3)) {
            return;
        }

        //友好张贴提醒申请权限
        showPermissionTipsDialog(activity, tips, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new OnPermissonDialogCallback() {
            @Override
            public void callback(String[] perms) {
                activity.requestPermissions(perms, REQ_PERMISSION_BASE);
            }
        });
    }

    /**
     * Only an Activity context is accepted. An application context or null gives false, which
     * showPermissionTipsDialog treats as not granted.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        if (context == null || !(context instanceof Activity)) {
            return false;
        }
        return checkPermissions((Activity) context, permissions);
    }

    /**
     * Uses all-or-nothing logic and stops at the first permission that is not granted. A null or
     * empty list, or a finishing activity, also gives false, so an empty list never counts as
     * granted.
     */
    public static boolean checkPermissions(Activity activity, String... permissions) {
        if (activity == null || activity.isFinishing() || permissions == null || permissions.length == 0) {
            return false;
        }

        final PackageManager pm = activity.getPackageManager();
        final String packageName = activity.getPackageName();

        for (String permission : permissions) {
            if (pm.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean checkStorePermissions(Activity activity) {
        return checkPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * The camera check also requires both storage permissions, not just CAMERA.
     */
    public static boolean checkCameraPermissions(Activity activity) {
        return checkPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
    }

    public static void requestStorePermissions(Activity activity, String tips) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Checks both storage permissions together. The method returns without a request below API
        // 23 or when both are already held.
        boolean checked = checkPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});

        //>=23的版本才需要运行时权限
        if (Build.VERSION.SDK_INT < 23 || (Build.VERSION.SDK_INT >= 23 && checked)) {
            return;
        }

        //友好张贴提醒申请权限
        showPermissionTipsDialog(activity, tips, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissonDialogCallback() {
            @Override
            public void callback(String[] perms) {
                activity.requestPermissions(perms, REQ_PERMISSION_STORE);
            }
        });
    }

    /**
     * Returns true below API 23 without asking. Otherwise it returns the grant state before any
     * request, so false means a dialog or request has started and the answer comes later through
     * REQ_PERMISSION_STORE.
     */
    public static boolean requestCameraPermissions(Activity activity, String tips) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        boolean checked = checkPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});

        //>=23的版本才需要运行时权限
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else if (Build.VERSION.SDK_INT >= 23 && !checked) {
            //友好张贴提醒申请权限
            showPermissionTipsDialog(activity, tips, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissonDialogCallback() {
                @Override
                public void callback(String[] perms) {
                    activity.requestPermissions(perms, REQ_PERMISSION_STORE);
                }
            });
        }

        return checked;
    }


    public static void requestPermissions(FragmentActivity activity, String[] permissions, Consumer<Boolean> onNext, Consumer onError) {
        // RxPermissions emits a single Boolean that is true only if every listed permission was
        // granted, and errors go to onError.
        new RxPermissions(activity).request(permissions).subscribe(onNext, onError);
    }

    /**
     * This is the fragment counterpart used by the public fragment overloads, so RxPermissions
     * attaches to that fragment.
     */
    private static void requestPermissions(Fragment fragment, String[] permissions, Consumer<Boolean> onNext, Consumer onError) {
        new RxPermissions(fragment).request(permissions).subscribe(onNext, onError);
    }

    /**
     * These Rx-based variants have no API-level check of their own. When the permissions are
     * already held, the dialog is skipped but RxPermissions still runs and reports the result to
     * onNext.
     */
    public static void requestActivityCameraPermissions(FragmentActivity activity, String tips, Consumer<Boolean> onNext, Consumer<Throwable> onError) {
        if (activity == null || activity.isFinishing()) { return; }
        showPermissionTipsDialog(activity, tips, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissonDialogCallback() {
            @Override
            public void callback(String[] perms) {
                requestPermissions(activity, perms, onNext, onError);
            }
        });
    }

    public static void requestStorePermissions(FragmentActivity activity, String tips, Consumer<Boolean> onNext, Consumer onError) {
        if (activity == null || activity.isFinishing()) { return; }
        showPermissionTipsDialog(activity, tips, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissonDialogCallback() {
            @Override
            public void callback(String[] perms) {
                requestPermissions(activity, perms, onNext, onError);
            }
        });
    }

    public static void requestInstallApkPermissions(FragmentActivity activity, String tips, Consumer<Boolean> onNext, Consumer onError) {
        if (activity == null || activity.isFinishing()) { return; }
        // The install-package permission is added to the list only on API 23 and later. Older
        // versions request storage alone.
        if (Build.VERSION.SDK_INT >= 23) {
            showPermissionTipsDialog(activity, tips, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES}, new OnPermissonDialogCallback() {
                @Override
                public void callback(String[] perms) {
                    requestPermissions(activity, perms, onNext, onError);
                }
            });
        } else {
            showPermissionTipsDialog(activity, tips, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissonDialogCallback() {
                @Override
                public void callback(String[] perms) {
                    requestPermissions(activity, perms, onNext, onError);
                }
            });
        }
    }

    public static void requestCameraPermissions(Fragment fragment, String tips, Consumer<Boolean> onNext, Consumer onError) {
        if (fragment == null) { return; }
        // A fragment that is not attached returns a null context, so checkPermissions reports the
        // permissions as not held.
        showPermissionTipsDialog(fragment.getContext(), tips, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissonDialogCallback() {
            @Override
            public void callback(String[] perms) {
                requestPermissions(fragment, perms, onNext, onError);
            }
        });
    }

    public static void requestStorePermissions(Fragment fragment, String tips, Consumer<Boolean> onNext, Consumer onError) {
        if (fragment == null) { return; }
        showPermissionTipsDialog(fragment.getContext(), tips, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissonDialogCallback() {
            @Override
            public void callback(String[] perms) {
                requestPermissions(fragment, perms, onNext, onError);
            }
        });
    }

    /**
     * The confirm button runs the callback with the same array that was checked. The refusal
     * handler is empty, so refusing ends the flow with no callback.
     */
    private static void showPermissionTipsDialog(Context context, String tips, String[] permissons, OnPermissonDialogCallback callback) {
        boolean checked = checkPermissions(context, permissons);
        // Both conditions skip the dialog. Empty tips means asking directly, and already-granted
        // permissions still run the callback so the Rx callers get their result.
        if (TextUtils.isEmpty(tips) || checked) {
            if (callback != null) {
                callback.callback(permissons);
            }
            return;
        }

        DialogTool.showConfirmDialog(context, "权限申请", tips, false, "申请", "拒绝", v -> {
            if (callback != null) {
                callback.callback(permissons);
            }
        }, v -> {

        });
    }

    /**
     * Receives the permission array that showPermissionTipsDialog checked or showed, so the
     * request uses exactly that list.
     */
    public interface OnPermissonDialogCallback {
        void callback(String[] perms);
    }
}
