/*
 * Shows the consultant introduction H5 page in a WebView, passing the user's token in the query
 * string. The full starting address is kept in url and marks the first page of web history. The
 * toolbar back button steps back in web history and closes the screen once the WebView is at that
 * starting address. The hardware back key, in onKeyDown, steps back through history but does
 * nothing on the starting page while history remains.
 */
package midelix.android.com.midelix.sec2th.fragment.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

public class ConsultantIntroductionActivity extends BaseActivity {
    private String TAG = "ConsultantIntroductionActivity";
    private WebView webView;
    private String token;
    private String url;
    private String consultantUrl = "/midelix-h5/consultant.html?token=";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consultatintroduction);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true).init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(view -> {
            // Steps back first, then closes the screen only if the WebView reports the starting
            // address exactly.
            webView.goBack();
            if(webView.getUrl().equals(url)){
                finish();
            }
        });
    }

    private void initData() {
        token = UserInfoManager.getInstance().getToken();
        // For example, token "abc" gives BASE_URL + "/midelix-h5/consultant.html?token=abc". This
        // exact string is compared against webView.getUrl() later, to detect the first page.
        url = ApiConfig.BASE_URL + consultantUrl + token;
        // Only the base address is logged; the token is left off.
        LogTool.d("#### 咨询师介绍URL：" + ApiConfig.BASE_URL + consultantUrl);
        webView.loadUrl(url);
        // Keeps link navigation in this WebView, so the back handling here can walk its history.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void initView() {
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
    }

    //重写点击事件，用于点击后退键之后WebView页面的后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When web history exists, the key is always consumed. It steps back only when the current
        // page is not the starting address. With no history, the key falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断WebView页面是否可以后退，而不是直接退出
            if (webView.canGoBack()) {
                if(!url.equals(webView.getUrl())){
                    // Fetches fresh content when going back, the same cache mode set in initView.
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.goBack();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
