/*
 * Filters the picker's cities by a query and lists the matching names. The host hands over the
 * full list with bindDatas and each new query with bindQueryText. bindQueryText must come after
 * onCreateView, because it uses the adapter built there.
 */
package midelix.android.com.midelix.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import midelix.android.com.midelix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 城市搜索: the cities whose name holds the query, or whose pinyin starts with it. A tap returns
 * the city to the caller as the picker's list does (result code 2, extra "result").
 */
public class SearchFragment extends Fragment {
    private List<CityEntity> mDatas = new ArrayList<>();
    private final List<String> mResults = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_city, container, false);
        ListView listView = view.findViewById(R.id.search_lv);
        listView.setEmptyView(view.findViewById(R.id.search_no_result));
        // The adapter wraps mResults itself, so bindQueryText changes that list in place and only
        // needs notifyDataSetChanged.
        mAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_city, R.id.tv_name, mResults);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent();
            // The name is read from mResults by position, so it is the same name the tapped row
            // shows.
            intent.putExtra("result", mResults.get(position));
            getActivity().setResult(2, intent);
            getActivity().finish();
        });
        return view;
    }

    public void bindDatas(List<CityEntity> datas) {
        mDatas = datas;
    }

    public void bindQueryText(String text) {
        // Upper-casing lets lower-case input meet the upper-case pinyin: "bei" becomes "BEI" and
        // matches every city whose pinyin starts with BEI. A blank query matches nothing and
        // leaves the empty view shown.
        String query = text.trim().toUpperCase(Locale.ROOT);
        mResults.clear();
        if (query.length() > 0) {
            for (CityEntity city : mDatas) {
                if (city.getName().contains(query) || city.getPinyin().startsWith(query)) {
                    mResults.add(city.getName());
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
