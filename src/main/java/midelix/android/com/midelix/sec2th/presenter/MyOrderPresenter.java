/*
 * Loads one page of the user's order list through AppApiNetwork and pushes it to a
 * MyOrderPresenterUI. Each selectOrderList call subscribes a callback that shows a progress dialog
 * on start and hides it on error or on reply. It forwards the data only when the reply status is
 * 1.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.MyOrderBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MyOrderPresenter {
	private String TAG = MyOrderPresenter.class.getSimpleName();
	private Activity mActivity;
	private MyOrderPresenterUI myOrderPresenterUI;

	public MyOrderPresenterUI getUI() {
		return myOrderPresenterUI;
	}

	public MyOrderPresenter(Activity activity, MyOrderPresenterUI myOrderPresenterUI) {
		mActivity = activity;
		this.myOrderPresenterUI = myOrderPresenterUI;
	}


	/**
	 * 展示我的订单列表
	 */
	public void selectOrderList(String currentPage, String pageSize, String type, String index) {
		// The four string arguments go to AppApiNetwork unchanged; nothing here checks or converts
		// them.
		AppApiNetwork.getInstance().selectOrderList(currentPage, pageSize, type, index, new BaseSubscriber<BaseResponse<List<MyOrderBean>>>() {
			@Override
			public void start(Disposable d) {
				getUI().showProgressDialog(5000);
			}

			@Override
			public void error(Throwable e) {
				getUI().dismissProgressDialog();
			}

			@Override
			public void call(BaseResponse<List<MyOrderBean>> response) {
				getUI().dismissProgressDialog();
				if (response == null) {
					return;
				}
				// Any status other than 1 ends here with no UI call, so the list on screen stays
				// as it was and no message is shown.
				if (response.getStatus() == 1) {
					Log.e(TAG, "call: " + response.getData());
					getUI().notifyMyOrder(response.getData());
				}
			}
		});
	}



	public interface MyOrderPresenterUI extends BaseUI {
		void notifyMyOrder(List<MyOrderBean> beans);

		void notifySaveOperateError(String errorStr);
	}
}
