/*
 * Loads the data for a home screen and passes each result to a view through the HomeUI callbacks.
 * Most methods fire one asynchronous request and give the result to a single view callback. Legacy
 * calls go through ApiService.soap() with a JSONObject whose integer "status" chooses the branch.
 * The others go through AppApiNetwork with typed BaseResponse subscribers. The only state held
 * here is the view reference; login state, current baby id and picked sleep group id are read from
 * the UserInfoManager singleton on each call. Many methods return early on an empty baby id, and
 * some of them dismiss the progress dialog first.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import midelix.android.com.midelix.Bean.UserCenter;
import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.cache.LocalBabyInfoCache;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.network.app.bean.FeedMilkStatusInfoBean;
import midelix.android.com.midelix.network.app.bean.HomeStatusInfoBean;
import midelix.android.com.midelix.network.app.bean.OperateListResp;
import midelix.android.com.midelix.network.app.bean.RiseTipInfoBean;
import midelix.android.com.midelix.network.app.bean.SleepGroupInfoBean;
import midelix.android.com.midelix.network.app.bean.SystemTimeBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no data of its own: each public method builds its request from its arguments, the clock
 * and UserInfoManager, then reports back through getUI().
 */
public class TabHomePresenter {
    /**
     * Set once by the constructor and never cleared here, so every callback, including ones that
     * arrive late, reaches this same view.
     */
    private HomeUI mHomeUI;


    public TabHomePresenter(HomeUI ui) {
        mHomeUI = ui;
    }

    public HomeUI getUI() {
        return mHomeUI;
    }

    /**
     * The cached baby is pushed first with isResetView false, and the remote list is requested
     * after it. The view gets local data at once and the server list later through
     * notifyCurrentBabyList.
     */
    public void initBabyData() {
        notifyLocalBabyInfo(false);
        getAllBabyList();
    }

    /**
     * Reads all LocalBabyInfoCache rows but uses only the first one; with no rows the view is not
     * called at all. The third argument is always true here, which marks the data as coming from
     * the local store.
     */
    public void notifyLocalBabyInfo(boolean isResetView) {
        Log.e("刷新宝宝4", "refreshBabyBaseInfo: ");
        List<LocalBabyInfoCache> localBabyInfoCaches = LitePal.findAll(LocalBabyInfoCache.class);
        if (localBabyInfoCaches != null && !localBabyInfoCaches.isEmpty()) {
            BabyInfoBean currentLocalBabyInfo = covertBabyInfoBean(localBabyInfoCaches.get(0));
            getUI().notifyCurrentBabyInfo(currentLocalBabyInfo, isResetView, true);
        }
    }

    /**
     * When not logged in, the view is sent to login and no request is made. Status 1 parses the
     * whole reply into UserCenter, 9 goes to login, and -100 forwards a non-empty "msg". Status 0,
     * any other status and transport errors produce no view callback.
     */
    public void userCenter(boolean isForceUpdate) {
        if (!UserInfoManager.getInstance().isLogin()) {
            getUI().gotoLoginPage();
            return;
        }
        ApiService.soap().userCenter().enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> response) {
                JSONObject responseBeanModel = (JSONObject) bean;
                int status = responseBeanModel.getInteger("status");
                if (0 == status) {

                } else if (1 == status) {
                    Log.i("userCenter   ===", "userCenter ===" + responseBeanModel.toJSONString());
                    // The JSONObject is turned back into text and parsed again, so the reply's
                    // top-level fields map straight onto UserCenter.
                    UserCenter userCenter = JSON.parseObject(responseBeanModel.toString(), UserCenter.class);
                    getUI().notifyCurrentUserInfo(userCenter, isForceUpdate);
                } else if (9 == status) {
                    getUI().gotoLoginPage();
                } else if (-100 == status) {
                    // Only a non-empty message reaches the view; an empty "msg" ends the call with
                    // no feedback.
                    if (responseBeanModel != null && responseBeanModel.getString("msg").length() > 0) {
                        String msg = responseBeanModel.getString("msg");
                        getUI().notifyBabyDataError(msg);
                    }
                }
            }

            @Override
            public void onError(int code, String result) {

            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    /**
     * Unlike userCenter, this returns quietly when logged out and does not redirect. Only status 1
     * passes the list on, and the data may be null; status 9 goes to login and any other status is
     * ignored.
     */
    public void getAllBabyList() {
        if (!UserInfoManager.getInstance().isLogin()) {
            return;
        }
        AppApiNetwork.getInstance().getAllBabyList(new BaseSubscriber<BaseResponse<List<BabyInfoBean>>>() {
            @Override
            public void start(Disposable d) {

            }

            @Override
            public void call(BaseResponse<List<BabyInfoBean>> response) {
                if (response == null) {
                    return;
                }
                LogTool.d("##### 我的宝宝列表： " + JsonTool.toJSONString(response.getData()));
                int status = response.getStatus();
                if (response.getStatus() == 1) {
                    List<BabyInfoBean> list = response.getData();
                    getUI().notifyCurrentBabyList(list);
                } else if (9 == status) {
                    getUI().gotoLoginPage();
                }
            }

            @Override
            public void error(Throwable e) {
                // String concatenation turns a null message into the text "null", so the toast
                // always gets a non-null string.
                ToastTool.shToast("" + e.getMessage());
            }
        });
    }

    /**
     * Copies the twelve cached fields into a new BabyInfoBean in the argument order that update
     * expects; a null cache gives null.
     */
    private BabyInfoBean covertBabyInfoBean(LocalBabyInfoCache cache) {
        if (cache == null) {
            return null;
        }
        BabyInfoBean babyInfo = new BabyInfoBean();
        babyInfo.update(cache.getBabyId(), cache.getBabyName(), cache.getBabyImgId(), cache.getBirthDate(),
                cache.getAge(), cache.getSex(), cache.getRemind(), cache.getMergeSleep(), cache.getCreateTime(),
                cache.getFilepath(), cache.getSleepGroupId(), cache.getSleepGroupName());
        return babyInfo;
    }

    /**
     * Any non-null response is passed on without checking its status, so the view can get null
     * data. Errors are dropped.
     */
    public void getSleepGroup(String babyId) {
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        AppApiNetwork.getInstance().getSleepGroup(babyId, new BaseSubscriber<BaseResponse<List<SleepGroupInfoBean>>>() {
            @Override
            public void start(Disposable d) {
            }

            @Override
            public void call(BaseResponse<List<SleepGroupInfoBean>> response) {
                if (response == null) {
                    return;
                }
                List<SleepGroupInfoBean> list = response.getData();
                // The list goes to the view as is; it is not filtered or sorted here.
                getUI().notifySleepGroupList(list);
            }

            @Override
            public void error(Throwable e) {
            }
        });
    }


    /**
     * Makes no login check, unlike userCenter. Status 1 turns the unread count into a flag, and
     * -100 forwards a non-empty message.
     */
    public void msgCenter() {
        ApiService.soap().msgCenter().enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> response) {
                JSONObject responseBeanModel = (JSONObject) bean;
                int status = responseBeanModel.getInteger("status");
                if (0 == status) {

                } else if (1 == responseBeanModel.getInteger("status")) {

                    int totalUnread = responseBeanModel.getInteger("totalUnread");
                    // A count of 3 passes true and a count of 0 passes false.
                    getUI().notifyMsgCenterSuccess(totalUnread == 0 ? false : true);

                } else if (-100 == responseBeanModel.getInteger("status")) {
                    if (responseBeanModel != null && responseBeanModel.getString("msg").length() > 0) {
                        String msg = responseBeanModel.getString("msg");
                        getUI().notifyMsgCenterError(msg);
                    }
                }
            }

            @Override
            public void onError(int code, String result) {

            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    /**
     * Only a -100 reply with a "msg" key reaches the view. Status 0 and other statuses are only
     * logged, and a reply that is not a JSONObject is ignored.
     */
    public void initSleep(String babyId) {
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        ApiService.soap().baby_sleep(babyId).enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object responseBeanModel, Response<ResponseBody> response) {
                if (null != responseBeanModel && (responseBeanModel instanceof JSONObject)) {
                    JSONObject jobj = (JSONObject) responseBeanModel;
                    int status = jobj.getInteger("status");
                    Log.i("babySleep", "baby_sleep " + jobj.toString());
                    if (0 == status) {

                    } else if (-100 == status) {
                        if (jobj.containsKey("msg")) {
                            String msg = jobj.getString("msg");
                            getUI().notifySleepInfoError(msg);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String result) {

            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    /**
     * This is the one method where status -1, not 9, shows the server message as a toast and then
     * goes to login. Other statuses and errors are ignored.
     */
    public void getSystemTime(String babyId) {
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        AppApiNetwork.getInstance().getSystemTime(babyId, new BaseSubscriber<BaseResponse<SystemTimeBean>>() {
            @Override
            public void start(Disposable d) {
            }

            @Override
            public void call(BaseResponse<SystemTimeBean> response) {
                if (response == null) {
                    return;
                }
                if (response.getStatus() == 1) {
                    getUI().notifySystemTimeSuccess(response.getData());
                } else if (-1 == response.getStatus()) {
                    ToastTool.shToast("" + response.getMsg());
                    getUI().gotoLoginPage();
                }

            }

            @Override
            public void error(Throwable e) {
            }
        });
    }

    /**
     * The day is given as the current millisecond time, and the server is trusted to pick the day
     * from it.
     */
    public void getHomeStatus(String babyId) {
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        long dayTime = TimeTool.getCurrentTimeMillis();
        AppApiNetwork.getInstance().getHomeStatus(babyId, dayTime, new BaseSubscriber<BaseResponse<HomeStatusInfoBean>>() {
            @Override
            public void start(Disposable d) {
                // The progress dialog is shown with the argument 3000 before the request runs.
                getUI().showProgressDialog(3000);
            }

            @Override
            public void call(BaseResponse<HomeStatusInfoBean> response) {
                // A null response and a transport error both pass null, so the view gets a signal
                // it can use to clear stale status. Statuses other than 1 and 9 give no callback.
                if (response == null) {
                    getUI().notifyHomeStatus(null);
                    return;
                }
                int status = response.getStatus();
                if (status == 1) {
                    getUI().notifyHomeStatus(response.getData());
                } else if (9 == status) {
                    getUI().gotoLoginPage();
                }
            }

            @Override
            public void error(Throwable e) {
                getUI().notifyHomeStatus(null);
            }
        });
    }


    /**
     * An empty id still dismisses the progress dialog before returning, so the method never ends
     * with the dialog left open.
     */
    public void refreshYourSleep(String babyId) {
        if (TextUtils.isEmpty(babyId)) {
            getUI().dismissProgressDialog();
            return;
        }
        // Uses whichever sleep group was last picked and stored in UserInfoManager, not one passed
        // in.
        String sleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();
        long dayTime = TimeTool.getCurrentTimeMillis();
        AppApiNetwork.getInstance().refreshYourSleep(babyId, sleepGroupId, dayTime, new BaseSubscriber<BaseResponse>() {
            @Override
            public void start(Disposable d) {

            }

            @Override
            public void call(BaseResponse response) {
                // The response is not read; success and failure both call notifyYourSleepInfo, so
                // the view always moves on to its next step.
                getUI().notifyYourSleepInfo();
            }

            @Override
            public void error(Throwable e) {
                getUI().notifyYourSleepInfo();
            }
        });
    }

    /**
     * Follows the same pattern as getHomeStatus: null or an error gives notifyNurseRecord(null), 1
     * gives the data and 9 goes to login.
     */
    public void selectRecordNurse(String babyId) {
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        AppApiNetwork.getInstance().selectRecordNurse(babyId, new BaseSubscriber<BaseResponse<FeedMilkStatusInfoBean>>() {
            @Override
            public void start(Disposable d) {
            }

            @Override
            public void call(BaseResponse<FeedMilkStatusInfoBean> response) {
                if (response == null) {
                    getUI().notifyNurseRecord(null);
                    return;
                }
                int status = response.getStatus();
                if (status == 1) {
                    getUI().notifyNurseRecord(response.getData());
                } else if (9 == status) {
                    getUI().gotoLoginPage();
                }
            }

            @Override
            public void error(Throwable e) {
                getUI().notifyNurseRecord(null);
            }
        });
    }


    /**
     * An empty id dismisses the progress dialog, like refreshYourSleep, so the dialog is not left
     * open.
     */
    public void operateList(String babyId) {
        if (TextUtils.isEmpty(babyId)) {
            getUI().dismissProgressDialog();
            return;
        }
        // The date string and the millisecond time come from two separate clock reads.
        String operateDate = TimeTool.getCurrentTime("yyyy-MM-dd");
        LogTool.d("###### 获取操作记录信息operateDate：" + operateDate);
        long operateTime = TimeTool.getCurrentTimeMillis();
        String sleepGroupId = UserInfoManager.getInstance().getPickSleepGroupId();
        AppApiNetwork.getInstance().operateList(babyId, sleepGroupId, operateDate, operateTime, new BaseSubscriber<OperateListResp>() {
            @Override
            public void start(Disposable d) {
            }

            @Override
            public void call(OperateListResp operateListResp) {
                // The dialog is dismissed before the view gets the whole response, which is not
                // checked for status. An error only dismisses the dialog.
                getUI().dismissProgressDialog();
                getUI().notifyOperateListInfo(operateListResp);
            }

            @Override
            public void error(Throwable e) {
                getUI().dismissProgressDialog();
            }
        });
    }


    /**
     * The baby id comes from UserInfoManager, not from a parameter. The requestCode is sent back
     * unchanged so the caller can match the reply to its request.
     */
    public void getRiseTip(int requestCode) {
        String currentBabyId = UserInfoManager.getInstance().getCurrentBabyId();
        if (TextUtils.isEmpty(currentBabyId)) {
            return;
        }
        AppApiNetwork.getInstance().getRiseTip(currentBabyId, new BaseSubscriber<RiseTipInfoBean>() {
            @Override
            public void start(Disposable d) {
            }

            @Override
            public void call(RiseTipInfoBean riseTip) {
                // A null tip gives no callback, so the view is not told of an empty result.
                if (riseTip == null) {
                    return;
                }
                getUI().notifyRiseTipSuccess(requestCode, riseTip);
            }

            @Override
            public void error(Throwable e) {
            }
        });
    }

    //查询当前时间是否已经睡觉记录
    public void checkSleepRecordTime(String babyId) {
        // An empty id dismisses the progress dialog before returning.
        if (TextUtils.isEmpty(babyId)) {
            getUI().dismissProgressDialog();
            return;
        }
        long currentTimeMillis = TimeTool.getCurrentTimeMillis();
        // Passes the current time and a fixed 1. Success and error both call
        // notifySleepRecordTime, and the result is not forwarded.
        AppApiNetwork.getInstance().selectRecordTimeIs(babyId, currentTimeMillis, 1, new BaseSubscriber<BaseResponse>() {
            @Override
            public void start(Disposable d) {

            }

            @Override
            public void call(BaseResponse response) {
                getUI().notifySleepRecordTime();
            }

            @Override
            public void error(Throwable e) {
                getUI().notifySleepRecordTime();
            }
        });
    }

    /**
     * Sends the feeding timestamps with no view callback: success, failure and error are all
     * ignored.
     */
    public void updateNurse(String babyId, long feedMilkTimestamp, long milkLeftStart, long milkLeftEnd
            , long milkRightStart, long milkRightEnd) {

        if (TextUtils.isEmpty(babyId)) {
            return;
        }

        AppApiNetwork.getInstance().updateNurse(babyId, feedMilkTimestamp, milkLeftStart, milkLeftEnd
                , milkRightStart, milkRightEnd, new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void start(Disposable d) {

                    }

                    @Override
                    public void call(BaseResponse response) {

                    }

                    @Override
                    public void error(Throwable e) {

                    }
                });
    }

    /**
     * Builds an edit of a sleep record with the current time as presentTime and the picked sleep
     * group. Only a reply with status 1 tells the view that the save worked.
     */
    public void modifySleepInfoOperate(String recordId, String babyId, final List babyRecordStatusList
            , final String operateDate, final long operateTime, final long wakeUpTime
            , final String dayType, String noteRemark) {
        if (TextUtils.isEmpty(babyId)) {
            return;
        }
        String sleepGroup = UserInfoManager.getInstance().getPickSleepGroupId();
        final long presentTime = TimeTool.getCurrentTimeMillis();
        LogTool.d("###### --- 编辑睡眠记录 presentTime: " + presentTime);
        AppApiNetwork.getInstance().modifyUserOperate(recordId, babyId, OperateTypeEnum.SLEEP.type, babyRecordStatusList
                , null, presentTime, operateDate, operateTime / 60 * 60, wakeUpTime / 60 * 60
                , sleepGroup, dayType, "", noteRemark, new BaseSubscriber<BaseResponse>() {

                    @Override
                    public void start(Disposable d) {

                    }

                    @Override
                    public void call(BaseResponse response) {
                        if (response != null && response.getStatus() == 1) {
                            getUI().notifySaveSleepOperateSuccess();
                        }
                    }

                    @Override
                    public void error(Throwable e) {

                    }
                });
    }

    /**
     * The view side of the presenter. Each network result arrives through one of these methods,
     * together with the BaseUI dialog methods used above.
     */
    public interface HomeUI extends BaseUI {
        /**
         * isLocal tells the view whether the baby came from the local cache (true in
         * notifyLocalBabyInfo).
         */
        void notifyCurrentBabyInfo(BabyInfoBean currentBabyInfo, boolean isResetView, boolean isLocal);

        void notifyCurrentUserInfo(UserCenter userCenter, boolean isForceUpdate);

        void notifyCurrentBabyList(List<BabyInfoBean> list);

        void notifySleepGroupList(List<SleepGroupInfoBean> groupInfos);

        void notifyLastNightStatus(int openStatus, int waveStatus);

        /**
         * Gets true when the unread count is not zero.
         */
        void notifyMsgCenterSuccess(boolean isRead);

        void notifyMsgCenterError(String message);

        void notifySleepInfoError(String msg);

        void notifyBabyDataError(String msg);

        void notifySystemTimeSuccess(SystemTimeBean systemTimeBean);

        void notifyHomeStatus(HomeStatusInfoBean bean);

        void notifyYourSleepInfo();

        void gotoLoginPage();

        void notifyNurseRecord(FeedMilkStatusInfoBean bean);

        void notifyOperateListInfo(OperateListResp bean);

        /**
         * requestCode is the value given to getRiseTip, passed back unchanged.
         */
        void notifyRiseTipSuccess(int requestCode, RiseTipInfoBean riseTip);

        void notifySleepRecordTime();

        void notifySaveSleepOperateSuccess();
    }
}
