package midelix.android.com.midelix.sec2th.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.fragment.MineTab;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndOpinionsActivityTest {

    @Test
    public void sendsFeedbackWithAPictureAndListsIt() throws Exception {
        MineTab.open("13800000005");
        Store.Baby baby = new Store.Baby();
        baby.id = MineTab.server.store.nextId("baby");
        baby.userId = MineTab.server.store.userByPhone("13800000005").id;
        MineTab.server.store.babies.put(baby.id, baby);
        UserInfoManager.getInstance().saveCurrentBabyId(String.valueOf(baby.id));

        MineTab.tap(MineTab.main, "反馈意见");
        ActivityController<FeedbackAndOpinionsActivity> list = MineTab.next(MineTab.main, FeedbackAndOpinionsActivity.class);
        MineTab.tap(list.get(), "新增反馈");
        AddFeedBackActivity add = MineTab.next(list.get(), AddFeedBackActivity.class).get();
        MineTab.tap(add, "提交");
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(add.isFinishing());

        int images = MineTab.server.store.images.size();
        MineTab.tap(add, "+ 添加图片");
        MineTab.pickPhoto(add);
        AppHost.waitFor(() -> MineTab.server.store.images.size() > images);
        ((EditText) add.findViewById(R.id.problem_et)).setText("夜醒记录不能补录");
        Thread.sleep(1000);
        MineTab.tap(add, "提交");
        AppHost.waitFor(add::isFinishing);
        list.pause().resume();
        AppHost.waitFor(() -> MineTab.shows(list.get(), "夜醒记录不能补录"));
    }
}
