// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions; not served by any registry here): only what this app calls.
// Its RxJava 1 is not on the class path either; the callers only subscribe with a one-argument
// lambda, so the answer comes as an RxJava 3 Observable from the rxpermissions3 stand-in.
package com.tbruyelle.rxpermissions;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.core.Observable;

/** Asks Android for runtime permissions and emits, once, whether all of them are granted. */
public class RxPermissions {

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /** Asking needs an activity to host it; from any other context only what is granted counts. */
    public Observable<Boolean> request(String... permissions) {
        if (context instanceof FragmentActivity) {
            return new com.tbruyelle.rxpermissions3.RxPermissions((FragmentActivity) context).request(permissions);
        }
        // This stub only reports what is already granted here, unlike RxPermissions 0.9, which
        // asks from any context.
        return Observable.fromCallable(() -> com.tbruyelle.rxpermissions3.RxPermissions.isGranted(context, permissions));
    }
}
