/*
 * Builds a WeChat message from a web page or a text, with an optional title, description and
 * thumbnail, and sends it to a chat or to Moments. share checks the platform and that WeChat is
 * installed, picks the scene, and sends right away when there is no thumbnail. With a thumbnail,
 * the image is loaded and scaled on a worker thread, and the request is then sent from the UI
 * thread; WXBase reports the answer.
 */
package ezy.sdk3rd.social;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import ezy.sdk3rd.social.platforms.weixin.WXBase;
import ezy.sdk3rd.social.sdk.OnCallback;
import ezy.sdk3rd.social.share.image.resource.ImageResource;
import ezy.sdk3rd.social.share.media.MoWeb;

import midelix.android.com.midelix.common.util.LogTool;

/**
 * Shares a web page or a text to a WeChat chat ("wxsession") or to Moments ("wxtimeline").
 */
public class ShareSDK {

    /**
     * Thumbnail width in pixels; the height follows the image's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private final Activity activity;
    private final MoWeb web;
    private final String text;
    private String title;
    private String description;
    private ImageResource thumb;

    private ShareSDK(Activity activity, MoWeb web, String text) {
        this.activity = activity;
        this.web = web;
        this.text = text;
    }

    public static ShareSDK make(Activity activity, MoWeb web) {
        return new ShareSDK(activity, web, null);
    }

    public static ShareSDK make(Activity activity, String text) {
        return new ShareSDK(activity, null, text);
    }

    public ShareSDK withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareSDK withDescription(String description) {
        this.description = description;
        return this;
    }

    public ShareSDK withThumb(ImageResource thumb) {
        this.thumb = thumb;
        return this;
    }

    public void share(String platform, OnCallback callback) {
        OnCallback<String> cb = callback;
        cb.onStarted(activity);
        // Only the two WeChat scenes are accepted, and each must be registered through
        // PlatformConfig.useWeixin.
        if (!("wxsession".equals(platform) || "wxtimeline".equals(platform)) || !PlatformConfig.isUsed(platform)) {
            cb.onFailed(activity, BaseResp.ErrCode.ERR_UNSUPPORT, "不支持的平台: " + platform);
            cb.onCompleted(activity);
            return;
        }
        WXBase wx = new WXBase(activity, cb);
        // checkInstalled has already sent onFailed and onCompleted.
        if (!wx.checkInstalled()) {
            return;
        }
        WXMediaMessage message;
        if (web != null) {
            message = new WXMediaMessage(new WXWebpageObject(web.url));
            message.description = description;
        } else {
            message = new WXMediaMessage(new WXTextObject(text));
            // A text share uses the text both as content and as description.
            message.description = text;
        }
        message.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // "wxtimeline" posts to Moments; "wxsession" goes to a chat.
        req.scene = "wxtimeline".equals(platform) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (thumb == null) {
            wx.send(req);
            return;
        }
        // The thumbnail may come from the network, so it is made off the main thread.
        new Thread(() -> {
            try {
                Bitmap bitmap = thumb.toBitmap();
                if (bitmap != null) {
                    // Keeps the aspect ratio: a 600×400 image gives 150×100. A very wide image,
                    // such as 1000×1, gives 0, which is raised to 1 because a scaled bitmap needs
                    // a height of at least 1.
                    int height = Math.max(1, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth());
                    message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true));
                    // Lets the resource free a bitmap it decoded itself; the scaled copy is
                    // already in the message.
                    thumb.release(bitmap);
                }
            } catch (Exception e) {
                // A failed load or scale is only logged, and the share goes out without a
                // thumbnail.
                LogTool.e(e);
            }
            activity.runOnUiThread(() -> wx.send(req));
        }).start();
    }
}
