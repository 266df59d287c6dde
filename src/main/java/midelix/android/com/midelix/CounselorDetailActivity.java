/*
 * Sets up the WebView in onCreate from the intent extras and the stored login state. initWebSet
 * configures the settings and installs a chrome client, which drives the progress bar and answers
 * JavaScript confirm dialogs. It then installs a view client that decides every navigation and
 * rejects pages with certificate errors, and finally issues the first load. All later navigation
 * goes through shouldOverrideUrlLoading, which either hands a pay link to PayTask on a worker
 * thread or loads the URL itself.
 */
package midelix.android.com.midelix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a counselor page in a WebView, passing the counselor id as a request header, with the
 * login token and user id when a token exists, and routing Alipay H5 pay links through the Alipay
 * SDK.
 */
public class CounselorDetailActivity extends AppCompatActivity {
    private WebView details_webview;
    private WebSettings webSetting;
    private TextView title;
    private String titleStr;

    ProgressBar mProgressBar;

    /**
     * Relative path that is appended to ApiConfig.BASE_URL for the first load.
     */
    private String url = "/openapp/counsel/counselorby";
    private String counselorId;
    private String token;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counselor_detai);

        counselorId = getIntent().getStringExtra("counselorId");
        titleStr = getIntent().getStringExtra("titleStr");

        details_webview = findViewById(R.id.details_webview);
        mProgressBar = findViewById(R.id.activity_proogress);
        title = findViewById(R.id.title);

        // Token and user id are read once here. initWebSet uses them to choose which headers to
        // send.
        token = UserInfoManager.getInstance().getToken();
        userId = UserInfoManager.getInstance().getUserId();

        title.setText(titleStr);

        initWebSet();

        findViewById(R.id.img_back).setOnClickListener(view -> finish());

    }

    private void initWebSet() {
        webSetting = details_webview.getSettings();
        // The page is always fetched from the network and never served from the WebView cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDomStorageEnabled(true);
        details_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启混合模式加载
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        details_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
                Log.i("onJsConfirm", "onJsConfirm" + message);
                AlertDialog.Builder builder = new AlertDialog.Builder(CounselorDetailActivity.this);
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;


            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides when loading reaches 100. Any lower value shows it again if hidden
                // and moves it to the new progress.
                if (null != mProgressBar && 100 == newProgress) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (null != mProgressBar && View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    if (null != mProgressBar) {
                        mProgressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        details_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView stop loading any page whose certificate fails
                // validation.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webview, String funUrl) {
                // replace removes every occurrence, not just a prefix; e.g. "tel:123" becomes
                // "123", which does not start with http, so nothing is loaded.
                String replaceStr = funUrl.replace("tel:", "").replace("mailto:", "");
                // Alipay H5 pay URLs go through the SDK; other http(s) URLs load in the WebView
                if (replaceStr.startsWith("http") || replaceStr.startsWith("https")) {
                    PayTask task = new PayTask(CounselorDetailActivity.this);
                    // A non-empty result means PayTask recognised the URL as a pay link and
                    // extracted the order data from it.
                    final String ex = task.fetchOrderInfoFromH5PayUrl(replaceStr);
                    if (!TextUtils.isEmpty(ex)) {
                        System.out.println("paytask:::::" + replaceStr);
                        // h5Pay runs on a new thread, and the return URL is loaded back on the UI
                        // thread because a WebView may only be used from the UI thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("payTask:::" + ex);
                                H5PayResultModel result = task.h5Pay(ex, true);
                                if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                    final String url = result.getReturnUrl();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            webview.loadUrl(url);
                                        }
                                    });
                                }

                            }
                        });
                        thread.start();
                    } else {
                        // Links followed this way are loaded without the header map that the first
                        // load sends.
                        webview.loadUrl(replaceStr);
                    }
                }
                // Returning true for every URL means the WebView never navigates by itself; only
                // the explicit loadUrl calls change the page.
                return true;
            }

        });

        if (token != null && token.length() > 0) {
            Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("token", token);
            urlParams.put("counselorId", counselorId);
            urlParams.put("userId", userId);
            // The map is passed as extra HTTP headers, not query parameters.
            details_webview.loadUrl(ApiConfig.BASE_URL + url, urlParams);
        } else {
            Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("counselorId", counselorId);
            details_webview.loadUrl(ApiConfig.BASE_URL + url, urlParams);

        }
    }
}
