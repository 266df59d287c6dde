/*
 * Exercises OrderActivity's order tabs against the server that AppHost starts. The first test
 * creates one order through the API and backdates it three days in the server's store. It then
 * opens the unpaid tab and follows the row into PayActivity, paying with Alipay twice: first while
 * PayTask answers unpaid, then while it answers paid. Membership must change only on the second
 * attempt. The second test checks that paid rows scrolled into view at the list's foot open no
 * payment screen. Every read or write of server.store here happens under a lock on that object.
 */
package midelix.android.com.midelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        // Runs after every test, so a test that turns payment on cannot pass a paid answer into
        // the next one.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void unpaidOrderIsListedAndPaidAgainOnlyWhenAlipayAnswersPaid() throws Exception {
        StandInServer server = AppHost.server();
        AppHost.login("13700000031");
        // An order left unpaid, three days ago, as the membership page makes it (product 1).
        ApiService.soap().createOrder(ApiService.toRequestBody("1"), ApiService.toRequestBody("2"),
                ApiService.toRequestBody("1"), null, null).execute();
        // Declared outside the lock so that the lambdas and the later asserts read the same User
        // object the store holds, including its memberTimeAt.
        Store.User user;
        // Store.now() counts seconds, so 3 * 86400 puts the order three days back.
        long createAt = Store.now() - 3 * 86400;
        synchronized (server.store) {
            user = server.store.userByPhone("13700000031");
            // Only this user's orders are changed, which at this point is the single order just
            // created.
            server.store.orders.values().stream().filter(o -> o.userId == user.id).forEach(o -> o.createAt = createAt);
        }

        // The "index" extra of 2 picks the starting tab; the test then waits for NotPayFragment to
        // have a view.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("index", 2);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
        AppHost.waitFor(() -> tab(orders, NotPayFragment.class) != null);
        ListView list = tab(orders, NotPayFragment.class).requireView().findViewById(R.id.all_order_listview);
        AppHost.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The row's date is formatted from the backdated seconds, so it matches only if the list
        // shows createAt and not the moment of creation.
        assertEquals(TimeUtils.getDateFromSecond("" + createAt), ((TextView) row.findViewById(R.id.item_order_time)).getText().toString());
        row.findViewById(R.id.item_order_not_pay_rl).performClick();
        Intent payIntent = shadowOf(orders).getNextStartedActivity();

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.item_pay_ali_rl).performClick();
        pay.findViewById(R.id.pay_bt).performClick();
        // Paying from PayActivity creates a second order on the server, so the count goes from 1
        // to 2 once the request lands.
        AppHost.waitFor(() -> orderCount(server, user) == 2);
        // The sleep and one idle pass let the unpaid Alipay answer reach the activity before
        // checking that it stayed open and granted nothing.
        Thread.sleep(300);
        AppHost.waitFor(() -> true);
        assertFalse(pay.isFinishing());
        assertEquals(0, user.memberTimeAt);

        PayTask.setPaidForTest(true);
        pay.findViewById(R.id.pay_bt).performClick();
        AppHost.waitFor(pay::isFinishing);
        // Membership must now reach more than 29 days past now, with 29 * 86400 = 2,505,600
        // seconds computed as a long.
        assertTrue(user.memberTimeAt > Store.now() + 29 * 86400L);
    }

    @Test
    public void aPaidOrderScrolledIntoARowOfAnUnpaidOneOpensNoPayment() throws Exception {
        StandInServer server = AppHost.server();
        AppHost.login("13700000032");
        // Each call creates one unpaid order of product 1, six in all.
        for (int i = 0; i < 6; i++) {
            ApiService.soap().createOrder(ApiService.toRequestBody("1"), ApiService.toRequestBody("2"),
                    ApiService.toRequestBody("1"), null, null).execute();
        }
        // the three oldest were paid: at the foot of the list, below the unpaid ones
        synchronized (server.store) {
            Store.User user = server.store.userByPhone("13700000032");
            // Status 1 marks three of the six as paid; the rows show these as completed, and the
            // list places them below the unpaid ones.
            server.store.orders.values().stream().filter(o -> o.userId == user.id).limit(3).forEach(o -> o.status = 1);
        }

        // No "index" extra this time; the test waits for the AllOrderFragment tab instead.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        AppHost.waitFor(() -> tab(orders, AllOrderFragment.class) != null);
        ListView list = tab(orders, AllOrderFragment.class).requireView().findViewById(R.id.all_order_listview);
        AppHost.waitFor(() -> list.getCount() == 6);
        // Two scrolls of one full list height bring the bottom into view, so the visible row views
        // are reused for the paid orders.
        list.scrollListBy(list.getHeight());
        list.scrollListBy(list.getHeight());
        AppHost.waitFor(() -> true);
        // Position 5 is the last of six, so only the paid orders remain on screen.
        assertEquals(5, list.getLastVisiblePosition());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals("已完成", ((TextView) row.findViewById(R.id.item_order_pay_tv)).getText().toString());
            // Each click lands on the row's unpaid area; since every visible row is a paid order,
            // no activity may start, as the null check below asserts.
            row.findViewById(R.id.item_order_not_pay_rl).performClick();
        }
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    /**
     * Returns the first fragment of the given type that already has a view, or null, so callers
     * can poll until the tab is built.
     */
    private static Fragment tab(OrderActivity orders, Class<? extends Fragment> type) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Counts this user's orders under the store lock, and is called again on each waitFor pass.
     */
    private static long orderCount(StandInServer server, Store.User user) {
        synchronized (server.store) {
            return server.store.orders.values().stream().filter(o -> o.userId == user.id).count();
        }
    }
}
