/*
 * Shows a knowledge article in a WebView by its id and lets the user collect it or share its link.
 * onCreate reads id, title, text and imgid from the launching Intent, falling back to fixed
 * defaults when title or text is empty, then initView wires the controls and loads the page.
 * Tapping the collect icon flips the type flag and sends collect(1) or collect(2) through
 * ApiService. The share icon opens a bottom CommonPopupWindow whose buttons are wired in
 * getChildView; both share buttons send the same detail URL through ShareSDK, with title and text
 * as the caption.
 */
package midelix.android.com.midelix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;

import ezy.sdk3rd.social.ShareSDK;
import ezy.sdk3rd.social.sdk.OnCallback;
import ezy.sdk3rd.social.share.image.resource.ResIdResource;
import ezy.sdk3rd.social.share.image.resource.UrlResource;
import ezy.sdk3rd.social.share.media.MoWeb;

import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MsgDetailsActivity extends AppCompatActivity implements CommonPopupWindow.ViewInterface {

    private ImageView img_back;
    private ImageView imageView;
    private WebView details_webview;
    private ImageView details_share;
    /**
     * Article id from the Intent, 0 when the extra is absent; it builds both the URL loaded in the
     * WebView and the link that is shared.
     */
    private int id;
    /**
     * Appended to the image endpoint URL that supplies the thumbnail for the "wxtimeline" share.
     */
    private String imgid;
    private TextView titleTv;
    private CommonPopupWindow popupWindow;
    private String title;
    private String text;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_details);
        id = getIntent().getIntExtra("id", 0);
        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty one both get
        // the default.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title = "慧安睡";
        } else {
            title = getIntent().getStringExtra("title");
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("text"))) {
            text = "重要说明";
        } else {
            text = getIntent().getStringExtra("text");
        }
        imgid = getIntent().getStringExtra("imgid");
        initView();
    }

    /**
     * Collected state kept only in this activity, starting false on every launch and never read
     * from the server, so the first tap always sends collect(1).
     */
    private boolean type = false;

    private void initView() {
        details_webview = findViewById(R.id.details_webview);
        titleTv = findViewById(R.id.title);
        imageView = findViewById(R.id.imageView);
        details_share = findViewById(R.id.details_share);
        details_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAll();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("type", "type = "+type);
                // The icon and the flag change before the request is sent and do not depend on its
                // result: true sends collect(2), false sends collect(1).
                if (type) {
                    imageView.setBackgroundResource(R.mipmap.icon_not_collet);
                    collect(2);
                } else {
                    imageView.setBackgroundResource(R.mipmap.icon_collet);
                    collect(1);
                }
                type = !type;
            }
        });
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        details_webview.getSettings().setJavaScriptEnabled(true); //设置支持JavaScript
        details_webview.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load each clicked link itself instead of handing it
            // to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        // For example, id 42 loads BASE_URL + "/openapp/user/knowledgeDetail?id=42".
        details_webview.loadUrl(ApiConfig.BASE_URL + "/openapp/user/knowledgeDetail?id=" + id);
    }

    /**
     * 收藏(1)或取消收藏(2)本文，与我的收藏的删除走同一个接口
     */
    private void collect(final int type) {
        // The id is sent with a trailing comma, for example "42,". Only status 0 gives feedback, a
        // toast of the server's msg; other statuses and network errors pass silently.
        ApiService.soap()
                .knowledgeCollect(String.valueOf(type), id + ",")
                .enqueue(new SOAPCallBack<Object>(JSONObject.class) {
                    @Override
                    public void onSuccess(Object bean, Response<ResponseBody> response) {
                        JSONObject jsonObject = (JSONObject) bean;
                        if (jsonObject.getInteger("status") == 0) {
                            ToastTool.shToast("" + jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                    }
                });
    }

    /**
     * Share result listener. Only a successful share reacts, with a short toast; start, failure
     * and completion do nothing.
     */
    public class DefaultCallback implements OnCallback {

        final String name;

        public DefaultCallback(String name) {
            this.name = name;
        }

        @Override
        public void onStarted(Activity activity) {

        }

        @Override
        public void onSucceed(Activity activity, Object callbackValues) {
            Toast.makeText(MsgDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(Activity activity, int errorCode, String errorMsg) {

        }

        @Override
        public void onCompleted(Activity activity) {

        }
    }

    public void showAll() {
        // Returns early while a popup is on screen, so repeated taps don't stack popups. A
        // dismissed one is replaced by a fresh instance.
        if (null != popupWindow) {
            if (popupWindow.isShowing())
                return;
        }
        // This copy is inflated only to be measured. The popup inflates its own from the same
        // layout id. Width -1 is MATCH_PARENT and the height is the measured content height, so
        // the sheet spans the screen width.
        View v = LayoutInflater.from(this).inflate(R.layout.gm_dialog_layout_share_wx, null);
        // 接着要根据视图计算布局的大小
        CommonUtil.measureWidthAndHeight(v);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.gm_dialog_layout_share_wx)
                .setWidthAndHeight(-1, v.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        // android.R.id.content is the activity's content root. It serves as the anchor, with
        // Gravity.BOTTOM and zero offsets.
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM,
                0, 0);
    }

    /**
     * Receives the popup's view because showAll registers this activity as its ViewInterface. The
     * layout id check limits the wiring to the share layout.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        if (layoutResId == R.layout.gm_dialog_layout_share_wx) {
            // Go by the ids: wechatTv holds share_tv_cancel and only closes the popup,
            // pengyouquanTv shares with "wxsession", and weiboTv shares with "wxtimeline".
            TextView wechatTv = view.findViewById(R.id.share_tv_cancel);
            TextView pengyouquanTv = view.findViewById(R.id.share_tv_wechat);
            TextView weiboTv = view.findViewById(R.id.share_tv_wechat_moments);

            pengyouquanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bundled app icon resource is the thumbnail for this share.
                    ResIdResource image = new ResIdResource(MsgDetailsActivity.this, R.mipmap.icon_108, true);
                    UrlResource urlResource = new UrlResource(ApiConfig.BASE_URL + "/imgsController/img?id=" + imgid);
                    ShareSDK.make(MsgDetailsActivity.this, new MoWeb(ApiConfig.BASE_URL + "/openapp/user/knowledgeDetail?id=" + id))
                            .withTitle(title)
                            .withDescription(text)
                            .withThumb(image).share("wxsession", new DefaultCallback(""));

                    // Dismissed right after share is called, without waiting for the callback.
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                }
            });
            weiboTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The thumbnail here comes from the server image endpoint by imgid; for
                    // example, imgid "7" gives BASE_URL + "/imgsController/img?id=7".
                    UrlResource image = new UrlResource(ApiConfig.BASE_URL + "/imgsController/img?id=" + imgid);
                    ShareSDK.make(MsgDetailsActivity.this, new MoWeb(ApiConfig.BASE_URL + "/openapp/user/knowledgeDetail?id=" + id))
                            .withTitle(title)
                            .withDescription(text)
                            .withThumb(image).share("wxtimeline", new DefaultCallback(""));
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                }
            });
            wechatTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }
}
