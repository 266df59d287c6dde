/*
 * Bottom popup offering record video, take photo and pick from gallery, plus cancel. The
 * constructor inflates the layout and builds the PopupWindow. show anchors it at the bottom of the
 * activity's content view and dims the window behind it. Any click hides it and reports the choice
 * to SelectListener as index 0, 1 or 2, and closing by any route restores full opacity through the
 * dismiss listener.
 */
package midelix.android.com.midelix.app.widgets.album;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import midelix.android.com.midelix.app.R;

public class PickCameraPopWindow implements View.OnClickListener {

    private Activity mContext = null;// 被添加视图的activity

    private SelectListener selectListener = null;

    // 视图
    private PopupWindow popupWindow = null;

    /**
     * @param joBase 被添加视图的activity
     */
    public PickCameraPopWindow(Activity joBase, SelectListener listener) {
        initView(joBase, false, listener);
    }

    /**
     * @param joBase 被添加视图的activity
     */
    public PickCameraPopWindow(Activity joBase, boolean onlyVideo, SelectListener listener) {
        initView(joBase, onlyVideo, listener);
    }

    /* ++++++++++++++++私有函数+++++++++++++ */

    /**
     * @param joBase 被添加视图的activity
     * @param onlyVideo 是否隐藏拍照
     */
    private void initView(Activity joBase, boolean onlyVideo, SelectListener listener) {
        this.mContext = joBase;
        this.selectListener = listener;

        View rootView = LayoutInflater.from(joBase).inflate(
                R.layout.dialog_pick_camera_popwindow, null, false);

        TextView tv_take_video = rootView.findViewById(R.id.tv_take_video);
        tv_take_video.setText(R.string.dialog_select_photo_lx);
        tv_take_video.setOnClickListener(this);

        TextView tv_take_photo = rootView.findViewById(R.id.tv_take_photo);
        tv_take_photo.setText(R.string.dialog_select_photo_pz);
        tv_take_photo.setOnClickListener(this);

        TextView tv_select_gallery = rootView.findViewById(R.id.tv_select_gallery);
        tv_select_gallery.setText(R.string.dialog_select_photo_cxclxz);
        tv_select_gallery.setOnClickListener(this);

        TextView tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_cancel.setText(R.string.dialog_select_photo_qx);
        tv_cancel.setOnClickListener(this);

        // onlyVideo only hides the photo row. The indices stay fixed, so video is still 0 and
        // gallery is still 2.
        if (onlyVideo) {
            tv_take_photo.setVisibility(View.GONE);
        }

        // The last argument makes the popup focusable, so a back press or an outside touch,
        // enabled by setOutsideTouchable, dismisses it.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        // Restores opacity whenever the popup closes, including outside taps and back presses that
        // never go through hide.
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(mContext, 1f));
    }

    /**
     * 显示视图
     */
    public void show() {
        if (popupWindow != null) {
            // The content view serves only as the anchor for showAtLocation, which needs the
            // activity's window to be attached.
            View outMostLayout = this.mContext.getWindow().getDecorView().findViewById(android.R.id.content);

            popupWindow.showAtLocation(outMostLayout, Gravity.BOTTOM, 0, 0);
            // Dims the whole activity window to 70% opacity while the popup is open.
            setBackgroundAlpha(mContext, .7f);
        }
    }

    /**
     * 关闭视图
     */
    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Repeats the reset that the dismiss listener also performs; both set alpha to 1.
            setBackgroundAlpha(mContext, 1f);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click closes the popup first. tv_cancel matches no branch, so it only closes.
        this.hide();
        if (R.id.tv_take_video == v.getId()) {
            if(selectListener != null){
                selectListener.itemClick(0);
            }
        } else if (R.id.tv_take_photo == v.getId()) {
            if(selectListener != null){
                selectListener.itemClick(1);
            }
        } else if (R.id.tv_select_gallery == v.getId()) {
            if(selectListener != null){
                selectListener.itemClick(2);
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param context
     * @param bgAlpha
     */
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {
        if(context == null) return;

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1 clears FLAG_DIM_BEHIND and any other value sets it. The new alpha takes effect
        // only when setAttributes pushes the params back to the window.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    /**
     * Receives the index of the chosen row: 0 for video, 1 for photo, 2 for gallery.
     */
    public interface SelectListener{
        void itemClick(int posititon);
    }
}
