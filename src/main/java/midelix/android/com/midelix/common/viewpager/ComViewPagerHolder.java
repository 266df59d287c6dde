/*
 * Inflates a page layout once and stores the holder on its root view under the item_holder tag.
 * This lets get return the same holder, with its AppViewFinder, when that view is passed back in.
 */
package midelix.android.com.midelix.common.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import midelix.android.com.midelix.common.R;
import midelix.android.com.midelix.common.util.AppViewFinder;

/**
 * 内容部分
 */
public class ComViewPagerHolder {

    private View mItemView;

    private AppViewFinder viewFinder;

    private ComViewPagerHolder(Context context,ViewGroup parent, int layoutId) {
        mItemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        viewFinder = new AppViewFinder(mItemView);
        mItemView.setTag(R.id.item_holder, this);
    }

    public View getItemView() {
        return mItemView;
    }

    public AppViewFinder getViewFinder() {
        return viewFinder;
    }

    /**
     * A null itemView inflates a new page against parent without attaching it; otherwise the tag
     * is returned as is, and that tag is null for a view not built here.
     */
    public static ComViewPagerHolder get(Context context,View itemView,ViewGroup parent, int layoutId){
        if (itemView == null) return new ComViewPagerHolder(context,parent, layoutId);
        return (ComViewPagerHolder) itemView.getTag(R.id.item_holder);
    }
}
