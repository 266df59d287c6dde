/*
 * Bottom popup with take photo, pick from gallery and cancel rows, working like
 * PickCameraPopWindow but without a video row. The constructor builds a focusable PopupWindow, and
 * show anchors it at the bottom of the activity content and dims the window to 0.7. Clicks close
 * it and report 0 for photo or 1 for gallery to SelectListener, and the dismiss listener restores
 * full opacity however the popup closes.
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

public class PickImagePopWindow implements View.OnClickListener {

    private Activity mContext = null;// 被添加视图的activity

    private SelectListener selectListener = null;

    // 视图
    private PopupWindow popupWindow = null;

    /**
     * @param joBase 被添加视图的activity
     */
    public PickImagePopWindow(Activity joBase, SelectListener listener) {
        this.mContext = joBase;
        this.selectListener = listener;

        View rootView = LayoutInflater.from(joBase).inflate(
                R.layout.dialog_pickimage_popwindow, null, false);

        TextView tv_take_photo = rootView.findViewById(R.id.tv_take_photo);
        tv_take_photo.setText(R.string.dialog_select_photo_pz);
        tv_take_photo.setOnClickListener(this);

        TextView tv_select_gallery = rootView.findViewById(R.id.tv_select_gallery);
        tv_select_gallery.setText(R.string.dialog_select_photo_cxclxz);
        tv_select_gallery.setOnClickListener(this);

        TextView tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_cancel.setText(R.string.dialog_select_photo_qx);
        tv_cancel.setOnClickListener(this);

        // The focusable flag lets a back press or an outside touch dismiss the popup.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Restores opacity on every dismissal, not only the ones that go through hide.
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(mContext, 1f));
    }

    /**
     * 显示视图
     */
    public void show() {
        if (popupWindow != null) {
            // The content view is only the anchor for showAtLocation and needs an attached
            // activity window.
            View outMostLayout = this.mContext.getWindow().getDecorView().findViewById(android.R.id.content);

            popupWindow.showAtLocation(outMostLayout, Gravity.BOTTOM, 0, 0);
            setBackgroundAlpha(mContext, .7f);
        }
    }

    /**
     * 关闭视图
     */
    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            setBackgroundAlpha(mContext, 1f);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click closes the popup first. tv_cancel has no branch, so it only closes.
        this.hide();
        if (R.id.tv_take_photo == v.getId()) {
            if(selectListener != null){
                selectListener.itemClick(0);
            }
        } else if (R.id.tv_select_gallery == v.getId()) {
            if(selectListener != null){
                selectListener.itemClick(1);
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
        // Exactly 1 clears FLAG_DIM_BEHIND and other values set it; setAttributes applies the
        // changed params to the window.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    /**
     * Receives 0 for photo and 1 for gallery. These indices differ from PickCameraPopWindow, where
     * photo is 1 and gallery is 2.
     */
    public interface SelectListener{
        void itemClick(int posititon);
    }
}
