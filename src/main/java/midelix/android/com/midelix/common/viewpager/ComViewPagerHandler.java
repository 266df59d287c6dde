/*
 * Fixes ISignViewHandler's holder type to ComViewPagerHolder for pager pages.
 */
package midelix.android.com.midelix.common.viewpager;

import midelix.android.com.midelix.common.recyler.ISignViewHandler;

public interface ComViewPagerHandler<T> extends ISignViewHandler<ComViewPagerHolder,T> {

}
