/*
 * Fetches the list of renewal products and hands it to a RenewalPageUI. productList subscribes to
 * AppApiNetwork with empty start and error handlers, so no progress dialog is shown and a failed
 * request leaves the screen unchanged.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.ProductBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class RenewalPagePresenter {
	private String TAG = RenewalPagePresenter.class.getSimpleName();
	private Activity mActivity;
	private RenewalPageUI renewalPageUI;

	public RenewalPageUI getUI() {
		return renewalPageUI;
	}

	public RenewalPagePresenter(Activity activity, RenewalPageUI renewalPageUI) {
		mActivity = activity;
		this.renewalPageUI = renewalPageUI;
	}


	/**
	 * 展示续费产品列表
	 */
	public void productList() {
		AppApiNetwork.getInstance().productList(new BaseSubscriber<BaseResponse<List<ProductBean>>>() {
			@Override
			public void start(Disposable d) {

			}

			@Override
			public void error(Throwable e) {

			}

			@Override
			public void call(BaseResponse<List<ProductBean>> response) {
				// Any non-null reply is forwarded whatever its status, so the list passed on is
				// whatever data the reply carries, including null.
				if (response == null) {
					return;
				}

				getUI().notifyProductList(response.getData());

			}
		});
	}



	public interface RenewalPageUI extends BaseUI {
		void notifyProductList(List<ProductBean> beans);

		void notifySaveOperateError(String errorStr);
	}
}
