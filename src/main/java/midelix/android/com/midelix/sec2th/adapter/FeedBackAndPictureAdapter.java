/*
 * Shows a list of local image file paths as thumbnails: each path is wrapped in a File and loaded
 * by Glide into the add-picture view. The delete and add-picture views are registered as child
 * click targets, so the host can remove or pick an image by the row that was tapped.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;

import java.io.File;
import java.util.List;

public class FeedBackAndPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FeedBackAndPictureAdapter(@Nullable List<String> data) {
        super(R.layout.item_feedbackandpicture, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The item is treated as a file-system path, not a URL, because it goes through new File
        // before loading.
        Glide.with(mContext).load(new File(item)).into((ImageView) helper.getView(R.id.addPicture_iv));
        helper.addOnClickListener(R.id.deletePicture_iv);
        helper.addOnClickListener(R.id.addPicture_iv);
    }
}
