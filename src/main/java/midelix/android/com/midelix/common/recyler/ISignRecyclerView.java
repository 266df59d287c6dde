/*
 * Extends RecyclerView into a list that creates its own vertical StableLinearLayoutManager and
 * ISignRecycleAdapter the first time any data method runs. Later data changes all go through that
 * one adapter. Every set, reset, insert and append path first makes sure a layout manager exists.
 * It then either builds the adapter around the given list or updates the existing adapter and
 * calls notifyDataSetChanged. Item-level notify methods clamp positions to the adapter's current
 * count, and a registered Callback is told when the user starts dragging.
 */
package midelix.android.com.midelix.common.recyler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ISignRecyclerView<T extends ISignDataType> extends RecyclerView {
    /**
     * Receives onScrollChanged when a drag begins; null means no listener is notified.
     */
    private Callback mCallback;
    /**
     * Created by the first data call and then reused; while null, getData returns null,
     * getItemCount returns 0 and getItemIndex returns -1.
     */
    private ISignRecycleAdapter<T> mISignRecycleAdapter;
    /**
     * Cache name used by the overloads that take none; stays an empty string unless
     * setViewCacheName is called.
     */
    private String mViewCacheName = "";

    public interface Callback {
        void onScrollChanged();
    }

    public ISignRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ISignRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ISignRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    public void resetDataList(List<T> dataList) {
        resetDataList(mViewCacheName, dataList);
    }

    /**
     * 页面刷新数据
     */
    public void resetDataList(String viewCacheName, List<T> dataList) {
        // Keeps any layout manager the caller already set and only adds the linear one when none
        // exists.
        if (getLayoutManager() == null) {
            StableLinearLayoutManager stableLinearLayoutManager = new StableLinearLayoutManager(getContext());
            //这里用线性显示 类似于listview
            setLayoutManager(stableLinearLayoutManager);
        }
        if (mISignRecycleAdapter == null) {
            // The cache name reaches the adapter only here, so a later call's viewCacheName is
            // ignored and setViewCacheName has effect only before the first data call.
            mISignRecycleAdapter = new ISignRecycleAdapter<T>(viewCacheName, dataList);
            //设置适配器
            setAdapter(mISignRecycleAdapter);
        } else {
            mISignRecycleAdapter.setDataList(dataList);
            // Notifies a full reset, so a list that grew or shrank is reported correctly.
            mISignRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拿到的数据放到列表中
     */
    public void setData(List<T> dataList) {
        setData(mViewCacheName, dataList);
    }


    public void addData(int position, List<T> dataList) {
        addData(position, mViewCacheName, dataList);
    }

    /**
     * 拿到的数据放到列表中
     */
    public void setData(String viewCacheName, List<T> dataList) {
        if (getLayoutManager() == null) {
            StableLinearLayoutManager stableLinearLayoutManager = new StableLinearLayoutManager(getContext());
            //这里用线性显示 类似于listview
            setLayoutManager(stableLinearLayoutManager);
        }
        if (mISignRecycleAdapter == null) {
            mISignRecycleAdapter = new ISignRecycleAdapter<T>(viewCacheName, dataList);
            //设置适配器
            setAdapter(mISignRecycleAdapter);
        } else {
            mISignRecycleAdapter.setDataList(dataList);
            mISignRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拿到的数据放到列表中
     */
    public void addData(int position, String viewCacheName, List<T> dataList) {
        if (getLayoutManager() == null) {
            StableLinearLayoutManager stableLinearLayoutManager = new StableLinearLayoutManager(getContext());
            //这里用线性显示 类似于listview
            setLayoutManager(stableLinearLayoutManager);
        }
        if (mISignRecycleAdapter == null) {
            mISignRecycleAdapter = new ISignRecycleAdapter<T>(viewCacheName, dataList);
            //设置适配器
            setAdapter(mISignRecycleAdapter);
        } else {
            // Hands both position and list to the adapter's two-argument setDataList, then redraws
            // every row.
            mISignRecycleAdapter.setDataList(position, dataList);
            mISignRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拿到的数据放到列表中  追加到最后一个
     */
    public void addMoreData(List<T> dataList) {
        addMoreData(mViewCacheName, dataList);
    }

    /**
     * 拿到的数据放到列表中  追加到最后一个
     */
    public void addMoreData(String viewCacheName, List<T> dataList) {
        if (getLayoutManager() == null) {
            StableLinearLayoutManager stableLinearLayoutManager = new StableLinearLayoutManager(getContext());
            //这里用线性显示 类似于listview
            setLayoutManager(stableLinearLayoutManager);
        }
        if (mISignRecycleAdapter == null) {
            mISignRecycleAdapter = new ISignRecycleAdapter<T>(viewCacheName, dataList);
            //设置适配器
            setAdapter(mISignRecycleAdapter);
        } else {
            // Appends through addMoreDataList; on the very first call the list simply becomes the
            // adapter's data.
            mISignRecycleAdapter.addMoreDataList(dataList);
            mISignRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新数据通知
     */
    public void notifyItemChanged(List<T> datas) {
        List<T> originDatas = getData();
        // When either list is null or empty nothing is replaced and no redraw happens.
        if (originDatas != null && !originDatas.isEmpty() && datas != null && !datas.isEmpty()) {
            for (T data : datas) {
                // Matches by equals through indexOf and overwrites the first equal element, so an
                // updated copy of an item takes its old slot; items without a match are skipped.
                int index = originDatas.indexOf(data);

                if (index >= 0) {
                    originDatas.set(index, data);
                }
            }
            if (mISignRecycleAdapter != null) {
                mISignRecycleAdapter.notifyDataSetChanged();
            }
        }
    }

    public void notifyItemChanged(int position) {
        if (mISignRecycleAdapter != null) {
            int itemCount = mISignRecycleAdapter.getItemCount();
            // Clamps into 0..itemCount: with 3 items, -5 becomes 0 and item 0 is refreshed, while
            // 7 becomes 3 and fails the range check, so nothing is notified.
            if (position < 0) {
                position = 0;
            }
            if (position >= itemCount) {
                position = itemCount;
            }
            if (position < itemCount && position >= 0) {
                mISignRecycleAdapter.notifyItemChanged(position);
            }
        }
    }

    public void notifyItemRangeChanged(int position, int itemCount) {
        if (mISignRecycleAdapter != null) {
            int allItemCount = mISignRecycleAdapter.getItemCount();
            if (position < 0) {
                position = 0;
            }
            if (position >= allItemCount) {
                position = allItemCount;
            }
            // Trims the count to the rows that exist: start 3, count 5 with 6 items becomes count
            // 3.
            if (position + itemCount > allItemCount) {
                itemCount = allItemCount - position;
            }
            if (position < allItemCount && position >= 0) {
                mISignRecycleAdapter.notifyItemRangeChanged(position, itemCount);
            }
        }
    }

    /**
     * 拿到所有数据
     */
    public List<T> getData() {
        if (null == mISignRecycleAdapter)
            return null;
        return mISignRecycleAdapter.getDataList();
    }

    public T getLastItem() {
        if (mISignRecycleAdapter != null)
            return mISignRecycleAdapter.getLastItem();
        return null;
    }

    public void notifyDataSetChanged() {
        if (mISignRecycleAdapter != null) {
            mISignRecycleAdapter.notifyDataSetChanged();
        } else {
            // Falls back to an adapter attached directly through setAdapter by other code.
            final Adapter adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void notifyItemChanged(T data) {
        if (mISignRecycleAdapter != null) {
            List<T> data1 = mISignRecycleAdapter.getDataList();
            int pos = getItemIndex(data);
            // getItemIndex gives -1 for an unknown item, which this range check turns into a
            // silent return.
            if (pos < 0 || pos >= data1.size()) return;
            data1.set(pos, data);
            mISignRecycleAdapter.notifyItemChanged(pos);
        }
    }

    public int getItemCount() {
        if (null == mISignRecycleAdapter) {
            return 0;
        }
        return mISignRecycleAdapter.getItemCount();
    }

    public int getItemIndex(final T data) {
        if (null != mISignRecycleAdapter) {
            return mISignRecycleAdapter.getItemIndex(data);
        }
        return -1;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the move into dragging fires the callback; settling and idle states do not, so
        // scrolls started in code are not reported.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (mCallback != null) {
                mCallback.onScrollChanged();
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setViewCacheName(String viewCacheName) {
        mViewCacheName = viewCacheName;
    }

    public void onDestroy() {
        // Does nothing if no data was ever set, because the adapter does not exist yet.
        if (null != mISignRecycleAdapter) {
            mISignRecycleAdapter.onDestroy();
        }
    }
}
