/*
 * Renders one row of the recommend timeline. handleView caches the two connector lines, the centre
 * icon and two text views in fields, then bindData styles them. The connector lines are chosen by
 * row position against the callback's total size. The text and colours come from the record's
 * operate type and its planned and real times. Those times are stored as seconds and turned into
 * HH:mm strings, with non-positive values shown as blank.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;

public class RecommendViewItemHandler implements ISignRecyclerViewHandler<RecommendViewItem> {
    private View v_top_line;
    private View v_bottom_line;
    private ImageView iv_center_icon;
    private TextView tv_time;
    private TextView tv_tips;

    /**
     * A null holder is ignored. Otherwise the views must be found first, because bindData reads
     * them only through the fields.
     */
    @Override
    public void handleView(ISignViewHolder holder, int position, RecommendViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }

        v_top_line = holder.getViewFinder().find(R.id.v_top_line);
        v_bottom_line = holder.getViewFinder().find(R.id.v_bottom_line);
        iv_center_icon = holder.getViewFinder().find(R.id.iv_center_icon);
        tv_time = holder.getViewFinder().find(R.id.tv_time);
        tv_tips = holder.getViewFinder().find(R.id.tv_tips);

        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, RecommendViewItem data) {
        if (data == null) {
            return;
        }

        OperateRecordInfoBean operateRecordInfoBean = data.getOperateRecordInfoBean();
        RecommendViewItem.OnCheckItemCallback onCheckItemCallback = data.getOnCheckItemCallback();


        // totalSize stays 0 without a callback, which disables the last-row case. With totalSize
        // 5, position 0 hides the top line, position 4 hides the bottom line, and positions 1 to 3
        // show both. A single row (totalSize 1) hits the position-0 branch first, so its top line
        // is hidden and its bottom line is shown.
        int totalSize = 0;
        if (onCheckItemCallback != null) {
            totalSize = onCheckItemCallback.getTotalSize();
        }

        // 处理第一个和最后一个
        if (position == 0) {
            v_top_line.setVisibility(View.INVISIBLE);
            v_bottom_line.setVisibility(View.VISIBLE);
        } else if (totalSize > 0 && position == (totalSize - 1)) {
            v_top_line.setVisibility(View.VISIBLE);
            v_bottom_line.setVisibility(View.INVISIBLE);
        } else {
            v_top_line.setVisibility(View.VISIBLE);
            v_bottom_line.setVisibility(View.VISIBLE);
        }


        // bindData reads operateRecordInfoBean without a null check, so every RecommendViewItem
        // passed here needs a record.
        boolean canChange = operateRecordInfoBean.isCanChange();
        long planTime = operateRecordInfoBean.getPlanTime();
        long planStartTime = operateRecordInfoBean.getPlanStartTime();
        long planEndTime = operateRecordInfoBean.getPlanEndTime();
        long realStartTime = operateRecordInfoBean.getRealStartTime();
        long realEndTime = operateRecordInfoBean.getRealEndTime();
        long realTime = operateRecordInfoBean.getRealTime();

        TimeTool.getCurrentTimeMillis();

        String planTimeStr;
        // Each of these blocks turns a zero or negative time into an empty string. Only positive
        // seconds are scaled by 1000 and formatted as HH:mm.
        if (planTime <= 0L) {
            planTimeStr = "";
        } else {
            planTimeStr = TimeTool.getTime(planTime * 1000L, "HH:mm");
        }
        String planStartTimeStr;
        if (planStartTime <= 0L) {
            planStartTimeStr = "";
        } else {
            planStartTimeStr = TimeTool.getTime(planStartTime * 1000L, "HH:mm");
        }

        String planEndTimeStr;
        if (planEndTime <= 0L) {
            planEndTimeStr = "";
        } else {
            planEndTimeStr = TimeTool.getTime(planEndTime * 1000L, "HH:mm");
        }

        String realStartTimeStr;
        if (realStartTime <= 0L) {
            realStartTimeStr = "";
        } else {
            realStartTimeStr = TimeTool.getTime(realStartTime * 1000L, "HH:mm");
        }

        String realEndTimeStr;
        if (realEndTime <= 0L) {
            realEndTimeStr = "";
        } else {
            realEndTimeStr = TimeTool.getTime(realEndTime * 1000L, "HH:mm");
        }


        OperateTypeEnum operateTypeEnum = OperateTypeEnum.getType(operateRecordInfoBean.getType());

        // The default size, colour and icon are applied on every bind before the switch. A row
        // whose views were styled for another state on an earlier bind starts from the same
        // baseline.
        tv_time.setTextSize(11);
        tv_time.setTextColor(Color.parseColor("#4870A6"));
        tv_tips.setTextSize(11);
        tv_tips.setTextColor(Color.parseColor("#4870A6"));
        iv_center_icon.setImageResource(R.drawable.ic_baby_operate_check_box_normal);
        switch (operateTypeEnum) {
            // Get-up and night rows switch to grey text once realTime is positive. In both cases
            // the label shows the planned time, not the real one.
            case GET_UP:
                // 起床
                // 有真实时间
                if (realTime > 0L) {
                    tv_time.setTextSize(11);
                    tv_time.setTextColor(Color.parseColor("#666666"));
                    tv_tips.setTextSize(11);
                    tv_tips.setTextColor(Color.parseColor("#666666"));
                    iv_center_icon.setImageResource(R.drawable.ic_baby_operate_check_box_normal);
                }

                tv_time.setText(planTimeStr);
                tv_tips.setText("起床");

                break;
            // An editable sleep record gets larger orange text and the selected icon. Otherwise,
            // only a record with both real start and end turns grey; one that is missing either
            // keeps the default style.
            case SLEEP:
                // 睡眠
                if (canChange) {
                    tv_time.setTextSize(12.5f);
                    tv_time.setTextColor(Color.parseColor("#FA853F"));
                    tv_tips.setTextSize(12.5f);
                    tv_tips.setTextColor(Color.parseColor("#FA853F"));
                    iv_center_icon.setImageResource(R.drawable.ic_baby_operate_check_box_selected);
                } else {
                    // 有真实时间
                    if (realStartTime > 0L && realEndTime > 0L) {
                        tv_time.setTextSize(11);
                        tv_time.setTextColor(Color.parseColor("#666666"));
                        tv_tips.setTextSize(11);
                        tv_tips.setTextColor(Color.parseColor("#666666"));
                        iv_center_icon.setImageResource(R.drawable.ic_baby_operate_check_box_normal);
                    }
                }

                // Real times win over planned ones. For example, a real start with no real end
                // shows "22:30-", and both real times give "22:30-06:10". With no real start, a
                // positive planned start shows the planned range, whose end part may be blank.
                if (realStartTime > 0L) {
                    if (realEndTime <= 0L) {
                        tv_time.setText(realStartTimeStr + "-");
                    } else {
                        tv_time.setText(realStartTimeStr + "-" + realEndTimeStr);
                    }
                } else {
                    if (planStartTime > 0L) {
                        tv_time.setText(planStartTimeStr + "-" + planEndTimeStr);
                    }
                }
                tv_tips.setText("睡眠");

                break;
            case NIGHT:
                // 入夜
                // 有真实时间
                if (realTime > 0L) {
                    tv_time.setTextSize(11);
                    tv_time.setTextColor(Color.parseColor("#666666"));
                    tv_tips.setTextSize(11);
                    tv_tips.setTextColor(Color.parseColor("#666666"));
                    iv_center_icon.setImageResource(R.drawable.ic_baby_operate_check_box_normal);
                }
                tv_time.setText(planTimeStr);
                tv_tips.setText("入夜");
                break;
            // Types other than get-up, sleep and night clear both texts and keep the default icon
            // and colours.
            default:
                tv_time.setText("");
                tv_tips.setText("");
                break;
        }
    }

    @Override
    public int getResId() {
        return R.layout.item_vip_recommend_list;
    }
}
