/*
 * Renders a profile tab from locally stored user rows, and links its rows and buttons to other
 * screens, popups and server calls. onViewCreated creates the presenter, registers with EventBus,
 * looks up widgets in initView and fills them in initData, in that order. Each time the fragment
 * is un-hidden, it refreshes user info, posts MyUpdateBean and asks the message center for the
 * unread count. One popupWindow field is shared by the invite popup (showAll) and the notice popup
 * (showShare), and getChildView binds whichever layout is being built. A click on the
 * expected-sleep row asks TabMinePresenter for sleep groups, which come back through
 * notifySleepGroupList and open a picker that saves the choice through UserInfoManager.
 */
package midelix.android.com.midelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import ezy.sdk3rd.social.AuthorizeSDK;
import ezy.sdk3rd.social.ShareSDK;
import ezy.sdk3rd.social.sdk.OnCallback;
import ezy.sdk3rd.social.share.image.resource.ResIdResource;

import midelix.android.com.midelix.Bean.MyUpdateBean;
import midelix.android.com.midelix.Bean.NewRedDot;
import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.Bean.UserInfoBean;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.app.bean.SleepGroupInfoBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.popup.SleepTimePickDialog;
import midelix.android.com.midelix.sec2th.BabyListActivity;
import midelix.android.com.midelix.sec2th.MsgNewListActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.RenewalPageActivity;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;
import midelix.android.com.midelix.sec2th.presenter.TabMinePresenter;
import midelix.android.com.midelix.utils.MobileUtilsManager;
import midelix.android.com.midelix.utils.TimeUtils;
import midelix.android.com.midelix.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class MyFragment extends BaseFragment implements CommonPopupWindow.ViewInterface ,
        TabMinePresenter.TabMineUI{
    /**
     * getImage fills both views from the same image id: iv_zoom gets a blurred bitmap and
     * profile_head the plain avatar.
     */
    private ImageView iv_zoom,profile_head;
    private TextView my_tv,profile_tv,my_vip;
    private Button layout_me_setting;
    /**
     * Built at the end of initView from the JShare platform list, keeping only platforms that
     * support authorization.
     */
    private ArrayList<String> dataList;
    /**
     * Shared by showAll and showShare; both return early while it is showing, so only one of the
     * two popups is open at a time, and the close handlers in getChildView dismiss whichever one
     * it holds.
     */
    private CommonPopupWindow popupWindow;
    /**
     * Unread-message dot; msgCenter shows it or sets it invisible, which keeps its layout space.
     */
    private View profile_red;
    private RelativeLayout layout_me_room_manage1,mumber_rl,mumber_continue_rl;
    private Switch switch1;
    private Handler handler;
    /**
     * Side factor applied before blurring, e.g. a 500x300 avatar becomes 200x120, so the blur
     * works on 16% of the pixels.
     */
    private static final float BITMAP_SCALE = 0.4f;
    private View rootview;
    private View header;
    private Button content_bt,mumber_continue_bt;
    private TextView mumber_rl_time;
    private TextView mumber_rl_date;
    private TextView mTvSleepNight;//待入睡时间
    private TextView mumber_continue_tv;


    private PlatActionListener mPlatActionListener = new PlatActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {

        }

        @Override
        public void onCancel(Platform platform, int action) {

        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
        }
    };

    /**
     * Installed as the AuthorizeSDK default in onViewCreated and passed to the WeChat-session
     * share in getChildView; callers here pass an empty name.
     */
    public class DefaultCallback implements OnCallback {
        final String name;

        public DefaultCallback(String name) {
            this.name = name;
        }

        @Override
        public void onStarted(Activity activity) {}

        @Override
        public void onSucceed(Activity activity, Object result) {
            // A successful result opens the centered notice popup, unless a popup is still
            // showing, in which case showShare returns without doing anything.
            showShare();
        }

        @Override
        public void onFailed(Activity activity, int code, String message) {
        }

        @Override
        public void onCompleted(Activity activity) {}
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible; hiding it triggers no refresh.
        if (!hidden){
            AppCommonPresenter.getInstance().updateUserInfo();
            // This fragment is registered too, so its own MyUpdateBean subscriber also receives
            // this event on the main thread.
            EventBus.getDefault().post(new MyUpdateBean());
            msgCenter();
        }
    }

    /**
     * Fetches the unread count; with status 1, any non-zero totalUnread (not only positive ones)
     * shows the dot and zero hides it, while other statuses leave the dot unchanged.
     */
    private void msgCenter(){
        ApiService.soap().msgCenter()
                .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(JSONObject bean, Response<ResponseBody> response) {
                        // getInteger returns an Integer that is unboxed for these comparisons, so
                        // a successful response needs a status key, and needs totalUnread when
                        // status is 1.
                        if (bean.getInteger("status") == 0){

                        }else if (1 == bean.getInteger("status")){
                            if (bean.getInteger("totalUnread") != 0){
                                profile_red.setVisibility(View.VISIBLE);
                            }else {
                                profile_red.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }
                });
    }

    @Override
    public void notifyMsgCenterError(String errorMsg) {

    }

    @Override
    public void notifyMsgCenterSuccess(boolean bean) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_my, container, false);
        return rootview;
    }
    private TabMinePresenter mTabMinePresenter;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView because the expected-sleep click handler calls it; passing this
        // as TabMineUI lets the presenter report back through notifySleepGroupList.
        mTabMinePresenter = new TabMinePresenter(this);
        // Paired with unregister in onDestroyView, so a recreated view registers again without
        // hitting EventBus's already-registered exception.
        EventBus.getDefault().register(this);
        // initView must come first, because initData writes into the widgets it looks up.
        initView(view);
        initData();
        // Authorization results then reach DefaultCallback, whose success opens the notice popup.
        AuthorizeSDK.setDefaultCallback(new MyFragment.DefaultCallback(""));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyUpdateBean event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewRedDot event) {
    }

    /**
     * Shows a centered custom toast using the application context from MobileUtilsManager; null or
     * empty text shows nothing, and any exception is printed rather than thrown.
     */
    public static void showText(String tip) {
        try {
            if (TextUtils.isEmpty(tip)) {
                return;
            }

            Context context = MobileUtilsManager.getInstance().getContext();
            // Cancels the previous toast through ToastUtils so quick successive calls replace each
            // other instead of queueing.
            ToastUtils.cancelToast();

            View toast = View.inflate(context, R.layout.gm_layout_custom_toast_new, null);
            TextView textView = (TextView) toast.findViewById(R.id.customToast_tv_message);
            textView.setText(tip);

            Toast tst = new Toast(context);
            tst.setGravity(Gravity.CENTER, 0, 0);
            tst.setView(toast);
            tst.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only the first stored row is read; with no rows the widgets keep their layout defaults.
        List<UserBean> userBeanList = LitePal.findAll(UserBean.class);
        if (null != userBeanList && userBeanList.size() > 0){
            if (userBeanList.get(0) != null){
                //个人用户名称
                profile_tv.setText(userBeanList.get(0).getFullname());
                //个人是否接收信息
                if (userBeanList.get(0).getRemind() == 0){
                    switch1.setChecked(false);
                }else {
                    switch1.setChecked(true);
                }

                //用户头像
                if (null != userBeanList.get(0).getImgId() && userBeanList.get(0).getImgId().length() > 0){
                    getImage(userBeanList.get(0).getImgId());
                }

                // Member 0 with a non-zero memberDay is a trial. With 3 days it shows "VIP试用", the
                // red text "可免费试用3天" and an "开通" button. With more than 7 days my_tv and
                // content_bt stay as laid out. memberDay 0 falls to the expired branch.
                if (userBeanList.get(0).getMember() == 0){
                    if (userBeanList.get(0).getMemberDay() != 0){
                        my_vip.setText("VIP试用");
                        if (userBeanList.get(0).getMemberDay() <= 7){
                            content_bt.setVisibility(View.VISIBLE);
                            // The font tag, rendered by Html.fromHtml, colors the day count red.
                            String visat = "可免费试用<font color='#FF0000'><small>"+userBeanList.get(0).getMemberDay()+"天</small></font>";
                            my_tv.setText(Html.fromHtml(visat));
                            content_bt.setText("开通");
                        }
                        // Every membership branch hides both mumber rows and shows
                        // layout_me_room_manage1.
                        mumber_continue_rl.setVisibility(View.GONE);
                        mumber_rl.setVisibility(View.GONE);
                        layout_me_room_manage1.setVisibility(View.VISIBLE);
                    }else {
                        my_vip.setText("VIP过期");
                        my_tv.setText("您的会员已过期");
                        mumber_continue_rl.setVisibility(View.GONE);
                        mumber_rl.setVisibility(View.GONE);
                        layout_me_room_manage1.setVisibility(View.VISIBLE);
                        content_bt.setText("续费");
                        content_bt.setVisibility(View.VISIBLE);
                    }
                }else {
                    // For a paying member, both day ranges show the same end date built from
                    // memberTimeAt in seconds; only the 7-or-fewer branch passes it through
                    // Html.fromHtml, and both make the renew button visible.
                    my_vip.setText("VIP会员");

                    if (userBeanList.get(0).getMemberDay() <= 7){
                        content_bt.setVisibility(View.VISIBLE);
                        String visat = "使用截止至"+ TimeUtils.getDateFromSeconds("" + userBeanList.get(0).getMemberTimeAt());;
                        my_tv.setText(Html.fromHtml(visat));
                        content_bt.setText("续费");
                    }else {
                        String visat = "使用截止至"+TimeUtils.getDateFromSeconds("" + userBeanList.get(0).getMemberTimeAt());;
                        my_tv.setText(visat);
                        content_bt.setText("续费");
                        content_bt.setVisibility(View.VISIBLE);
                    }

                    mumber_continue_rl.setVisibility(View.GONE);
                    mumber_rl.setVisibility(View.GONE);
                    layout_me_room_manage1.setVisibility(View.VISIBLE);
                }
                // A non-empty memberMsg opens the renewal dialog each time initData runs, which is
                // once per view creation.
                if (null != userBeanList.get(0).getMemberMsg() && userBeanList.get(0).getMemberMsg().length() > 0){
                    showNormalDialog(userBeanList.get(0).getMemberMsg());
                }

            }
        }
    }

    /**
     * The positive button opens RenewalPageActivity and the negative one only closes the dialog;
     * getActivity must be non-null, so the fragment has to be attached.
     */
    private void showNormalDialog(String memberMsg){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("提示");
        normalDialog.setMessage(memberMsg);
        normalDialog.setPositiveButton("去续费",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(getActivity(),RenewalPageActivity.class));
                    }
                });
        normalDialog.setNegativeButton("暂不续费",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    // 模糊处理
    public Bitmap blurBitmap(Context context, Bitmap image, float radius) {
        // 计算图片缩小后的长宽
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        // Rounding can reach zero: a 1-pixel side gives 0.4, which rounds to 0 and makes
        // createScaledBitmap throw, while 2 pixels give 0.8, which rounds to 1.
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        // 将缩小后的图片做为预渲染的图片
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // 创建一张渲染后的输出图片
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        // 创建RenderScript内核对象
        RenderScript rs = RenderScript.create(context);
        // 创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        // The input and output allocations are backed by the two bitmaps; the blur reads tmpIn and
        // writes tmpOut.
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        // 设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(radius);
        // 设置blurScript对象的输入内存
        blurScript.setInput(tmpIn);
        // 将输出数据保存到输出内存中
        blurScript.forEach(tmpOut);

        // 将输出内存中的数据拷贝回输出图片
        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }

    /**
     * 根据图片id获取图片
     * @param id
     */
    private void getImage(String id) {
        // Two Glide requests for the same URL: this one shows the avatar directly, and the second
        // decodes a Bitmap so it can be blurred for the header background.
        Glide.with(getActivity())
                .load(ApiConfig.SOAP_BASE_URL+"/imgsController/img?id="+id)
                .into(profile_head);

        Glide.with(getActivity())
                .asBitmap()
                .load(ApiConfig.SOAP_BASE_URL+"/imgsController/img?id="+id)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Radius 25 is the strongest blur blurBitmap accepts.
                        Bitmap bitmap = blurBitmap(getActivity(), resource, 25f);
                        iv_zoom.setImageBitmap(bitmap);
                    }
                });

    }

    private void initView(View view) {
        iv_zoom = view.findViewById(R.id.iv_zoom);
        my_vip = view.findViewById(R.id.my_vip);
        my_tv = view.findViewById(R.id.my_tv);
        profile_head = view.findViewById(R.id.profile_head);
        profile_tv = view.findViewById(R.id.profile_tv);
        content_bt = view.findViewById(R.id.content_bt);
        profile_red = view.findViewById(R.id.profile_red);
        // Local only, since its sole job is opening the invite popup through showAll.
        RelativeLayout layout_me_room_manage = (RelativeLayout) view.findViewById(R.id.layout_me_room_manage);
        mumber_rl = (RelativeLayout) view.findViewById(R.id.mumber_rl);
        mumber_continue_rl = (RelativeLayout) view.findViewById(R.id.mumber_continue_rl);
        layout_me_room_manage1 = (RelativeLayout) view.findViewById(R.id.layout_me_room_manage1);
        mumber_rl_time = (TextView) view.findViewById(R.id.mumber_rl_time);
        mumber_rl_date = (TextView) view.findViewById(R.id.mumber_rl_date);
        mumber_continue_tv = (TextView) view.findViewById(R.id.mumber_continue_tv);
        mumber_continue_bt = (Button) view.findViewById(R.id.mumber_continue_bt);

        RelativeLayout msg_center = (RelativeLayout) view.findViewById(R.id.msg_center);
        RelativeLayout rl_my_baby = (RelativeLayout) view.findViewById(R.id.rl_my_baby);
        RelativeLayout collection_rl = (RelativeLayout) view.findViewById(R.id.collection_rl);
        RelativeLayout feedback_rl = (RelativeLayout) view.findViewById(R.id.feedback_rl);
        RelativeLayout qr_code_rl = (RelativeLayout) view.findViewById(R.id.qr_code_rl);
        RelativeLayout layout_me_mind = (RelativeLayout) view.findViewById(R.id.layout_me_mind);
        switch1 = (Switch) view.findViewById(R.id.switch1);
        // Maps the checked state to the string "1" or "0" that saveRemind sends.
        switch1.setOnCheckedChangeListener((compoundButton, b) -> {
            Log.i("saveRemind 1","saveRemind = " + b);
            if (b == true){
                saveRemind("1");
            }else {
                saveRemind("0");
            }

        });

        layout_me_mind.setOnClickListener(view14 -> {
            Intent intent = new Intent(getActivity(), AppNoticeActivity.class);
            intent.putExtra("type","使用须知");
            startActivity(intent);
        });

        msg_center.setOnClickListener(view15 -> startActivity(new Intent(getActivity(), MsgNewListActivity.class)));
        rl_my_baby.setOnClickListener(view16 -> startActivity(new Intent(getActivity(),BabyListActivity.class)));
        collection_rl.setOnClickListener(view16 -> startActivity(new Intent(getActivity(),CollectionActivity.class)));
        qr_code_rl.setOnClickListener(view17 -> startActivity(new Intent(getActivity(), QRCodeActivity.class)));
        feedback_rl.setOnClickListener(view17 -> startActivity(new Intent(getActivity(), FeedbackActivity.class)));
        mTvSleepNight = (TextView) view.findViewById(R.id.tv_expect_night_tips);
        // Shows the last picked sleep time; notifySleepGroupList replaces it after a new pick.
        String sleepTimeUi = UserInfoManager.getInstance().getPickSleepTime();
        mTvSleepNight.setText(sleepTimeUi);
        // Reads the current baby id at click time, so a baby switched later is picked up; the
        // groups arrive asynchronously through notifySleepGroupList.
        view.findViewById(R.id.rl_expect_night).setOnClickListener(v -> {
            String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
            mTabMinePresenter.getSleepGroup(currentBabyId);
        });


        layout_me_room_manage.setOnClickListener((View v) -> {
            showAll();
        });

        // The three order rows open OrderActivity with index 0, 1 and 2 for all, completed and
        // unpaid orders.
        view.findViewById(R.id.all_order).setOnClickListener((View v)->{
            Intent intent = new Intent(getActivity(),OrderActivity.class);
            intent.putExtra("index",0);
            startActivity(intent);
        });

        view.findViewById(R.id.complete).setOnClickListener((View v)->{
            Intent intent = new Intent(getActivity(),OrderActivity.class);
            intent.putExtra("index",1);
            startActivity(intent);
        });

        view.findViewById(R.id.not_pay).setOnClickListener((View v)->{
            Intent intent = new Intent(getActivity(),OrderActivity.class);
            intent.putExtra("index",2);
            startActivity(intent);
        });

        // Both renewal buttons open RenewalPageActivity.
        content_bt.setOnClickListener((View v)->{
            startActivity(new Intent(getActivity(),RenewalPageActivity.class));
        });

        mumber_continue_bt.setOnClickListener((View v)->{
            startActivity(new Intent(getActivity(),RenewalPageActivity.class));
        });

        profile_head.setOnClickListener(v -> startActivity(new Intent(getActivity(),PersonalInformationActivity.class)));
        layout_me_setting = (Button) view.findViewById(R.id.layout_me_setting);
        layout_me_setting.setOnClickListener((View v)->{
            Intent intent = new Intent(getContext(),SettingActivity.class);
            startActivity(intent);
        });

        // Rebuilt on each view creation, so platforms are not added twice.
        dataList = new ArrayList<>();
        List<String> platformList = JShareInterface.getPlatformList();
        Log.i("platformList ","platformList = " + platformList);
        // 过滤掉其他不支持授权的平台
        for (String platform : platformList) {
            Log.i("platform ","platform = " + platform);
            if (JShareInterface.isSupportAuthorize(platform)) {
                dataList.add(platform);
            }
        }
    }

    /**
     * Sends the reminder flag; on status 1 it refreshes user info and posts MyUpdateBean, and on
     * error it shows the message as a toast.
     */
    private void saveRemind(String remind) {
        Log.i("remind","remind = " + remind);
        ApiService.soap().sleepRemind(remind)
                .enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Appending an empty string turns a null message into the text "null".
                        ToastUtils.showText(errorMessage + "");
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                        if (jsonObject.getInteger("status") == 0){

                        }else if (1 == jsonObject.getInteger("status")){
                            Log.i("jsonObject   ===","jsonObject ===" + jsonObject.toJSONString());
                            AppCommonPresenter.getInstance().updateUserInfo();
                            EventBus.getDefault().post(new MyUpdateBean());
                        }
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }
                });
    }

    /**
     * Opens the invite popup at the bottom of the content view. A separate inflated copy is
     * measured only to obtain the height passed to the builder, and the width fills the parent.
     */
    public void showAll() {
        if (popupWindow != null && popupWindow.isShowing())
            return;
        View upView = LayoutInflater.from(getActivity())
                .inflate(R.layout.popup_wechat, null);
        // 测量View的宽高
        CommonUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.popup_wechat)
                .setWidthAndHeight( ViewGroup.LayoutParams.MATCH_PARENT,upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)//取值范围0.0f-1.0f 值越小越暗
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        // Anchored to android.R.id.content, so the activity's content view must exist.
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }
    //这里写你PopupWindow里控件的触发事件 可以是点击也可以是滑动，随你
    @Override
    public void getChildView(View view, int layoutResId) {
        // Called by CommonPopupWindow with the layout it inflated; each case binds one of the two
        // popup layouts used here.
        switch (layoutResId) {
            case R.layout.popup_wechat://微信分享
                String getInviteCode = "";
                // The invite code comes from the first stored UserInfoBean row and stays empty
                // when there is none.
                List<UserInfoBean> list2 = LitePal.findAll(UserInfoBean.class);
                if (null != list2 && list2.size() > 0){
                    Log.i("getInviteCode","getInviteCode = " + list2.get(0).getInviteCode());
                    getInviteCode = list2.get(0).getInviteCode();
                }
                ImageView imageView = (ImageView) view.findViewById(R.id.popup_close);
                LinearLayout popup_wechat_ll = (LinearLayout) view.findViewById(R.id.popup_wechat_ll);
                TextView yqn = (TextView) view.findViewById(R.id.yqm);
                yqn.setText(getInviteCode);
                // An effectively final copy is needed because the anonymous listener captures it.
                String finalGetInviteCode = getInviteCode;
                popup_wechat_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ResIdResource(getContext(), R.mipmap.icon_108, true);
                        // The share text carries the invite code; the popup is dismissed right
                        // after the share starts, and DefaultCallback opens the notice popup on
                        // success.
                        ShareSDK.make(getActivity(),"慧安睡注册邀请。 邀请码: "+ finalGetInviteCode).share("wxsession", new MyFragment.DefaultCallback(""));
                        if (popupWindow != null)
                            popupWindow.dismiss();
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        if (popupWindow != null)
                            popupWindow.dismiss();
                    }
                });
                break;
            // Notice popup: hides its action button, sets a fixed reminder text and lets the close
            // icon dismiss it.
            case R.layout.popup_bingjiao://冰浇淋按钮说明弹框
                TextView bingjiao_content_tv = (TextView) view.findViewById(R.id.bingjiao_content_tv);
                View button = view.findViewById(R.id.bingjiao_bt);
                button.setVisibility(View.INVISIBLE);
                bingjiao_content_tv.setText("你的邀请已经发出，记得提醒你的朋友使用您的邀请码注册哦！");
                view.findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null){
                            popupWindow.dismiss();
                        }
                    }
                });
                break;
        }

    }

    /**
     * A single confirm button that only closes the dialog.
     */
    private void showDialog(String msg) {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("提示");
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("确认",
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
     * Opens the notice popup centered; unlike showAll, it sets no size or animation on the
     * builder.
     */
    public void showShare() {
        if (popupWindow != null && popupWindow.isShowing())
            return;
        View upView = LayoutInflater.from(getActivity())
                .inflate(R.layout.popup_bingjiao, null);
        // 测量View的宽高
        CommonUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.popup_bingjiao)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    public void toast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaced with a new dialog on each delivery of the sleep group list.
     */
    private SleepTimePickDialog mSleepTimePickDialog;
    /**
     * 通知获取到睡眠常用组数据列表
     *
     * @param bean
     */
    @Override
    public void notifySleepGroupList(List<SleepGroupInfoBean> bean) {
        // A null list opens nothing; an empty list still opens the picker, with no names.
        if (bean == null)
            return;

        // Names stay in the same order as bean, so picker index i refers to bean.get(i).
        List<String> sleepNames = new ArrayList<>();
        for (SleepGroupInfoBean e : bean) {
            sleepNames.add(e.getName());
        }

        // A previous dialog that is still showing is hidden before the new one is created.
        if (mSleepTimePickDialog != null && mSleepTimePickDialog.isShowing())
            mSleepTimePickDialog.hide();

        mSleepTimePickDialog = new SleepTimePickDialog(getActivity());
        String pickSleepTime = UserInfoManager.getInstance().getPickSleepTime();
        // Preselects the saved sleep time in the picker.
        mSleepTimePickDialog.withData(sleepNames, pickSleepTime);
        mSleepTimePickDialog.setOnTimePickListener(new SleepTimePickDialog.OnTimePickListener() {
            @Override
            public void onTimePick(int index, String mResultTime) {
                // An empty result leaves both the label and the saved time unchanged.
                if (!TextUtils.isEmpty(mResultTime)) {
                    mTvSleepNight.setText(mResultTime);
                    UserInfoManager.getInstance().savePickSleepTime(mResultTime);
                }
                // Out-of-range indexes skip saving the group, e.g. with 3 groups an index of -1 or
                // 3 saves nothing.
                if (index >= 0 && index < bean.size()) {
                    SleepGroupInfoBean sleepGroupInfoBean = bean.get(index);
                    UserInfoManager.getInstance().savePickSleepGroupInfo(sleepGroupInfoBean);
                }
                if (mSleepTimePickDialog != null)
                    mSleepTimePickDialog.hide();
            }
        });
        mSleepTimePickDialog.show();

    }
}
