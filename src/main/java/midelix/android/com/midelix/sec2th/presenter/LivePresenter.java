/*
 * Backs a live-streaming screen with two lookups through AppApiNetwork: the list of stream types,
 * and the streams filtered by a type and a type id. Results go to the LivePresenterUI given at
 * construction, through notifyLiveType and notifyLive respectively. A response counts only when
 * its status is 1. Other statuses produce no callback and no message. A network error in the type
 * lookup is silent, and one in the stream lookup only hides the dialog.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.LiveBean;
import midelix.android.com.midelix.network.app.bean.LiveTypeBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class LivePresenter {
    private String TAG = "LivePresenter";
    private Activity mActivity = null;
    /**
     * The view that receives both lists; the callbacks reach it through getUI.
     */
    private LivePresenterUI livePresenterUI;

    public LivePresenter(Activity activity, LivePresenterUI livePresenterUI) {
        mActivity = activity;
        this.livePresenterUI = livePresenterUI;
    }

    public LivePresenterUI getUI() {
        return livePresenterUI;
    }


    public interface LivePresenterUI extends BaseUI {
        void notifySaveOperateError(String msg);
        void notifyLive(List<LiveBean> bean);
        void notifyLiveType(List<LiveTypeBean> bean);
    }


    /**
     *  直播类型查询
     */
    public void getZhibotype() {
        // start and error are empty here, so this lookup shows no progress dialog of its own and a
        // failure is silent.
        AppApiNetwork.getInstance().getZhibotype(new BaseSubscriber<BaseResponse<List<LiveTypeBean>>>() {
            @Override
            public void call(BaseResponse<List<LiveTypeBean>> uploadPictureBeanBaseResponse) {
                Log.e(TAG, "直播: " + uploadPictureBeanBaseResponse);
                getUI().dismissProgressDialog();

                if (uploadPictureBeanBaseResponse == null) {
                    return;
                }
                // Only status 1 reaches notifyLiveType; any other status is dropped without a
                // toast.
                if (uploadPictureBeanBaseResponse.getStatus() == 1) {//success
                    getUI().notifyLiveType(uploadPictureBeanBaseResponse.getData());
                    Log.e(TAG, "直播: " + String.valueOf(uploadPictureBeanBaseResponse.getData()));
                }
            }

            @Override
            public void error(Throwable e) {
            }

            @Override
            public void start(Disposable d) {
            }
        });
    }

    /**
     * 直播列表查询
     *
     * @param type    类型
     * @param streamingTypeId    类型ID
     */
    public void selectStreamingList(String type, String streamingTypeId) {
        // type and streamingTypeId are passed unchecked; this query shows the dialog on start and
        // hides it on both result and error.
        AppApiNetwork.getInstance().selectStreamingList(type, streamingTypeId, new BaseSubscriber<BaseResponse<List<LiveBean>>>() {
            @Override
            public void call(BaseResponse<List<LiveBean>> uploadPictureBeanBaseResponse) {
                getUI().dismissProgressDialog();

                if (uploadPictureBeanBaseResponse == null) {
                    return;
                }
                // On status 1 the stream list goes to notifyLive; other statuses leave the screen
                // without a callback.
                if (uploadPictureBeanBaseResponse.getStatus() == 1) {//success
                    Log.e(TAG, "直播数据: " + String.valueOf(uploadPictureBeanBaseResponse.getData()));
                    getUI().notifyLive(uploadPictureBeanBaseResponse.getData());
                }
            }

            @Override
            public void error(Throwable e) {
                getUI().dismissProgressDialog();
            }

            @Override
            public void start(Disposable d) {
                getUI().showProgressDialog();
            }
        });
    }

}
