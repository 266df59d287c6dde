/*
 * Collects a feedback report made of free text, a category picked from a dropdown and up to three
 * pictures, then submits it through AddFeedBackPresenter. Each picked picture is added to
 * pictureList for display at once, then compressed with Luban and uploaded. The presenter reports
 * each uploaded path back through notifyAddFile, which appends a full URL to UploadUrlList. On
 * submit, those URLs are joined with commas and sent with the 1-based category and the trimmed
 * text. The two lists are meant to match by index: a picture is only deleted while they are the
 * same length, and the add button is hidden at three pictures.
 */
package midelix.android.com.midelix.sec2th.fragment.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseAlbumActivity;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.AddFileBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.adapter.FeedBackAndPictureAdapter;
import midelix.android.com.midelix.sec2th.adapter.SpinnerPopWindow;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.AddFeedBackPresenter;
import midelix.android.com.midelix.sec2th.utils.ActivityUtils;
import midelix.android.com.midelix.utils.KeyboardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AddFeedBackActivity extends BaseAlbumActivity implements View.OnClickListener, AddFeedBackPresenter.AddFeedBackUI {

    private String TAG = "AddFeedBackActivity";
    private RecyclerView rv;
    private FeedBackAndPictureAdapter feedBackAndPictureAdapter;
    private EditText problem_et;
    private TextView addPicture, pictureNumber_tv, textNumber_tv, problem_tv;
    private RelativeLayout rl1;
    private SpinnerPopWindow mProblemSpinner;
    private ArrayList<String> mProblemList = new ArrayList<>();
    /**
     * Path of the most recently picked picture. getCropImageData sets it just before
     * getAvatarMultiartBodyPart reads it.
     */
    private String imageUrl = "";//待压缩的本地图片地址
    /**
     * Local picture paths. The same list object is handed to the adapter, so changes here show up
     * after notifyDataSetChanged.
     */
    private List<String> pictureList = new ArrayList<>();
    /**
     * Category sent on submit, 1-based. The default of 1 means the first dropdown entry.
     */
    private int selectPosition = 1; //选择的问题
    private AddFeedBackPresenter addFeedBackPresenter;
    private String currentBabyId;
    private PopupWindow popupWindow;//查看大图片


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity passes itself as the UI callback, so upload and submit results arrive in
        // notifyAddFile and notifySubmitRecommendations.
        addFeedBackPresenter = new AddFeedBackPresenter(this,this);
        setContentView(R.layout.activity_addfeedback);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        // Order matters: initView finds rv and addPicture, which initData and initListener then
        // use.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Read once at creation. Submit sends it through Integer.parseInt, so it is expected to
        // hold a number.
        currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
        mProblemList.add("体验问题");
        mProblemList.add("订单问题");
        mProblemList.add("交易问题");
        mProblemList.add("支付问题");
        mProblemList.add("社区问题");
        mProblemList.add("其他");
        // List order defines the category numbers. For example, tapping the third entry gives
        // position 2, which the click listener turns into selectPosition 3.
        mProblemSpinner = new SpinnerPopWindow(this, mProblemList, problemClickListener);
        feedBackAndPictureAdapter = new FeedBackAndPictureAdapter(pictureList);
        rv.setAdapter(feedBackAndPictureAdapter);


    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.rl1).setOnClickListener(this);
        addPicture.setOnClickListener(this);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        // A tap on a thumbnail opens it full screen; a tap on its delete icon removes it.
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.addPicture_iv:
                        showSelectPicture(pictureList.get(position));
                        break;
                    case R.id.deletePicture_iv:
                        // Deletes only when every shown picture already has an uploaded URL, so
                        // one index points at the same picture in both lists. With 2 pictures
                        // shown but 1 upload returned, 2 != 1 and the tap is ignored.
                        if (UploadUrlList.size() == pictureList.size()) {
                            UploadUrlList.remove(position);
                            pictureList.remove(position);
                            pictureNumber_tv.setText(String.format("%1$d/3", pictureList.size()));
                            feedBackAndPictureAdapter.notifyDataSetChanged();
                            // Brings the add button back once the count drops below the limit of
                            // three.
                            if (pictureList.size() < 3) {
                                addPicture.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initView() {
        problem_et = findViewById(R.id.problem_et);
        textNumber_tv = findViewById(R.id.textNumber_tv);
        rl1 = findViewById(R.id.rl1);
        problem_tv = findViewById(R.id.problem_tv);
        pictureNumber_tv = findViewById(R.id.pictureNumber_tv);
        addPicture = findViewById(R.id.addPicture);
        rv = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        problem_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = s.toString().length();
                // Shows the current length against 300. For example, 42 characters shows "42/300".
                // The watcher only displays the count and does not trim the text.
                textNumber_tv.setText(String.format("%1$d/300", num));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl1:
                // Matches the dropdown width to the row it hangs from before showing it.
                mProblemSpinner.setWidth(rl1.getWidth());
                mProblemSpinner.showAsDropDown(rl1);
                break;
            case R.id.addPicture:
                problem_et.setCursorVisible(false);
                rv.setVisibility(View.VISIBLE);
                showAll();
                break;
            case R.id.submit_tv:
                // Ignores rapid repeat taps, so one report is not submitted twice.
                if (ActivityUtils.isFastDoubleClick()) {
                    return;
                }
                // Whitespace-only text counts as empty because of trim().
                if (problem_et.getText().toString().trim().equals("")) {
                    ToastTool.show("请输入要反馈的建议", Toast.LENGTH_SHORT);
                } else if (!currentBabyId.equals("")) {
                    // Pictures whose upload has not returned yet are left out. For example, two
                    // finished uploads give "url1,url2", and none gives "".
                    addFeedBackPresenter.feedback(Integer.parseInt(currentBabyId), selectPosition, problem_et.getText().toString().trim(), arrToStr(UploadUrlList, ","));
                }
                break;
            default:
                break;

        }
    }

    public void showAll() {
        //弹出圖片選擇器
        showPickImageWindow(0);
    }

    @Override
    public void getCropImageData(int selected, String imagePath) {
        super.getCropImageData(selected, imagePath);
        LogTool.e("图片路径是" + imagePath);
        imageUrl = imagePath;
        // Shown right away, before compression and upload finish, so pictureList can be ahead of
        // UploadUrlList.
        pictureList.add(imagePath);
        pictureNumber_tv.setText(String.format("%1$d/3", pictureList.size()));
        getAvatarMultiartBodyPart();
        feedBackAndPictureAdapter.notifyDataSetChanged();
        // At exactly three pictures the add button is hidden, which stops further picks from this
        // screen.
        if (pictureList.size() == 3) {
            addPicture.setVisibility(View.GONE);
            ToastTool.show("已是最大图片添加数", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 压缩原始的上传图片并上传
     */
    private void getAvatarMultiartBodyPart() {
        // An empty path is skipped, so no compression and no upload happen.
        if (!TextUtils.isEmpty(imageUrl)) {

            // 把原始的上传图片转变成压缩后的图片
            Luban.with(this)
                    .load(new File(imageUrl))
                    .ignoreBy(100) // 不压缩的阈值，单位为K
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Returns false for empty paths and for paths ending in ".gif" (any
                            // letter case).
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            Log.e(TAG ,"压缩完图片路径是: " + file.toString());
                            // Only a successful compression leads to an upload. onError does
                            // nothing, so a failed picture never gets an entry in UploadUrlList.
                            zipIcon(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    })
                    .launch();
        }
    }

    //上传压缩后的图片
    private void zipIcon(File zipFile) {
        // Sends the compressed file as a multipart form field named "file", keeping its file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), zipFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", zipFile.getName(), requestBody);
        addFeedBackPresenter.uploadings( body);
    }



    /**
     * Prefix added to each returned file path to build the full URL that is submitted.
     */
    private String Url = ApiConfig.IMAGE_BASE_OSS_URL;
    /**
     * Filled in the order the presenter reports finished uploads, which is the order the callbacks
     * arrive.
     */
    private List<String> UploadUrlList = new ArrayList<>();
    @Override
    public void notifyAddFile(AddFileBean addFileBean) {
        // A null bean is ignored, leaving the URL list one short of the shown pictures.
        if (addFileBean != null) {
            //上传成功
            String url = addFileBean.getFilepath();
            UploadUrlList.add(Url + url );
        }
    }
    @Override
    public void notifySubmitRecommendations(String success) {
        // Only the exact result string "成功" shows the toast and closes the screen; any other value
        // is ignored.
        if(success.equals("成功")){
            ToastTool.show("提交成功", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void notifySaveOperateError(String msg) {

    }

    private AdapterView.OnItemClickListener problemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.e(TAG,"onItemClick: "+position );
            // The dropdown position is 0-based and the server value is 1-based.
            selectPosition = position + 1;
            feedBackAndPictureAdapter.notifyDataSetChanged();
            problem_tv.setText(mProblemList.get(position));
            mProblemSpinner.dismiss();
        }
    };

    public void showSelectPicture(String url) {
        Log.e(TAG, "showSelectBaby:进来了 " + url);
        // While a preview is already showing, further taps do nothing, so previews do not stack.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_picture, null);
        ImageView picturePop_iv = contentView.findViewById(R.id.picturePop_iv);
        Glide.with(this).load(url).into(picturePop_iv);

        picturePop_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Log.e(TAG, "onClick: 点击了");
                // Tapping the enlarged image closes the popup stored in the field, which is the
                // one created below.
                popupWindow.dismiss();
            }
        });
        // The content is measured before the builder sizes the popup.
        CommonUtil.measureWidthAndHeight(contentView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(contentView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create();
        // Centers the full-screen popup over the activity's content root.
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), android.view.Gravity.CENTER, 0, 0);

    }

    /**
     * 拼接字符
     */
    public static String arrToStr(List<String> allSelect, String separator) {
        // Joins the items with the separator, then drops the final character. This is exact for
        // one-character separators: ["a","b"] with "," becomes "a,b," and then "a,b". A null or
        // empty list gives "".
        StringBuffer str = new StringBuffer();
        if (allSelect != null && allSelect.size() > 0) {
            for (String data : allSelect) {
                str.append(data).append(separator);
            }
            if (str.length() > 0) {
                str = str.deleteCharAt(str.length() - 1);
            }
        }
        return str.toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard helper runs before normal dispatch. The super result
        // is returned unchanged, so the touch still reaches its view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(ev, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
