/*
 * Shows the "mine" tab: the user's name and avatar, membership state, a message red dot, the saved
 * expected-night sleep group, and a four-column menu grid built from TabMineMenuEnum.
 * onViewCreated first draws the cached user from UserInfoManager, then refreshData asks the server
 * for fresh user info and message state. TabMinePresenter reports back through the TabMineUI
 * callbacks (notifyMsgCenterSuccess, notifyMsgCenterError, notifySleepGroupList). The data is
 * refreshed again whenever the tab becomes visible or a MyUpdateBean event arrives. The
 * customer-service dialog reads the WeChat id and QR image id that the getWxCode request saves.
 */
package midelix.android.com.midelix.sec2th.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import midelix.android.com.midelix.Bean.MyUpdateBean;
import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.SettingActivity;
import midelix.android.com.midelix.app.base.BaseFragment;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.manager.ImageLoaderManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.StatusBarTool;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.app.bean.SleepGroupInfoBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.popup.SleepTimePickDialog;
import midelix.android.com.midelix.sec2th.MsgNewListActivity;
import midelix.android.com.midelix.sec2th.TabMineMenuEnum;
import midelix.android.com.midelix.sec2th.bean.GirdMenuEntry;
import midelix.android.com.midelix.sec2th.fragment.mine.ConsultantIntroductionActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.FeedbackAndOpinionsActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.MyOrderActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.RenewalPageActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.baby.MyBabyActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.user.UserActivity;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.AppCommonPresenter;
import midelix.android.com.midelix.sec2th.presenter.TabMinePresenter;
import midelix.android.com.midelix.sec2th.viewhandler.GirdMenuEntryViewItem;
import midelix.android.com.midelix.utils.TimeUtils;
import midelix.android.com.midelix.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 首页Tab-我的
 */
public class TabMineFragment extends BaseFragment implements TabMinePresenter.TabMineUI {
    /**
     * Created in onViewCreated. Every click handler and refresh goes through it, so nothing may
     * use it before the view exists.
     */
    private TabMinePresenter mTabMinePresenter;
    private ImageView iv_user_head;
    private TextView tv_user_name;
    private View v_msg_red;
    private TextView tv_member_state;
    private TextView tv_member_date;
    private TextView tv_member_renewal;
    private TextView tv_expect_night_tips;
    /**
     * Kept so that a newly arrived sleep group list can hide the dialog that is still showing
     * before a new one replaces it.
     */
    private SleepTimePickDialog mSleepTimePickDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tab_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because the click lambdas and refreshData call
        // it.
        mTabMinePresenter = new TabMinePresenter(this);
        initView(view);
        // Drawing cached data first fills the header right away. refreshData then redraws it once
        // the server answers.
        showUserInfo();
        refreshData();
        // Preloads the customer-service WeChat data, so that showCustomerWx usually already has
        // something to show.
        mTabMinePresenter.getWxCode();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Tells BaseFragment to register this fragment with EventBus, so that both onMessageEvent
        // methods receive events.
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tab is switched with show/hide, so onViewCreated does not run again; becoming
        // visible is the point at which the data is refreshed.
        if (!hidden) {
            refreshData();
        }
    }

    private void initView(View view) {
        View ll_user_head = view.findViewById(R.id.ll_user_head);
        // Adds the status bar height to the header's top padding so its content starts below the
        // status bar. This runs once per inflated view; a second call would add the height again.
        ll_user_head.setPadding(ll_user_head.getPaddingLeft(), ll_user_head.getPaddingTop() + StatusBarTool.getStatusBarHeight(mContext),
                ll_user_head.getPaddingRight(), ll_user_head.getPaddingBottom());
        iv_user_head = view.findViewById(R.id.iv_user_head);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        v_msg_red = view.findViewById(R.id.v_msg_red);
        tv_member_state = view.findViewById(R.id.tv_member_state);
        tv_member_date = view.findViewById(R.id.tv_member_date);
        tv_member_renewal = view.findViewById(R.id.tv_member_renewal);
        tv_expect_night_tips = view.findViewById(R.id.tv_expect_night_tips);
        // Starts with the last saved sleep group label. It changes only when the user picks one in
        // the sleep time dialog.
        tv_expect_night_tips.setText(UserInfoManager.getInstance().getPickSleepTime());

        iv_user_head.setOnClickListener(v -> startActivity(new Intent(mContext, UserActivity.class).putExtra("isUser", true)));
        tv_user_name.setOnClickListener(v -> startActivity(new Intent(mContext, UserActivity.class).putExtra("isUser", true)));
        view.findViewById(R.id.rl_msg_center).setOnClickListener(v -> startActivity(new Intent(mContext, MsgNewListActivity.class)));
        view.findViewById(R.id.rl_member).setOnClickListener(v -> startActivity(new Intent(mContext, RenewalPageActivity.class)));
        // Only sends the request for the current baby's groups. The dialog opens later, in
        // notifySleepGroupList, when the list arrives.
        view.findViewById(R.id.rl_expect_night).setOnClickListener(v ->
                mTabMinePresenter.getSleepGroup(UserInfoManager.getInstance().getCurrentBabyId()));

        List<GirdMenuEntryViewItem> menuList = new ArrayList<>();
        for (TabMineMenuEnum menu : TabMineMenuEnum.values()) {
            // UNKNOWN is skipped, and the remaining constants are added in declaration order. The
            // click maps an entry back to its constant by its title, so each constant's name has
            // to lead back to that constant.
            if (menu != TabMineMenuEnum.UNKNOWN) {
                menuList.add(new GirdMenuEntryViewItem(new GirdMenuEntry(menu.name, menu.resId, false, null), true, false, null,
                        (position, girdMenuEntry) -> onMenuClick(TabMineMenuEnum.getMenuByName(girdMenuEntry.getTitle()))));
            }
        }
        ISignRecyclerView<GirdMenuEntryViewItem> rv_mine_menu = view.findViewById(R.id.rv_mine_menu);
        // Four columns; for example, six entries would fill one row of four and a second row of
        // two.
        rv_mine_menu.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv_mine_menu.setData(menuList);
    }

    private void onMenuClick(TabMineMenuEnum menu) {
        LogTool.d("###### 我的菜单: " + menu.name);
        // Any menu without a case here, such as a constant added later, is logged and does
        // nothing.
        switch (menu) {
            case MINE_BABY:
                startActivity(new Intent(mContext, MyBabyActivity.class));
                break;
            case MINE_ORDER:
                startActivity(new Intent(mContext, MyOrderActivity.class));
                break;
            case CONSULTANT:
                startActivity(new Intent(mContext, ConsultantIntroductionActivity.class));
                break;
            case CUSTOMER:
                showCustomerWx();
                break;
            case FEEDBACK:
                startActivity(new Intent(mContext, FeedbackAndOpinionsActivity.class));
                break;
            case SETTING:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 客服微信：getWxCode存下的微信号与二维码
     */
    private void showCustomerWx() {
        String wxCode = UserInfoManager.getInstance().getCustomerWxCode();
        long qrImgId = UserInfoManager.getInstance().getWxServiceQrImgId();
        // When neither the WeChat id nor the QR id has been saved, the data is requested again and
        // no dialog opens on this tap; the user has to tap again after the request finishes.
        if (TextUtils.isEmpty(wxCode) && qrImgId == 0) {
            mTabMinePresenter.getWxCode();
            return;
        }
        ImageView qrImage = new ImageView(mContext);
        // Without a QR id the ImageView stays empty, and the dialog shows only the WeChat id as
        // its message.
        if (qrImgId != 0) {
            Glide.with(this).load(ApiConfig.SOAP_BASE_URL + "/imgsController/img?id=" + qrImgId).into(qrImage);
        }
        new AlertDialog.Builder(mContext)
                .setTitle(TabMineMenuEnum.CUSTOMER.name)
                .setMessage(wxCode)
                .setView(qrImage)
                .setPositiveButton("确认", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * 刷新用户信息与消息红点
     */
    private void refreshData() {
        // onSuccess ignores the parsed object and redraws from UserInfoManager. Errors are
        // ignored, so the last shown values stay on screen.
        AppCommonPresenter.updateUserInfo(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object object, Response<ResponseBody> response) {
                showUserInfo();
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        // The message red dot is requested separately and does not wait for the user info call.
        mTabMinePresenter.msgCenter();
    }

    private void showUserInfo() {
        UserBean user = UserInfoManager.getInstance().getUserInfo();
        // The guard covers a network callback that arrives after the fragment has been detached,
        // or before any user has been cached.
        if (user == null || !isAdded()) {
            return;
        }
        tv_user_name.setText(user.getFullname());
        if (!TextUtils.isEmpty(user.getImgId())) {
            ImageLoaderManager.getInstance().displayRound(mContext, ApiConfig.SOAP_BASE_URL + "/imgsController/img?id=" + user.getImgId(), iv_user_head);
        }
        // Three states, checked in order. A non-zero member flag means VIP, shown with an end date
        // taken from memberTimeAt in seconds. Otherwise, remaining trial days mean a trial.
        // Otherwise the membership is expired. For example, member 0 with memberDay 7 gives
        // "可免费试用7天" and the button "开通".
        if (user.getMember() != 0) {
            tv_member_state.setText("VIP会员");
            // The empty-string concatenation turns the numeric seconds value into the String that
            // getDateFromSeconds takes.
            tv_member_date.setText("使用截止至" + TimeUtils.getDateFromSeconds("" + user.getMemberTimeAt()));
            tv_member_renewal.setText("续费");
        } else if (user.getMemberDay() != 0) {
            tv_member_state.setText("VIP试用");
            tv_member_date.setText("可免费试用" + user.getMemberDay() + "天");
            tv_member_renewal.setText("开通");
        } else {
            tv_member_state.setText("VIP过期");
            tv_member_date.setText("您的会员已过期");
            tv_member_renewal.setText("续费");
        }
    }

    /**
     * Delivered on the main thread, so refreshData and the view updates it leads to run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyUpdateBean event) {
        refreshData();
    }

    @Override
    public void onMessageEvent(EventBusCenter eventBusCenter) {
        // Only this event code reloads the message dot; every other EventBusCenter code is ignored
        // here.
        if (eventBusCenter.getEvenCode() == 10000010) {
            mTabMinePresenter.msgCenter();
        }
    }

    @Override
    public void notifyMsgCenterSuccess(boolean isRead) {
        // The dot shows when the flag is true. INVISIBLE keeps its layout space, so the
        // surrounding row does not shift.
        v_msg_red.setVisibility(isRead ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void notifyMsgCenterError(String message) {
        ToastUtils.showText(message);
    }

    @Override
    public void notifySleepGroupList(List<SleepGroupInfoBean> groupInfos) {
        // A null list is ignored. An empty list still opens the dialog, with no names in it.
        if (groupInfos == null) {
            return;
        }
        List<String> sleepNames = new ArrayList<>();
        for (SleepGroupInfoBean e : groupInfos) {
            sleepNames.add(e.getName());
        }
        // Hides any dialog that is still showing before the field is pointed at a new one, so the
        // old one does not stay on screen with no reference left to close it.
        if (mSleepTimePickDialog != null && mSleepTimePickDialog.isShowing()) {
            mSleepTimePickDialog.hide();
        }
        mSleepTimePickDialog = new SleepTimePickDialog(getActivity());
        mSleepTimePickDialog.withData(sleepNames, UserInfoManager.getInstance().getPickSleepTime());
        // sleepNames was built in the same order as groupInfos, so a bounds-checked index picks
        // the matching group. An empty result time leaves both the label and the saved time
        // unchanged.
        mSleepTimePickDialog.setOnTimePickListener((index, mResultTime) -> {
            if (!TextUtils.isEmpty(mResultTime)) {
                tv_expect_night_tips.setText(mResultTime);
                UserInfoManager.getInstance().savePickSleepTime(mResultTime);
            }
            if (index >= 0 && index < groupInfos.size()) {
                UserInfoManager.getInstance().savePickSleepGroupInfo(groupInfos.get(index));
            }
            // The dialog is hidden after every pick, whether or not anything was saved.
            mSleepTimePickDialog.hide();
        });
        mSleepTimePickDialog.show();
    }
}
