/*
 * Shows two side-by-side vertical lists and keeps their heights equal: a left one a third of the
 * display width and a right one that fills the rest. Both report item taps by column. setAdapter
 * installs the two adapters and setOnTwoColumnSelectedListener sets the receiver of taps, which
 * each column's ItemClickSupport hook forwards as a position. alignView runs after every layout
 * and on data changes from the left adapter. It posts a delayed pass that gives the shorter column
 * the taller one's height and requests a new layout, and the cycle stops once both heights match.
 */
package com.selledex.uikit.view.filter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.uikit.R;

public class TwoColumnView extends LinearLayout {
    public RecyclerView recyclerViewLeft, recyclerViewRight;
    private Context context;
    /**
     * Optional; while null, taps in either column are ignored.
     */
    private OnTwoColumnSelectedListener onTwoColumnSelectedListener;
    private RecyclerView.Adapter adapterLeft, adapterRight;
    private RecyclerView.AdapterDataObserver observer;

    public TwoColumnView(Context context) {
        this(context, null);
    }

    public TwoColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Returns this so the call can be chained with setAdapter.
     */
    public TwoColumnView setOnTwoColumnSelectedListener(OnTwoColumnSelectedListener onTwoColumnSelectedListener) {
        this.onTwoColumnSelectedListener = onTwoColumnSelectedListener;
        return this;
    }

    /**
     * Must be called before the view is attached to a window, because onAttachedToWindow
     * dereferences adapterLeft to register the observer.
     */
    public TwoColumnView setAdapter(RecyclerView.Adapter adapterLeft, RecyclerView.Adapter adapterRight) {
        this.adapterLeft = adapterLeft;
        this.adapterRight = adapterRight;
        recyclerViewLeft.setAdapter(adapterLeft);
        recyclerViewRight.setAdapter(adapterRight);
        return this;
    }

    private void init() {
        // A clickable view consumes the touch events that reach it, so taps on the container's own
        // area stop here.
        setTouchable(this);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        // The physical display width, not this view's measured width, sets the left column's width
        // below.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // Every data-change callback from the observed adapter simply reruns alignView.
        observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                alignView();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                alignView();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                alignView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                alignView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                alignView();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                alignView();
            }
        };
        // Left column width is widthPixels / 3, so a 1080 px display gives 360 px; height starts
        // as WRAP_CONTENT and alignView may overwrite it.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right column uses MATCH_PARENT width, so within the horizontal layout it takes the
        // space the left column leaves.
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerViewLeft = new RecyclerView(context);
        recyclerViewLeft.setLayoutParams(params);
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewLeft.setBackgroundColor(getResources().getColor(R.color.white));
        addView(recyclerViewLeft);
        ItemClickSupport.addTo(recyclerViewLeft).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position supplied by ItemClickSupport is passed to the listener unchanged.
                if (onTwoColumnSelectedListener != null) onTwoColumnSelectedListener.onLeftColumnSelected(position);
            }
        });
        setTouchable(recyclerViewLeft);

        recyclerViewRight = new RecyclerView(context);
        recyclerViewRight.setLayoutParams(params1);
        recyclerViewRight.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewRight.setBackgroundColor(getResources().getColor(R.color.white));
        addView(recyclerViewRight);
        ItemClickSupport.addTo(recyclerViewRight).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (onTwoColumnSelectedListener != null) onTwoColumnSelectedListener.onRightColumnSelected(position);
            }
        });
        setTouchable(recyclerViewRight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the left adapter is observed, so data changes in the right adapter do not call
        // alignView through this observer.
        adapterLeft.registerAdapterDataObserver(observer);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so each attach/detach cycle adds and
        // removes the observer exactly once.
        adapterLeft.unregisterAdapterDataObserver(observer);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass rechecks the heights; this repeats alignment after the runnable's
        // requestLayout until the columns match.
        alignView();
    }

    // Stretches the shorter column to the height of the taller one, after a short delay.
    public void alignView() {
        // Both heights are captured as finals here, so the runnable compares the values seen by
        // this call even if the columns change within the 50 ms.
        final int recyclerLeftHeight = recyclerViewLeft.getHeight();
        final int recyclerRightHeight = recyclerViewRight.getHeight();
        // getHeight returns 0 before the first layout, so two unlaid columns compare equal; equal
        // heights post nothing, which ends the cycle.
        if (recyclerLeftHeight != recyclerRightHeight) {
            // Changes run 50 ms later on the calling thread's looper rather than inside onLayout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: left 400, right 250 sets the right column to 400. If the taller
                    // column holds a fixed height, it is first returned to WRAP_CONTENT so it
                    // follows its own content size again, and the next layout realigns.
                    if (recyclerLeftHeight > recyclerRightHeight) {
                        if (recyclerViewLeft.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                            recyclerViewLeft.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            recyclerViewRight.getLayoutParams().height = recyclerLeftHeight;
                        }
                    } else {
                        if (recyclerViewRight.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                            recyclerViewRight.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            recyclerViewLeft.getLayoutParams().height = recyclerRightHeight;
                        }
                    }
                    // Assigning getLayoutParams().height directly does not schedule a new measure,
                    // so this call is needed; the layout it triggers calls alignView again.
                    requestLayout();
                }
            }, 50);
        }
    }

    /**
     * Applied to the container and to both columns.
     */
    private void setTouchable(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setClickable(true);
    }

    /**
     * Each method receives only taps from its own column, with the position passed on from
     * ItemClickSupport.
     */
    public interface OnTwoColumnSelectedListener {
        void onLeftColumnSelected(int position);

        void onRightColumnSelected(int position);
    }
}
