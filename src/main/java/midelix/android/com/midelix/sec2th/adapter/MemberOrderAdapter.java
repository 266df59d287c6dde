/*
 * Shows membership orders by status. Status 0 fills the description and creation date, shows red
 * pending-payment text, shows the rl block and wires its receive button. Status 1 shows completed
 * text in a dark colour and hides that block. Any other status sets nothing.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.util.Log;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.app.bean.MyOrderBean;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.List;

public class MemberOrderAdapter extends BaseQuickAdapter<MyOrderBean, BaseViewHolder> {
    public MemberOrderAdapter(@Nullable List<MyOrderBean> data) {
        super(R.layout.item_memberorder, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderBean item) {
        Log.e(TAG, "convert: " + item.getStatus());
        if (item.getStatus() == 0) {
            helper.setText(R.id.name_tv,  item.getDesc());
            helper.setText(R.id.monthAge_tv,TimeUtils.DateFromSeconds3(String.valueOf(item.getCreateAt())));
            helper.setText(R.id.payment_tv, "待支付");
            helper.setTextColor(R.id.payment_tv, mContext.getResources().getColor(R.color.color_E93B3D));
            // In this adapter library setGone(id, true) makes the view visible and false sets it
            // to GONE, so rl is shown only for orders awaiting payment.
            helper.setGone(R.id.rl, true);
            helper.addOnClickListener(R.id.receivingOrders_tv);
        } else if (item.getStatus() == 1) {
            helper.setText(R.id.name_tv, item.getDesc());
            helper.setText(R.id.monthAge_tv,TimeUtils.DateFromSeconds3(String.valueOf(item.getCreateAt())));
            helper.setText(R.id.payment_tv, "已完成");
            helper.setTextColor(R.id.payment_tv, mContext.getResources().getColor(R.color.color_33));
            helper.setGone(R.id.rl, false);
        }

    }
}
