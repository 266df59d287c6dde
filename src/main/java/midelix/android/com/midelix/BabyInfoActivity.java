/*
 * Runs a form screen for entering or editing a baby's name, sex, birth date and avatar, then sends
 * them to the server. initData fills the form from a BabyInfoBean in the "babyInfo" extra, or else
 * from the first locally cached LocalBabyInfoCache row. A date picked in pvTime is checked by
 * judgeBirthday, and the reply is routed through myHandler, which sets the date text and may open
 * the tip popup from showBingJiao using the shared field tip. The name comes back from
 * EditTextActivity under request 101 and the cropped avatar through getCropImageData into
 * mAvatarImagePath. saveInfo reads every form value, uploads it with the avatar part, and on
 * status 1 posts update events and closes the screen.
 */
package midelix.android.com.midelix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import midelix.android.com.midelix.Bean.HomeTimeUpdateBean;
import midelix.android.com.midelix.Bean.HomeUpdateBean;
import midelix.android.com.midelix.Bean.NewUser;
import midelix.android.com.midelix.app.base.BaseAlbumActivity;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.base.OpenWebUrlTool;
import midelix.android.com.midelix.cache.LocalBabyInfoCache;
import midelix.android.com.midelix.common.manager.ImageLoaderManager;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
import midelix.android.com.midelix.common.util.FileTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;
import midelix.android.com.midelix.utils.SDFileHelper;
import midelix.android.com.midelix.utils.TimeUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements CommonPopupWindow.ViewInterface only through an empty getChildView; the tip popup is
 * built with a plain PopupWindow in showBingJiao.
 */
public class BabyInfoActivity extends BaseAlbumActivity implements View.OnClickListener, CommonPopupWindow.ViewInterface{

    private RelativeLayout baby_name_rl, baby_time_rl;
    private TextView baby_time, baby_name, baby_submit;
    private RadioButton baby_radio_man, baby_radio_woman;
    private CommonPopupWindow popupWindow;
    private RadioGroup baby_radio_group;
    private ImageView img_back;
    private String tip;
    private ImageView head_info;
    private Uri imageUri;
    private TimePickerView pvTime;
    private TextView title;
    /**
     * Holds the id shown by notifyBabyInfo and is sent unchanged as the first argument of
     * updateBabyInfo; it stays empty when neither the intent extra nor the cache supplies a baby.
     */
    private String mBabyId = "";

    /**
     * Created on the UI thread, so the date text and popup are updated there whatever thread the
     * server callback runs on. msg.obj is always the "yyyy-MM-dd" string from judgeBirthday; what
     * 0 and 2 set the text and show the tip popup, 1 only sets the text.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    baby_time.setText((String) msg.obj);
                    showBingJiao();
                    break;
                case 1:
                    baby_time.setText((String) msg.obj);
                    break;
                case 2:
                    baby_time.setText((String) msg.obj);
                    showBingJiao();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Non-null only when the launching intent carried a BabyInfoBean, which puts the screen in
     * edit mode.
     */
    private BabyInfoBean mCurrentBabyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_info);
        // initView must run first because initListener, initTime and initData all use the views it
        // looks up.
        initView();
        initListener();
        initTime();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable babyInfo = intent.getSerializableExtra("babyInfo");
            if (babyInfo instanceof BabyInfoBean) {
                mCurrentBabyInfo = (BabyInfoBean) babyInfo;
            }
        }
        // Edit mode takes its values from the passed bean; otherwise the form is prefilled from
        // the local cache if any row exists, and stays at its defaults if not.
        if (mCurrentBabyInfo != null){//修改资料
            title.setText("修改资料");
            String babyId = mCurrentBabyInfo.getBabyId();
            String babyName = mCurrentBabyInfo.getBabyName();
            String birthDate = mCurrentBabyInfo.getBirthDate();
            String sex = mCurrentBabyInfo.getSex();
            String filepath = mCurrentBabyInfo.getFilepath();
            notifyBabyInfo(babyId, babyName, birthDate, sex, filepath);
        }else {  //显示缓存的数据
            title.setText("完善资料");
            // Only the first cached row is read, so with several rows the others are ignored.
            List<LocalBabyInfoCache> LocalBabyInfoCacheList = LitePal.findAll(LocalBabyInfoCache.class);
            if (LocalBabyInfoCacheList != null && !LocalBabyInfoCacheList.isEmpty()){
                LocalBabyInfoCache localBabyInfoCache = LocalBabyInfoCacheList.get(0);
                if (localBabyInfoCache != null){
                    String babyId = localBabyInfoCache.getBabyId();
                    String babyName = localBabyInfoCache.getBabyName();
                    String sex = localBabyInfoCache.getSex();
                    String birthDate = localBabyInfoCache.getBirthDate();
                    String filepath = localBabyInfoCache.getFilepath();
                    notifyBabyInfo(babyId, babyName, birthDate, sex, filepath);
                }
            }
        }
    }

    //显示宝宝资料
    private void notifyBabyInfo(String babyId, String babyName, String birthDate, String sex, String filepath) {
        // The avatar is loaded only when a path is known, so head_info keeps its layout image
        // otherwise.
        if (!TextUtils.isEmpty(filepath)) {
            getImage(filepath);
        }
        mBabyId = babyId;
        baby_name.setText(babyName);
        // Any value other than "男", including null or an empty string, checks the woman button.
        if ("男".equals(sex)) {
            baby_radio_man.setChecked(true);
        } else {
            baby_radio_woman.setChecked(true);
        }
        // birthDate holds a seconds value as text and is shown as a date string; saveInfo turns
        // that text back into seconds with getSecondsFromDate.
        baby_time.setText(TimeUtils.getDateFromSeconds(birthDate));
    }

    //获取宝宝头像
    private void getImage(String filePath) {
        // Also guards callers other than notifyBabyInfo, which already checks the path.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The stored path is completed into a full URL before ImageLoaderManager draws it cropped
        // to a round shape.
        String imageUrl = OpenWebUrlTool.getFullImageUrl(filePath);
        ImageLoaderManager.getInstance().displayRound(BabyInfoActivity.this, imageUrl, head_info);
    }

    /**
     * 保存宝宝资料
     */
    private void saveInfo() {
        // The progress dialog opens before validation, so each early return below must dismiss it
        // or it stays on screen.
        showProgressDialog();
        //宝宝性别
        int radioButtonId = baby_radio_group.getCheckedRadioButtonId();
        // The sex comes from which radio button is checked: the man button gives "男", anything
        // else gives "女".
        String sex = (baby_radio_man.getId() == radioButtonId) ? "男" : "女";
        //宝宝生日(保存时间戳)
        long babyBirth = TimeUtils.getSecondsFromDate(baby_time.getText().toString().trim());
        String birthDate = String.valueOf(babyBirth);
        //宝宝姓名
        String baby_name_str = baby_name.getText().toString().trim();
        //宝宝年龄
        String birth = TimeUtils.formatTime(babyBirth * 1000, "yyyy-MM-dd");
        String age = BirthdayToAgeTool.getAgeByBirth(birth);
        // The name is checked before the date, so with both missing only the name prompt appears.
        if (TextUtils.isEmpty(baby_name_str)) {
            dismissProgressDialog();
            ToastTool.shToast("请录入宝宝名称");
            return;
        }
        if ((babyBirth == 0)) {
            dismissProgressDialog();
            ToastTool.shToast("请录入宝宝出生日期");
            return;
        }

        // The avatar part may be null when no cropped image exists and SDFileHelper has no file;
        // the four trailing constants are sent as they stand.
        AppApiNetwork.getInstance().updateBabyInfo(mBabyId, UserInfoManager.getInstance().getUserId(), birthDate,
                getAvatarMultiartBodyPart(), baby_name_str, age, sex, "0", "0", "", "", new BaseSubscriber<BaseResponse<String>>() {

                    @Override
                    public void error(Throwable e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void call(BaseResponse<String> stringBaseResponse) {
                        dismissProgressDialog();
                        // Only status 1 counts as success; any other status closes the progress
                        // dialog but leaves the screen open with no message.
                        if (1 == stringBaseResponse.getStatus()) {
                            ToastTool.shToast("更新成功!");
                            // Several events are posted so listening screens refresh the home
                            // data, time display and new-user state before this screen closes.
                            EventBus.getDefault().post(new EventBusCenter(10000001));
                            EventBus.getDefault().post(new HomeUpdateBean());
                            EventBus.getDefault().post(new HomeTimeUpdateBean());
                            AppCommonPresenter.getInstance().updateUserInfo();
                            EventBus.getDefault().post(new NewUser());
                            finish();
                        }
                    }

                    @Override
                    public void start(Disposable d) {

                    }
                });

    }

    private MultipartBody.Part getAvatarMultiartBodyPart() {
        File file = null;
        MultipartBody.Part body = null;
        if (TextUtils.isEmpty(mAvatarImagePath)) {
            file = SDFileHelper.getFilePath();
            if (file == null){
                return body;
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            body = MultipartBody.Part.createFormData(
                    "file",
                    file.getName(),
                    requestBody);
        } else {
            file = new File(mAvatarImagePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }
        return body;
    }


    /**
     * Empty until getCropImageData stores a non-empty cropped image path;
     * getAvatarMultiartBodyPart uses it to choose its branch.
     */
    private String mAvatarImagePath = "";

    private void saveAvatar(String mCurrentPhotoPath) {
        File file = new File(mCurrentPhotoPath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("babyFile", file.getName(), requestFile);

        ApiService.soap().saveUserAvatar(body).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                if (jsonObject.getInteger("status") == 0) {
                    ToastTool.shToast("上传头像失败");
                } else if (1 == jsonObject.getInteger("status")) {
                    Log.i("saveAvatar   ===", "saveAvatar ===" + jsonObject.toJSONString());
                    EventBus.getDefault().post(new HomeUpdateBean());
                    AppCommonPresenter.getInstance().updateUserInfo();
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastTool.shToast("" + errorMessage);
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });

    }



    /**
     * Sends the chosen birth date in seconds to the server and passes timeTwo, the same date as
     * "yyyy-MM-dd", on to myHandler for display. A status other than 0, 1 or 2 leaves the date
     * text unchanged.
     */
    void judgeBirthday(String birthday,final String timeTwo) {
        ApiService.soap().judgeBirthday(birthday).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                // tip is stored before any message is sent, so showBingJiao, run later by the
                // handler, reads this reply's text.
                tip = jsonObject.getString("msg");
                if (jsonObject.getInteger("status") == 0) {
                    // Each branch reuses a pooled Message through obtainMessage and differs only
                    // in its what code.
                    Message message = myHandler.obtainMessage();
                    message.obj = timeTwo;
                    message.what = 0;
                    myHandler.sendMessage(message);

                } else if (1 == jsonObject.getInteger("status")) {
                    Message message = myHandler.obtainMessage();
                    message.obj = timeTwo;
                    message.what = 1;
                    myHandler.sendMessage(message);
                } else if(2 == jsonObject.getInteger("status")){
                    Message message = myHandler.obtainMessage();
                    message.obj = timeTwo;
                    message.what = 2;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure the date text is not updated, so the earlier date stays on screen.
                ToastTool.shToast("" + errorMessage);
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    /**
     * Builds the birth date picker with only the year, month and day columns, shown as a dialog
     * pinned to the bottom of the screen.
     */
    private void initTime() {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is not shown right away; it appears only after judgeBirthday
                // gets a reply, with the seconds value sent and the formatted string kept for
                // display.
                judgeBirthday("" + TimeUtils.getSecondsFromDate(getTime(date)),getTime(date));

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setLabel("年", "月", "日", "”", "", "")//年月日时分秒 的单位
                .isCenterLabel(true)
                .isDialog(true)//是否显示为对话框样式
                .setLineSpacingMultiplier(2.0f)
                .build();
        // Full width and wrap height at the bottom, so the picker sits as a sheet across the
        // screen's foot.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
        pvTime.getDialogContainerLayout().setLayoutParams(params);
        // getDialog is used here because isDialog(true) was set above.
        Dialog mDialog = pvTime.getDialog();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
    }

    /**
     * Formats with the device's default time zone, e.g. 5 March 2020 gives "2020-03-05".
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public int getMonth(Date date, Date time) {
        if (date.after(time)) {
            Date temp = date;
            date = time;
            time = temp;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(time);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(time);
        calendar2.add(Calendar.DATE, 1);

        int year = calendar1.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        int month = calendar1.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
        if (calendar.get(Calendar.DATE) == 1 && calendar2.get(Calendar.DATE) == 1) {
            return year * 12 + month + 1;
        } else if (calendar.get(Calendar.DATE) != 1 && calendar2.get(Calendar.DATE) == 1) {
            return year * 12 + month;
        } else if (calendar.get(Calendar.DATE) == 1 && calendar2.get(Calendar.DATE) != 1) {
            return year * 12 + month;
        } else {
            int i = year * 12 + month;
            return i - 1 < 0 ? 0 : i;
        }
    }

    private void initListener() {
        baby_name_rl.setOnClickListener(this);
        head_info.setOnClickListener(this);
        baby_time_rl.setOnClickListener(this);
        baby_submit.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void initView() {
        title = findViewById(R.id.title);
        baby_radio_man = findViewById(R.id.baby_radio_man);
        baby_radio_woman = findViewById(R.id.baby_radio_woman);
        baby_name_rl = findViewById(R.id.baby_name_rl);
        head_info = findViewById(R.id.head_info);
        baby_time_rl = findViewById(R.id.baby_time_rl);
        baby_time = findViewById(R.id.baby_time);
        baby_name = findViewById(R.id.baby_name);
        baby_submit = findViewById(R.id.baby_submit);
        baby_radio_group = findViewById(R.id.baby_radio_group);
        img_back = findViewById(R.id.img_back);
        // The man button starts checked so a sex is always selected; notifyBabyInfo may switch it
        // to woman.
        baby_radio_man.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_name_rl:
                Intent intent = new Intent(BabyInfoActivity.this, EditTextActivity.class);
                intent.putExtra("title", "设置宝宝姓名");
                intent.putExtra("text", baby_name.getText().toString());
                // Request code 101 must match the case in onActivityResult that copies the edited
                // name back.
                startActivityForResult(intent, 101);
                break;
            case R.id.head_info:
                showAll();
                break;
            case R.id.baby_time_rl:
                // pvTime is always built by initTime in onCreate before any click can reach here.
                pvTime.show();
                break;
            case R.id.baby_submit:
                saveInfo();
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 宝宝生日弹窗
     */

    public void showBingJiao(){
        // Builds a fresh popup for each call, fills it with the tip from the last judgeBirthday
        // reply, dims the activity window to half opacity and restores it when the popup closes.
        final View contentView = LayoutInflater.from(findViewById(android.R.id.content).getContext()).inflate(R.layout.popup_month, null);
        //处理popWindow 显示内容
        contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        TextView bingjiao_content_tv = contentView.findViewById(R.id.bingjiao_content_tv);
        bingjiao_content_tv.setText(tip);
        //创建并显示popWindow
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        contentView.findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
        //处理弹窗的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        //处理屏幕不透明度
        setBackGroundLevel(0.5f);

        //处理弹出效果
        //窗外点击否可以取消

        popupWindow.setOutsideTouchable(true);
        // Focusable together with outside touchable lets a tap outside the popup dismiss it.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // Restoring alpha 1 here covers every way the popup closes, whether by the close button or
        // an outside tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackGroundLevel(1f);
            }
        });

        // Returning false lets every touch go through the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Centred over the activity's content view with no offset.
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

    }


    /**
     * Changes the alpha of the whole activity window: 0.5 dims it behind the popup and 1 makes it
     * fully opaque again.
     */
    void setBackGroundLevel(float level) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = level;

        window.setAttributes(lp);
    }

    public void showAll() {
        // Opens the image picker from BaseAlbumActivity; the chosen and cropped image comes back
        // through getCropImageData.
        showPickImageWindow(0);
    }



    /**
     * Required by CommonPopupWindow.ViewInterface; no popup built with it here, so nothing is
     * done.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EditTextActivity is expected to answer with result code 2, not RESULT_OK; only request
        // 101, the name editor, is handled.
        if (2 == resultCode) {
            switch (requestCode) {
                case 101:
                    String result = data.getStringExtra("result");
                    baby_name.setText(result);
                    break;
            }
        }
    }

    /**
     * Receives the cropped image path from the base class. An empty path shows an error and keeps
     * the previous avatar, otherwise the path is stored for upload and shown round in head_info.
     */
    @Override
    public void getCropImageData(int type, String cropImgUrl) {
        super.getCropImageData(type, cropImgUrl);
        LogTool.d("##### babyInfo_getCropImageData_cropImgUrl: " + cropImgUrl);
        if (StringTool.isEmpty(cropImgUrl)) { //裁剪后的路径为空
            ToastTool.shToast("图片地址错误");
            return;
        }
        FileTool.getFileName(cropImgUrl);
        // Storing the path here is what makes getAvatarMultiartBodyPart upload this image instead
        // of the fallback file.
        mAvatarImagePath = cropImgUrl;
        if (!TextUtils.isEmpty(cropImgUrl)) {
            ImageLoaderManager.getInstance().displayRound(this, cropImgUrl, head_info);
        }

    }
}
