/*
 * A Robolectric test of the Mine tab through the MineTab helper. It adds a user with a name and a
 * membership end to the server's store, opens the tab with that phone and waits for the header. It
 * then taps each entry and checks which activity, if any, it started. It ends with the customer
 * service dialog and the night time picker, whose choice must show in the tab and in
 * UserInfoManager.
 */
package midelix.android.com.midelix.sec2th.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.SettingActivity;
import midelix.android.com.midelix.sec2th.MsgNewListActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.ConsultantIntroductionActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.FeedbackAndOpinionsActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.MyOrderActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.RenewalPageActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.baby.MyBabyActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.user.UserActivity;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class TabMineFragmentTest {

    /**
     * Reads from the tab MineTab last opened, so it is only valid after MineTab.open.
     */
    private static String text(int id) {
        return ((TextView) MineTab.tab.getView().findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent off the queue. An entry that starts nothing makes getComponent
     * fail on null rather than fail the assertion cleanly.
     */
    private static void opens(String entry, Class<?> screen) {
        MineTab.tap(MineTab.main, entry);
        assertEquals(screen.getName(), shadowOf(MineTab.main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheUserAndTheMembershipAndOpensEachEntry() throws Exception {
        Store.User user = MineTab.server().store.addUser("13710100090", "");
        user.fullname = "小米妈妈";
        // The membership ends 10 × 86400 after Store.now(), ten days in seconds, which the header
        // reports as VIP with an end date.
        user.memberTimeAt = Store.now() + 10 * 86400;
        MineTab.open("13710100090");
        // The profile arrives after the tab shows, so the name is awaited before the other fields
        // are read.
        AppHost.waitFor(() -> "小米妈妈".equals(text(R.id.tv_user_name)));
        assertEquals("VIP会员", text(R.id.tv_member_state));
        assertTrue(text(R.id.tv_member_date).startsWith("使用截止至"));

        MineTab.tab.getView().findViewById(R.id.iv_user_head).performClick();
        // The avatar starts a screen flagged isUser true; its class is not checked.
        assertTrue(shadowOf(MineTab.main).getNextStartedActivity().getBooleanExtra("isUser", false));
        opens("消息中心", MsgNewListActivity.class);
        opens("VIP会员", RenewalPageActivity.class);
        opens("我的宝宝", MyBabyActivity.class);
        opens("我的订单", MyOrderActivity.class);
        opens("咨询师介绍", ConsultantIntroductionActivity.class);
        opens("反馈意见", FeedbackAndOpinionsActivity.class);
        opens("设置", SettingActivity.class);
        MineTab.tap(MineTab.main, "微信公众号");
        // 微信公众号 starts no activity.
        assertNull(shadowOf(MineTab.main).getNextStartedActivity());

        // the tab asks for the customer service's WeChat when it opens; a tap before the answer only asks again
        AppHost.waitFor(() -> UserInfoManager.getInstance().getWxServiceQrImgId() != 0);
        MineTab.tap(MineTab.main, "客服微信");
        assertTrue(MineTab.shows(MineTab.main, "客服微信：midelix-kf（工作日 9:00-18:00）"));
        MineTab.tap(MineTab.main, "确认");
        // Confirming leaves the id of the server's customer-wx-qr.png image stored in
        // UserInfoManager.
        assertEquals(MineTab.server.image("customer-wx-qr.png"), UserInfoManager.getInstance().getWxServiceQrImgId());

        MineTab.tap(MineTab.main, "期待的入夜时间");
        // The picker is confirmed without being changed, and 19:00 must then show both in the tab
        // and in the saved sleep time.
        MineTab.tap(MineTab.main, "确定");
        assertEquals("19:00", text(R.id.tv_expect_night_tips));
        assertEquals("19:00", UserInfoManager.getInstance().getPickSleepTime());
    }
}
