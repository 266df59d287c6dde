/*
 * Feeds a ViewPager2 from two lists that setData replaces together. The page fragments set the
 * item count and are the fragments handed out; the tab items are read separately through
 * getTabItem. Item ids come from each fragment's hash code, and containsItem checks an id against
 * the current pages so the pager can tell which held fragments are still present after a data
 * change.
 */
package midelix.android.com.midelix.common.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import midelix.android.com.midelix.common.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class ComPagerAdapter<K,T extends Fragment> extends FragmentStateAdapter {

    // 标题
    private List<K> pageTabList = new ArrayList<>();
    // 内容区域
    private List<T> mList =new ArrayList<>();

    public ComPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public ComPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public ComPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * Null or empty input clears that list. The two lists are filled independently, so their sizes
     * may differ: with 3 tabs and 2 pages, getTabItem(2) returns a value while page 2 does not
     * exist.
     */
    public void setData(List<K> itemDataList,List<T> fragmentList) {
        mList.clear();
        if (fragmentList!=null && !fragmentList.isEmpty()){
            mList.addAll(fragmentList);
        }
        pageTabList.clear();
        if (itemDataList!=null && !itemDataList.isEmpty()){
            pageTabList.addAll(itemDataList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public T createFragment(int position) {
        int size=mList.size();
        if (mList.isEmpty() || (position<0|| position>=size)){
            return  null;
        }

        // Returns the stored instance rather than a new one, so the same fragment object backs a
        // position each time it is asked for.
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        if (createFragment(position) == null)  return 0;
        // The fragment's hash code is turned into text and parsed back through
        // StringTool.string2long with 0 as the default; a fragment whose hashCode is 12345 gets id
        // 12345.
        return StringTool.string2long(String.valueOf(createFragment(position).hashCode()),0);
    }

    @Override
    public boolean containsItem(long itemId) {
        // A linear scan that recomputes the id of every position, so its cost grows with the page
        // count.
        for (int i = 0; i < mList.size(); i++) {
            if (getItemId(i) == itemId) return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public K getTabItem(int position) {
        int size=pageTabList.size();
        if ((position<0|| position>=size)){
            return  null;
        }
        return pageTabList.get(position);
    }

    public T getPageItem(int position) {
        int size=mList.size();
        if ((position<0|| position>=size)){
            return  null;
        }
        return mList.get(position);
    }

    /**
     * Unlike setData, this does not notify the pager.
     */
    public void clear() {
        mList.clear();
        pageTabList.clear();
    }
}
