// Stand-in for Album 2.1 (com.yanzhenjie.album; not served by any registry here): only what this app calls.
package com.yanzhenjie.album;

/** Gets a result (or the cancel message) of an album, camera or gallery screen. */
public interface Action<T> {

    void onAction(T result);
}
