/*
 * Collects a new baby's name, sex, birthday, region, invite code and avatar, then registers the
 * baby with the server. Picking a birthday runs through several steps: the date picker, a
 * confirmation dialog, the judgeBirthday SOAP check, and finally myHandler. The handler writes the
 * date into baby_time and, for statuses 0 and 2, shows a popup with the server message held in
 * tip. Submit checks the text fields, calls saveInfo to send addBaby with a multipart avatar, and
 * then uploads the avatar again through BabyApiService. Text fields are filled by EditTextActivity
 * and CityInfoActivity through onActivityResult request codes 103 to 105. The submit button is
 * enabled or disabled as radioButton_male becomes checked or unchecked.
 */
package midelix.android.com.midelix.sec2th;

import android.app.AlertDialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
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

import midelix.android.com.midelix.AppNoticeActivity;
import midelix.android.com.midelix.Bean.HomeTimeUpdateBean;
import midelix.android.com.midelix.Bean.HomeUpdateBean;
import midelix.android.com.midelix.Bean.NewUser;
import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.Bean.WxUserInfo;
import midelix.android.com.midelix.CityInfoActivity;
import midelix.android.com.midelix.EditTextActivity;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.WheelView;
import midelix.android.com.midelix.app.base.BaseAlbumActivity;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.util.BirthdayToAgeTool;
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
import midelix.android.com.midelix.network.boby.BabyApiService;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;
import midelix.android.com.midelix.utils.SDFileHelper;
import midelix.android.com.midelix.utils.TimeUtils;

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

/**
 * 添加宝宝信息填写
 */
public class AddNewBabyActivity extends BaseAlbumActivity implements View.OnClickListener, CommonPopupWindow.ViewInterface {

    private ImageView head_info;
    private RelativeLayout personal_name,personal_city;
    private TextView personal_city_tv;//地区
    private TextView mumber_protocol_tv;
    private TextView baby_name;//宝宝名字
    private RelativeLayout baby_name_rl;//宝宝名字
    private RadioGroup baby_radio_group;
    private RadioButton radio_man;//生日男
    private RelativeLayout baby_time_rl;//生日时间选择
    private TextView baby_time;//生日时间
    private RequestBody full;
    private String fullname;
    private TextView baby_submit;
    private TimePickerView pvTime;
    private CommonPopupWindow popupWindow;

    private Uri imageUri;
    /**
     * Path of the cropped avatar, set by getCropImageData. When non-empty it takes priority over
     * the saved head image, both in the addBaby part and in the separate avatar upload.
     */
    private String imageUrl;

    private String sex = "男";
    private RadioButton radioButton_male;
    private TextView invite_code_tv;//邀请码
    private RelativeLayout invite_code_rl;
    /**
     * Mirrors radioButton_male's checked state as reported by its change listener.
     */
    private boolean checked;
    /**
     * Created only when a stored head-image URL exists at startup; saveAvatarUrl sends nothing
     * while it is null.
     */
    private SDFileHelper sdf;
    /**
     * Head image URL of the first stored WxUserInfo row, or null when no row exists.
     */
    private String url;
    private View outerView;
    private WheelView wheel_view_wv;
    /**
     * Kept so showPopup can refuse to open a second wheel while one is already showing.
     */
    private CommonPopupWindow popupWindowWheel;

    /**
     * Server message from the last judgeBirthday reply. It is written before the handler message
     * is sent, so showBingJiao always reads the text that belongs to the current reply.
     */
    private String tip;

    /**
     * Built in a field initializer, so it is bound to the thread that constructs the activity, the
     * main thread, and every baby_time update from the birthday check runs there. msg.what carries
     * the server status and msg.obj the yyyy-MM-dd text to display.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //0和2需弹出提示
            switch (msg.what) {
                // Statuses 0 and 2 show the date and then the tip popup, status 1 shows the date
                // silently, and any other value leaves the text that showNormalDialog already set.
                case 0:
                case 2:
                    baby_time.setText((String) msg.obj);
                    showBingJiao();
                    break;
                case 1:
                    baby_time.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_baby);
        // initView must run first, because initListener attaches listeners to the views it looks
        // up.
        initView();
        initListener();
    }

    private void initListener() {
        mumber_protocol_tv.setOnClickListener(this);
        head_info.setOnClickListener(this);
        invite_code_rl.setOnClickListener(this);
        personal_city.setOnClickListener(this);
        baby_name_rl.setOnClickListener(this);
        baby_time_rl.setOnClickListener(this);
        baby_submit.setOnClickListener(this);
        // The submit button follows this button's checked state in both directions, so unchecking
        // it disables submit again.
        radioButton_male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checked = b;
                if(b){
                    baby_submit.setEnabled(b);
                    Log.i("onCheckedChanged","onCheckedChanged  "+b);
                } else {
                    baby_submit.setEnabled(b);
                }
            }
        });
        // Holds the toggle state outside the button, because a plain RadioButton click can check
        // it but never uncheck it.
        final GlobalValue globalValue = new GlobalValue();
        // Runs after the platform's own click handling and then forces the state from globalValue.
        // The first click leaves it checked and stores true, the second unchecks it and stores
        // false, and so on. Each setChecked also fires the change listener above.
        radioButton_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //对 RadioButton 设置点击事件，通过全局变量isCheck的值来判断是否选中，如果isCheck=true表示选中状态，点击之后取消选中，并且要将全局变量设置为false
                //如果isCheck=false表示未选中状态，点击之后设为选中，同时将全局变量设为true
                boolean itemSelect = globalValue.isCheck();
                if (itemSelect == true) {
                    radioButton_male.setChecked(false);
                } else {
                    radioButton_male.setChecked(true);
                }
                globalValue.setCheck(!itemSelect);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the whole task to the background instead of finishing, so the entered
        // data stays; only the img_back view finishes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewBabyActivity.this.finish();
            }
        });
        head_info = (ImageView) findViewById(R.id.head_info);
        personal_city_tv = (TextView) findViewById(R.id.personal_city_tv);
        personal_city = (RelativeLayout) findViewById(R.id.personal_city);
        baby_name = (TextView) findViewById(R.id.baby_name);
        baby_name_rl = (RelativeLayout) findViewById(R.id.baby_name_rl);
        baby_radio_group = (RadioGroup)findViewById(R.id.baby_radio_group);
        baby_time_rl = (RelativeLayout) findViewById(R.id.baby_time_rl);
        baby_time = (TextView) findViewById(R.id.baby_time);
        radioButton_male = (RadioButton) findViewById(R.id.radioButton_male);
        mumber_protocol_tv = (TextView) findViewById(R.id.mumber_protocol_tv);
        radio_man = (RadioButton) findViewById(R.id.baby_radio_man);
        // Male is the default. saveInfo compares the group's checked id with radio_man's id to
        // choose the sex text.
        radio_man.setChecked(true);
        baby_submit = (TextView) findViewById(R.id.baby_submit);
        invite_code_rl = (RelativeLayout) findViewById(R.id.invite_code_rl);
        invite_code_tv = (TextView) findViewById(R.id.invite_code_tv);
        // Builds the date picker once; tapping baby_time_rl only shows it.
        initTime();
        // Only the first WxUserInfo row supplies the default avatar URL.
        List<WxUserInfo> wxUserInfos = LitePal.findAll(WxUserInfo.class);
        if(wxUserInfos!=null && wxUserInfos.size()>0){
            WxUserInfo wxUserInfo = wxUserInfos.get(0);
            url = wxUserInfo.getHeadimgurl();
        }
        // With a URL, the image is shown at once and also saved through SDFileHelper. That saved
        // file is what gets uploaded when no crop is made.
        if(url!=null){
            Glide.with(this).load(url).into(head_info);
            sdf = new SDFileHelper(this);
            sdf.savePicture("",url);
        }
        LogTool.d("###### 添加宝宝  userInfo: "+ JsonTool.toJSONString(LitePal.findAll(UserBean.class)));
    }


    /**
     * Asks the server to judge a birthday. time is the seconds timestamp as text and timeTwo the
     * yyyy-MM-dd text to display. Results return through myHandler rather than touching views
     * inside the callback.
     */
    void judgeBirthday(String time,final String timeTwo){
        ApiService.soap()
                .judgeBirthday(time)
                .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject bean, Response<ResponseBody>response) {
                        tip = bean.getString("msg");
                        // Status 0, 1 or 2 is forwarded unchanged as message.what together with
                        // the display text; any other status sends no message.
                        if (0 == bean.getInteger("status")) {
                            Message message = myHandler.obtainMessage();
                            message.obj = timeTwo;
                            message.what = 0;
                            myHandler.sendMessage(message);
                        }else if (1 == bean.getInteger("status")) {
                            Message message = myHandler.obtainMessage();
                            message.obj = timeTwo;
                            message.what = 1;
                            myHandler.sendMessage(message);

                        }else if (2 == bean.getInteger("status")) {
                            Message message = myHandler.obtainMessage();
                            message.obj = timeTwo;
                            message.what = 2;
                            myHandler.sendMessage(message);
                        }
                    }
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastTool.shToast(""+errorMessage);
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }
                });
    }



    /**
     * Shows the server's tip in a popup centred over the content view and dims the window to half
     * opacity until the popup closes.
     */
    public void showBingJiao(){
        //设置contentView
        View contentView = LayoutInflater.from(findViewById(android.R.id.content).getContext()).inflate(R.layout.popup_month, null);
        // Measuring with unspecified specs gives the content its natural size before the
        // wrap-content popup is built.
        contentView.measure(0,0);
        TextView textViewBingJiao = (TextView) contentView.findViewById(R.id.bingjiao_content_tv);
        textViewBingJiao.setText(tip);
        final PopupWindow popupWindow = new PopupWindow(contentView ,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT , false);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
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
        // setOutsideTouchable depends on a background being set on older platform releases, so an
        // empty drawable is supplied.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        setBackGroundLevel(0.5f);
        popupWindow.setOutsideTouchable( true );
        popupWindow.setTouchable( true );
        popupWindow.setFocusable( true );
        // Restores full opacity however the popup closes, whether through the close view or a
        // touch outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackGroundLevel(1f);
            }
        });

        // Returning false lets every touch continue to normal popup handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.showAtLocation((View) findViewById(android.R.id.content) , Gravity.CENTER , 0 , 0);

    }

    /**
     * Dims or restores the whole activity window through its alpha attribute: 0.5f is half
     * transparent and 1f is fully opaque.
     */
    void setBackGroundLevel(float level){
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha=level;
        window.setAttributes(layoutParams);
    }

    /**
     * 提交宝宝信息到服务器
     */
    private void saveInfo() {
        showProgressDialog();

        int id = radio_man.getId();
        // The male text is sent when radio_man is the checked button; any other checked id sends
        // the female text.
        String name = baby_radio_group.getCheckedRadioButtonId() == id?"男":"女";

        if (fullname != null && fullname.length() > 0) {
            full = ApiService.toRequestBody(fullname);
        }

        String time = baby_time.getText().toString().trim();
        // Converts the displayed yyyy-MM-dd text into a ten-digit seconds value; the check below
        // treats 0 as no date entered.
        long timeStamp = TimeUtils.getSecondsFromDate(time);//十位数时间戳
        // The seconds value is multiplied by 1000 for formatTime, so 1000 s becomes 1000000 ms.
        // The resulting date text then feeds the age calculation, so the age always comes from the
        // same value that is sent.
        String timestamp = String.valueOf(timeStamp);
        String babyName = baby_name.getText().toString().trim();
        //根据时间戳获得生日
        String date = TimeUtils.formatTime(timeStamp * 1000, "yyyy-MM-dd");
        //根据生日计算年龄
        String age = BirthdayToAgeTool.getAgeByBirth(date);
        // Repeats the name and date checks that onClick already made, here against the values
        // actually being sent.
        if (TextUtils.isEmpty(babyName)) {
            ToastTool.shToast("请录入宝宝名称");
            return;
        }
        if (timeStamp == 0) {
            ToastTool.shToast("请录入宝宝出生日期");
            return;
        }

        // User id and group id come from the UserInfoManager singleton. The arguments after the
        // sex are fixed values: two "0" strings and an empty string.
        String babyGroupId = UserInfoManager.getInstance().getPickSleepGroupId();
        AppApiNetwork.getInstance().addBaby(
                UserInfoManager.getInstance().getUserId(),
                timestamp,
                getAvatarMultiartBodyPart(),
                babyName,
                age,
                name,
                "0",
                "0",
                "",
                babyGroupId,
                new BaseSubscriber<BaseResponse<String>>() {
                    @Override
                    public void error(Throwable e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void start(Disposable d) {
                        showProgressDialog();
                    }

                    @Override
                    public void call(BaseResponse<String> baseResponse) {
                        dismissProgressDialog();
                        // Status 0 leaves the page open with no message. Status 1 posts every
                        // refresh event and updates user info before finish, so listeners are
                        // notified before the page closes.
                        if (0 == baseResponse.getStatus()) {
                        } else if (1 == baseResponse.getStatus()) {

                            ToastTool.shToast("添加成功!");
                            //更新列表数据
                            EventBus.getDefault().post(new EventBusCenter<>(10000001));
                            //更新宝宝统计数据
                            EventBus.getDefault().post(new HomeUpdateBean());
                            //更新宝宝列表数据
                            EventBus.getDefault().post(new HomeTimeUpdateBean());
                            //更新用户数据
                            AppCommonPresenter.getInstance().updateUserInfo();
                            //告诉我的工作室,已添加新的宝宝
                            EventBus.getDefault().post(new NewUser());

                            //关闭当前页
                            finish();
                        }
                    }
                });
    }

    /**
     * 包装头像数据
     *
     * @return
     */
    private MultipartBody.Part getAvatarMultiartBodyPart() {

        // Builds the "babyFile" form part for addBaby. It uses the cropped path if one is set,
        // otherwise SDFileHelper's saved file, and returns null when neither exists.
        if (!TextUtils.isEmpty(imageUrl)) {
            File file = new File(imageUrl);
            // 创建 RequestBody，用于封装 参数,此处是封装上传的文件
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // MultipartBody.Part 实现将 请求一 中的文件filePart 封装为表单
            MultipartBody.Part fileParts = MultipartBody.Part.createFormData("babyFile", file.getName(), requestFile);
            return fileParts;
        } else {
            File file = SDFileHelper.getFilePath();
            if(file!=null) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part fileParts = MultipartBody.Part.createFormData("babyFile", file.getName(), requestFile);
                return fileParts;
            }
        }
        return null;
}

    /**
     * Eight range labels shown by the wheel in showPopup, from "20-25" up to "55-60" in steps of
     * five.
     */
    private static final String[] PLANETS = new String[]{
            "20-25", "25-30", "30-35", "35-40",
            "40-45", "45-50", "50-55", "55-60"
    };


    /**
     * Shows a bottom wheel listing PLANETS; a second call while it is still showing returns
     * without doing anything.
     */
    private void showPopup() {
        //弹出选择窗口
        if (popupWindowWheel != null && popupWindowWheel.isShowing()) {
            return;
        }
        outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);

        outerView.findViewById(R.id.wheel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindowWheel!=null){
                    popupWindowWheel.dismiss();
                }
            }
        });


        // Measuring first provides the height used for the popup, which spans the full width.
        CommonUtil.measureWidthAndHeight(outerView);

        //创建并显示popWindow
        popupWindowWheel = new CommonPopupWindow.Builder(this)
                .setView(outerView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT
                        , outerView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)//取值范围0.0f-1.0f 值越小越暗
                .setViewOnclickListener(this)
                .create();
        popupWindowWheel.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        // The wheel is looked up and filled only after the popup is shown; offset 1 is passed to
        // WheelView as it stands.
        wheel_view_wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wheel_view_wv.setOffset(1);
        wheel_view_wv.setItems(Arrays.asList(PLANETS));
    }

    /**
     * 弹出正常dialog
     */
    private void showNormalDialog(String message, final Date date){

        // Confirmation step between the picker and the server check. The negative button only
        // closes the dialog, so baby_time keeps its previous text and the picker can be opened
        // again.
        AlertDialog.Builder normalDialog=new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(message);
        //显示的肯定按钮
        normalDialog.setPositiveButton("确认录入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Both values come from the same date. The seconds timestamp is sent to the
                // server, while the yyyy-MM-dd text is shown immediately and again when the reply
                // arrives.
                judgeBirthday(""+TimeUtils.getSecondsFromDate(getTime(date)),getTime(date));
                baby_time.setText(getTime(date));
                dialogInterface.dismiss();
            }
        });
        //显示否定按钮
        normalDialog.setNegativeButton("重新录入",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        normalDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Editing rows open another activity with a request code (103 for invite code, 104 for the
        // name, 105 for the city); their results are applied in onActivityResult.
        switch (v.getId()) {
            case R.id.head_info:
                showAll();
                break;
            case R.id.invite_code_rl:
                Intent codeIntent = new Intent(this, EditTextActivity.class);
                codeIntent.putExtra("title", "邀请码");
                codeIntent.putExtra("text", invite_code_tv.getText().toString());
                startActivityForResult(codeIntent, 103);
                break;
            case R.id.personal_name:
                Intent intent = new Intent(this, EditTextActivity.class);
                intent.putExtra("title", "修改昵称");
                startActivityForResult(intent, 104);
                break;
            case R.id.baby_name_rl:
                Intent intent1 = new Intent(this, EditTextActivity.class);
                intent1.putExtra("title", "设置宝宝姓名");
                intent1.putExtra("text", baby_name.getText().toString());
                startActivityForResult(intent1, 104);
                break;
            case R.id.personal_city:
                    Intent intent2 = new Intent(this, CityInfoActivity.class);
                    startActivityForResult(intent2, 105);
                break;
            case R.id.mumber_protocol_tv:
                Intent intent12 = new Intent(this, AppNoticeActivity.class);
                intent12.putExtra("type","使用协议");
                startActivity(intent12);
                break;

            case R.id.baby_time_rl:
                pvTime.show();
                break;
            case R.id.baby_submit:
                // The literal strings compared below count as unfilled values, just like an empty
                // field.
                String babyname = baby_name.getText().toString().trim();
                if ("".equals(babyname) || "请填写".equals(babyname)) {
                    Toast.makeText(this, "请填写宝宝姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                String babytime = baby_time.getText().toString().trim();
                if ("".equals(babytime) || "暂未录入".equals(babytime)) {
                    Toast.makeText(this, "请选择出生日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                // saveInfo starts the addBaby request and the avatar upload below starts right
                // after without waiting for it, so the two requests run independently.
                saveInfo();

                Log.i("imageUri 111111 1","imageUri = "+imageUri);
                // A cropped image path takes priority; otherwise saveAvatarUrl uploads the file
                // saved from the stored avatar URL.
                if(!TextUtils.isEmpty(imageUrl)) {
                    saveAvatar(imageUrl);
                } else {
                    saveAvatarUrl();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with a "result" extra is applied. Codes 101 and 102 are accepted but
        // change nothing.
        if (2 == resultCode) {
            String result = data.getStringExtra("result");
            if (101 == requestCode || 102 == requestCode) {

            } else if (103 == requestCode) {
                invite_code_tv.setText(result);
            } else if (104 == requestCode) {
                baby_name.setText(result);
            }else if (105 == requestCode) {
                personal_city_tv.setText(result);
            }
        }
    }

    /**
     * Opens the base class's image picker with type 0; the cropped path comes back through
     * getCropImageData.
     */
    public void showAll(){
         showPickImageWindow(0);
    }


    @Override
    public void getCropImageData(int chooseType, String cropImgUrl) {
        super.getCropImageData(chooseType, cropImgUrl);
        LogTool.d("##### addBaby_getCropImageData_cropImgUrl: "+cropImgUrl);
        if(StringTool.isEmpty(cropImgUrl)){
            ToastTool.shToast("图片地址错误");
            return;
        }
        FileTool.getFileName(cropImgUrl);

        //保存裁剪后的图片路径,提交时上传
        imageUrl = cropImgUrl;

    }


    /**
     * Required by CommonPopupWindow.ViewInterface, since this activity is passed to the wheel
     * popup builder; no child view is customized here.
     */
    @Override
    public void getChildView(View view, int layoutResId) {

    }

    /**
     * Answers true when the base activity asks whether to register on EventBus.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    /**
     * The picker shows year, month and day only, scrolls cyclically and cannot be dismissed by
     * tapping outside. Choosing a date opens the confirmation dialog instead of writing the field
     * directly.
     */
    private void initTime() {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                showNormalDialog("是否已确认宝宝生日？",date);
            }

        }).setType(new boolean[]{true, true, true, false, false, false})//控制时间显示项
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setLabel("年", "月", "日", "”", "", "")
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true) //是否显示为对话框样式
                .setLineSpacingMultiplier(2)
                .build();
        //修改pickerview弹出位置及宽度
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        // Both the container layout params and the dialog window gravity are changed, so the
        // dialog-style picker sits at the bottom at full width instead of centred.
        pvTime.getDialogContainerLayout().setLayoutParams(params);
        pvTime.getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     *转化类型
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Creates a new formatter on each call, using the default locale and time zone. The text
        // it produces is what saveInfo later passes to TimeUtils.getSecondsFromDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Mutable holder for the radioButton_male toggle. It is needed because the anonymous click
     * listener can only capture a final local variable, yet must change the stored state.
     */
    public class GlobalValue {

        private boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }

    /**
     *
     发送头像数据到服务器保存
     */
    private void saveAvatar(String cropImgUrl) {
                // Uploads the cropped file under the form field "file", while addBaby uses
                // "babyFile". Status 0 shows a toast and status 1 refreshes user info; other
                // statuses do nothing.
                if (cropImgUrl == null) {
                    return;
                }
                File file = new File(cropImgUrl);
                // 创建 RequestBody，用于封装 参数,此处是封装上传的文件
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                // MultipartBody.Part 实现将 请求一 中的文件filePart 封装为表单
                MultipartBody.Part fileParts = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                //上传宝宝头像
                BabyApiService.soap().uploadBabyAvatar(fileParts).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {

                    @Override
                    public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                        if (jsonObject.getInteger("status") == 0) {
                            ToastTool.shToast("上传头像失败");
                        } else if (1 == jsonObject.getInteger("status")) {
                            AppCommonPresenter.getInstance().updateUserInfo();
                            Log.i("jsonObject   ===", "jsonObject ===" + jsonObject.toJSONString());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        ToastTool.shToast("" + errorMessage);
                    }


                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }
                });

    }

    /**
     * Same upload for the saved head image. It sends only when a URL was found at startup and
     * SDFileHelper returns a file; otherwise nothing is sent.
     */
    private void saveAvatarUrl() {
        if(sdf!=null && SDFileHelper.getFilePath()!=null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), SDFileHelper.getFilePath());
            // MultipartBody.Part 实现将 请求一 中的文件filePart 封装为表单
            MultipartBody.Part fileParts = MultipartBody.Part.createFormData("file", SDFileHelper.getFilePath().getName(), requestFile);

            //上传宝宝头像
            BabyApiService.soap().uploadBabyAvatar(fileParts).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {

                @Override
                public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                    if (jsonObject.getInteger("status") == 0) {
                        ToastTool.shToast("上传头像失败");
                    } else if (1 == jsonObject.getInteger("status")) {
                        AppCommonPresenter.getInstance().updateUserInfo();
                        Log.i("jsonObject   ===", "jsonObject ===" + jsonObject.toJSONString());
                    }
                }

                @Override
                public void onError(int code, String errorMessage) {
                    ToastTool.shToast("" + errorMessage);
                }


                @Override
                public void onComplete(Call<ResponseBody> call) {
                    super.onComplete(call);
                }
            });
        }

    }
}
