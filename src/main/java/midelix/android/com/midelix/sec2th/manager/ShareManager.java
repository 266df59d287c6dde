/*
 * Saves a Bitmap into a share folder under the download directory so the file path can be handed
 * to sharing code. The singleton constructor resolves that folder once and marks it with .nomedia.
 * getLocalImgFromNet then checks storage permission, saves on a task posted to CommonUIHandler,
 * and reports through OnGetLocalImageCallback. Callers get either callback with the saved path and
 * the same bitmap, or failure with a code and a message.
 */
package midelix.android.com.midelix.sec2th.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import midelix.android.com.midelix.common.util.CommonUIHandler;
import midelix.android.com.midelix.common.util.Convert2BitmapTool;
import midelix.android.com.midelix.common.util.FileTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.PermissionTool;

import java.io.File;
import java.io.Serializable;

public final class ShareManager implements Serializable {

    private static ShareManager instance;

    private String mLocalSharePath;

    private ShareManager() {
        mLocalSharePath = FileTool.getDownloadDir("/share");

        // A .nomedia entry tells Android's media scanner to skip this folder, keeping share images
        // out of gallery listings.
        File mNoMedia = new File(mLocalSharePath + "/.nomedia");
        if (!mNoMedia.exists()) {
            mNoMedia.mkdir();
        }
    }

    public static ShareManager getInstance() {
        if (null == instance) {
            synchronized (ShareManager.class) {
                if (null == instance) {
                    instance = new ShareManager();
                }
            }
        }

        return instance;
    }

    /**
     * 保存图片到本地
     */
    public void getLocalImgFromNet(Activity context, String imgName, final Bitmap bitmap, OnGetLocalImageCallback callback) {
        try {

            if (PermissionTool.checkStorePermissions(context)) {
                CommonUIHandler.getInstance().post(() -> {
                    // The first save route hands back its path through a lambda. An empty path
                    // triggers a second attempt with FileTool.saveBitmap, using imgName plus
                    // ".jpg".
                    Convert2BitmapTool.saveBitmapToSdCard(context, bitmap, imgName, mLocalSharePath, localImagePath -> {
                        if (TextUtils.isEmpty(localImagePath)) {
                            localImagePath = FileTool.saveBitmap(context, bitmap, imgName + ".jpg", mLocalSharePath);
                        }
                        if (!TextUtils.isEmpty(localImagePath)) {
                            final String path = localImagePath;
                            // Success goes through invokeInUIThread, while the failure branch
                            // below calls the callback directly on whatever thread runs this
                            // lambda.
                            CommonUIHandler.getInstance().invokeInUIThread(() -> {
                                if (null != callback) {
                                    callback.callback(path, bitmap);
                                }
                            });
                        } else {
                            if (null != callback) {
                                callback.failure("", "分享图片失败");
                            }
                        }
                    });
                });

            } else {
                LogTool.d("##### [SharePosterFragment] ----------- No Permission! ");
                // Without permission, the caller gets failure code "permission" at once and the
                // permission request is started. Nothing is saved, so the caller has to call again
                // after the grant.
                if (null != callback) {
                    callback.failure("permission", "没有存储权限！");
                }
                PermissionTool.requestStorePermissions(context, "图片分享功能需要本地图片存取权限，请授权相关权限。");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.failure("", "分享图片失败");
            }
        }
    }

    /**
     * The failure codes used in this class are "permission" for missing storage permission and ""
     * for every other failure.
     */
    public interface OnGetLocalImageCallback {
        void callback(String path, Bitmap bitmap);

        void failure(String code, String msg);
    }
}
