/*
 * Shows a tab page with four sub-tabs (consultation record, administration, order, knowledge),
 * each swapped into R.id.frameLayout through the child fragment manager, plus a header showing the
 * current baby's avatar and name. onCreateView creates the presenter, registers with EventBus,
 * binds the views and asks the presenter for the baby list. The presenter answers through
 * notifyCurrentBabyList, which picks the saved baby or else the first one. notifyCurrentBabyInfo
 * then stores that choice in UserInfoManager and the LitePal cache and updates the header. Tapping
 * the name opens a popup of babies, and picking one stores it and posts event code 10000004, which
 * this fragment also receives and passes to the presenter.
 */
package midelix.android.com.midelix.sec2th.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selledex.cache.core.CacheManager;

import midelix.android.com.midelix.Bean.Red;
import midelix.android.com.midelix.Bean.RedDot;
import midelix.android.com.midelix.Bean.UpdateBean;
import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.Bean.UserCenter;
import midelix.android.com.midelix.Bean.UserInfoBean;
import midelix.android.com.midelix.Bean.WxUserInfo;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.base.Constants;
import midelix.android.com.midelix.base.OpenWebUrlTool;
import midelix.android.com.midelix.cache.LocalBabyInfoCache;
import midelix.android.com.midelix.common.dialog.menu.MenuTool;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StatusBarTool;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.sec2th.fragment.consulting.AdministrationFragment;
import midelix.android.com.midelix.sec2th.fragment.consulting.ConsultationRecordFragment;
import midelix.android.com.midelix.sec2th.fragment.consulting.OrderFragment;
import midelix.android.com.midelix.sec2th.fragment.knowledge.knowledgePageFragment;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.TabConsultPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TabConsultFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TabConsultFragment extends BaseFragment implements View.OnClickListener , TabConsultPresenter.TabConsultUI {
    /**
     * Tag for the log line written in onHiddenChanged.
     */
    private static String TAG = "TabConsultFragment";
    private TextView order_tv;
    private TextView administration_tv;
    private TextView consultingService_tv;
    private TextView tv_knowledge;
    /**
     * Underline views: in onClick lineView_1 goes with consulting, lineView_2 with administration,
     * lineView_3 with order and lineView_4 with knowledge.
     */
    private View lineView_4;
    private View lineView_3;
    private View lineView_2;
    private View lineView_1;
    /**
     *  咨询
     */
    private RelativeLayout rl4;
    /**
     *  订单
     */
    private RelativeLayout rl3;
    /**
     *  行政
     */
    private RelativeLayout rl2;
    /**
     *  用户
     */
    private RelativeLayout rl1;
    private View view;

    private ArrayList<String> list = new ArrayList<>();
    /**
     * Keys under which newInstance puts the two strings into the arguments bundle and onCreate
     * reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Read once in onCreateView; when true all four tab containers are made visible, otherwise
     * they keep the visibility set in the layout.
     */
    private boolean consultantRole;
    private TextView home_baby_name;
    private ImageView head_info;
    private TabConsultPresenter tabConsultPresenter;
    /**
     * Last non-empty list from the presenter, or null after an empty or null reply; the name click
     * returns early while it is null or empty.
     */
    private List<BabyInfoBean> mBabyInfoList;
    /**
     * An empty string marks that no baby is selected.
     */
    private String mCurrentBabyId = "";
    private View v_status_bar_area;
    private BabyInfoBean mCurentBabyInfo;
    /**
     * Anchor for the baby popup; its current width becomes the popup's width.
     */
    private View v_baby_list_line;

    public TabConsultFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TabConsultFragment.
     */
    public static TabConsultFragment newInstance(String param1, String param2) {
        TabConsultFragment fragment = new TabConsultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the plain constructor instead of newInstance, and
        // then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before initView, which uses it to decide which tab containers to show.
        consultantRole = UserInfoManager.getInstance().isConsultantRole();
        // Created before initData, which calls it straight away.
        tabConsultPresenter = new TabConsultPresenter(getActivity(),this);
        view = inflater.inflate(R.layout.fragment_tab_consult, container, false);
        //注册eventbus
        EventBus.getDefault().register(this);
        // initView must run before initListener, because initListener sets listeners on the fields
        // that initView fills.
        initView(view, consultantRole);
        initData();
        initListener();

        return view;
    }

    private void initListener() {
        order_tv.setOnClickListener(this);
        administration_tv.setOnClickListener(this);
        consultingService_tv.setOnClickListener(this);
        tv_knowledge.setOnClickListener(this);
        home_baby_name.setOnClickListener(this);
    }

    private void initData() {
        tabConsultPresenter.getAllBabyList();
    }

    private void initView(View view, boolean consultantRole) {

        //状态栏占位区域
        v_status_bar_area = view.findViewById(R.id.v_status_bar_area);
        // The spacer view is given exactly the status bar height so the header below it starts
        // under the bar.
        int statusBarHeight = StatusBarTool.getStatusBarHeight(getContext());
        RelativeLayout.LayoutParams statusBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight);
        v_status_bar_area.setLayoutParams(statusBarLayoutParams);
        order_tv = (TextView) view.findViewById(R.id.order_tv);
        administration_tv = (TextView) view.findViewById(R.id.Administration_tv);
        consultingService_tv = (TextView) view.findViewById(R.id.consultingService_tv);
        tv_knowledge = (TextView) view.findViewById(R.id.tv_knowledge);
        lineView_1 = view.findViewById(R.id.LineView_1);
        lineView_2 = view.findViewById(R.id.lineView_2);
        lineView_3 = view.findViewById(R.id.lineView_3);
        lineView_4 = view.findViewById(R.id.lineView_4);
        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
        rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl4);

        home_baby_name = view.findViewById(R.id.home_baby_name);
        head_info = view.findViewById(R.id.head_info);
        v_baby_list_line = view.findViewById(R.id.v_baby_list_line);

        //默认显示咨询服务
        notifyTabStatus(consultingService_tv, lineView_1);
        // Commits at once, so the consulting tab's content is in the frame from the first display.
        switchFragment(ConsultationRecordFragment.newInstance()).commit();

        //咨询师角色显示全部的tab选项
        if (consultantRole) {
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.VISIBLE);
            rl4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged: " +hidden);

        // Runs only when the fragment becomes visible again, not when it is hidden.
        if (!hidden){
            //用户从登录页面跳回时，需要刷新宝宝列表
            //因为退出登录的时候，清空了缓存的宝宝数据，所以此处启动刷新发现宝宝列表为null
            //接受到null数据后，会通知删掉当前选中的宝宝数据，重置宝宝相关信息
            tabConsultPresenter.getAllBabyList();
            // Event 10000008 is meant for other subscribers; this fragment's own onMessageEvent
            // handles only 10000004.
            EventBus.getDefault().post(new EventBusCenter<>(10000008));
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab click restyles the tabs and places a new fragment instance, so clicking the
        // active tab again rebuilds its content.
        switch (v.getId()) {
            case R.id.order_tv:
                notifyTabStatus(order_tv, lineView_3);
                switchFragment(OrderFragment.newInstance()).commit();
                break;
            case R.id.Administration_tv:
                notifyTabStatus(administration_tv, lineView_2);
                switchFragment(AdministrationFragment.newInstance()).commit();
                break;
            case R.id.consultingService_tv:
                notifyTabStatus(consultingService_tv, lineView_1);
                switchFragment(ConsultationRecordFragment.newInstance()).commit();
                break;
            case R.id.tv_knowledge:
                notifyTabStatus(tv_knowledge,lineView_4);
                switchFragment(knowledgePageFragment.newInstance()).commit();
                break;
            case R.id.home_baby_name:
                //弹出宝宝列表菜单
                if (mBabyInfoList == null || mBabyInfoList.isEmpty()){
                    return;
                }
                String currentBabyName = "";
                if (mCurentBabyInfo !=null){
                    currentBabyName = mCurentBabyInfo.getBabyName();
                }
                // The popup is anchored to v_baby_list_line, which also sets its width.
                showBabyListMenuDialog(getContext(),mBabyInfoList,v_baby_list_line);
                break;
        }

    }

    /**
     * 根据点击的tab状态，改变tab的样式
     * 1. 选中tab变大加粗，其他tab变回正常大小
     * 2. 选中tab的底部显示线，其他tab底部不显示线
     *
     * @param textView
     */
    private void notifyTabStatus(TextView textView, View lineView) {
        // Compares ids so only the tapped tab gets 18dp bold text and the other three get 16dp
        // normal; a null argument skips the text styling.
        if (textView != null) {
            order_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textView.getId() == R.id.order_tv ? 18 : 16);
            order_tv.setTypeface(Typeface.defaultFromStyle(textView.getId() == R.id.order_tv ? Typeface.BOLD : Typeface.NORMAL));

            administration_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textView.getId() == R.id.Administration_tv ? 18 : 16);
            administration_tv.setTypeface(Typeface.defaultFromStyle(textView.getId() == R.id.Administration_tv ? Typeface.BOLD : Typeface.NORMAL));

            consultingService_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textView.getId() == R.id.consultingService_tv ? 18 : 16);
            consultingService_tv.setTypeface(Typeface.defaultFromStyle(textView.getId() == R.id.consultingService_tv ? Typeface.BOLD : Typeface.NORMAL));

            tv_knowledge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textView.getId() == R.id.tv_knowledge ? 18 : 16);
            tv_knowledge.setTypeface(Typeface.defaultFromStyle(textView.getId() == R.id.tv_knowledge ? Typeface.BOLD : Typeface.NORMAL));
        }
        if (lineView != null) {
            // Exactly one underline ends VISIBLE and the rest GONE, so no space is kept for the
            // hidden lines.
            lineView_1.setVisibility(lineView.getId() == R.id.LineView_1 ? View.VISIBLE : View.GONE);
            lineView_2.setVisibility(lineView.getId() == R.id.lineView_2 ? View.VISIBLE : View.GONE);
            lineView_3.setVisibility(lineView.getId() == R.id.lineView_3 ? View.VISIBLE : View.GONE);
            lineView_4.setVisibility(lineView.getId() == R.id.lineView_4 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 切换fragment
     *
     * @param fragment
     * @return
     */
    private FragmentTransaction switchFragment(Fragment fragment) {
        // Uses the child manager so the sub-tab fragments live inside this fragment; the
        // transaction comes back uncommitted and callers must commit it.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frameLayout, fragment);
        return ft;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void notifySaveOperateError(String message) {

    }

    /**
     * Example: for babies [A, B] and a saved id matching B, B is chosen and statistics are not
     * flagged for refresh; for a saved id that is empty or not in the list, A is chosen with the
     * flag true.
     */
    @Override
    public void notifyCurrentBabyList(List<BabyInfoBean> babyInfoList) {

        boolean needUpdateStatistics = true;
        if (babyInfoList !=null && !babyInfoList.isEmpty()){
            mBabyInfoList = babyInfoList;
            //默认第一个宝宝
            BabyInfoBean currentBabyInfoBean = babyInfoList.get(0);
            String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
            // The loop keeps scanning after a match, so if two entries share the saved id the
            // later one wins.
            for (BabyInfoBean babyInfoBean : babyInfoList) {
                if (!TextUtils.isEmpty(currentBabyId)) {
                    if (currentBabyId.equals(babyInfoBean.getBabyId())) {
                        currentBabyInfoBean = babyInfoBean;
                        needUpdateStatistics = false;
                        continue;
                    }
                }
            }
            notifyCurrentBabyInfo(currentBabyInfoBean,needUpdateStatistics);
        }else {
            //拉取不到数据时清空当前宝宝信息
            mBabyInfoList = null;
            // A null baby makes notifyCurrentBabyInfo reset every stored selection field.
            notifyCurrentBabyInfo(null,true);
        }


    }

    @Override
    public void notifyCurrentBabyInfo(BabyInfoBean babyInfoBean,boolean needRefreshStatistics) {
        mCurentBabyInfo = babyInfoBean;

        // The cached baby table is wiped on every call, so stale rows never outlive a change of
        // baby; in the null branch nothing is written back.
        if (!LitePal.findAll(LocalBabyInfoCache.class).isEmpty()) {
            LitePal.deleteAll(LocalBabyInfoCache.class);
        }
        if (babyInfoBean == null){
            // Every stored selection value is reset to an empty string, so later reads from
            // UserInfoManager see no baby.
            mCurrentBabyId = "";
            UserInfoManager.getInstance().saveCurrentBabyId("");
            UserInfoManager.getInstance().saveCurrentBabyName("");
            UserInfoManager.getInstance().savePickSleepGroupId("");
            UserInfoManager.getInstance().savePickSleepTime("");
            UserInfoManager.getInstance().saveCurrentBabyImagerUrl("");

            showBabyAvatar("");
            home_baby_name.setText(  "        ");//添加头像之前的宝宝占位建
            home_baby_name.setVisibility(View.GONE);

        }else {
            // Only a non-null baby is written to the local cache and to UserInfoManager.
            new LocalBabyInfoCache().updateBabyInfo(babyInfoBean);
            mCurrentBabyId = babyInfoBean.getBabyId();
            String bebyName = babyInfoBean.getBabyName();
            UserInfoManager.getInstance().saveCurrentBabyId(mCurrentBabyId);
            UserInfoManager.getInstance().saveCurrentBabyName(bebyName);
            //保存当前宝宝的所属策略和学习阶段
            UserInfoManager.getInstance().savePickSleepGroupId(babyInfoBean.getSleepGroupId());
            UserInfoManager.getInstance().savePickSleepTime(babyInfoBean.getSleepGroupName());
            UserInfoManager.getInstance().saveCurrentBabyImagerUrl(babyInfoBean.getFilepath());
            // 显示宝宝头像
            String url = babyInfoBean.getFilepath();
            // With an empty URL the avatar is reset to the placeholder.
            if (!TextUtils.isEmpty(url)) {
                showBabyAvatar(url);
            } else {
                showBabyAvatar("");
            }
            home_baby_name.setText(bebyName);
            // An empty name hides the name view, which also removes its click target for the baby
            // popup.
            home_baby_name.setVisibility(TextUtils.isEmpty(bebyName)? View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void gotoLoginPage() {
        // Only clears local user data here; nothing in this method opens another screen.
        clearUserInfo();
    }


    private void showBabyAvatar(String imgUrl) {
        // The stored path is turned into a full URL first; Glide crops it to a circle and shows
        // ic_user_head while the image loads.
        String fullImageUrl = OpenWebUrlTool.getFullImageUrl(imgUrl);
        Glide.with(mContext).load(fullImageUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ic_user_head)
                .into(head_info);
    }


    public void showBabyListMenuDialog(Context context, List<BabyInfoBean> babyInfoList,View v_baby_list_line) {

        LogTool.d("###### ----------------- showListMenuDialog ");
        // Clamps the number of rows to between 1 and 10 at 45dp each: 3 babies give 135dp, 14
        // babies give 450dp and the extra rows scroll.
        int menuSize = babyInfoList == null ? 1 : babyInfoList.size();
        if (menuSize <= 1) {
            menuSize = 1;
        }
        if (menuSize > 10) {
            menuSize = 10;
        }
        int popWidth = v_baby_list_line.getWidth();
        int popHeight = menuSize * DisplayTool.dp2px(45);

        // 数据源
        MenuBuilder menuList = getMiddleMenuList(babyInfoList);

        MenuTool.showSimpleMenuPopupWindow(getContext(), v_baby_list_line,
                popWidth, popHeight,
                //菜单数据
                menuList,
                (parent, anchorView, position, id, item) -> {
                    // Stores the picked baby first, then posts 10000004, which this fragment also
                    // receives and passes to the presenter as notifyLocalBabyInfo.
                    if (item == null) {
                        return;
                    }
                    //点击item响应
                    //在宝宝信息更新的位置去走网络请求更新首页的统计信息和触发重新拉取其他fragment中的数据
                    notifyCurrentBabyInfo(babyInfoList.get(position),true);
                    EventBus.getDefault().post((new EventBusCenter<>(10000004)));
                    MenuTool.dismissMenuPopupWindow();
                },
                () -> {
                    //菜单关闭响应
                });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter eventBusCenter) {
        if (eventBusCenter == null) {
            return;
        }
        // Any other event code is ignored here.
        if (eventBusCenter.getEvenCode() == 10000004){
            tabConsultPresenter.notifyLocalBabyInfo();
        }
    }

    /**
     * Example: babies [A, B] become items (group 0, id 1, "A") and (group 1, id 2, "B"); Menu.NONE
     * as the order leaves them in insertion order.
     */
    private MenuBuilder getMiddleMenuList(List<BabyInfoBean> babyInfoList){
        MenuBuilder popMenuList = new MenuBuilder(getContext());
        int index = 0;
        for (BabyInfoBean item : babyInfoList) {
            index++;
            popMenuList.add(index - 1, index, Menu.NONE, item.getBabyName());
        }
        return  popMenuList;
    }

    /**
     * Clears the user cache, the user and baby tables and UserInfoManager, then posts UpdateBean
     * so other subscribers can react to the logout.
     */
    protected void clearUserInfo() {
        // 清空缓存数据
        CacheManager.instance(Constants.userCacheOptions).clear().apply();
        // 清空数据库
        LitePal.deleteAll(Red.class);
        LitePal.deleteAll(RedDot.class);
        LitePal.deleteAll(UserInfoBean.class);
        LitePal.deleteAll(UserBean.class);
        LitePal.deleteAll(UserCenter.class);
        LitePal.deleteAll(WxUserInfo.class);
        LitePal.deleteAll(LocalBabyInfoCache.class);
        UserInfoManager.getInstance().clearAllUserInfo();
        EventBus.getDefault().post(new UpdateBean());
    }
}
