/*
 * Settings screen: shows the installed version name and cache size, opens the agreement pages in
 * ProtocolActivity, and offers a version check, cache clearing, logout and account cancellation.
 * Logout, cancellation and cache clearing each go through a confirmation popup kept in the single
 * popupWindow field, and each show method returns early while that popup is showing, so only one
 * of them can be up at a time. Confirming logout or cancellation hands the work to
 * SettingPresenter, and this activity, as its SettingPresenterUI, receives the outcome in
 * notifyLogOut. The version check sends the current version to the server, and a reply with status
 * 2 leads through a storage permission request to the update dialog.
 */
package midelix.android.com.midelix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.Bean.VersionBean;
import midelix.android.com.midelix.app.util.download.DownloadTool;
import midelix.android.com.midelix.base.BaseAppActivity;
import midelix.android.com.midelix.base.OpenWebUrlTool;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.util.LocalControlTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.PermissionTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.manager.DownloadApkManager;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.presenter.SettingPresenter;
import midelix.android.com.midelix.utils.AppInfoUtil;
import midelix.android.com.midelix.utils.CleanDataUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 设置
 */
public class SettingActivity extends BaseAppActivity implements SettingPresenter.SettingPresenterUI, View.OnClickListener{

    private ImageView img_back;
    private TextView logout_bt;
    private View rl1;
    private TextView setting_version,setting_cache,cancelAccount_tv;
    /**
     * Shared by all three confirmation popups, and replaced each time one is built; the isShowing
     * check at the top of each show method reads it, so a second tap while a popup is open does
     * nothing.
     */
    private CommonPopupWindow popupWindow;
    private String TAG = "SettingActivity";
    private SettingPresenter settingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity passes itself both as the context and as the SettingPresenterUI, so the
        // presenter's results come back through the interface methods implemented below.
        settingPresenter=new SettingPresenter(this,this);
        setContentView(R.layout.activity_setting);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        // initView must run before initListener, because initListener reads cancelAccount_tv,
        // which initView assigns.
        initView();
        initListener();
    }

    private void initListener(){
        cancelAccount_tv.setOnClickListener(this);
        // Both the cancel-account text and the rl3 row are routed to onClick, which opens the
        // cancel-account popup.
        findViewById(R.id.rl3).setOnClickListener(this);
    }

    private void initView() {
        img_back= findViewById(R.id.img_back);
        logout_bt= findViewById(R.id.logout_bt);

        findViewById(R.id.rl_user_protocol_item).setOnClickListener(view -> {
            openWebPage("用户协议", OpenWebUrlTool.getUserAgreementUrl());
        });

        findViewById(R.id.rl_privacy_item).setOnClickListener(view -> {
            openWebPage("隐私政策", OpenWebUrlTool.getPrivacyAgreementUrl());
        });

        rl1= findViewById(R.id.rl1);
        setting_version= findViewById(R.id.setting_version);
        setting_cache= findViewById(R.id.setting_cache);
        cancelAccount_tv= findViewById(R.id.cancelAccount_tv);
        findViewById(R.id.rl2).setOnClickListener(view -> showClearCache());
        img_back.setOnClickListener(view -> finish());
        // packageName returns null if the package lookup fails, and the string concatenation turns
        // that into the text null.
        setting_version.setText(packageName(this)+"");
        // A drawable id of 0 means no drawable, so the red dot is set only when isHasNewVersion
        // finds a newer stored version.
        int rightDrawable = 0;
        if (isHasNewVersion()) {
            rightDrawable = R.drawable.shape_red_point_r_5px;
        }
        setting_version.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, 0, 0, 0);
        rl1.setOnClickListener(view -> checkVersion());
        logout_bt.setOnClickListener(view -> Logout());
        String totalCacheSize = null;
        // If reading the cache size throws, the exception is swallowed and the cache text keeps
        // whatever the layout gave it.
        try {
            totalCacheSize = CleanDataUtils.getTotalCacheSize(getApplicationContext());
            setting_cache.setText(totalCacheSize);
        } catch (Exception e) {
        }
    }

    /**
     * Both agreement rows use this, passing the page title and URL as the title and url extras
     * read by ProtocolActivity.
     */
    private void openWebPage(String title, String url) {
        Intent intent = new Intent(this, ProtocolActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    //退出登录
    void Logout(){
        showLogOut();
    }

    /**
     * Reads this app's versionName from PackageManager; on NameNotFoundException it logs the stack
     * trace and returns null.
     */
    public String packageName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    // 检查版本
    private void checkVersion() {
        // The request carries the installed version name and the fixed platform value android.
        Map<String, String> map = new HashMap<>();
        map.put("version",AppInfoUtil.getAppVersionName(this));
        map.put("platform","android");

        ApiService.soap().checkVersion(map).enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> response) {
                JSONObject jsonObject = (JSONObject) bean;
                VersionBean data = JSONObject.parseObject(jsonObject.toString(), VersionBean.class);
                if (data == null) {
                    return;
                }
                // Only status 2 leads on to the dialog; any other status, and any error (onError
                // is empty), ends the check without feedback. Both the granted and the denied
                // callback call showNormalDialog, so the prompt appears whether or not storage
                // permission is given.
                if (2 == data.getStatus()) {
                    PermissionTool.requestStorePermissions(SettingActivity.this, "版本升级需要APK安装包下载存储权限，请授权存储权限。", granted -> {
                        showNormalDialog(data);
                    }, denied -> {
                        showNormalDialog(data);
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    /**
     * Compares the installed version with LAST_APP_VERSION_NAME from SpBaseManager, and is true
     * only when compareToVersion returns a negative result for that pair. When nothing is stored,
     * the default is the installed version itself, so both arguments are the same string.
     */
    private boolean isHasNewVersion() {
        String localVersionName = LocalControlTool.getAppVersion();
        String lastVersionName = (String) SpBaseManager.getInstance().get("LAST_APP_VERSION_NAME", localVersionName);
        LogTool.d("##### isHasNewVersion  localVersionName: " + localVersionName + ", lastVersionName: " + lastVersionName);
        int compareResult = DownloadTool.compareToVersion(localVersionName, lastVersionName);
        return compareResult < 0;
    }

    /**
     * A second check after the server's status 2: the dialog appears only when the server's
     * version compares greater than the installed one, so a reply carrying the same or an older
     * version shows nothing. isForce is passed on to DownloadApkManager unchanged.
     */
    private void showNormalDialog(VersionBean bean) {
        LogTool.d("##### -------------------------------------- 1");
        if (bean == null) {
            return;
        }
        VersionBean.VersionDetailBean versionInfo = bean.getData();
        if (versionInfo == null) {
            return;
        }

        int isForce = versionInfo.getIsForce();
        String newestVersionName = versionInfo.getVersion();
        String localVersionName = LocalControlTool.getAppVersion();
        boolean hasNewVersion = DownloadTool.compareToVersion(newestVersionName, localVersionName) > 0;
        LogTool.d("#### 版本信息 isForce：" + isForce + "，newestVersionName： " + newestVersionName + "，localVersionName：" + localVersionName + ", hasNewVersion: " + hasNewVersion);
        if (hasNewVersion) {
            LogTool.d("##### -------------------------------------- 2");
            DownloadApkManager.getInstance().showUpdateDialog(SettingActivity.this, versionInfo.getDownloadurl(), versionInfo.getVersion(), versionInfo.getContent(), isForce);
        }
    }

    @Override
    public void notifySaveOperateError(String err) {

    }

    @Override
    public void notifyLogOut(String msg) {
        // Only these two exact messages, logout succeeded or account cancelled, clear the stored
        // user info and close the screen; any other text is ignored here.
        if(msg.equals("退出登录成功")||msg.equals("注销成功")){
            ToastTool.show(msg,2000);
            clearUserInfo();
            finish();
        }
    }

    //退出登录
    public void showLogOut() {
        // Builds the logout confirmation from pop_deletebaby with its title text replaced. Confirm
        // dismisses the popup first and then asks the presenter to log out; cancel only dismisses
        // it.
        if (popupWindow != null && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_deletebaby, null);
        TextView titleTv=upView.findViewById(R.id.title_tv);
        titleTv.setText("您是否确定要退出登录");
        upView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                settingPresenter.logout();
            }
        });
        upView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG,"onClick: 取消");
                popupWindow.dismiss();
            }
        });
        //处理popWindow 显示内容
        CommonUtil.measureWidthAndHeight(upView);
        // The popup takes the full width and upView's measured height, which is why the measure
        // call runs first, before the height is read.
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .create();
        // Shown centred over the activity's content view.
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    //注销账号
    public void showCancelAccount() {
        // Same popup pattern as showLogOut but with the pop_cancelaccount layout; confirming calls
        // settingPresenter.logoutUser instead of logout.
        if (popupWindow != null && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_cancelaccount, null);
        upView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                settingPresenter.logoutUser();
            }
        });
        upView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG,"onClick: 取消");
                popupWindow.dismiss();
            }
        });
        //处理popWindow 显示内容
        CommonUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .create();
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    //清除缓存
    public void showClearCache() {
        if (popupWindow != null && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_clearcache, null);
        upView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the cache and then reads the size again so the row shows the new total.
                // If either step throws, the row keeps its old text, and the popup is still
                // dismissed.
                try {
                    CleanDataUtils.clearAllCache(getApplicationContext());
                    String totalCacheSize = CleanDataUtils.getTotalCacheSize(getApplicationContext());
                    setting_cache.setText(totalCacheSize);
                } catch (Exception e) {
                }
                popupWindow.dismiss();
            }
        });
        upView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG,"onClick: 取消");
                popupWindow.dismiss();
            }
        });
        //处理popWindow 显示内容
        CommonUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .create();
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancelAccount_tv || id == R.id.rl3) {
            showCancelAccount();
        }
    }
}
