// Stand-in for Album 2.1 (com.yanzhenjie.album; not served by any registry here): only what this app calls.
package com.yanzhenjie.album.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

/**
 * Shows the given pictures one under another. When checkable, each has a check box and 完成 hands
 * on the paths still checked; closing the screen cancels.
 */
public class GalleryWrapper {

    private final Activity activity;
    private ArrayList<String> checkedList = new ArrayList<>();
    private boolean checkable;
    private Action<ArrayList<String>> result;
    private Action<String> cancel;

    public GalleryWrapper(Activity activity) {
        this.activity = activity;
    }

    public GalleryWrapper checkedList(ArrayList<String> list) {
        this.checkedList = list == null ? new ArrayList<String>() : list;
        return this;
    }

    public GalleryWrapper checkable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    public GalleryWrapper onResult(Action<ArrayList<String>> result) {
        this.result = result;
        return this;
    }

    public GalleryWrapper onCancel(Action<String> cancel) {
        this.cancel = cancel;
        return this;
    }

    /**
     * This stub stacks the pictures in one scrolling full-screen dialog, unlike Album, which opens
     * its own gallery screen where the pictures are swiped one at a time.
     */
    public void start() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ArrayList<String> checked = new ArrayList<>(checkedList);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        LinearLayout pictures = new LinearLayout(activity);
        pictures.setOrientation(LinearLayout.VERTICAL);
        for (final String path : checkedList) {
            FrameLayout cell = new FrameLayout(activity);
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            Thumbnails.load(image, path, AlbumFile.TYPE_IMAGE, width);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (checkable) {
                CheckBox box = new CheckBox(activity);
                box.setChecked(true);
                box.setOnCheckedChangeListener((b, isChecked) -> {
                    checked.remove(path);
                    if (isChecked) {
                        checked.add(path);
                    }
                });
                cell.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            pictures.addView(cell);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(pictures);
        Button done = new Button(activity);
        done.setText("完成");
        done.setVisibility(checkable ? View.VISIBLE : View.GONE);
        done.setOnClickListener(v -> {
            dialog.dismiss();
            if (result != null) {
                ArrayList<String> kept = new ArrayList<>();
                for (String path : checkedList) {
                    if (checked.contains(path)) {
                        kept.add(path);
                    }
                }
                result.onAction(kept);
            }
        });
        Thumbnails.show(dialog, done, scroll, cancel, "取消预览");
    }
}
