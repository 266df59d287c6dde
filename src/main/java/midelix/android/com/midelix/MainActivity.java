/*
 * Hosts the main screen as a BottomBar with five tabs placed into fl_container. On create it
 * requests phone-state permission, registers with EventBus and opens the welcome screen while the
 * GuideFirst flag is true. On each resume, and whenever an UpdateBean event arrives after the tabs
 * exist, it opens LoginNewActivity if needed. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package midelix.android.com.midelix;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import midelix.android.com.midelix.Bean.UpdateBean;
import midelix.android.com.midelix.sec2th.LoginNewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabHomeFragment;
import midelix.android.com.midelix.sec2th.fragment.knowledge.knowledgePageFragment;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.utils.SharedConfig;
import midelix.android.com.midelix.welcome.WelcomeNewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class MainActivity extends AppCompatActivity {

  private BottomBar bottomBar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView adds content.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_main);



    registerPermissions();
    // Required for onMessageEvent to receive events; the matching unregister is in onDestroy.
    EventBus.getDefault().register(this);

    SharedConfig sharedConfig = new SharedConfig(getApplicationContext());
    // A missing key defaults to true, so the first launch shows the welcome screen; this activity
    // never changes the flag.
    boolean guideFirst = sharedConfig.GetConfig().getBoolean("GuideFirst", true);
    if (guideFirst) {
      Intent mIntent = new Intent(this, WelcomeNewActivity.class);
      startActivity(mIntent);
    }

    initView();
  }

  private void registerPermissions() {
    RxPermissions rxPermissions = RxPermissions.getInstance(this);
    rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(aBoolean -> {
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(UpdateBean event) {
    // bottomBar is set only in initView, so an event that arrives before that opens no login
    // screen.
    if (bottomBar != null) {
      startActivity(new Intent(MainActivity.this, LoginNewActivity.class));
    }
  }

  private void initView() {
    bottomBar = (BottomBar) findViewById(R.id.bottom_bar);

    // The third tab has an empty title and uses the same icon for both states.
    bottomBar.setContainer(R.id.fl_container)
        .setTitleBeforeAndAfterColor("#000000", "#ff5d5e")
        .addItem(TabHomeFragment.class, "宝宝", R.mipmap.home_2,R.mipmap.home_1)
        .addItem(RecordingActivity.class, "记录", R.mipmap.recording_2,R.mipmap.recording_1)
        .addItem(CounselorListFragment.class, "", R.mipmap.consult_icon,R.mipmap.consult_icon)
        .addItem(knowledgePageFragment.class, "知识", R.mipmap.know_2,R.mipmap.know_1)
        .addItem(MyFragment.class, "我的", R.mipmap.my_2,R.mipmap.my_1)
        .build();



  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    JPushInterface.onResume(this);

    // Checked on every resume, so coming back without logging in opens the login screen again.
    if (!UserInfoManager.getInstance().isLogin()) {
      //start login activity
      startActivity(new Intent(MainActivity.this, LoginNewActivity.class));
    }
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    JPushInterface.onPause(this);
  }

}
