/*
 * Opens a web page inside the app, using the title and address passed in the intent, with a back
 * button that closes the screen.
 */
package midelix.android.com.midelix;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.app.base.BaseActivity;

/**
 * Web page of an agreement or notice: the extra "title" is shown in the title bar, the extra
 * "url" is loaded.
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appagreement);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true).init();

        TextView title_tv = findViewById(R.id.title_tv);
        // A missing title extra gives null, which setText shows as empty text.
        title_tv.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.img_back).setOnClickListener(view -> finish());

        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Overview mode together with the wide viewport scales a page made for a wider screen down
        // to the view's width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Loads every followed link in this same WebView and returns true, so links stay in the
        // app instead of opening an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
