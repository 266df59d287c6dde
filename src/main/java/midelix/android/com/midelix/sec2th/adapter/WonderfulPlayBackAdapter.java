/*
 * Binds replay cards with a center-cropped cover rounded to 10-pixel corners, a click target on
 * the see button, a formatted start time, and the introduction and content texts. Every row is
 * bound the same way, with no branching on item state.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.app.bean.LiveBean;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.List;

public class WonderfulPlayBackAdapter extends BaseQuickAdapter<LiveBean, BaseViewHolder> {

    /**
     * Shared across rows; the crop runs first and the rounding is applied to its result.
     */
    private final RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10));

    public WonderfulPlayBackAdapter(@Nullable List<LiveBean> data) {
        super(R.layout.item_wonderfulplayback, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveBean item) {
        Glide.with(mContext).load(item.getImgUrl()).apply(options).into((ImageView) helper.getView(R.id.picture_iv));
        helper.addOnClickListener(R.id.see_tv);
        // The start time is passed to the formatter as its decimal string rather than as a number.
        helper.setText(R.id.time_tv, TimeUtils.DateFromSeconds4(String.valueOf(item.getStartTime())));
        helper.setText(R.id.title_tv, item.getIntroduction());
        helper.setText(R.id.content_tv, item.getContent());
    }
}
