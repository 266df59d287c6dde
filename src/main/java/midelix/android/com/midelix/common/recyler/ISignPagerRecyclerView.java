/*
 * RecyclerView subclass that creates a StableLinearLayoutManager and an ISignRecycleAdapter the
 * first time data is supplied, then forwards list changes and queries to that adapter. Before any
 * data arrives, the query methods return defaults instead of touching an adapter. Drag starts are
 * reported through Callback. dispatchTouchEvent compares each move with the touch-down point and
 * keeps the parent from intercepting only while this view can still scroll in the dominant
 * direction.
 */
package midelix.android.com.midelix.common.recyler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * <p>
 * RecyclerView封装，使用条件：
 * 1、列表数据需要实现ISignDataType接口
 * </p>
 *
 */

public class ISignPagerRecyclerView<T extends ISignDataType> extends RecyclerView {


    /**
     * Null until the first resetDataList, setData or addMoreData call; the methods below check for
     * null and fall back to defaults.
     */
    private ISignRecycleAdapter<T> mISignRecycleAdapter;

    /**
     * Touch-down coordinates, compared with each later move to find the dominant direction of the
     * gesture.
     */
    private int startX;
    private int startY;



    public ISignPagerRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ISignPagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ISignPagerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }



    //刷新列表
    public void resetDataList(List<T> dataList){
        // A layout manager set earlier, in XML or by a caller, is kept; only a missing one is
        // filled in.
        if(getLayoutManager()==null){
            setLayoutManager(new StableLinearLayoutManager(getContext()));
        }
        if(mISignRecycleAdapter==null){
            // The adapter keeps the passed list itself, so later changes to it show up after a
            // notify call.
            this.mISignRecycleAdapter = new ISignRecycleAdapter<T>(dataList);
            this.setAdapter(mISignRecycleAdapter);
        }else {
            mISignRecycleAdapter.setDataList(dataList);
            // A full reset, since the new list may differ in size from the one shown.
            mISignRecycleAdapter.notifyDataSetChanged();
        }
    }

    public void setData(List<T> dataList){
        if(getLayoutManager()==null){
            setLayoutManager(new StableLinearLayoutManager(getContext()));
        }
        if(mISignRecycleAdapter==null){
            this.mISignRecycleAdapter = new ISignRecycleAdapter<T>(dataList);
            this.setAdapter(mISignRecycleAdapter);
        }else {
            mISignRecycleAdapter.setDataList(dataList);
            mISignRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加更多数据
     * @param list
     */
    public void addMoreData(List<T> list) {
        // Unlike setData, this method does not install a layout manager.
        if(mISignRecycleAdapter==null){
            this.mISignRecycleAdapter = new ISignRecycleAdapter<T>(list);
            this.setAdapter(mISignRecycleAdapter);
        }else {
            // Appends into the adapter's list, which may be the list a caller passed in earlier.
            mISignRecycleAdapter.addMoreDataList(list);
            mISignRecycleAdapter.notifyDataSetChanged();
        }
    }

    public T getLastItem(){
        if(mISignRecycleAdapter!=null) {
            return mISignRecycleAdapter.getLastItem();
        }
        return null;
    }


    public void notifyDataSetChanged(){
        if(mISignRecycleAdapter!=null) {
            mISignRecycleAdapter.notifyDataSetChanged();
        }else{
            // Falls back to an adapter attached directly through setAdapter.
            RecyclerView.Adapter adapter=getAdapter();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     *如果更新对应的item
     * @param t
     */
    public void notifyItemChanged(T t){
        if(mISignRecycleAdapter!=null) {
            List<T> data = mISignRecycleAdapter.getDataList();
            // Matching uses equals, so t may be a different instance from the one stored. Example:
            // with data [a, b, c] and t equal to b, index is 1, element 1 is replaced by t and
            // only row 1 is rebound.
            int index = getItemIndex(t);
            if(index >= 0 && index < data.size()){
                data.set(index, t);
                mISignRecycleAdapter.notifyItemChanged(index);
            }
        }
    }


    public int getItemCount(){
        if(mISignRecycleAdapter!=null) {
            return mISignRecycleAdapter.getItemCount();
        }
        // Zero while no adapter has been created.
        return 0;
    }

    public int getItemIndex(T t){
        if(mISignRecycleAdapter!=null) {
            return mISignRecycleAdapter.getItemIndex(t);
        }
        // -1 while no adapter exists or t is not in the list.
        return -1;
    }

    /****Listener*********************************************/
    private Callback mCallback;

    /**
     * Notified when the user starts dragging the list.
     */
    public interface Callback{
        void onScrollChanged();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }


    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires only on entering the dragging state, not when settling or going idle.
        if(state==RecyclerView.SCROLL_STATE_DRAGGING){
            if(mCallback!=null){
                mCallback.onScrollChanged();
            }
        }
    }


    public void setCallback(Callback call){
        mCallback=call;
    }

    //事件传递
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                //通知父View不要拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();

                //按滑动方向判断自身能否继续滚动，能则父view不拦截事件
                if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                    getParent().requestDisallowInterceptTouchEvent(
                            canScrollHorizontally(startX - endX));
                } else {
                    getParent().requestDisallowInterceptTouchEvent(
                            canScrollVertically(startY - endY));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                startX = 0;
                startY = 0;
                // Releases the parent once the gesture ends, so a new gesture starts with normal
                // interception.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                startX = 0;
                startY = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Touch events still go through normal RecyclerView handling whatever the parent was told.
        return super.dispatchTouchEvent(ev);
    }
}
