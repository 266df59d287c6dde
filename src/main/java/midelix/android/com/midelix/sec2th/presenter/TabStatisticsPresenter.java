/*
 * Presenter for the statistics tab that loads baby data, user-center info and unread-message
 * state, then reports results to the TabStatisticsUI given at construction. initBabyData first
 * pushes the first locally cached baby to the UI, then requests the server baby list, then
 * enqueues the user-center request and stores the parsed result in UserInfoManager. Each response
 * branches on a status field: 1 means success, 9 or -1 sends the UI to login, and -100 passes the
 * server message on. getStartEndTime fetches the statistics time range for the current baby, saves
 * it through SpBaseManager, and then posts an EventBus event.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import midelix.android.com.midelix.Bean.UserCenter;
import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.cache.LocalBabyInfoCache;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.network.app.bean.StatisticsStartEndTimeBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Response;

public class TabStatisticsPresenter {

    /**
     * Target of every callback, reached through getUI(); it is set once in the constructor and
     * never replaced.
     */
    private TabStatisticsUI mStatisticsUI;

    public interface TabStatisticsUI extends BaseUI {
        //回调宝宝数据失败
        void notifyBabyDataError(String msg);

        void gotoLoginPage();

        //回调_用户消息中心是否有新消息
        void notifyMsgCenterSuccess(boolean haveMsg);

        //回调_用户消息中心失败
        void notifyMsgCenterError(String msg);

        // 通知 统计tab对应的 当前宝宝信息
        void notifyCurrentBabyInfo(BabyInfoBean currentBabyInfo, boolean isRefreshStatistics);

        // 通知 统计tab对应的 当前宝宝列表
        void notifyCurrentBabyList(List<BabyInfoBean> currentBabyList);

    }

    public TabStatisticsPresenter(TabStatisticsUI mHomeUI) {
        mStatisticsUI = mHomeUI;
    }

    public TabStatisticsUI getUI() {
        return mStatisticsUI;
    }

    /**
     * The local cache is pushed first, with isRefreshStatistics true, so the UI has a baby before
     * any network reply; the user-center request is enqueued asynchronously and completes after
     * this method returns.
     */
    public void initBabyData(){
        // 通知 本地缓存的当前宝宝信息
        notifyLocalBabyInfo(true);

        // 通知 当前宝宝列表
        getAllBabyList();

        SOAPCallBack userCenterCallBack = new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object result, Response<ResponseBody> response) {
                JSONObject bean = (JSONObject) result;
                // Status 0 shows the server msg as a toast, 1 stores the user center, 9 opens
                // login and -100 reports msg as a baby data error; any other value is ignored.
                int status = bean.getInteger("status");
                if (0 == status) {
                    // Appending "" turns a missing msg into the text "null" instead of passing
                    // null to the toast.
                    ToastTool.shToast(bean.getString("msg") + "");
                } else if (1 == status) {
                    Log.i("userCenter   ===", "userCenter ===" + bean.toJSONString());
                    // The whole top-level JSON object, status included, is re-parsed as a
                    // UserCenter.
                    UserCenter userCenter = JSON.parseObject(bean.toString(), UserCenter.class);
                    UserInfoManager.getInstance().updateUserCenterInfo(userCenter);
                } else if (9 == status) {
                    getUI().gotoLoginPage();
                } else if (-100 == status) {
                    // Only a non-empty message reaches the UI.
                    if (bean != null && bean.getString("msg").length() > 0) {
                        String msg = bean.getString("msg");
                        getUI().notifyBabyDataError(msg);
                    }
                }
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }

            @Override
            public void onError(int code, String msg) {

            }
        };
        ApiService.soap().userCenter().enqueue(userCenterCallBack);
    }

    public void notifyLocalBabyInfo(boolean isRefreshStatistics) {
        // All cached baby rows are read, but only the first is treated as the current baby; a null
        // or empty result sends no callback at all.
        List<LocalBabyInfoCache> localBabyList = LitePal.findAll(LocalBabyInfoCache.class);
        if(localBabyList != null && !localBabyList.isEmpty()){
            getUI().notifyCurrentBabyInfo(covertBabyInfoBean(localBabyList.get(0)), isRefreshStatistics);
        }
    }

    public void getAllBabyList() {
        // On status 1 the list is passed to the UI as returned; on -1 the server msg is toasted
        // and login is opened; other statuses do nothing.
        AppApiNetwork.getInstance().getAllBabyList(new BaseSubscriber<BaseResponse<List<BabyInfoBean>>>() {
            @Override
            public void start(Disposable d) {

            }

            @Override
            public void call(BaseResponse<List<BabyInfoBean>> baseResponse) {
                LogTool.d("##### 我的宝宝列表： " + JsonTool.toJSONString(baseResponse.getData()));
                if (baseResponse.getStatus() == 1) {
                    List<BabyInfoBean> babyList = baseResponse.getData();
                    // 通知 当前宝宝列表
                    getUI().notifyCurrentBabyList(babyList);
                } else if (baseResponse.getStatus() == -1) {
                    Log.e("统计页面用户不存在","call: " );
                    ToastTool.shToast(baseResponse.getMsg() + "");
                    getUI().gotoLoginPage();
                }
            }

            @Override
            public void error(Throwable e) {
                // An exception without a message shows the toast "null", because "" + null yields
                // that text.
                ToastTool.shToast("" + e.getMessage());
            }
        });
    }

    private BabyInfoBean covertBabyInfoBean(LocalBabyInfoCache localBabyInfo){
        // Copies each cached field into a new BabyInfoBean through update; a null row gives null.
        if(localBabyInfo == null) return null;
        BabyInfoBean babyInfoBean = new BabyInfoBean();
        babyInfoBean.update(localBabyInfo.getBabyId(),localBabyInfo.getBabyName(),localBabyInfo.getBabyImgId(),localBabyInfo.getBirthDate(),localBabyInfo.getAge(),
                localBabyInfo.getSex(),localBabyInfo.getRemind(),localBabyInfo.getMergeSleep(),localBabyInfo.getCreateTime(),localBabyInfo.getFilepath(),
                localBabyInfo.getSleepGroupId(),localBabyInfo.getSleepGroupName());
        return babyInfoBean;
    }

    /**
     * @Desc 用户信息中心, 是否有未读信息
     */
    public void msgCenter() {
        // On status 1 the UI learns whether totalUnread is non-zero, so 3 gives true and 0 gives
        // false; on -100 a non-empty msg goes to notifyMsgCenterError; status 0 and other values
        // are ignored.
        SOAPCallBack msgCallBack = new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object result, Response<ResponseBody> response) {
                JSONObject bean = (JSONObject) result;
                if (bean.getInteger("status") != 0) {
                    if (1 == bean.getInteger("status")) {
                        getUI().notifyMsgCenterSuccess(bean.getInteger("totalUnread") != 0);
                    } else if (-100 == bean.getInteger("status")) {
                        if (bean != null && bean.getString("msg").length() > 0) {
                            String msg = bean.getString("msg");
                            getUI().notifyMsgCenterError(msg);
                        }
                    }
                }
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }

            @Override
            public void onError(int code, String msg) {

            }
        };
        ApiService.soap().msgCenter().enqueue(msgCallBack);
    }

    public void getStartEndTime() {
        // The current time is sent in seconds, so 1700000000123 ms becomes 1700000000.
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();

        AppApiNetwork.getInstance().getTotalStartEndTime(babyId, TimeTool.getCurrentTimeMillis() / 1000, new BaseSubscriber<BaseResponse<StatisticsStartEndTimeBean>>() {

            @Override
            public void start(Disposable d) {

            }

            @Override
            public void call(BaseResponse<StatisticsStartEndTimeBean> statisticsStartEndTimeBeanBaseResponse) {
                // A null response is dropped before any status check.
                if(statisticsStartEndTimeBeanBaseResponse == null) {
                    return;
                }
                if(statisticsStartEndTimeBeanBaseResponse.getStatus() == 1) {
                    if(statisticsStartEndTimeBeanBaseResponse.getData() != null) {
                        // The server times are in seconds; multiplying by 1000L gives milliseconds
                        // in long arithmetic for formatting, and the formatted text is only
                        // logged.
                        String startTimeStr  = TimeTool.getTime(statisticsStartEndTimeBeanBaseResponse.getData().getStartTime()*1000L, "yyyy-MM-dd HH:mm:ss");
                        String endTimeStr = TimeTool.getTime(statisticsStartEndTimeBeanBaseResponse.getData().getEndTime()*1000L, "yyyy-MM-dd HH:mm:ss");
                        LogTool.d("##### 统计的时间段 startTime: " + startTimeStr + ", endTime: " + endTimeStr);
                    }
                    // This runs on status 1 even when data is null. The range is saved before the
                    // event is posted, so listeners that read this key see the new value.
                    SpBaseManager.getInstance().put("statisticsStartEndTimeInfo", statisticsStartEndTimeBeanBaseResponse.getData());
                    // Subscribers on the default bus receive code 10000002 only after the range
                    // has been stored.
                    EventBus.getDefault().post(new EventBusCenter<>(10000002));
                }
            }

            @Override
            public void error(Throwable e) {

            }
        });
    }
}
