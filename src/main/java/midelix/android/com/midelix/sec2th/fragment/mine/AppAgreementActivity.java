/*
 * Shows one of four H5 agreement pages in a WebView, chosen by the "agreementType" intent extra.
 * The extra sets the title and is appended to the page's query string. initView configures the
 * WebView settings before initData loads the page, and the WebView client keeps followed links
 * inside this same view.
 */
package midelix.android.com.midelix.sec2th.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

public class AppAgreementActivity extends BaseActivity {
    private WebView webView;
    private String agreementType;
    private String token;
    private String url = "/midelix-h5/agreement.html?type=";
    private TextView title_tv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appagreement);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true).init();
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(view -> finish());
    }

    private void initData() {
        agreementType = getIntent().getStringExtra("agreementType");
        token = UserInfoManager.getInstance().getToken();
        // The extra is expected to be present. Values "1" to "4" pick the title; any other value
        // keeps the layout's title but still loads the page with that type.
        if(agreementType.equals("1")){
            title_tv.setText("用户协议");
        }else if(agreementType.equals("2")){
            title_tv.setText("隐私政策");
        }else if(agreementType.equals("3")){
            title_tv.setText("付费协议");
        }else if(agreementType.equals("4")){
            title_tv.setText("咨询说明");
        }
        // The type goes straight into the query string, e.g. type 2 loads BASE_URL +
        // "/midelix-h5/agreement.html?type=2".
        webView.loadUrl(ApiConfig.BASE_URL+url+agreementType);
        // Returning true after loading the URL in the same view keeps link navigation inside this
        // WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void initView() {
        webView = findViewById(R.id.webView);
        title_tv = findViewById(R.id.title_tv);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the H5 page, and LOAD_NO_CACHE makes each
        // load fetch fresh content.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
    }

}
