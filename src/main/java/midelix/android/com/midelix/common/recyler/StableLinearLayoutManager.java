package midelix.android.com.midelix.common.recyler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midelix.android.com.midelix.common.util.LogTool;

/**
 * A LinearLayoutManager that survives a layout pass over a data set whose size changed under it
 * (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException).
 */
public class StableLinearLayoutManager extends LinearLayoutManager {

    public StableLinearLayoutManager(Context context) {
        super(context);
    }

    public StableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogTool.e("StableLinearLayoutManager onLayoutChildren: " + e.getMessage());
        }
    }
}
