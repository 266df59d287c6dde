/*
 * Lists the user's babies. Each row has a delete target, the name, an age text derived from the
 * birth date, and a circular avatar loaded from the image base URL joined with the stored file
 * path. A default avatar shows until the image loads.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.List;

public class MyBabyAdapter extends BaseQuickAdapter<BabyInfoBean, BaseViewHolder> {

    public MyBabyAdapter(@Nullable List<BabyInfoBean> data) {
        super(R.layout.item_mybaby, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyInfoBean item) {
        helper.addOnClickListener(R.id.delete_rl);
        helper.setText(R.id.babyName_tv, item.getBabyName());
        // Birth date arrives as a string of seconds. It is parsed, scaled to milliseconds,
        // formatted as yyyy-MM-dd and then turned into an age text. A non-numeric value makes
        // parseLong throw NumberFormatException.
        helper.setText(R.id.monthAge_tv, BirthdayToAgeTool.getAgeByBirth(TimeUtils.formatTime(Long.parseLong(item.getBirthDate()) * 1000L, "yyyy-MM-dd")));

        Glide.with(mContext)
                .load(ApiConfig.IMAGE_BASE_OSS_URL + item.getFilepath())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.ic_baby_avatar_def)
                .into((ImageView) helper.getView(R.id.head_iv));
    }
}
