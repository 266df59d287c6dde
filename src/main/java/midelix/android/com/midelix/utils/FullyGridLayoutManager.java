package midelix.android.com.midelix.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that shows all its rows inside a scrolling parent: GridLayoutManager's auto-measure
 * already sizes a wrap_content RecyclerView to all its rows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * With vertical orientation, spanCount is the number of columns.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
