/*
 * Runs the home tab: it loads the baby list through TabHomePresenter, picks the current baby, and
 * then fetches data in a chain where each presenter callback starts the next request. The chain
 * goes server time, then home status, then the nursing and sleep checks, then the operation list,
 * whose answer drives the get-up, nap, milk, food and night cards and the day/night banner. The
 * records are kept in per-type lists, with status timestamps in seconds and static day/night flags
 * that other classes can read. Runnables on the shared CommonUIHandler tick the running sleep and
 * nursing durations once a second. Lifecycle callbacks and EventBus events restart parts of the
 * chain, and the same fragment checks the app version and can download and install an update
 * package.
 */
package midelix.android.com.midelix.sec2th.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selledex.cache.core.CacheManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.abslistview.CommonAdapter;

import midelix.android.com.midelix.Bean.HomeDataBean;
import midelix.android.com.midelix.Bean.HomeTimeUpdateBean;
import midelix.android.com.midelix.Bean.HomeUpdateBean;
import midelix.android.com.midelix.Bean.NewRedDot;
import midelix.android.com.midelix.Bean.NewUser;
import midelix.android.com.midelix.Bean.PushUpdateBean;
import midelix.android.com.midelix.Bean.Red;
import midelix.android.com.midelix.Bean.RedDot;
import midelix.android.com.midelix.Bean.UpdateBean;
import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.Bean.UserCenter;
import midelix.android.com.midelix.Bean.UserInfoBean;
import midelix.android.com.midelix.Bean.VersionBean;
import midelix.android.com.midelix.Bean.WxUserInfo;
import midelix.android.com.midelix.ChangeTextViewSpace;
import midelix.android.com.midelix.DialogLoad;
import midelix.android.com.midelix.ProtocolActivity;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.WriteFormActivity;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.app.util.ClickTool;
import midelix.android.com.midelix.app.util.download.DownloadTool;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.base.Constants;
import midelix.android.com.midelix.base.OpenWebUrlTool;
import midelix.android.com.midelix.cache.LocalBabyInfoCache;
import midelix.android.com.midelix.common.dialog.menu.MenuTool;
import midelix.android.com.midelix.common.manager.ImageLoaderManager;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.recyler.StableLinearLayoutManager;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.common.util.CommonUIHandler;
import midelix.android.com.midelix.common.util.DialogTool;
import midelix.android.com.midelix.common.util.DisplayTool;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LocalControlTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.PermissionTool;
import midelix.android.com.midelix.common.util.StatusBarTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.manager.DownloadApkManager;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.network.app.bean.FeedMilkStatusInfoBean;
import midelix.android.com.midelix.network.app.bean.HomeStatusInfoBean;
import midelix.android.com.midelix.network.app.bean.OperateListResp;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.network.app.bean.OperateStatusInfoBean;
import midelix.android.com.midelix.network.app.bean.RiseTipInfoBean;
import midelix.android.com.midelix.network.app.bean.SleepGroupInfoBean;
import midelix.android.com.midelix.network.app.bean.SystemTimeBean;
import midelix.android.com.midelix.network.util.NetJsonTool;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.popup.SleepTimePickDialog;
import midelix.android.com.midelix.sec2th.AddNewBabyActivity;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.MsgNewListActivity;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.activity.MenuEarlyUpActivity;
import midelix.android.com.midelix.sec2th.activity.MenuFoodActivity;
import midelix.android.com.midelix.sec2th.activity.MenuMilkActivity;
import midelix.android.com.midelix.sec2th.activity.MenuNapActivity;
import midelix.android.com.midelix.sec2th.activity.MenuNightActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.RenewalPageActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.baby.MyAddBabyActivity;
import midelix.android.com.midelix.sec2th.manager.RecordTimeManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.manager.UserProtocolTool;
import midelix.android.com.midelix.sec2th.presenter.TabHomePresenter;
import midelix.android.com.midelix.sec2th.viewhandler.RecommendViewItem;
import midelix.android.com.midelix.sec2th.widgets.StrokeTextView;
import midelix.android.com.midelix.utils.AppInfoUtil;
import midelix.android.com.midelix.utils.PopupWindowUtil;
import midelix.android.com.midelix.utils.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Response;

public class TabHomeFragment extends BaseFragment implements View.OnClickListener, CommonPopupWindow.ViewInterface,
        TabHomePresenter.HomeUI {

    /**
     * Set by notifyCurrentBabyList and set to null when the server returns no babies; the name
     * click and refreshBabyBaseInfo test it to choose between opening the add-baby page or the
     * picker, and between a full list reload or a short delayed status refresh.
     */
    private List<BabyInfoBean> mBabyInfoList;
    /**
     * Baby shown in the header; passed as the "babyInfo" extra when the avatar is tapped and
     * dropped when an UpdateBean event arrives.
     */
    private BabyInfoBean mCurentBabyInfo;
    private boolean bingjiaoType;
    private String mergeSleepTip;
    private String riseTip;
    /**
     * Copied from the rise-tip response; a value of 0 keeps the tip dialog's confirm button from
     * opening the get-up page.
     */
    private int canRise;
    private TextView tishi, home_merge;
    private String remark;
    private LinearLayout time_ll, home_ll3, home_ll4, home_ll,
            home_ll1, home_ll2;
    private ImageView top_msg_img,
            prompt_img, home_ll_img, home_ll_img1, home_ll_img2,
            home_ll_img3, home_ll_img4, head_info, fab;
    private TextView home_baby_name;
    private DialogLoad mDialogLoad;
    private TextView home_baby_age;
    private ListView home_listview;
    private RelativeLayout prompt_rl;
    private androidx.appcompat.app.AlertDialog dgl;
    /**
     * Tip text from the rise-tip response; when it is non-empty it takes first place in the
     * showAll popup, ahead of the sleep, member and food messages.
     */
    private String tip;
    private String sleepMsg;
    /**
     * Error text set by showCommonTipsDialog and notifyBabyDataError; showAll shows it with a
     * renewal button, and dismissing that popup sets it back to null so that the next error starts
     * fresh.
     */
    private String memberMsg;
    private int delectId;
    private List<HomeDataBean> mDatas = new ArrayList<>();
    private int currentPage = 1;
    private CommonAdapter<HomeDataBean> adapter;
    private String foodInfo;
    /**
     * Carries the delayed showAll posts; onDestroy clears its whole queue so that no popup opens
     * after the fragment is gone.
     */
    private Handler myHandler = new Handler();
    private CommonPopupWindow popupWindow;
    private AlertDialog alertDialog2; //版本更新弹出框
    /**
     * Filled by showNormalDialog from the version response and read by the downloadAPK worker
     * thread.
     */
    private String appDownloadUrl = "";
    /**
     * The three values that follow are the what-codes that downloadAPK sends to mHandler to report
     * progress, completion and failure.
     */
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;
    private static final int DOWNLOAD_FAILED = 3;
    /* 保存类路劲 */
    private static final String savePath = "/sdcard/updateAPK/";
    /* 保存apk的文件名 */
    public static final String saveFileName = savePath + "midelix.android.com.midelix.apk";
    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    private boolean cancelFlag = false;
    /* 更新进度条 */
    private ProgressBar mProgress;
    /**
     * Rebuilt on every notifySleepGroupList call; the previous dialog is hidden first so that two
     * pickers never stack.
     */
    private SleepTimePickDialog mSleepTimePickDialog;

    private ImageView iv_vip_buy;
    private TextView tv_vip_detail; //会员详情入口
    private TextView tv_vip_available_info; //会员到期提示
    private TextView tv_vip_buy_again; //会员续费入口

    private View ll_vip_recommend_info;

    private StrokeTextView tv_baby_status_tips;
    private StrokeTextView tv_baby_status_tips2;
    private ImageView iv_baby_status_icon;
    private ISignRecyclerView rlv_recommend_list;

    private TextView tv_tv_early_up_tips;

    private TextView tv_tv_nap_tips;
    private ImageView iv_nap_down_time;
    private TextView tv_nap_down_time;

    private TextView tv_tv_milk_tips;
    private ImageView iv_milk_down_time;
    private TextView tv_milk_down_time;

    private TextView tv_tv_food_tips;

    private ImageView iv_banner; //轮播图
    private ImageView iv_food_down_time;
    private TextView tv_tv_night_tips;
    private TextView tv_food_down_time;
    private ImageView iv_night_down_time;
    private TextView tv_night_down_time;

    private View v_baby_list_line;
    private View fl_home_root_view;
    private RelativeLayout rl_top_panel;

    private View rl_menu_early_up;
    private View rl_menu_nap;
    private View rl_menu_milk;
    private View rl_menu_food;
    private View rl_menu_night;

    //会员信息
    private View fl_un_vip_night_info;
    private View fl_vip_info;
    private TextView tv_has_plus;

    private View profile_red;
    private View v_status_bar_area;
    private TextView tv_baby_list;
    private FeedMilkStatusInfoBean mFeedMilkStatusInfoBean;
    private OperateStatusInfoBean mOperateStatusInfoBean;
    private TabHomePresenter mHomePresenter;
    private SmartRefreshLayout slv_refresh_view;

    /**
     * Stored in seconds, so every day-range check multiplies it by 1000; refreshBannerInfo sets it
     * to 0 when the latest operation cannot decide day or night, and that hides the night time.
     */
    private long mOperateStatusTime = 0; //最新的操作状态时间
    private int mOperateStatusType = 0; //最新的操作状态类型
    /**
     * Stored in milliseconds (the server's seconds times 1000); when it is 0, getVipTimeLong fills
     * it from the device clock.
     */
    private long mCurrentSystemTime = 0; //当前系统时间
    private String mMilkFinallySize = ""; //喂奶清单大小

    /**
     * A value of -1 means no day count has been computed yet, and notifyCurrentUserInfo only
     * treats a change as a reason to reload once a real count exists.
     */
    private long mRemainMemberVipDays = -1; //剩余会员天数

    //用于刷新奶量计时时间
    private long mNurseRecordTimeSeconds = -1;
    /**
     * Each run adds one second and, through refreshMilkTimerInfo, posts itself again one second
     * later, so the chain keeps ticking until someone removes the callback; removing it before
     * every new post keeps a single chain alive.
     */
    private Runnable mNurseMilkTimerRunnable = () -> {
        mNurseRecordTimeSeconds += 1;
        refreshMilkTimerInfo();
    };

    //是否进行初始数据
    private boolean mIsInitData = false;

    //宝宝是否已入夜
    public static boolean mIsBabyHadEnterNight = false;
    /**
     * Request code that links the last-night check to the rise-tip request that follows it in
     * notifyLastNightStatus.
     */
    private final int GET_UP_LAST_NIGHT_REQ_CODE = 1001;
    /**
     * Public static flags, so their values are shared by every instance and can be read from
     * outside; initBaseBabyInfo and resetBaseDataInfo set the get-up and night flags back to
     * false, and refreshBannerInfo rewrites mIsLightDay.
     */
    public static boolean mIsBabyHadEarlyGetUp = false;
    public static boolean mIsLightDay = true;

    @Override
    public void onResume() {
        super.onResume();
        LogTool.d("###### ---------- TabHomeFragment ------ onResume");
        // Nothing loads until the user protocol has been accepted; initData and checkVersion use
        // the same gate.
        if (!UserProtocolTool.isAppHadStarted()) {
            return;
        }
        mHomePresenter.userCenter(false);
        if (mIsInitData) {
            mHomePresenter.getAllBabyList();
            //刷新首页宝宝状态信息
            refreshOperateStatusInfo();
        }
        mIsInitData = true;
    }

    /**
     * The six lists are rebuilt from every successful operation-list response and emptied on a
     * baby switch; the VIP list feeds the recommend cards, and the others back the menu buttons in
     * onClick.
     */
    private List<OperateRecordInfoBean> mVIPRecommendInfoList = new ArrayList<>(); //VIP推荐日程卡片
    private List<OperateRecordInfoBean> mGetUpRecordInfoList = new ArrayList<>(); //起床日程卡片
    private List<OperateRecordInfoBean> mSleepRecordInfoList = new ArrayList<>(); //睡眠日程卡片
    private List<OperateRecordInfoBean> mMilkRecordInfoList = new ArrayList<>(); //喂奶日程卡片
    private List<OperateRecordInfoBean> mFoodRecordInfoList = new ArrayList<>(); //辅食日程卡片
    private List<OperateRecordInfoBean> mNightRecordInfoList = new ArrayList<>(); //入夜日程卡片

    /**
     * Seconds elapsed since the real start of a sleep that is still running; any positive value
     * stops milk entry in onClick.
     */
    private long mTotalSleepTimeLong = 0;

    /**
     * Updates the nap label on the UI thread, then adds one second and posts the next tick, so the
     * text shows the elapsed time before the increment; the chain runs until the callback is
     * removed.
     */
    private Runnable mSleepTimerRunnable = () -> {
        LogTool.d("######### SleepTimerRunnable ----- timeLong: " + mTotalSleepTimeLong);
        CommonUIHandler.getInstance().invokeInUIThread(() -> {
            tv_nap_down_time.setText(TimeTool.getTimeString(mTotalSleepTimeLong));
            tv_nap_down_time.setVisibility(View.VISIBLE);
            iv_nap_down_time.setVisibility(View.GONE);
            mTotalSleepTimeLong += 1;
            startSleepTimer();
        });
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mHomePresenter = new TabHomePresenter(this);
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.fragment_tab_home, container, false);
        initView(rootView);
        initData("onCreateView");
        checkVersion();
        return rootView;
    }

    /**
     * Binds the views, wires click handlers, sets up pull-to-refresh and builds the delete dialog
     * once; it needs mContext and the presenter to be ready.
     */
    private void initView(final View view) {
        fl_home_root_view = view.findViewById(R.id.fl_home_root_view); //home_top_panel
        rl_top_panel = view.findViewById(R.id.rl_top_panel); //home_top_panel
        v_baby_list_line = view.findViewById(R.id.v_baby_list_line); //宝宝下拉按钮
        top_msg_img = view.findViewById(R.id.top_msg_img);//消息
        home_merge = view.findViewById(R.id.home_merge);//合并小睡
        tv_baby_list = view.findViewById(R.id.tv_baby_list);//宝宝名称
        prompt_img = view.findViewById(R.id.prompt_img);//提示
        prompt_rl = view.findViewById(R.id.prompt_rl);//提示
        head_info = view.findViewById(R.id.head_info);//宝宝头像
        home_baby_name = view.findViewById(R.id.home_baby_name);//宝宝名字
        home_ll = view.findViewById(R.id.home_ll5);//起床
        home_ll1 = view.findViewById(R.id.home_ll6);//睡觉记录
        home_ll2 = view.findViewById(R.id.home_ll2);//吃奶
        tishi = view.findViewById(R.id.tishi);//更多时间提示
        time_ll = view.findViewById(R.id.time_ll);//开始结束跳转
        home_ll3 = view.findViewById(R.id.home_ll3);//吃辅食记录
        home_ll4 = view.findViewById(R.id.home_ll4);//入夜记录
        home_ll_img = view.findViewById(R.id.home_ll_img);//图片
        home_baby_age = view.findViewById(R.id.home_baby_age);//宝宝年龄
        home_ll_img1 = view.findViewById(R.id.home_ll_img1); //图片
        home_ll_img2 = view.findViewById(R.id.home_ll_img2);//图片
        home_ll_img3 = view.findViewById(R.id.home_ll_img3);//图片
        home_ll_img4 = view.findViewById(R.id.home_ll_img4);//图片
        home_listview = view.findViewById(R.id.home_listview);//列表

        slv_refresh_view = view.findViewById(R.id.slv_refresh_view);
        v_status_bar_area = view.findViewById(R.id.v_status_bar_area);
        //设置顶部安全区域大小
        int statusBarHeight = StatusBarTool.getStatusBarHeight(getContext());
        // Width -1 means MATCH_PARENT, and the height equals the status bar, so the content below
        // starts under the system bar. For example, a 24 dp bar gives a spacer 24 dp tall.
        v_status_bar_area.setLayoutParams(new LinearLayout.LayoutParams(-1, statusBarHeight));

        iv_banner = view.findViewById(R.id.iv_banner);
        iv_vip_buy = view.findViewById(R.id.iv_vip_buy);
        iv_vip_buy.setOnClickListener(v -> {
            startActivity(new Intent(mContext, RenewalPageActivity.class));
        });
        tv_vip_detail = view.findViewById(R.id.tv_vip_detail);
        tv_vip_detail.setOnClickListener(v -> {
            startActivity(new Intent(mContext, RenewalPageActivity.class));
        });
        fl_un_vip_night_info = view.findViewById(R.id.fl_un_vip_night_info);
        fl_vip_info = view.findViewById(R.id.fl_vip_info);
        ll_vip_recommend_info = view.findViewById(R.id.ll_vip_recommend_info);
        tv_vip_available_info = view.findViewById(R.id.tv_vip_available_info);
        tv_vip_buy_again = view.findViewById(R.id.tv_vip_buy_again);
        tv_vip_buy_again.setOnClickListener(v -> {
            startActivity(new Intent(mContext, RenewalPageActivity.class));
        });
        tv_has_plus = view.findViewById(R.id.tv_has_plus);

        iv_baby_status_icon = view.findViewById(R.id.iv_baby_status_icon);
        tv_baby_status_tips = view.findViewById(R.id.tv_baby_status_tips);
        tv_baby_status_tips2 = view.findViewById(R.id.tv_baby_status_tips2);

        rlv_recommend_list = view.findViewById(R.id.rlv_recommend_list);
        // Recommend cards are stacked vertically and in forward order.
        rlv_recommend_list.setLayoutManager(new StableLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        rl_menu_early_up = view.findViewById(R.id.rl_menu_early_up);
        rl_menu_nap = view.findViewById(R.id.rl_menu_nap);
        rl_menu_milk = view.findViewById(R.id.rl_menu_milk);
        rl_menu_food = view.findViewById(R.id.rl_menu_food);
        rl_menu_night = view.findViewById(R.id.rl_menu_night);

        tv_tv_early_up_tips = view.findViewById(R.id.tv_tv_early_up_tips);

        iv_nap_down_time = view.findViewById(R.id.iv_nap_down_time);
        tv_nap_down_time = view.findViewById(R.id.tv_nap_down_time);
        tv_tv_nap_tips = view.findViewById(R.id.tv_tv_nap_tips);

        iv_milk_down_time = view.findViewById(R.id.iv_milk_down_time);
        tv_milk_down_time = view.findViewById(R.id.tv_milk_down_time);
        tv_tv_milk_tips = view.findViewById(R.id.tv_tv_milk_tips);

        iv_food_down_time = view.findViewById(R.id.iv_food_down_time);
        tv_food_down_time = view.findViewById(R.id.tv_food_down_time);
        tv_tv_food_tips = view.findViewById(R.id.tv_tv_food_tips);

        iv_night_down_time = view.findViewById(R.id.iv_night_down_time);
        tv_night_down_time = view.findViewById(R.id.tv_night_down_time);
        tv_tv_night_tips = view.findViewById(R.id.tv_tv_night_tips);

        profile_red = view.findViewById(R.id.profile_red);
        fab = view.findViewById(R.id.fab);

        // Only pull-down refresh is active, and it reruns initData; the load-more callback is
        // never triggered, because load-more is disabled.
        slv_refresh_view.setEnableRefresh(true);
        slv_refresh_view.setEnableLoadMore(false);
        slv_refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        // This loader is the one showLD uses in day mode; night mode falls back to the base class
        // progress dialog.
        mDialogLoad = new DialogLoad(mContext);

        SetLinener();
        initAlterDialog();

        // With no babies loaded, a tap opens the add-baby screen; otherwise the picker menu is
        // anchored under v_baby_list_line and takes its width from that view.
        home_baby_name.setOnClickListener(v -> {
            //头部选择切换宝宝列表
            if (mBabyInfoList == null || mBabyInfoList.isEmpty()) {
                startActivity(new Intent(getActivity(), AddNewBabyActivity.class));
                return;
            }

            String babyName = "";
            if (mCurentBabyInfo != null) {
                babyName = mCurentBabyInfo.getBabyName();
            }

            showBabyListMenuDialog(getContext(), mBabyInfoList, v_baby_list_line);
        });
    }


    /**
     * 检测版本更新
     */
    private void checkVersion() {
        // Sends the installed version name and "android" to the server; only status 2 leads
        // anywhere, and the update dialog is shown whether storage permission is granted or
        // denied, while errors are ignored.
        if (!UserProtocolTool.isAppHadStarted()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("version", AppInfoUtil.getAppVersionName(getContext()));
        map.put("platform", "android");

        ApiService.soap().checkVersion(map).enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> response) {
                JSONObject jsonObject = (JSONObject) bean;
                VersionBean versionBean = JSONObject.parseObject(jsonObject.toString(), VersionBean.class);
                if (versionBean == null) {
                    return;
                }
                int status = versionBean.getStatus();
                // Status 2 first asks for storage permission, because the update package is
                // written to external storage.
                if (2 == status) {
                    PermissionTool.requestStorePermissions(TabHomeFragment.this.getActivity(),
                            "版本升级需要APK安装包下载存储权限，请授权存储权限。",
                            Permission -> {
                                showNormalDialog(versionBean);
                            },
                            Denied -> {
                                showNormalDialog(versionBean);
                            });

                }
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Decides whether to show the update dialog: force mode 1 shows it whenever the server version
     * is newer, and mode 2 shows it only when no LAST_APP_VERSION_NAME is stored or the server
     * version is newer than that stored value. For example, with server 2.3.0, local 2.2.0 and
     * stored 2.3.0, mode 2 stays hidden, because compareToVersion is not positive. The download
     * URL is kept for downloadAPK.
     */
    private void showNormalDialog(VersionBean versionBean) {
        LogTool.d("##### -------------------------------------- 1");
        if (versionBean == null)
            return;
        VersionBean.VersionDetailBean newestVersionInfoBean = versionBean.getData();
        if (newestVersionInfoBean == null) {
            return;
        }
        int isForce = newestVersionInfoBean.getIsForce();
        String newestVersionName = newestVersionInfoBean.getVersion();
        String localVersionName = LocalControlTool.getAppVersion();
        // A positive compareToVersion result is read as "the first version is newer".
        boolean hasNewVersion = DownloadTool.compareToVersion(newestVersionName, localVersionName) > 0;
        //版本信息
        LogTool.d("#### 版本信息 isForce：" + isForce + "，newestVersionName： " + newestVersionName + "，localVersionName：" + localVersionName + ", hasNewVersion: " + hasNewVersion);
        boolean isShow = false;
        if (isForce == 1 && hasNewVersion) {
            isShow = true;
        } else if (isForce == 2 && hasNewVersion) {
            String lastVersionName = (String) SpBaseManager.getInstance().get("LAST_APP_VERSION_NAME", "");
            if (TextUtils.isEmpty(lastVersionName) || DownloadTool.compareToVersion(newestVersionName, lastVersionName) > 0) {
                isShow = true;
            }
        }
        if (!isShow) {
            return;
        }
        LogTool.d("##### -------------------------------------- 2");
        appDownloadUrl = newestVersionInfoBean.getDownloadurl();
        DownloadApkManager.getInstance()
                .showUpdateDialog(getActivity(),
                        appDownloadUrl,
                        newestVersionInfoBean.getVersion(),
                        newestVersionInfoBean.getContent(),
                        isForce);
    }

    private void getRiseTip(int requestCode) {
        mHomePresenter.getRiseTip(requestCode);
    }

    @Override
    public void notifyRiseTipSuccess(int requestCode, RiseTipInfoBean riseTipInfoBean) {
        if (riseTipInfoBean == null) {
            return;
        }

        canRise = riseTipInfoBean.getCanRise();
        tip = riseTipInfoBean.getTip();
        String msg = riseTipInfoBean.getMsg();

        if (riseTipInfoBean.getStatus() == 1) {
            if (!TextUtils.isEmpty(tip)) {
                DialogTool.showSingleDialog(mContext, tip, false, v -> {
                    //是否跳转到起床页面
                    if (canRise == 0) {
                        return;
                    }
                    skipToGetUpPage();
                });
            } else {
                skipToGetUpPage();
            }
        } else {
            showTipsDialog(msg);
        }
    }

    @Override
    public void notifySystemTimeSuccess(SystemTimeBean systemTimeBean) {
        if (systemTimeBean == null) {
            return;
        }
        resetBaseDataInfo();
        mCurrentSystemTime = systemTimeBean.getTime() * 1000L;

        //查询最新状态时间
        initHomeStatus();
    }

    @Override
    public void notifySaveSleepOperateSuccess() {
        refreshOperateStatusInfo();
    }

    /**
     * The getUpSleepRecordInfo key is set to null first, so the get-up page never sees a sleep
     * left over from an earlier visit; a sleep counts as running when it has an id, a positive
     * real start and no real end, and the first such sleep is stored. The last get-up record in
     * list order goes under getUpRecordInfo.
     */
    private void skipToGetUpPage() {
        SpBaseManager.getInstance().put("getUpSleepRecordInfo", null);

        //获取正在进行中的睡眠信息
        if (mSleepRecordInfoList != null && !mSleepRecordInfoList.isEmpty()) {
            OperateRecordInfoBean runningSleepInfoBean = null;
            for (OperateRecordInfoBean sleedpInfoBean : mSleepRecordInfoList) {
                long realStartTime = sleedpInfoBean.getRealStartTime();
                long realEndTime = sleedpInfoBean.getRealEndTime();
                if (sleedpInfoBean.getId() > 0 &&
                        realStartTime > 0 && realEndTime <= 0) {
                    runningSleepInfoBean = sleedpInfoBean;
                    break;
                }
            }
            if (runningSleepInfoBean != null) {
                LogTool.d("###### skipToGetUpPage ------- 存在正在进行的睡眠信息");
                SpBaseManager.getInstance().put("getUpSleepRecordInfo", runningSleepInfoBean);
            }
        }

        //获取最后一条起床信息
        if (mGetUpRecordInfoList != null && !mGetUpRecordInfoList.isEmpty()) {
            OperateRecordInfoBean getUpInfoBean = mGetUpRecordInfoList.get(mGetUpRecordInfoList.size() - 1);
            SpBaseManager.getInstance().put("getUpRecordInfo", getUpInfoBean);
        }
        startActivity(new Intent(getActivity(), MenuEarlyUpActivity.class));
    }

    /**
     * The argument is in seconds. If a sleep is still running, started before the get-up time, and
     * the get-up falls today between 07:00 and 19:30, the presenter is asked to end that sleep at
     * the get-up time. For example, a sleep started at 1000 with a get-up at 4600 on a weekday
     * morning is closed at 4600, with the date text taken from 4600 × 1000 ms.
     */
    private void checkRunningSleepInfo(long getUpTimestamp) { //参数以秒为单位
        LogTool.d("###### checkRunningSleepInfo -- getUpTimestamp: " + getUpTimestamp);
        //获取正在进行中的睡眠信息
        OperateRecordInfoBean runningSleepInfoBean = null;
        if (mSleepRecordInfoList != null && !mSleepRecordInfoList.isEmpty()) {
            for (OperateRecordInfoBean sleedpInfoBean : mSleepRecordInfoList) {
                long realStartTime = sleedpInfoBean.getRealStartTime();
                long realEndTime = sleedpInfoBean.getRealEndTime();
                if (sleedpInfoBean.getId() > 0 &&
                        realStartTime > 0 && realEndTime <= 0) {
                    runningSleepInfoBean = sleedpInfoBean;
                    break;
                }
            }
        }
        if (runningSleepInfoBean != null) {
            String babyId = UserInfoManager.getInstance().getCurrentBabyId();
            long sleepStartTime = runningSleepInfoBean.getRealStartTime();
            long sleepRecordId = runningSleepInfoBean.getId();
            String dayModelType = runningSleepInfoBean.getDayType();
            boolean isToday = RecordTimeManager.getInstance().isToday(getUpTimestamp * 1000L);
            boolean isTimeIn_7_30 = RecordTimeManager.getInstance().IS_TIME_IN_07_00_TO_19_30(getUpTimestamp * 1000L);
            LogTool.d("###### checkRunningSleepInfo -- sleepRecordId: " + sleepRecordId + ", sleepStartTime: " + sleepStartTime +
                    ", wakeUpTime: " + getUpTimestamp + ", dayModelType: " + dayModelType +
                    ", isToday: " + isToday + ", isInLight: " + isTimeIn_7_30);
            //日程修复
            if (sleepRecordId > 0 && sleepStartTime > 0 && sleepStartTime < getUpTimestamp && isToday && isTimeIn_7_30) {
                mHomePresenter.modifySleepInfoOperate(String.valueOf(sleepRecordId), babyId, getBabySleepRecordListParams(runningSleepInfoBean), TimeTool.getTime(getUpTimestamp * 1000L, "yyyy-MM-dd"), sleepStartTime, getUpTimestamp, dayModelType, "");
            }
        }
    }

    /**
     * Turns each status entry of the sleep record into a string map with the three subset keys, in
     * list order; a null bean or an empty status list gives an empty list, never null.
     */
    private List<Map<String, String>> getBabySleepRecordListParams(OperateRecordInfoBean runningSleepInfoBean) {
        List<Map<String, String>> recordStatusList = new ArrayList<>();
        List<OperateRecordInfoBean.BabyRecordStatusListDTO> babyRecordStatusList = runningSleepInfoBean == null ? null : runningSleepInfoBean.getBabyRecordStatusList();
        if (babyRecordStatusList != null && !babyRecordStatusList.isEmpty()) {
            Map<String, String> statusParamMap;
            for (OperateRecordInfoBean.BabyRecordStatusListDTO babyRecordStatus : babyRecordStatusList) {
                statusParamMap = new HashMap<>();
                statusParamMap.put("babyStatusTypeSubset", babyRecordStatus.getBabyStatusTypeSubset() + "");
                statusParamMap.put("babyStatusTypeSubsets", babyRecordStatus.getBabyStatusTypeSubsets());
                statusParamMap.put("babyStatusTypeSubsetss", babyRecordStatus.getBabyStatusTypeSubsetss());
                recordStatusList.add(statusParamMap);
            }
        }
        return recordStatusList;
    }

    @Override
    public void notifySleepInfoError(String errorMsg) {
        showCommonTipsDialog(errorMsg);
    }


    @Override
    public void notifyHomeStatus(HomeStatusInfoBean statusInfoBean) {
        mOperateStatusTime = statusInfoBean == null ? 0 : statusInfoBean.getRealTime();
        mOperateStatusType = statusInfoBean == null ? 0 : statusInfoBean.getType();
        initNurseDownTimeInfo();
        if (isUserVipRole()) {
            //刷新小睡数据
            refreshYourSleep();
        } else {
            //获取睡眠的时间与入夜、起床比较
            checkSleepRecordTime();
        }
    }

    /**
     * Day or night comes first from the latest operation: a night record between 16:00 and 04:45
     * today or yesterday means night, and a get-up record outside that range means day. Otherwise
     * the device clock decides (night only between 00:00 and 04:45), and the status time is set to
     * 0 so that the night label is cleared. The banner, VIP widgets and recommend cards then
     * follow that mode and the remaining membership time.
     */
    private void refreshBannerInfo() {
        LogTool.d("####### 操作时间 mOperateStatusTime: " + mOperateStatusTime + ", mOperateStatusType: " + mOperateStatusType);
        boolean isToday = RecordTimeManager.getInstance().isToday(mOperateStatusTime * 1000L);
        boolean isYesterday = RecordTimeManager.getInstance().isYesterday(mOperateStatusTime * 1000L);
        boolean isEnterNightRecord = OperateTypeEnum.getType(mOperateStatusType) == OperateTypeEnum.NIGHT;
        boolean isGetUpRecord = OperateTypeEnum.getType(mOperateStatusType) == OperateTypeEnum.GET_UP;
        boolean isTimeInNight = RecordTimeManager.getInstance().IS_TIME_IN_16_00_TO_04_45(mOperateStatusTime * 1000L);
        LogTool.d("####### 操作时间 isEnterNight: " + isEnterNightRecord + ", isGetUp: " + isGetUpRecord + "，isTimeInNight：" + isTimeInNight + "，operateTime: " + mOperateStatusTime + ", isToday: " + isToday + ", isYesterday: " + isYesterday);

        //根据状态与时间计算当前时间属于夜间还是白天时间
        if (isEnterNightRecord && isTimeInNight && (isToday || isYesterday)) {
            mIsLightDay = false;
        } else if (isGetUpRecord && !isTimeInNight && (isToday || isYesterday)) {
            mIsLightDay = true;
        } else {
            mIsLightDay = !RecordTimeManager.getInstance().IS_TIME_IN_00_00_TO_04_45(System.currentTimeMillis());
            mOperateStatusTime = 0L;
        }

        LogTool.d("##### isLightDay: " + mIsLightDay + ", mOperateStatusTime: " + mOperateStatusTime);

        // Goes back to "unknown" before each evaluation, so a non-member leaves it at -1.
        mRemainMemberVipDays = -1;
        if (mIsLightDay) {
            //白天显示白天背景
            fl_un_vip_night_info.setVisibility(View.GONE);
            long remainMemberTimeLong = getRemainMemberTimeLong();
            if (remainMemberTimeLong > 0) {
                //是vip用户：轮播图区域显示VIP日程卡片
                iv_vip_buy.setVisibility(View.GONE);
                ll_vip_recommend_info.setVisibility(View.VISIBLE);
                tv_has_plus.setVisibility(View.VISIBLE);
                iv_banner.setImageResource(R.drawable.ic_banner_baby_info_bg);

                // Days are rounded up on whole seconds: (ms + 86,399,000) / 86,400,000. Exactly
                // 86,400,000 ms gives 1 day, and 86,401,000 ms gives 2; the expiry notice shows
                // only for 1 to 3 days.
                long daysLong = (remainMemberTimeLong + (24 * 3600 - 1) * 1000L) / (24 * 3600 * 1000L);
                mRemainMemberVipDays = daysLong;
                if (daysLong > 0 && daysLong < 4) {
                    fl_vip_info.setVisibility(View.VISIBLE);
                    tv_vip_available_info.setText("距离会员到期: " + daysLong + "天");
                } else {
                    fl_vip_info.setVisibility(View.GONE);
                }
                // Members in day mode see the schedule cards built from mVIPRecommendInfoList,
                // which notifyOperateListInfo fills just before this runs.
                refreshVipInfoList();
            } else {
                //非VIP用户：轮播信息图片，不显示日程卡片信息
                iv_banner.setImageResource(R.drawable.ic_banner_light_mode_bg);
                iv_vip_buy.setVisibility(View.VISIBLE);
                ll_vip_recommend_info.setVisibility(View.GONE);
                tv_has_plus.setVisibility(View.GONE);
            }
        } else {
            //夜晚显示夜晚背景
            iv_banner.setImageResource(R.drawable.ic_banner_night_mode_bg);
            ll_vip_recommend_info.setVisibility(View.GONE);
            tv_has_plus.setVisibility(View.GONE);
            iv_vip_buy.setVisibility(View.GONE);
            rlv_recommend_list.setData(new ArrayList());
            iv_baby_status_icon.setImageResource(0);
            tv_baby_status_tips.setText("");
            tv_baby_status_tips2.setText("");
            tv_baby_status_tips2.setVisibility(View.GONE);
            long remainMemberTimeLong = getRemainMemberTimeLong();
            if (remainMemberTimeLong > 0) {

                long daysLong = (remainMemberTimeLong + (24 * 3600 - 1) * 1000L) / (24 * 3600 * 1000L);
                mRemainMemberVipDays = daysLong;
                if (daysLong > 0 && daysLong < 4) {
                    fl_vip_info.setVisibility(View.VISIBLE);
                    tv_vip_available_info.setText("距离会员到期: " + daysLong + "天");
                } else {
                    fl_vip_info.setVisibility(View.GONE);
                }
                fl_un_vip_night_info.setVisibility(View.GONE);
            } else {
                fl_vip_info.setVisibility(View.GONE);
                fl_un_vip_night_info.setVisibility(View.VISIBLE);
            }
        }
        // Runs after mIsLightDay and mOperateStatusTime are final, because it reads both.
        refreshGetUpOrSleepInfo();
    }

    /**
     * A user counts as a member while getRemainMemberTimeLong is above zero.
     */
    private boolean isUserVipRole() {
        long remainMemberTimeLong = getRemainMemberTimeLong();
        boolean isVip = false;
        if (remainMemberTimeLong > 0) {
            isVip = true;
        }
        return isVip;
    }

    /**
     * Reads the first UserBean row stored by LitePal; its member expiry is in seconds, and no row
     * or a non-positive expiry gives 0. Otherwise it returns the milliseconds left.
     */
    private long getRemainMemberTimeLong() {
        long remainMemberTimeAt = 0;
        List<UserBean> userBeanList = LitePal.findAll(UserBean.class);
        UserBean currentUser = (userBeanList != null && !userBeanList.isEmpty()) ? userBeanList.get(0) : null;
        remainMemberTimeAt = currentUser == null ? 0 : currentUser.getMemberTimeAt();

        if (remainMemberTimeAt <= 0) {
            return 0;
        }

        remainMemberTimeAt = getVipTimeLong(remainMemberTimeAt);

        return remainMemberTimeAt;
    }

    /**
     * Converts the expiry from seconds to milliseconds and subtracts the current time, which is
     * the server time when known and the device clock otherwise; a past expiry gives 0. For
     * example, an expiry of 2,000 s with a time of 1,500,000 ms gives 500,000 ms.
     */
    private long getVipTimeLong(long remainMemberTimeAt) {
        if (mCurrentSystemTime <= 0) {
            mCurrentSystemTime = System.currentTimeMillis();
        }
        remainMemberTimeAt = remainMemberTimeAt * 1000L - mCurrentSystemTime;
        return remainMemberTimeAt < 0 ? 0 : remainMemberTimeAt;
    }

    /**
     * Only acts in night mode: it shows the HH:mm of the latest status time followed by the night
     * label, or empty text when that time is 0, and sets mIsBabyHadEnterNight to match.
     */
    private void refreshGetUpOrSleepInfo() {
        //当前是夜间，显示入夜时间
        if (!mIsLightDay) {
            long enterNightTime = mOperateStatusTime;
            String nightTimeStr = TimeTool.getTime(enterNightTime * 1000L, "HH:mm");
            LogTool.d("####### 入夜时间1 nightTimeStr: " + nightTimeStr);
            tv_tv_night_tips.setText(enterNightTime > 0 ? (nightTimeStr + " 入夜") : "");
            mIsBabyHadEnterNight = enterNightTime > 0;
        }
    }

    /**
     * One card is built per recommend record. Sleep records decide the status line: any record
     * that has started but not ended means "sleeping"; otherwise the first sleep whose planned
     * start is still ahead gives the countdown. Both "now" values are in milliseconds and planned
     * starts are in seconds. For example, a planned start 1,800 s ahead gives 1,800,000 ms, shown
     * as 1,800 s followed by the "next sleep" text.
     */
    private void refreshVipInfoList() {
        if (mVIPRecommendInfoList != null && !mVIPRecommendInfoList.isEmpty()) {
            List itemViewHandlers = new ArrayList<>();
            boolean isSleepIng = false;
            long lastSleepWakeUpDayseconds = 0;
            long nowSeconds = System.currentTimeMillis();
            long nowSeconds2 = System.currentTimeMillis();
            LogTool.d("##### mVIPRecommendInfoList： " + mVIPRecommendInfoList.size());
            for (OperateRecordInfoBean infoBean : mVIPRecommendInfoList) {
                if (infoBean.getType() == OperateTypeEnum.SLEEP.type) {
                    //睡眠开始时间
                    long sleepStartTime = infoBean.getPlanStartTime();
                    long wakeupTime = infoBean.getPlanEndTime();
                    long realStartTime = infoBean.getRealStartTime();
                    long realEndTime = infoBean.getRealEndTime();
                    LogTool.d("#### 推荐列表 睡眠开始时间 startTime: " + realStartTime + "，结束时间：" + realEndTime);
                    //已开始睡眠
                    if (realStartTime > 0) {
                        if (realEndTime <= 0) {
                            isSleepIng = true;
                        } else {
                            // lastSleepWakeUpDayseconds is set once, by the first future planned
                            // start in list order, not by the nearest one.
                            if (lastSleepWakeUpDayseconds == 0 && nowSeconds2 < sleepStartTime * 1000L) {
                                lastSleepWakeUpDayseconds = (sleepStartTime * 1000L - nowSeconds2);
                            }
                        }
                    } else {
                        if (lastSleepWakeUpDayseconds == 0 && nowSeconds < sleepStartTime * 1000L) {
                            lastSleepWakeUpDayseconds = (sleepStartTime * 1000L - nowSeconds);
                        }
                    }
                }
                itemViewHandlers.add(new RecommendViewItem(infoBean, new RecommendViewItem.OnCheckItemCallback() {
                    @Override
                    public int getTotalSize() {
                        // Reads the live list size, so every card sees the full count at bind
                        // time.
                        return mVIPRecommendInfoList.size();
                    }

                    @Override
                    public void onItemClick(OperateRecordInfoBean recommendItem) {

                    }
                }));
            }
            rlv_recommend_list.setData(itemViewHandlers);
            //设置宝宝状态信息
            if (isSleepIng) {
                iv_baby_status_icon.setImageResource(R.drawable.ic_baby_sleep_status);
                tv_baby_status_tips.setText("宝宝正在睡觉");
                tv_baby_status_tips2.setText("");
                tv_baby_status_tips2.setVisibility(View.GONE);
            } else if (lastSleepWakeUpDayseconds > 0) {
                iv_baby_status_icon.setImageResource(R.drawable.ic_baby_wake_up_status);
                tv_baby_status_tips.setText(TimeTool.getddHHmmssStr((lastSleepWakeUpDayseconds / 1000L), false) + "后");
                tv_baby_status_tips2.setText("安排下一次睡眠");
                tv_baby_status_tips2.setVisibility(View.VISIBLE);
            } else {
                iv_baby_status_icon.setImageResource(R.drawable.ic_baby_wake_up_status);
                tv_baby_status_tips.setText("");
                tv_baby_status_tips2.setText("");
                tv_baby_status_tips2.setVisibility(View.GONE);
            }
        } else {
            iv_banner.setImageResource(R.drawable.ic_banner_light_mode_bg);
            ll_vip_recommend_info.setVisibility(View.GONE);
            tv_has_plus.setVisibility(View.GONE);
            rlv_recommend_list.setData(new ArrayList());
            iv_baby_status_icon.setImageResource(0);
            tv_baby_status_tips.setText("");
            tv_baby_status_tips2.setText("");
            tv_baby_status_tips2.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyYourSleepInfo() {
        checkSleepRecordTime();
    }

    @Override
    public void notifySleepRecordTime() {
        //刷新首页操作数据
        initOperateListInfo();
    }

    @Override
    public void notifyNurseRecord(FeedMilkStatusInfoBean statusInfoBean) {
        resetNurseOperateInfo();
        mFeedMilkStatusInfoBean = statusInfoBean;
        LogTool.d("##### 喂奶信息 statusInfoBean：" + JsonTool.toJSONString(statusInfoBean));
        boolean isStartTimer = false;
        if (statusInfoBean == null) {
            // -1 makes notifyMilkTimerStatus show the icon instead of a time.
            mNurseRecordTimeSeconds = -1;
            notifyMilkTimerStatus(isStartTimer);
            return;
        }

        long milkLeftStartTime = statusInfoBean.getMilkLeftStartTime();
        long milkLeftEndTime = statusInfoBean.getMilkLeftEndTime();
        long milkRightStartTime = statusInfoBean.getMilkRightStartTime();
        long milkRightEndTime = statusInfoBean.getMilkRightEndTime();
        //计算时差(当前时间 - 开始时间 + 已经吸过的时长)
        long currentSeconds = System.currentTimeMillis() / 1000;
        if (milkLeftStartTime <= 0 && milkLeftEndTime <= 0 && milkRightStartTime <= 0 && milkRightEndTime <= 0) {
            mNurseRecordTimeSeconds = -1;
        }
        //左吸进行中
        if (milkLeftStartTime > 0 && milkLeftEndTime <= 0) {
            LogTool.d("##### 喂奶信息 statusInfoBean ----------- 1: " + JsonTool.toJSONString(statusInfoBean));
            isStartTimer = true;
            mNurseRecordTimeSeconds = (currentSeconds - milkLeftStartTime) +
                    ((milkRightStartTime > 0 && milkRightEndTime > 0 ? (milkRightEndTime - milkRightStartTime) : 0));
        }
        //右吸进行中
        else if (milkRightStartTime > 0 && milkRightEndTime <= 0) {
            isStartTimer = true;
            mNurseRecordTimeSeconds = (milkLeftStartTime > 0 && milkLeftEndTime > 0 ? (milkLeftEndTime - milkLeftStartTime) : 0) +
                    (currentSeconds - milkRightStartTime);
        }
        //左吸已经完成
        else if (milkLeftStartTime > 0 && milkLeftEndTime > 0 && milkRightStartTime <= 0 && milkRightEndTime <= 0) {
            // Only the left side is finished, so the total is its own length and no timer runs.
            mNurseRecordTimeSeconds = (milkLeftEndTime - milkLeftStartTime) + 0;
        }
        //右吸已经完成
        else if (milkLeftStartTime <= 0 && milkLeftEndTime <= 0 && milkRightStartTime > 0 && milkRightEndTime > 0) {
            mNurseRecordTimeSeconds = 0 + (milkRightEndTime - milkRightStartTime);
        }
        //全部完成
        else if (milkLeftStartTime > 0 && milkLeftEndTime > 0 && milkRightStartTime > 0 && milkRightEndTime > 0) {
            mNurseRecordTimeSeconds = (milkLeftEndTime - milkLeftStartTime) +
                    (milkRightEndTime - milkRightStartTime);
        }
        //其它
        else {
            mNurseRecordTimeSeconds = -1;
        }
        notifyMilkTimerStatus(isStartTimer);
    }

    private void notifyMilkTimerStatus(boolean isStartTimer) {
        LogTool.d("##### 喂奶时长 mNurseRecordTimeSeconds：" + mNurseRecordTimeSeconds);
        // A time is shown only from 0 up to, but not including, 86,400 s; any pending tick is
        // removed before a new one is posted, so one chain runs at a time.
        boolean existMilkTimerInfo = mNurseRecordTimeSeconds >= 0 && mNurseRecordTimeSeconds < 24 * 3600;
        if (existMilkTimerInfo) { //小于24小时，展示时长
            iv_milk_down_time.setVisibility(View.GONE);
            tv_milk_down_time.setVisibility(View.VISIBLE);
            tv_milk_down_time.setText(TimeTool.getTimeString(mNurseRecordTimeSeconds));
            CommonUIHandler.getInstance().removeCallbacks(mNurseMilkTimerRunnable);
            if (isStartTimer) { //上乳时启动计时
                CommonUIHandler.getInstance().postDelayed(mNurseMilkTimerRunnable, 1000);
            }
        } else { //时长大于等于24小时,不展示时长信息
            //大于等于24小时删掉上一条喂奶信息
            if (mNurseRecordTimeSeconds >= 24 * 3600 && mFeedMilkStatusInfoBean != null) {
                long createTime = mFeedMilkStatusInfoBean.getCreateTime();
                String babyId = UserInfoManager.getInstance().getCurrentBabyId();
                mHomePresenter.updateNurse(babyId, createTime,
                        0, 0,
                        0, 0);
                mFeedMilkStatusInfoBean = null;
                showTipsDialog("由于喂奶持续时间已超过24小时，系统已自动删除，您可以随时补录。");
            }
            mNurseRecordTimeSeconds = -1;
            iv_milk_down_time.setVisibility(View.VISIBLE);
            tv_milk_down_time.setVisibility(View.GONE);
            CommonUIHandler.getInstance().removeCallbacks(mNurseMilkTimerRunnable);
        }
    }


    /**
     * Called from the tick runnable; it posts the next tick even when the time is negative, and
     * only the label update depends on a non-negative value.
     */
    private void refreshMilkTimerInfo() {
        if (mNurseRecordTimeSeconds >= 0) {
            tv_milk_down_time.setText(TimeTool.getTimeString(mNurseRecordTimeSeconds));
        }
        CommonUIHandler.getInstance().postDelayed(mNurseMilkTimerRunnable, 1000);
    }

    /**
     * Needs a current baby id. Status 0 shows the server msg as a toast, 1 only logs, and -100
     * goes through showCommonTipsDialog; a transport error shows the error text as a toast.
     */
    private void initButtonData() {
        if (TextUtils.isEmpty(mCurrentBabyId)) return;
        RequestBody body = ApiService.toRequestBody(mCurrentBabyId);
        Call<ResponseBody> call = ApiService.soap().queryButtonState(body);
        call.enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> response) {
                if (bean == null) return;
                if (bean instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) bean;
                    int status = jsonObject.getInteger("status");
                    String msg = jsonObject.getString("msg");
                    if (status == 0) {
                        ToastTool.shToast("" + jsonObject.getString("msg"));
                    } else if (1 == status) {
                        Log.i("queryButtonState", "queryButtonState = " + jsonObject.toJSONString());
                    } else if (-100 == status) {
                        showCommonTipsDialog(msg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastTool.shToast("" + errorMessage);
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }


    @Override
    public void notifyOperateListInfo(OperateListResp operateListResp) {
        slv_refresh_view.finishRefresh();
        slv_refresh_view.finishLoadMore();

        if (operateListResp == null) {
            return;
        }
        // The old texts are cleared as soon as any response arrives, including a failing status.
        resetBaseOperateInfo();
        int status = operateListResp.getStatus();
        String msg = operateListResp.getMsg();
        if (status == 0) {
            ToastTool.shToast(msg);
        } else if (1 == status) {
            Log.i("operateList   ===", "operateList ===" + NetJsonTool.toJSONString(operateListResp));
            notifyOperateRecordInfo(operateListResp.getData(), operateListResp.getDatas());
            notifyOperateStatusInfo(operateListResp.getDatas());
            refreshBannerInfo();
        } else if (9 == status) {
            gotoLoginPage();
        } else if (-100 == status) {
            showCommonTipsDialog(msg);
        }
    }

    @Override
    public void notifyLastNightStatus(int requestCode, int isLastNightXlVerify) {
        if (isLastNightXlVerify == 0) { //未补录昨天入夜
            DialogTool.showSingleDialog(mContext, "您未录入昨天的正式入夜时间，请补录。", false, v -> {
                //跳转到夜间补录页面
                if (requestCode == GET_UP_LAST_NIGHT_REQ_CODE) {
                    SpBaseManager.getInstance().put("nightRecordInfo", null);
                    Intent intent = new Intent(getActivity(), MenuNightActivity.class);
                    intent.putExtra("isInputLastNight", true);
                    startActivity(intent);
                }
            });
        } else if (requestCode == GET_UP_LAST_NIGHT_REQ_CODE) {
            getRiseTip(GET_UP_LAST_NIGHT_REQ_CODE);
        }
    }

    /**
     * Splits the day's records into the type lists in three passes, so the get-up and night times
     * are known before the sleeps are judged. A get-up or night record with repair "1" is left
     * out, and the last qualifying record in list order sets the time. It then appends the night
     * card last, starts the sleep timer for a running sleep, and sets the night label.
     */
    private void notifyOperateRecordInfo(List<OperateRecordInfoBean> recordInfoBeanList, OperateStatusInfoBean statusInfoBean) {
        mVIPRecommendInfoList.clear();
        mGetUpRecordInfoList.clear();
        mSleepRecordInfoList.clear();
        mMilkRecordInfoList.clear();
        mFoodRecordInfoList.clear();
        mNightRecordInfoList.clear();

        if (recordInfoBeanList == null || recordInfoBeanList.isEmpty()) {
            return;
        }

        long entranceTime = statusInfoBean == null ? 0 : statusInfoBean.getEntranceTime();
        long getUpTimeLong = 0; //起床时间戳
        long EnterNightTimeLong = 0; //入夜时间戳

        //先处理起床记录
        for (OperateRecordInfoBean recordInfoBean : recordInfoBeanList) {
            switch (OperateTypeEnum.getType(recordInfoBean.getType())) {
                case GET_UP:
                    String repair = recordInfoBean.getRepair();
                    if (!"1".equals(repair)) {
                        mGetUpRecordInfoList.add(recordInfoBean);
                        //获取起床时间
                        getUpTimeLong = recordInfoBean.getRealTime();
                        if (getUpTimeLong > 0) {
                            //添加到vip推荐卡片中
                            mVIPRecommendInfoList.add(recordInfoBean);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        //处理入夜记录
        OperateRecordInfoBean nightRecordInfoBean = null;
        for (OperateRecordInfoBean recordInfoBean : recordInfoBeanList) {
            switch (OperateTypeEnum.getType(recordInfoBean.getType())) {
                case NIGHT:
                    String repair = recordInfoBean.getRepair();
                    if (!"1".equals(repair)) {
                        mNightRecordInfoList.add(recordInfoBean);
                        // Operate 1 marks recorded (real) data, so its real time is used; any
                        // other value uses the planned time.
                        EnterNightTimeLong = recordInfoBean.getOperate() == 1 ? recordInfoBean.getRealTime() : recordInfoBean.getPlanTime();
                        if (EnterNightTimeLong > 0) {
                            nightRecordInfoBean = recordInfoBean;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        //睡眠记录查询
        for (OperateRecordInfoBean recordInfoBean : recordInfoBeanList) {
            int operate = recordInfoBean.getOperate(); //1真实数据 2计划数据
            switch (OperateTypeEnum.getType(recordInfoBean.getType())) {
                case SLEEP:
                    mSleepRecordInfoList.add(recordInfoBean);
                    //睡眠开始时间在起床之后，结束时间在入夜之前
                    long sleepStartTime = operate == 1 ? recordInfoBean.getRealStartTime() : recordInfoBean.getPlanStartTime();
                    long wakeupTime = operate == 1 ? recordInfoBean.getRealEndTime() : recordInfoBean.getPlanEndTime();
                    // A sleep goes on the cards when it starts after the get-up and ends before
                    // the night time, or before the status entrance time when no night time
                    // exists. For example, get-up 1000 and night 5000 accept a sleep from 2000 to
                    // 3000 and reject one from 500 to 800.
                    boolean isAfterMorningGetUpIn24 = EnterNightTimeLong > 0 ? wakeupTime < EnterNightTimeLong : wakeupTime < entranceTime; //无入夜时间时与入口时间比较
                    if (getUpTimeLong > 0 && sleepStartTime > getUpTimeLong && isAfterMorningGetUpIn24) {
                        mVIPRecommendInfoList.add(recordInfoBean);
                    }
                    LogTool.d("##### Home_Sleep " + " sleepStartTime: " + sleepStartTime + "，wakeupTime: " + wakeupTime +
                            ", getUpTime: " + getUpTimeLong + ", enterNightTime: " + EnterNightTimeLong + ", entranceTime: " + entranceTime);
                    break;
                case MILK:
                    mMilkRecordInfoList.add(recordInfoBean);
                    break;
                case FOOD:
                    mFoodRecordInfoList.add(recordInfoBean);
                    break;
                default:
                    break;
            }
        }
        //处理入夜vip推荐卡片信息
        if (nightRecordInfoBean != null) {
            //入夜记录最后加入vip推荐卡片中
            mVIPRecommendInfoList.add(nightRecordInfoBean);
        }

        //处理是否存在正在进行中的睡眠信息
        CommonUIHandler.getInstance().removeCallbacks(mSleepTimerRunnable);
        // The pending sleep tick was removed just above, so finding a running sleep starts exactly
        // one new chain, counted from its real start against the device clock in seconds.
        boolean hasRunningSleepInfo = false; //是否存在正在进行中的睡眠
        if (!mSleepRecordInfoList.isEmpty()) {
            for (OperateRecordInfoBean recordInfoBean : mSleepRecordInfoList) {
                long sleepId = recordInfoBean.getId();
                long startTime = recordInfoBean.getRealStartTime();
                long endTime = recordInfoBean.getRealEndTime();
                if (sleepId > 0 && startTime > 0 && endTime <= 0) {
                    hasRunningSleepInfo = true;
                    mTotalSleepTimeLong = (System.currentTimeMillis() / 1000L - startTime);
                    startSleepTimer();
                    break;
                }
            }
        }
        // With no running sleep, the nap card goes back to its icon and the milk button is no
        // longer blocked.
        if (!hasRunningSleepInfo) {
            mTotalSleepTimeLong = 0;
            tv_nap_down_time.setText("");
            tv_nap_down_time.setVisibility(View.GONE);
            iv_nap_down_time.setVisibility(View.VISIBLE);
        }

        /*
         * 最新一次入夜记录
         *  优先显示已录入的真实入夜时间
         */
        if (!mNightRecordInfoList.isEmpty()) {
            String timeStr = "";
            boolean isTimeIn_16_04_45_Range = RecordTimeManager.getInstance().IS_TIME_IN_16_00_TO_04_45(mOperateStatusTime * 1000L);
            boolean isEnterNightType = OperateTypeEnum.getType(mOperateStatusType) == OperateTypeEnum.NIGHT;
            // When no night record has a real time, the status time is used only in night mode,
            // for a night-type status that is positive and inside the 16:00–04:45 range. This
            // reads mIsLightDay from the previous evaluation, because refreshBannerInfo runs after
            // this method.
            long enterNightTime = (mIsLightDay || !isEnterNightType || mOperateStatusTime <= 0 || !isTimeIn_16_04_45_Range) ? 0 : mOperateStatusTime;
            for (OperateRecordInfoBean recordInfoBean : mNightRecordInfoList) {
                LogTool.d("###### 今天录入的入夜信息recordInfoBean：" + JsonTool.toJSONString(recordInfoBean));
                // The first night record with a real time wins over both the planned times and the
                // status time.
                if (recordInfoBean.getRealTime() > 0) {
                    enterNightTime = recordInfoBean.getRealTime();
                    break;
                }
            }
            String nightTimeStr = TimeTool.getTime(enterNightTime * 1000L, "HH:mm");
            LogTool.d("####### 入夜时间2 nightTimeStr: " + nightTimeStr);
            tv_tv_night_tips.setText(enterNightTime > 0 ? (nightTimeStr + " 入夜") : timeStr);
            mIsBabyHadEnterNight = enterNightTime > 0;
        }
    }

    /**
     * Builds the summary line for each card from the status bean, with all times in seconds. A
     * positive get-up time also triggers checkRunningSleepInfo, which can close a sleep that is
     * still open. A null bean leaves the texts as they were.
     */
    private void notifyOperateStatusInfo(OperateStatusInfoBean statusInfoBean) {
        if (statusInfoBean == null) {
            return;
        }
        mOperateStatusInfoBean = statusInfoBean;
        //当前时间
        long nowSeconds = System.currentTimeMillis() / 1000L;
        //起床
        long getUpTime = statusInfoBean.getGetUpTime() > 0 ? statusInfoBean.getGetUpTime() : 0;
        String getupTimeStr = TimeTool.getTime(getUpTime * 1000L, "HH:mm");
        String itemInfoTxt = getupTimeStr + " 起床";
        tv_tv_early_up_tips.setText(getUpTime <= 0 ? "" : itemInfoTxt);
        mIsBabyHadEarlyGetUp = getUpTime > 0;
        if (getUpTime > 0) {
            checkRunningSleepInfo(getUpTime);
        }
        //睡眠信息
        long sleepId = statusInfoBean.getSleepId();
        long sleepStartTime = statusInfoBean.getRealStartTime();
        long sleepWakeupTime = statusInfoBean.getRealEndTime();
        // The difference is in seconds; a duration is added only from 60 s up. For example, a nap
        // from 1000 to 4600 shows the time since 4600 followed by a 3,600 s duration.
        long sleepHours = sleepWakeupTime - sleepStartTime;
        long diffHour = (nowSeconds - sleepWakeupTime) < 0 ? 0 : (nowSeconds - sleepWakeupTime);
        StringBuilder diffTimeTxt = new StringBuilder();
        diffTimeTxt.append(TimeTool.getddHHmmssStr(diffHour, false)).append("前，"); //当前时间-结束时间
        if (sleepHours >= 60) {
            diffTimeTxt.append(TimeTool.format2DayHourMinutesSeconds(sleepHours, false, false));
        }
        tv_tv_nap_tips.setText(sleepHours <= 0 ? "" : diffTimeTxt.toString());
        //喂养
        mMilkFinallySize = statusInfoBean.getMilkFinally();
        long milkTime = statusInfoBean.getMilkTime();
        long milkLeftSecond = statusInfoBean.getMilkLeftSecond();
        long milkRightSecond = statusInfoBean.getMilkRightSecond();
        String milkName = statusInfoBean.getMilkName();
        String milliliter = statusInfoBean.getMilliliter();
        // The milk end is taken as the start plus both side durations. For example, a start of
        // 10,000 with 300 s left and 200 s right, at a current time of 11,000, gives "500 s ago";
        // negative gaps are clamped to 0.
        long diffMilkTime = (nowSeconds - (milkTime + milkLeftSecond + milkRightSecond));
        diffMilkTime = diffMilkTime < 0 ? 0 : diffMilkTime;
        StringBuilder diffMilkTimeTxt = new StringBuilder();
        diffMilkTimeTxt.append(TimeTool.getddHHmmssStr(diffMilkTime, false)).append("前，"); //当前时间-结束时间
        // Breast sides win when their total is positive; otherwise a named bottle feed shows its
        // name and millilitres; with neither, the text is empty.
        String milkTipsTxt = (milkLeftSecond + milkRightSecond) > 0 ? (diffMilkTimeTxt.append(" 左侧 ").append(TimeTool.getTimeString(milkLeftSecond)).append(" 右侧 ").append(TimeTool.getTimeString(milkRightSecond))).toString() : !TextUtils.isEmpty(milkName) ? (diffMilkTimeTxt.append(milkName).append(" ").append(milliliter).append("ml")).toString() : "";
        tv_tv_milk_tips.setText(milkTipsTxt);
        //辅食
        long foodTime = statusInfoBean.getDietaryTime();
        String assisteds = statusInfoBean.getAssisteds();
        long diffFoodTime = (nowSeconds - foodTime);
        diffFoodTime = diffFoodTime < 0 ? 0 : diffFoodTime;
        StringBuilder diffFondTimeTxt = new StringBuilder();
        diffFondTimeTxt.append(TimeTool.getddHHmmssStr(diffFoodTime, false)).append("前，"); //当前时间-结束时间
        diffFondTimeTxt.append(assisteds);
        tv_tv_food_tips.setText(foodTime <= 0 ? "" : diffFondTimeTxt.toString());
    }

    /**
     * Posts one tick; the runnable posts each following tick itself.
     */
    private void startSleepTimer() {
        CommonUIHandler.getInstance().postDelayed(mSleepTimerRunnable, 1000);
    }

    /**
     * The stored path is turned into a full URL before it is loaded into the round avatar.
     */
    private void showBabyAvatar(String avatarUrl) {
        Log.i("getImage", "getImage" + avatarUrl);
        String imagerUrl = OpenWebUrlTool.getFullImageUrl(avatarUrl);
        ImageLoaderManager.getInstance().displayRound(getContext(), imagerUrl, head_info);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        CommonUIHandler.getInstance().removeCallbacks(mUpdateUserInfoRunnable);
        CommonUIHandler.getInstance().removeCallbacks(mOperateChangedRunnable);
        CommonUIHandler.getInstance().removeCallbacks(mSleepTimerRunnable);
        CommonUIHandler.getInstance().removeCallbacks(mInBaseBabyInfoRunnable);
        CommonUIHandler.getInstance().removeCallbacks(mNurseMilkTimerRunnable);
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void msgCenter() {
        mHomePresenter.msgCenter();
    }

    @Override
    public void notifyMsgCenterSuccess(boolean isTotalUnread) {
        if (isTotalUnread) {
            profile_red.setVisibility(View.VISIBLE);
        } else {
            profile_red.setVisibility(View.INVISIBLE);
        }
        EventBus.getDefault().post(new EventBusCenter<Boolean>(10000009, isTotalUnread));
    }

    @Override
    public void notifyMsgCenterError(String errorMsg) {
        showCommonTipsDialog(errorMsg);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && UserProtocolTool.isAppHadStarted()) {
            msgCenter();
            refreshBabyBaseInfo();
        }
    }

    /**
     * With no list or no stored baby id, the whole list is reloaded; otherwise a 500 ms delayed
     * local refresh is posted, and earlier pending posts are replaced.
     */
    private void refreshBabyBaseInfo() {
        //重新加载宝宝基础信息
        String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
        if (mBabyInfoList == null || mBabyInfoList.isEmpty() || TextUtils.isEmpty(currentBabyId)) {
            mHomePresenter.getAllBabyList();
            return;
        }
        CommonUIHandler.getInstance().removeCallbacks(mInBaseBabyInfoRunnable);
        CommonUIHandler.getInstance().postDelayed(mInBaseBabyInfoRunnable, 500);
    }


    /**
     * Built once during initView and reused; both buttons dismiss it, and the confirm button also
     * passes delectId on.
     */
    private void initAlterDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertDialog.setTitle("提示");
        alertDialog.setMessage("是否删除作息时间");
        alertDialog.setPositiveButton("确定", (dialogInterface, i) -> {
            if (null != dgl) {
                dgl.dismiss();
            }
            delect(delectId);
        });

        alertDialog.setNegativeButton("取消", (dialogInterface, i) -> {
            if (null != dgl) {
                dgl.dismiss();
            }
        });
        dgl = alertDialog.create();
    }

    /**
     * One field, popupWindow, is shared by this and the other builder popups, so while any of them
     * is showing the others return at once. The popup is centred on the anchor and lifted by its
     * own height plus 30 px.
     */
    public void showReminder(View v) {
        if (null != popupWindow && popupWindow.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_popup_prompt, null);
        CommonUtil.measureWidthAndHeight(view);
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.item_popup_prompt)
                .setWidthAndHeight(view.getMeasuredWidth(), view.getMeasuredHeight())
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, -(view.getMeasuredHeight() + 30));
    }

    private void refresh() {
        initData("refresh");
    }

    private String mCurrentBabyId = "";

    /**
     * Clears mDatas and then starts the message count, the baby chain and the button-state query;
     * the button query uses mCurrentBabyId as it stands at that moment, which may still be the
     * previous baby's.
     */
    private void initData(String tag) {
        Log.i("TabHomeFragment", "####### TabHomeFragment ------- initData_tag: " + tag);
        if (!UserProtocolTool.isAppHadStarted()) {
            return;
        }

        mDatas.clear();
        msgCenter();
        initBabyData();
        initButtonData();
    }

    private void initBabyData() {
        mHomePresenter.initBabyData();
    }

    /**
     * Resets the night and get-up flags and stops both tick chains before the server-time request
     * starts the data chain again.
     */
    private void initBaseBabyInfo() {
        LogTool.d("###### initBaseBabyInfo babyId: " + UserInfoManager.getInstance().getCurrentBabyId() + ", sleepGroupId: " + UserInfoManager.getInstance().getPickSleepGroupId());
        mIsBabyHadEnterNight = false;
        mIsBabyHadEarlyGetUp = false;
        CommonUIHandler.getInstance().removeCallbacks(mNurseMilkTimerRunnable);
        CommonUIHandler.getInstance().removeCallbacks(mSleepTimerRunnable);
        //先获取系统时间
        initSystemTime();
    }


    private void initSystemTime() {
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        mHomePresenter.getSystemTime(babyId);
    }

    private void initHomeStatus() {
        //入睡未起床、正式入夜 获取状态
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        mHomePresenter.getHomeStatus(babyId);
    }


    private void refreshYourSleep() {
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        mHomePresenter.refreshYourSleep(babyId);
    }


    private void initNurseDownTimeInfo() {
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        mHomePresenter.selectRecordNurse(babyId);
    }

    private void checkSleepRecordTime() {
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        mHomePresenter.checkSleepRecordTime(babyId);
    }

    private void initOperateListInfo() {
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        mHomePresenter.operateList(babyId);
    }


    /**
     * Every menu and header view shares onClick, which switches on the view id.
     */
    private void SetLinener() {
        home_ll.setOnClickListener(this);
        home_ll1.setOnClickListener(this);
        home_ll2.setOnClickListener(this);
        home_ll3.setOnClickListener(this);
        home_ll4.setOnClickListener(this);
        top_msg_img.setOnClickListener(this);
        fab.setOnClickListener(this);
        head_info.setOnClickListener(this);
        prompt_img.setOnClickListener(this);
        home_merge.setOnClickListener(this);

        rl_menu_early_up.setOnClickListener(this);
        rl_menu_nap.setOnClickListener(this);
        rl_menu_milk.setOnClickListener(this);
        rl_menu_food.setOnClickListener(this);
        rl_menu_night.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (!ClickTool.isRealClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.fab:
                showAll();
                break;
            case R.id.head_info:
                Intent intent = new Intent(getActivity(), MyAddBabyActivity.class);
                intent.putExtra("babyInfo", mCurentBabyInfo);
                startActivity(intent);
                break;
            case R.id.home_merge://合并小睡
                bingjiaoType = false;
                showBingJiao();
                break;
            case R.id.prompt_img://提示备注
                remark = "由于我们根据宝宝喝奶和睡眠情况给您建议,因此请避免遗漏录入的情况。" +
                        "若遗漏录入，需要逐条最近状态后进行录入";
                showTipPopupWindow(prompt_img, null);
                break;
            case R.id.top_msg_img:
                startActivity(new Intent(getActivity(), MsgNewListActivity.class));
                break;
            case R.id.rl_menu_early_up: //起床
                skipToGetUpPage();
                break;
            case R.id.rl_menu_nap: //小睡
                // A running nursing timer blocks nap entry; the milk branch below blocks the other
                // way round while a sleep is counting.
                if (mNurseRecordTimeSeconds > 0) {
                    showTipsDialog("宝宝正在喂奶，您可以在本次喂奶结束后对睡眠进行录入。");
                    return;
                }
                OperateRecordInfoBean sleepInfoBean = null;
                boolean isHasRunningInfo = false;
                String dayModelType = "";
                if (mSleepRecordInfoList != null && !mSleepRecordInfoList.isEmpty()) {
                    for (OperateRecordInfoBean sleedpInfoBean : mSleepRecordInfoList) {
                        long sleepId = sleedpInfoBean.getId();
                        long realStartTime = sleedpInfoBean.getRealStartTime();
                        long realEndTime = sleedpInfoBean.getRealEndTime();
                        if (sleepId > 0 && realStartTime > 0 && realEndTime <= 0) {
                            isHasRunningInfo = true;
                            dayModelType = sleedpInfoBean.getDayType();
                            sleepInfoBean = sleedpInfoBean;
                            break;
                        }
                    }
                }

                //获取当前是否是 白天7:00 ~ 24:00
                String earlyUpTimeStr = tv_tv_early_up_tips.getText().toString().trim();
                long nowSeconds = System.currentTimeMillis();
                boolean isTimeIn_7_24 = RecordTimeManager.getInstance().IS_TIME_IN_07_00_TO_24_00(nowSeconds);
                //正在睡眠 跳过所有验证
                //白天 && 时间在7:00后 && 没起床信息 && 起床时间无信息，必须录入起床时间
                if (!isHasRunningInfo && mIsLightDay && isTimeIn_7_24 && !mIsBabyHadEarlyGetUp && TextUtils.isEmpty(earlyUpTimeStr)) {
                    showTipsDialog("请先录入今天的起床时间哦!");
                    return;
                }
                Intent napIntent = new Intent(mContext, MenuNapActivity.class);
                // The running sleep's day type is passed on; with no running sleep, night mode
                // sends "1" and day mode sends an empty string. The sleep record, or null, is
                // handed over through SpBaseManager.
                napIntent.putExtra("sleepModeType", isHasRunningInfo ? dayModelType : !mIsLightDay ? "1" : "");
                SpBaseManager.getInstance().put("sleepRecordInfo", sleepInfoBean);
                startActivity(napIntent);
                break;
            case R.id.rl_menu_milk: //吃奶
                if (mTotalSleepTimeLong > 0) {
                    showTipsDialog("宝宝正在睡眠，您可以在本次睡眠结束后对喂奶进行录入。");
                    return;
                }
                Intent milkIntent = new Intent(getActivity(), MenuMilkActivity.class);
                milkIntent.putExtra("milkFinallySize", mMilkFinallySize);
                SpBaseManager.getInstance().put("milkStatusInfo", mFeedMilkStatusInfoBean);
                startActivity(milkIntent);
                break;
            case R.id.rl_menu_food: //吃饭
                SpBaseManager.getInstance().put("foodRecordInfo", mOperateStatusInfoBean);
                startActivity(new Intent(getActivity(), MenuFoodActivity.class));
                break;
            case R.id.rl_menu_night: //入夜
                //取实际入夜时间最新的一条入夜记录
                OperateRecordInfoBean nightRecordInfo = null;
                // Picks the night record with the largest real time, starting from the first; with
                // an empty list the stored key is left untouched.
                if (mNightRecordInfoList != null && !mNightRecordInfoList.isEmpty()) {
                    for (OperateRecordInfoBean recordInfoBean : mNightRecordInfoList) {
                        if (nightRecordInfo == null || (nightRecordInfo.getRealTime() < recordInfoBean.getRealTime())) {
                            nightRecordInfo = recordInfoBean;
                        }
                    }
                    SpBaseManager.getInstance().put("nightRecordInfo", nightRecordInfo);
                }
                startActivity(new Intent(getActivity(), MenuNightActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Shows a centred info popup and dims the activity to half alpha until it is dismissed. The
     * text comes from tip first, then the food info when neither sleepMsg nor memberMsg is set,
     * then memberMsg with the renewal button, and otherwise sleepMsg. Dismissing restores the
     * alpha and clears memberMsg.
     */
    public void showAll() {
        Context context = getActivity().findViewById(android.R.id.content).getContext();
        View auxiliarView = LayoutInflater.from(context).inflate(R.layout.popup_auxiliary, null);
        TextView auxil_content_tv = auxiliarView.findViewById(R.id.auxil_content_tv);//辅助说明
        TextView auxil_title_tv = auxiliarView.findViewById(R.id.auxil_title_tv);//辅助名字
        if (null != tip && !"".equals(tip)) {
            auxil_content_tv.setText(tip);
            auxil_title_tv.setText("");
        } else if (null == sleepMsg) {
            if (null == memberMsg) {
                // An empty food string shows the "no solid food at this age" text; a null one is
                // passed to setText as it is.
                if (null != foodInfo && foodInfo.length() <= 0) {
                    auxil_content_tv.setText("当前年龄段无辅食");
                    auxil_title_tv.setVisibility(View.VISIBLE);
                } else {
                    auxil_content_tv.setText(foodInfo);
                    auxil_title_tv.setVisibility(View.VISIBLE);
                }
            } else {
                auxil_content_tv.setText(memberMsg);
                auxil_title_tv.setText("");
                auxiliarView.findViewById(R.id.last_bt).setVisibility(View.VISIBLE);
            }
        } else {
            auxil_content_tv.setText(sleepMsg);
            auxil_title_tv.setText("");
        }

        auxiliarView.measure(0, 0);
        final PopupWindow window = new PopupWindow(auxiliarView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        auxiliarView.findViewById(R.id.popup_close).setOnClickListener(v -> {
            if (window != null) {
                window.dismiss();
            }
        });
        auxiliarView.findViewById(R.id.last_bt).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), RenewalPageActivity.class));
            if (window != null) {
                window.dismiss();
            }
        });
        window.setBackgroundDrawable(new ColorDrawable());
        setBackGroundLevel(0.5f);//设置背景透明
        window.setOnDismissListener(() -> {
            setBackGroundLevel(1f);
            memberMsg = null;
            auxil_title_tv.setVisibility(View.GONE);
        });
        // Returning false lets the popup handle every touch itself.
        window.setTouchInterceptor((v, event) -> false);
        window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);

    }

    /**
     * Changes the alpha of the whole activity window; the popups use 0.5 to dim the screen and 1
     * to restore it.
     */
    void setBackGroundLevel(float level) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = level;
        window.setAttributes(lp);
    }

    /**
     * The content comes from getChildView, which chooses the text by bingjiaoType.
     */
    public void showBingJiao() {
        if (null != popupWindow && popupWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_bingjiao, null);
        CommonUtil.measureWidthAndHeight(view);
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.popup_bingjiao)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

    }

    public void showLastNightDialog() {
        if (null != popupWindow && popupWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_lastnight, null);
        CommonUtil.measureWidthAndHeight(view);
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.popup_lastnight)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the new-user popup over the decor view, with the background dimmed until it is
     * dismissed; the layout listener only removes itself after the first pass.
     */
    public void showNewUser(final View anchorView) {
        View newUserView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.popup_new_user, null);
        newUserView.measure(0, 0);
        final PopupWindow window = new PopupWindow(newUserView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        newUserView.findViewById(R.id.popup_close).setOnClickListener(v -> {
            if (window != null) {
                window.dismiss();
            }
        });
        setBackGroundLevel(0.5f);//设置背景透明
        window.setOnDismissListener(() -> setBackGroundLevel(1f));

        newUserView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        newUserView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        window.setBackgroundDrawable(new ColorDrawable());
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(false);
        window.setTouchInterceptor((v, event) -> false);
        window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
    }


    /**
     * Shows the remark text in a bubble placed by calculatePopWindowPos and moved 130 px to the
     * left; it returns the window so that the caller can close it.
     */
    public PopupWindow showTipPopupWindow(final View view, final View.OnClickListener onClickListener) {
        View popContent = LayoutInflater.from(view.getContext()).inflate(R.layout.item_popup_prompt, null);
        //设置弹出窗体的宽和高
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        popContent.measure(0, 0);
        final PopupWindow window = new PopupWindow(popContent,
                LinearLayout.LayoutParams.WRAP_CONTENT, height, false);

        popContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        popContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        //把气泡弹窗的背景色设置为透明色
        window.setBackgroundDrawable(new ColorDrawable());

        //设置点击开关气泡弹窗
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(false);
        window.setTouchInterceptor((v, event) -> false);

        TextView prompt_tv = popContent.findViewById(R.id.prompt_tv);//辅助说明
        prompt_tv.setText(remark);

        int[] location = PopupWindowUtil.calculatePopWindowPos(view, popContent);
        location[0] -= 130;
        // 以绝对坐标显示在屏幕中
        window.showAtLocation(view, Gravity.TOP | Gravity.START, location[0], location[1]);

        return window;
    }


    public void showBing() {
        if (null != popupWindow && popupWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_bingjiaotwo, null);
        CommonUtil.measureWidthAndHeight(view);
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.popup_bingjiaotwo)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    /**
     * Called by CommonPopupWindow for popups built from a layout id, and sets up each one by that
     * id.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.item_popup_prompt: {
                TextView prompt_tv = view.findViewById(R.id.prompt_tv);//辅助说明
                prompt_tv.setText(remark);
                break;
            }
            case R.layout.popup_auxiliary: { //收起辅助操作tips
                ImageView popup_close = view.findViewById(R.id.popup_close);
                ChangeTextViewSpace auxil_content_tv = view.findViewById(R.id.auxil_content_tv);//辅助说明
                auxil_content_tv.setSpacing(10f);
                TextView auxil_title_tv = view.findViewById(R.id.auxil_title_tv);//辅助名字

                if (null != tip && !"".equals(tip)) {
                    auxil_content_tv.setText(tip);
                    auxil_title_tv.setText("");
                } else if (null == sleepMsg) {
                    if (null == memberMsg) {
                        if ("".equals(foodInfo)) {
                            auxil_content_tv.setText("当前年龄段无辅食");
                            auxil_title_tv.setVisibility(View.VISIBLE);
                        } else {
                            auxil_content_tv.setText(foodInfo);
                            auxil_title_tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        auxil_content_tv.setText(memberMsg);
                        auxil_title_tv.setText("");
                    }
                } else {
                    auxil_content_tv.setText(sleepMsg);
                    auxil_title_tv.setText("");
                }

                popup_close.setOnClickListener(v -> {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                });
                break;
            }
            case R.layout.popup_bingjiao: {
                TextView bingjiao_content = view.findViewById(R.id.bingjiao_content_tv);
                Button bingjiao_bt = view.findViewById(R.id.bingjiao_bt);
                ImageView popup_close = view.findViewById(R.id.popup_close);
                // True shows riseTip, but only when it is non-empty; false shows mergeSleepTip.
                // The button opens the get-up form (type 1) in the first case and the second merge
                // popup in the other.
                if (bingjiaoType) {//设置弹窗提示文字
                    if (riseTip != null && riseTip.length() > 0) {
                        bingjiao_content.setText(riseTip);
                    }
                } else
                    bingjiao_content.setText(mergeSleepTip);
                bingjiao_bt.setOnClickListener(v -> {

                    if (bingjiaoType) {
                        Intent i = new Intent(getActivity(), WriteFormActivity.class);
                        i.putExtra("type", 1);
                        i.putExtra("title", "起床");
                        startActivity(i);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    } else {
                        // The first popup must be dismissed before showBing, because showBing
                        // returns early while popupWindow is showing.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        showBing();
                    }
                });

                popup_close.setOnClickListener(v -> {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                });
                break;
            }
            case R.layout.popup_bingjiaotwo: {
                Button bingjiao_bt = view.findViewById(R.id.bingjiao_two_bt);
                ImageView popup_close = view.findViewById(R.id.popup_close);
                bingjiao_bt.setOnClickListener(v -> {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                });
                popup_close.setOnClickListener(v -> {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                });
                break;
            }
            case R.layout.popup_lastnight://入夜补录弹窗
                ChangeTextViewSpace bingjiao_content = view.findViewById(R.id.bingjiao_content_tv);//补录说明
                //设置行间距
                bingjiao_content.setSpacing(10f);
                // The confirm button opens the form with type 4 and lastNight "1", then closes the
                // popup.
                Button last_bt = view.findViewById(R.id.last_bt);
                ImageView close = view.findViewById(R.id.popup_close);
                //显示补录提示信息
                bingjiao_content.setText("您未录入昨天的正式入夜时间,请补录。");
                last_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), WriteFormActivity.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("title", "入夜补录");
                        intent.putExtra("lastNight", "1");
                        startActivity(intent);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });

                close.setOnClickListener(v -> {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.layout.popup_new_user: {
                ImageView popup_close = view.findViewById(R.id.popup_close);
                TextView new_user_content_tv = view.findViewById(R.id.new_user_content_tv);//辅助说明

                new_user_content_tv.setText(Html.fromHtml("欢迎加入慧安睡！我们将为您的宝宝推荐科学的作息安排指导，助力宝宝规律的睡眠和生活！您已获得一周免费使用时长，快去体验吧！"));

                popup_close.setOnClickListener(v -> {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Ignores empty text; the not-logged-in message is stored but never shown, and any other
     * message opens showAll after 2 s through myHandler.
     */
    private void showCommonTipsDialog(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            memberMsg = errorMsg;
            if ("未登录".equals(memberMsg)) return;
            myHandler.postDelayed(() -> showAll(), 2000);
        }
    }

    /**
     * 下载更新APK
     */
    public void showDownloadDialog() {
        // mProgress must be assigned before downloadAPK starts, because mHandler updates it on
        // every chunk; the dialog cannot be cancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("正在更新");
        //给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        alertDialog2 = builder.create();
        alertDialog2.setCancelable(false);
        alertDialog2.show();
        //下载文件
        downloadAPK();
    }

    /**
     * Streams the package on a new thread into saveFileName in 1 KB chunks, and each read posts
     * DOWNLOADING with progress = count / length × 100. For example, length 2048 after one full
     * chunk gives 50. End of stream posts DOWNLOADED, any exception posts DOWNLOAD_FAILED, and
     * setting cancelFlag stops the loop.
     */
    public void downloadAPK() {
        new Thread(() -> {
            try {
                URL url = new URL(appDownloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setRequestMethod("GET");
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                // 创建输入流
                InputStream is = conn.getInputStream();
                File file = new File(savePath);
                // 判断文件目录是否存在
                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                // 缓存
                byte buf[] = new byte[1024];
                // 写入到文件中
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // 计算进度条位置
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWNLOADING);
                    if (numread <= 0) {
                        // 下载完成
                        mHandler.sendEmptyMessage(DOWNLOADED);
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                } while (!cancelFlag);//点击取消就停止下载.
                fos.close();
                is.close();
            } catch (Exception e) {
                // 下载失败
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                e.printStackTrace();
            }
        }).start();
    }

    /* 处理下载 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler was created without a Looper, so it runs on the thread that built the
            // fragment, and the progress bar, dialog and toast are touched there rather than on
            // the download thread.
            switch (msg.what) {
                case DOWNLOADING:
                    // 设置进度条位置
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOADED:
                    // 隐藏当前下载对话框
                    if (alertDialog2 != null) {
                        alertDialog2.dismiss();
                    }
                    // 安装 apk
                    installAPK();
                    break;
                case DOWNLOAD_FAILED:
                    Toast.makeText(getContext(), "网络断开，请稍候再试", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only installs when the file exists and its signature matches the installed app. From Android
     * N a FileProvider content URI with read permission is required, and older versions get a
     * plain file URI.
     */
    public void installAPK() {
        File apkFile = new File(saveFileName);
        if (!apkFile.exists())
            return;
        if (!isSignedAsThisApp(apkFile))
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致, 参数3 共享的文件
            Uri apkUri =
                    FileProvider.getUriForFile(getContext(),
                            "midelix.android.com.midelix.fileProvider", apkFile);

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Uri data = Uri.parse("file://" + apkFile);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * The archive must declare this app's package name and have at least one signature, and its
     * signature array must equal the installed one element by element; a missing context, missing
     * info or lookup failure gives false.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void notifyBabyDataError(String errorMsg) {
        memberMsg = errorMsg;
        myHandler.postDelayed(() -> showAll(), 2000);
    }

    @Override
    public void notifyCurrentUserInfo(UserCenter userCenter, boolean isUpdate) {
        boolean isRefresh = false;
        List<UserBean> users = LitePal.findAll(UserBean.class);
        UserInfoManager.getInstance().updateUserCenterInfo(userCenter);
        if (userCenter != null && userCenter.getUser() != null) {
            long remainMemberTimeLong = getVipTimeLong(userCenter.getUser().getMemberTimeAt());
            // Uses the same whole-second round-up as refreshBannerInfo, so both counts can be
            // compared.
            long daysLong = (remainMemberTimeLong + (24 * 3600 - 1) * 1000L) / (24 * 3600 * 1000L);
            isRefresh = (mRemainMemberVipDays != -1 && daysLong != mRemainMemberVipDays);
        }
        LogTool.d("##### 会员时长是否发生变化 isMemberDayChanged：" + isRefresh);
        if (users == null || users.isEmpty() || isUpdate || isRefresh) {
            initData("notifyCurrentUserInfo");
        }
    }

    @Override
    public void notifySleepGroupList(List<SleepGroupInfoBean> sleepGroupInfoBeanList) {
        if (sleepGroupInfoBeanList == null) {
            return;
        }
        List<String> sleepGroupNames = new ArrayList<>();
        for (SleepGroupInfoBean sleepGroupInfoBean : sleepGroupInfoBeanList) {
            sleepGroupNames.add(sleepGroupInfoBean.getName());
        }

        if (mSleepTimePickDialog != null && mSleepTimePickDialog.isShowing()) {
            mSleepTimePickDialog.hide();
        }
        mSleepTimePickDialog = new SleepTimePickDialog(getActivity());
        String lastPickSleepTime = UserInfoManager.getInstance().getPickSleepTime();
        mSleepTimePickDialog.withData(sleepGroupNames, lastPickSleepTime);
        mSleepTimePickDialog.setOnTimePickListener((pickIndex, pickSleepTime) -> {
            if (!TextUtils.isEmpty(pickSleepTime)) {
                UserInfoManager.getInstance().savePickSleepTime(pickSleepTime);
            }
            if (pickIndex >= 0 && pickIndex < sleepGroupInfoBeanList.size()) {
                SleepGroupInfoBean sleepGroupInfoBean = sleepGroupInfoBeanList.get(pickIndex);
                UserInfoManager.getInstance().savePickSleepGroupInfo(sleepGroupInfoBean);
            }
            if (mSleepTimePickDialog != null) {
                mSleepTimePickDialog.hide();
            }
        });
        mSleepTimePickDialog.show();
    }

    @Override
    public void notifyCurrentBabyList(List<BabyInfoBean> babyInfoBeanList) {
        if (babyInfoBeanList == null || babyInfoBeanList.isEmpty()) {
            mBabyInfoList = null;
            showResult();
            notifyCurrentBabyInfo(null, false, true);
            return;
        }
        mBabyInfoList = babyInfoBeanList;

        //找到选中的宝宝
        BabyInfoBean currentBabyInfo = babyInfoBeanList.get(0);
        String lastPickBabyId = UserInfoManager.getInstance().getCurrentBabyId();
        boolean isRefreshStatistics = true;
        for (BabyInfoBean babyInfoBeanTemp : babyInfoBeanList) {
            if (!TextUtils.isEmpty(lastPickBabyId) && lastPickBabyId.equals(babyInfoBeanTemp.getBabyId())) {
                currentBabyInfo = babyInfoBeanTemp;
                isRefreshStatistics = false;
            }
        }
        //显示当前的宝宝
        notifyCurrentBabyInfo(currentBabyInfo, false, isRefreshStatistics);
    }

    @Override
    public void gotoLoginPage() {
        if (!ClickTool.isRealClick()) {
            return;
        }
        clearUserInfo();
    }

    @Override
    public void notifyCurrentBabyInfo(BabyInfoBean babyInfoBean, boolean isUpdateAddFlag, boolean isRefreshStatistics) {
        LogTool.d("##### notifyCurrentBabyInfo ------- isRefreshStatistics: " + isRefreshStatistics);
        mCurentBabyInfo = babyInfoBean;

        if (!LitePal.findAll(LocalBabyInfoCache.class).isEmpty()) {
            LitePal.deleteAll(LocalBabyInfoCache.class);
        }

        if (babyInfoBean == null) {
            //清除本地宝宝信息
            mCurrentBabyId = "";
            UserInfoManager.getInstance().saveCurrentBabyId("");
            UserInfoManager.getInstance().saveCurrentBabyName("");
            UserInfoManager.getInstance().savePickSleepGroupId("");
            UserInfoManager.getInstance().savePickSleepTime("");
            UserInfoManager.getInstance().saveCurrentBabyImagerUrl("");

            //宝宝头像
            showBabyAvatar("");
            //宝宝昵称
            home_baby_name.setText("        ");
            home_baby_name.setVisibility(View.GONE);
            //宝宝月龄
            home_baby_age.setText("");
            //宝宝列表名称
            tv_baby_list.setText("        ");

            resetOperateRecordInfo();
            //初始化基础信息
            initBaseBabyInfo();
            return;
        }

        //本地缓存宝宝信息
        LocalBabyInfoCache localBabyInfoCache = new LocalBabyInfoCache();
        localBabyInfoCache.updateBabyInfo(babyInfoBean);

        mCurrentBabyId = babyInfoBean.getBabyId();
        String babyName = babyInfoBean.getBabyName();
        UserInfoManager.getInstance().saveCurrentBabyId(mCurrentBabyId);
        UserInfoManager.getInstance().saveCurrentBabyName(babyName);
        UserInfoManager.getInstance().savePickSleepGroupId(babyInfoBean.getSleepGroupId());
        //保存睡眠组信息
        UserInfoManager.getInstance().savePickSleepTime(babyInfoBean.getSleepGroupName());
        String filePath = babyInfoBean.getFilepath();
        UserInfoManager.getInstance().saveCurrentBabyImagerUrl(babyInfoBean.getFilepath());
        //切换宝宝名字
        String showHomeBabyName = !TextUtils.isEmpty(babyName) ? babyName : "        ";
        tv_baby_list.setText(showHomeBabyName);
        //展示宝宝头像
        if (!TextUtils.isEmpty(filePath)) {
            showBabyAvatar(filePath);
        } else {
            showBabyAvatar("");
        }
        //宝宝昵称
        home_baby_name.setText(babyName);
        home_baby_name.setVisibility(TextUtils.isEmpty(babyName) ? View.GONE : View.VISIBLE);
        //宝宝月龄
        home_baby_age.setText(BirthdayToAgeTool.getAgeByBirth(TimeUtils.formatTime(StringTool.string2long(babyInfoBean.getBirthDate()) * 1000L, "yyyy-MM-dd")));
        //更新宝宝记录信息
        if (isRefreshStatistics) {
            initBaseBabyInfo();
        }
    }

    /**
     * The menu height is the number of babies times 45 dp, kept between 1 and 10 rows; for
     * example, 3 babies give 135 dp and 14 give 450 dp. A pick shows that baby without a
     * statistics reload, refreshes the button state, posts the baby-switch event that reloads the
     * status, and closes the menu.
     */
    public void showBabyListMenuDialog(final Context context, final List<BabyInfoBean> dataList,
                                       View location) {
        LogTool.d("###### ----------------- showListMenuDialog ");
        //菜单高度按宝宝数量计算，最多显示10项
        int contentSize = dataList == null ? 1 : dataList.size();
        contentSize = contentSize > 1 ? contentSize : 1;
        contentSize = contentSize > 10 ? 10 : contentSize;
        int menuHeight = contentSize * DisplayTool.dp2px(45);
        MenuBuilder menuBuilder = getMiddleMenuList(dataList);
        MenuTool.showSimpleMenuPopupWindow(getContext(), location,
                location.getWidth(), menuHeight, menuBuilder, (parent, view, position, id, item) -> {
                    if (item == null) {
                        return;
                    }
                    //选中宝宝之后切换宝宝信息
                    BabyInfoBean pickBabyInfo = dataList.get(position);
                    notifyCurrentBabyInfo(pickBabyInfo, false, false);
                    //宝宝切换获取最新按钮状态
                    initButtonData();
                    //通知宝宝切换
                    EventBus.getDefault().post(new EventBusCenter<>(10000004));
                    //隐藏弹框
                    MenuTool.dismissMenuPopupWindow();
                }, () -> {
                });
    }

    /**
     * Each item uses its index as the group id and index + 1 as the item id, with order 0, so the
     * items keep the order of the list.
     */
    private MenuBuilder getMiddleMenuList(List<BabyInfoBean> dataList) {
        MenuBuilder middleMenuList = new MenuBuilder(getContext());
        int menuIndex = 0;
        for (BabyInfoBean babyInfoBean : dataList) {
            String babyName = babyInfoBean.getBabyName();
            middleMenuList.add(menuIndex, menuIndex + 1, 0, babyName);
            menuIndex++;
        }
        return middleMenuList;
    }

    /**
     * 清除用户信息
     */
    protected void clearUserInfo() {
        CacheManager.instance(Constants.userCacheOptions).clear().apply();
        LitePal.deleteAll(Red.class);
        LitePal.deleteAll(RedDot.class);
        LitePal.deleteAll(UserInfoBean.class);
        LitePal.deleteAll(UserBean.class);
        LitePal.deleteAll(UserCenter.class);
        LitePal.deleteAll(WxUserInfo.class);
        LitePal.deleteAll(LocalBabyInfoCache.class);

        //缓存的用户信息
        UserInfoManager.getInstance().clearAllUserInfo();
        EventBus.getDefault().post(new UpdateBean());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeUpdateBean updateBean) {
        Log.i("HomeUpdateBean", "HomeUpdateBean");
        initBabyData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeTimeUpdateBean updateBean) {
        initButtonData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushUpdateBean updateBean) {
        if (updateBean != null) {
            Intent intent = new Intent(getActivity(), ProtocolActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", updateBean.getTitle());
            intent.putExtra("url", updateBean.getUrl());
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewUser newUser) {
        List<UserInfoBean> users = LitePal.findAll(UserInfoBean.class);
        if (users == null || users.isEmpty()) {
            return;
        }
        Log.i("isNewUser", "isNewUser = " + users.get(0).isNewUser());
        // The new-user popup shows once: the flag of that row is cleared afterwards.
        if (users.get(0).isNewUser()) {
            showNewUser(getActivity().findViewById(android.R.id.content));
            UserInfoBean userInfoBean = users.get(0);
            userInfoBean.setNewUser(false);
            userInfoBean.save();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateBean updateBean) {
        if (updateBean == null) {
            return;
        }
        mCurentBabyInfo = null;
        mCurrentBabyId = "";
        initData("onMessageEvent_updateBean");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewRedDot newRedDot) {
        msgCenter();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter event) {
        if (event == null) {
            return;
        }

        int eventCode = event.getEvenCode();
        switch (eventCode) {
            case 10000001: {
                initBabyData();
                break;
            }
            case 10000003:
            case 10000005: {
                CommonUIHandler.getInstance().removeCallbacks(mOperateChangedRunnable);
                CommonUIHandler.getInstance().postDelayed(mOperateChangedRunnable, 350);
                break;
            }
            case 10000004: { //宝宝切换
                resetHomeDataView();
                mHomePresenter.notifyLocalBabyInfo(false);
                break;
            }
            case 10000006: {
                CommonUIHandler.getInstance().removeCallbacks(mUpdateUserInfoRunnable);
                CommonUIHandler.getInstance().postDelayed(mUpdateUserInfoRunnable, 350);
                break;
            }
            case 10000007: {
                resetHomeDataView();
                initData("onMessageEvent_logout");
                break;
            }
            case 10000009: {
                //读到消息则隐藏小红点
                if (event.getData() instanceof Boolean) {
                    boolean exit = (boolean) event.getData();
                    if (exit) {
                        profile_red.setVisibility(View.VISIBLE);
                    } else {
                        profile_red.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }
            case 10000010: {
                msgCenter();
                break;
            }
            case 10000011: {
                initData("onMessageEvent_agreePrivacy");
                checkVersion();
                break;
            }
            default:
                break;
        }
    }

    /**
     * These runnables are fields so that removeCallbacks can find them again for the debounce and
     * in onDestroy.
     */
    private Runnable mUpdateUserInfoRunnable = () -> mHomePresenter.userCenter(true);

    private Runnable mOperateChangedRunnable = () -> refreshOperateStatusInfo();

    /**
     * Each call replaces the pending post, so a burst of calls causes one local refresh 500 ms
     * after the last.
     */
    private void refreshOperateStatusInfo() {
        CommonUIHandler.getInstance().removeCallbacks(mInBaseBabyInfoRunnable);
        CommonUIHandler.getInstance().postDelayed(mInBaseBabyInfoRunnable, 500);
    }

    private Runnable mInBaseBabyInfoRunnable = () -> mHomePresenter.notifyLocalBabyInfo(true);

    /**
     * A non-cancelable single-button dialog with no click action.
     */
    private void showTipsDialog(String tips) {
        DialogTool.showSingleDialog(mContext, tips, false, null);
    }


    /**
     * The lists and views are cleared before refreshBannerInfo, which then works from zeroed
     * status times and so uses the clock fallback for day or night.
     */
    private void resetHomeDataView() {
        mDatas.clear();
        mVIPRecommendInfoList.clear();
        mGetUpRecordInfoList.clear();
        mSleepRecordInfoList.clear();
        mMilkRecordInfoList.clear();
        mFoodRecordInfoList.clear();
        mNightRecordInfoList.clear();
        rlv_recommend_list.setData(new ArrayList());
        resetOperateRecordInfo();
        refreshBannerInfo();
    }

    private void resetOperateRecordInfo() {
        resetBaseDataInfo();
        resetNurseOperateInfo();
        resetBaseOperateInfo();
    }

    /**
     * Resets the status fields, the night and get-up flags and the server time; getVipTimeLong
     * then uses the device clock until new server time arrives.
     */
    private void resetBaseDataInfo() {
        mOperateStatusType = 0;
        mOperateStatusTime = 0;
        mIsBabyHadEnterNight = false;
        mIsBabyHadEarlyGetUp = false;
        mCurrentSystemTime = 0;
        foodInfo = "";
    }

    /**
     * Clears the card texts and sets the running sleep time to 0, which lets milk entry through
     * again.
     */
    private void resetBaseOperateInfo() {
        tv_tv_early_up_tips.setText("");//起床
        mTotalSleepTimeLong = 0;
        tv_tv_nap_tips.setText("");//小睡
        tv_nap_down_time.setText("");
        tv_nap_down_time.setVisibility(View.GONE);
        iv_nap_down_time.setVisibility(View.VISIBLE);
        tv_tv_food_tips.setText("");//辅食
        tv_tv_night_tips.setText("");//入夜
        tv_tv_night_tips.setText("");
    }

    /**
     * -1 marks no nursing session, so nap entry is no longer blocked.
     */
    private void resetNurseOperateInfo() {
        mFeedMilkStatusInfoBean = null;
        mNurseRecordTimeSeconds = -1;
        tv_tv_milk_tips.setText("");//喂奶
        tv_milk_down_time.setText("");
        tv_milk_down_time.setVisibility(View.GONE);
        iv_milk_down_time.setVisibility(View.VISIBLE);
    }


    /**
     * A full-screen add-baby prompt that ignores outside touches; its confirm opens
     * MyAddBabyActivity in add mode and closes the prompt.
     */
    public void showResult() {
        if (null != popupWindow && popupWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_mineaddbaby, null);
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyAddBabyActivity.class);
                intent.putExtra("isAdd", true);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        CommonUtil.measureWidthAndHeight(view);
        popupWindow = new CommonPopupWindow.Builder(mContext)
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(false)
                .create();
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

    }


    @Override
    public void showProgressDialog(String tips, boolean isCancel, int timeOut) {
        if (MainNewActivity.mCurrentPageIndex != 0) {
            return;
        }
        LogTool.d("###### TabHomeFragment ---- showProgressDialog_mIsLightDay: " + mIsLightDay);
        if (mIsLightDay) {
            showLD();
        } else {
            super.showProgressDialog(tips, isCancel, timeOut);
        }
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        if (isDialogLoading()) {
            dismissLD();
        }
    }

    private void showLD() {
        Log.i("showLD", "showLD");
        try {
            super.dismissProgressDialog();
            if (mDialogLoad != null) {
                mDialogLoad.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLD() {
        Log.i("dismissLD", "dismissLD");
        try {
            if (mDialogLoad != null && mDialogLoad.isShowing()) {
                mDialogLoad.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDialogLoading() {
        boolean isLoading = false;
        if (mDialogLoad == null) {
            return isLoading;
        }
        isLoading = mDialogLoad.isShowing();
        return isLoading;
    }

    private void delect(int id) {
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

}
