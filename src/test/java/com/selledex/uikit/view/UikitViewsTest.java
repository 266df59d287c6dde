/*
 * Robolectric tests that drive each UI-library view the way a screen would and check what it then
 * shows. The views covered are WMDialog's title and items, LoadingStatusView's failure, retry and
 * empty states, RoundedImageView's circle clip read from drawn pixels, and the two- and
 * three-column pickers' row callbacks. Native graphics mode makes the drawing test produce real
 * pixels, and rows() supplies fixed-height adapters for the column views.
 */
package com.selledex.uikit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.uikit.R;
import com.selledex.uikit.view.filter.ThreeColumnView;
import com.selledex.uikit.view.filter.TwoColumnView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The UI library's views as a screen would use them (the README's example). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UikitViewsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own created and resumed
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dialogShowsTitlesAndItemsAndClosesBeforeItTellsThePick() {
        List<Integer> picked = new ArrayList<>();
        // The subtitle is empty, and the test expects its view to be GONE then.
        WMDialog dialog = new WMDialog(activity, "选择图片", "").setItemStrings(new String[]{"拍照", "相册"});
        dialog.setOnItemClickListener(position -> {
            // Asserting inside the listener checks the order: the dialog must already be dismissed
            // when the pick is reported.
            assertFalse(dialog.isShowing());
            picked.add(position);
        }).show();
        assertEquals("选择图片", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.subtitle).getVisibility());
        ListView items = (ListView) dialog.findViewById(R.id.items);
        // Row 1 is taken straight from the adapter instead of waiting for the ListView's layout;
        // clicking that row view must still reach the listener.
        View last = items.getAdapter().getView(1, null, items);
        assertEquals("相册", ((TextView) last.findViewById(R.id.text)).getText().toString());
        last.performClick();
        assertEquals(List.of(1), picked);
    }

    @Test
    public void loadingViewTakesItsAttrsAndDefaultsAndRetries() {
        // Only failure_text is set, so the retry and empty-data texts checked below come from the
        // view's own defaults.
        LoadingStatusView view = new LoadingStatusView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.failure_text, "网络不给力").build());
        // The count is held in an array so the lambda can change it.
        int[] retries = {0};
        view.setCallback(() -> retries[0]++);
        view.loadFailed();
        assertEquals("网络不给力", ((TextView) view.findViewById(R.id.loading_tv_failure)).getText().toString());
        TextView again = view.findViewById(R.id.loading_btn_loading_again);
        assertEquals("重新加载", again.getText().toString());
        again.performClick();
        assertEquals(1, retries[0]);
        // A retry brings the loading layout back into view.
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_ll_loading).getVisibility());
        view.loadEmptyData();
        assertEquals("暂无数据", ((TextView) view.findViewById(R.id.loading_tv_emptydata)).getText().toString());
        // With no attribute for it, the empty-data button stays hidden.
        assertEquals(View.GONE, view.findViewById(R.id.loading_btn_emptydata).getVisibility());
        view.loadSuccess();
        // loadSuccess hides the whole view, not just its inner layouts.
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void roundedImageCutsTheCornersItsAttrsName() {
        RoundedImageView round = new RoundedImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shape_mode, "circle").build());
        round.setImageDrawable(new ColorDrawable(Color.RED));
        // The view has no parent, so it is measured and laid out by hand at exactly 100 by 100.
        round.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        round.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        round.draw(new Canvas(bitmap));
        // Pixel (3,3) is about 66 px from the centre (50,50), outside the radius of 50, so it must
        // be clear. Pixel (50,2) is 48 px away, inside the circle, so it stays red.
        assertEquals(0, Color.alpha(bitmap.getPixel(3, 3)));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(Color.RED, bitmap.getPixel(50, 2));
    }

    @Test
    public void columnViewsReportTheTappedRowOfEachColumn() {
        List<String> taps = new ArrayList<>();
        // The left column gets 3 rows and the right column gets 5, so the two lists differ in
        // length.
        TwoColumnView two = new TwoColumnView(activity).setAdapter(rows(3), rows(5));
        two.setOnTwoColumnSelectedListener(new TwoColumnView.OnTwoColumnSelectedListener() {
            public void onLeftColumnSelected(int position) {
                taps.add("left " + position);
            }

            public void onRightColumnSelected(int position) {
                taps.add("right " + position);
            }
        });
        // In this picker only the middle column's listener records taps; the other two callbacks
        // are left empty.
        ThreeColumnView three = new ThreeColumnView(activity).setAdapter(rows(2), rows(2), rows(4));
        three.setOnThreeColumnSelectedListener(new ThreeColumnView.OnThreeColumnSelectedListener() {
            public void onLeftColumnSelected(int position) {
            }

            public void onMiddleColumnSelected(int position) {
                taps.add("middle " + position);
            }

            public void onRightColumnSelected(int position) {
            }
        });
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(two);
        page.addView(three);
        activity.setContentView(page);
        // Idling lets the layout passes queued by setContentView run, so the RecyclerViews have
        // attached rows to click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // getChildAt counts attached rows; nothing is scrolled, so child 4 is position 4, the last
        // of the five right rows.
        two.recyclerViewRight.getChildAt(4).performClick();
        two.recyclerViewLeft.getChildAt(0).performClick();
        three.recyclerViewMiddle.getChildAt(1).performClick();
        assertEquals(List.of("right 4", "left 0", "middle 1"), taps);
        // The left list is 200 px tall although its 3 rows of 40 px take only 120, so its height
        // does not follow its content.
        assertEquals(200, two.recyclerViewLeft.getHeight());
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> rows(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Each row has a fixed height of 40 px, which keeps the row positions predictable.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("第" + position + "项");
            }

            @Override
            public int getItemCount() {
                // The count is captured from rows(), so every column shows exactly as many rows as
                // it was asked for.
                return count;
            }
        };
    }
}
