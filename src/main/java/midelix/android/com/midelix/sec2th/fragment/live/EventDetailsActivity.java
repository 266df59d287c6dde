/*
 * Shows a live event's web page in an embedded X5 web view and lets the user share that event's
 * page through two share targets from a bottom popup. onCreate runs initView, initData and
 * initListener in that order, since initData loads pages into the web view and title view that
 * initView looks up. initData reads the LiveBean passed in the intent and uses its state to pick a
 * notice page or a watch page, and stores the shareable address in url. It also has Glide load the
 * cover image into thumbBmp, and the share buttons later read url and thumbBmp. Web permission
 * requests are granted only when the page's scheme and host match one of the two page bases.
 */
package midelix.android.com.midelix.sec2th.fragment.live;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import ezy.sdk3rd.social.ShareSDK;
import ezy.sdk3rd.social.sdk.OnCallback;
import ezy.sdk3rd.social.share.image.resource.BitmapResource;
import ezy.sdk3rd.social.share.media.MoWeb;

import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.network.app.bean.LiveBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 微吼 直播
 */
@Deprecated
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener{

    private WebView webView;
    private LiveBean liveData;
    private UserBean userInfo;
    private String token;
    /**
     * Base of the watch page: the webinar id is appended to it, and isSameOrigin also uses it to
     * check the origin of permission requests.
     */
    private String liveUrl = "https://live.vhall.com/v3/lives/embedclient/watch/";
    /**
     * Relative path that is appended to ApiConfig.BASE_URL to build the notice page.
     */
    private String noticeUrl = "/midelix-h5/directSeeding.html?";
    private CommonPopupWindow weChatPopupWindow;
    private View weChatView;
    /**
     * Address handed to the share targets; it stays "" unless the state is 1, 2 or 3.
     */
    private String url = "";
    /**
     * Stays null until Glide delivers the cover image, so a share made before then passes a null
     * bitmap.
     */
    private Bitmap thumbBmp;
    private TextView title_tv;
    private String TAG=EventDetailsActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventdetails);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        initView();
        initData();
        initListener();
    }

    private void initData() {
        /**
         * 0未直播
         * 1直播预约
         * 2直播中
         * 3直播结束
         */
        liveData = (LiveBean) getIntent().getSerializableExtra("liveData");
        // A missing "liveData" extra leaves liveData null, and the toString call here then throws.
        LogTool.e(TAG, "initData: "+liveData.toString());

        title_tv.setText(liveData.getIntroduction());
        userInfo = UserInfoManager.getInstance().getUserInfo();
        String phone = userInfo.getCellPhone();
        phone.replace(phone.substring(3, 7), "****");
        // Only states 1, 2 and 3 load a page; any other value leaves the web view blank and url
        // empty.
        int state = liveData.getWebinarState();
        LogTool.e(TAG, "initData: " + state);
        token = UserInfoManager.getInstance().getToken();
        Glide.with(this)
                .asBitmap()
                .load(liveData.getImgUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Only images larger than 100 pixels on both sides are re-encoded; an
                        // 80x200 image is used as it is.
                        if (resource.getHeight()>100 && resource.getWidth()>100){
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality 0 is the lowest JPEG quality; decoding these bytes back
                            // gives a bitmap of the same size but with much less detail.
                            resource.compress(Bitmap.CompressFormat.JPEG, 0, baos);
                            byte[] bytes = baos.toByteArray();

                            thumbBmp = BitmapFactory.decodeByteArray(bytes, 0 , bytes.length);
                        }
                        else {
                            thumbBmp = resource;
                        }

                    }
                });
        Map<String, String> extraHeader = new HashMap<String, String>();

        if (state == 1) {//直播预约
            if (token != null && token.length() > 0) {
                extraHeader.put("token", token);
            }
            // The shared address leaves the token out, while the page actually loaded carries the
            // token as a query parameter.
            url = ApiConfig.BASE_URL + noticeUrl + "id=" + liveData.getStreamingId();
            webView.loadUrl(ApiConfig.BASE_URL + noticeUrl + "token=" + token + "&id=" + liveData.getStreamingId());
        } else if (state == 2 || state == 3) {//直播中、直播结束
            // The email and nickname are sent both as headers and as query parameters; for
            // example, webinar id 123 and uid 45 give liveUrl + "123?email=45@app-domain.example"
            // plus a nickname.
            url = liveUrl + liveData.getWebinarId() + "?";
            if (userInfo != null) {
                extraHeader.put("email", userInfo.getUid() + "@app-domain.example");
                url += "email=" + userInfo.getUid() + "@app-domain.example";
                // The full name is used when it is non-empty; otherwise the nickname is a masked
                // phone number.
                if (userInfo.getFullname() != null && !userInfo.getFullname().equals("")) {
                    extraHeader.put("nickname", userInfo.getFullname());
                    url += "&nickname=" + userInfo.getFullname();
                } else {
                    String cellPhone = userInfo.getCellPhone();
                    // This needs a phone number of at least seven characters; "13812345678" gives
                    // "1234" here, so the result is "138****5678", and replace would also mask any
                    // later repeat of those four digits.
                    String nickName = cellPhone.replace(cellPhone.substring(3, 7), "****");
                    extraHeader.put("nickname", nickName);
                    url += "&nickname=" + nickName;
                }
            }
            webView.loadUrl(url, extraHeader);
        }
        LogTool.d("###### WebView_URL: " + url);
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
    }

    private void initView() {
        webView = findViewById(R.id.webView);
        title_tv = findViewById(R.id.title_tv);
        webView.requestFocus(View.FOCUS_DOWN);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        // The cache is bypassed, so each load fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets the page's media start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Remote debugging of the page is turned on only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation is loaded into this same web view; returning true stops the
                // default handling.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                Uri origin = request.getOrigin();
                // Only the scheme and host are compared, so any path or port on a matching host
                // gets every resource it asks for.
                if (isSameOrigin(origin, liveUrl) || isSameOrigin(origin, ApiConfig.BASE_URL)) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });
    }

    private static boolean isSameOrigin(Uri origin, String base) {
        if (origin == null || base == null || origin.getHost() == null) return false;
        Uri baseUri = Uri.parse(base);
        return origin.getHost().equalsIgnoreCase(baseUri.getHost())
                && origin.getScheme() != null
                && origin.getScheme().equalsIgnoreCase(baseUri.getScheme());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.share_iv:
                showWeChat();
                break;
        }
    }

    public void showWeChat() {
        // Returns early while the popup is showing; otherwise the view and popup are rebuilt on
        // each tap, so the current url and thumbBmp are used each time.
        if (weChatPopupWindow != null && weChatPopupWindow.isShowing()) return;
        weChatView = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        weChatView.findViewById(R.id.ll).setOnClickListener(v -> {
            BitmapResource resource = new BitmapResource(thumbBmp);
            ShareSDK.make(this, new MoWeb(url))
                    .withTitle(liveData.getIntroduction())
                    .withDescription(liveData.getContent())
                    .withThumb(resource)
                    .share("wxsession", new DefaultCallback(""));
            if (weChatPopupWindow != null) {
                weChatPopupWindow.dismiss();
            }
        });
        weChatView.findViewById(R.id.ll1).setOnClickListener(v -> {
            BitmapResource resource = new BitmapResource(thumbBmp);
            ShareSDK.make(this, new MoWeb(url))
                    .withTitle(liveData.getIntroduction())
                    .withDescription(liveData.getContent())
                    .withThumb(resource)
                    .share("wxtimeline", new DefaultCallback(""));
            if (weChatPopupWindow != null) {
                weChatPopupWindow.dismiss();
            }
        });

        // At click time the lambda reads the field, which by then holds the popup created below.
        weChatView.findViewById(R.id.cancel_tv).setOnClickListener(v -> weChatPopupWindow.dismiss());
        //确保能够获取measuredHeight
        CommonUtil.measureWidthAndHeight(weChatView);
        //创建实例
        weChatPopupWindow = new CommonPopupWindow.Builder(this).setView(weChatView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, weChatView.getMeasuredHeight())
                //设置背景颜色 取值范围 0.0f-1.0f 值越小越暗
                .setBackGroundLevel(0.5f)
                //设置进出动画
                .setAnimationStyle(R.style.AnimUp)
                .create();
        // Anchors the popup to the bottom of the activity's content root, where the AnimUp style
        // slides it in.
        weChatPopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Share callback that only logs each stage under this activity's tag.
     */
    public class DefaultCallback implements OnCallback {
        final String name;

        public DefaultCallback(String name) {
            this.name = name;
        }

        @Override
        public void onStarted(Activity activity) {
            LogTool.e(TAG, "onStarted: "+activity.toString() );
        }

        @Override
        public void onCompleted(Activity activity) {
            LogTool.e(TAG, "onCompleted: "+activity.toString() );
        }

        @Override
        public void onSucceed(Activity activity, Object obj) {
            // If the result object is null, this log call throws.
            LogTool.e(TAG, "onSucceed: "+obj.toString() );
        }

        @Override
        public void onFailed(Activity activity, int code, String message) {
            LogTool.e(TAG, "onFailed:code "+code+"message"+message );
        }
    }
}
