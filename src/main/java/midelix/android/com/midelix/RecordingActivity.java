package midelix.android.com.midelix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import midelix.android.com.midelix.Bean.NewRedDot;
import midelix.android.com.midelix.Bean.RecordBean;
import midelix.android.com.midelix.Bean.RecordDataBean;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.sec2th.MsgNewListActivity;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment that shows a calendar, the record list for the chosen day, the day's sleep and milk
 * totals, and a red dot for unread messages. It is registered with EventBus for as long as its
 * view exists.
 */
public class RecordingActivity extends Fragment {

    private CalendarView calendarView;
    private TextView title;
    String type = "";
    private TextView today;
    private LinearLayout img_last;
    private ListViewForScrollView recording_lv;
    private int[] cDate = CalendarUtil.getCurrentDate();
    private CommonAdapter<RecordDataBean> adapter;
    List<RecordDataBean> mDatas = new ArrayList<>();
    private TextView record_milk_tv;
    private TextView record_nigthsleep_tv;
    private TextView record_sleep_tv;
    private ImageView top_msg_img;
    private View profile_red;  // 右上角小红点

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_recording, container, false);
        // Registration happens on every view creation and is undone in onDestroyView, so the two
        // must stay paired; registering twice without unregistering makes EventBus throw.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }


    /**
     * Runs on the main thread because msgCenter ends up touching profile_red; any NewRedDot post
     * triggers a fresh unread count request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewRedDot redDot) {
        // 有新的通知，重新刷新消息数量
        msgCenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, not in onDestroy, stops events from reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 操作历史列表记录
     */
    private void initTimeData(String time) {
        // Loads the records for one day; time must be a yyyy-MM-dd string. Responses are not tied
        // to the request, so a slow reply for an earlier day can overwrite a later one.
        ApiService.soap().operateHistoryList(time).enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object response, Response<ResponseBody> res) {
                JSONObject result = (JSONObject) response;
                // Status 0 shows the server message, status 1 fills the list, and any other status
                // is silently ignored.
                if (result.getInteger("status") == 0) {
                    ToastTool.shToast("" + result.getString("msg"));
                } else if (1 == result.getInteger("status")) {
                    Log.i("operateHistoryList ===", "operateHistoryList ===" + result.toJSONString());
                    RecordBean bean = JSON.parseObject(result.toString(), RecordBean.class);
                    // When data is null the list and totals keep the previous day's values.
                    if (bean != null && bean.getData() != null) {
                        // The list is cleared and refilled in place because the adapter holds this
                        // same list object; assigning a new list would leave the adapter showing
                        // stale rows.
                        if (mDatas != null && mDatas.size() > 0) {
                            mDatas.clear();
                        }
                        mDatas.addAll(bean.getData());
                        updateListView();
                        // getSleepTime is in minutes and is int-divided before floor, so 135 gives
                        // 2 hours and 135 % 60 gives 15 minutes.
                        int sleep = (int) Math.floor(bean.getSleepTime() / 60); // 小时
                        int nnn = bean.getSleepTime() % 60; // 分钟
                        record_sleep_tv.setText(bean.getSleepCount() + "次" + sleep + "小时" + nnn + "分钟");
                        // Same split for night sleep: 500 minutes shows as 8 hours 20 minutes.
                        int nightshleep = (int) Math.floor(bean.getNigthSleepTime() / 60); // 小时
                        int nightnnn = bean.getNigthSleepTime() % 60; // 分钟
                        record_nigthsleep_tv.setText(nightshleep + "小时" + nightnnn + "分钟");
                        record_milk_tv.setText(bean.getMilkCount() + "次");
                    }
                }
            }

            @Override
            public void onError(int error, String message) {
                ToastTool.shToast("" + message);
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    // 刷新listview
    private void updateListView() {
        adapter.notifyDataSetChanged();
    }

    private LinearLayout img_next;

    @SuppressLint("SetTextI18n")
    private void initView(View view) {
        top_msg_img = view.findViewById(R.id.top_msg_img);
        title = view.findViewById(R.id.title1);
        today = view.findViewById(R.id.today);
        img_last = view.findViewById(R.id.img_last);
        recording_lv = view.findViewById(R.id.recording_lv);
        record_milk_tv = view.findViewById(R.id.record_milk_tv);
        record_nigthsleep_tv = view.findViewById(R.id.record_nigthsleep_tv);
        record_sleep_tv = view.findViewById(R.id.record_sleep_tv);
        profile_red = view.findViewById(R.id.profile_red);
        img_next = view.findViewById(R.id.img_next);
        top_msg_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消息聚合页面
                getActivity().startActivity(new Intent(getActivity(), MsgNewListActivity.class));
            }
        });
        // cDate holds year, month and day from the current date, with the month starting at 1, as
        // the dotted init strings below expect.
        title.setText(cDate[0] + "年" + cDate[1] + "月");
        calendarView = view.findViewById(R.id.calendar);
        // Only dates inside 1990.1 to 2028.12 can be shown; the start page and the single
        // selection are both set to today before init.
        calendarView.setStartEndDate("1990.1", "2028.12")
                .setInitDate(cDate[0] + "." + cDate[1])
                .setSingleDate(cDate[0] + "." + cDate[1] + "." + cDate[2]).init();
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                // Paging through months only changes the title; records are loaded only when a day
                // is chosen or today is tapped.
                title.setText(date[0] + "年" + date[1] + "月");
            }
        });
        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSingleChoose(View view, DateBean date) {
                title.setText(date.getSolar()[0] + "年" + date.getSolar()[1] + "月");
                // Only type 1 dates load records, so taps on other date types change the title but
                // leave the list as it was.
                if (date.getType() == 1) {
                    // 月、日不足两位时补零，拼成 yyyy-MM-dd
                    if (date.getSolar()[2] <= 9) {
                        if (date.getSolar()[1] <= 9) {
                            initTimeData(date.getSolar()[0] + "-0" + date.getSolar()[1] + "-0" + date.getSolar()[2]);
                        } else {
                            initTimeData(date.getSolar()[0] + "-" + date.getSolar()[1] + "-0" + date.getSolar()[2]);
                        }
                    } else {
                        if (date.getSolar()[1] <= 9) {
                            initTimeData(date.getSolar()[0] + "-0" + date.getSolar()[1] + "-" + date.getSolar()[2]);
                        } else {
                            initTimeData(date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2]);
                        }
                    }
                }
            }
        });
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the calendar back to today and loads today's records; today() alone does
                // not trigger a load.
                calendarView.today();
                initTimeData(TimeUtils.getNewTime("yyyy-MM-dd"));
            }
        });
        img_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.lastMonth();
            }
        });
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.nextMonth();
            }
        });
        adapter = new CommonAdapter<RecordDataBean>(getActivity(), R.layout.item_home, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, final RecordDataBean item, int position) {
                viewHolder.setText(R.id.item_hoem_name, selectType(item.getType()));
                // Type 2 (sleep) shows a start-end range; every other type shows a single time.
                if (2 == item.getType()) {
                    viewHolder.setText(R.id.item_hoem_time, TimeUtils.getDateFromTime(item.getRealStartTime()+"") + "-" + TimeUtils.getDateFromTime(item.getRealEndTime()+""));
                } else {
                    if (item.getType() == 0) {
                        // A night-feed record (type 0) with time 0 means no night feed took place,
                        // so a label is shown in place of a time.
                        if (item.getRealTime() == 0) {
                            viewHolder.setText(R.id.item_hoem_time, "无夜奶");
                        } else {
                            viewHolder.setText(R.id.item_hoem_time, TimeUtils.getDateFromTime(item.getRealTime()+""));
                        }
                    } else {
                        viewHolder.setText(R.id.item_hoem_time, TimeUtils.getDateFromTime(item.getRealTime()+""));
                    }

                }

            }
        };
        recording_lv.setAdapter(adapter);
        // Today's records load as soon as the view is built, so the list is not empty before the
        // user picks a day.
        initTimeData(TimeUtils.getNewTime("yyyy-MM-dd")); // 今日正常请求
        msgCenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is switched back into view the badge is refreshed, since messages may
        // have been read elsewhere.
        if (!hidden) {
            msgCenter();
        }
    }

    // 消息中心接口
    private void msgCenter() {
        ApiService.soap().msgCenter().enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object response, Response<ResponseBody> res) {
                JSONObject result = (JSONObject) response;
                if (1 == result.getInteger("status")) {
                    // Any unread count other than 0 shows the dot; INVISIBLE keeps its space in
                    // the layout.
                    if (result.getInteger("totalUnread") == 0) {
                        // 没有消息 隐藏小红点
                        profile_red.setVisibility(View.INVISIBLE);
                    } else {
                        // 有消息 显示小红点
                        profile_red.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    /**
     * Maps a record type code to its label. It writes the shared field type, so an unknown code
     * returns the label from the previous call, or "" on the first call.
     */
    String selectType(int ty) {
        switch (ty) {
            case 0:
                type = "夜奶";
                break;
            case 1:
                type = "起床";
                break;
            case 2:
                type = "睡眠";
                break;
            case 3:
                type = "喂奶";
                break;
            case 4:
                type = "入夜";
                break;
        }
        return this.type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
