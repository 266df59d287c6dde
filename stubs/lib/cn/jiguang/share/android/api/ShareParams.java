// Stand-in for JiGuang share (cn.jiguang.share.android): the share service and the apps it shares
// through can't be had here (no network), so this plain stand-in lets the calls run and reports
// every share as failed.
package cn.jiguang.share.android.api;

/** What to share. */
public class ShareParams {

    int shareType;
    String title;
    String text;
    String url;
    String imageUrl;
    String imagePath;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
