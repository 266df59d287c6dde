package midelix.android.com.midelix.sec2th.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A dropdown list of strings; a tap on a row goes to the listener with the row's position in the
 * list.
 */
public class SpinnerPopWindow extends PopupWindow {

    /**
     * Rows show the list's strings in order, so the position passed to the listener indexes that
     * same list.
     */
    public SpinnerPopWindow(Context context, List<String> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, list));
        listView.setOnItemClickListener(clickListener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is what lets outside taps and the back key dismiss the window on
        // older Android versions; keep it with setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
