/*
 * Renders one operation-record row. handleView caches the row's views, then bindData builds a
 * title line and a time line from the record according to its OperateTypeEnum type and sets the
 * matching icon. Record timestamps are epoch seconds; they are converted to milliseconds and
 * formatted in the record's own time zone, or the device's when the record has none. The item's
 * listener decides whether the timeline marker is visible and receives clicks with the row
 * position. The two static helpers turn a seconds count into a day/hour/minute/second string, one
 * with fixed letters and one with unit strings from resources.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import java.util.List;

/**
 * 操作记录明细 item
 */

public class BabyOperateChildListViewItemHandler implements ISignRecyclerViewHandler<BabyOperateChildListViewItem> {
    /** root */
    private ConstraintLayout cl_item_root_view;
    /** 时间线 */
    private View v_icon_line;
    /** icon */
    private ImageView iv_list_icon;
    /** 标题 */
    private TextView tv_title;
    /** 时间 */
    private TextView tv_time;

    // ----------------------------------- 【life cycle】-----------------------------------------
    @Override
    public int getResId() {
        return R.layout.item_statistics_child_list;
    }

    @Override
    public void handleView(ISignViewHolder holder, int childPosition, BabyOperateChildListViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }

        // These fields are reassigned on every bind, so they only describe the holder currently
        // being bound.
        cl_item_root_view = (ConstraintLayout) holder.getViewFinder().find(R.id.cl_item_root_view);
        v_icon_line = holder.getViewFinder().find(R.id.v_icon_line);
        iv_list_icon = holder.getViewFinder().imageView(R.id.iv_list_icon);
        tv_title = holder.getViewFinder().textView(R.id.tv_title);
        tv_time = holder.getViewFinder().textView(R.id.tv_time);

        bindData(holder, childPosition, data);
    }

    // -------------------------------- 【方法】-------------------------------------------

    private void bindData(ISignViewHolder holder, int childPosition, BabyOperateChildListViewItem data) {
        if (data == null) {
            return;
        }
        // Without the date flag only hours and minutes are shown, for example 07:30; with the
        // flag, the year, month and day are prefixed in yyyy.M.d form.
        String format = "HH:mm";
        boolean isShowDate = data.isShowDate();
        if (isShowDate) {
            format = "yyyy.M.d HH:mm";
        }

        OperateRecordInfoBean recordInfoBean = data.getRecordInfoBean();
        if (recordInfoBean == null) {
            return;
        }

        // A record without its own time zone is formatted in the zone returned by
        // TimeTool.getCurrentTimeZone().
        String timezone = recordInfoBean.getTimezone();
        if (TextUtils.isEmpty(timezone)) {
            timezone = TimeTool.getCurrentTimeZone();
        }
        // An empty name from the item falls back to the current baby name from UserInfoManager,
        // and every title starts with this name.
        String babyName = data.getBabyName();
        if (TextUtils.isEmpty(babyName)) {
            babyName = UserInfoManager.getInstance().getCurrentBabyName();
        }
        // realTime is in seconds. timeStr follows the row format, while timeOfHHmmStr is always
        // HH:mm and is placed inside the GET_UP and NIGHT titles, for example "name 07:30 起床".
        long realTime = recordInfoBean.getRealTime() * 1000L;
        String timeStr = TimeTool.getTime(realTime, format, timezone);
        String timeOfHHmmStr = TimeTool.getTime(realTime, "HH:mm", timezone);
        OperateTypeEnum operateTypeEnum = OperateTypeEnum.getType(recordInfoBean.getType());

        StringBuilder time = new StringBuilder();
        StringBuilder title = new StringBuilder();
        title.append(babyName);
        switch (operateTypeEnum) {
            case GET_UP: { // 起床
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_get_up_icon);
                title.append(" ");
                title.append(timeOfHHmmStr);
                title.append(" ");
                title.append("起床");

                time.append(timeStr);
                break;
            }
            case SLEEP: { // 睡眠
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_sleep_icon);
                // Sleep length is end minus start, in seconds. For example, start 1000 and end
                // 4600 give 3600, which format2EfficientDDHHMMSSTimeStr renders as 1 plus hint_th,
                // then 0 plus hint_tm. A non-positive span shows the fixed "0分钟" instead.
                long realStartTime = recordInfoBean.getRealStartTime();
                long realEndTime = recordInfoBean.getRealEndTime();
                LogTool.d("### 睡眠记录 realStartTime：" + realStartTime + "，realEndTime：" + realEndTime);
                long sleepSeconds = realEndTime - realStartTime;
                String sleepStr;
                if (sleepSeconds <= 0) {
                    // 时间不正确
                    sleepStr = "0分钟";
                } else {
                    sleepStr = format2EfficientDDHHMMSSTimeStr(sleepSeconds, false, false);
                }
                title.append(" ");
                title.append("睡了");
                title.append(" ");
                title.append(sleepStr);

                // The time line shows the start and end times, each in the row format, joined by "
                // - ".
                time.append(TimeTool.getTime(realStartTime * 1000L, format, timezone));
                time.append(" - ");
                time.append(TimeTool.getTime(realEndTime * 1000L, format, timezone));
                break;
            }
            // SLEEP_Y only sets the sleep icon, so its title is just the baby name and its time
            // line stays empty.
            case SLEEP_Y: {
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_sleep_icon);
                break;
            }
            case MILK: { // 吃奶
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_milk_icon);

                List<OperateRecordInfoBean.BabyRecordStatusListDTO> babyRecordStatusList = recordInfoBean.getBabyRecordStatusList();
                // Only the first status entry is read. With a null or empty list, the title is the
                // name alone and the time line stays empty.
                if (babyRecordStatusList != null && !babyRecordStatusList.isEmpty()) {
                    OperateRecordInfoBean.BabyRecordStatusListDTO statusListDTO = babyRecordStatusList.get(0);

                    long milkLeftSecond = statusListDTO.getMilkLeftSecond(); // milkLeftSecond  左   秒 s
                    long milkRightSecond = statusListDTO.getMilkRightSecond(); // milkRightSecond    右   秒 s
                    String milkName = statusListDTO.getMilkName();
                    String milliliter = statusListDTO.getMilliliter(); // milliliter 毫升

                    long totalSecond = milkLeftSecond + milkRightSecond;
                    // A positive left-plus-right total shows the per-side durations. For example,
                    // left 300 and right 420 seconds give "喂奶 12m0s (左侧 5m0s 右侧 7m0s)". Otherwise,
                    // a non-empty milkName shows the milliliter value, then "ml", then the name.
                    if (totalSecond > 0) {
                        title.append(" ");
                        title.append("喂奶");
                        title.append(" ");
                        title.append(formatSecondsTime(totalSecond));
                        title.append(" ");
                        title.append("(");
                        title.append("左侧");
                        title.append(" ");
                        title.append(formatSecondsTime(milkLeftSecond));
                        title.append(" ");
                        title.append("右侧");
                        title.append(" ");
                        title.append(formatSecondsTime(milkRightSecond));
                        title.append(")");
                    } else {
                        if (!TextUtils.isEmpty(milkName)) {
                            title.append(" ");
                            title.append("喝了");
                            title.append(" ");
                            title.append(milliliter);
                            title.append("ml");
                            title.append(milkName);
                        }
                    }
                    time.append(timeStr);
                }
                break;
            }
            case FOOD: { // 吃饭
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_food_icon);
                title.append(" ");
                title.append("吃了");
                title.append(" ");
                time.append(timeStr);

                // Dietary names are joined with 、 after the first one, so entries A and B give
                // "name 吃了 A、B". The time line is set even when the list is empty.
                List<OperateRecordInfoBean.DietariesDTO> dietaries = recordInfoBean.getDietaries();
                if (dietaries != null && !dietaries.isEmpty()) {
                    int index = 0;
                    for (OperateRecordInfoBean.DietariesDTO dietariesDTO : dietaries) {
                        if (index > 0) {
                            title.append("、");
                        }
                        title.append(dietariesDTO.getDietaryName());
                        index++;
                    }
                }
                break;
            }
            case NIGHT: { // 入夜
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_night_icon);
                title.append(" ");
                title.append(timeOfHHmmStr);
                title.append(" ");
                title.append("入夜");

                time.append(timeStr);
                break;
            }
            // Unknown types clear the icon with resource id 0 and leave the title as the name
            // only.
            default:
                iv_list_icon.setImageResource(0);
                break;
        }

        tv_title.setText(title.toString());
        tv_time.setText(time.toString());

        BabyOperateChildListViewItem.OnItemClickListener onItemClickListener = data.getOnItemClickListener();

        // A missing listener counts as no selection. Otherwise, for example, getCheckPosition
        // returning 2 shows the timeline line only on row 2, and any negative value hides it on
        // every row.
        int checkPos;
        if (onItemClickListener == null) {
            // 未选中，或者没有选中
            checkPos = -1;
        } else {
            checkPos = onItemClickListener.getCheckPosition();
        }

        if (checkPos >= 0 && checkPos == childPosition) {
            // 选中
            v_icon_line.setVisibility(View.VISIBLE);
        } else {
            // 未选中
            v_icon_line.setVisibility(View.GONE);
        }

        OperateRecordInfoBean finalRecordInfoBean = recordInfoBean;
        // The lambda captures this bind's position and record, so a reused row reports the values
        // from its latest bind; a click does nothing when there is no listener.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(childPosition, finalRecordInfoBean);
            }
        });
    }

    /**
     * 将秒转换为几天几小时几分钟几秒
     *
     * @param secondTime
     * @return
     */
    public static String formatSecondsTime(long secondTime) {//format the time

        // Splits the seconds into whole days, then the remaining hours, minutes and seconds. Zero
        // days, hours or minutes are skipped, but seconds are appended for any non-negative input:
        // 3725 gives 1h2m5s, and 120 gives 2m0s.
        StringBuilder sb = new StringBuilder();
        long day = secondTime / (24 * 60 * 60);
        long hour = (secondTime % (24 * 60 * 60)) / 3600;//输入秒
        long minute = (secondTime % 3600) / 60;
        long second = secondTime % 60;
        if (day > 0) {
            sb.append(day);
            sb.append("d");
        }
        if (hour > 0) {
            sb.append(hour);
            sb.append("h");
        }
        if (minute > 0) {
            sb.append(minute);
            sb.append("m");
        }
        if (second >= 0) {
            sb.append(second);
            sb.append("s");
        }

        return sb.toString();
    }

    /**
     * 天时分秒展示
     *
     * @param secondTime  秒数
     * @param isFull      不够时， true的话补位 00 ， flase空着
     * @param withSeconds true 智能转换天时分秒，去除0.  flase显示几天几时几分
     * @return
     */
    public static String format2EfficientDDHHMMSSTimeStr(long secondTime, boolean isFull, boolean withSeconds) {
        // Uses the same split as formatSecondsTime but takes its units from hint_td, hint_th,
        // hint_tm and hint_ts. Minutes are appended even at zero, and seconds only when
        // withSeconds is set and they are above zero. isFull pads hours, minutes and seconds below
        // 10 with a leading 0, but the day count is never padded. For example, 3725 with isFull
        // true and withSeconds true gives 01 plus hint_th, 02 plus hint_tm, then 05 plus hint_ts.
        StringBuilder sb = new StringBuilder();
        long day = secondTime / (24 * 60 * 60);
        long hour = (secondTime % (24 * 60 * 60)) / 3600;//输入秒
        long minute = (secondTime % 3600) / 60;
        long second = secondTime % 60;
        if (day > 0) {
            sb.append(day);
            sb.append(StringTool.getString(R.string.hint_td));
        }
        if (hour > 0) {
            if (hour < 10 && isFull) {
                sb.append("0");//补位0
            }
            sb.append(hour);
            sb.append(StringTool.getString(R.string.hint_th));
        }

        if (minute >= 0) {
            if (minute < 10 && isFull) {
                sb.append("0");//补位0
            }
            sb.append(minute);
            sb.append(StringTool.getString(R.string.hint_tm));
        }

        // withSeconds true 智能转换天时分秒，去除0.  flase显示几天几时几分
        if (withSeconds) {
            if (second > 0) {
                if (second < 10 && isFull) {
                    sb.append("0");//补位0
                }
                sb.append(second);
                sb.append(StringTool.getString(R.string.hint_ts));
            }
        }

        return sb.toString();
    }
}
