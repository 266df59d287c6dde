/*
 * Renders one row of the child statistics list. handleView caches the row's views in fields, and
 * bindData builds a title and a time line from the record's operate type. Seconds-based values are
 * scaled to milliseconds for TimeTool. Durations are built by the two static formatters. The
 * listener supplies the checked position that controls the highlight line and receives clicks.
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

public class StatisticsChildListViewItemHandler implements ISignRecyclerViewHandler<StatisticsChildListViewItem> {
    private ConstraintLayout cl_item_root_view;
    private ImageView iv_list_icon;
    private TextView tv_title;
    private TextView tv_time;
    private View v_icon_line;

    /**
     * The finder lookups fill the shared fields and must precede bindData, which uses them without
     * looking them up again.
     */
    @Override
    public void handleView(ISignViewHolder holder, int position, StatisticsChildListViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }

        cl_item_root_view = holder.getViewFinder().find(R.id.cl_item_root_view);
        v_icon_line = holder.getViewFinder().find(R.id.v_icon_line);
        iv_list_icon = holder.getViewFinder().imageView(R.id.iv_list_icon);
        tv_title = holder.getViewFinder().textView(R.id.tv_title);
        tv_time = holder.getViewFinder().textView(R.id.tv_time);

        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, StatisticsChildListViewItem data) {
        if (data == null) {
            return;
        }

        String dateTimeFormat;

        boolean isShowDate = data.isShowDate();
        // The chosen format applies to the time line of every type, and to both ends of a sleep
        // range. The title's own clock time always uses HH:mm.
        if (isShowDate) {
            dateTimeFormat = "yyyy.M.d HH:mm";
        } else {
            dateTimeFormat = "HH:mm";
        }

        OperateRecordInfoBean recordInfoBean = data.getRecordInfoBean();
        // A row without a record returns here, before the icon, texts or click listener are set.
        if (recordInfoBean == null) {
            return;
        }

        String babyName = data.getBabyName();
        // An empty or null name from the item is replaced by the current baby's name, so the title
        // always starts with a name when one is known.
        if (TextUtils.isEmpty(babyName)) {
            babyName = UserInfoManager.getInstance().getCurrentBabyName();
        }

        // The record's real time is in seconds; the long multiplication converts it to
        // milliseconds for both the day string and the clock string.
        long realTime = recordInfoBean.getRealTime() * 1000L;
        String realDay = TimeTool.getTime(realTime, dateTimeFormat);
        String realTimeStr = TimeTool.getTime(realTime, "HH:mm");

        OperateTypeEnum operateTypeEnum = OperateTypeEnum.getType(recordInfoBean.getType());

        StringBuilder tv_timeStr = new StringBuilder();
        // Every title starts with the baby name. Each case then appends its own wording, while the
        // time builder gets the day string or a range.
        StringBuilder tv_titleSb = new StringBuilder();
        tv_titleSb.append(babyName);
        switch (operateTypeEnum) {
            case GET_UP:
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_get_up_icon);
                tv_titleSb.append(" ");
                tv_titleSb.append(realTimeStr);
                tv_titleSb.append(" 起床");
                tv_timeStr.append(realDay);
                break;
            // The duration is end minus start, in the same seconds units. Zero or negative gives a
            // fixed zero-minute text. For example, 5400 formats as 1 hour 30 minutes, with no zero
            // padding and no seconds.
            case SLEEP:
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_sleep_icon);
                // 睡眠
                long realStartTime = recordInfoBean.getRealStartTime();
                long realEndTime = recordInfoBean.getRealEndTime();

                LogTool.d("### 睡眠记录 realStartTime：" + realStartTime + "，realEndTime：" + realEndTime);

                long differenceTime = realEndTime - realStartTime;
                String difference_time;
                if (differenceTime <= 0L) {
                    difference_time = "0分钟";
                } else {
                    difference_time = format2EfficientDDHHMMSSTimeStr(differenceTime, false, false);
                }


                tv_titleSb.append(" 睡了 ");
                tv_titleSb.append(difference_time);
                tv_timeStr.append(TimeTool.getTime(realStartTime * 1000L, dateTimeFormat));
                tv_timeStr.append(" - ");
                tv_timeStr.append(TimeTool.getTime(realEndTime * 1000L, dateTimeFormat));
                break;
            // This type only sets the sleep icon, so the title is just the name and the time line
            // stays empty.
            case SLEEP_Y:
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_sleep_icon);
                break;
            case MILK:
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_milk_icon);
                // 奶粉
                List<OperateRecordInfoBean.BabyRecordStatusListDTO> babyRecordStatusList = recordInfoBean.getBabyRecordStatusList();
                // Only the first status entry is read. When the left and right seconds add up to
                // more than 0, for example 300 + 420 = 720, the title shows "12m0s" with "5m0s"
                // and "7m0s" per side. Otherwise a non-empty milk name shows the millilitre amount
                // and the name. An empty list leaves both the title and the time line bare.
                if (babyRecordStatusList != null && !babyRecordStatusList.isEmpty()) {
                    OperateRecordInfoBean.BabyRecordStatusListDTO statusListDTO = babyRecordStatusList.get(0);
                    long milkLeftSecond = statusListDTO.getMilkLeftSecond();
                    long milkRightSecond = statusListDTO.getMilkRightSecond();

                    String milkName = statusListDTO.getMilkName();
                    String milliliter = statusListDTO.getMilliliter();

                    long totalTime = milkLeftSecond + milkRightSecond;
                    if (totalTime > 0L) {
                        tv_titleSb.append(" 喂奶 ");
                        tv_titleSb.append(formatSecondsTime(totalTime));
                        tv_titleSb.append(" (左侧 ");
                        tv_titleSb.append(formatSecondsTime(milkLeftSecond));
                        tv_titleSb.append(" 右侧 ");
                        tv_titleSb.append(formatSecondsTime(milkRightSecond));
                        tv_titleSb.append(")");
                    } else {
                        if (!TextUtils.isEmpty(milkName)) {
                            tv_titleSb.append(" 喝了 ");
                            tv_titleSb.append(milliliter);
                            tv_titleSb.append("ml");
                            tv_titleSb.append(milkName);
                        }
                    }

                    tv_timeStr.append(realDay);
                }
                break;
            case FOOD:
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_food_icon);

                tv_titleSb.append(" 吃了 ");
                tv_timeStr.append(realDay);

                List<OperateRecordInfoBean.DietariesDTO> dietariesDTOList = recordInfoBean.getDietaries();
                if (dietariesDTOList != null && !dietariesDTOList.isEmpty()) {
                    // newPosition counts the names already written, so the separator goes only
                    // between names. For example, three dietaries give "A、B、C".
                    int newPosition = 0;
                    String dietaryName;
                    for (OperateRecordInfoBean.DietariesDTO dietariesDTO : dietariesDTOList) {
                        if (newPosition > 0) {
                            tv_titleSb.append("、");
                        }
                        dietaryName = dietariesDTO.getDietaryName();
                        tv_titleSb.append(dietaryName);
                        newPosition++;
                    }
                }
                break;
            case NIGHT:
                iv_list_icon.setImageResource(R.mipmap.ic_record_list_night_icon);
                // 入夜
                tv_titleSb.append(" ");
                tv_titleSb.append(realTimeStr);
                tv_titleSb.append(" 入夜");
                tv_timeStr.append(realDay);
                break;
            default:
                // Resource id 0 passed to setImageResource clears the icon for unrecognised types.
                iv_list_icon.setImageResource(0);
                break;
        }

        tv_title.setText(tv_titleSb.toString());
        tv_time.setText(tv_timeStr.toString());

        StatisticsChildListViewItem.OnItemClickListener onItemClickListener = data.getOnItemClickListener();
        // -1 means nothing is checked. It never equals a real position, so without a listener the
        // highlight line is always gone.
        int checkPosition = -1;
        if (onItemClickListener != null) {
            checkPosition = onItemClickListener.getCheckPosition();
        }

        if (checkPosition >= 0 && checkPosition == position) {
            v_icon_line.setVisibility(View.VISIBLE);
        } else {
            v_icon_line.setVisibility(View.GONE);
        }

        // The lambda captures the position given at bind time, so the listener receives the index
        // this row had when it was last bound.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, recordInfoBean);
            }
        });
    }

    /**
     * The value is split into days, hours, minutes and seconds. Zero units are skipped except
     * seconds, whose test ss >= 0 holds for every non-negative input. For example, 3725 gives
     * "1h2m5s", 3600 gives "1h0s", and 0 gives "0s".
     */
    public static String formatSecondsTime(long second) {
        StringBuilder sb = new StringBuilder();

        long day0 = 24 * 60 * 60;
        long hour0 = 60 * 60;
        long minutes0 = 60;

        long day = second / day0;
        long hour = (second % day0) / hour0;
        long minutes = (second % hour0) / minutes0;
        long ss = second % minutes0;

        if (day > 0L) {
            sb.append(day);
            sb.append("d");
        }
        if (hour > 0L) {
            sb.append(hour);
            sb.append("h");
        }
        if (minutes > 0L) {
            sb.append(minutes);
            sb.append("m");
        }
        if (ss >= 0L) {
            sb.append(ss);
            sb.append("s");
        }
        return sb.toString();
    }

    /**
     * Unit labels come from string resources. Days and hours appear only when positive, but
     * minutes are always appended, even when zero. addZero pads hours, minutes and seconds below
     * 10. Seconds appear only when isShowSS is set and they are positive. For example, 3600 with
     * both flags false gives 1, the hour label, 0 and the minute label.
     */
    public static String format2EfficientDDHHMMSSTimeStr(long secondTime, boolean addZero, boolean isShowSS) {
        StringBuilder sb = new StringBuilder();

        long day0 = 24 * 60 * 60;
        long hour0 = 60 * 60;
        long minutes0 = 60;

        long day = secondTime / day0;
        long hour = (secondTime % day0) / hour0;
        long minutes = (secondTime % hour0) / minutes0;
        long ss = secondTime % minutes0;

        if (day > 0L) {
            sb.append(day);
            sb.append(StringTool.getString(R.string.hint_td));
        }
        if (hour > 0L) {
            if (hour < 10L && addZero) {
                sb.append("0");
            }
            sb.append(hour);
            sb.append(StringTool.getString(R.string.hint_th));
        }
        if (minutes >= 0L) {
            if (minutes < 10L && addZero) {
                sb.append("0");
            }

            sb.append(minutes);
            sb.append(StringTool.getString(R.string.hint_tm));
        }

        if (isShowSS && ss > 0L) {
            if (ss < 10L && addZero) {
                sb.append("0");
            }

            sb.append(ss);
            sb.append(StringTool.getString(R.string.hint_ts));
        }

        return sb.toString();
    }

    @Override
    public int getResId() {
        return R.layout.item_statistics_child_list;
    }
}
