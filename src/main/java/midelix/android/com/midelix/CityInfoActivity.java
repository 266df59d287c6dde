/*
 * Lets the user pick a city from an alphabetically indexed list and returns the chosen name to the
 * caller with result code 2 under the key "result". City names come from the city_array string
 * resource, one entity per string. A search fragment stays hidden until the query has non-blank
 * text. It gets the full list once the adapter finishes indexing, and it gets every query change.
 */
package midelix.android.com.midelix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;

import midelix.android.com.midelix.city.CityAdapter;
import midelix.android.com.midelix.city.CityEntity;
import midelix.android.com.midelix.city.SearchFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

public class CityInfoActivity extends AppCompatActivity {
    private List<CityEntity> mDatas;
    private SearchFragment mSearchFragment;
    private FrameLayout mProgressBar;
    private SearchView mSearchView;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_info);
        // The search fragment is declared in the layout, so it is looked up rather than created.
        mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        IndexableLayout indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        img_back =  (ImageView) findViewById(R.id.img_back);
        mSearchView = (SearchView) findViewById(R.id.searchview);
        mProgressBar = (FrameLayout) findViewById(R.id.progress);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A span count of 1 makes the indexed grid a single column.
        indexableLayout.setLayoutManager(new GridLayoutManager(this, 1));

        // 设置快速库自带汉字转拼音
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)));

        indexableLayout.setCompareMode(0);
        final CityAdapter adapter = new CityAdapter(this);
        indexableLayout.setAdapter(adapter);


        mDatas = initDatas();
        // Indexing finishes asynchronously in onFinished. Only then does the search fragment get
        // the data and the progress overlay hide, so the overlay stays visible until then.
        adapter.setDatas(mDatas, new IndexableAdapter.IndexCallback<CityEntity>() {
            @Override
            public void onFinished(List<EntityWrapper<CityEntity>> datas) {
                mSearchFragment.bindDatas(mDatas);
                mProgressBar.setVisibility(View.GONE);
            }
        });


        indexableLayout.setOverlayStyle_Center();  // 设置指示条样式，还有其他几个方法，这里这里选其一即可
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CityEntity entity) {
                // Entries with a negative original position return no result, so a tap on one of
                // them does nothing.
                if (originalPosition >= 0) {
                    Intent intent = new Intent();
                    // 将选中的城市名返回给调用方
                    intent.putExtra("result", entity.getName());
                    CityInfoActivity.this.setResult(2, intent);// 2是结果码
                    CityInfoActivity.this.finish();
                }
            }
        });

        initSearch();

    }

    /**
     * Builds one CityEntity per string in resource order. An empty array gives an empty list.
     */
    private List<CityEntity> initDatas() {
        List<CityEntity> datas = new ArrayList<>();
        List<String> stringList = Arrays.asList(getResources().getStringArray(R.array.city_array));
        for (String string : stringList) {
            CityEntity cityEntity = new CityEntity();
            cityEntity.setName(string);
            datas.add(cityEntity);
        }
        return datas;
    }


    private void initSearch() {
        // Hidden from the start, so the indexed list shows until the user types.
        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String text) {
                // Text is trimmed only for this check, so a query of spaces counts as empty and
                // hides the fragment. The isHidden checks avoid committing a show or hide that
                // would change nothing.
                if (text.trim().length() > 0) {
                    if (mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }
                } else {
                    if (!mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }
                }
                // The untrimmed text goes to the fragment on every change, including empty text.
                mSearchFragment.bindQueryText(text);
                // Returning false from both callbacks leaves the default behaviour to SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }
}
