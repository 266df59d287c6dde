// Stand-in for Album 2.1 (com.yanzhenjie.album; not served by any registry here): only what this app calls.
package com.yanzhenjie.album.api;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the device's images (and videos, for album) from MediaStore, newest first, with a photo
 * cell first when the camera is on. A single choice ends at the first tap; a multiple choice
 * checks up to the select count and ends on 完成. Closing the screen cancels.
 */
@SuppressWarnings("unchecked")
public abstract class BasicChoiceWrapper<W extends BasicChoiceWrapper<W>> {

    protected final Activity activity;
    private final boolean multiple;
    private final boolean withVideo;
    protected int limit = Integer.MAX_VALUE;
    private boolean camera = true;
    private int columnCount = 2;
    private Action<ArrayList<AlbumFile>> result;
    private Action<String> cancel;

    BasicChoiceWrapper(Activity activity, boolean multiple, boolean withVideo) {
        this.activity = activity;
        this.multiple = multiple;
        this.withVideo = withVideo;
    }

    public W camera(boolean camera) {
        this.camera = camera;
        return (W) this;
    }

    public W columnCount(int count) {
        this.columnCount = count;
        return (W) this;
    }

    public W onResult(Action<ArrayList<AlbumFile>> result) {
        this.result = result;
        return (W) this;
    }

    public W onCancel(Action<String> cancel) {
        this.cancel = cancel;
        return (W) this;
    }

    /** The device's files of the chosen kinds, newest first. */
    private List<AlbumFile> query() {
        List<AlbumFile> files = new ArrayList<>();
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + (withVideo ? " IN (?, ?)" : " = ?");
        String[] args = withVideo
                ? new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)}
                : new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        try (Cursor c = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE},
                selection, args, MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                boolean video = c.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                files.add(new AlbumFile(c.getString(0), video ? AlbumFile.TYPE_VIDEO : AlbumFile.TYPE_IMAGE));
            }
        }
        return files;
    }

    public void start() {
        final List<AlbumFile> files = query();
        final ArrayList<AlbumFile> checked = new ArrayList<>();
        // This stub shows the picker as a full-screen dialog over the calling activity, whereas
        // Album opens its own picker activity.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final Button done = new Button(activity);
        final int cellPx = activity.getResources().getDisplayMetrics().widthPixels / Math.max(1, columnCount);
        final int offset = camera ? 1 : 0;

        GridView grid = new GridView(activity);
        grid.setNumColumns(columnCount);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size() + offset;
            }

            @Override
            public Object getItem(int position) {
                return position < offset ? null : files.get(position - offset);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = new FrameLayout(activity);
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellPx));
                if (position < offset) {
                    TextView shoot = new TextView(activity);
                    shoot.setText("拍照");
                    shoot.setGravity(Gravity.CENTER);
                    shoot.setTextColor(Color.WHITE);
                    cell.addView(shoot);
                    return cell;
                }
                AlbumFile file = files.get(position - offset);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Thumbnails.load(image, file.getPath(), file.getMediaType(), cellPx);
                cell.addView(image);
                if (multiple) {
                    CheckBox box = new CheckBox(activity);
                    box.setChecked(checked.contains(file));
                    box.setClickable(false);
                    cell.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (position < offset) {
                new ImageCameraWrapper(activity).onResult(path -> {
                    ArrayList<AlbumFile> picked = new ArrayList<>(checked);
                    if (picked.size() < limit) {
                        picked.add(new AlbumFile(path, AlbumFile.TYPE_IMAGE));
                    }
                    finish(dialog, picked);
                }).start();
                return;
            }
            AlbumFile file = files.get(position - offset);
            if (!multiple) {
                ArrayList<AlbumFile> picked = new ArrayList<>();
                picked.add(file);
                finish(dialog, picked);
            } else if (checked.contains(file) || checked.size() < limit) {
                if (!checked.remove(file)) {
                    checked.add(file);
                }
                done.setText("完成(" + checked.size() + ")");
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            } else {
                Toast.makeText(activity, "最多只能选择" + limit + "个", Toast.LENGTH_SHORT).show();
            }
        });

        done.setText("完成(0)");
        done.setVisibility(multiple ? View.VISIBLE : View.GONE);
        done.setOnClickListener(v -> finish(dialog, new ArrayList<>(checked)));
        Thumbnails.show(dialog, done, grid, cancel, "取消选择");
    }

    private void finish(Dialog dialog, ArrayList<AlbumFile> picked) {
        dialog.dismiss();
        if (result != null) {
            result.onAction(picked);
        }
    }
}
