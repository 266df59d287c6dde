/*
 * Loads baby information for the consult tab in two steps. First it reads the local LitePal cache
 * and shows its first record at once. Then it requests the full baby list from the server. Status
 * 1 delivers the list to the UI. Status -1 shows the server message and sends the user to the
 * login page.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.cache.LocalBabyInfoCache;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.litepal.LitePal;

public class TabConsultPresenter {

    private String TAG = "TabConsultPresenter";

    private Activity mActivity;

    private TabConsultUI tabConsultUI;

    public TabConsultUI getUI() {
        return tabConsultUI;
    }

    public TabConsultPresenter(Activity activity, TabConsultUI tabConsultUI) {
        this.mActivity = activity;
        this.tabConsultUI = tabConsultUI;
    }


    /**
     * The cached record is shown first, so the UI has data before the network reply arrives.
     */
    public void initBabyData(){
        notifyLocalBabyInfo();
        getAllBabyList();
    }

    /**
     * Returns null for null input. Otherwise it copies every cached field into a new BabyInfoBean
     * through update.
     */
    private BabyInfoBean covertBabyInfoBean(LocalBabyInfoCache localBabyInfoCache){
        if(localBabyInfoCache == null){
            return null;
        }
        BabyInfoBean babyInfoBean = new BabyInfoBean();
        babyInfoBean.update(localBabyInfoCache.getBabyId(),
                localBabyInfoCache.getBabyName(),
                localBabyInfoCache.getBabyImgId(),
                localBabyInfoCache.getBirthDate(),
                localBabyInfoCache.getAge(),
                localBabyInfoCache.getSex(),
                localBabyInfoCache.getRemind(),
                localBabyInfoCache.getMergeSleep(),
                localBabyInfoCache.getCreateTime(),
                localBabyInfoCache.getFilepath(),
                localBabyInfoCache.getSleepGroupId(),
                localBabyInfoCache.getSleepGroupName());
        return babyInfoBean;
    }

    public void notifyLocalBabyInfo(){
        Log.e("刷新宝宝4==","refreshBabyBaseInfo: ");
        // All cached rows are loaded, but only the first one is shown. An empty or null result
        // leaves the UI unchanged.
        List<LocalBabyInfoCache> list = LitePal.findAll(LocalBabyInfoCache.class);
        if(list == null || list.isEmpty()){
            return;
        }

        LocalBabyInfoCache localBabyInfoCache = list.get(0);
        // Always passes true as the isShow flag.
        getUI().notifyCurrentBabyInfo(covertBabyInfoBean(localBabyInfoCache),true);
    }

    public void getAllBabyList(){
        // start shows no dialog, yet every outcome calls dismissProgressDialog, so any dialog
        // opened by the caller is closed here.
        AppApiNetwork.getInstance().getAllBabyList(new BaseSubscriber<BaseResponse<List<BabyInfoBean>>>() {
            @Override
            public void start(Disposable mDisposable) {
            }

            @Override
            public void error(Throwable e) {
                getUI().dismissProgressDialog();
                Log.e(TAG, "getAllBabyList error: " + e);
                // String concatenation turns a null message into the text "null" instead of
                // throwing.
                ToastTool.shToast("" + e.getMessage());
            }

            @Override
            public void call(BaseResponse<List<BabyInfoBean>> baseResponse) {
                getUI().dismissProgressDialog();

                // Any status other than 1 or -1 only dismisses the dialog.
                if(baseResponse.getStatus() == 1){ // 返回成功
                    List<BabyInfoBean> babyList = baseResponse.getData();
                    getUI().notifyCurrentBabyList(babyList);
                }else if(-1 == baseResponse.getStatus()){
                    Log.e("咨询页面用户不存在", "call: "+baseResponse.getMsg());
                    ToastTool.shToast(""+baseResponse.getMsg());
                    getUI().gotoLoginPage();
                }
            }

        });
    }

    /**
     * Contract the consult tab view implements. The dialog methods come from BaseUI.
     */
    public interface TabConsultUI extends BaseUI {
        void notifyCurrentBabyList(List<BabyInfoBean> babyInfoBeans);

        void notifyCurrentBabyInfo(BabyInfoBean babyInfoBean,boolean isShow);
        void notifySaveOperateError(String message);

        void gotoLoginPage();

    }



}
