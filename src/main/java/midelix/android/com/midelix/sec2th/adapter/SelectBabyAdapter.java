/*
 * Lists babies by name for selection, striping rows with two background colours by the parity of
 * their position.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.util.Log;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.app.bean.AdministrationBabyBean;

import java.util.List;

public class SelectBabyAdapter extends BaseQuickAdapter<AdministrationBabyBean, BaseViewHolder> {

    private int number;

    public SelectBabyAdapter(@Nullable List<AdministrationBabyBean> data) {
        super(R.layout.item_selectbaby, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdministrationBabyBean item) {
        helper.setText(R.id.babyName_tv, item.getBabyName());

        // The row's own position, taken from the holder being bound, gives even and odd rows
        // alternating backgrounds.
        if (helper.getLayoutPosition() % 2 == 0){
            helper.setBackgroundRes(R.id.babyName_tv,R.color.color_EEEEEE);

        }else{
            helper.setBackgroundRes(R.id.babyName_tv,R.color.color_F1F1F1);

        }
    }

    @Override
    public int getItemViewType(int position) {
        Log.e(TAG, "getItemViewType: " + position);
        number = position;
        return position;
    }
}
