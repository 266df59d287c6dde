/*
 * Shows and edits the signed-in user's profile. On create it binds the views, wires the click
 * handlers and fetches the user center record, which fills the avatar, name, role, age, city,
 * career, email and phone. Each edit takes its own path: a wheel popup for age, other activities
 * started for a result for the text fields and city, and the album base class for the avatar.
 * Every accepted change is shown on screen and then sent to the server through saveInfo or
 * saveAvatar. A successful save refreshes user info through AppCommonPresenter and posts a
 * MyUpdateBean on the default EventBus.
 */
package midelix.android.com.midelix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.Bean.MyUpdateBean;
import midelix.android.com.midelix.Bean.UserCenter;
import midelix.android.com.midelix.app.base.BaseAlbumActivity;
import midelix.android.com.midelix.common.util.FileTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StatusBarTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;

import java.io.File;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Inherits image picking and cropping from BaseAlbumActivity, handles the profile row taps in
 * onClick, and is passed to the wheel popup builder as its view listener.
 */
public class PersonalInformationActivity extends BaseAlbumActivity implements View.OnClickListener,
        CommonPopupWindow.ViewInterface {
    /**
     * Age range labels used as the wheel items; the selected label string is both displayed and
     * sent as the age field, unchanged.
     */
    private static final String[] PLANETS = new String[]{"20-25", "25-30", "30-35", "35-40", "40-45", "45-50", "50-55", "55-60"};
    private ImageView img_back;
    private ImageView personal_info;
    private RelativeLayout personal_email;
    private RelativeLayout personal_phone;
    private RelativeLayout personal_career;
    private RelativeLayout personal_city;
    private RelativeLayout personal_age;
    private RelativeLayout personal_name;
    private TextView personal_name_tv;
    private TextView personal_age_tv;
    private TextView personal_city_tv;
    private TextView personal_career_tv;
    private TextView personal_phone_tv;
    private TextView personal_email_tv;
    private RadioButton information_radio_man;
    private RadioButton information_radio_woman;
    private RadioGroup personal_radio_group;
    private CommonPopupWindow popupWindowWheel;
    private CommonPopupWindow popupWindow;

    private Uri imageUri;
    /**
     * Holds the most recent cropped image path set in getCropImageData.
     */
    private String avatarImageUrl;
    /**
     * Both views are replaced each time showPopup builds a new popup; the confirm button reads
     * wheel_view_wv when it is clicked, not when the popup was built.
     */
    private View outerView;
    private WheelView wheel_view_wv;
    /**
     * True only while initData sets a radio button from server data; the radio group listener
     * returns early while it is set.
     */
    private boolean fillingRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true)
                .init();
        // initView must run first because the other two methods use the fields it assigns. The
        // listener is attached before the server data arrives, which is why initData has to guard
        // its setChecked calls.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // Requests the profile asynchronously and fills the fields only when status is 1; a status
        // of 0 leaves the screen as it is, and transport errors are shown as a toast.
        ApiService.soap().userCenter().enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {

                if (jsonObject.getInteger("status") ==0){

                }else if (1 == jsonObject.getInteger("status")){

                    // Parses the whole response again into UserCenter, and every field below is
                    // read through getUser().
                    UserCenter userCenter = JSON.parseObject(jsonObject.toString(),UserCenter.class);
                    if (userCenter!=null&&userCenter.getUser()!=null){
                        // The avatar is fetched only for a non-empty image id; otherwise
                        // personal_info keeps whatever the layout gave it.
                        if (userCenter.getUser().getImgId() != null && userCenter.getUser().getImgId().length() > 0) {
                            getImage(userCenter.getUser().getImgId());
                        }

                        personal_name_tv.setText(userCenter.getUser().getFullname());
                        // setChecked fires the radio group listener, so the flag is raised around
                        // the two calls to keep the loaded role from being saved back. Any role
                        // other than exactly "爸爸", null included, checks the woman button.
                        fillingRole = true;
                        if ("爸爸".equals(userCenter.getUser().getRole())){
                            information_radio_man.setChecked(true);
                        }else {
                            information_radio_woman.setChecked(true);
                        }
                        fillingRole = false;
                        personal_age_tv.setText(userCenter.getUser().getAge());
                        personal_city_tv.setText(userCenter.getUser().getCity());
                        personal_career_tv.setText(userCenter.getUser().getProfession());
                        personal_email_tv.setText(userCenter.getUser().getEmail());
                        personal_phone_tv.setText(userCenter.getUser().getCellPhone());
                    }
                }

            }

            @Override
            public void onError(int code, String errorMsg) {
                //toast
                ToastTool.shToast("" + errorMsg);
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });

    }

    /**
     * Builds the image URL from the base URL plus the image id; for example, id "42" loads
     * SOAP_BASE_URL + "/imgsController/img?id=42". The image is circle-cropped and shows the
     * default head drawable while loading.
     */
    private void getImage(String imgId) {
        Glide.with(this)
                .load(ApiConfig.SOAP_BASE_URL + "/imgsController/img?id=" + imgId)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ic_user_head)
                .into(personal_info);
    }


    private void initListener() {
        img_back.setOnClickListener(v -> finish());
        information_radio_man.setChecked(true);
        personal_info.setOnClickListener(this);
        personal_name.setOnClickListener(this);
        personal_age.setOnClickListener(this);
        personal_city.setOnClickListener(this);
        personal_career.setOnClickListener(this);
        personal_phone.setOnClickListener(this);
        personal_email.setOnClickListener(this);

        // This listener is attached after the man button was checked above, so that
        // first check sends no save. A later setChecked from initData is skipped through
        // fillingRole, so the loaded role is not saved again.
        personal_radio_group.setOnCheckedChangeListener((group, checkedId) -> {
            if (fillingRole) {
                return;
            }
            // The role is decided by matching checkedId against the man button's id, and any other
            // id saves "妈妈". Role is the second saveInfo argument; every other argument is null.
            if (information_radio_man.getId() == checkedId) {
                saveInfo(null,"爸爸",null,null,null,null,null,null,null,null);
            } else {
                saveInfo(null,"妈妈",null,null,null,null,null,null,null,null);
            }
        });
    }

    private void initView() {
        View headView = findViewById(R.id.v_status_bar_area);
        int statusHeight = StatusBarTool.getStatusBarHeight(this);
        // Sizes the spacer view to the status bar height so the content starts below the
        // transparent status bar. These LinearLayout params need the spacer's parent to be a
        // LinearLayout.
        headView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));

        img_back = findViewById(R.id.img_back);
        personal_info = findViewById(R.id.personal_info);
        personal_email = findViewById(R.id.personal_email);
        personal_phone = findViewById(R.id.personal_phone);
        personal_career = findViewById(R.id.personal_career);
        personal_city = findViewById(R.id.personal_city);
        personal_age = findViewById(R.id.personal_age);
        personal_name = findViewById(R.id.personal_name);

        personal_name_tv = findViewById(R.id.personal_name_tv);
        personal_age_tv = findViewById(R.id.personal_age_tv);
        personal_city_tv = findViewById(R.id.personal_city_tv);
        personal_career_tv = findViewById(R.id.personal_career_tv);
        personal_phone_tv = findViewById(R.id.personal_phone_tv);
        personal_email_tv = findViewById(R.id.personal_email_tv);

        personal_radio_group = findViewById(R.id.personal_radio_group);
        information_radio_man = findViewById(R.id.information_radio_man);
        information_radio_woman = findViewById(R.id.information_radio_woman);
    }

    private void showPopup() {
        // Returns while the wheel popup is already open, so repeated taps on the age row do not
        // stack popups.
        if (popupWindowWheel != null && popupWindowWheel.isShowing()){
            return;
        }

         // Inflates a fresh wheel layout on each opening; the earlier outerView and wheel are
         // dropped.
         outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        outerView.findViewById(R.id.wheel_close).setOnClickListener(v -> {
            if (popupWindowWheel != null) {
                popupWindowWheel.dismiss();
            }
        });
        // Confirm closes the popup, then shows and saves the selected label as the tenth saveInfo
        // argument. For example, picking "30-35" sends age "30-35" with every other field null.
        outerView.findViewById(R.id.wheel_bt).setOnClickListener(v -> {
            if (popupWindowWheel != null) {
                popupWindowWheel.dismiss();
            }
            if (wheel_view_wv != null) {
                personal_age_tv.setText(wheel_view_wv.getSeletedItem());
                saveInfo(null,null,null,null,null,null,null,null,null,wheel_view_wv.getSeletedItem());
            }
        });
        // Measuring first lets the popup height below come from the layout's measured height,
        // while the width fills the parent.
        CommonUtil.measureWidthAndHeight(outerView);
        popupWindowWheel = new CommonPopupWindow.Builder(this)
                .setView(outerView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, outerView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(this)
                .create();
        // Anchors the popup to the bottom of the activity's content root.
        popupWindowWheel.showAtLocation((View) this.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        // The wheel is found and given its items only after the popup is shown, using the view
        // inflated in this same call.
        wheel_view_wv = outerView.findViewById(R.id.wheel_view_wv);
        wheel_view_wv.setOffset(1);
        wheel_view_wv.setItems(Arrays.asList(PLANETS));
    }

    @Override
    public void onClick(View v) {
        // Each text row starts EditTextActivity with a "title" and the currently shown value under
        // "text". The request codes 101 to 105 tell onActivityResult which field the returned text
        // belongs to.
        switch (v.getId()) {
            case R.id.personal_info://头像
                showAll();
                break;
            case R.id.personal_age://年龄
                showPopup();
                break;
            case R.id.personal_city://城市
                // City uses its own picker activity with request code 105 and no extras.
                Intent intent = new Intent(this, CityInfoActivity.class);
                startActivityForResult(intent, 105);
                break;
            case R.id.personal_career://职业
                Intent intent1 = new Intent(this, EditTextActivity.class);
                intent1.putExtra("title", "修改职业");
                intent1.putExtra("text", personal_career_tv.getText().toString());
                startActivityForResult(intent1, 103);
                break;
            case R.id.personal_phone://电话
                Intent intent2 = new Intent(this, EditTextActivity.class);
                intent2.putExtra("title", "修改联系电话");
                intent2.putExtra("text", personal_phone_tv.getText().toString());
                startActivityForResult(intent2, 102);
                break;
            case R.id.personal_email://邮箱
                Intent intent3 = new Intent(this, EditTextActivity.class);
                intent3.putExtra("title", "修改邮箱");
                intent3.putExtra("text", personal_email_tv.getText().toString());
                startActivityForResult(intent3, 101);
                break;
            case R.id.personal_name://名称
                Intent intent4 = new Intent(this, EditTextActivity.class);
                intent4.putExtra("title", "修改昵称");
                intent4.putExtra("text", personal_name_tv.getText().toString());
                startActivityForResult(intent4, 104);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 counts as an accepted edit, and the new value comes from the "result"
        // extra. Any other result code changes nothing on screen or on the server.
        if (2 == resultCode) {
            String text = data.getStringExtra("result");

            // Each request code sets one text view and sends its value in one saveInfo position:
            // 101 is email (6th), 102 is phone (7th), 103 is profession (5th), 104 is fullname
            // (1st) and 105 is city (4th).
            if (101 == requestCode) {
                personal_email_tv.setText(text);
                saveInfo(null,null,null,null,null,text,null,null,null,null);
            } else if (102 == requestCode) {
                personal_phone_tv.setText(text);
                saveInfo(null,null,null,null,null,null,text,null,null,null);
            } else if (103 == requestCode) {
                personal_career_tv.setText(text);
                saveInfo(null,null,null,null,text,null,null,null,null,null);
            } else if (104 == requestCode) {
                personal_name_tv.setText(text);
                saveInfo(text,null,null,null,null,null,null,null,null,null);
            } else if (105 == requestCode) {
                personal_city_tv.setText(text);
                saveInfo(null,null,null,text,null,null,null,null,null,null);
            }
        }
    }

    /**
     * Sends all ten fields in one call, plus an eleventh part that is always a single space.
     * Callers pass the changed value and null for the rest, and each value, null included, goes
     * through ApiService.toRequestBody. Every parameter is a String, so an argument in the wrong
     * position saves the value under another field with no compile error.
     */
    private void saveInfo(String fullname,
                          String role,
                          String birthDate,
                          String city,
                          String profession,
                          String email,
                          String cellPhone,
                          String sex,
                          String babyName,
                          String age ) {
        ApiService.soap().saveUserInfo(ApiService.toRequestBody(fullname),
                ApiService.toRequestBody(role),
                ApiService.toRequestBody(birthDate),
                ApiService.toRequestBody(city),
                ApiService.toRequestBody(profession),
                ApiService.toRequestBody(email),
                ApiService.toRequestBody(cellPhone),
                ApiService.toRequestBody(sex),
                ApiService.toRequestBody(babyName),
                ApiService.toRequestBody(age),
                ApiService.toRequestBody(" ")
               ).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                // Only status 1 refreshes user info and posts the update event. Status 0 does
                // nothing here, and transport errors are shown as a toast.
                if (jsonObject.getInteger("status") ==0){

                }else if (1 == jsonObject.getInteger("status")){
                    Log.i("jsonObject   ===","jsonObject ===" + jsonObject.toJSONString());
                    /**
                     * 主动更新用户信息
                     */
                    AppCommonPresenter.getInstance().updateUserInfo();

                    //发送通知
                    EventBus.getDefault().post(new MyUpdateBean());
                }

            }

            @Override
            public void onError(int code, String errorMsg) {
                //toast
                ToastTool.shToast("" + errorMsg);
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });

    }

    private void saveAvatar(String compressPath) {

        //创建文件
        File file=new File(compressPath);

        //file转换成Requestbody
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"),file);
        //file 是服务器接收的字段名
        MultipartBody.Part body = MultipartBody.Part.createFormData("file",file.getName(),requestFile);
        Log.i("part","part == "+body.toString());

        ApiService.soap().saveUserAvatar(body)
              .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                // Status 0 shows an upload-failed toast. Status 1 refreshes user info and posts
                // MyUpdateBean, the same way saveInfo does.
                if (jsonObject.getInteger("status") ==0) {
                    ToastTool.shToast("上传头像失败");
                }else if (1 == jsonObject.getInteger("status")) {

                    /**
                     * 主动更新用户信息
                     */
                    AppCommonPresenter.getInstance().updateUserInfo();

                    //发送通知
                    EventBus.getDefault().post(new MyUpdateBean());
                    Log.i("jsonObject   ===","jsonObject ===" + jsonObject.toJSONString());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                //toast
                ToastTool.shToast("" + errorMsg);
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }


    /**
     * Opens the base class image picker with argument 0; the cropped result comes back through
     * getCropImageData.
     */
    public void showAll() {
        showPickImageWindow(0);
    }

    /**
     * An empty crop path shows an error toast and stops. Otherwise the local cropped image is
     * shown at once in the circle avatar and then uploaded, so the new avatar is on screen before
     * the server answers, and it stays even if the upload fails.
     */
    @Override
    public void getCropImageData(int reqCode, String cropImgUrl) {
        super.getCropImageData(reqCode, cropImgUrl);
        LogTool.d("##### personalInfo_getCropImageData_cropImgUrl: " + cropImgUrl);
        if (StringTool.isEmpty(cropImgUrl)) {
            ToastTool.shToast("图片地址错误");
            return;
        }

        FileTool.getFileName(cropImgUrl);
        avatarImageUrl = cropImgUrl;

        Glide.with(this)
                .load(avatarImageUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ic_user_head)
                .into(personal_info);

        saveAvatar(cropImgUrl);
    }


    /**
     * The wheel popup's buttons are wired directly in showPopup, and this interface callback has
     * an empty body.
     */
    @Override
    public void getChildView(View view, int layoutResId) {

    }
}
