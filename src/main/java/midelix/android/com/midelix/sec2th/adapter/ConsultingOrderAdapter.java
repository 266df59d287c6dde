/*
 * Binds each MyOrderBean to an order row that shows a status line derived from its submit type,
 * the payment time, the baby's name, the amount and a circular avatar. It also registers the
 * details text with the owner's child-click listener.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.app.bean.MyOrderBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.List;

public class ConsultingOrderAdapter extends BaseQuickAdapter<MyOrderBean, BaseViewHolder> {

    public ConsultingOrderAdapter(List<MyOrderBean> data) {
        super(R.layout.item_consultingorder, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean item) {

        // Only types 1 and 2 have a status text; any other value writes an empty string so a
        // recycled row does not keep an earlier order's status.
        if(item.getConsultationSubmitType() == 1){//咨询师已回复
            helper.setText(R.id.result_tv,"咨询师已回复");
        }else if(item.getConsultationSubmitType() == 2){//问卷已提交，咨询师回复中
            helper.setText(R.id.result_tv,"问卷已提交，咨询师回复中");
        }else {
            helper.setText(R.id.result_tv,"");
        }
        // The payment time is passed to DateFromSeconds3 as a decimal string.
        helper.setText(R.id.time_tv, TimeUtils.DateFromSeconds3(String.valueOf(item.getPayAt())));

        helper.setText(R.id.baby_name,item.getBabyName());
        // The amount is shown as returned, with a ¥ prefix and no formatting applied here.
        helper.setText(R.id.money_tv,"¥"+item.getMoney());
        helper.addOnClickListener(R.id.details_tv);
        //加载圆形图片
        Glide.with(mContext)
                .load(ApiConfig.IMAGE_BASE_OSS_URL+item.getFilepath())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.ic_baby_avatar_def)
                .into((ImageView) helper.getView(R.id.head_iv));
    }
}
