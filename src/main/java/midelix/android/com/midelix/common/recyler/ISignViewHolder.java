/*
 * Item holder that builds an AppViewFinder over the item view and binds the ButterKnife fields of
 * this holder to it. The static get inflates a layout using the parent for layout params but does
 * not attach it, since RecyclerView adds item views itself.
 */
package midelix.android.com.midelix.common.recyler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import midelix.android.com.midelix.common.util.AppViewFinder;

/**
 * RecyclerView.ViewHolder
 */
public class ISignViewHolder extends RecyclerView.ViewHolder {

    private AppViewFinder viewFinder = null;

    public ISignViewHolder(View itemView) {
        super(itemView);
        viewFinder = new AppViewFinder(itemView);
        ButterKnife.bind(this,itemView);
    }

    public AppViewFinder getViewFinder() {
        return viewFinder;
    }

    public static ISignViewHolder get(ViewGroup parent, int layoutId) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ISignViewHolder(convertView);
    }
}
