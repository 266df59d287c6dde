/*
 * Adapter in which each item names a view handler. getItemViewType looks up the handler through
 * ISignViewHandlerFactory, uses the hash code of the handler's class as the view type, and records
 * that handler's layout resource in resArray. onCreateViewHolder reads resArray, so it relies on
 * getItemViewType having run for that type first, which RecyclerView does. Binding goes back to
 * the handler, and payload binds go to handlers that support partial refresh. The adapter keeps
 * the caller's list, so its mutators change that list.
 */
package midelix.android.com.midelix.common.recyler;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 根据数据的ViewHandler名字绑定视图的适配器
 * </p>
 */

public class ISignRecycleAdapter<T extends ISignDataType> extends RecyclerView.Adapter<ISignViewHolder> {


    private List<T> dataList;//数据

    private String viewCacheName;//视图缓存名

    /**
     * Maps each view type, a handler class hash code, to that handler's layout resource; filled in
     * as getItemViewType meets each handler.
     */
    private Map<Integer, Integer> resArray;

    public ISignRecycleAdapter(List<T> dataList) {
        setDataList(dataList);
        resArray = new HashMap<>();
    }


    /**
     * 通过该构造方法进行视图的初始化
     *
     * @param viewCacheName 视图缓存名
     * @param dataList      数据
     */
    public ISignRecycleAdapter(String viewCacheName, List<T> dataList) {
        this.viewCacheName = viewCacheName;
        setDataList(dataList);
        resArray = new HashMap<>();
    }

    @Override
    public int getItemViewType(int position) {
        T data = getItem(position);
        if (null == data) {
            // A null item gets view type 0.
            return 0;
        }
        String viewHandleName = data.getViewHandlerName();
        ISignViewHandler handler = ISignViewHandlerFactory.getViewHandler(viewHandleName);
        // Items whose handlers share a class share one view type and one layout.
        resArray.put(handler.getClass().hashCode(), handler.getResId());
        return handler.getClass().hashCode();
    }

    @Override
    public ISignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout comes from the entry getItemViewType stored for this view type.
        return ISignViewHolder.get(parent, resArray.get(viewType));
    }

    @Override
    public void onBindViewHolder(ISignViewHolder holder, int position) {
        T data = getItem(position);
        if (null == data) {
            return;
        }
        String viewHandleName = data.getViewHandlerName();
        if (TextUtils.isEmpty(viewHandleName)) {
            return;
        }
        ISignViewHandler handler = ISignViewHandlerFactory.getViewHandler(viewHandleName);
        if (null == handler) {
            return;
        }
        // The handler receives the holder, its position, the item and the item view's current
        // parent.
        handler.handleView(holder, position, getItem(position), (ViewGroup) holder.itemView.getParent());

    }

    @Override
    public void onBindViewHolder(ISignViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            // With no payloads, the base class falls back to the full bind above.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            T data = getItem(position);
            if (null == data) {
                return;
            }
            String viewHandleName = data.getViewHandlerName();
            if (TextUtils.isEmpty(viewHandleName)) {
                return;
            }
            ISignViewHandler handler = ISignViewHandlerFactory.getViewHandler(viewHandleName);
            if (null == handler) {
                return;
            }
            // Only handlers that support partial refresh get the payloads; other handlers fall
            // back to a full rebind.
            if (handler instanceof ISignSupportPartialRefreshViewHandler) {
                ((ISignSupportPartialRefreshViewHandler) handler).handleView(holder, position, getItem(position), (ViewGroup) holder.itemView.getParent(), payloads);
            } else {
                handler.handleView(holder, position, getItem(position), (ViewGroup) holder.itemView.getParent());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (null == dataList) {
            return 0;
        }
        return dataList.size();
    }


    /**
     * 获取对象在数据中的下标，不存在时返回-1
     */
    public int getItemIndex(T object) {
        // Matching uses equals, and indexOf returns the first equal element.
        if (null != dataList && dataList.contains(object)) {
            try {
                return dataList.indexOf(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public T getItem(int position) {
        if (null == dataList) {
            return null;
        }
        // Returns null only when there is no list; an out-of-range position throws.
        return dataList.get(position);
    }


    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }


    /**
     * 在index处插入数据
     */
    public void setDataList(int index, List<T> dataList) {
        if (null == this.dataList) {
            this.dataList = new ArrayList<>();
        }
        // Inserts at index, which must lie between 0 and the current size; on a list just created
        // here only 0 is valid.
        this.dataList.addAll(index, dataList);

    }

    public void addItemData(int index, T data) {
        if (null == this.dataList) {
            this.dataList = new ArrayList<>();
        }
        // Replaces the element at index rather than inserting, so index must be below the current
        // size; on a list just created here every index throws.
        this.dataList.set(index, data);
    }

    /**
     * 增加数据
     *
     * @param dataList
     */
    public void addMoreDataList(List<T> dataList) {
        if (null == this.dataList) {
            this.dataList = new ArrayList<>();
        }
        // Appends at the end, after the existing items.
        this.dataList.addAll(dataList);
    }

    public List<T> getDataList() {
        return dataList;
    }


    public T getLastItem() {
        if (dataList != null && !dataList.isEmpty()) {
            // Null when the list is missing or empty.
            return dataList.get(dataList.size() - 1);
        }
        return null;
    }


    public void onDestroy() {

    }
}
