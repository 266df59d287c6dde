/*
 * Shows one of several server-hosted text pages in a WebView, chosen by the "type" string extra,
 * which also becomes the title. Each recognised type maps to a path that is appended to
 * ApiConfig.BASE_URL. When a stored login token is present, it is sent as a "token" request
 * header.
 */
package midelix.android.com.midelix;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

public class AppNoticeActivity extends AppCompatActivity {
    private WebView details_webview;
    private String url;
    private String type;
    private TextView title;
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_notice);
        type = getIntent().getStringExtra("type");
        details_webview = (WebView)findViewById(R.id.details_webview);
        title = (TextView)findViewById(R.id.title);
        token = UserInfoManager.getInstance().getToken();
        // JavaScript is enabled for the loaded pages. Returning false below keeps link navigation
        // inside this WebView instead of handing it to another app.
        details_webview.getSettings().setJavaScriptEnabled(true);
        details_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

        });
        // The type must equal one of these fixed strings exactly for a path to be chosen.
        if ("使用须知".equals(type)){
            url = "/openapp/user/appNotice";
        }else if ("月龄特点".equals(type)){
            url = "/openapp/user/ageCharacteristic";
        }else if ("睡眠训练方法".equals(type)){
            url = "/openapp/user/sleepMethod";
        }else if ("付费协议".equals(type)){
            url = "/openapp/user/payAggrement";
        }else if ("使用协议".equals(type)){
            url = "/openapp/user/useAggrement";
        }else if ("隐私协议".equals(type)){
            url = "/openapp/user/privacyAggrement";
        }
        title.setText(type);
        // A null or empty token loads the page without the header.
        if (token!=null&&token.length()>0){
            Map<String, String> mapHeader = new HashMap<>();
            mapHeader.put("token",token);
            details_webview.loadUrl(ApiConfig.BASE_URL + url,mapHeader);
        }else {
            details_webview.loadUrl(ApiConfig.BASE_URL + url);
        }
        // The back button closes the activity.
        findViewById(R.id.img_back).setOnClickListener(view -> {
            finish();
        });
    }
}
