/*
 * Hosts the app's main five-tab screen and reacts to login, time-zone and update state. onCreate
 * registers with EventBus and the activity stack, builds the bottom bar, ties crash and push SDKs
 * to the user id, and logs any notification payload found in the launch intent. Each onResume
 * compares the device time zone with BaseApp.mTimeZone and forces an app restart when they differ.
 * Otherwise it sends a logged-out user to the login screen, or fetches the live-stream list to
 * show or hide the live indicator. An UpdateBean event also routes to login and closes this
 * screen, and onDestroy undoes the onCreate registrations.
 */
package midelix.android.com.midelix.sec2th;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import midelix.android.com.midelix.BaseApp;
import midelix.android.com.midelix.Bean.UpdateBean;
import midelix.android.com.midelix.BottomBar;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.manager.ActivityStackManager;
import midelix.android.com.midelix.common.util.DialogTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.LiveBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.fragment.TabConsultFragment;
import midelix.android.com.midelix.sec2th.fragment.TabHomeFragment;
import midelix.android.com.midelix.sec2th.fragment.TabLiveStreamingFragment;
import midelix.android.com.midelix.sec2th.fragment.TabMineFragment;
import midelix.android.com.midelix.sec2th.fragment.TabStatisticsFragment;
import midelix.android.com.midelix.sec2th.manager.BuglyCrashManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.manager.UserProtocolTool;
import midelix.android.com.midelix.utils.SharedConfig;
import midelix.android.com.midelix.utils.UIHandler;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [作息-业务]APP主页面
 */
public class MainNewActivity extends AppCompatActivity {

    /**
     * Assigned in initView during onCreate, so onMessageEvent treats a non-null value as proof the
     * screen has been built.
     */
    private BottomBar bottomBar;
    /**
     * Visible only while notifyLive finds at least one entry with webinar state 2, and hidden for
     * an empty, null or all-other list.
     */
    private ImageView ivLiveStatus;

    /**
     * Static, so other classes can read the selected tab without a reference to this activity; the
     * bottom bar switch callback writes it, and 0 matches the first tab.
     */
    public static int mCurrentPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because AppCompat rejects window-feature requests once
        // content has been installed.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_new);
        // Registered unconditionally here, and unregistered unconditionally in onDestroy.
        EventBus.getDefault().register(MainNewActivity.this);
        // Paired with finishActivity in onDestroy, so the stack manager stops tracking this
        // instance when it is destroyed.
        ActivityStackManager.getInstance().addActivity(MainNewActivity.this);
        new SharedConfig(getApplicationContext()).GetConfig();
        initView();
        // Runs after initView and needs no views; it only touches third-party SDK state.
        initSdkConfig();
        handlerIntent();
    }

    /**
     * Does nothing until UserProtocolTool reports the app had started. An empty or null user id
     * skips both the crash-report user and the push alias but still logs the push registration id.
     * The 0 passed to setAlias is the request sequence number.
     */
    private void initSdkConfig(){
        if(UserProtocolTool.isAppHadStarted()) {
            String mUid = UserInfoManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(mUid)) {
                BuglyCrashManager.getInstance().setUserId(mUid);
                JPushInterface.setAlias(getApplicationContext(), 0, mUid);
            }
            // jPush测试唯一标识
            LogTool.d("#### [JPush] ---- RegistrationID: " + JPushInterface.getRegistrationID(this));
        }
    }

    /**
     * Takes the payload from the intent's data URI first and falls back to the "JMessageExtra"
     * string extra only when the URI is absent or empty. It then parses the payload as JSON and
     * logs its "n_extras" field; nothing else in the activity consumes the result.
     */
    private void handlerIntent() {
        LogTool.d("#### [MainNewActivity] 用户点击打开了通知");
        String data = null;      //获取自定义字段的内容
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(data)) {
            if (getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        LogTool.d("#### [MainNewActivity] 通知信息data：" + data);
        // A payload that is not JSON, such as a plain URI, throws JSONException and is only
        // printed. A missing "n_extras" key makes optString return an empty string, so the log
        // shows "extras:".
        if (data != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                String extras = String.valueOf(jsonObject.optString("n_extras"));
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("extras:" + extras + "\n");
                LogTool.d("#### [MainNewActivity] 通知详细参数信息extras：" + showMsg.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must mirror the unconditional register in onCreate; EventBus keeps subscribers until
        // they are unregistered.
        EventBus.getDefault().unregister(MainNewActivity.this);
        ActivityStackManager.getInstance().finishActivity(MainNewActivity.this);
    }

    /**
     * 接收到更新Event，跳转到登录页并关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateBean updateBean) {
        // The bottomBar check skips the redirect if an event arrives before initView has run.
        if (bottomBar != null) {
            startActivity(new Intent(this, LoginNewActivity.class));
            this.finish();
        }
    }

    private void initView() {
        ivLiveStatus = findViewById(R.id.iv_live_status);

        // The order of the addItem calls fixes the tab indices the switch callback tests: 0 is the
        // first item, and 4 is the fifth, TabMineFragment.
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setContainer(R.id.fl_container)//设置显示内容的container
                .setTitleBeforeAndAfterColor("#000000", "#FED760") //设置字体颜色
                .addItem(TabHomeFragment.class, "作息", R.mipmap.tab_home_1, R.mipmap.tab_home_2)
                .addItem(TabStatisticsFragment.class,"统计", R.mipmap.tab_statistics_1, R.mipmap.tab_statistics_2)
                .addItem(TabLiveStreamingFragment.class,"直播", R.mipmap.tab_live_1, R.mipmap.tab_live_2)
                .addItem(TabConsultFragment.class,"咨询", R.mipmap.tab_consult_1, R.mipmap.tab_consult_2)
                .addItem(TabMineFragment.class,"我的", R.mipmap.tab_mine_1, R.mipmap.tab_mine_2)
                .setOnSwitchCallback((index) -> {

                    mCurrentPageIndex = index;
                    LogTool.d("###### 页面切换 ----- index: " + index);
                    // Each switch to the first tab broadcasts an EventBusCenter carrying code
                    // 10000005, so any subscriber listening for that code can react to the tab
                    // being shown again.
                    if(index == 0){
                        EventBus.getDefault().post(new EventBusCenter<>(10000005));
                    }
                    // Only the fifth tab gets light status-bar text; every other index, including
                    // 0, switches back to dark text.
                    if (index == 4) { // 我的
                        changeStatusBarMode(false);
                    } else {
                        changeStatusBarMode(true);
                    }
                })
                .build();
    }

    /**
     * Re-initialises ImmersionBar on every call, keeping the status bar transparent and setting
     * only the font colour, so tab switches can toggle it repeatedly.
     */
    private void changeStatusBarMode(boolean isDarkMode) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(isDarkMode) // 状态栏字体是深色，不写默认为亮色
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String mTimeZone = StringTool.convertNULL(TimeTool.getCurrentTimeZone());
        LogTool.d("##### MainNewActivity mTimeZone: " + BaseApp.mTimeZone+", defTimeZone: "+ mTimeZone);
        // On a mismatch the dialog's click restarts the app on the UI thread. The early return
        // skips analytics resume, the login check and the data refresh for this resume.
        if (!mTimeZone.equals(BaseApp.mTimeZone)) {
            DialogTool.showSingleDialog(this, "时区发生变化", false,
                    view -> {
                        UIHandler.getInstance().invokeInUIThread(() -> {
                            reStartApp();
                        });
                    });
            return;
        }
        // Analytics and push lifecycle calls run only after the app had started, the same gate
        // onPause uses.
        if(UserProtocolTool.isAppHadStarted()) {
            MobclickAgent.onResume(this);// umeng统计--[MainNewActivity] 配合Activity的生命周期
            JPushInterface.onResume(this); // JPush
        }

        LogTool.d("###### 是否为咨询师："+ UserInfoManager.getInstance().isConsultantRole());
        LogTool.d("###### 当前时区："+TimeTool.getCurrentTimeZone()
                +", timeZoneDef: "+ TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT));
        // getRawOffset is in milliseconds, so dividing by 3600000 gives whole hours: UTC+8 gives
        // 28800000 / 3600000 = 8, while UTC+5:30 truncates to 5.
        LogTool.d("###### 当前时区偏移量："+ TimeZone.getDefault().getRawOffset() / 3600000);

        // The login screen is started on top without finishing this one, so a later resume repeats
        // the check. A logged-in user refreshes data only once the app had started.
        if (!UserInfoManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginNewActivity.class));
        } else {
            if(UserProtocolTool.isAppHadStarted()) {
                refreshData();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(UserProtocolTool.isAppHadStarted()) {
            MobclickAgent.onPause(this);// umeng统计--[MainNewActivity] 配合Activity的生命周期
            JPushInterface.onPause(this); // JPush
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // 刷新直播数据
        selectStreamingList("1", "");
    }

    /**
     * refreshData calls this with type "1" and an empty channel id. Both start and error are
     * empty, so a failed request leaves ivLiveStatus as it was. A null response or any status
     * other than 1 is also ignored.
     */
    private void selectStreamingList(String type, String streamingTypeId) {
        AppApiNetwork.getInstance()  //获取直播频道列表
                .selectStreamingList(type, streamingTypeId
                        , new BaseSubscriber<BaseResponse<List<LiveBean>>>() {
                            @Override
                            public void start(Disposable disposable) {

                            }

                            @Override
                            public void call(BaseResponse<List<LiveBean>> response) {
                                if (response == null) {
                                    return;
                                }
                                if (response.getStatus() == 1) {
                                    LogTool.d("直播数据: " + response.getData());
                                    notifyLive(response.getData());
                                }
                            }

                            @Override
                            public void error(Throwable t) {

                            }
                        });
    }

    /**
     * A null or empty list hides the indicator. Otherwise the loop stops at the first entry in
     * state 2; for states [1, 2, 3] it stops at the second entry and shows the icon.
     */
    private void notifyLive(List<LiveBean> rows) {
        if (rows == null || rows.isEmpty()) {
            ivLiveStatus.setVisibility(View.GONE);
            return;
        }
        // 2：直播中
        boolean isHave = false;
        for (LiveBean r : rows) {
            if (r.getWebinarState() == 2) {
                isHave = true;
                break;
            }
        }
        ivLiveStatus.setVisibility(true == isHave ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts a fresh MainNewActivity in a new task, finishes this one and then kills the current
     * process. Process-wide static state such as mCurrentPageIndex is lost with it and starts over
     * on the next launch.
     */
    public void reStartApp() {
        Intent intent = new Intent(MainNewActivity.this, MainNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
