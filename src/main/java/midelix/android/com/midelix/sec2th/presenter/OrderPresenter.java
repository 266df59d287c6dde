/*
 * Drives the consult booking screen: it lists bookable consult entries for an age type, switches
 * the booking of an order, and submits an order for payment, each through one AppApiNetwork call.
 * Every call shows a progress dialog on start and dismisses it on error or reply. A reply with
 * status 1 is forwarded to the OrderUI, while any other status shows the server message as a
 * toast. A network error only closes the dialog and shows no message.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.BabyInformationBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class OrderPresenter {
	private String TAG = OrderPresenter.class.getSimpleName();
	private Activity mActivity;
	private OrderUI orderUI;

	public OrderUI getUI() {
		return orderUI;
	}

	public OrderPresenter(Activity activity, OrderUI orderUI) {
		mActivity = activity;
		this.orderUI = orderUI;
	}



	/**
	 * 展示去预约列表
	 */
	public void selectConsultOrder(String ageType) {
		// ageType goes to the API as given, and the returned list reaches notifyOrder only on
		// status 1.
		AppApiNetwork.getInstance().selectConsultOrder(ageType, new BaseSubscriber<BaseResponse<List<BabyInformationBean>>>() {
			@Override
			public void start(Disposable d) {
				getUI().showProgressDialog();
			}

			@Override
			public void error(Throwable e) {
				getUI().dismissProgressDialog();
			}

			@Override
			public void call(BaseResponse<List<BabyInformationBean>> response) {
				getUI().dismissProgressDialog();
				if (response == null) {
					return;
				}
				if (response.getStatus() == 1) {
					Log.e(TAG, "call: " + response.getData());
					getUI().notifyOrder(response.getData());

				} else {
					ToastTool.shToast(response.getMsg());

				}
			}
		});
	}


	/**
	 * 切换预约订单
	 */
	public void updateOrderConsultType(String orderNo) {
		// Success carries no data here, only the server message, which is passed to
		// notifyUpdateOrderConsultType.
		AppApiNetwork.getInstance().updateOrderConsultType(orderNo, new BaseSubscriber<BaseResponse>() {
			@Override
			public void start(Disposable d) {
				getUI().showProgressDialog();
			}

			@Override
			public void error(Throwable e) {
				getUI().dismissProgressDialog();
			}

			@Override
			public void call(BaseResponse response) {
				getUI().dismissProgressDialog();
				if (response == null) {
					return;
				}
				if (response.getStatus() == 1) {
					Log.e(TAG, "call: " + response.getMsg());
					getUI().notifyUpdateOrderConsultType(response.getMsg());

				} else {
					ToastTool.shToast(response.getMsg());

				}
			}
		});
	}



	/**
	 * 去支付--带订单号
	 */
	public void updateSubmit(String orderNo) {
		// Follows the same flow as updateOrderConsultType and reports success through the same
		// notifyUpdateOrderConsultType callback, so the view cannot tell the two replies apart by
		// the callback alone.
		AppApiNetwork.getInstance().updateSubmit(orderNo, new BaseSubscriber<BaseResponse>() {
			@Override
			public void start(Disposable d) {
				getUI().showProgressDialog();
			}

			@Override
			public void error(Throwable e) {
				getUI().dismissProgressDialog();
			}

			@Override
			public void call(BaseResponse response) {
				getUI().dismissProgressDialog();
				if (response == null) {
					return;
				}
				if (response.getStatus() == 1) {
					Log.e(TAG, "call: " + response.getMsg());
					getUI().notifyUpdateOrderConsultType(response.getMsg());

				} else {
					ToastTool.shToast(response.getMsg());

				}
			}
		});
	}


	/**
	 * Callbacks that the hosting view implements; showProgressDialog and dismissProgressDialog,
	 * used above, are inherited through BaseUI.
	 */
	public interface OrderUI extends BaseUI {
		void notifyOrder(List<BabyInformationBean> beans);

		void notifyError(String errorMsg);

		void notifyUpdateOrderConsultType(String msg);
	}
}
