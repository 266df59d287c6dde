/*
 * Contract for item renderers: supply a layout resource id, then bind one data item to its holder.
 */
package midelix.android.com.midelix.common.recyler;

import android.view.ViewGroup;

public interface ISignViewHandler<H,T> {
    int getResId();

     void handleView(H holder, int position, T data, ViewGroup parent);
}
