/*
 * Builds the knowledge screen: an image banner, a horizontal category row and a paged article list
 * for the current baby, each filled by its own network request. systMsg is the single backing list
 * of the article adapter. Refresh, category clicks and load-more all end in the same knowledgeList
 * call, and currentPage and mCurrentCategoryId decide what it returns. Every reset clears systMsg
 * and raises mListRequestSeq, so answers to earlier list requests are dropped instead of being
 * mixed in. onViewCreated registers with EventBus and onDestroyView unregisters, so the two calls
 * stay paired.
 */
package midelix.android.com.midelix.sec2th.fragment.knowledge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import midelix.android.com.midelix.Bean.Item_Know;
import midelix.android.com.midelix.Bean.KnowBean;
import midelix.android.com.midelix.Bean.KnowDataBean;
import midelix.android.com.midelix.Bean.NewRedDot;
import midelix.android.com.midelix.ListViewForScrollView;
import midelix.android.com.midelix.MsgDetailsActivity;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.common.manager.ImageLoaderManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.recyler.StableLinearLayoutManager;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.KnowledgeCategoryInfoBean;
import midelix.android.com.midelix.network.app.bean.KnowlegdeImgInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.adapter.KnowledgeBannerAdapter;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.viewhandler.KnowledgeCategoryViewItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class knowledgePageFragment extends BaseFragment {

    private Banner know_baaner;
    private List<Item_Know> mDatas = new ArrayList<>();
    private CommonAdapter<KnowDataBean> adapter;
    /**
     * Starts at 1 and is set back to 1 on every reset. Load-more raises it before the request and
     * reload lowers it again on failure. So if page 2 fails, the counter returns to 1 and the next
     * load-more asks for page 2 again.
     */
    private int currentPage = 1;                                        //当前页
    private List<KnowDataBean> systMsg = new ArrayList<>();
    // Raised whenever systMsg is cleared, so list responses requested before that are ignored.
    private int mListRequestSeq = 0;

    private SmartRefreshLayout refresh_layout_know;
    private JSONArray imgList1;

    private KnowledgeBannerAdapter mAdapter;
    private ISignRecyclerView rlv_category_list;

    private ListViewForScrollView know_listview;
    private View ll_error_page;

    public static knowledgePageFragment newInstance() {
        knowledgePageFragment fragment = new knowledgePageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_knowledge_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so moving either call would break when the view is recreated.
        EventBus.getDefault().register(this);
        // Instance fields outlive a destroyed view, so articles kept from the previous view are
        // dropped before initView binds a new adapter to systMsg.
        systMsg.clear();
        initView(view);
        initData();
        initKnowledgeListData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        // The order matters: the list is cleared and the counter raised before new requests start,
        // so any list answer still in flight sees a different sequence and is discarded. The
        // banner and categories are reloaded as well.
        currentPage = 1;
        systMsg.clear();
        adapter.notifyDataSetChanged();
        mListRequestSeq++;
        initData();
        initKnowledgeListData();
    }
    /**
     * Static, so one toast slot is shared by every instance, and the static cancelToast can reach
     * it without a fragment.
     */
    private static Toast mToast;
    public void showText(String str) {
        try {
            if(TextUtils.isEmpty(str)){
                return;
            }
            // Cancelling first keeps only the newest message on screen when several arrive in a
            // row.
            cancelToast();
            View view;
            view = View.inflate(mContext,R.layout.gm_layout_custom_toast_new,null);
            TextView tv_message =  view.findViewById(R.id.customToast_tv_message);
            tv_message.setText(str);
            mToast = new Toast(getContext());
            mToast.setGravity(Gravity.CENTER, 0 ,0);
            mToast.setView(view);
            mToast.show();
            Log.i("showText","showText = " + str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelToast() {
        try {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //没有数据时显示的Toast
    public void onShowCustomToast(){
        // Builds a new long toast on each call and does not store it in mToast, so cancelToast
        // cannot dismiss it.
        View view = getLayoutInflater().inflate((R.layout.toast_layout), null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText("已经全部加载完毕...");

        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Requests currentPage with a page size of 10 for the current category and appends the result
     * for load-more. On status 0 the server message is shown and the page is stepped back; the
     * refresh and load-more indicators are finished in every case.
     */
    private void reload() {

        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        // Captured for each request. The callbacks compare it with the live counter, so a response
        // that arrives after a reset neither appends to systMsg nor changes currentPage.
        final int requestSeq = mListRequestSeq;

        ApiService.soap().knowledgeList(ApiService.toRequestBody(babyId),
                ApiService.toRequestBody(mCurrentCategoryId),
                ApiService.toRequestBody("" + currentPage),
                ApiService.toRequestBody("" + 10))
                .enqueue(new SOAPCallBack<Object>(JSONObject.class) {
                    @Override
                    public void onSuccess(Object result, Response<ResponseBody> response) {
                        JSONObject jsonObject = (JSONObject) result;

                        if (requestSeq != mListRequestSeq) {
                            return;
                        }
                        // On status 0 the page counter is rolled back; for example, currentPage 3
                        // after a load-more returns to 2. A status other than 0 or 1 changes
                        // nothing, but the indicators below are still closed.
                        if (jsonObject.getInteger("status") == 0) {
                            showText(""+jsonObject.getString("msg"));
                            currentPage--;
                        } else if (1 == jsonObject.getInteger("status")) {

                            Log.i("jsonObject   ===", "jsonObject ===" + jsonObject.toJSONString());
                            KnowBean knowBean = JSON.parseObject(jsonObject.toString(), KnowBean.class);
                            if (knowBean != null) {
                                // Appended rather than replaced, because this is the load-more
                                // path; page 1 came from initKnowledgeListData.
                                systMsg.addAll(knowBean.getData());
                            }

                            updateListView();
                        }
                        refresh_layout_know.finishRefresh();
                        refresh_layout_know.finishLoadMore();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (requestSeq != mListRequestSeq) {
                            return;
                        }
                        // Rolled back as on status 0. Unlike the first-page request, this path
                        // does not call updateListView, so the visible empty state stays as it
                        // was.
                        currentPage--;
                        showText(errorMessage);
                        refresh_layout_know.finishRefresh();
                        refresh_layout_know.finishLoadMore();
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }
                });
    }

    /**
     * Shows the error page instead of the list whenever the adapter has no rows, for example after
     * a reset followed by an empty first page.
     */
    private void updateListView() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.getCount() <= 0) {
                ll_error_page.setVisibility(View.VISIBLE);
                know_listview.setVisibility(View.GONE);
            } else {
                ll_error_page.setVisibility(View.GONE);
                know_listview.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initKnowledgeListData() {

        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        // Always asks for page 1 with size 10 and never touches currentPage, so callers reset
        // currentPage to 1 themselves, as refresh and the category callback do.
        final int requestSeq = mListRequestSeq;

        ApiService.soap().knowledgeList(ApiService.toRequestBody(babyId),
                ApiService.toRequestBody(mCurrentCategoryId),
                ApiService.toRequestBody("" + 1),
                ApiService.toRequestBody("" + 10))
                .enqueue(new SOAPCallBack<Object>(JSONObject.class) {
                    @Override
                    public void onSuccess(Object result, Response<ResponseBody> response) {
                        //解析数据
                        JSONObject jsonObject = (JSONObject) result;
                        if (requestSeq != mListRequestSeq) {
                            return;
                        }

                        // A status-0 answer only shows the message; nothing is rolled back,
                        // because the fixed first page was requested.
                        if (jsonObject.getInteger("status") == 0) {
                            showText("" + jsonObject.getString("msg"));
                        } else if (1 == jsonObject.getInteger("status")) {

                            Log.i("initListData   ===", "initListData === 11 " + jsonObject.toJSONString());
                            KnowBean knowBean = JSON.parseObject(jsonObject.toString(), KnowBean.class);
                            if (knowBean != null) {
                                systMsg.addAll(knowBean.getData());
                                Log.i("knowBean.getData() ","knowBean.getData().size() = " + knowBean.getData().size());
                            }

                            updateListView();
                        }
                        refresh_layout_know.finishRefresh();
                        refresh_layout_know.finishLoadMore();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (requestSeq != mListRequestSeq) {
                            return;
                        }
                        showText(errorMessage);
                        // Refreshes the empty state on failure, so a list that was reset and got
                        // no data shows the error page.
                        updateListView();
                        refresh_layout_know.finishRefresh();
                        refresh_layout_know.finishLoadMore();
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                        Log.i("onComplete","onComplete");
                    }
                });
    }

    private void initData() {
        // Banner and categories are requested independently of the article list, and
        // mListRequestSeq does not guard their answers.
        initBannerData();
        initCategoryData();
    }

    /**
     * 获取知识-滚动图标地址
     */
    private List<KnowlegdeImgInfoBean> mBannerImageList;
    /**
     * A null response, a status other than 1 or an empty list leaves the banner as it was. On
     * success, mBannerImageList keeps the beans in the same order as the URIs built below, so a
     * click position maps back to its bean.
     */
    private void initBannerData(){
        String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
        AppApiNetwork.getInstance().getKnowledgeBannerImgList(currentBabyId, new BaseSubscriber<BaseResponse<List<KnowlegdeImgInfoBean>>>() {

                    @Override
                    public void call(BaseResponse<List<KnowlegdeImgInfoBean>> bannerImageInfoBeanList) {
                        if(bannerImageInfoBeanList == null){
                            return;
                        }
                        if(bannerImageInfoBeanList.getStatus() == 1){
                            mBannerImageList = bannerImageInfoBeanList.getData();
                            if(mBannerImageList == null || mBannerImageList.isEmpty()){
                                return;
                            }
                            List<Uri> imgList = new ArrayList<>();
                            for(KnowlegdeImgInfoBean bean:mBannerImageList){
                                // Each banner image is addressed by its id on the image endpoint
                                // and made absolute by getFullImageUrl.
                                String imgPath = "/imgsController/img?id=" + bean.getImgId();
                                String imgUrl = getFullImageUrl(imgPath);
                                LogTool.d("###### 知识-Banner图标地址imgUrl：" + imgUrl);
                                imgList.add(Uri.parse(imgUrl));
                            }
                            viewImage(imgList);
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                    }

                    @Override
                    public void start(Disposable s) {
                    }
                });
    }

    /**
     * Returns http or https URLs unchanged (the scheme is compared case-insensitively) and puts
     * ApiConfig.BASE_URL in front of anything else, adding a slash only when neither side has one.
     * For example, "a.png" with a base that has no trailing slash becomes base + "/a.png". Null or
     * empty input gives an empty string.
     */
    private String getFullImageUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl))
            return "";
        if (!originUrl.toLowerCase(Locale.US).startsWith("http://") &&
                !originUrl.toLowerCase(Locale.US).startsWith("https://")) {
            StringBuilder builder = new StringBuilder(ApiConfig.BASE_URL);
            if (!builder.toString().endsWith("/") && !originUrl.startsWith("/")) {
                builder.append("/");
            }
            builder.append(originUrl);
            return builder.toString();
        }
        return originUrl;
    }

    /**
     * Puts an entry built from "" and "全部" first, so every server category sits one position later
     * in the row; the server's first category is at position 1. Null or empty input gives an empty
     * list without that leading entry.
     */
    private List<KnowledgeCategoryViewItem> convertCategoryViewList(List<KnowledgeCategoryInfoBean> list){
        List<KnowledgeCategoryViewItem> categoryViewItems = new ArrayList<>();
        if(list == null || list.isEmpty()){
            return categoryViewItems;
        }
        KnowledgeCategoryInfoBean allInfo = new KnowledgeCategoryInfoBean("","全部");
        categoryViewItems.add(new KnowledgeCategoryViewItem(allInfo, mCallback));

        for(KnowledgeCategoryInfoBean infoBean:list){
            KnowledgeCategoryViewItem categoryViewItem = new KnowledgeCategoryViewItem(infoBean,mCallback);
            categoryViewItems.add(categoryViewItem);
        }
        return categoryViewItems;
    }

    /**
     * Counts the leading entry from convertCategoryViewList. It starts at 0 with
     * mCurrentCategoryId "", so the first list request is sent with an empty category.
     */
    private int mCurrentCategoryPosition = 0;
    private String mCurrentCategoryId = "";
    private KnowledgeCategoryViewItem.OnKnowledgeCategoryCallback mCallback = new KnowledgeCategoryViewItem.OnKnowledgeCategoryCallback() {
        @Override
        public void onItemClick(int position, KnowledgeCategoryInfoBean categoryInfoBean) {
            mCurrentCategoryPosition = position;
            currentPage = 1;
            systMsg.clear();
            adapter.notifyDataSetChanged();
            // Raised after clearing, so answers still in flight for the old category are ignored.
            // A null bean falls back to the empty category id, and the category row is redrawn
            // after the selection changes.
            mListRequestSeq++;
            mCurrentCategoryId = categoryInfoBean == null ? "" : categoryInfoBean.getId();
            initKnowledgeListData();
            rlv_category_list.notifyDataSetChanged();
        }

        @Override
        public int onSelectPosition() {
            return mCurrentCategoryPosition;
        }
    };
    /**
     * 获取知识-分类列表
     */
    private void initCategoryData(){
        String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
        AppApiNetwork.getInstance().getKnowledgeCategoryList(currentBabyId, new BaseSubscriber<BaseResponse<List<KnowledgeCategoryInfoBean>>>() {

            @Override
            public void call(BaseResponse<List<KnowledgeCategoryInfoBean>> imageInfoListBaseResponse) {
                // A null response, a status other than 1 or an empty category list all hide the
                // whole category row.
                if(imageInfoListBaseResponse == null){
                    rlv_category_list.setVisibility(View.GONE);
                    return;
                }
                if(imageInfoListBaseResponse.getStatus() != 1 || imageInfoListBaseResponse.getData() == null ||
                        imageInfoListBaseResponse.getData().isEmpty()){
                    rlv_category_list.setVisibility(View.GONE);
                    return;
                }
                rlv_category_list.setVisibility(View.VISIBLE);
                rlv_category_list.setData(convertCategoryViewList(imageInfoListBaseResponse.getData()));
            }

            @Override
            public void error(Throwable e) {
            }

            @Override
            public void start(Disposable s) {
            }
        });

    }

    private void viewImage(List<Uri> imgList) {
        mAdapter.setDatas(imgList);
        // The listener is set again on every successful banner load and reads mBannerImageList at
        // click time, so it uses the latest list.
        know_baaner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                if(mBannerImageList == null || mBannerImageList.isEmpty()){
                    return;
                }
                int imageCount = mBannerImageList.size();
                // A click outside the bean list, or on a bean with knowledgeId 0, does nothing, so
                // only banners linked to an article open MsgDetailsActivity.
                if(position < 0 || position >= imageCount){
                    return;
                }
                KnowlegdeImgInfoBean bannerImageInfoBean = mBannerImageList.get(position);
                if(bannerImageInfoBean == null || bannerImageInfoBean.getKnowledgeId() == 0){
                    return;
                }
                Intent intent = new Intent(getActivity(),MsgDetailsActivity.class);
                intent.putExtra("id",bannerImageInfoBean.getKnowledgeId());
                intent.putExtra("imgid",String.valueOf(bannerImageInfoBean.getImgId()));
                intent.putExtra("title",bannerImageInfoBean.getTitle());
                intent.putExtra("text",bannerImageInfoBean.getContent());
                startActivity(intent);
            }
        });
        know_baaner.start();
    }

    private void initView(View view) {
        ll_error_page = view.findViewById(R.id.ll_error_page);
        know_listview = (ListViewForScrollView) view.findViewById(R.id.know_listview);
        know_baaner = view.findViewById(R.id.know_baaner);
        refresh_layout_know = view.findViewById(R.id.refresh_layout_know);
        rlv_category_list = view.findViewById(R.id.rlv_category_list);
        rlv_category_list.setLayoutManager(new StableLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        mAdapter = new KnowledgeBannerAdapter();
        know_baaner .setAdapter(mAdapter);

        refresh_layout_know.setEnableRefresh(true);
        refresh_layout_know.setEnableLoadMore(true);

        // Built over systMsg itself, so every clear or addAll on that list, followed by
        // notifyDataSetChanged, is what the list shows.
        adapter = new CommonAdapter<KnowDataBean>(getActivity(), R.layout.item_know, systMsg) {
            @Override
            protected void convert(ViewHolder viewHolder, KnowDataBean item, int position) {
                viewHolder.setText(R.id.item_know_title, item.getTitle());
                viewHolder.setText(R.id.item_know_tv, item.getDescribe());
                showImage(item.getImgId(), (ImageView) viewHolder.getView(R.id.item_know_img));
            }
        };
        know_listview.setAdapter(adapter);
        // Positions index systMsg directly. Unlike the banner click, no imgid extra is passed
        // here.
        know_listview.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent(getActivity(), MsgDetailsActivity.class);
            intent.putExtra("id",systMsg.get(position).getId());
            intent.putExtra("title",systMsg.get(position).getTitle());
            intent.putExtra("text",systMsg.get(position).getDescribe());
            startActivity(intent);
        });

        refresh_layout_know.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is increased before the request, and it is rolled back if the
                // request fails.
                currentPage++;
                reload();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    /**
     * Any exception while building the URL or loading the image is caught and printed, so it does
     * not escape convert.
     */
    private void showImage(final String imgID, ImageView image) {
        try {
            String imgUrl = "/imgsController/img?id=" + imgID;
            imgUrl = getFullImageUrl(imgUrl);
            Uri uri = Uri.parse(imgUrl);
            ImageLoaderManager.getInstance().display(getContext(), uri, image);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewRedDot newRedDot) {
    }

}
