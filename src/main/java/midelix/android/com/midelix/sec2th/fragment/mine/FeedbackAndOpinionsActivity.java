/*
 * Shows a paged list of feedback entries for the current baby in a RecyclerView inside a
 * SmartRefreshLayout, fetched through FeedbackAndOpinionsPresenter. onCreate builds the views,
 * then the adapter, then the click listeners, then the refresh handlers. Pull-to-refresh,
 * load-more and onResume all call feedbackList with the shared page counter and a page size of 10.
 * Results come back through notifyFeedBackList, which appends to the shared list and toggles the
 * empty view. Tapping one of an item's pictures opens a full-screen popup showing that image.
 */
package midelix.android.com.midelix.sec2th.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.network.app.bean.FeedbackAndOpinionsBean;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.adapter.FeedBackAndOpinionsAdapter;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.FeedbackAndOpinionsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：意见反馈
 * ============================================================
 **/
public class FeedbackAndOpinionsActivity extends BaseActivity implements View.OnClickListener, FeedbackAndOpinionsPresenter.FeedbackAndOpinionsUI {
    private FeedBackAndOpinionsAdapter feedBackAndOpinionsAdapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout noData_ll;//页面空
    /**
     * The adapter holds this same list object, so every change here must be followed by
     * notifyDataSetChanged. Loads append to it, and reloads clear it first.
     */
    private List<FeedbackAndOpinionsBean> feedbackAndOpinionsBeanList=new ArrayList<>();
    private RecyclerView rv;
    /**
     * Page number sent to the presenter, starting at 1. It is reset to 1 on refresh, on resume and
     * when opening the add screen, and incremented on load-more.
     */
    private int count = 1;
    private FeedbackAndOpinionsPresenter feedbackAndOpinionsPresenter;
    /**
     * Read once in initData. When it is an empty string, every list request is skipped.
     */
    private String currentBabyId;
    private PopupWindow popupWindow;
    private ImageView picturePop_iv;
    private String TAG=FeedbackAndOpinionsActivity.class.getSimpleName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackAndOpinionsPresenter = new FeedbackAndOpinionsPresenter(this, this);
        setContentView(R.layout.activity_feedbackandopinions);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        // The order matters: initView must find rv before initData sets the adapter on it, and
        // initListener registers its touch listener on that same rv.
        initView();
        initData();
        initListener();
        refreshLoading();
    }

    private void initData() {
        currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
        feedBackAndOpinionsAdapter = new FeedBackAndOpinionsAdapter(feedbackAndOpinionsBeanList);
        rv.setAdapter(feedBackAndOpinionsAdapter);
    }


    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.add_tv).setOnClickListener(this);
        // The library listener reports clicks on item child views, and position indexes the shared
        // list directly.
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The url field holds comma-separated picture addresses, and picture slot n shows
                // the nth entry. For example, "a,b,c" makes picture2_iv show "b". The split runs
                // for every child click, including launch_tv and stow_tv.
                String[] ss=feedbackAndOpinionsBeanList.get(position).getUrl().split(",");
                switch (view.getId()){
                    case R.id.launch_tv:
                        // The clicked position is handed to the adapter, which handles these two
                        // buttons itself.
                        feedBackAndOpinionsAdapter.clickTrueNumber(position);
                        break;
                    case R.id.stow_tv:
                        feedBackAndOpinionsAdapter.clickFalseNumber(position);
                        break;
                        case R.id.picture1_iv://查看
                        showSelectPicture(ss[0]);
                        break;
                    case R.id.picture2_iv:
                        showSelectPicture(ss[1]);
                        break;
                    case R.id.picture3_iv:
                        showSelectPicture(ss[2]);
                        break;
                }

            }
        });
    }

    private void initView() {
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        noData_ll=findViewById(R.id.noData_ll);

    }
    /**
     * 刷新
     */
    private void refreshLoading() {
        //刷新view
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //加载view
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //加载完成
                refreshlayout.finishRefresh(1000);
                //加载成功（加载失败finishRefresh(false/null)）
                count = 1;
                // Clearing before the request makes the page-1 results replace the old entries
                // rather than append to them.
                feedbackAndOpinionsBeanList.clear();
                feedBackAndOpinionsAdapter.notifyDataSetChanged();
                if (!currentBabyId.equals("")) {
                    // The baby id is parsed to an int and page 1 of size 10 is requested.
                    feedbackAndOpinionsPresenter.feedbackList(Integer.parseInt(currentBabyId), count, 10);
                }

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //加载完成
                refreshlayout.finishLoadMore(1000);
                //加载成功（加载失败：finishLoadMore(false/null)）
                ++count;
                if (!currentBabyId.equals("")) {
                    feedbackAndOpinionsPresenter.feedbackList(Integer.parseInt(currentBabyId), count, 10);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including after adding feedback, and reloads
        // from the first page.
        count = 1;
        feedbackAndOpinionsBeanList.clear();
        feedBackAndOpinionsAdapter.notifyDataSetChanged();
        // Same clear-and-request as onRefresh, so returning from AddFeedBackActivity shows the
        // list from page 1 again.
        if (!currentBabyId.equals("")) {
            feedbackAndOpinionsPresenter.feedbackList(Integer.parseInt(currentBabyId), count, 10);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.add_tv:
                // The counter is reset before leaving, and onResume resets it again and reloads
                // when this screen returns.
                count = 1;
                Intent intent = new Intent(this, AddFeedBackActivity.class);
                startActivity(intent);
                break;
        }
    }



    @Override
    public void notifyFeedBackList(List<FeedbackAndOpinionsBean> feedbackAndOpinionsBeans) {
        // Each response is appended, so an empty later page leaves the earlier entries in place.
        feedbackAndOpinionsBeanList.addAll(feedbackAndOpinionsBeans);
        feedBackAndOpinionsAdapter.notifyDataSetChanged();
        // The empty view depends on the whole accumulated list, not on this page. For example, if
        // page 3 comes back empty after two full pages, 20 rows stay visible.
        if (feedbackAndOpinionsBeanList.size() > 0) {
            noData_ll.setVisibility(View.GONE);
        } else {
            noData_ll.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void notifySaveOperateError(String errorMsg) {

    }
    public void showSelectPicture(String pictureUrl) {
        // Returning early while a popup is open stops a second popup from stacking over the first.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.pop_picture, null);
        picturePop_iv = view.findViewById(R.id.picturePop_iv);
        // Glide loads the picture address into the popup's image view.
        Glide.with(this).load(pictureUrl).into(picturePop_iv);
        picturePop_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the enlarged image closes the popup.
                popupWindow.dismiss();
            }
        });
        // 使用 CommonUtil 中辅助方法，设置弹窗的尺寸
        CommonUtil.measureWidthAndHeight(view);

        // The window fills the screen (MATCH_PARENT both ways) and is centered over the activity's
        // content root.
        this.popupWindow = new CommonPopupWindow.Builder(this)
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create();
        // 设置弹窗展示位置
        this.popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

    }
}
