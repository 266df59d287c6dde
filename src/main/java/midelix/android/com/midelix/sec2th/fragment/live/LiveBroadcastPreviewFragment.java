/*
 * Lists upcoming live events and opens one in EventDetailsActivity2. onCreateView creates a
 * LivePresenter, binds the adapter to liveBeanList, asks for the list with type "1" and sets up
 * pull-to-refresh. The presenter delivers rows through notifyLive, which appends them and shows or
 * hides the empty-state view. A tap on see_tv requests two permissions one after the other and
 * opens the detail page whatever the answers are.
 */
package midelix.android.com.midelix.sec2th.fragment.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.network.app.bean.LiveBean;
import midelix.android.com.midelix.network.app.bean.LiveTypeBean;
import midelix.android.com.midelix.sec2th.adapter.LiveBroadcastPreviewAdapter;
import midelix.android.com.midelix.sec2th.presenter.LivePresenter;
import midelix.android.com.midelix.sec2th.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 预告列表
 */
public class LiveBroadcastPreviewFragment extends BaseFragment implements LivePresenter.LivePresenterUI {

    private String TAG = "LiveBroadcastPreviewFragment";

    public static LiveBroadcastPreviewFragment newInstance() {
        return new LiveBroadcastPreviewFragment();
    }

    private View view;

    private RecyclerView rv;

    /**
     * The adapter holds this same list. Changing it and then calling notifyDataSetChanged updates
     * the rows, so the reference must never be replaced.
     */
    private List<LiveBean> liveBeanList = new ArrayList<>();

    private LiveBroadcastPreviewAdapter liveBroadcastPreviewAdapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout noData_ll;

    private LivePresenter livePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must exist before initData asks it for the list.
        livePresenter = new LivePresenter(getActivity(), this);
        view = inflater.inflate(R.layout.fragment_livebroadcastpreview, container, false);
        // initView finds rv, refreshLayout and noData_ll. initData, initListener and
        // refreshLoading all depend on those views.
        initView();
        initData();
        initListener();
        refreshLoading();
        return view;
    }

    /**
     * Binds the adapter before the request, because notifyLive calls liveBroadcastPreviewAdapter
     * when the results arrive.
     */
    private void initData() {
        liveBroadcastPreviewAdapter = new LiveBroadcastPreviewAdapter(liveBeanList);
        rv.setAdapter(liveBroadcastPreviewAdapter);
        // 加载直播
        livePresenter.selectStreamingList("1", "");
    }

    private void initListener(){
        // Only clicks on a row's see_tv view are handled; clicks on other child views are ignored.
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.see_tv){
                    // Requests permission 2 first, and permission 1 only after 2 is granted; the
                    // log text calls these camera and microphone. All three outcomes end in
                    // openLivePage, so a denial never blocks the page.
                    PermissionHelper.requestPermission(2, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            LogTool.d(TAG,"##### --- 获取摄像头权限成功 ------ onGranted()");
                            PermissionHelper.requestPermission(1, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    LogTool.d(TAG,"##### --- 获取麦克风权限成功 ------ onGranted()");
                                    // position is looked up in liveBeanList only when the callback
                                    // runs, not at the time of the tap.
                                    openLivePage(liveBeanList.get(position));
                                }

                                @Override
                                public void onDenied() {
                                    LogTool.d(TAG,"##### --- 获取麦克风权限失败 ------ onDenied()");
                                    openLivePage(liveBeanList.get(position));
                                }
                            });

                        }

                        @Override
                        public void onDenied() {
                            LogTool.d(TAG,"##### --- 获取摄像头权限失败 ------ onDenied()");
                            openLivePage(liveBeanList.get(position));
                        }
                    });




                }
            }
        });
    }

    /**
     * Sends the whole LiveBean as a Serializable extra under "liveData", the key
     * EventDetailsActivity2.initData reads.
     */
    private void openLivePage(LiveBean liveData){
        // 跳转直播详情  --  liveData.getWebinarState() (1预告,2直播,3回放)
        Context context = getActivity();
        Intent intent = new Intent(context, EventDetailsActivity2.class);
        intent.putExtra("liveData", liveData);
        startActivity(intent);
    }

    private void initView() {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        noData_ll = (LinearLayout) view.findViewById(R.id.noData_ll);
    }

    @Override
    public void notifyLive(List<LiveBean> liveBeans) {
        // Appends instead of replacing. The refresh path clears the list first, which keeps
        // reloads from duplicating rows.
        liveBeanList.addAll(liveBeans);
        liveBroadcastPreviewAdapter.notifyDataSetChanged();
        // The empty-state view is shown only when the list is still empty after appending.
        if(liveBeanList.size()>0){
            noData_ll.setVisibility(View.GONE);
        }else{
            noData_ll.setVisibility(View.VISIBLE);
        }
    }


    private void refreshLoading() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh spinner closes after one second, whether or not the request has
                // finished.
                refreshlayout.finishRefresh(1000);
                Log.e(TAG, "onRefresh: ");
                // 置空
                liveBeanList.clear();
                liveBroadcastPreviewAdapter.notifyDataSetChanged();
                livePresenter.selectStreamingList("1", "");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more only closes the footer after one second and does not ask the presenter
                // for another page.
                refreshlayout.finishLoadMore(1000);
                Log.e(TAG, "onLoadMore: ");
            }
        });
    }


    @Override
    public void notifySaveOperateError(String failMsg) {

    }

    @Override
    public void notifyLiveType(List<LiveTypeBean> liveTypeBeans) {

    }
}
