// Stand-in for Luban (top.zibin.luban; not served by any registry here): only what this app calls.
package top.zibin.luban;

import java.io.File;

/** Told on the main thread when compressing starts, and of each result or failure. */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
