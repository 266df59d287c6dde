/*
 * Fixes the holder type of ISignViewHandler to ISignViewHolder for ordinary item binding.
 */
package midelix.android.com.midelix.common.recyler;

public interface ISignRecyclerViewHandler<T> extends ISignViewHandler<ISignViewHolder,T> {
}
