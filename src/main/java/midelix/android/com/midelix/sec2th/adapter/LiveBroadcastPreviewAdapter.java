/*
 * Binds live-session cards: a center-cropped, rounded cover image, the introduction and teacher
 * name, and a click target on the see button. The time label and icon depend on the webinar state.
 * State 2 shows a fixed live label with a player icon. State 1 formats the start time either as a
 * prefix plus hour and minute, or as month-day, weekday and time, with an alarm icon. Other states
 * set neither the label nor the icon.
 */
package midelix.android.com.midelix.sec2th.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.LiveBean;

import java.util.List;

public class LiveBroadcastPreviewAdapter extends BaseQuickAdapter<LiveBean, BaseViewHolder> {

    /**
     * Built once and shared by every row; the crop runs before the 10-pixel corner rounding, so
     * the corners are cut from the already cropped image.
     */
    private final RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10));

    public LiveBroadcastPreviewAdapter(@Nullable List<LiveBean> data) {
        super(R.layout.item_livebroadcastpreview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveBean item) {
        Glide.with(mContext).load(item.getImgUrl()).apply(options).into((ImageView) helper.getView(R.id.picture_iv));
        helper.setText(R.id.title_tv, item.getIntroduction());
        helper.setText(R.id.teacher_tv, item.getTeacherName());
        helper.addOnClickListener(R.id.see_tv);
        if (item.getWebinarState() == 2) {
            helper.setText(R.id.liveTime_tv, "直播中");
            helper.setImageResource(R.id.style_iv, R.drawable.ic_player);
        } else if (item.getWebinarState() == 1) {
            // Start time is in seconds and is multiplied by 1000L for the millisecond helpers, so
            // the product is long-valued. For example, 1700000000 becomes 1700000000000. A result
            // of 1 from isCurrentDay selects the short prefix form.
            if (TimeTool.isCurrentDay(item.getStartTime() * 1000L) == 1) {
                helper.setText(R.id.liveTime_tv, "明天" + TimeTool.getHourAndMin(item.getStartTime() * 1000L));
                TimeTool.getWeek(item.getStartTime() * 1000L);
            } else {
                helper.setText(R.id.liveTime_tv, TimeTool.getMonthAndDay(item.getStartTime() * 1000L) + " " + TimeTool.getWeek(item.getStartTime() * 1000L) + " " + TimeTool.getHourAndMin(item.getStartTime() * 1000L));
            }
            helper.setImageResource(R.id.style_iv, R.drawable.ic_alarm_clock);
        }

    }
}
