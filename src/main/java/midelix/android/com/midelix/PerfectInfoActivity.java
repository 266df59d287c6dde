/*
 * Collects a new user's profile and baby details and submits them to the server. On creation it
 * binds the views, builds the birth-date picker and prefills the avatar, gender and nickname from
 * the first stored WxUserInfo row; a remote head image is also saved to a local file. A picked
 * birth date goes through a confirm dialog and then a server check, whose status comes back
 * through myHandler to fill the date text and maybe show a tip popup. Submit checks the baby name,
 * the date and the agreement flag, then starts saveInfo and an avatar upload side by side. Texts
 * edited in other screens come back through onActivityResult under request codes 103 to 105.
 */
package midelix.android.com.midelix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;

import midelix.android.com.midelix.Bean.HomeTimeUpdateBean;
import midelix.android.com.midelix.Bean.HomeUpdateBean;
import midelix.android.com.midelix.Bean.NewUser;
import midelix.android.com.midelix.Bean.WxUserInfo;
import midelix.android.com.midelix.app.base.BaseAlbumActivity;
import midelix.android.com.midelix.common.manager.ImageLoaderManager;
import midelix.android.com.midelix.common.util.FileTool;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;
import midelix.android.com.midelix.utils.SDFileHelper;
import midelix.android.com.midelix.utils.TimeUtils;
import midelix.android.com.midelix.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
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

public class PerfectInfoActivity extends BaseAlbumActivity implements View.OnClickListener, CommonPopupWindow.ViewInterface {
    /**
     * Age ranges for the wheel popup; the confirmed item is written into personal_age_tv, which
     * saveInfo later reads and sends to addBaby.
     */
    private static final String[] PLANETS = new String[]{
            "20-25", "25-30", "30-35", "35-40",
            "40-45", "45-50", "50-55", "55-60"};
    /**
     * 头像地址
     */
    private String url;
    /**
     * 头像
     */
    private ImageView head_info;
    private Uri imageUri;
    /**
     * 姓名
     */
    private RelativeLayout personal_name;
    /**
     * 性别
     */
    private RadioGroup personal_radio_group;
    /**
     * Serves as the agreement toggle: its checked state is copied into checked and enables or
     * disables baby_submit.
     */
    private RadioButton radioButton_male;
    /**
     * 年龄
     */
    private TextView personal_age_tv;
    private RelativeLayout personal_age;
    /**
     * Both this and wheel_view_wv are replaced each time showPopup builds a new popup; the confirm
     * button reads whichever wheel is current.
     */
    private View outerView;
    private WheelView wheel_view_wv;
    /**
     * 城市
     */
    private TextView personal_city_tv;
    private RelativeLayout personal_city;
    /**
     * 宝宝姓名
     */
    private TextView baby_name;
    /**
     * 宝宝性别
     */
    private RadioGroup baby_radio_group;
    /**
     * Checked in initView so the baby's sex starts as male; saveInfo compares the group's checked
     * id against this button's id.
     */
    private RadioButton baby_radio_man;
    /**
     * 宝宝出生日期
     */
    private TextView baby_time;
    /**
     * 保存
     */
    private TextView baby_submit;
    /**
     * 姓名
     */
    private RelativeLayout baby_name_rl;
    /**
     * 宝宝出生日期
     */
    private RelativeLayout baby_time_rl;
    /**
     * 是否同意使用协议
     */
    private boolean checked;
    /**
     * 软件协议
     */
    private TextView mumber_protocol_tv;
    /**
     * 邀请码
     */
    private RelativeLayout invite_code_rl;
    private TextView invite_code_tv;
    private CommonPopupWindow popupWindow;

    /**
     * The age wheel popup; showPopup returns early while it is still showing, so taps on the age
     * row can't stack a second wheel.
     */
    private CommonPopupWindow popupWindowWheel;
    private String fullname;//用户昵称
    /**
     * Path of the cropped avatar set by getCropImageData; when non-null it is uploaded in place of
     * the file saved from the head URL.
     */
    private String imageUrl;//图片地址
    private RequestBody full;
    /**
     * Created only when initView finds a head URL; saveAvatarUrl returns early while it is null,
     * so it also marks whether a remote avatar was saved.
     */
    private SDFileHelper sdf;

    /**
     * 性别
     */
    private String sex = "男";
    /**
     * Message from the latest judgeBirthday response; it is written before the handler message is
     * sent, so showBingJiao shows the text of that same response.
     */
    private String tip;
    /**
     * Built once in initView through initTime and shown each time the birth-date row is tapped.
     */
    private TimePickerView pvTime;

    /**
     * Carries judgeBirthday results to the views; what holds the server status. Status 0 and 2 set
     * the date text and show the tip popup, status 1 only sets the date, and any other value
     * leaves the text unchanged. Created during construction, it is bound to the main thread's
     * looper, so handleMessage runs there.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {   //此方法在ui线程运行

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
            }
            super.handleMessage(msg);
        }
    };

    /**
     * initView must run before initListener, because the listeners are attached to fields that
     * only initView assigns; in the other order those calls would hit null views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        initView();
        initListener();

    }

    /**
     * 资料填写点击事件
     */
    private void initListener() {
        // One onClick handles every row, so each id registered here needs a matching case there;
        // an id without a case does nothing when tapped.
        mumber_protocol_tv.setOnClickListener(this);
        head_info.setOnClickListener(this);
        personal_age.setOnClickListener(this);
        invite_code_rl.setOnClickListener(this);
        personal_city.setOnClickListener(this);
        baby_name_rl.setOnClickListener(this);
        baby_time_rl.setOnClickListener(this);
        baby_submit.setOnClickListener(this);

        // Keeps checked in step with the agreement button and turns submit on only while it is
        // checked; initView leaves submit disabled until this first fires.
        radioButton_male.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checked = isChecked;
            if (checked) {//判断复选框点击事件
                baby_submit.setEnabled(isChecked);//如果判断通过，使点击事件生效
                Log.i("onCheckedChanged", "onCheckedChanged  " + isChecked);
            } else {
                baby_submit.setEnabled(isChecked);//使点击事件失效
            }

        });
        GlobalValue globalValue = new GlobalValue();//实例化一个全局变量类

        // A RadioButton can't be cleared by tapping it, so this handler toggles it by hand from
        // the GlobalValue flag. First tap: flag false, the button is set checked and the flag
        // becomes true; second tap: flag true, the button is cleared and the flag becomes false.
        radioButton_male.setOnClickListener(v -> {
            boolean ischeck = globalValue.isCheck();//ischeck是一个boolean变量
            if (ischeck) {//判断是否被选中，选中则为真
                radioButton_male.setChecked(false);
            } else {
                radioButton_male.setChecked(true);
            }
            globalValue.setCheck(!ischeck);//对选中的状态进行取反、赋值
        });
        // The default of "男" matches initView checking information_radio_man; ids other than the
        // two buttons leave sex as it was.
        personal_radio_group.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.information_radio_man:
                    sex = "男";
                    break;
                case R.id.information_radio_woman:
                    sex = "女";
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so this screen closes
        // only through img_back or a save that returns status 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化控件ID
     */
    private void initView() {
        (findViewById(R.id.img_back)).setOnClickListener(v -> finish());
        // Binds the views and sets the defaults, then prefills from the local store. Only the
        // first WxUserInfo row is read; a sex value of "2" checks the woman button and any other
        // value checks the man button.
        head_info = (ImageView) findViewById(R.id.head_info);
        personal_radio_group = (RadioGroup) findViewById(R.id.personal_radio_group);
        personal_age_tv = (TextView) findViewById(R.id.personal_age_tv);
        personal_age = (RelativeLayout) findViewById(R.id.personal_age);
        personal_city_tv = (TextView) findViewById(R.id.personal_city_tv);
        personal_city = (RelativeLayout) findViewById(R.id.personal_city);
        baby_name = (TextView) findViewById(R.id.baby_name);
        baby_name_rl = (RelativeLayout) findViewById(R.id.baby_name_rl);
        baby_radio_group = (RadioGroup) findViewById(R.id.baby_radio_group);
        baby_time_rl = (RelativeLayout) findViewById(R.id.baby_time_rl);
        baby_time = (TextView) findViewById(R.id.baby_time);
        radioButton_male = (RadioButton) findViewById(R.id.radioButton_male);
        mumber_protocol_tv = (TextView) findViewById(R.id.mumber_protocol_tv);
        baby_radio_man = (RadioButton) findViewById(R.id.baby_radio_man);
        baby_radio_man.setChecked(true);
        baby_submit = (TextView) findViewById(R.id.baby_submit);
        invite_code_rl = (RelativeLayout) findViewById(R.id.invite_code_rl);
        invite_code_tv = (TextView) findViewById(R.id.invite_code_tv);
        RadioButton information_radio_man = (RadioButton) findViewById(R.id.information_radio_man);
        information_radio_man.setChecked(true);
        // Submit starts disabled and is enabled only by the agreement button's change listener.
        baby_submit.setEnabled(false);//初始化 点击事件无效
        // The picker has to exist before any tap on the birth-date row, because that click calls
        // pvTime.show() directly.
        initTime();
        List<WxUserInfo> all = LitePal.findAll(WxUserInfo.class);
        if (null != all && all.size() > 0) {
            url = all.get(0).getHeadimgurl();

            if ("2".equals(all.get(0).getSex())) {
                RadioButton information_radio_woman = (RadioButton) findViewById(R.id.information_radio_woman);
                information_radio_woman.setChecked(true);
            } else {
                RadioButton information_radio_man1 = (RadioButton) findViewById(R.id.information_radio_man);
                information_radio_man1.setChecked(true);
            }
            fullname = all.get(0).getNickname();


        }
        // Only with a stored head URL: Glide shows it, and SDFileHelper saves a copy that
        // saveAvatarUrl and getAvatarMultiartBodyPart later upload through
        // SDFileHelper.getFilePath().
        if (url != null) {
            Glide.with(this).load(url).into(head_info);
            sdf = new SDFileHelper(this);
            sdf.savePicture("", url);
        }

    }

    /**
     * time is the birth date in seconds, sent to the server; timeTwo is the yyyy-MM-dd text that
     * is shown in baby_time once the server replies.
     */
    void judgeBirthday(String time, final String timeTwo) {
        ApiService.soap().
                judgeBirthday(time)
                .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                        tip = jsonObject.getString("msg");

                        // Each known status is passed on as the message's what with the display
                        // text, so the view updates and the popup run in handleMessage on the
                        // handler's thread.
                        if (0 == jsonObject.getInteger("status")) {
                            Message msg = myHandler.obtainMessage();
                            msg.obj = timeTwo;
                            msg.what = 0;
                            myHandler.sendMessage(msg);
                        } else if (1 == jsonObject.getInteger("status")) {
                            Message msg = myHandler.obtainMessage();
                            msg.obj = timeTwo;
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else if (2 == jsonObject.getInteger("status")) {
                            Message msg = myHandler.obtainMessage();
                            msg.obj = timeTwo;
                            msg.what = 2;
                            myHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // On an error the date text is left unchanged and the user only sees the
                        // message in a toast.
                        ToastUtils.showText("" + message);
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> soapCall) {
                        super.onComplete(soapCall);
                    }
                });
    }

    /**
     * Shows tip in a popup centred on the content view, dims the window to half alpha and restores
     * full alpha when the popup is dismissed.
     */
    public void showBingJiao() {
        View contentView = LayoutInflater.from(findViewById(android.R.id.content).getContext()).inflate(
                R.layout.popup_month, null);
        // Measuring with unspecified specs gives the inflated view a size before the popup takes
        // it at wrap_content.
        contentView.measure(0, 0);
        TextView bingjiao_content_tv = (TextView) contentView.findViewById(R.id.bingjiao_content_tv);
        bingjiao_content_tv.setText(tip);

// 创建弹窗
        final PopupWindow popWnd = new PopupWindow(contentView,  // 根View
                ViewGroup.LayoutParams.WRAP_CONTENT,  // 首选宽度
                ViewGroup.LayoutParams.WRAP_CONTENT, // 首选高度
                false);     // 焦点框

        // The listener removes itself on the first layout pass, so it fires at most once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 避免重复添加监听
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // 点击关闭按钮，弹窗消失
        contentView.findViewById(R.id.popup_close).setOnClickListener(v -> {
            // 关闭弹窗
            if (null != popWnd) {
                popWnd.dismiss();
            }
        });

        // 背景层级
        popWnd.setBackgroundDrawable(new ColorDrawable());
        // Dims the activity window before showing; the dismiss listener below sets it back to 1.0
        // however the popup closes.
        setBackGroundLevel(0.5f);

        // 内部响应点击
        popWnd.setOutsideTouchable(true);
        popWnd.setTouchable(true);
        popWnd.setFocusable(true);

        // 关闭事件
        popWnd.setOnDismissListener(() -> setBackGroundLevel(1.0f));

        // 触摸响应
        popWnd.setTouchInterceptor((v, event) -> {
            // Returning false means touches are never consumed here and pass on to the popup as
            // normal.
            return false;
        });

        // 弹窗位置，XY偏移
        popWnd.showAtLocation(
                (View) findViewById(android.R.id.content),   // 依附位置
                Gravity.CENTER,      // 居中
                0, 0);      // XY偏移
    }

    /**
     * 弹窗背景级别，0暗-1亮
     *
     * @param level
     */
    void setBackGroundLevel(float level) {
        // Changes the alpha of the whole activity window; 0.5 dims it under a popup and 1.0
        // restores it.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = level;
        window.setAttributes(layoutParams);
    }

    /**
     * 保存宝宝信息
     */
    private void saveInfo() {
        // Builds and sends the addBaby request. The baby's sex is male only when the checked id
        // equals baby_radio_man, so any other id, including -1 for none, gives female. The name
        // and the parsed date are checked first and a toast is shown for the first one missing.
        int checkedRadioButtonId = baby_radio_group.getCheckedRadioButtonId();
        String babySex = "男";
        if (baby_radio_man.getId() == checkedRadioButtonId) {
            babySex = "男";
        } else {
            babySex = "女";
        }
        if (null != fullname && fullname.length() > 0) {
            full = ApiService.toRequestBody(fullname);
        }
        String babyName = baby_name.getText().toString().trim();
        // The date text is turned into seconds; a result of 0 is taken to mean no date was chosen.
        long datestamp = TimeUtils.getSecondsFromDate(baby_time.getText().toString().trim());
        // This local hides the sex field and holds the age-range text from the wheel, which is
        // what goes to addBaby in that position.
        String sex = personal_age_tv.getText().toString();

        if (TextUtils.isEmpty(babyName)) {
            ToastTool.shToast("请录入宝宝名称");
            return;
        }
        if (datestamp == 0) {
            ToastTool.shToast("请录入宝宝出生日期");
            return;
        }

        String sleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();
        Log.e("sleepGroupId", "saveInfo: " + sleepGroupId);
        AppApiNetwork.getInstance().
                addBaby(
                        UserInfoManager.getInstance().getUserId(),
                        String.valueOf(datestamp),
                        getAvatarMultiartBodyPart(),
                        babyName,
                        sex,
                        babySex,
                        "0",
                        "0",
                        "",
                        sleepGroupId,
                        new BaseSubscriber<BaseResponse<String>>() {
                            @Override
                            public void error(Throwable e) {
                                dismissProgressDialog();
                            }

                            @Override
                            public void start(Disposable d) {
                                // The progress dialog opens when the request starts; error and
                                // call both close it.
                                showProgressDialog();
                            }

                            @Override
                            public void call(BaseResponse<String> result) {
                                dismissProgressDialog();
                                if (null == result) {
                                    return;
                                }
                                LogTool.d("saveUserInfo ===" + JsonTool.toJSONString(result));
                                dismissProgressDialog();
                                // Only status 1 finishes the flow: it posts the home refresh
                                // events and NewUser, reloads user info and closes the screen.
                                // Status 0 or any other value leaves the form open with no
                                // message.
                                if (result.getStatus() != 0) {
                                    if (1 == result.getStatus()) {
                                        EventBus.getDefault().
                                                post(
                                                        new HomeUpdateBean()
                                                );
                                        EventBus.getDefault().
                                                post(
                                                        new HomeTimeUpdateBean()
                                                );
                                        AppCommonPresenter.getInstance().updateUserInfo();
                                        EventBus.getDefault().post(
                                                new NewUser()

                                        );

                                        finish();
                                    }
                                }


                            }
                        }

                );


    }

    /**
     * Desc 获取头像MultiartBody.part数据
     *
     * @return MultipartBody.Part
     */
    private MultipartBody.Part getAvatarMultiartBodyPart() {
        // Picks the avatar to send: the cropped file when imageUrl is set, otherwise the file
        // saved from the head URL, and null when neither exists. Both are sent under the form
        // field name "file".
        MultipartBody.Part part = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            File file = new File(imageUrl);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        } else {
            File filePath = SDFileHelper.getFilePath();
            if (null != filePath) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), filePath);
                part = MultipartBody.Part.createFormData("file", filePath.getName(), requestBody);
            }
        }
        return part;
    }

    /**
     * Builds a fresh wheel popup on each call unless one is already showing. Close only dismisses
     * it; confirm dismisses it and copies the selected range into personal_age_tv.
     */
    private void showPopup() {
        if (null != popupWindowWheel && popupWindowWheel.isShowing()) {
            return;
        }
        outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        outerView.findViewById(R.id.wheel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindowWheel) {
                    popupWindowWheel.dismiss();
                }
            }
        });
        outerView.findViewById(R.id.wheel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindowWheel) {
                    popupWindowWheel.dismiss();
                }
                if (null != wheel_view_wv) {
                    personal_age_tv.setText(wheel_view_wv.getSeletedItem());
                }
            }
        });
        // The view is measured before the builder so its measured height can serve as the popup
        // height.
        CommonUtil.measureWidthAndHeight(outerView);
        popupWindowWheel = new CommonPopupWindow.Builder(this)
                .setView(outerView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, outerView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)//取值范围0.0f-1.0f 值越小越暗
                .setViewOnclickListener(this)
                .create();
        popupWindowWheel.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        wheel_view_wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wheel_view_wv.setOffset(1);
        // The items are set after the popup is shown, on the wheel found in this call's outerView.
        wheel_view_wv.setItems(Arrays.asList(PLANETS));
    }

    /**
     * Asks the user to confirm a picked birth date. On confirm the date is formatted as yyyy-MM-dd
     * and converted to seconds, which drops the time of day, and both forms go to judgeBirthday.
     * "重新录入" only closes the dialog, so the user opens the picker again from the row.
     */
    private void showNormalDialog(String msg, final Date date) {
        /* @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         * setXXX方法返回Dialog对象，因此可以链式设置属性
         */
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确认录入",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        judgeBirthday(TimeUtils.getSecondsFromDate(getTime(date)) + "", getTime(date));
                        dialog.dismiss();

                    }
                });
        normalDialog.setNegativeButton("重新录入",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Request codes: 103 for the invite code, 104 for the text editor and 105 for the city.
        // The nickname and the baby name both use 104, so onActivityResult writes either result
        // into baby_name.
        switch (v.getId()) {
            case R.id.head_info: //头像
                showAll();
                break;
            case R.id.personal_name: //姓名
                Intent intent = new Intent(this, EditTextActivity.class);
                intent.putExtra("title", "修改昵称");
                startActivityForResult(intent, 104);
                break;
            case R.id.personal_age: //年龄
                showPopup();

                break;
            case R.id.personal_city: //城市
                Intent salaryIntent = new Intent(this, CityInfoActivity.class);
                startActivityForResult(salaryIntent, 105);
                break;
            case R.id.baby_name_rl: //宝宝姓名
                Intent baby_name_rl = new Intent(this, EditTextActivity.class);
                baby_name_rl.putExtra("title", "设置宝宝姓名");
                baby_name_rl.putExtra("text", baby_name.getText().toString());
                startActivityForResult(baby_name_rl, 104);
                break;
            case R.id.baby_time_rl: //宝宝出生日期
                pvTime.show();
                break;
            case R.id.baby_submit: //提交
                // The checks run in order, name then date then agreement, and stop at the first
                // failure with a toast. The checks here use the raw texts, while saveInfo checks
                // again with the parsed date.
                if ("".equals(baby_name.getText().toString().trim())) {
                    Toast.makeText(PerfectInfoActivity.this, "请填写宝宝姓名", Toast.LENGTH_SHORT).show();
                } else if ("".equals(baby_time.getText().toString().trim())) {
                    Toast.makeText(PerfectInfoActivity.this, "请选择出生日期", Toast.LENGTH_SHORT).show();
                } else if (!checked) {
                    Toast.makeText(PerfectInfoActivity.this, "请同意使用协议", Toast.LENGTH_SHORT).show();
                } else {
                    // saveInfo and the avatar upload start one after the other without waiting;
                    // the upload runs even if saveInfo returns early.
                    saveInfo();
                    Log.i("imageUri 111111 1", "imageUri = " + imageUri);
                    // With a cropped picture (`imageUrl`), that file is uploaded. Otherwise the
                    // picture saved from the WeChat head URL is uploaded.
                    if (imageUrl != null) {
                        saveAvatar(imageUrl);
                    } else {
                        saveAvatarUrl();

                    }


                }
                break;
            case R.id.mumber_protocol_tv: //使用协议 进行跳转
                Intent mumberProtocolIntent = new Intent(this, AppNoticeActivity.class);
                mumberProtocolIntent.putExtra("type", "使用协议");

                startActivity(mumberProtocolIntent);
                break;
            case R.id.invite_code_rl: //点击进行跳转
                Intent inviteCodeIntent = new Intent(this, EditTextActivity.class);
                inviteCodeIntent.putExtra("title", "邀请码");
                inviteCodeIntent.putExtra("text", invite_code_tv.getText().toString());
                startActivityForResult(inviteCodeIntent, 103);
                break;

        }
    }

    /**
     * Only resultCode 2 is handled, and then data is read without a null check. Request codes 101
     * and 102 are accepted but change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (2 == resultCode) {
            String result = data.getStringExtra("result");

            if (101 == requestCode || 102 == requestCode) {


            } else if (103 == requestCode) {
                invite_code_tv.setText(result);
            } else if (104 == requestCode) {
                baby_name.setText(result);
            } else if (105 == requestCode) {
                personal_city_tv.setText(result);
            }
        }
    }

    /**
     * Required by CommonPopupWindow.ViewInterface; the popups here set up their own views, so
     * nothing is done.
     */
    @Override
    public void getChildView(View view, int layoutResId) {

    }

    public void showAll() {
        // Opens the image picker from BaseAlbumActivity with 0 as its argument.
        showPickImageWindow(0);
    }

    @Override
    public void getCropImageData(int requestCode, String cropImgUrl) {
        // An empty path shows a toast and keeps any earlier imageUrl. A valid path replaces
        // imageUrl, so the cropped file is uploaded on submit, and it is shown rounded in
        // head_info.
        super.getCropImageData(requestCode, cropImgUrl);
        LogTool.d("##### PerfectInfo_getCropImageData_cropImgUrl: " + cropImgUrl);
        if (StringTool.isEmpty(cropImgUrl)) {
            ToastTool.shToast("图片地址错误");
            return;
        }
        FileTool.getFileName(cropImgUrl);
        imageUrl = cropImgUrl;
        ImageLoaderManager.getInstance().displayRound(this, cropImgUrl, head_info);

    }

    /**
     * Builds the birth-date picker with only the year, month and day wheels. A selection does not
     * fill the field directly; it opens the confirm dialog, and only the server check sets
     * baby_time.
     */
    private void initTime() {

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                showNormalDialog("宝宝生日录入后不得更改，是否已确认？", date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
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
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setLabel("年", "月", "日", "”", "", "")//默认设置为年月日时分秒
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .setLineSpacingMultiplier(2f)
                .build();

        // Pins the picker's dialog to the bottom of the screen at full width, both through the
        // container's layout params and through the dialog window's gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        pvTime.getDialogContainerLayout().setLayoutParams(params);
        Dialog mDialog = pvTime.getDialog();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

    /**
     * A new SimpleDateFormat on each call, using the default locale and time zone; the same
     * yyyy-MM-dd text is shown and also converted to seconds.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Holds the manual toggle state of the agreement button; a single instance is captured by its
     * click lambda, so the state lasts as long as the listener.
     */
    public class GlobalValue {
        private boolean ischeck;//这个变量就是我们要选中，或不选中的标准判断

        public boolean isCheck() {
            return ischeck;
        }

        public void setCheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }

    /**
     * 头像
     *
     * @param compressPath 头像路径
     */
    private void saveAvatar(String compressPath) {
        // Uploads the cropped avatar file as the "file" part. Status 1 reloads user info, status 0
        // shows a failure toast and any other status is ignored.
        if (compressPath == null) {
            return;
        }

        File file = new File(compressPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        ApiService.soap().
                saveUserAvatar(part)
                .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                        if (0 == jsonObject.getInteger("status")) {
                            ToastUtils.showText("上传头像失败");
                        } else if (1 == jsonObject.getInteger("status")) {
                            AppCommonPresenter.getInstance().updateUserInfo();
                            Log.i("jsonObject   ===", "jsonObject ===" + jsonObject.toJSONString());

                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.showText("" + message);
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> soapCall) {
                        super.onComplete(soapCall);
                    }
                }
                );
    }

    private void saveAvatarUrl() {
        // Needs both sdf, which exists only when a head URL was found, and a saved file path;
        // without either, no avatar is uploaded.
        if (null == sdf || null == SDFileHelper.getFilePath()) {
            return;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), SDFileHelper.getFilePath());

        MultipartBody.Part part = MultipartBody.Part.createFormData("file", SDFileHelper.getFilePath().getName(), requestBody);

        ApiService.soap().
                saveUserAvatar(part)
                .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                        // Handled the same as saveAvatar: status 0 gives a failure toast, status 1
                        // reloads user info and other values do nothing.
                        if (0 == jsonObject.getInteger("status")) {
                            ToastUtils.showText("上传头像失败");
                        } else if (1 == jsonObject.getInteger("status")) {
                            AppCommonPresenter.getInstance().updateUserInfo();
                            Log.i("jsonObject   ===", "jsonObject ===" + jsonObject.toJSONString());

                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.showText("" + message);
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> soapCall) {
                        super.onComplete(soapCall);
                    }
                }
                );
    }
}
