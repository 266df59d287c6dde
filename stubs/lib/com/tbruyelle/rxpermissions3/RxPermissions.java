// Stand-in for RxPermissions 0.12 (com.tbruyelle.rxpermissions3, RxJava 3; not served by any registry here): only what this app calls.
package com.tbruyelle.rxpermissions3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Asks Android for runtime permissions through a headless fragment and emits, once, whether all of
 * them are granted. Permissions already granted emit true without asking.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * Unlike RxPermissions, which rejects a request for no permissions with an
     * IllegalArgumentException, this stub has no such check: an empty list counts as all granted,
     * so it emits true without asking.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            Context context = activity != null ? activity : fragment.requireContext();
            if (isGranted(context, permissions)) {
                return Observable.just(true);
            }
            FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
            PermissionsFragment host = (PermissionsFragment) fm.findFragmentByTag(TAG);
            if (host == null) {
                host = new PermissionsFragment();
                fm.beginTransaction().add(host, TAG).commitNow();
            }
            return host.ask(permissions);
        });
    }

    /** Whether every one of the permissions is granted already. */
    public static boolean isGranted(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment that makes the request and hears Android's answer. */
    public static class PermissionsFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> answer;

        Observable<Boolean> ask(String[] permissions) {
            answer = PublishSubject.create();
            PublishSubject<Boolean> pending = answer;
            requestPermissions(permissions, REQUEST_CODE);
            return pending.take(1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || answer == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> pending = answer;
            answer = null;
            pending.onNext(granted);
            pending.onComplete();
        }
    }
}
