/*
 * After the entering-night operation is saved, saves the sleep record itself through
 * saveRecordInfo, with no further callback.
 */
package midelix.android.com.midelix.sec2th.activity;

import midelix.android.com.midelix.sec2th.presenter.MenuSleepPresenter;

 /**
 * 入夜保存成功后继续保存睡眠记录
 */
 class SaveRecordCallback implements MenuSleepPresenter.OnOperateRequestCallback {
     final MenuNapActivity activity;

     SaveRecordCallback(final MenuNapActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onOperateSuccess() {
         activity.saveRecordInfo(null);
     }
 }
