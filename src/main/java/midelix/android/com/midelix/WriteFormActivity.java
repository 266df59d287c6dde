/*
 * Lets the user enter or edit the time of one baby routine record, with the record kind chosen by
 * the "title" intent extra. onCreate reads the extras, then runs initView, initLinener and
 * initData in that order, and for "夜奶" also fills an hour and minute option list. Tapping a time
 * row opens a picker, and the picked time lands in time_tv or time_ll_tv. For some titles the pick
 * also asks the server for a tip through sleepTip. Submit calls upload, which sends
 * modifyUserOperate when id is non-zero and saveUserOperate otherwise. Each reply either closes
 * the screen and posts HomeTimeUpdateBean, or sets msg and typeBt and opens the popup through
 * showAll, whose content getChildView builds from those two fields.
 */
package midelix.android.com.midelix;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import midelix.android.com.midelix.Bean.HomeTimeUpdateBean;
import midelix.android.com.midelix.cache.LocalBabyInfoCache;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Response;

public class WriteFormActivity
        extends AppCompatActivity
        implements View.OnClickListener, CommonPopupWindow.ViewInterface {
    private ImageView img_back;
    private TextView write_tv_title;
    private TextView write_tv;
    /**
     * Same text as the record kind; every branch in the class compares against these exact
     * strings.
     */
    private String title; //标题
    private TextView titleTv;
    private TextView time_tv;
    private TextView time_ll_tv;
    /**
     * Last recorded start time as "HH:mm", or "0" for a night feed marked as none. It presets the
     * pickers and decides edit versus add for "夜奶".
     */
    private String time;//时间点
    /**
     * Last recorded end time as "HH:mm"; presets the picker opened from the end-time row.
     */
    private String timeEdit;//时间点
    private TimePickerView pvTime;
    private String tip;//提示信息
    private LinearLayout time_set;
    private LinearLayout time_ll;
    private TextView time_ll_t;
    private TextView write_submit;
    private RequestBody endTime;
    private RequestBody last;
    /**
     * Start time picked in pvTime; stays null until the user picks one, and upload then sends an
     * empty start.
     */
    private Date timeL; //时间
    /**
     * End time picked in pvTime; null until picked, which upload treats as no end time.
     */
    private Date timeLL; //时间
    private String timeStart; //时间开始用于传入服务器
    private String timeEnd;//时间结束用于传入服务器
    /**
     * Record id from the intent; 0 means a new record, and any other value edits that record and
     * enables the end-time row.
     */
    private int id;
    /**
     * A non-empty value limits pvTime picks to 16:00–23:59 and is forwarded to saveUserOperate.
     */
    private String lastNight = "";
    /**
     * Text the popup shows; it must be set before showAll because getChildView reads it while the
     * popup is built.
     */
    private String msg; //提示信息
    private int typeBt = 1;//2：弹窗显示清除按钮，其他：显示关闭按钮
    private int typeB;//1:结束时间 0：开始时间 默认 开始时间
    private String lastN = "";
    private int type;
    /**
     * One popup at a time: showAll checks this instance and skips opening another while it is
     * showing.
     */
    private CommonPopupWindow popupWindow; // 提示弹窗
    /**
     * Stored end time from the intent, sent instead of an empty end so an edit without a new end
     * keeps the existing one.
     */
    private int realend; //真实结束时间

    /**
     * 当前宝宝
     */
    private String mCurrentBabyId = "";
    /**
     * Takes the babyId of the first cached LocalBabyInfoCache row, or an empty string when the
     * table has no rows. Every request in this class sends this id, and initData calls it before
     * any picker or submit can run.
     */
    private void initCurrentBabyId() {
        List<LocalBabyInfoCache> localList = LitePal.findAll(LocalBabyInfoCache.class);
        mCurrentBabyId = localList != null && !localList.isEmpty()
                ? localList.get(0)
                        .getBabyId()
                : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_form);
        // A missing extra gives 0 for the ints and null for the strings. Null title, time or
        // timeEdit simply match no branch and leave the views untouched.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");//标题
        time = getIntent().getStringExtra("time");//上次操作时间
        timeEdit = getIntent().getStringExtra("timeEdit");//上次操作时间
        lastNight = getIntent().getStringExtra("lastNight");
        realend = getIntent().getIntExtra("realend", 0);//真实上次操作时间
        // A missing id gives 0, so the screen falls back to adding a new record.
        id = getIntent().getIntExtra("id", 0);//唯一id
        Log.i("title", "title = " + title);
        // initView has to run first, because initLinener and initData use the views it looks up.
        initView();
        initLinener();
        initData();
        // Only the "夜奶" branch does any work here; it builds the two-level data that
        // showPickerView hands to the options picker.
        if ("睡觉".equals(title)) {

        } else if ("起床".equals(title)) {

        } else if ("睡眠".equals(title)) {

        } else if ("夜奶".equals(title)) {
            // Minute labels run 00..59 inclusive, which is 60 entries, with a leading zero below
            // 10. The index of a label equals its minute, so a stored minute can be used directly
            // as the second wheel position.
            for (int i = 0; i < 60; i++) {
                if (i < 10) {
                    minuteList.add(String.valueOf("0" + i + "分"));
                } else {
                    minuteList.add(String.valueOf(i + "分"));
                }

            }
            // Index 0 is the "无夜奶" entry and has a single empty minute, so hour labels
            // "00时".."23时" sit at indexes 1..24. Hour h is therefore at index h+1; for example,
            // 07:30 is at positions (8, 30).
            optionHour.add("无夜奶");
            List<String> optionsM = new ArrayList<>();
            optionsM.add("");
            optionMinute.add(optionsM);


            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    optionHour.add(String.valueOf("0" + i + "时"));
                } else {
                    optionHour.add(String.valueOf(i + "时"));
                }

                // Every real hour shares the same minuteList instance as its second-level list.
                optionMinute.add(minuteList);
            }
        }
    }

    /**
     * Maps a title to the operation type code sent with saveUserOperate. "睡眠" shares code 2 with
     * "睡觉", and any title not listed returns 0, the same as "夜奶".
     */
    int selectType(String s) {
        if ("夜奶".equals(s)) {
            return 0;

        } else if ("起床".equals(s)) {
            return 1;

        } else if ("睡觉".equals(s)) {
            return 2;

        } else if ("喂奶".equals(s)) {
            return 3;

        } else if ("入夜".equals(s) || "入夜补录".equals(s)) {
            return 4;

        } else if ("睡眠".equals(s)) {
            return 2;
        } else {
            return 0;
        }
    }

    private List<String> minuteList = new ArrayList<>();
    private List<String> optionHour = new ArrayList<>();
    private List<List<String>> optionMinute = new ArrayList<>();


    /**
     * Opens the two-wheel hour/minute picker used only for "夜奶". It preselects the stored time, or
     * the current time when none is stored. A confirmed pick is written into time_tv, where upload
     * reads it back.
     */
    public void showPickerView() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                write_submit.setEnabled(true);
                write_tv.setText("夜奶为昨天入睡到今天正式起床期间最后一次有效摄入的时间(晨奶也是夜奶)");
                // Position 0 shows "无夜奶", which upload turns into a start of "0". Otherwise the
                // "时" and "分" suffixes are stripped and joined, so positions (8, 30) give "07:30".
                if (options1==0){
                    time_tv.setText(optionHour.get(options1).trim());
                }else{
                    time_tv.setText(optionHour.get(options1).split("时")[0].trim() + ":" +
                            minuteList.get(options2).split("分")[0].trim());
                }

            }
        })
                .isDialog(true)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .isCenterLabel(true)
                .isDialog(true)
                .setLineSpacingMultiplier(2f)
                .setCyclic(true, true,true)//循化滚动
                .build();


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        // The dialog container is pinned to the bottom at full width, matching the layout applied
        // to pvTime in initData.
        pvOptions.getDialogContainerLayout().setLayoutParams(params);

        pvOptions.getDialog().getWindow().setGravity(Gravity.BOTTOM);//设置显示在底部

        // optionHour and optionMinute must already be filled by onCreate; for titles other than
        // "夜奶" they stay empty.
        pvOptions.setPicker(optionHour, optionMinute);//二级选择器
        pvOptions.show();
        // time must be "0" or "H:mm"-like text with a colon. Anything else makes parseInt or the
        // split index throw before a selection is made.
        if (time != null && time.length() > 0) {
            if ("0".equals(time)) {
                pvOptions.setSelectOptions(0);
            } else {
                String[] times = time.split(":");

                int hour = Integer.parseInt(times[0]);//时
                int minute = Integer.parseInt(times[1]);//分
                // Both branches map hour h to wheel index h+1, skipping the "无夜奶" entry; "23:15"
                // selects (24, 15) and "00:05" selects (1, 5).
                if (Integer.parseInt(times[0]) > 10) {
                    pvOptions.setSelectOptions(Integer.parseInt(times[0]) + 1, Integer.parseInt(times[1]));
                } else {

                    if (Integer.parseInt(times[0]) == 0) {
                        pvOptions.setSelectOptions(1, Integer.parseInt(times[1]));
                    } else {
                        pvOptions.setSelectOptions(Integer.parseInt(times[0]) + 1, Integer.parseInt(times[1]));
                    }

                }
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            // With no stored time, the wheels open at the current hour shifted by one for the
            // leading "无夜奶" entry, and at the current minute.
            pvOptions.setSelectOptions(calendar.get(Calendar.HOUR_OF_DAY) + 1, calendar.get(Calendar.MINUTE));
        }

    }

    /**
     * Asks the server for a hint about the picked time and shows it in write_tv. s is "1" for the
     * end-time row and "2" for the start-time row, and "起床" always passes "1". seconds is
     * TimeUtils.getSecondsFromDateTwo applied to the "yyyy-MM-dd HH:mm" text of the pick.
     */
    private void sleepTip(String s, String seconds) {
        ApiService
                .soap()
                .sleepTip(mCurrentBabyId, s, seconds)
                .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                        // Status 0, any other status, a blank tip and errors all leave write_tv as
                        // it was; only status 1 with a non-empty tip replaces it.
                        if (jsonObject.getInteger("status") == 0) {

                        } else if (1 == jsonObject.getInteger("status")) {
                            tip = jsonObject.getString("tip");
                            Log.i("sleepTip", "sleepTip = " + jsonObject.toString());
                            if (tip != null && tip.length() > 0) {
                                write_tv.setText(tip);
                            }
                        }

                    }


                    @Override
                    public void onError(int statusCode, String errorMsg) {

                    }

                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }
                });

    }


    /**
     * Loads the baby id, then builds the single pvTime picker that both time rows share. typeB,
     * set in onClick just before show, tells the callback which row the pick belongs to.
     */
    private void initData() {
        initCurrentBabyId();
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                //有lastNight时，所选时间须在16：00 -23：59之间才行
                if (lastNight != null && lastNight.length() > 0) {
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm");
                    try {
                        Date beginTime = dateFormat1.parse("16:00");
                        Date endTime = dateFormat1.parse("23:59");
                        Date nowTime = null;
                        nowTime = dateFormat1.parse(getTime(date));
                        boolean flag = belongCalendar(nowTime, beginTime, endTime);
                        if (!flag) {
                            msg = "入夜补录的时间要在16：00-23：59之间";
                            showAll();
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // typeB 1 means the end-time row, so the pick goes to timeLL and time_ll_tv. Any
                // other value goes to timeL and time_tv, which upload sends as the start.
                if (1 == typeB) {

                    timeLL = date;
                    time_ll_tv.setText(getTime(date));
                } else {
                    timeL = date;
                    time_tv.setText(getTime(date));
                }
                // initView disables submit, so the user must pick at least one time before upload
                // can run.
                write_submit.setEnabled(true);
                if ("睡觉".equals(title)) {
                    if (1 == typeB) {
                        sleepTip("1", TimeUtils.getSecondsFromDateTwo(getSeconds(date)) + "");
                    } else {
                        sleepTip("2", TimeUtils.getSecondsFromDateTwo(getSeconds(date)) + "");
                    }

                } else if ("喝奶".equals(title)) {
                } else if ("夜奶".equals(title)) {
                    write_tv.setText("夜奶为昨天入睡到今天正式起床期间最后一次有效摄入的时间(晨奶也是夜奶)");

                } else if ("睡眠".equals(title)) {
                    if (1 == typeB) {
                        sleepTip("1", TimeUtils.getSecondsFromDateTwo(getSeconds(date)) + "");
                    } else {
                        sleepTip("2", TimeUtils.getSecondsFromDateTwo(getSeconds(date)) + "");
                    }
                } else if ("起床".equals(title)) {
                    sleepTip("1", TimeUtils.getSecondsFromDateTwo(getSeconds(date)) + "");
                }

            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .isCyclic(true)
                .isDialog(true)
                .setLineSpacingMultiplier(2f)
                .build();
        // Moves the picker dialog to the bottom of the screen with a slide animation; this is
        // skipped when the library gives no dialog or window.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }

    }

    private void initLinener() {
        img_back.setOnClickListener(this);
        time_set.setOnClickListener(this);
        write_submit.setOnClickListener(this);
        time_ll.setOnClickListener(this);
    }

    /**
     * Looks up the views and fills them from the extras read in onCreate; the intent must already
     * be read when this runs.
     */
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        write_tv_title = (TextView) findViewById(R.id.write_tv_title);
        write_tv = (TextView) findViewById(R.id.write_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        time_set = (LinearLayout) findViewById(R.id.time_set);
        time_ll_t = (TextView) findViewById(R.id.time_ll_t);
        titleTv = (TextView) findViewById(R.id.title);
        time_ll_tv = (TextView) findViewById(R.id.time_ll_tv);
        write_submit = (TextView) findViewById(R.id.write_submit);
        time_ll = (LinearLayout) findViewById(R.id.time_ll);
        titleTv.setText(title);//标题
        if (time != null) {
            time_tv.setText(time);
        }
        // Only "睡觉" and "睡眠" force the end-time row visible; other titles keep the layout's own
        // visibility.
        if ("睡觉".equals(title)) {
            time_ll.setVisibility(View.VISIBLE);
        } else if ("睡眠".equals(title)) {
            time_ll.setVisibility(View.VISIBLE);
        }
        if (timeEdit != null) {
            time_ll_tv.setText(timeEdit);
        }

        write_submit.setEnabled(false);


        if ("夜奶".equals(title)) {
            write_tv_title.setText("宝宝最后一次夜奶的时间");

        } else if ("起床".equals(title)) {
            write_tv_title.setText("睡醒了");

        } else if ("睡觉".equals(title)) {

            write_tv_title.setText("开始睡");

        } else if ("喂奶".equals(title)) {
            write_tv_title.setText("宝宝喝奶时间");

        } else if ("入夜".equals(title)) {
            write_tv_title.setText("宝宝开始入夜了");

        } else if ("入夜补录".equals(title)) {
            write_tv_title.setText("宝宝开始入夜了");

        } else if ("睡眠".equals(title)) {
            write_tv_title.setText("开始睡");

        }
        // The end-time row can be tapped only when an existing record is being edited; for a new
        // record it stays disabled and greyed out.
        if (id != 0) {
            time_ll.setEnabled(true);
            time_ll_tv.setTextColor(getResources().getColor(R.color.f_title));
            time_ll_t.setTextColor(getResources().getColor(R.color.f_title));
        } else {
            time_ll.setEnabled(false);
            time_ll_tv.setTextColor(getResources().getColor(R.color.f_disabled));
            time_ll_t.setTextColor(getResources().getColor(R.color.f_disabled));
        }

    }
/**
 * Turns the displayed or picked times into the server's time values and sends them. "夜奶" reads the
 * text in time_tv. Every other title reads the Date fields timeL and timeLL. A status-1 reply
 * closes the screen and posts HomeTimeUpdateBean so the home page reloads.
 */
void upload(){
    if ("夜奶".equals(title)) {
        if (lastNight == null) {
            lastNight = "";
        }
        Calendar c = Calendar.getInstance();
        timeEnd = "";
        if ("无夜奶".equals(time_tv.getText().toString().trim())) {
            timeStart = "0";
        }else{
            // Builds "year-month-day HH:mm" for today, adding 1 to Calendar.MONTH because Calendar
            // months count from 0, then converts it with TimeUtils.SecondsFromDate1.
            timeStart = "" + TimeUtils.SecondsFromDate1(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " " + time_tv.getText().toString().trim());

        }
        // "夜奶" edits only when a previous time was passed in and the id is non-zero; otherwise it
        // adds a new record.
        if (!TextUtils.isEmpty(time) && id != 0) {//修改

            ApiService.soap().modifyUserOperate(mCurrentBabyId, id + "", timeStart, timeEnd)
                    .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                        @Override
                        public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                            if (jsonObject.getInteger("status") == 0) {
                                msg = jsonObject.getString("msg");
                                showAll();
                            } else if (1 == jsonObject.getInteger("status")) {

                                finish();
                                EventBus.getDefault().post(new HomeTimeUpdateBean());
                            } else {

                                // Any status other than 0 or 1 shows the server tip with the clear
                                // button in place of the close icon.
                                typeBt = 2;
                                msg = jsonObject.getString("tip");
                                showAll();
                            }
                        }



                        @Override
                        public void onError(int statusCode, String errorMsg) {

                        }


                    });
        } else {//新增
            RequestBody babyId = ApiService.toRequestBody(mCurrentBabyId);
            RequestBody type = ApiService.toRequestBody(selectType(title) + "");
            RequestBody bodyStart = ApiService.toRequestBody(timeStart);
            RequestBody bodyEnd = ApiService.toRequestBody(timeEnd);
            RequestBody lastNightReqBody = ApiService.toRequestBody(lastNight);


            // This overload takes RequestBody parts in the order baby, type, start, end,
            // lastNight; the end is always empty for "夜奶".
            ApiService.soap().saveUserOperate(babyId, type, bodyStart, bodyEnd, lastNightReqBody)
                    .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                        @Override
                        public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                            if (jsonObject.getInteger("status") == 0) {
                                msg = jsonObject.getString("msg");
                                showAll();
                            } else if (1 == jsonObject.getInteger("status")) {
                                finish();
                                EventBus.getDefault().post(new HomeTimeUpdateBean());

                            } else {
                                typeBt = 2;
                                msg = jsonObject.getString("tip");
                                showAll();
                            }
                        }



                        @Override
                        public void onError(int statusCode, String errorMsg) {
                        }

                    });
        }
    } else {
        // Edit path for every title except "夜奶". A missing Date becomes "" through getSeconds, and
        // a converted value of 0 is sent as an empty string.
        if (id != 0) {

            if (0 == (TimeUtils.SecondsFromDate1(getSeconds(timeLL)))) {
                timeEnd = "";

            } else {
                timeEnd = "" + TimeUtils.SecondsFromDate1(getSeconds(timeLL));

            }
            if (0 == (TimeUtils.SecondsFromDate1(getSeconds(timeL)))) {
                timeStart = "";

            } else {
                timeStart = "" + TimeUtils.SecondsFromDate1(getSeconds(timeL));

            }
            // With no new end time, the stored realend is sent, so the existing end is not
            // cleared.
            if (realend != 0 && "".equals(timeEnd)) {
                timeEnd = realend + "";
            }
            ApiService.soap().modifyUserOperate(mCurrentBabyId, id + "", timeStart, timeEnd)
                    .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                        @Override
                        public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                            if (jsonObject.getInteger("status") == 0) {
                                Log.i("jsonObject.getString", "jsonObject.getString = " + jsonObject.getString("msg"));

                                typeBt = 1;
                                msg = jsonObject.getString("msg");

                                showAll();
                            } else if (1 == jsonObject.getInteger("status")) {
                                Log.i("saveUserOperate   ===", "saveUserOperate ===" + jsonObject.toJSONString());
                                // Status 1 with a non-empty tip shows the tip and keeps the screen
                                // open; without a tip it closes and refreshes.
                                msg = jsonObject.getString("tip");
                                if (msg != null && msg.length() > 0) {
                                    showAll();
                                } else {
                                    finish();
                                    EventBus.getDefault().post(new HomeTimeUpdateBean());
                                }

                            } else {
                                typeBt = 2;
                                msg = jsonObject.getString("tip");
                                showAll();
                            }

                        }



                        @Override
                        public void onError(int statusCode, String errorMsg) {

                        }


                    });
        } else {

            if (lastNight == null) {
                lastNight = "";
            }

            if (0 == (TimeUtils.SecondsFromDate1(getSeconds(timeLL)))) {
                timeEnd = "";

            } else {
                timeEnd = "" + TimeUtils.SecondsFromDate1(getSeconds(timeLL));
            }

            if (0 == (TimeUtils.SecondsFromDate1(getSeconds(timeL)))) {
                timeStart = "";
            } else {
                timeStart = "" + TimeUtils.SecondsFromDate1(getSeconds(timeL));
            }
            if (realend != 0 && "".equals(timeEnd)) {
                timeEnd = realend + "";
            }
            // This string overload takes its arguments in the order baby, type, start, lastNight,
            // end, which differs from the RequestBody form above.
            ApiService.soap().saveUserOperate(mCurrentBabyId, selectType(title) + "", timeStart, lastNight, timeEnd)
                    .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                        @Override
                        public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                            if (jsonObject.getInteger("status") == 0) {
                                Log.i("jsonObject.getString", "jsonObject.getString = " + jsonObject.getString("msg"));
                                typeBt = 1;
                                msg = jsonObject.getString("msg");
                                // This exact server message is handled like success: the screen
                                // closes and the home page refreshes instead of showing the popup.
                                if ("不可重复操作".equals(msg)) {
                                    finish();
                                    EventBus.getDefault().post(new HomeTimeUpdateBean());
                                } else {
                                    showAll();
                                }

                            } else if (1 == jsonObject.getInteger("status")) {
                                Log.i("saveUserOperate   ===", "saveUserOperate ===" + jsonObject.toJSONString());

                                finish();

                                EventBus.getDefault().post(new HomeTimeUpdateBean());

                            } else {
                                typeBt = 2;
                                msg = jsonObject.getString("tip");
                                showAll();
                            }
                        }



                        @Override
                        public void onError(int statusCode, String errorMsg) {

                        }


                    });
        }
    }
}
    /**
     * Opens the centered message popup unless one is already showing, in which case a newer msg is
     * not shown. The builder calls getChildView to fill the popup, so msg and typeBt must be set
     * before this call.
     */
    public void showAll(){
        if (popupWindow != null && popupWindow.isShowing()) return;

        View upView = LayoutInflater.from(this).inflate(R.layout.popup_month, null);
        CommonUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_month)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(this)
                .create();
        // android.R.id.content is the activity's root content view, used only as the anchor for
        // centering.
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }
    @Override
    public void getChildView(View view, int layoutResId) {
        if (layoutResId == R.layout.popup_month) {
            ImageView popup_close = (ImageView) view.findViewById(R.id.popup_close);

            TextView bingjiao_content_tv = (TextView) view.findViewById(R.id.bingjiao_content_tv);
            Button auxil_content_bt = view.findViewById(R.id.auxil_content_bt);
            bingjiao_content_tv.setText(msg);
            if (typeBt == 2) {
                popup_close.setVisibility(View.GONE);
                auxil_content_bt.setVisibility(View.VISIBLE);
            } else {
                popup_close.setVisibility(View.VISIBLE);
                auxil_content_bt.setVisibility(View.GONE);
            }
            popup_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // Closing the popup for "睡觉" or "睡眠" also ends the screen and refreshes the
                    // home page; other titles stay open so the user can pick again.
                    if ("睡觉".equals(title) || "睡眠".equals(title)) {
                        finish();
                        EventBus.getDefault().post(new HomeTimeUpdateBean());
                    }
                }
            });

            view.findViewById(R.id.auxil_content_bt).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    delect();
                }
            });
        }
    }

    /**
     * Asks the server to clear operations for the current baby.
     */
    private void delect() {
        ApiService
                .soap()
                .cleanOperate(mCurrentBabyId)
                .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                        // Status 0 closes the popup and shows the msg in a new one with a close icon.
                        // Status 1 refreshes the home page and closes the screen. Other statuses
                        // leave the popup as it is.
                        if (jsonObject.getInteger("status") == 0) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            Log.i("jsonObject.getString", "jsonObject.getString = " + jsonObject.getString("msg"));

                            typeBt = 1;
                            msg = jsonObject.getString("msg");

                            showAll();
                        } else if (1 == jsonObject.getInteger("status")) {
                            EventBus.getDefault().post(new HomeTimeUpdateBean());
                            finish();


                        }

                    }



                    @Override
                    public void onError(int statusCode, String errorMsg) {

                    }

                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }
                });

    }

    public void onClick(View view) {

        // The picker rows and submit button all come here; initLinener registers this activity as
        // their listener.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.time_ll:
                // typeB must be set before show, because the pvTime callback reads it to decide
                // which row receives the pick.
                typeB = 1;
                if (pvTime != null) {
                    Calendar c = Calendar.getInstance();
                    int y = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    // timeEdit "HH:mm" presets the wheels on today's date, for example "06:45"
                    // opens at 06:45. Text without a colon, or with non-numbers, throws.
                    if (timeEdit != null && timeEdit.length() > 0) {
                        String[] times = timeEdit.split(":");

                        c.set(y, month, day, Integer.parseInt(times[0]), Integer.parseInt(times[1]));
                        pvTime.setDate(c);
                    } else {
                        // With no stored end, the wheels open at the current time; the set keeps
                        // the current hour and minute.
                        c.set(y, month, day, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
                        pvTime.setDate(c);
                    }

                    pvTime.show();
                }
                break;
            case R.id.time_set:

                // "夜奶" uses the hour/minute options picker with the "无夜奶" choice instead of
                // pvTime.
                if ("夜奶".equals(title)) {
                    showPickerView();
                } else {
                    typeB = 0;
                    if (pvTime != null) {
                        Calendar c = Calendar.getInstance();
                        int y = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        if (time != null && time.length() > 0) {
                            String[] times = time.split(":");

                            c.set(y, month, day, Integer.parseInt(times[0]), Integer.parseInt(times[1]));
                            pvTime.setDate(c);
                        } else {
                            c.set(y, month, day, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
                            pvTime.setDate(c);
                        }

                        pvTime.show();
                    }
                }
                break;
            case R.id.write_submit:
                upload();
                break;


        }
    }

    /**
     * Compares three Dates and returns true only when nowTime is strictly after beginTime and
     * strictly before endTime. The caller parses all three from "HH:mm", so they share one day and
     * only clock time matters.
     */
    public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        //设置当前时间
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        //设置开始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        //设置结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        //处于开始时间之后，和结束时间之前的判断
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats a Date as 24-hour "HH:mm", so a pick of 7:05 in the evening gives "19:05"; the date
     * is dropped.
     */
    private String getTime(Date date2) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date2);
    }

    /**
     * Gives "yyyy-MM-dd HH:mm" for the TimeUtils conversions, or "" for null. That is how an
     * unpicked timeL or timeLL reaches upload as an empty value.
     */
    private String getSeconds(Date date) {//可根据需要自行截取数据显示
        if (null == date) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

}
