/*
 * Looks up child views by id. hold caches each lookup in a SparseArray kept in the parent view's
 * tag.
 */
package midelix.android.com.midelix.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {

    public static <T extends View> T hold(View view, int id) {
        // The cast assumes the tag is either null or a SparseArray. Any other tag object throws
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null lookup is stored but retried on the next call, since get returns null.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
