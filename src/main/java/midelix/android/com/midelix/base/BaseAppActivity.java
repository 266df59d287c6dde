/*
 * Activity base that adds a logout-style reset. clearUserInfo wipes the user cache file, every
 * listed LitePal table and UserInfoManager's in-memory state, then posts an UpdateBean event.
 */
package midelix.android.com.midelix.base;

import com.selledex.cache.core.CacheManager;

import midelix.android.com.midelix.Bean.Red;
import midelix.android.com.midelix.Bean.RedDot;
import midelix.android.com.midelix.Bean.UpdateBean;
import midelix.android.com.midelix.Bean.UserBean;
import midelix.android.com.midelix.Bean.UserCenter;
import midelix.android.com.midelix.Bean.UserInfoBean;
import midelix.android.com.midelix.Bean.WxUserInfo;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.cache.LocalBabyInfoCache;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class BaseAppActivity extends BaseActivity {

    protected void clearUserInfo() {
        // Only the cache configured by userCacheOptions is cleared; the appCacheOptions cache
        // stays intact. The event is posted last, so subscribers that react to it read storage
        // that is already empty.
        CacheManager.instance(Constants.userCacheOptions)
                .clear()
                .apply();

        LitePal.deleteAll(Red.class);
        LitePal.deleteAll(RedDot.class);
        LitePal.deleteAll(UserInfoBean.class);
        LitePal.deleteAll(UserBean.class);
        LitePal.deleteAll(UserCenter.class);
        LitePal.deleteAll(WxUserInfo.class);
        LitePal.deleteAll(LocalBabyInfoCache.class);
        UserInfoManager.getInstance().clearAllUserInfo();
        EventBus.getDefault().post(new UpdateBean());
    }
}
