/*
 * Shows the baby management list, where each AdministrationBabyBean becomes an item_administration
 * row with the baby's name and a circular avatar loaded by Glide from ApiConfig.IMAGE_BASE_OSS_URL
 * plus the bean's file path. Clicks on the orders text and the delete area are registered with
 * BaseQuickAdapter, so the owning screen handles them through its child-click listener, which also
 * receives the row position.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.app.bean.AdministrationBabyBean;
import midelix.android.com.midelix.network.config.ApiConfig;

import java.util.List;

/**
 * 描述:宝宝管理
 */
public class AdministrationAdapter extends BaseQuickAdapter<AdministrationBabyBean, BaseViewHolder> {

    public AdministrationAdapter(List<AdministrationBabyBean> data) {
        super(R.layout.item_administration, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdministrationBabyBean item) {
        // The child clicks are registered again on every bind, so a recycled holder always reports
        // clicks for the row it is currently showing.
        helper.addOnClickListener(R.id.receivingOrders_tv);
        helper.addOnClickListener(R.id.delete_rl);
        helper.setText(R.id.name_tv,item.getBabyName());
        //加载圆形图片
        Glide.with(mContext)
                .load(ApiConfig.IMAGE_BASE_OSS_URL+item.getFilepath())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.ic_baby_avatar_def)
                .into((ImageView) helper.getView(R.id.head_iv));
    }
}
