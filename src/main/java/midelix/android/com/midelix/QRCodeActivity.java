/*
 * Asks the server for the customer service WeChat settings once, in onCreate. On a good answer it
 * shows the WeChat id text and loads the QR picture with Glide, and the bundled placeholder stays
 * until the picture arrives. The request's Disposable is kept from start so onDestroy can cancel a
 * call that is still pending.
 */
package midelix.android.com.midelix;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.WxCodeInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.network.config.ApiConfig;

import io.reactivex.disposables.Disposable;

/**
 * 二维码 (old mine tab): the customer service WeChat, its QR image and its WeChat id, as the
 * server configures them (selectConfigurationWx).
 */
@Deprecated
public class QRCodeActivity extends BaseActivity {

    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        ImageView iv_qr_code = findViewById(R.id.iv_qr_code);
        TextView tv_wx_code = findViewById(R.id.tv_wx_code);
        AppApiNetwork.getInstance().getWxCode(new BaseSubscriber<BaseResponse<WxCodeInfoBean>>() {
            @Override
            public void start(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void call(BaseResponse<WxCodeInfoBean> response) {
                // Only status 1 counts as success. Any other status, a null answer or null data
                // leaves the placeholder and the empty text in place.
                if (response != null && 1 == response.getStatus() && response.getData() != null) {
                    tv_wx_code.setText(response.getData().getWxText());
                    // The picture address is the server base with the picture's id as a query
                    // parameter. Glide.with(activity) ties the load to the activity's lifecycle.
                    Glide.with(QRCodeActivity.this)
                            .load(ApiConfig.SOAP_BASE_URL + "/imgsController/img?id=" + response.getData().getImgId())
                            .placeholder(R.mipmap.icon_qr_code).into(iv_qr_code);
                }
            }

            @Override
            public void error(Throwable err) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposes only a live subscription; mDisposable stays null if start was never called.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
