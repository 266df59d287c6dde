/*
 * Shows renewal products as day-count and price tiles with one selected tile. setBag stores the
 * selected position and rebinds every row. convert gives the matching row the fillet6 background
 * and every other row the plain one.
 */
package midelix.android.com.midelix.sec2th.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.app.bean.ProductBean;

import java.util.List;

public class RenewalPageAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first product appears selected until setBag is called.
     */
    private int selectPosition;
    private int convertPosition;

    public RenewalPageAdapter(@Nullable List<ProductBean> data) {
        super(R.layout.item_renewalpage, data);
    }

    public void setBag(int selectPosition) {
        this.selectPosition = selectPosition;
        // Every row is rebound because both the old and the new selected tile must change
        // background.
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        helper.setText(R.id.day_tv, item.getDays() + "天");
        helper.setText(R.id.money_tv, item.getMoney());

        // The row's own position is taken from the holder being bound.
        if (helper.getLayoutPosition() == selectPosition) {
            helper.setBackgroundRes(R.id.ll, R.drawable.textview_fillet6);
        } else {
            helper.setBackgroundRes(R.id.ll, R.drawable.textview_fillet);
        }
    }

    @Override
    public int getItemViewType(int position) {
        convertPosition = position;
        return position;
    }
}
