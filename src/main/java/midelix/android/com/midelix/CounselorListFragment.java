/*
 * Shows a paged two-column grid of counselors, an image banner and a bottom sheet with details of
 * the tapped counselor, all loaded through ApiService.soap() calls. The fields counselType,
 * counselWay, ordersType, pageIndex, isDownFresh and hasNext are shared state: the sort popup, the
 * EventBus filter callback, pull-to-refresh and load-more each set them, then call
 * getCounselorList, whose response handler initCounselorView reads isDownFresh to decide between
 * replacing and appending the list. onViewCreated must run registration, view lookup, refresh
 * wiring and the first load in that order, because the callbacks and listeners touch the views
 * found in initView. Tapping a grid item expands the bottom sheet and fetches that counselor's
 * intro, price range and comment count.
 */
package midelix.android.com.midelix;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import midelix.android.com.midelix.Bean.BannerBean;
import midelix.android.com.midelix.Bean.ChosedBean;
import midelix.android.com.midelix.Bean.CounselorBean;
import midelix.android.com.midelix.Bean.CounselorInforBean;
import midelix.android.com.midelix.adapter.CounselorAdapter;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.MsgNewListActivity;
import midelix.android.com.midelix.sec2th.adapter.KnowledgeBannerAdapter;
import midelix.android.com.midelix.utils.FullyGridLayoutManager;
import midelix.android.com.midelix.view.SupportPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class CounselorListFragment extends Fragment implements View.OnClickListener{
    private LinearLayout other_choose;
    private LinearLayout choose_layout;
    private RecyclerView counselor_recyclerview;
    private LinearLayout counselor_infor_layout;
    private BottomSheetBehavior behavior;
    private NestedScrollView nesteds_crollview;
    private TextView counselor_infor;
    private Banner know_baaner;
    private ImageView year_certification_icon;
    private ImageView price_icon;
    private ImageView comment_num_icon;
    private TextView year_certification_tv;
    private TextView price_tv;
    private TextView comment_num_tv;
    private TextView frist_choose_tv;
    private ImageView choose_state_frist;
    private TextView second_choose_tv;
    private ImageView choose_state_second;
    private RelativeLayout frist_choose_layout;
    private RelativeLayout second_choose_layout;
    private SupportPopupWindow popupWindow;
    private SmartRefreshLayout refreshLayout;
    private CounselorAdapter adapter;
    /**
     * Banner entries in the order given to the banner, so a banner click position indexes straight
     * into this list.
     */
    private List<BannerBean.ImgListBean> imgDataList = new ArrayList<>();
    /**
     * Passed by reference to CounselorAdapter, so every clear/addAll here followed by
     * notifyDataSetChanged is what the grid shows; the chosed flag marks the single highlighted
     * item.
     */
    private List<CounselorBean.DataBeanX.DataBean> counselorList = new ArrayList<>();
    /**
     * Set only by a grid item click and read by the go_to_detail button; stays null until a
     * counselor has been tapped.
     */
    private String counselorId;
    private String counselorName;
    private TextView counselor_comment_num_tv;
    private TextView counselor_price_tv;
    private TextView no_data_remindstr;
    private View downPopView;
    private View click_view;
    /**
     * Filter values sent unchanged as request parameters; empty until chosedBack assigns them.
     */
    private String counselType = "";
    private String counselWay = "";
    /**
     * Sort code "1" to "6" as listed in the comment inside showPop; empty means no sort has been
     * picked.
     */
    private String ordersType = "";
    /**
     * One-based page number sent as currentPage; reset to 1 whenever the list is rebuilt from the
     * start.
     */
    private int pageIndex = 1;
    /**
     * Page size, used both as maxResults in the request and as the threshold that decides hasNext.
     */
    private int pageNum = 10;
    private boolean hasNext = false;
    /**
     * When true, the next list response replaces counselorList; when false, it is appended after
     * the existing items.
     */
    private boolean isDownFresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.activity_counselor_list,container,false);
        return view;

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events are delivered only while this
        // view exists.
        EventBus.getDefault().register(this);
        // initView has to run first: the data callbacks started by initData write to
        // no_data_remindstr, know_baaner and the RecyclerView found there.
        initView(view);
        setRefresh(view);
        initData();
    }
    /**
     * Wires pull-to-refresh and load-more; both act after a 1000 ms delay posted on the refresh
     * layout's view.
     */
    private void setRefresh(View view){
        //刷新
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //更新数据
                        isDownFresh = true;
                        pageIndex = 1;
                        initData();
                        // The spinner is finished as soon as the requests are enqueued, not when
                        // the responses arrive.
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();//恢复上拉状态
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDownFresh = false;
                        // hasNext comes from the last page's size; for example a full page of 10
                        // moves pageIndex from 2 to 3, while a short page shows the no-more-data
                        // footer instead of requesting.
                        if(!hasNext) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            pageIndex = pageIndex+1;
                            getCounselorList();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 1000);
            }
        });
    }
    private void initView(View view) {
        other_choose = view.findViewById(R.id.other_choose);
        no_data_remindstr = view.findViewById(R.id.no_data_remindstr);
        other_choose.setOnClickListener(this);
        choose_layout = view.findViewById(R.id.choose_layout);
        counselor_recyclerview = view.findViewById(R.id.counselor_recyclerview);
        counselor_infor_layout = view.findViewById(R.id.counselor_infor_layout);
        nesteds_crollview = view.findViewById(R.id.nesteds_crollview);
        know_baaner = view.findViewById(R.id.know_baaner);
        know_baaner.setAdapter(new KnowledgeBannerAdapter());
        view.findViewById(R.id.year_certification_choose).setOnClickListener(this);
        year_certification_tv = view.findViewById(R.id.year_certification_tv);
        year_certification_icon = view.findViewById(R.id.year_certification_icon);
        view.findViewById(R.id.price_choose).setOnClickListener(this);
        price_tv = view.findViewById(R.id.price_tv);
        price_icon = view.findViewById(R.id.price_icon);
        view.findViewById(R.id.comment_num_choose).setOnClickListener(this);
        comment_num_tv = view.findViewById(R.id.comment_num_tv);
        comment_num_icon = view.findViewById(R.id.comment_num_icon);
        view.findViewById(R.id.top_msg_img).setOnClickListener(this);
        // A tap expands the details sheet, highlights only the tapped item, remembers its id and
        // name for go_to_detail, and requests its details.
        counselor_recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                // Clears the flag on every other item so at most one counselor appears selected.
                for (int i = 0; i < counselorList.size(); i++) {
                    if (position == i) {
                        counselorList.get(i).setChosed(true);
                    } else {
                        counselorList.get(i).setChosed(false);
                    }
                }
                counselorId = counselorList.get(position).getId();
                counselorName = counselorList.get(position).getName();
                CounselorListFragment.this.adapter.notifyDataSetChanged();
                getCounselorDetailData(counselorList.get(position).getId());
            }
        });
        // Must be assigned before any item click, scroll or button listener can fire, since they
        // all read its state.
        behavior = BottomSheetBehavior.from(counselor_infor_layout);
        counselor_infor = view.findViewById(R.id.counselor_infor);
        counselor_price_tv = view.findViewById(R.id.counset_price_tv);
        counselor_comment_num_tv = view.findViewById(R.id.counset_comment_num_tv);
        view.findViewById(R.id.go_to_detail).setOnClickListener(this);
        // Any scroll of the page collapses the details sheet and closes the sort popup.
        nesteds_crollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                closePopupWindow();
            }
        });
        know_baaner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                closePopupWindow();
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // The banner position indexes imgDataList; nothing opens while the list is empty.
                if (imgDataList != null && imgDataList.size() > 0) {
                    Intent intent = new Intent(getActivity(), MsgDetailsActivity.class);
                    intent.putExtra("id", imgDataList.get(position).getKnowledgeId());
                    intent.putExtra("title", imgDataList.get(position).getTitle());
                    intent.putExtra("text", imgDataList.get(position).getContent());
                    intent.putExtra("imgid", String.valueOf(imgDataList.get(position).getId()));
                    intent.putExtra("imgUrl", String.valueOf(imgDataList.get(position).getFilepath()));
                    startActivity(intent);
                }
            }
        });
        //初始化弹出view
        downPopView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_down_pop, null);
        frist_choose_layout = downPopView.findViewById(R.id.frist_choose_layout);
        frist_choose_tv = downPopView.findViewById(R.id.frist_choose_tv);
        choose_state_frist = downPopView.findViewById(R.id.choose_state_frist);
        second_choose_layout = downPopView.findViewById(R.id.second_choose_layout);
        click_view = downPopView.findViewById(R.id.click_view);
        second_choose_tv = downPopView.findViewById(R.id.second_choose_tv);
        choose_state_second = downPopView.findViewById(R.id.choose_state_second);
    }

    /**
     * Loads one counselor's details; status 1 fills the bottom sheet, any other status toasts the
     * server message, and onError does nothing.
     */
    private void getCounselorDetailData(String id){
        ApiService.soap().getCounselorInfor(id).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject bean, Response<ResponseBody> response) {
                // The JSONObject is turned back into text and parsed into the typed bean.
                CounselorInforBean result = JSONObject.parseObject(bean.toString(),CounselorInforBean.class);
                if(result != null){
                    if(1 == result.getStatus()){
                        initCounselorInforView(result);
                    }else{
                        ToastTool.shToast(result.getMsg());
                    }
                }
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }
    /**
     * Fills the details sheet; prices are compared as strings, so equal low and high values, for
     * example "100" and "100", give "100元/天", while "100" and "200" give "100～200元/天".
     */
    private void initCounselorInforView(CounselorInforBean result){
        counselor_infor.setText(result.getCounselor().getIntro());
        if(result.getCounselor().getPriceLow().equals(result.getCounselor().getPriceTall())){
            counselor_price_tv.setText(result.getCounselor().getPriceLow()+"元/天");
        }else {
            counselor_price_tv.setText(result.getCounselor().getPriceLow()+"～"+result.getCounselor().getPriceTall()+"元/天");
        }
        counselor_comment_num_tv.setText(result.getCounselor().getCommentNum());
    }

    /**
     * Requests the banner and the current page of counselors in parallel; they complete
     * independently.
     */
    private void initData() {
        getBannerData();
        getCounselorList();
    }

    /**
     * Receives filter choices on the main thread, keeps the current ordersType and restarts the
     * list at page 1 in replace mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chosedBack(ChosedBean chosedBean) {
        if (null != chosedBean) {
            counselType = chosedBean.getCounselType();
            counselWay = chosedBean.getCounselWay();
            isDownFresh = true;
            pageIndex = 1;
            getCounselorList();
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    /**
     * Builds the query from the current filter, sort and paging state; a status of 1 hands the
     * result to initCounselorView, other statuses toast the message.
     */
    private void getCounselorList() {
        Map<String, String> map = new HashMap<>();
        map.put("counselType",counselType);
        map.put("counselWay", counselWay);
        map.put("orders", ordersType);
        map.put("currentPage", String.valueOf(pageIndex));
        map.put("maxResults", String.valueOf(pageNum));
        ApiService.soap().getCounselorList(map).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject bean, Response<ResponseBody> response) {
                CounselorBean result = JSONObject.parseObject(bean.toString(),CounselorBean.class);
                if(result != null){
                    if(1 == result.getStatus()){
                        initCounselorView(result);
                    }else{
                        ToastTool.shToast(result.getMsg());
                    }
                }
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }
    /**
     * Merges one page into counselorList; with pageNum 10, a page of 7 sets hasNext false, and a
     * page of exactly 10 sets it true, so the next load-more requests one more page.
     */
    private void initCounselorView(CounselorBean result){
        if(isDownFresh){
            counselorList.clear();
        }
        counselorList.addAll(result.getData().getData());
        // The empty-state hint depends on the accumulated list, not on the size of the page just
        // received.
        if(counselorList.size() > 0){
            no_data_remindstr.setVisibility(View.GONE);
        }else{
            no_data_remindstr.setVisibility(View.VISIBLE);
        }
        if(result.getData().getData().size() < pageNum){
            hasNext = false;
        }else{
            hasNext = true;
        }
        // The first response creates the adapter over counselorList and attaches it; later
        // responses only notify it. onDestroyView resets it to null so a recreated view gets its
        // own adapter.
        if (adapter == null) {
            adapter = new CounselorAdapter(R.layout.item_counselor_list, counselorList);
            //设置不滚动
            counselor_recyclerview.setNestedScrollingEnabled(false);
            // 创建一个GridLayoutManager,这里要说明一下，设置布局管理器第二个参数是控制列的，
            // 需要注意的是第三个参数如果是StaggeredGridLayoutManager.HORIZONTAL，
            // 那么第二个参数就是代表行，也就是说无论什么时候，第二个参数永远控制的是另外一边。
            counselor_recyclerview.setLayoutManager(new FullyGridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
            counselor_recyclerview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads banner entries; status 1 rebuilds the banner, other statuses toast the server message,
     * and errors are ignored.
     */
    private void getBannerData() {
        ApiService.soap().getBannerList().enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject bean, Response<ResponseBody> response) {
                BannerBean result = JSONObject.parseObject(bean.toString(),BannerBean.class);
                if(result != null){
                    if(1 == result.getStatus()){
                        initBannerView(result);
                    }else{
                        ToastTool.shToast(result.getMsg());
                    }
                }
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }
    /**
     * Replaces imgDataList and builds one image URL per entry from SOAP_BASE_URL and the entry id,
     * for example id 7 gives SOAP_BASE_URL + "/imgsController/img?id=7".
     */
    private void initBannerView(BannerBean result){
        imgDataList.clear();
        imgDataList.addAll(result.getImgList());
        // When the response has no entries, the banner is not updated.
        if(imgDataList != null && !imgDataList.isEmpty()){
            List<Uri> imgList = new ArrayList<>();
            int onSize = imgDataList == null ? 0 : imgDataList.size();
            for(int i=0;i<onSize;i++){
                String bannerImgUrl = ApiConfig.SOAP_BASE_URL+"/imgsController/img?id="+imgDataList.get(i).getId();
                LogTool.d("##### bannerImgUrl: "+bannerImgUrl);
                Uri uri = Uri.parse(bannerImgUrl);
                imgList.add(uri);
            }
            ViewImage(imgList);
        }
    }
    /**
     * Hands the URIs to the banner, which loads them through the KnowledgeBannerAdapter set in
     * initView.
     */
    private void ViewImage(List<Uri> imgList) {
        //设置图片集合
        know_baaner.setDatas(imgList);
        //banner设置方法全部调用完毕时最后调用
        know_baaner.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clearing the adapter makes initCounselorView build and attach a new one if the view is
        // created again.
        adapter = null;
    }

    /**
     * showType 1, 2 or 3 picks the sort pair (1/2, 3/4 or 5/6); the check marks reflect the
     * current ordersType, for example showType 2 with ordersType "4" shows only the second mark.
     */
    private void showPop(String frist_texView, String second_texView, final int showType) {
        frist_choose_tv.setText(frist_texView);
        second_choose_tv.setText(second_texView);
        if (1 == showType) {
            if ("1".equals(ordersType)) {
                choose_state_frist.setVisibility(View.VISIBLE);
                choose_state_second.setVisibility(View.GONE);
            } else if ("2".equals(ordersType)) {
                choose_state_frist.setVisibility(View.GONE);
                choose_state_second.setVisibility(View.VISIBLE);
            } else {
                choose_state_frist.setVisibility(View.GONE);
                choose_state_second.setVisibility(View.GONE);
            }
        } else if (2 == showType) {
            if ("3".equals(ordersType)) {
                choose_state_frist.setVisibility(View.VISIBLE);
                choose_state_second.setVisibility(View.GONE);
            } else if ("4".equals(ordersType)) {
                choose_state_frist.setVisibility(View.GONE);
                choose_state_second.setVisibility(View.VISIBLE);
            } else {
                choose_state_frist.setVisibility(View.GONE);
                choose_state_second.setVisibility(View.GONE);
            }
        } else if (3 == showType) {
            if ("5".equals(ordersType)) {
                choose_state_frist.setVisibility(View.VISIBLE);
                choose_state_second.setVisibility(View.GONE);
            } else if ("6".equals(ordersType)) {
                choose_state_frist.setVisibility(View.GONE);
                choose_state_second.setVisibility(View.VISIBLE);
            } else {
                choose_state_frist.setVisibility(View.GONE);
                choose_state_second.setVisibility(View.GONE);
            }
        }
        // Listeners are rebound on every call so they capture the current showType.
        frist_choose_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose_state_frist.setVisibility(View.VISIBLE);
                choose_state_second.setVisibility(View.GONE);
                closePopupWindow();
                //排序（1/2：年限升/降序  3/4：价格升/降序  5/6：评论数升/降序）
                if (1 == showType) {
                    ordersType = "1";
                } else if (2 == showType) {
                    ordersType = "3";
                } else if (3 == showType) {
                    ordersType = "5";
                }
                isDownFresh = true;
                pageIndex = 1;
                getCounselorList();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }
        });
        second_choose_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose_state_frist.setVisibility(View.GONE);
                choose_state_second.setVisibility(View.VISIBLE);
                closePopupWindow();
                //排序（1/2：年限升/降序  3/4：价格升/降序  5/6：评论数升/降序）
                if (1 == showType) {
                    ordersType = "2";
                } else if (2 == showType) {
                    ordersType = "4";
                } else if (3 == showType) {
                    ordersType = "6";
                }
                isDownFresh = true;
                pageIndex = 1;
                getCounselorList();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }
        });
        // Tapping the area outside the two options only closes the popup.
        click_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopupWindow();
            }
        });
        // A new window is built whenever none is showing, because closePopupWindow drops the old
        // one; its width matches the measured width of choose_layout. With focus and outside
        // touches both off, it is closed by the listeners in this class.
        if (!(popupWindow != null && popupWindow.isShowing())) {
            popupWindow = new SupportPopupWindow(downPopView, choose_layout.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.popmenu_animation);
            ColorDrawable cd = new ColorDrawable(0x8C000000);
            popupWindow.setBackgroundDrawable(cd);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAsDropDown(choose_layout, 0, 0);
        } else {
            popupWindow.showAsDropDown(choose_layout, 0, 0);
        }
    }

    /**
     * Nulling the reference after dismissing makes the next showPop create a fresh window.
     */
    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    /**
     * Every click first collapses the details sheet; each sort header opens its popup and
     * highlights itself while resetting the other two headers.
     */
    @Override
    public void onClick(View v) {
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        switch (v.getId()) {
            case R.id.year_certification_choose:
                showPop("从短到长", "从长到短", 1);
                year_certification_tv.setTextColor(getContext().getResources().getColor(R.color.color_fd8354));
                year_certification_icon.setImageResource(R.mipmap.up_icon);
                price_tv.setTextColor(getContext().getResources().getColor(R.color.color_33));
                price_icon.setImageResource(R.mipmap.down_icon);
                comment_num_tv.setTextColor(getContext().getResources().getColor(R.color.color_33));
                comment_num_icon.setImageResource(R.mipmap.down_icon);
                break;
            case R.id.price_choose:
                showPop("从低到高", "从高到低", 2);
                price_tv.setTextColor(getContext().getResources().getColor(R.color.color_fd8354));
                price_icon.setImageResource(R.mipmap.up_icon);
                year_certification_tv.setTextColor(getContext().getResources().getColor(R.color.color_33));
                year_certification_icon.setImageResource(R.mipmap.down_icon);
                comment_num_tv.setTextColor(getContext().getResources().getColor(R.color.color_33));
                comment_num_icon.setImageResource(R.mipmap.down_icon);
                break;
            case R.id.comment_num_choose:
                showPop("从少到多", "从多到少", 3);
                comment_num_tv.setTextColor(getContext().getResources().getColor(R.color.color_fd8354));
                comment_num_icon.setImageResource(R.mipmap.up_icon);
                year_certification_tv.setTextColor(getContext().getResources().getColor(R.color.color_33));
                year_certification_icon.setImageResource(R.mipmap.down_icon);
                price_tv.setTextColor(getContext().getResources().getColor(R.color.color_33));
                price_icon.setImageResource(R.mipmap.down_icon);
                break;
            // Passes the current filters as extras; new filter values reach this fragment only
            // through chosedBack.
            case R.id.other_choose:
                closePopupWindow();
                Intent intent = new Intent(getActivity(), SelectPicPopupWindowActivity.class);
                intent.putExtra("counselType", counselType);
                intent.putExtra("counselWay", counselWay);
                startActivity(intent);
                break;
            // Uses the id and name saved by the last grid item click.
            case R.id.go_to_detail:
                Intent intent2 = new Intent(getActivity(), CounselorDetailActivity.class);
                intent2.putExtra("counselorId", counselorId);
                intent2.putExtra("titleStr", counselorName);
                startActivity(intent2);
                break;
            case R.id.top_msg_img:
                closePopupWindow();
                getActivity().startActivity(new Intent(getActivity(), MsgNewListActivity.class));
                break;
        }
    }
}
