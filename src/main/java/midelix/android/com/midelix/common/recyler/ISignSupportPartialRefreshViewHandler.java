/*
 * Handler bound to ISignViewHolder that also receives the RecyclerView payload list, so it can
 * update only part of an item.
 */
package midelix.android.com.midelix.common.recyler;

import android.view.ViewGroup;

import java.util.List;

public interface ISignSupportPartialRefreshViewHandler<T> extends ISignViewHandler<ISignViewHolder,T> {
    void handleView(ISignViewHolder holder, int position, T data, ViewGroup parent, List<Object> payloads);
}
