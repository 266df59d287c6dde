/*
 * Renders live-type tabs with one highlighted entry. clickNumber stores the chosen position and
 * rebinds every row. convert then compares each row's layout position with it: the match shows the
 * underline with a black bold title, and every other row hides the underline and uses grey normal
 * text.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.app.bean.LiveTypeBean;

import java.util.List;

public class ListTabAdapter extends BaseQuickAdapter<LiveTypeBean, BaseViewHolder> {

    /**
     * Position of the highlighted tab; an int field starts at 0, so the first row is highlighted
     * before clickNumber is ever called.
     */
    private int clickNUmber;
    private int number;

    public ListTabAdapter(@Nullable List<LiveTypeBean> data) {
        super(R.layout.item_livetab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveTypeBean item) {
        helper.setText(R.id.title_tv, item.getStreamingName());
        // The row's own position is taken from the holder being bound.
        if (clickNUmber == helper.getLayoutPosition()) {
            helper.setVisible(R.id.line, true);
            helper.setTextColor(R.id.title_tv, mContext.getResources().getColor(R.color.black));
            helper.setTypeface(R.id.title_tv, Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            helper.setTextColor(R.id.title_tv, mContext.getResources().getColor(R.color.color_666666));
            helper.setVisible(R.id.line, false);
            helper.setTypeface(R.id.title_tv, Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public int getItemViewType(int position) {
        number = position;
        return position;
    }

    /**
     * A full refresh is used because both the previously highlighted row and the new one must be
     * rebound to swap their styles.
     */
    public void clickNumber(int clickNUmber) {
        this.clickNUmber = clickNUmber;
        notifyDataSetChanged();
    }

}
