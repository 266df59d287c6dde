/*
 * RxJava Observer base with no behaviour of its own.
 */
package midelix.android.com.midelix.network.api;

import io.reactivex.Observer;

public abstract class AbsObserver<T> implements Observer<T> {

    public AbsObserver() {
        super();
    }
}
