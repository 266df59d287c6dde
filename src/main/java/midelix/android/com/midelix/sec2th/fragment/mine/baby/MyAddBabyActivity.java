/*
 * Lets the user add a new baby profile or edit an existing one, chosen by the "isAdd" intent
 * extra. In edit mode initData fills the form from the passed BabyInfoBean; in both modes it asks
 * the presenter for sleep groups, whose reply builds the bedtime dialog. Birthday, sex, name, the
 * chosen sleep group and an optional cropped avatar are kept in fields until submit. addBaby
 * checks them and calls the presenter's add or update method. The presenter reports back through
 * the MyAddBabyUI callbacks, which close the screen on success or allow another submit.
 */
package midelix.android.com.midelix.sec2th.fragment.mine.baby;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.loper7.date_time_picker.DateTimePicker;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseAlbumActivity;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.app.widgets.dialog.HourTimePickView;
import midelix.android.com.midelix.app.widgets.dialog.YearTimePickView;
import midelix.android.com.midelix.common.manager.ImageLoaderManager;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.common.util.FileTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.network.app.bean.SleepGroupInfoBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.popup.SleepTimePickDialog;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.MyAddBabyPresenter;
import midelix.android.com.midelix.utils.KeyboardUtils;
import midelix.android.com.midelix.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 我的宝宝
 */
public class MyAddBabyActivity extends BaseAlbumActivity implements View.OnClickListener, MyAddBabyPresenter.MyAddBabyUI{
    /**
     * Tag for the Log.e calls in this screen.
     */
    private String TAG = "MyAddBabyActivity";

    private TextView title_tv, birthdayTime_tv, hourTime_tv, submit_tv, ageMonth_tv;
    private EditText babyName_et;
    private ImageView head_iv;
    /**
     * Birthday in milliseconds; 0 means no birthday chosen yet, which addBaby rejects.
     */
    private long birthdayLong;
    private long sleepLong;
    private RadioGroup sex_rd;
    /**
     * Empty until a radio button is checked or edit mode loads it; addBaby rejects the empty
     * value.
     */
    private String sex = "";//男 女
    private MyAddBabyPresenter myAddBabyPresenter;
    private String userId;
    private YearTimePickView dpv_year_time_picker;
    private HourTimePickView dpv_hour_time_picker;
    private View line2;
    private LinearLayout ll3;
    /**
     * Read from the intent in initData; also picks which group is preselected in the bedtime
     * dialog.
     */
    private boolean isAdd ;  //新增是true   反之不是
    /**
     * Blocks repeated submits while a request is pending; every validation failure and every
     * non-success reply sets it back to false.
     */
    private boolean isSubmitAdd ;
    private SleepTimePickDialog mSleepTimePickDialog;
    /**
     * Group names shown in the bedtime dialog, kept in the same order as sleepGroupInfoBeanList.
     */
    private List<String> timeList=new ArrayList<>();
    private List<SleepGroupInfoBean> sleepGroupInfoBeanList=new ArrayList<>();
    /**
     * Sent with add and update; filled from the passed baby in edit mode and replaced whenever a
     * group is picked in the dialog.
     */
    private String sleepGroupId;
    private String sleepGroupName;
    private String babyId;
    private String hourTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before initData runs, because initData calls it.
        myAddBabyPresenter = new MyAddBabyPresenter(this, this);
        setContentView(R.layout.activity_myaddbaby);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        // Views must be bound first, because initData and initListener both use these fields.
        initView();
        initData();
        initListener();
    }

    /**
     * In edit mode the form is filled from the "babyInfo" extra; in both modes it then starts the
     * sleep group request, whose reply arrives in notifySleepGroupList.
     */
    private void initData() {
        Intent intent = getIntent();
        isAdd = intent.getBooleanExtra("isAdd", false);
        if (!isAdd) {//修改进入的初始值
            title_tv.setText("我的宝宝");
            submit_tv.setText("保存");
            BabyInfoBean babyInfoBean = (BabyInfoBean) intent.getSerializableExtra("babyInfo");
            // The group id and name are kept so that saving without opening the bedtime dialog
            // sends the current group again.
            sleepGroupId= babyInfoBean.getSleepGroupId();
            sleepGroupName=babyInfoBean.getSleepGroupName();
            Log.e(TAG, "initData: sleepGroupName"+sleepGroupName );
            babyId=babyInfoBean.getBabyId();
            // The age row is hidden until a birthday exists, so it is shown at once for an
            // existing baby.
            line2.setVisibility(View.VISIBLE);
            ll3.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(ApiConfig.IMAGE_BASE_OSS_URL+babyInfoBean.getFilepath())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.ic_baby_avatar_def)
                    .into(head_iv);
            babyName_et.setText(babyInfoBean.getBabyName());
            sex=babyInfoBean.getSex();
            // Any value other than "女" checks the boy button.
            if (sex.equals("女")){
                sex_rd.check(R.id.girl_rb);
            }else {
                sex_rd.check(R.id.boy_rb);
            }
            birthdayTime_tv.setText(TimeUtils.DateFromSeconds1(babyInfoBean.getBirthDate()));
            //秒转成毫秒
            birthdayLong=Long.parseLong(babyInfoBean.getBirthDate())*1000;
            birthdayTime_tv.setTextColor(getResources().getColor(R.color.color_33));
            //出生的时间转年龄
            ageMonth_tv.setText(BirthdayToAgeTool.getAgeByBirth(TimeUtils.formatTime(Long.parseLong(babyInfoBean.getBirthDate()) * 1000, "yyyy-MM-dd")));
            ageMonth_tv.setTextColor(getResources().getColor(R.color.color_33));
            // An empty group name shows the "--00:00--" placeholder, which addBaby treats as no
            // bedtime chosen.
            if (sleepGroupName.equals("")){
                hourTime_tv.setText("--" +"00:00" + "--");
            }else{
                hourTime_tv.setText("--" +sleepGroupName + "--");
            }

        }
        userId = UserInfoManager.getInstance().getUserId();
        myAddBabyPresenter.getAddSleepGroup();
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        birthdayTime_tv.setOnClickListener(this);
        hourTime_tv.setOnClickListener(this);
        head_iv.setOnClickListener(this);
        submit_tv.setOnClickListener(this);
        babyName_et.setOnClickListener(this);
        sex_rd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Choosing a sex hides the name field's cursor; a tap on the field shows it again
                // in onClick.
                babyName_et.setCursorVisible(false);
                switch (i) {
                    case R.id.boy_rb:
                        sex = "男";
                        break;
                    case R.id.girl_rb:
                        sex = "女";
                        break;
                }
            }
        });
        //生日
        dpv_year_time_picker.setOnConfirmClickListener(new YearTimePickView.OnConfirmClickListener() {
            @Override
            public void onCancelClick() {
                dpv_year_time_picker.setVisibility(View.GONE);
            }

            @Override
            public void onConfirmClick(long millisecond) {
                // The picker gives milliseconds, the same unit that addBaby converts to seconds.
                birthdayLong = millisecond;
                birthdayTime_tv.setText(TimeTool.getTime(millisecond, "yyyy年  MM月  dd日"));
                birthdayTime_tv.setTextColor(getResources().getColor(R.color.color_33));
                dpv_year_time_picker.setVisibility(View.GONE);
                // Picking a birthday reveals the age row and recomputes the age from the new date.
                ll3.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                //出生的时间转年龄
                ageMonth_tv.setText(BirthdayToAgeTool.getAgeByBirth(TimeUtils.formatTime(birthdayLong, "yyyy-MM-dd")));
                ageMonth_tv.setTextColor(getResources().getColor(R.color.color_33));
            }
        });
    }

    private void initView() {
        // Each view is looked up by its layout id.
        head_iv = findViewById(R.id.head_iv);
        birthdayTime_tv = findViewById(R.id.birthdayTime_tv);
        babyName_et = findViewById(R.id.babyName_et);
        hourTime_tv = findViewById(R.id.hourTime_tv);
        sex_rd = findViewById(R.id.sex_rd);
        submit_tv = findViewById(R.id.submit_tv);
        line2 = findViewById(R.id.line2);
        ll3 = findViewById(R.id.ll3);
        ageMonth_tv = findViewById(R.id.ageMonth_tv);
        head_iv = findViewById(R.id.head_iv);
        dpv_year_time_picker = findViewById(R.id.dpv_date_time_picker);
        dpv_hour_time_picker = findViewById(R.id.dpv_Hour_time_picker);
        title_tv = findViewById(R.id.title_tv);
        DateTimePicker year = dpv_year_time_picker.getDateTimePicker();
        if (year != null) {
            // Turning off wrapping makes the wheels stop at their ends instead of looping round.
            year.setWrapSelectorWheel(false);
        }
        DateTimePicker hour = dpv_hour_time_picker.getDateTimePicker();
        if (hour != null) {
            hour.setWrapSelectorWheel(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.babyName_et:
                babyName_et.setCursorVisible(true);
                break;
            case R.id.birthdayTime_tv:
                //生日选择
                if (mSleepTimePickDialog != null && mSleepTimePickDialog.isShowing()){
                    mSleepTimePickDialog.hide();
                }
                long time = TimeTool.getCurrentTimeMillis();
                dpv_year_time_picker.setDefaultMillisecond(time);
                // Using the current time as both the start and the maximum keeps a birthday from
                // lying in the future.
                dpv_year_time_picker.setMaxMillisecond(time);//默认最大值为当前时间
                dpv_year_time_picker.setVisibility(View.VISIBLE);
                dpv_year_time_picker.invalidate();
                break;
            case R.id.hourTime_tv:
                // The dialog exists only after a non-empty sleep group list has arrived; before
                // that a tap does nothing.
                if (mSleepTimePickDialog!=null){
                    if (dpv_year_time_picker.getVisibility()==View.VISIBLE){//隐藏日期选择器
                        dpv_year_time_picker.setVisibility(View.GONE);
                    }
                    mSleepTimePickDialog.show();
                }
                break;
            case R.id.head_iv:
                //头像
                showAll();
                break;
            case R.id.submit_tv:
                //提交
                if (!isSubmitAdd) {
                    isSubmitAdd = true;
                    addBaby();
                }
                break;
        }
    }

    /**
     * 提交添加宝宝
     */
    private void addBaby() {
        // Checks run in order: name, sex, birthday, bedtime. The first one that fails shows a
        // toast, clears isSubmitAdd and stops.
        String babyName = babyName_et.getText().toString().trim();
        // Age text and the birthday in seconds are worked out before the birthday check, so with
        // birthdayLong 0 they are built from epoch 0 but never sent.
        String age_t = BirthdayToAgeTool.getAgeByBirth(TimeUtils.formatTime(birthdayLong, "yyyy-MM-dd"));
        long birth = TimeUnit.MILLISECONDS.toSeconds(birthdayLong);
         hourTime = hourTime_tv.getText().toString();

        if (TextUtils.isEmpty(babyName)) {
            isSubmitAdd = false;
            ToastTool.show("请输入宝宝的姓名", 0);
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            isSubmitAdd = false;
            ToastTool.show("请选择宝宝性别", 0);
            return;
        }
        if (birthdayLong == 0) {
            isSubmitAdd = false;
            ToastTool.show("请选择宝宝的生日", 0);
            return;
        }
        // The label is always written as "--" + text + "--", so "--00:00--" is the unset
        // placeholder.
        if (hourTime.equals("--00:00--")) {
            isSubmitAdd = false;
            ToastTool.show("请选择宝宝的入夜时间", 0);
            return;
        }
        // The button text picks the request: initData sets "保存" in edit mode, so only another text
        // such as "提交" leads to an add; any other text leads to an update by babyId.
        if (submit_tv.getText().equals("提交")){
            // The avatar part is null when no image was cropped; the two "0" arguments are passed
            // unchanged in both calls.
            myAddBabyPresenter.addBaby(userId, String.valueOf(birth), getAvatarMultiartBodyPart(), babyName, age_t, sex, "0", "0",sleepGroupId,sleepGroupName);
        }else{//提交更改
            myAddBabyPresenter.updateBabyInfo(babyId,userId, String.valueOf(birth), getAvatarMultiartBodyPart(), babyName, age_t, sex, "0", "0",sleepGroupId,sleepGroupName);
        }
    }

    @Override
    public void notifyAddBaby(String msg) {
        ToastTool.show(msg, 0);
        // Success is found by comparing the message text exactly; it posts event 10000001 and
        // closes the screen, while any other message re-enables submit.
        if (msg.equals("添加成功")||msg.equals("修改成功")) {
            EventBus.getDefault().post(new EventBusCenter<>(10000001));
            finish();
        } else {
            isSubmitAdd = false;
        }
    }

    @Override
    public void notifyHomeAddBaby(String msg) {
        // Posts the same event as a successful add, without a toast and without closing the
        // screen.
        EventBus.getDefault().post(new EventBusCenter<>(10000001));
    }

    @Override
    public void notifySaveOperateError(String error) {

    }

    /**
     * Each call adds the groups to both lists and builds a new dialog, so a second reply would add
     * duplicate names.
     */
    @Override
    public void notifySleepGroupList(List<SleepGroupInfoBean> sleepGroupInfoBeans) {
        if (sleepGroupInfoBeans != null && sleepGroupInfoBeans.size()>0) {
            sleepGroupInfoBeanList.addAll(sleepGroupInfoBeans);
        }
        // A null or empty list leaves the dialog uncreated, so the bedtime field stays inert.
        if (sleepGroupInfoBeans == null || sleepGroupInfoBeans.isEmpty()) {
            return;
        }
        // timeList follows the server order, which the dialog index and the lookup below rely on.
        for (SleepGroupInfoBean sleepGroupInfoBean:sleepGroupInfoBeans){
            timeList.add(sleepGroupInfoBean.getName());
        }
        // An older dialog that is still open is hidden before the field points to the new one.
        if (mSleepTimePickDialog != null && mSleepTimePickDialog.isShowing()) {
            mSleepTimePickDialog.hide();
        }
        mSleepTimePickDialog = new SleepTimePickDialog(this);
        if (isAdd) {
            // In add mode the first group is preselected; an empty list preselects nothing.
            mSleepTimePickDialog.withData(timeList,timeList.isEmpty() ? "" : timeList.get(0));
        } else {
            // In edit mode the baby's current group name is preselected.
            mSleepTimePickDialog.withData(timeList,sleepGroupName);
        }
        mSleepTimePickDialog.setOnTimePickListener((position,time) -> {
            // The picked name is matched against the stored groups, and the first match gives the
            // id and name; groups with the same name resolve to the first one.
            List<SleepGroupInfoBean> sleepGroupInfoBeans1 = sleepGroupInfoBeanList.stream().filter(item -> item.getName()
                    .equals(time)).collect(Collectors.toList());
            sleepGroupId=sleepGroupInfoBeans1.get(0).getId();

            sleepGroupName=sleepGroupInfoBeans1.get(0).getName();
            hourTime_tv.setText("--" +time + "--");
            Log.e(TAG, "notifySleepGroupList: 查询到的sleepGroupId"+sleepGroupId+"==sleepGroupName"+sleepGroupName  );
            if (mSleepTimePickDialog != null) {
                mSleepTimePickDialog.hide();
            }
        });
    }

    /**
     * 图片上传头像
     */
    public void showAll() {
        // Type 0 is passed to the base album activity; the cropped result comes back in
        // getCropImageData.
        showCropPickImageWindow(0);
    }

    /**
     * Path of the last cropped avatar; empty means the request carries no image part.
     */
    private String imageUrl = "";   //图片存储地址

    @Override
    public void getCropImageData(int fromType, String cropImgUrl) {
        super.getCropImageData(fromType, cropImgUrl);
        LogTool.d("##### PerfectInfo_getCropImageData_cropImgUrl: " + cropImgUrl);
        if (StringTool.isEmpty(cropImgUrl)) {
            ToastTool.shToast("图片地址错误");
            return;
        }
        // The result of getFileName is not used.
        FileTool.getFileName(cropImgUrl);
        imageUrl = cropImgUrl;
        // The cropped image is shown right away as the round avatar, before anything is uploaded.
        ImageLoaderManager.getInstance().displayRound(this, cropImgUrl, head_iv);
    }

    private MultipartBody.Part getAvatarMultiartBodyPart() {
        MultipartBody.Part thumb_img = null;//未选择图片时不传图片
        if (!TextUtils.isEmpty(imageUrl)) {
            File multi_img = new File(imageUrl);
            RequestBody mapFile = RequestBody.create(MediaType.parse("image/*"), multi_img);
            thumb_img = MultipartBody.Part.createFormData("babyFile", multi_img.getName(), mapFile);
        }
        return thumb_img;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down the focused view is passed to KeyboardUtils, which decides whether to
        // hide the keyboard; the event is then always sent on to super, so taps still reach the
        // views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            KeyboardUtils.hideKeyboard(ev, v, this);// 调用方法判断是否需要隐藏键盘
        }
        return super.dispatchTouchEvent(ev);
    }
}
