/*
 * Runs a four-step form for adding a baby: name, birthday, optional photo, then an expected
 * bedtime chosen from a list of sleep groups. The step index `count` drives `show`, which swaps
 * the visible panel, title and explanation text; the final step relabels the main button as "提交"
 * so the same click handler switches from advancing to submitting. `init` creates the presenter
 * before building views and asking it for sleep groups, and `notifySleepGroupList` turns the
 * returned groups into the bedtime dropdown. On submit the birthday, name, sex, chosen group and
 * an optional avatar multipart part go to the presenter. The exact success text in
 * `notifyHomeAddBaby` opens a popup whose dismissal starts `MainNewActivity` and closes this
 * screen.
 */
package midelix.android.com.midelix.sec2th.fragment.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.loper7.date_time_picker.DateTimePicker;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseAlbumActivity;
import midelix.android.com.midelix.app.widgets.dialog.YearTimePickView;
import midelix.android.com.midelix.common.manager.ImageLoaderManager;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.SleepGroupInfoBean;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.adapter.SpinnerPopWindow;
import midelix.android.com.midelix.sec2th.presenter.MyAddBabyPresenter;
import midelix.android.com.midelix.sec2th.utils.ActivityUtils;
import midelix.android.com.midelix.utils.KeyboardUtils;
import midelix.android.com.midelix.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoginAddBabyActivity extends BaseAlbumActivity implements View.OnClickListener, MyAddBabyPresenter.MyAddBabyUI {
    private String TAG = "LoginAddBabyActivity";
    private EditText babyName_et;
    private TextView nextStep_tv;
    private ImageView gir_iv, boy_iv, photo_iv;
    private RelativeLayout add_rl, add1_rl, add2_rl, add3_rl, night_rl;
    private TextView nightTime_tv, babyBirthdate_tv, babyAge_tv;
    private TextView title_tv, explain_tv;
    private LinearLayout photo_ll, ll1;
    private String sex = "女";
    private String babyName;
    private CommonPopupWindow popupWindow;
    /**
     * Current step, 0 to 3, as passed to show; incremented before each show call and never
     * decremented.
     */
    private int count;
    private static final int REQUEST_CODE_PERMISSION = 100;
    private static final int MAX_PERMISSION_REQUEST_ATTEMPTS = 3;
    private int permissionRequestAttempts = 0;
    /**
     * Path of the cropped avatar image; while it stays empty, no file part is built for
     * submission.
     */
    private String imageUrl = "";//截图以后的路径
    private YearTimePickView dpv_date_time_picker;
    /**
     * Chosen birthday in epoch milliseconds, converted to seconds at submit time.
     */
    private long birthdayLong;
    private String userId;
    private List<String> timeList = new ArrayList<>();
    private SpinnerPopWindow mTimeSpinner;
    private String sleepGroupId;
    private String sleepGroupName;
    private MyAddBabyPresenter myAddBabyPresenter;
    private List<SleepGroupInfoBean> sleepGroupInfoBeanList = new ArrayList<>();
    /**
     * Set when a submission starts and cleared only by a non-success result, so repeated taps
     * cannot send the same baby twice while a request is pending.
     */
    private boolean isSubmitAdd;//防止多次点击

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        setContentView(R.layout.activity_loginaddbaby);
        // init runs here directly, without going through checkPermission first.
        init();
    }


    /**
     * Requests both storage permissions until they are granted or three requests have been made;
     * e.g. attempts go 0, 1, 2, 3 across three denials, and the fourth check shows the exit dialog
     * instead of asking again.
     */
    private void checkPermission() {
        // 检查WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE两个权限是否已经被授予
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (permissionRequestAttempts >= MAX_PERMISSION_REQUEST_ATTEMPTS) {
                // 用户拒绝权限超过3次，弹出提示对话框并退出应用程序
                showPermissionDeniedDialogAndExit();
            } else {
                // 权限未被授予，请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);

                // 增加请求次数
                permissionRequestAttempts++;
            }
        } else {
            // 所需权限已被授予
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Success needs both entries granted, read at indexes 0 and 1 in the order they were
            // requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // 所需权限已被授予
                init();
            } else {
                // 用户拒绝了权限请求，再次检查权限
                Log.e(TAG, "reject");
                // Each denial loops back through checkPermission, which either asks again or, once
                // the attempt limit is reached, shows the exit dialog.
                checkPermission();
            }
        }
    }

    private void init() {
        Log.e(TAG, "ok: ");
        // The presenter is created before initData, which calls it; initView must also run before
        // initListener, which sets listeners on the fields it fills.
        myAddBabyPresenter = new MyAddBabyPresenter(this, this);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        initView();
        initListener();
        initData();
    }

    private void showPermissionDeniedDialogAndExit() {
        // The dialog cannot be cancelled, so the only way out is the button, which finishes this
        // activity and those below it in the task with the same affinity.
        new AlertDialog.Builder(this)
                .setTitle("权限被拒绝")
                .setMessage("您已拒绝了权限请求多次。应用程序无法继续运行。")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 退出应用程序
                        finishAffinity();
                    }
                })
                .setCancelable(false)
                .show();
    }


    private void initData() {
        // May be null when the starting intent carries no "userId" extra; it is passed unchanged
        // to addHomeBaby.
        userId = getIntent().getStringExtra("userId");
        // The bedtime dropdown exists only after notifySleepGroupList receives the groups.
        myAddBabyPresenter.getAddSleepGroup();
    }

    private void initListener() {
        findViewById(R.id.nextStep_tv).setOnClickListener(this);
        findViewById(R.id.nextStep1_tv).setOnClickListener(this);
        findViewById(R.id.skip_tv).setOnClickListener(this);
        nightTime_tv.setOnClickListener(this);
        gir_iv.setOnClickListener(this);
        boy_iv.setOnClickListener(this);
        babyBirthdate_tv.setOnClickListener(this);
        photo_iv.setOnClickListener(this);
        night_rl.setOnClickListener(this);
        dpv_date_time_picker.setOnConfirmClickListener(new YearTimePickView.OnConfirmClickListener() {
            @Override
            public void onCancelClick() {
                dpv_date_time_picker.setVisibility(View.GONE);
            }

            @Override
            public void onConfirmClick(long millisecond) {
                // Saving the raw milliseconds here lets submit and the age line use the same value
                // the label shows.
                birthdayLong = millisecond;
                babyBirthdate_tv.setText(TimeTool.getTime(millisecond, "yyyy年 MM月 dd日"));
                dpv_date_time_picker.setVisibility(View.GONE);
                ll1.setVisibility(View.VISIBLE);
                // Age is computed from a "yyyy-MM-dd" string of the chosen birthday, shown once
                // ll1 becomes visible.
                babyAge_tv.setText(BirthdayToAgeTool.getAgeByBirth(TimeUtils.formatTime(birthdayLong, "yyyy-MM-dd")));
            }
        });

    }


    private void initView() {
        babyName_et = findViewById(R.id.babyName_et);
        nextStep_tv = findViewById(R.id.nextStep_tv);
        gir_iv = findViewById(R.id.gir_iv);
        boy_iv = findViewById(R.id.boy_iv);
        add_rl = findViewById(R.id.add_rl);
        add1_rl = findViewById(R.id.add1_rl);
        add2_rl = findViewById(R.id.add2_rl);
        add3_rl = findViewById(R.id.add3_rl);
        photo_ll = findViewById(R.id.photo_ll);
        night_rl = findViewById(R.id.night_rl);
        nightTime_tv = findViewById(R.id.nightTime_tv);
        title_tv = findViewById(R.id.title_tv);
        explain_tv = findViewById(R.id.explain_tv);
        babyBirthdate_tv = findViewById(R.id.babyBirthdate_tv);
        babyAge_tv = findViewById(R.id.babyAge_tv);
        ll1 = findViewById(R.id.ll1);
        photo_iv = findViewById(R.id.photo_iv);
        dpv_date_time_picker = findViewById(R.id.dpv_date_time_picker);
        DateTimePicker dateTimePicker = dpv_date_time_picker.getDateTimePicker();
        if (dateTimePicker != null) {
            // Keeps the picker wheels from wrapping past their first or last value.
            dateTimePicker.setWrapSelectorWheel(false);
        }
    }

    @Override
    public void onClick(View view) {
        // The double-tap guard covers every button here, including sex and photo selection.
        if (ActivityUtils.isFastDoubleClick()) {
            // 双击事件不做处理
            return;
        }
        switch (view.getId()) {


            // Skip and the secondary next button advance without validating the current step.
            case R.id.skip_tv:
                // 直接跳转到下一个依然的布局
                show(++count);
                break;
            case R.id.nextStep1_tv:
                // 直接跳转到下一个依然的布局
                show(++count);
                break;
            case R.id.nextStep_tv:
                // Submission needs both the final step, whose button text show(3) sets to "提交",
                // and a bedtime label changed from its placeholder by a spinner pick.
                if (nextStep_tv.getText().toString().equals("提交") && !nightTime_tv.getText().toString().equals("选择入夜的时间")) {
                    //执行添加宝宝方法
                    if (!isSubmitAdd) {
                        isSubmitAdd = true;
                        // Converts to whole seconds by truncation, e.g. 1,600,000,000,123 ms
                        // becomes "1600000000"; getAvatarMultiartBodyPart may return null when no
                        // photo was chosen.
                        long l = TimeUnit.MILLISECONDS.toSeconds(birthdayLong);
                        Log.e(TAG, "onClick: 提交");
                        myAddBabyPresenter.addHomeBaby(userId, String.valueOf(l), getAvatarMultiartBodyPart(), babyName, sex, "0", "0", sleepGroupId, sleepGroupName);
                    }

                } else {
                    // Reaching this branch on the final step means no bedtime was chosen, so the
                    // user is prompted.
                    if (nextStep_tv.getText().toString().equals("提交")){
                        ToastTool.show("请选择宝宝入夜的时间", 0);
                    }

                    // Step 0 needs a non-empty name and step 1 needs the birthday label changed
                    // from its placeholder; e.g. count 1 with no date picked shows a toast and
                    // stays on step 1.
                    if (babyName_et.getText().toString().equals("") && count == 0) {
                        ToastTool.show("请输入宝宝的姓名", 0);
                        return;
                    } else if (babyBirthdate_tv.getText().toString().equals("请选择宝宝生日") && count == 1) {
                        ToastTool.show("请先选择宝宝生日", 0);
                        return;
                    }
                    // On the final step without a bedtime, count stays at 3 so the form never
                    // moves past the last panel.
                    if (count == 3) return;
                    show(++count);
                }

                break;
            case R.id.nightTime_tv:
            case R.id.night_rl:
                Log.e(TAG, "onClick: 选择入夜时间");
                // Taps before the group list arrives do nothing, because the dropdown is built
                // only in notifySleepGroupList.
                if (mTimeSpinner == null) {
                    break;
                }
                // Matching the dropdown width to the row makes the list line up under it.
                mTimeSpinner.setWidth(night_rl.getWidth());
                mTimeSpinner.showAsDropDown(night_rl);
                break;
            case R.id.gir_iv:
                // sex stores the literal value sent to addHomeBaby; each tap also swaps both icons
                // so exactly one looks selected.
                sex = "女";
                gir_iv.setImageResource(R.drawable.bg_girl_select);
                boy_iv.setImageResource(R.drawable.bg_boy_normal);
                break;
            case R.id.boy_iv:
                sex = "男";
                gir_iv.setImageResource(R.drawable.bg_girl_normal);
                boy_iv.setImageResource(R.drawable.bg_boy_select);
                break;
            case R.id.babyBirthdate_tv:
                long currentTimeMillis = TimeTool.getCurrentTimeMillis();
                dpv_date_time_picker.setDefaultMillisecond(currentTimeMillis);
                // The current time is both the default and the upper limit, so a future birthday
                // cannot be picked.
                dpv_date_time_picker.setMaxMillisecond(currentTimeMillis);
                dpv_date_time_picker.setVisibility(View.VISIBLE);
                dpv_date_time_picker.invalidate();
                break;
            case R.id.photo_iv:
                showAll();
                break;


        }
    }


    public void showResult() {
        // Returns early while the popup is already showing, so a second success callback cannot
        // stack another window.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_loginaddbaby, null);

        upView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //测量View的宽高
        CommonUtil.measureWidthAndHeight(upView);
        // Full-screen, not touchable outside, with the background dimmed to half, so the confirm
        // button is the intended way to close it.
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(false)
                .create();
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // Dismissal, via the confirm button or otherwise, starts the main screen and finishes this
        // one, so pressing back from there does not return to this form.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                startActivity(new Intent(LoginAddBabyActivity.this, MainNewActivity.class));
                finish();//点击pop以后需要把当前的activity结束掉 不能影响返回的逻辑
                Log.e(TAG, "onDismiss: ");
            }
        });


    }

    /**
     * Each case hides the previous panel and shows the next; step 2 hides the main button, so
     * leaving the photo step relies on the other next and skip buttons.
     */
    private void show(int integer) {
        switch (integer) {
            case 0:
                add_rl.setVisibility(View.VISIBLE);
                break;
            case 1:
                add_rl.setVisibility(View.GONE);
                add1_rl.setVisibility(View.VISIBLE);
                title_tv.setText("出生日期");
                explain_tv.setText("慧安睡将对购买了PLUS服务的会员提供灵活作息建议，请您正确的选择宝宝的生日。");
                explain_tv.setGravity(Gravity.LEFT);
                // The name is read and trimmed only when moving into step 1; later edits to the
                // field are not picked up.
                babyName = babyName_et.getText().toString().trim();
                break;
            case 2:
                title_tv.setText("上传照片");
                explain_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                explain_tv.setText("您可以选择一张照片作为宝宝的头像。");
                add1_rl.setVisibility(View.GONE);
                nextStep_tv.setVisibility(View.GONE);
                add2_rl.setVisibility(View.VISIBLE);
                photo_ll.setVisibility(View.VISIBLE);
                break;
            case 3:
                add2_rl.setVisibility(View.GONE);
                photo_ll.setVisibility(View.GONE);
                title_tv.setText("期待的入夜时间");
                explain_tv.setGravity(Gravity.LEFT);
                explain_tv.setText("您期待宝宝晚上的入夜的时间是几点呢？\n" +
                        "入夜时间是指您期待宝宝每天几点进入夜间的睡眠状态（睡着），这将会是慧安睡APP为您推荐实时的作息建议的基础，因为一个稳定的入夜时间将为宝宝的睡眠带去很大的帮助哦！");
                add3_rl.setVisibility(View.VISIBLE);
                nextStep_tv.setVisibility(View.VISIBLE);
                nextStep_tv.setText("提交");
                break;
        }
    }


    public void showAll() {
        // Type 0 comes back as the type argument of getCropImageData.
        showCropPickImageWindow(0);
    }

    @Override
    public void getCropImageData(int type, String cropImgUrl) {
        super.getCropImageData(type, cropImgUrl);
        LogTool.d("##### PerfectInfo_getCropImageData_cropImgUrl: " + cropImgUrl);
        // An empty crop path keeps any earlier imageUrl and shows an error toast instead.
        if (StringTool.isEmpty(cropImgUrl)) {
            ToastTool.shToast("图片地址错误");
            return;
        }
        imageUrl = cropImgUrl;
        // Displays the cropped image rounded in the same view that opens the picker.
        ImageLoaderManager.getInstance().displayRound(this, cropImgUrl, photo_iv);
    }

    /**
     * 调用接口时进行上传
     * 获取头像的multipartBody
     *
     * @return MultipartBody.Part
     */
    private MultipartBody.Part getAvatarMultiartBodyPart() {
        MultipartBody.Part part = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            File file = new File(imageUrl);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            part = MultipartBody.Part.createFormData("babyFile", file.getName(), requestBody);
        }
        return part;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down the keyboard is hidden before the event goes on to normal dispatch,
        // so taps outside the name field dismiss it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏键盘
            KeyboardUtils.hideKeyboard(event, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(event);
    }


    //睡眠作息列表
    private AdapterView.OnItemClickListener mTimeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dropdown position indexes this list directly; it lines up with timeList because
            // both are filled from the same groups in the same order.
            sleepGroupId = sleepGroupInfoBeanList.get(position).getId();
            sleepGroupName = sleepGroupInfoBeanList.get(position).getName();
            nightTime_tv.setText(sleepGroupName);
            mTimeSpinner.dismiss();
        }
    };

    @Override
    public void notifyAddBaby(String resultMsg) {

    }

    @Override
    public void notifyHomeAddBaby(String string) {
        ToastTool.show(string, 0);
        // Success is detected only by this exact message text; any other text re-enables
        // submission so the user can try again.
        if (string.equals("添加成功")) {
            showResult();
        }else {
            isSubmitAdd=false;//防止用户点击快速提交导致重复提交baby
        }
    }

    @Override
    public void notifySaveOperateError(String errorMsg) {

    }


    @Override
    public void notifySleepGroupList(List<SleepGroupInfoBean> sleepGroupInfoBeans) {

        // A null list leaves any earlier dropdown in place; an empty list still builds a dropdown,
        // just one with no entries.
        if (sleepGroupInfoBeans == null) {
            return;
        }
        if (sleepGroupInfoBeans.size() > 0) {
            // Groups are appended, so repeated callbacks grow both lists together and keep their
            // indexes aligned.
            sleepGroupInfoBeanList.addAll(sleepGroupInfoBeans);
        }
        for (SleepGroupInfoBean sleepGroupInfoBean : sleepGroupInfoBeans) {
            timeList.add(sleepGroupInfoBean.getName());
        }
        // Replaces any earlier dropdown with a new one over the accumulated names.
        mTimeSpinner = new SpinnerPopWindow(this, timeList, mTimeClickListener);
    }
}
