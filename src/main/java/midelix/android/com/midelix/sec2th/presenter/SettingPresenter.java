/*
 * Sends the two account exits of the settings screen, signing out and deleting the account, to
 * AppApiNetwork and reports each outcome to a SettingPresenterUI. Both calls have empty start and
 * error handlers, so no dialog is shown and a network failure produces no callback at all.
 */
package midelix.android.com.midelix.sec2th.presenter;

import android.app.Activity;
import android.util.Log;

import midelix.android.com.midelix.app.mvp.BaseUI;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;

import io.reactivex.disposables.Disposable;

public class SettingPresenter {
	private String TAG = SettingPresenter.class.getSimpleName();
	private Activity mActivity;
	private SettingPresenterUI settingPresenterUI;

	public SettingPresenterUI getUI() {
		return settingPresenterUI;
	}

	public SettingPresenter(Activity activity, SettingPresenterUI settingPresenterUI) {
		mActivity = activity;
		this.settingPresenterUI = settingPresenterUI;
	}


	/**
	 * 展示退出登录
	 */
	public void logout() {
		AppApiNetwork.getInstance().logout(new BaseSubscriber<BaseResponse>() {
			@Override
			public void start(Disposable d) {

			}

			@Override
			public void error(Throwable e) {

			}

			@Override
			public void call(BaseResponse response) {
				if (response == null) {
					return;
				}

				// The server message is passed on for any status, so the view receives it whether
				// the sign-out succeeded or not.
				getUI().notifyLogOut(response.getMsg());


			}
		});
	}


	/**
	 * 账号注销
	 */
	public void logoutUser() {
		AppApiNetwork.getInstance().logoutUser(new BaseSubscriber<BaseResponse>() {
			@Override
			public void start(Disposable d) {

			}

			@Override
			public void error(Throwable e) {

			}

			@Override
			public void call(BaseResponse response) {
				if (response == null) {
					return;
				}
				Log.e(TAG, "注销用户: "+response );

				// Account deletion reuses notifyLogOut, so the view handles both exits through one
				// callback and gets the message for any status.
				getUI().notifyLogOut(response.getMsg());


			}
		});
	}






	public interface SettingPresenterUI extends BaseUI {
		void notifyLogOut(String errorStr);
		void notifySaveOperateError(String errorStr);
	}
}
