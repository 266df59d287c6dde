/*
 * Binds each AdministrationBabyBean to an item_administration row and fills in only the baby's
 * name, while BaseQuickAdapter supplies the list handling and view recycling.
 */
package midelix.android.com.midelix.sec2th.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.app.bean.AdministrationBabyBean;

import java.util.List;

/**
 * 描述:选择宝宝列表
 */
public class AddBabyAdapter extends BaseQuickAdapter<AdministrationBabyBean, BaseViewHolder> {

    public AddBabyAdapter(List<AdministrationBabyBean> data) {
        // This is the same row layout that AdministrationAdapter uses, but this adapter sets no
        // avatar and registers no clicks.
        super(R.layout.item_administration, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdministrationBabyBean item) {
        helper.setText(R.id.name_tv,item.getBabyName());

    }
}
