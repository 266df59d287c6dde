// Stand-in for indexablerecyclerview (me.yokeyword.indexablerv; not served by any registry here): only what this app calls.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A list grouped by the pinyin initial (A-Z, then "#" for the rest) of each item's index text, each
 * group under a title row, with an index bar of the letters on the right: touching a letter
 * scrolls to its group and shows it in the overlay.
 */
public class IndexableLayout extends FrameLayout {

    /** Items keep their given order within a letter. */
    public static final int MODE_FAST = 0;
    /** Items are sorted by their whole pinyin within a letter. */
    public static final int MODE_ALL_LETTERS = 1;

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final RowAdapter rows = new RowAdapter();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int compareMode = MODE_FAST;
    private TextView overlay;
    private IndexableAdapter<?> adapter;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    /**
     * This stub builds only the list, the letter bar and the overlay; the library's
     * IndexableLayout also pins the current letter's title at the top of the list while scrolling,
     * and this stub has no such sticky title.
     */
    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rows);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams((int) (24 * density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        index(adapter);
    }

    /** A large letter in the middle of the list while the index bar is touched. */
    public void setOverlayStyle_Center() {
        if (overlay == null) {
            float density = getResources().getDisplayMetrics().density;
            overlay = new TextView(getContext());
            overlay.setGravity(Gravity.CENTER);
            overlay.setTextColor(Color.WHITE);
            overlay.setTextSize(36);
            overlay.setBackgroundColor(0xAA000000);
            overlay.setVisibility(GONE);
            addView(overlay, new LayoutParams((int) (70 * density), (int) (70 * density), Gravity.CENTER));
        }
    }

    /** Groups the adapter's items by letter, then shows the rows and calls back on the main thread. */
    <T extends IndexableEntity> void index(final IndexableAdapter<T> source) {
        // Here the grouping and pinyin conversion run on the calling thread, and only the showing
        // of the rows is posted to the main thread; the library does the indexing on a background
        // thread.
        Map<String, List<EntityWrapper<T>>> groups = new TreeMap<>((a, b) ->
                a.equals(b) ? 0 : "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b));
        List<T> datas = source.datas;
        for (int i = 0; i < datas.size(); i++) {
            T item = datas.get(i);
            String text = item.getFieldIndexBy() == null ? "" : item.getFieldIndexBy().trim();
            String pinyin = Pinyin.toPinyin(text, "").toUpperCase();
            item.setFieldPinyinIndexBy(pinyin);
            char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            List<EntityWrapper<T>> group = groups.get(letter);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(letter, group);
            }
            group.add(new EntityWrapper<>(letter, pinyin, item, i, EntityWrapper.TYPE_CONTENT));
        }
        final List<EntityWrapper<T>> all = new ArrayList<>();
        final Map<String, Integer> titles = new LinkedHashMap<>();
        for (Map.Entry<String, List<EntityWrapper<T>>> group : groups.entrySet()) {
            if (compareMode == MODE_ALL_LETTERS) {
                group.getValue().sort((a, b) -> a.getPinyin().compareTo(b.getPinyin()));
            }
            titles.put(group.getKey(), all.size());
            all.add(new EntityWrapper<T>(group.getKey(), null, null, -1, EntityWrapper.TYPE_TITLE));
            all.addAll(group.getValue());
        }
        final IndexableAdapter.IndexCallback<T> callback = source.callback;
        main.post(() -> {
            if (adapter != source) {
                return;
            }
            rows.show(new ArrayList<EntityWrapper<?>>(all));
            indexBar.show(titles);
            if (callback != null) {
                callback.onFinished(all);
            }
        });
    }

    private void scrollToLetter(String letter, int position) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else if (lm != null) {
            lm.scrollToPosition(position);
        }
        if (overlay != null) {
            overlay.setText(letter);
            overlay.setVisibility(VISIBLE);
        }
    }

    private void hideOverlay() {
        if (overlay != null) {
            overlay.setVisibility(GONE);
        }
    }

    /** Rows of the list: titles and items, made and bound by the IndexableAdapter. */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<EntityWrapper<?>> items = new ArrayList<>();

        void show(List<EntityWrapper<?>> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder = viewType == EntityWrapper.TYPE_TITLE
                    ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
            if (viewType == EntityWrapper.TYPE_CONTENT) {
                holder.itemView.setOnClickListener(v -> onContentClick(v, holder.getAdapterPosition()));
            }
            return holder;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void onContentClick(View v, int position) {
            IndexableAdapter source = adapter;
            if (position == RecyclerView.NO_POSITION || source.contentClickListener == null) {
                return;
            }
            EntityWrapper row = items.get(position);
            source.contentClickListener.onItemClick(v, row.getOriginalIndex(), position, row.getData());
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EntityWrapper row = items.get(position);
            IndexableAdapter source = adapter;
            if (row.getItemType() == EntityWrapper.TYPE_TITLE) {
                source.onBindTitleViewHolder(holder, row.getIndex());
            } else {
                source.onBindContentViewHolder(holder, (IndexableEntity) row.getData());
            }
        }
    }

    /** The letters down the right edge. */
    private class IndexBar extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<String> letters = new ArrayList<>();
        private final List<Integer> positions = new ArrayList<>();

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        }

        void show(Map<String, Integer> titles) {
            letters.clear();
            positions.clear();
            letters.addAll(titles.keySet());
            positions.addAll(titles.values());
            invalidate();
        }

        private float rowHeight() {
            return Math.min(getHeight() / (float) Math.max(1, letters.size()), paint.getTextSize() * 1.6f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float row = rowHeight();
            float top = (getHeight() - row * letters.size()) / 2f;
            for (int i = 0; i < letters.size(); i++) {
                canvas.drawText(letters.get(i), getWidth() / 2f, top + row * (i + 0.75f), paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (letters.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    float row = rowHeight();
                    float top = (getHeight() - row * letters.size()) / 2f;
                    int i = Math.max(0, Math.min(letters.size() - 1, (int) ((event.getY() - top) / row)));
                    scrollToLetter(letters.get(i), positions.get(i));
                    return true;
                default:
                    hideOverlay();
                    return true;
            }
        }
    }
}
