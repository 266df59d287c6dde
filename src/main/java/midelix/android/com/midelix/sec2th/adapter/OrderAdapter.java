/*
 * Binds baby order rows in one of three modes, fixed by the type string given at construction.
 * Every mode shows the pay time, name, an age label and a circular avatar. Type 1 only wires the
 * receive button. Type 2 shows the ll1 reply area, where button1 sets the reply button's text and
 * button2 sets the submit button's look and clickability. Type 3 shows the ll area and relabels
 * the receive button as a details link.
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
import midelix.android.com.midelix.network.app.bean.BabyInformationBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<BabyInformationBean, BaseViewHolder> {

    /**
     * Compared with equals on each bind, so a null type throws on the first row; values other than
     * 1, 2 and 3 register no mode-specific click targets.
     */
    private String type;

    public OrderAdapter(@Nullable List<BabyInformationBean> data, String type) {
        super(R.layout.item_ordropen, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyInformationBean item) {
        helper.setText(R.id.time_tv, TimeUtils.DateFromSeconds3(String.valueOf(item.getPayAt())));
        helper.setText(R.id.name_tv, item.getBabyName());
        // Birth date is in seconds and is scaled to milliseconds before being formatted as
        // yyyy-MM-dd for the age helper.
        helper.setText(R.id.monthAge_tv, "月龄：" + BirthdayToAgeTool.getAgeByBirth(TimeUtils.formatTime(item.getBirthDate() * 1000L, "yyyy-MM-dd")));
        Glide.with(mContext)
                .load(ApiConfig.IMAGE_BASE_OSS_URL + item.getFilepath())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.ic_baby_avatar_def)
                .into((ImageView) helper.getView(R.id.head_iv));
        if (type.equals("1")) {
            helper.addOnClickListener(R.id.receivingOrders_tv);
        } else if (type.equals("2")) {
            helper.addOnClickListener(R.id.consultationReply_tv);
            // button1 values 1, 2 and 3 each pick a reply button text; any other value leaves the
            // text already on the view.
            if (item.getButton1() == 1) {
                helper.setText(R.id.consultationReply_tv, "咨询回复");
            } else if (item.getButton1() == 2) {
                helper.setText(R.id.consultationReply_tv, "继续回复");
            } else if (item.getButton1() == 3) {
                helper.setText(R.id.consultationReply_tv, "更新回复");
            }

            if (item.getButton2() == 1) {
                helper.setBackgroundRes(R.id.submitReply_tv, R.drawable.grey);
                // Removing the id from the holder's child click set stops taps on the grey submit
                // button, even if an earlier bind of this holder registered it.
                helper.getChildClickViewIds().remove(R.id.submitReply_tv);
            } else if (item.getButton2() == 2) {
                helper.setBackgroundRes(R.id.submitReply_tv, R.drawable.yellow);
                helper.addOnClickListener(R.id.submitReply_tv);
            }
            helper.setVisible(R.id.ll1, true);
            helper.setVisible(R.id.ll, false);

        } else if (type.equals("3")) {
            helper.setVisible(R.id.ll1, false);
            helper.setVisible(R.id.ll, true);
            helper.setText(R.id.receivingOrders_tv, "查看详情").addOnClickListener(R.id.receivingOrders_tv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
