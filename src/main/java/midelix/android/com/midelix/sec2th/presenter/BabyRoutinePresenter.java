/*
 * Loads a baby's daily records by id through the AppApiNetwork singleton and turns each record
 * into a list row for the view given at construction. The subscriber shows the view's progress
 * dialog in start and closes it on error or reply; on status 1 the records are converted and
 * passed to notifyBabyRoutine, otherwise the server message is shown as a toast.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.StatisticsListInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.viewhandler.BabyOperateListViewItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝操作 presenter
 */
public class BabyRoutinePresenter {
    private String TAG = "BabyRoutinePresenter";
    private Activity mActivity;
    private BabyRoutineUI babyRoutineUI;

    public BabyRoutinePresenter(Activity mActivity, BabyRoutineUI babyRoutine) {
        this.mActivity = mActivity;
        this.babyRoutineUI = babyRoutine;
    }

    /**
     * 视图接口
     */
    public interface BabyRoutineUI extends BaseUI {

        void notifyBabyRoutine(List<BabyOperateListViewItem> list);

        BabyOperateListViewItem.OnItemClickListener getListClickListener();//列表点击监听

        void notifySaveOperateError(String message);
    }

    public BabyRoutineUI getUI() {
        return babyRoutineUI;
    }

    //查询宝宝日常数据
    public void selectBabyWork(String id, String nick) {
        // nick is not sent to the server; the callback captures it and uses it only to label every
        // row built from the reply.
        AppApiNetwork.getInstance().selectBabyWork(id, new BaseSubscriber<BaseResponse<List<StatisticsListInfoBean>>>() {

            @Override
            public void error(Throwable t) {
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }

            @Override
            public void call(BaseResponse<List<StatisticsListInfoBean>> response) {
                getUI().dismissProgressDialog();
                if (response == null) {

                    return;
                }
                if (response.getStatus() == 1) {
                    getUI().notifyBabyRoutine(convertViewList(nick, response.getData()));
                } else {
                    ToastTool.shToast(response.getMsg());
                }

            }
        });
    }

    /**
     * Builds one row per record in the same order, each with the given baby name and the listener
     * the view returns at that moment; for example, three records give three rows sharing one
     * name. The loop needs a non-null list, and an empty list yields an empty row list that is
     * still delivered.
     */
    private List<BabyOperateListViewItem> convertViewList(String babyName, List<StatisticsListInfoBean> babyOperateList) {
        List<BabyOperateListViewItem> babyOperateLists = new ArrayList<>();
        for (StatisticsListInfoBean operateListViewItem : babyOperateList) {
            babyOperateLists.add(new BabyOperateListViewItem(babyName, operateListViewItem, getUI().getListClickListener()));
        }
        return babyOperateLists;
    }


}
