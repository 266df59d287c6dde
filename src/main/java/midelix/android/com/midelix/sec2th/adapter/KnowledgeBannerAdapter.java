/*
 * Binds a list of image Uris to banner pages, logging each Uri's path and handing the load to the
 * shared ImageLoaderManager with the page view's context.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.net.Uri;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import midelix.android.com.midelix.common.manager.ImageLoaderManager;
import midelix.android.com.midelix.common.util.LogTool;

import java.util.List;

public class KnowledgeBannerAdapter extends BannerImageAdapter<Uri> {
    public KnowledgeBannerAdapter() {
        super(null);
    }

    public KnowledgeBannerAdapter(List<Uri> mData) {
        super(mData);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Uri data, int position, int size) {
        // A missing Uri, holder or image view ends binding early, so the loader is never called
        // with a null target or source.
        if (data == null || holder == null || holder.imageView == null)
            return;
        LogTool.d("##### onBindView --- imgUrl: " + data.getPath());
        ImageLoaderManager.getInstance().display(holder.itemView.getContext(), data, holder.imageView);
    }
}
