/*
 * Binds each counselor entry to a list row by showing its name, colouring that name by whether the
 * entry is chosen, and loading a picture for it with Glide.
 */
package midelix.android.com.midelix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.Bean.CounselorBean;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.config.ApiConfig;

import java.util.List;

public class CounselorAdapter extends BaseQuickAdapter<CounselorBean.DataBeanX.DataBean,BaseViewHolder> {



    public CounselorAdapter(int layoutResId, List<CounselorBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CounselorBean.DataBeanX.DataBean item) {
        helper.setText(R.id.name_tv, item.getName());
        TextView tv = (TextView) helper.getView(R.id.name_tv);

            // Both branches set a colour because rows are recycled; without the else, a reused row
            // would keep the previous item's highlight.
            if(item.isChosed()){
                tv.setTextColor(mContext.getResources().getColor(R.color.color_fd8354));
            }else{
                tv.setTextColor(mContext.getResources().getColor(R.color.color_33));
            }
            ImageView imgView = helper.getView(R.id.pic_icon);
            // The image URL is the SOAP base address plus the image endpoint, with the item's list
            // image id as the query value.
            Glide.with(mContext)
                    .load(ApiConfig.SOAP_BASE_URL+"/imgsController/img?id="+item.getListImg())
                    .into(imgView);
        }

}
