/*
 * Checks the My orders screen against orders written straight into the server's store by order().
 * Membership orders are made unpaid and consultation orders paid. The first test pays a membership
 * through Alipay with the paid flag set, then rates a replied consultation and follows its two
 * detail links. The second shows that a 9.90 membership paid without picking Alipay goes the other
 * payment route and fails. The third shows that a consultation still waiting for its reply cannot
 * be rated. The @After method clears the paid flag, so no test leaves payment succeeding.
 */
package midelix.android.com.midelix.sec2th.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.fragment.MineTab;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.BabyOrderDetailsActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.order.MyOrderDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    /** An order the user made before: a membership (1) or a paid consultation for the first baby (2). */
    private static Store.Order order(String phone, int commodityType, int consultationSubmitType) {
        Store.User user = MineTab.server.store.userByPhone(phone);
        Store.Order o = new Store.Order();
        // The id comes from the store's "order" counter, and the order number "T" + id is also the
        // key in the orders map.
        o.id = MineTab.server.store.nextId("order");
        o.orderNo = "T" + o.id;
        o.userId = user.id;
        o.commodityType = commodityType;
        // A membership gets 30 days at 68.00 and status 0, which is unpaid; a consultation gets 0
        // days at 99.0 and status 1, which is paid.
        o.days = commodityType == 1 ? 30 : 0;
        o.money = commodityType == 1 ? "68.00" : "99.0";
        o.desc = commodityType == 1 ? "30天plus会员服务" : "睡眠咨询";
        o.status = commodityType == 1 ? 0 : 1;
        o.createAt = o.payAt = Store.now();
        o.babyId = MineTab.server.store.babiesOf(user).get(0).id;
        // In these tests submit type 1 is an order the consultant has replied to, and type 2 is
        // one still waiting for the reply.
        o.consultationSubmitType = consultationSubmitType;
        // The order goes into the map the server reads, so the order list shows it once loaded.
        MineTab.server.store.orders.put(o.orderNo, o);
        return o;
    }

    @Test
    public void paysAnUnpaidMembershipAndRatesARepliedConsultation() throws Exception {
        MineTab.open("13710100110");
        Store.Order membership = order("13710100110", 1, 0);
        Store.Order consultation = order("13710100110", 2, 1);
        MineTab.tap(MineTab.main, "我的订单");
        MyOrderActivity orders = MineTab.next(MineTab.main, MyOrderActivity.class).get();
        // With the flag set, the Alipay payment below reports success.
        PayTask.setPaidForTest(true);
        MineTab.tap(orders, "去支付");
        PayActivity pay = MineTab.next(orders, PayActivity.class).get();
        pay.findViewById(R.id.zhiFuBao_tv).performClick();
        MineTab.tap(pay, "立即支付");
        AppHost.waitFor(pay::isFinishing);
        assertEquals(1, membership.status);
        // Membership now runs past now + 29 × 86400, that is more than 29 days ahead in
        // Store.now() units.
        assertTrue(MineTab.server.store.userByPhone("13710100110").memberTimeAt > Store.now() + 29 * 86400L);

        MineTab.tap(orders, "咨询订单");
        MineTab.tap(orders, "查看详情");
        MyOrderDetailsActivity details = MineTab.next(orders, MyOrderDetailsActivity.class).get();
        MineTab.tap(details, "满意");
        MineTab.tap(details, "提交评价");
        // The rating is accepted with a success toast, and "satisfied" is stored as evaluateType
        // 2.
        AppHost.waitFor(() -> "成功".equals(AppHost.toast()));
        assertEquals(2, consultation.evaluateType);
        MineTab.tap(details, "睡眠建议");
        // getNextStartedActivity takes the intent without launching it, so only its target and
        // extras are checked.
        assertEquals(BabyOrderDetailsActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        MineTab.tap(details, "查看问卷");
        assertEquals(consultation.orderNo, shadowOf(details).getNextStartedActivity().getStringExtra("orderNo"));
    }

    @Test
    public void anUnpaidMembershipOfNineNinetyGoesOnToWeChatPay() throws Exception {
        MineTab.open("13710100130");
        // The money is changed after the order is stored; the same object is the one in the map.
        order("13710100130", 1, 0).money = "9.90";
        MineTab.tap(MineTab.main, "我的订单");
        MyOrderActivity orders = MineTab.next(MineTab.main, MyOrderActivity.class).get();
        MineTab.tap(orders, "去支付");
        PayActivity pay = MineTab.next(orders, PayActivity.class).get();
        MineTab.tap(pay, "立即支付");
        // No Alipay pick here, so paying goes the other route and fails because that app is not
        // installed.
        AppHost.waitFor(() -> "支付失败 - 微信未安装".equals(AppHost.toast()));
    }

    @Test
    public void aConsultationIsRatedOnlyOnceTheConsultantReplied() throws Exception {
        MineTab.open("13710100120");
        Store.Order consultation = order("13710100120", 2, 2);
        MineTab.tap(MineTab.main, "我的订单");
        MyOrderActivity orders = MineTab.next(MineTab.main, MyOrderActivity.class).get();
        MineTab.tap(orders, "咨询订单");
        // The list shows the submitted-and-waiting status for submit type 2.
        AppHost.waitFor(() -> MineTab.shows(orders, "问卷已提交，咨询师回复中"));
        MineTab.tap(orders, "查看详情");
        MyOrderDetailsActivity details = MineTab.next(orders, MyOrderDetailsActivity.class).get();
        MineTab.tap(details, "满意");
        MineTab.tap(details, "提交评价");
        assertEquals("咨询师尚未回复完成,请稍后评价", AppHost.toast());
        // The refused rating leaves evaluateType at 0.
        assertEquals(0, consultation.evaluateType);
    }
}
