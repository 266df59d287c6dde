/*
 * After the presenter reports the sleep record saved, saves the get-up operation through the
 * activity's saveGetUpInfo.
 */
package midelix.android.com.midelix.sec2th.activity;

import midelix.android.com.midelix.sec2th.presenter.MenuSleepPresenter;

 /**
 * 保存成功后继续保存起床信息
 */
 class SaveGetUpCallback implements MenuSleepPresenter.OnOperateRequestCallback {
     final MenuNapActivity activity;

     SaveGetUpCallback(final MenuNapActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onOperateSuccess() {
         activity.saveGetUpInfo();
     }
 }
