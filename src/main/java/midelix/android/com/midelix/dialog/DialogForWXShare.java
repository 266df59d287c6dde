/*
 * A share dialog that sends a webpage (title, text, link and image) through JShareInterface.
 * Instance stores the share data in static fields and keeps one static dialog per context. The
 * constructor inflates the layout, wires the buttons to onClick and collects the platforms that
 * support authorization into dataList. Tapping a share button runs that button's share method and
 * then dismisses; tapping the root area or cancel only dismisses.
 */
package midelix.android.com.midelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

import midelix.android.com.midelix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogForWXShare extends Dialog implements View.OnClickListener {

    /**
     * Instance reuses this dialog as long as the same context object is passed, and it holds a
     * strong reference to that context in the meantime.
     */
    private static DialogForWXShare dialog;
    private Context mContext;
    /**
     * These fields are static, so every instance shares whatever the latest Instance call stored.
     */
    private static String mTitile,mText,mUrl,mImgUrl,mImagePath;
    private static int mType;

    /**
     * Each call overwrites the static share data, even when the existing dialog is returned. The
     * dialog is rebuilt whenever a different context is passed.
     */
    public static DialogForWXShare Instance(Context context, String title, String text, String url, String imgUrl, String imagePath,int type) {
        mTitile = title;
        mText = text;
        mUrl = url;
        mImgUrl = imgUrl;
        mImagePath = imagePath;
        mType = type;
        // An identity comparison: any different context object builds a fresh dialog and therefore
        // a fresh platform list.
        if (null == dialog || dialog.mContext != context) {
            dialog = new DialogForWXShare(context);
        }
        return dialog;
    }

    public DialogForWXShare(Context context) {
       // Uses the dialog_share style as the window theme.
       this(context, R.style.dialog_share);
    }

    public DialogForWXShare(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }
    /**
     * Runs from the constructor, so the content view and click listeners are in place before show
     * is called.
     */
    public void init() {
        setContentView(R.layout.gm_dialog_layout_share_wx);
        findViewById(R.id.share_tv_wechat).setOnClickListener(this);
        findViewById(R.id.share_tv_wechat_moments).setOnClickListener(this);
        findViewById(R.id.share_rl_root).setOnClickListener(this);
        findViewById(R.id.share_tv_cancel).setOnClickListener(this);
        findViewById(R.id.share_tv_weibo).setOnClickListener(this);

        dataList = new ArrayList<String>();
        // dataList keeps only the platforms for which isSupportAuthorize is true, in the order
        // getPlatformList returns them, so mType indexes this filtered list, not the full one.
        List<String>  platformList = JShareInterface.getPlatformList();
        Log.i("platformList ","platformList = " +  platformList );
        for (String platform : platformList) {
            Log.i("platform ","platform = " +  platform );
            //You should check the platform if be authorized before you want to get user info or share
            if (JShareInterface.isSupportAuthorize(platform)) {

                dataList.add(platform);
            }
        }
    }

    @Override
    public void show() {
        // Exceptions from showing the window are printed and ignored, so a failed show leaves the
        // dialog hidden without crashing the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    @Override
    public void onClick(View v) {
        // Each share button runs its share method before dismissing, so the share request is
        // issued while the dialog is still attached.
        switch (v.getId()) {
            case R.id.share_tv_wechat:
                wxShare();
                dismiss();
                break;
            case R.id.share_tv_wechat_moments:
                wxMomentsShare();
                dismiss();
                break;
            case R.id.share_tv_weibo:
                weiboShare();
                dismiss();
                break;
            case R.id.share_rl_root:
                dismiss();
                break;
            case R.id.share_tv_cancel:
                dismiss();
                break;
        }
    }


    ////////////////// 微信分享 ////////////////////////////////////////////////////////////////////

    private ArrayList<String> dataList;

    private void wxShare() {

        Log.i("mTitile","mTitile = " + mTitile);
        Log.i("mText","mText = " + mText);
        Log.i("mUrl","mUrl = " + mUrl);
        ShareParams shareParams = new ShareParams();

        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        shareParams.setTitle(mTitile);//设置分享的标题
        shareParams.setText(mText);//设置分享的内容
        shareParams.setShareType(Platform.SHARE_WEBPAGE);//分享类型为网页分享
        shareParams.setUrl(mUrl);//设置网页链接
        // A non-null image URL wins; otherwise mImagePath is used, even if it is also null.
        if (mImgUrl != null) {
            shareParams.setImageUrl(mImgUrl);
        }else {
            shareParams.setImagePath(mImagePath);
        }

        // mType must be a valid index into dataList, or ArrayList.get throws
        // IndexOutOfBoundsException; with two supported platforms, only 0 and 1 work.
        JShareInterface.share(dataList.get(mType),shareParams,mShareListener);
    }

    private void wxShareImage() {

        ShareParams shareParams = new ShareParams();

        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(mTitile);//设置分享的标题
        shareParams.setText(mText);//设置分享的内容
        shareParams.setShareType(Platform.SHARE_WEBPAGE);//分享类型为网页分享
        shareParams.setUrl(mUrl);//设置网页链接
        shareParams.setImagePath(mImgUrl);

        JShareInterface.share(dataList.get(mType),shareParams,mShareListener);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    private PlatActionListener mShareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    };

    private void weiboShare() {
    }

    private void wxMomentsShare() {
    }
}
