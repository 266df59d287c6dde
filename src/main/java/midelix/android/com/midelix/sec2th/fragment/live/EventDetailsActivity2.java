/*
 * Shows one live event in a WebView and lets the user share it. onCreate wires the back and share
 * buttons, configures the WebView, then initData reads the LiveBean from the intent, builds the
 * page URL and headers from its webinar state and the signed-in user, and loads it. Alongside, the
 * cover image is loaded through ImageLoaderManager, cached by ShareManager and shrunk by
 * initShareImage into thumbBmp, which the share popup uses when set. The WebChromeClient moves the
 * page's fullscreen video into rlContent and switches orientation, and onConfigurationChanged sets
 * the matching window fullscreen flags.
 */
package midelix.android.com.midelix.sec2th.fragment.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ezy.sdk3rd.social.ShareSDK;
import ezy.sdk3rd.social.sdk.OnCallback;
import ezy.sdk3rd.social.share.image.resource.BitmapResource;
import ezy.sdk3rd.social.share.image.resource.ResIdResource;
import ezy.sdk3rd.social.share.media.MoWeb;

import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.manager.ImageLoaderManager;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.MD5Tool;
import midelix.android.com.midelix.common.util.PermissionTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.LiveBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.manager.ShareManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播活动详情页
 */
public class EventDetailsActivity2 extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "EventDetailsActivity";

    // H5 live detail address
    private String liveUrl = "https://live.vhall.com/v3/lives/embedclientfull/watch/";
    // 预告页地址
    private String noticeUrl = "/midelix-h5/directSeeding.html?";

    private RelativeLayout rlContent;
    private WebView webView;
    private View weChatView;
    private CommonPopupWindow weChatPopupWindow;
    private WebSettings webSettings;
    /**
     * Address actually loaded; getShareUrl and the log line reuse it. It stays "" when liveData is
     * null or the webinar state is not 1, 2 or 3.
     */
    private String url = "";

    // 分享图标的Bitmap
    private Bitmap thumbBmp;

    private LiveBean liveData;
    private UserBean userInfo;
    private String token;

    private TextView title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventdetails2);
        LogTool.d("####### ---------- EventDetailsActivity2 -----------");

        // initView must run before initData, because initData writes to title_tv and webView,
        // which stay null until initView has looked them up.
        initListener();
        initView();
        initData();
    }

    private void initData() {
        // The key "liveData" must match the one LiveBroadcastPreviewFragment.openLivePage puts
        // into the intent.
        liveData = (LiveBean) getIntent().getSerializableExtra("liveData");
        LogTool.d("######## liveData: " + JsonTool.toJSONString(liveData));
        // 获取用户信息
        userInfo = UserInfoManager.getInstance().getUserInfo();
        if(userInfo != null){
            String cellPhone = userInfo.getCellPhone();
            cellPhone = cellPhone.replace(cellPhone.substring(3,7),"****");
        }
        token = UserInfoManager.getInstance().getToken();
        // With no LiveBean nothing is loaded, and url keeps its empty default.
        if(liveData != null) {
            // 直播
            title_tv.setText(liveData.getIntroduction());
            int webinarState = liveData.getWebinarState();
            LogTool.d("####### webinarState: " + webinarState);
            // 封面图片插入
            String liveData_imgUrl = liveData.getImgUrl();
            LogTool.d("####### liveData_imgUrl: " + liveData_imgUrl);
            if(!TextUtils.isEmpty(liveData_imgUrl)) {
                // Both the granted and the denied callbacks still call saveShareBitmap, so the
                // thumbnail is tried whatever the user answers.
                if(PermissionTool.checkStorePermissions(this)){
                    saveShareBitmap(liveData_imgUrl);
                }else{
                    PermissionTool.requestStorePermissions(this,
                            "分享功能需要本地图片存储和读取权限，请授权相关权限。",
                            granted -> saveShareBitmap(liveData_imgUrl),
                            denied -> saveShareBitmap(liveData_imgUrl));
                }
            }

            Map<String, String> additionalHttpHeaders = new HashMap<>();
            // State 1 opens the preview page under ApiConfig.BASE_URL. For example, token "abc"
            // and streaming id 7 give BASE_URL + "/midelix-h5/directSeeding.html?token=abc&id=7",
            // and the token also goes out as a header when it is non-empty.
            if(webinarState==1){
                // 预告
                // 活动未开始，跳转到预告页
                // 拼接预告页url
                if(token != null && token.length() > 0) {
                    additionalHttpHeaders.put("token", token);
                }
                url = ApiConfig.BASE_URL + noticeUrl + "token=" + token + "&id=" + liveData.getStreamingId();
            } else if (webinarState == 2 || webinarState == 3) {
                // 直播版 2 回放版 3
                // 直播页
                url = liveUrl + liveData.getWebinarId() + "?";
                // With no signed-in user the live URL ends in a bare "?" and no identity headers
                // are sent.
                if (userInfo != null) {
                    // The user id is sent both as the "email" header and as the email query
                    // parameter, and the nickname is sent the same way.
                    additionalHttpHeaders.put("email", userInfo.getUid() + "@users.example");

                    url = url + "email=" + userInfo.getUid() + "@users.example";
                    if (userInfo.getFullname() != null && !userInfo.getFullname().equals("")) {
                        additionalHttpHeaders.put("nickname", userInfo.getFullname() + "");
                        url = url + "&nickname=" + userInfo.getFullname();

                    } else {
                        // 手机号中间四位打码
                        String cellPhone = userInfo.getCellPhone();
                        // Masks the middle four digits, so "13812345678" becomes "138****5678".
                        // The number must have at least 7 characters, or substring throws
                        // StringIndexOutOfBoundsException.
                        String cellPhone_tuo = cellPhone.substring(0, 3) + "****" + cellPhone.substring(7);
                        additionalHttpHeaders.put("nickname", cellPhone_tuo);
                        url = url + "&nickname=" + cellPhone_tuo;
                    }
                }
            }

            // The extra headers go with this first request only. Later navigations go through
            // shouldOverrideUrlLoading, which calls loadUrl without headers.
            webView.loadUrl(url, additionalHttpHeaders);
        }
        // 日志中隐藏token
        String logUrl = TextUtils.isEmpty(token) ? url : url.replace(token, "****");
        LogTool.d("###### WebView_URL: " + logUrl);
    }

    private void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        webView = (WebView) findViewById(R.id.wv_play);
        webView.requestFocus(View.FOCUS_DOWN);
        rlContent = (RelativeLayout) findViewById(R.id.rl_web_content);
        // Remote debugging of web contents is turned on only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets the live stream start playing without a tap on the page.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // With both of these false, pages loaded from file URLs cannot read other files or reach
        // other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link is reloaded in this same WebView, and returning true stops the system
                // from handing it to another app.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            AlertDialog alertDialog = null;
            private View mCustomView;
            private CustomViewCallback mCustomViewCallback;

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Page requests for media resources are granted only when the requesting host
                // matches the host of liveUrl or BASE_URL; all other requests are denied.
                if (isLivePageOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // 全屏操作事件
                super.onShowCustomView(view, callback);
                // Only one fullscreen view is kept at a time. A second request is dismissed at
                // once through its own callback.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                rlContent.addView(view);
                mCustomViewCallback = callback;
                webView.setVisibility(View.GONE);
                // Forcing landscape leads to onConfigurationChanged, which adds FLAG_FULLSCREEN.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                // 退出全屏所要进行的操作
                super.onHideCustomView();
                webView.setVisibility(View.VISIBLE);
                webView.requestFocus(View.FOCUS_DOWN);
                // WebView visibility is restored before this check, so the page comes back even
                // when no fullscreen view was recorded.
                if (mCustomView == null) {
                    return;
                } else {
                    mCustomView.setVisibility(View.GONE);
                    rlContent.removeView(mCustomView);
                    // Tells the WebView the custom view is gone, then clears mCustomView so the
                    // next onShowCustomView is accepted.
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomView = null;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                // An empty dialog is shown and then cancelled 50 ms later by a task posted on the
                // WebView.
                alertDialog = new AlertDialog.Builder(webView.getContext()).create();
                alertDialog.show();
                webView.postDelayed(() -> {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.cancel();
                    }
                }, 50);
            }
        });
    }

    /**
     * Compares hosts only and ignores case, so scheme, port and path play no part. A null origin
     * or host gives false.
     */
    private boolean isLivePageOrigin(Uri origin) {
        if (origin == null || origin.getHost() == null) {
            return false;
        }
        String host = origin.getHost();
        String liveHost = Uri.parse(liveUrl).getHost();
        String baseHost = Uri.parse(ApiConfig.BASE_URL).getHost();
        return host.equalsIgnoreCase(liveHost) || host.equalsIgnoreCase(baseHost);
    }

    /**
     * Removes "token=<token>&" from the link, so "...directSeeding.html?token=abc&id=7" is shared
     * as "...directSeeding.html?id=7". Live URLs carry no token and pass through unchanged.
     */
    private String getShareUrl() {
        if (TextUtils.isEmpty(token)) {
            return url;
        }
        return url.replace("token=" + token + "&", "");
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape swaps FLAG_FORCE_NOT_FULLSCREEN for FLAG_FULLSCREEN, and portrait does the
        // reverse. Any other orientation changes no flags.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.share_iv){
            // 分享按钮
            showWeChat();
        }else if (view.getId() == R.id.img_back) {
            finish();
        }
    }


    public void showWeChat() {
        // Returns early so that repeated taps do not stack popups. A new view and popup are built
        // on each opening.
        if (weChatPopupWindow != null && weChatPopupWindow.isShowing()) {
            return;
        }
        weChatView = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        weChatView.findViewById(R.id.ll).setOnClickListener(view -> {
            // The share has the event introduction as title, its content as description and
            // getShareUrl as the link. The thumbnail is thumbBmp when set, otherwise the app icon
            // resource.
            ShareSDK sdk = ShareSDK.make(this, new MoWeb(getShareUrl()))
                    .withTitle(liveData.getIntroduction()).withDescription(liveData.getContent());
            if (thumbBmp != null) {
                sdk.withThumb(new BitmapResource(thumbBmp));
            } else {
                sdk.withThumb(new ResIdResource(this, R.mipmap.icon_108, true));
            }
            sdk.share("wxsession", new DefaultCallback(""));
            if (weChatPopupWindow != null) {
                weChatPopupWindow.dismiss();
            }

        });
        // Same as the ll handler, except that it passes "wxtimeline" as the channel key to share.
        weChatView.findViewById(R.id.ll1).setOnClickListener(view -> {
            ShareSDK sdk = ShareSDK.make(this, new MoWeb(getShareUrl()))
                    .withTitle(liveData.getIntroduction()).withDescription(liveData.getContent());
            if (thumbBmp != null) {
                sdk.withThumb(new BitmapResource(thumbBmp));
            } else {
                sdk.withThumb(new ResIdResource(this, R.mipmap.icon_108, true));
            }
            sdk.share("wxtimeline", new DefaultCallback(""));
            if (weChatPopupWindow != null) {
                weChatPopupWindow.dismiss();
            }
        });
        weChatView.findViewById(R.id.cancel_tv).setOnClickListener(view ->
                weChatPopupWindow.dismiss());

        // The view is measured first so that getMeasuredHeight gives the popup its height. The
        // popup spans the full width, dims the background to 0.5 and sits at the bottom of the
        // content view.
        CommonUtil.measureWidthAndHeight(weChatView);
        weChatPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(weChatView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, weChatView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        weChatPopupWindow.showAtLocation((View) findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Writes each share lifecycle event to LogTool.
     */
    public class DefaultCallback implements OnCallback {

        final String name;

        public DefaultCallback(String name) {
            this.name = name;
        }

        @Override
        public void onStarted(Activity activity) {
            LogTool.d("onStarted: " + activity.toString());
        }

        @Override
        public void onCompleted(Activity activity) {
            LogTool.d("onCompleted: " + activity.toString());
        }

        @Override
        public void onSucceed(Activity activity, Object result) {
            // Calls toString on result, so a null result here throws NullPointerException.
            LogTool.d("onSucceed: " + result.toString());
        }

        @Override
        public void onFailed(Activity activity, int code, String message) {
            LogTool.d("onFailed:code " + code + "message" + message);
        }
    }

    // 保留分享直播缩略图片方法  ----  start
    private void saveShareBitmap(String liveData_imgUrl) {
        // In Glide, returning true from onResourceReady keeps the target from getting the bitmap.
        // Returning false from onLoadFailed lets the target show its error handling.
        ImageLoaderManager.getInstance().displayStatic(EventDetailsActivity2.this, liveData_imgUrl, new RequestListener<Bitmap>(){
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                LogTool.d("####### imgDownload ----------- onLoadFailed()");
                // A failed download clears thumbBmp, so sharing uses the app icon.
                initShareImage("", null);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if(resource == null){
                    LogTool.d("####### imgDownload ----------- onResourceReady(): resource == null");
                    initShareImage("", null);
                    return true;
                }
                ShareManager.getInstance()
                        .getLocalImgFromNet(EventDetailsActivity2.this, MD5Tool.getMD5Str(liveData_imgUrl), resource, new ShareManager.OnGetLocalImageCallback() {
                            @Override
                            public void callback(String imagePath, Bitmap bitmap) {
                                LogTool.d("####### imgDownload ----------- getLocalImgFromNet_callback(): imagePath = " + imagePath);
                                initShareImage(imagePath, resource);
                            }

                            @Override
                            public void failure(String tag, String msg) {
                                LogTool.d("####### imgDownload ----------- getLocalImgFromNet_failure(): msg = " + msg);
                                // A failure tagged "permission" only shows a toast and leaves
                                // thumbBmp unchanged. Any other failure still uses the bitmap in
                                // memory.
                                if("permission".equals(tag)){
                                    ToastTool.shToast(msg);
                                }else{
                                    initShareImage("", resource);
                                }
                            }
                        });
                return true;
            }
        });
    }

    /**
     * imagePath is only logged. The bitmap alone decides the new thumbBmp, and an exception is
     * printed while thumbBmp keeps its old value.
     */
    private void initShareImage(String imagePath, Bitmap bitmap){
        LogTool.d("##### 待分享图标imagePath: " + imagePath
                + "\nbitmap: " + (bitmap));
        try {
            if(bitmap != null) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                // Scales only when both sides exceed THUMB_SIZE, so that the longer side becomes
                // 100. For example, 400x300 gives scale 0.25 and 100x75, while 150x80 is kept as
                // it is because its height is not above 100. The int multiply truncates.
                if (h > THUMB_SIZE && w > THUMB_SIZE) {
                    float scale = (float) THUMB_SIZE / (w > h ? w : h);
                    w *= scale;
                    h *= scale;
                    thumbBmp = Bitmap.createScaledBitmap(bitmap, w, h, false);
                } else {
                    thumbBmp = bitmap;
                }

            } else {
                thumbBmp = null;
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Largest edge in pixels that initShareImage allows for the share thumbnail.
     */
    private static final int THUMB_SIZE = 100;
    // 保留分享直播缩略图片方法  ----  end
}
