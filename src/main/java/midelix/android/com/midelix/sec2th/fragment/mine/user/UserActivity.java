/*
 * Shows the user's avatar, name and phone, and lets the user replace the avatar and the name. When
 * the "isUser" extra is true, the data is fetched from the userCenter call. Otherwise the avatar
 * URL and name come from intent extras and the phone text is not set. Tapping the avatar opens the
 * crop picker from BaseAlbumActivity, whose result arrives in getCropImageData and is uploaded by
 * saveAvatar. Tapping the name opens UpdateUserActivity, whose reply arrives in onActivityResult
 * and is saved by saveInfo. Each successful save refreshes AppCommonPresenter's user info and
 * posts a MyUpdateBean on the default EventBus.
 */
package midelix.android.com.midelix.sec2th.fragment.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.Bean.MyUpdateBean;
import midelix.android.com.midelix.Bean.UserCenter;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseAlbumActivity;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class UserActivity extends BaseAlbumActivity implements View.OnClickListener {
    private ImageView head_iv;
    /**
     * Local path of the most recently cropped avatar. It is set before the upload starts and is
     * not cleared if the upload fails.
     */
    private String avatarImageUrl;
    private TextView name_tv, phone_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        
        initView();
        initData();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults to false, so a missing extra takes the intent-extras branch below.
        boolean isUser = intent.getBooleanExtra("isUser",false);
        if (isUser){
            // 调用 获取接口，获取用户头像
            ApiService.soap().userCenter().enqueue(new SOAPCallBack<Object>(JSONObject.class) {
                @Override
                public void onSuccess(Object o, Response<ResponseBody> response) {
                    JSONObject jsonObject = (JSONObject) o;
                    // Status 0 is ignored without feedback. Only status 1 fills the views, and any
                    // other value does nothing.
                    if (jsonObject.getInteger("status") == 0) {
                    } else if (1 == jsonObject.getInteger("status")) {
                        // The JSONObject is serialized back to text and parsed whole into
                        // UserCenter instead of having its fields read directly.
                        UserCenter userCenter = JSON.parseObject(jsonObject.toString(),UserCenter.class);
                        if (userCenter!= null && userCenter.getUser()!= null){
                            // The avatar request runs only for a non-empty image id. Otherwise
                            // head_iv is not loaded at all.
                            if(userCenter.getUser().getImgId() != null && userCenter.getUser().getImgId().length() > 0){
                                getImage(userCenter.getUser().getImgId());
                            }
                            name_tv.setText(userCenter.getUser().getFullname());
                            phone_tv.setText(userCenter.getUser().getCellPhone());
                        }
                    }
                }
    
                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Appending "" turns a null message into the text "null" instead of passing
                    // null to the toast.
                    ToastTool.shToast(errorMessage + "");
                }
    
        
                @Override
                public void onComplete(Call<ResponseBody> call) {
                    super.onComplete(call);
                }
            });
        }else {
            // The key is spelled "headImagerUrl" and must match the sender's key exactly.
            String headImageUrl = intent.getStringExtra("headImagerUrl");
            String userName = intent.getStringExtra("userName");
    
            // Circle-cropped like every avatar load in this class, with ic_user_head shown until
            // the image arrives.
            Glide.with(this)
                    .load(headImageUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.ic_user_head)
                    .into(head_iv);
            name_tv.setText(userName);
        }
    }

    
    /**
     * The image is fetched by id from the imgsController path under ApiConfig.SOAP_BASE_URL. For
     * example, id "7" gives that base followed by /imgsController/img?id=7.
     */
    private void getImage(String imagId){
        Glide.with(this)
                .load(ApiConfig.SOAP_BASE_URL + "/imgsController/img?id="+ imagId)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ic_user_head)
                .into(head_iv);
    }
    
    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        // Both the whole rl2 row and the name text open the name editor.
        findViewById(R.id.rl2).setOnClickListener(this);
        head_iv.setOnClickListener(this);
        name_tv.setOnClickListener(this);
    }

    private void initView() {
        head_iv = (ImageView) findViewById(R.id.head_iv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.head_iv:
                showAll();
                break;
            case R.id.rl2:
            case R.id.name_tv:
                // Request code 104 is the value onActivityResult checks, and "text" carries the
                // name currently shown.
                Intent intent = new Intent(this, UpdateUserActivity.class);
                intent.putExtra("title","修改昵称");
                intent.putExtra("text",name_tv.getText().toString());
                startActivityForResult(intent, 104);
                break;
        }
    }

    public void showAll() {
        // Pick code 0 is handed to the base class picker. getCropImageData receives a pick code
        // back but does not check it.
        showCropPickImageWindow(0);
    }


    @Override
    public void getCropImageData(int pickCode, String cropImagePath) {
        // The base class handles the crop result first, and this override then previews and
        // uploads the image.
        super.getCropImageData(pickCode, cropImagePath);

        LogTool.d("##### personalInfo_getCropImageData_cropImgUrl: " + cropImagePath);
        // An empty path ends here with a toast, so neither the preview nor the upload happens.
        if (StringTool.isEmpty(cropImagePath)) {
            ToastTool.shToast("图片地址错误");
            return;
        }

        avatarImageUrl = cropImagePath;
        // The local file is shown at once, before the upload finishes. A failed upload later only
        // shows a toast and leaves this preview in place.
        Glide.with(this)
                .load(avatarImageUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ic_user_head)
                .into(head_iv);

        // 保存用户头像
        saveAvatar(cropImagePath);
    }

    /**
     * 上传用户头像
     */
    private void saveAvatar( String compressPath) {
        Log.e("上传头像", "saveAvatar: "+compressPath );
        File file = new File(compressPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Log.i("part", "part == " + part.toString());
        ApiService.soap().saveUserAvatar(part)
                .enqueue(new SOAPCallBack<Object>(JSONObject.class) {
                    @Override
                    public void onSuccess(Object o, Response<ResponseBody> response) {
                        Log.e("上传头像", "saveAvatar: "+response.toString() );
                        JSONObject jsonObject = (JSONObject) o;
                        // Status 0 means the upload failed and only shows a toast. Status 1
                        // refreshes the shared user info and posts MyUpdateBean.
                        if (jsonObject.getInteger("status") == 0) {
                            ToastTool.shToast("上传头像失败");
                        } else if (1 == jsonObject.getInteger("status")) {
                            AppCommonPresenter.getInstance().updateUserInfo();
                            EventBus.getDefault().post(new MyUpdateBean());
                            Log.i("jsonObject   ===", "jsonObject ===" + jsonObject.toJSONString());
                        }
                    }


                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastTool.shToast(errorMessage + "");
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }
                });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from UpdateUserActivity is acted on. Backing out of the editor
        // returns a different code and leaves the name unchanged.
        if(2 == resultCode){
            String result = data.getStringExtra("result");
            if(104 == requestCode){
                // The new name is shown before the server confirms it and is not reverted if the
                // save fails.
                name_tv.setText(result);
                // Only the name is sent, and the other nine fields are passed as null.
                saveInfo(result,null,null,null,null,null,null,null,null,null);
            }
        }
    }
    
    private void saveInfo(String fullname, String role, String birthDate,
            String city, String profession, String email, String cellPhone,
            String sex, String babyName, String age) {

        // Each argument, null included, goes through ApiService.toRequestBody in this fixed order,
        // which must match the parameters of saveUserInfo. The eleventh part is a single space.
        ApiService.soap()
                .saveUserInfo(
                        ApiService.toRequestBody(fullname),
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
                )
                .enqueue(new SOAPCallBack<Object>(JSONObject.class) {
                    @Override
                    public void onSuccess(Object o, Response<ResponseBody> response) {
                        JSONObject jsonObject = (JSONObject) o;
                        // As in initData, status 0 gives no feedback. Status 1 triggers the same
                        // refresh and event as a successful avatar upload.
                        if (jsonObject.getInteger("status") == 0) {
                        } else if (1 == jsonObject.getInteger("status")) {
                            Log.i("jsonObject   ===", "jsonObject ===" + jsonObject.toJSONString());
                            AppCommonPresenter.getInstance().updateUserInfo();
                            EventBus.getDefault().post(new MyUpdateBean());
                        }
                    }
                    
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastTool.shToast(errorMessage + "");
                    }
                    
                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }
                });
    }
}
