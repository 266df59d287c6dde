/*
 * Collects popup settings in Builder and applies them all at once in create, which also stores the
 * chosen dim level on the popup. The show overrides then set the host activity window's alpha to
 * that level. dismiss sets it back to 1.0. Content, size, focus and outside touch are all fixed by
 * create before the popup first shows.
 */
package midelix.android.com.midelix.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow made through its Builder: the content is a layout (inflated here) or a view; the
 * ViewInterface gets it with the layout id to bind its children; a background level below 1 dims
 * the host window while the popup shows.
 */
public class CommonPopupWindow extends PopupWindow {

    private final Context mContext;
    /**
     * 1.0 means no dimming. create overwrites it with the builder's level.
     */
    private float mBackGroundLevel = 1.0f;

    private CommonPopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(mBackGroundLevel);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setWindowAlpha(mBackGroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1.0f);
    }

    private void setWindowAlpha(float level) {
        // Returns early when no dimming was asked for (a level of 1 or more) or when the context
        // is not an Activity, since only an Activity window is dimmed. Because of this check, a
        // popup without dimming never touches the window alpha, even on dismiss.
        if (mBackGroundLevel >= 1.0f || !(mContext instanceof Activity)) {
            return;
        }
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Alpha applies to the whole host window. For example, level 0.5 draws it at half opacity
        // until dismiss restores 1.0.
        params.alpha = level;
        window.setAttributes(params);
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private View view;
        /**
         * Both default to WRAP_CONTENT, so the popup takes the content's own size unless
         * setWidthAndHeight is called.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float backGroundLevel = 1.0f;
        /**
         * -1 means no style was set, so create leaves the PopupWindow's default animation in
         * place.
         */
        private int animationStyle = -1;
        private boolean outsideTouchable = true;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            // Clears any view set earlier, so the last setView call decides the content.
            this.view = null;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            // 0 is the layoutResId that the ViewInterface receives for a popup built from a view.
            this.layoutResId = 0;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * 0.0f-1.0f; the smaller, the darker the window behind the popup.
         */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(context);
            // A view that was set wins. Otherwise the layout is inflated without a parent, so its
            // root layout params are dropped and the popup size comes from width and height.
            View contentView = view != null ? view : LayoutInflater.from(context).inflate(layoutResId, null);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            // A fully transparent drawable gives the popup a background without drawing any color.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setFocusable(true);
            if (animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            if (listener != null) {
                // Runs after the content is set but before anything is shown, so the callback can
                // look up and wire child views of contentView.
                listener.getChildView(contentView, layoutResId);
            }
            // Stored last. Only the show calls read it, so dimming starts when the popup appears,
            // not when it is created.
            popupWindow.mBackGroundLevel = backGroundLevel;
            return popupWindow;
        }
    }
}
