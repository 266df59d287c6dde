/*
 * Feeds the indexable city list. Titles and cities share the item_city row and one holder class,
 * so a single cast serves both bind methods. Only title rows get the grey background.
 */
package midelix.android.com.midelix.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midelix.android.com.midelix.R;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * Rows of the city picker: a letter title over each group, then the city names.
 */
public class CityAdapter extends IndexableAdapter<CityEntity> {
    private final LayoutInflater mInflater;

    /**
     * The inflater is taken from the given context once and reused for every row.
     */
    public CityAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_city, parent, false);
        view.setBackgroundResource(R.color.color_EEEEEE);
        return new VH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new VH(mInflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((VH) holder).tv_name.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityEntity entity) {
        ((VH) holder).tv_name.setText(entity.getName());
    }

    /**
     * Both bind methods cast every holder to VH, which holds because both create methods return
     * one.
     */
    private static class VH extends RecyclerView.ViewHolder {
        private final TextView tv_name;

        VH(View itemView) {
            super(itemView);
            // tv_name must exist in item_city, and it is looked up once per created row, not on
            // every bind.
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
