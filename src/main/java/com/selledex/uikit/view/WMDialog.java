/*
 * A dialog with an optional title, an optional subtitle and a list of text items, configured
 * through chainable setters and built in onCreate from whatever fields are set by then. An empty
 * title or subtitle hides its view, and with no items the list stays empty. Tapping an item
 * dismisses the dialog and passes the item's position to the listener, which defaults to one that
 * only dismisses. The dialog uses the MyDialog style and cannot be cancelled with the back key.
 */
package com.selledex.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.uikit.R;

/**
 * 带标题、副标题和选项列表的对话框
 */
public class WMDialog extends Dialog {
    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";
    public static final String ITEMS = "items";

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    private OnItemClickListener itemClickListener;

    private Context mContext;
    private String title;
    private String subtitle;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private ListView mListView;
    private String[] itemStrings;
    /**
     * -1 means no gravity was requested, so the layout's own subtitle gravity is kept.
     */
    private int subTitleGravity = -1;

    /**
     * Used in onCreate when no listener has been set; it only dismisses the dialog.
     */
    public OnItemClickListener default_listener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            dismiss();
        }
    };

    public WMDialog(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
    }

    /**
     * Both ids are resolved at once, so each must be a valid string resource.
     */
    public WMDialog(Context context, int titleId, int subTitleId) {
        super(context, R.style.MyDialog);
        mContext = context;
        this.title = context.getString(titleId);
        this.subtitle = context.getString(subTitleId);
    }

    public WMDialog(Context context, String title, String subTitle) {
        super(context, R.style.MyDialog);
        mContext = context;
        this.title = title;
        this.subtitle = subTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this, so setters called before show just store values read
        // here; Dialog runs onCreate once, so a title or subtitle changed later is not shown.
        setContentView(R.layout.gm_dialog_items);
        mTitleView = (TextView) this.findViewById(R.id.title);
        mSubTitleView = (TextView) this.findViewById(R.id.subtitle);
        mListView = (ListView) this.findViewById(R.id.items);
        //back键无效
        setCancelable(false);

        if (-1 != subTitleGravity) {
            mSubTitleView.setGravity(subTitleGravity);
        }

        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
        }

        if (TextUtils.isEmpty(subtitle)) {
            mSubTitleView.setVisibility(View.GONE);
        } else {
            mSubTitleView.setVisibility(View.VISIBLE);
            mSubTitleView.setText(subtitle);
        }

        // Title and subtitle are already applied, so a dialog without items still shows them; the
        // listener and adapter are then left unset.
        if (itemStrings == null || itemStrings.length == 0) {
            return;
        }

        // The click handler reads the field when tapped, so it must be non-null by then; this
        // covers the case where none was set before onCreate.
        if (itemClickListener == null) itemClickListener = default_listener;
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(final int position, View view, ViewGroup viewGroup) {
                View rootView;
                // The last row uses the bottom item layout and all others the middle one: with
                // three items, positions 0 and 1 get the middle layout and 2 the bottom one. The
                // recycled view is ignored, so each call inflates a new row.
                if (position == itemStrings.length - 1) {
                    rootView = View.inflate(mContext, R.layout.gm_dialog_listitem_bottom, null);
                } else {
                    rootView = View.inflate(mContext, R.layout.gm_dialog_listitem_middle, null);
                }
                TextView textView = (TextView) rootView.findViewById(R.id.text);
                textView.setText(getItem(position));

                rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the listener runs, for every item.
                        dismiss();
                        itemClickListener.onItemClick(position);
                    }
                });
                return rootView;
            }

            @Override
            public String getItem(int i) {
                return itemStrings[i];
            }

            @Override
            public int getCount() {
                return itemStrings.length;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }
        });
    }


    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments; it only stores the value for
     * onCreate and does not touch the window title.
     */
    public WMDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Named apart because a setTitle(int) returning WMDialog would clash with
     * Dialog.setTitle(int), which returns void.
     */
    public WMDialog setDialogTitle(int title) {
        this.title = mContext.getString(title);
        return this;
    }

    public WMDialog setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public WMDialog setSubtitle(int subtitle) {
        this.subtitle = mContext.getString(subtitle);
        return this;
    }

    /**
     * Unlike setSubTitleGravity below, this also updates the subtitle view when onCreate has
     * already run.
     */
    public WMDialog setSubtitleGravity(int gravity) {
        // the view only exists after onCreate; keep the value for it
        subTitleGravity = gravity;
        if (mSubTitleView != null) {
            mSubTitleView.setGravity(gravity);
        }
        return this;
    }

    public WMDialog setItemStrings(String[] itemStrings) {
        this.itemStrings = itemStrings;
        return this;
    }

    /**
     * Each id is resolved now through the context, giving an array of the same length in the same
     * order.
     */
    public WMDialog setItemStrings(int[] ids) {
        itemStrings = new String[ids.length];
        for (int i = 0; i < itemStrings.length; i++) {
            itemStrings[i] = mContext.getString(ids[i]);
        }
        return this;
    }

    public String[] getItemStrings() {
        return itemStrings;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Only stores the value, so it takes effect only if set before onCreate.
     */
    public void setSubTitleGravity(int subTitleGravity) {
        this.subTitleGravity = subTitleGravity;
    }

    public WMDialog setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }
}
