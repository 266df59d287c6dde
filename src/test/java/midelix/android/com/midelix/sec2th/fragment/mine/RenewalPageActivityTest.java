/*
 * Buys a membership from the renewal page that the Mine tab opens for an expired member. The test
 * checks the price, the paid-agreement link, and the refusal while the agreement box is unticked.
 * On the pay screen it first fails without Alipay, then fails again with Alipay while the paid
 * flag is off. With the flag on, payment finishes, membership time is added, the Mine tab shows
 * the member state, and a notice message is stored. @After clears the flag.
 */
package midelix.android.com.midelix.sec2th.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.fragment.MineTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class RenewalPageActivityTest {

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    @Test
    public void buysMembershipOnlyWhenAlipayAnswersPaid() throws Exception {
        MineTab.open("13710100040");
        Store.User user = MineTab.server.store.userByPhone("13710100040");
        MineTab.tap(MineTab.main, "VIP过期");
        RenewalPageActivity renewal = MineTab.next(MineTab.main, RenewalPageActivity.class).get();
        // The price text appears after the page loads, so the test waits for it.
        AppHost.waitFor(() -> MineTab.shows(renewal, "68.00"));
        MineTab.tap(renewal, "《付费协议》");
        AppAgreementActivity agreement = MineTab.next(renewal, AppAgreementActivity.class).get();
        // The paid agreement is the h5 agreement page with type=3.
        assertEquals(ApiConfig.BASE_URL + "/midelix-h5/agreement.html?type=3",
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
        MineTab.tap(renewal, "立即开通");
        assertEquals("请阅读并同意《付费协议》", AppHost.toast());
        renewal.findViewById(R.id.cb_service_notice).performClick();
        MineTab.tap(renewal, "立即开通");
        PayActivity pay = MineTab.next(renewal, PayActivity.class).get();
        // The pay screen names the 30-day service and its 68.00 price.
        assertEquals("您的订单为30天慧安睡plus服务 68.00元。", ((TextView) pay.findViewById(R.id.orderName_tv)).getText().toString());

        // With no method picked, paying takes the other route and fails because that app is
        // missing.
        MineTab.tap(pay, "立即支付");
        AppHost.waitFor(() -> "支付失败 - 微信未安装".equals(AppHost.toast()));
        pay.findViewById(R.id.zhiFuBao_tv).performClick();
        MineTab.tap(pay, "立即支付");
        // With the paid flag off, Alipay reports that the user cancelled; the pay screen stays
        // open and membership time stays 0.
        AppHost.waitFor(() -> "支付失败用户中途取消".equals(AppHost.toast()));
        assertFalse(pay.isFinishing());
        assertEquals(0, user.memberTimeAt);

        PayTask.setPaidForTest(true);
        MineTab.tap(pay, "立即支付");
        AppHost.waitFor(pay::isFinishing);
        // A successful payment adds more than 29 days past now.
        assertTrue(user.memberTimeAt > Store.now() + 29 * 86400L);
        AppHost.waitFor(() -> "VIP会员".equals(((TextView) MineTab.tab.getView().findViewById(R.id.tv_member_state)).getText().toString()));
        // The newest message in the store is the purchase notice for this user, with types 6.
        Store.Message notice = MineTab.server.store.messages.get(MineTab.server.store.messages.size() - 1);
        assertEquals(user.id, notice.userId);
        assertEquals(6, notice.types);
    }
}
