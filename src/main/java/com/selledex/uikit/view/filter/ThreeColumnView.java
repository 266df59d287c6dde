/*
 * Shows three side-by-side vertical lists, each a third of the display width, that report item
 * taps by column and keep their heights equal. Callers supply the adapters through setAdapter and
 * a listener through setOnThreeColumnSelectedListener. Each column's ItemClickSupport hook
 * forwards a tapped position to the matching listener method. Height matching runs in alignView,
 * which onLayout calls after every layout and the adapter observer calls when the left adapter's
 * data changes. It posts a delayed pass that rewrites column heights and requests another layout,
 * and this repeats until all three heights agree.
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

public class ThreeColumnView extends LinearLayout {
    public RecyclerView recyclerViewLeft, recyclerViewMiddle, recyclerViewRight;
    private Context context;
    /**
     * Optional; while null, item taps in every column are ignored.
     */
    private OnThreeColumnSelectedListener onThreeColumnSelectedListener;
    private RecyclerView.Adapter adapterLeft, adapterMiddle, adapterRight;
    /**
     * Created once in init and registered only on the left adapter while the view is attached;
     * every callback just reruns alignView.
     */
    private RecyclerView.AdapterDataObserver observer;
    /**
     * Tallest column height found by the latest alignView call that saw unequal heights; the
     * delayed runnable reads this field when it runs, not a copy taken at posting time.
     */
    int max = 0;

    /**
     * Returns this so the call can be chained with setAdapter.
     */
    public ThreeColumnView setOnThreeColumnSelectedListener(OnThreeColumnSelectedListener onThreeColumnSelectedListener) {
        this.onThreeColumnSelectedListener = onThreeColumnSelectedListener;
        return this;
    }

    /**
     * Must be called before the view is attached to a window, because onAttachedToWindow
     * dereferences adapterLeft to register the observer.
     */
    public ThreeColumnView setAdapter(RecyclerView.Adapter adapterLeft, RecyclerView.Adapter adapterMiddle, RecyclerView.Adapter adapterRight) {
        this.adapterLeft = adapterLeft;
        this.adapterMiddle = adapterMiddle;
        this.adapterRight = adapterRight;
        recyclerViewLeft.setAdapter(adapterLeft);
        recyclerViewMiddle.setAdapter(adapterMiddle);
        recyclerViewRight.setAdapter(adapterRight);
        return this;
    }

    public ThreeColumnView(Context context) {
        this(context, null);
    }

    public ThreeColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs once per instance whether the view is
     * inflated from XML or built in code.
     */
    public ThreeColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // A clickable view consumes the touch events that reach it, so taps on the container's own
        // area stop here.
        setTouchable(this);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        // The physical display width, not this view's measured width, sets the column width below.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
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
        // Each column is widthPixels / 3 wide, so a 1080 px display gives 360 px; height starts as
        // WRAP_CONTENT and alignView may later overwrite it with a pixel value. The same params
        // object is passed to all three columns.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerViewLeft = new RecyclerView(context);
        recyclerViewLeft.setLayoutParams(params);
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewLeft.setBackgroundColor(getResources().getColor(R.color.white));
        addView(recyclerViewLeft);
        // The position supplied by ItemClickSupport is passed to the listener unchanged.
        ItemClickSupport.addTo(recyclerViewLeft).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (onThreeColumnSelectedListener != null) onThreeColumnSelectedListener.onLeftColumnSelected(position);
            }
        });
        setTouchable(recyclerViewLeft);

        recyclerViewMiddle = new RecyclerView(context);
        recyclerViewMiddle.setLayoutParams(params);
        recyclerViewMiddle.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewMiddle.setBackgroundColor(getResources().getColor(R.color.white));
        addView(recyclerViewMiddle);
        ItemClickSupport.addTo(recyclerViewMiddle).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (onThreeColumnSelectedListener != null) onThreeColumnSelectedListener.onMiddleColumnSelected(position);
            }
        });
        setTouchable(recyclerViewMiddle);

        recyclerViewRight = new RecyclerView(context);
        recyclerViewRight.setLayoutParams(params);
        recyclerViewRight.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewRight.setBackgroundColor(getResources().getColor(R.color.white));
        addView(recyclerViewRight);
        ItemClickSupport.addTo(recyclerViewRight).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (onThreeColumnSelectedListener != null) onThreeColumnSelectedListener.onRightColumnSelected(position);
            }
        });
        setTouchable(recyclerViewRight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the left adapter is observed, so data changes in the middle or right adapter do not
        // call alignView through this observer.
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

    // Stretches the shorter columns to the height of the tallest one, after a short delay.
    public void alignView() {
        // getHeight returns 0 before the first layout, so three columns that have not been laid
        // out compare equal and nothing is posted.
        final int recyclerLeftHeight = recyclerViewLeft.getHeight();
        final int recyclerMiddleHeight = recyclerViewMiddle.getHeight();
        final int recyclerRightHeight = recyclerViewRight.getHeight();
        // Equal heights post nothing, which is what ends the align-and-relayout cycle.
        if (recyclerLeftHeight != recyclerMiddleHeight || recyclerMiddleHeight != recyclerRightHeight) {
            max = Math.max(recyclerLeftHeight, recyclerMiddleHeight);
            max = Math.max(max, recyclerRightHeight);
            // The height changes run 50 ms later on the calling thread's looper rather than inside
            // onLayout. Example: heights 300, 500 and 200 give max 500, so the middle branch runs;
            // if middle is still WRAP_CONTENT, left and right are set to 500.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On a tie for tallest, the earlier column's branch wins. Any branch works,
                    // since the other columns get the same max value.
                    // If the tallest column holds a fixed height, it is first returned to
                    // WRAP_CONTENT so it follows its own content size again, and the next layout
                    // realigns.
                    if (max == recyclerLeftHeight) {
                        if (recyclerViewLeft.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                            recyclerViewLeft.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            recyclerViewMiddle.getLayoutParams().height = max;
                            recyclerViewRight.getLayoutParams().height = max;
                        }
                    } else if (max == recyclerMiddleHeight) {
                        if (recyclerViewMiddle.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                            recyclerViewMiddle.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            recyclerViewLeft.getLayoutParams().height = max;
                            recyclerViewRight.getLayoutParams().height = max;
                        }
                    } else {
                        if (recyclerViewRight.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                            recyclerViewRight.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            recyclerViewLeft.getLayoutParams().height = max;
                            recyclerViewMiddle.getLayoutParams().height = max;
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
     * Applied to the container and to each of the three columns.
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
    public interface OnThreeColumnSelectedListener {
        void onLeftColumnSelected(int position);

        void onMiddleColumnSelected(int position);

        void onRightColumnSelected(int position);
    }
}
