package midelix.android.com.midelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;

import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/** The old order lists (MyFragment's links) and paying an unpaid one again through Alipay. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    @Test
    public void unpaidOrderIsListedAndPaidAgainOnlyWhenAlipayAnswersPaid() throws Exception {
        StandInServer server = AppHost.server();
        AppHost.login("13700000031");
        // An order left unpaid, three days ago, as the membership page makes it (product 1).
        ApiService.soap().createOrder(ApiService.toRequestBody("1"), ApiService.toRequestBody("2"),
                ApiService.toRequestBody("1"), null, null).execute();
        Store.User user;
        long createAt = Store.now() - 3 * 86400;
        synchronized (server.store) {
            user = server.store.userByPhone("13700000031");
            server.store.orders.values().stream().filter(o -> o.userId == user.id).forEach(o -> o.createAt = createAt);
        }

        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("index", 2);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
        AppHost.waitFor(() -> notPay(orders) != null);
        ListView list = notPay(orders).requireView().findViewById(R.id.all_order_listview);
        AppHost.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(TimeUtils.getDateFromSecond("" + createAt), ((TextView) row.findViewById(R.id.item_order_time)).getText().toString());
        row.findViewById(R.id.item_order_not_pay_rl).performClick();
        Intent payIntent = shadowOf(orders).getNextStartedActivity();

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.item_pay_ali_rl).performClick();
        pay.findViewById(R.id.pay_bt).performClick();
        AppHost.waitFor(() -> orderCount(server, user) == 2);
        Thread.sleep(300);
        AppHost.waitFor(() -> true);
        assertFalse(pay.isFinishing());
        assertEquals(0, user.memberTimeAt);

        PayTask.setPaidForTest(true);
        pay.findViewById(R.id.pay_bt).performClick();
        AppHost.waitFor(pay::isFinishing);
        assertTrue(user.memberTimeAt > Store.now() + 29 * 86400L);
    }

    private static Fragment notPay(OrderActivity orders) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotPayFragment && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static long orderCount(StandInServer server, Store.User user) {
        synchronized (server.store) {
            return server.store.orders.values().stream().filter(o -> o.userId == user.id).count();
        }
    }
}
