/*
 * Shows a horizontal strip of live-stream type tabs above a vertical list of playback rows, and
 * keeps the list in step with the chosen tab. onCreateView builds the presenter and views, and
 * onResume asks it for the type list on each resume. notifyLiveType rebuilds the tabs with a local
 * "全部" entry first and requests the rows for the selected tab, and notifyLive swaps the rows in.
 * The tab click, pull-to-refresh and notifyLiveType all send the same request, built from
 * selectPosition, and that field is the state they share.
 */
package midelix.android.com.midelix.sec2th.fragment.live;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.network.app.bean.LiveBean;
import midelix.android.com.midelix.network.app.bean.LiveTypeBean;
import midelix.android.com.midelix.sec2th.adapter.ListTabAdapter;
import midelix.android.com.midelix.sec2th.adapter.WonderfulPlayBackAdapter;
import midelix.android.com.midelix.sec2th.presenter.LivePresenter;
import midelix.android.com.midelix.sec2th.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

//直播精彩回放
public class WonderfulPlaybackFragment extends BaseFragment implements LivePresenter.LivePresenterUI {

    /**
     * rv holds the playback rows and rv1 holds the type tabs.
     */
    private RecyclerView rv, rv1;
    private View view;
    private WonderfulPlayBackAdapter wonderfulPlayBackAdapter;
    /**
     * Both lists are handed to their adapters in initData and are afterwards only changed in
     * place, each time followed by notifyDataSetChanged, so the adapters keep seeing the same list
     * objects.
     */
    private List<LiveBean> liveBeanList = new ArrayList<>();
    private List<LiveTypeBean> mListLiveType = new ArrayList<>();
    private ListTabAdapter listTabAdapter;
    private String TAG = "WonderfulPlaybackFragment";
    private LiveTypeBean liveTypeBean;
    private SmartRefreshLayout refreshLayout;
    /**
     * Index into mListLiveType of the selected tab, and the source of the type id used by every
     * stream request.
     */
    private int selectPosition;
    private LivePresenter livePresenter;
    private LinearLayout noData_ll;


    public static WonderfulPlaybackFragment newInstance() {

        return new WonderfulPlaybackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The presenter is created before any view work, because initListener, refreshLoading and
        // onResume all call into it.
        livePresenter = new LivePresenter(getActivity(), this);
        view = inflater.inflate(R.layout.fragment_wonderfulplayerback, container, false);
        // initView must run first: initData sets adapters on rv and rv1, and refreshLoading
        // configures refreshLayout, and those fields are only assigned there.
        initView();
        initData();
        initListener();
        refreshLoading();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e(TAG, "onResume: ");
        // Runs on every resume, so the tabs and rows reload each time the fragment comes back into
        // view.
        livePresenter.getZhibotype();

    }

    private void initListener() {

        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.see_tv:
                        // The page is opened whether or not the permissions are granted
                        PermissionHelper.requestPermission(2, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                LogTool.d(SimpleClickListener.TAG, "##### --- 获取摄像头权限成功 ------ onGranted()");
                                PermissionHelper.requestPermission(1, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        LogTool.d(SimpleClickListener.TAG, "##### --- 获取麦克风权限成功 ------ onGranted()");
                                        openLivePage(liveBeanList.get(position));
                                    }

                                    @Override
                                    public void onDenied() {
                                        LogTool.d(SimpleClickListener.TAG, "##### --- 获取麦克风权限失败 ------ onDenied()");
                                        openLivePage(liveBeanList.get(position));
                                    }
                                });
                            }

                            @Override
                            public void onDenied() {
                                LogTool.d(SimpleClickListener.TAG, "##### --- 获取摄像头权限失败 ------ onDenied()");
                                openLivePage(liveBeanList.get(position));
                            }
                        });
                        break;
                }
            }
        });


        rv1.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // Clicks before any type list has arrived are ignored, because mListLiveType.get
                // would have nothing to read.
                if (mListLiveType.size() > 0) {
                    // The old rows are dropped before the request returns, and the adapter is told
                    // at once.
                    liveBeanList.clear();
                    wonderfulPlayBackAdapter.notifyDataSetChanged();
                    selectPosition = position;
                    listTabAdapter.clickNumber(position);
                    // A type id of 0 marks the local "全部" tab and sends an empty type filter; for
                    // tabs [全部(0), X(5)], a click on index 1 sends selectStreamingList("2", "5").
                    if (mListLiveType.get(selectPosition).getStreamingTypeId() == 0) {
                        livePresenter.selectStreamingList("2", "");
                    } else {
                        livePresenter.selectStreamingList("2", String.valueOf(mListLiveType.get(selectPosition).getStreamingTypeId()));
                    }
                }
            }
        });

    }

    private void openLivePage(LiveBean liveBean){
        // The selected row is passed whole under the extra key "liveData", so LiveBean must be
        // something Intent.putExtra accepts.
        startActivity(new Intent(getActivity(), EventDetailsActivity2.class).putExtra("liveData",liveBean));
    }

    private void initData() {

        listTabAdapter = new ListTabAdapter(mListLiveType);
        // A synthetic "全部" tab with id 0; notifyLiveType puts it at index 0 ahead of the types it
        // receives.
        liveTypeBean = new LiveTypeBean("全部", 0);
        wonderfulPlayBackAdapter = new WonderfulPlayBackAdapter(liveBeanList);
        rv1.setAdapter(listTabAdapter);
        rv.setAdapter(wonderfulPlayBackAdapter);
    }

    private void initView() {

        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv1 = view.findViewById(R.id.rv1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv1.setLayoutManager(linearLayoutManager);
        // Only the tab strip scrolls horizontally, while the rows in rv use the default vertical
        // layout.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        noData_ll = view.findViewById(R.id.noData_ll);

    }

    private void refreshLoading() {

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The header closes after a fixed 1000 ms, whether or not the reload has finished.
            refreshlayout.finishRefresh(1000);
            Log.e(TAG, "onRefresh: ");
            // A reload is sent only when rows are already shown; pulling an empty list only plays
            // the refresh animation.
            if (liveBeanList.size() > 0) {
                liveBeanList.clear();
                wonderfulPlayBackAdapter.notifyDataSetChanged();
                if (mListLiveType.get(selectPosition).getStreamingTypeId() == 0) {
                    livePresenter.selectStreamingList("2", "");
                } else {
                    livePresenter.selectStreamingList("2", String.valueOf(mListLiveType.get(selectPosition).getStreamingTypeId()));
                }
            }

        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Load-more only closes its footer after 1000 ms and requests nothing, so there is no
            // paging.
            refreshlayout.finishLoadMore(1000);
            Log.e(TAG, "onLoadMore: ");
        });

    }

    @Override
    public void notifySaveOperateError(String message) {

    }

    @Override
    public void notifyLiveType(List<LiveTypeBean> liveTypeBeanList) {

        // Replaces the whole tab list rather than appending, so repeated onResume calls do not
        // stack duplicate tabs.
        if (mListLiveType.size() > 0) {
            mListLiveType.clear();
        }
        mListLiveType.add(liveTypeBean);
        mListLiveType.addAll(liveTypeBeanList);
        listTabAdapter.notifyDataSetChanged();
        if (mListLiveType.size() > 0) {
            // selectPosition survives a reload; if the new type list is shorter than before,
            // it falls back to the "全部" tab at index 0.
            if (selectPosition >= mListLiveType.size()) {
                selectPosition = 0;
                listTabAdapter.clickNumber(0);
            }
            if (mListLiveType.get(selectPosition).getStreamingTypeId() == 0) {
                livePresenter.selectStreamingList("2", "");
            } else {
                livePresenter.selectStreamingList("2", String.valueOf(mListLiveType.get(selectPosition).getStreamingTypeId()));
            }
        }
    }

    @Override
    public void notifyLive(List<LiveBean> liveBeans) {

        // Each response replaces the rows instead of adding to them, so a late reply for an
        // earlier tab replaces whatever is shown.
        if (liveBeanList.size() > 0) {
            liveBeanList.clear();
        }
        liveBeanList.addAll(liveBeans);
        wonderfulPlayBackAdapter.notifyDataSetChanged();
        // An empty response hides the list content and shows noData_ll, and any non-empty one
        // hides it again.
        if (liveBeanList.size() > 0) {
            noData_ll.setVisibility(View.GONE);
        } else {
            noData_ll.setVisibility(View.VISIBLE);
        }
    }
}
