/*
 * Tests a consultant's order pages through the ConsultHost helpers. Each test makes a new parent
 * account with a paid order. Some tests then move the order forward with ConsultHost.accept or
 * reply, instead of tapping the UI. The test then opens the matching page of the consultant's
 * OrderFragment with page and works its rows and the screens they open. Order fields and the
 * store's messages are read inside blocks synchronized on the store object.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.BabyOrderDetailsActivity;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.BabyQuestionnaireActivity;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.ConsultationReplyActivity;
import midelix.android.com.midelix.sec2th.fragment.consulting.order.OrderOpenFragment;
import midelix.android.com.midelix.sec2th.fragment.consulting.order.OrderRepliedFragment;
import midelix.android.com.midelix.sec2th.fragment.consulting.order.OrdersReceivedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

/** A consultant's orders: accepting an open one, replying and submitting, reading a replied one. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    @Test
    public void consultantFiltersOpenOrdersByMonthAgeAndAcceptsOne() throws Exception {
        Store.Order o = ConsultHost.paidOrder(ConsultHost.parentAccount("13800009801", "果果"));
        View open = page(0);
        RecyclerView rv = open.findViewById(R.id.rv);
        // The new order first has to show up in the open list before the filter is tried.
        AppHost.waitFor(() -> ConsultHost.row(rv, R.id.name_tv, "果果") >= 0);
        // Drop-down position 2 is the 4-6 month range, which leaves this baby's row out (-1).
        // Position 1 is picked next, so the row is back for the lookup that follows.
        monthAge(open, 2);
        assertEquals("4-6月龄", ConsultHost.text(open, R.id.monthAge_tv));
        assertEquals(-1, ConsultHost.row(rv, R.id.name_tv, "果果"));
        monthAge(open, 1);

        // Accepting moves the order off the open page, and a popup titled with the success text is
        // shown.
        ConsultHost.tapRow(rv, ConsultHost.row(rv, R.id.name_tv, "果果"), R.id.receivingOrders_tv);
        AppHost.waitFor(() -> ConsultHost.row(rv, R.id.name_tv, "果果") < 0);
        View notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("接单成功，请及时回复", ConsultHost.text(notice, R.id.title_tv));
        synchronized (AppHost.server().store) {
            // A positive counselorId on the stored order shows that the accept reached the server.
            assertTrue(o.counselorId > 0);
        }
    }

    @Test
    public void consultantRepliesInEightTopicsThenSubmitsTheReply() throws Exception {
        Store.Order o = ConsultHost.paidOrder(ConsultHost.parentAccount("13800009901", "朵朵"));
        // The order is accepted through the helper, so it starts on the received page, index 1.
        ConsultHost.accept(o);
        RecyclerView rv = page(1).findViewById(R.id.rv);
        AppHost.waitFor(() -> ConsultHost.row(rv, R.id.name_tv, "朵朵") >= 0);
        // Tapping submit before any reply exists must leave the row in place, since the next line
        // looks it up again.
        ConsultHost.tapRow(rv, ConsultHost.row(rv, R.id.name_tv, "朵朵"), R.id.submitReply_tv);
        ConsultHost.tapRow(rv, ConsultHost.row(rv, R.id.name_tv, "朵朵"), R.id.consultationReply_tv);

        ConsultationReplyActivity reply = ConsultHost.next(ConsultationReplyActivity.class);
        // The first topic's heading appearing means the reply form has loaded.
        AppHost.waitFor(() -> ConsultHost.text(reply, R.id.explain_tv).equals("入睡"));
        reply.findViewById(R.id.seeQuestionnaire_tv).performClick();
        RecyclerView answers = ConsultHost.next(BabyQuestionnaireActivity.class).findViewById(R.id.rv);
        // The questionnaire list has 23 rows, and the first one is titled with the baby's name
        // question.
        AppHost.waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 23);
        assertEquals(0, ConsultHost.row(answers, R.id.title_tv, "1.宝宝姓名"));
        // Pressing next with no star set only shows a toast, so the loop below still starts at the
        // first topic.
        reply.findViewById(R.id.lower_iv).performClick();
        assertEquals("请打星评价", AppHost.toast());
        // Pages 1 to 5 get a star and every page gets text, so page 3 stores "分析3" with a star.
        // Pages 1 to 7 press next, and page 8 presses keep to save.
        for (int page = 1; page <= 8; page++) {
            if (page <= 5) {
                reply.findViewById(R.id.stars2_iv).performClick();
            }
            ((EditText) reply.findViewById(R.id.informationContent_et)).setText("分析" + page);
            reply.findViewById(page < 8 ? R.id.lower_iv : R.id.keep_tv).performClick();
        }
        AppHost.waitFor(() -> "保存成功".equals(AppHost.toast()) && reply.isFinishing());
        // Polls the store until the eighth topic (index 7) holds the last text, and rethrows any
        // reading error as an AssertionError so the test fails.
        AppHost.waitFor(() -> {
            try {
                return ConsultHost.topics(o).getJSONObject(7).getString("text").equals("分析8");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The stars2 button stores level 3 on topics 0 to 4; topics 5 to 7 were never rated and
        // stay at 0.
        for (int i = 0; i < 8; i++) {
            assertEquals(i < 5 ? 3 : 0, ConsultHost.topics(o).getJSONObject(i).getIntValue("starLevel"));
        }

        synchronized (AppHost.server().store) {
            // Saving sets the submit type to 2, and submitting, further down, changes it to 1.
            assertEquals(2, o.consultationSubmitType);
        }
        // Pausing and resuming the main activity makes the list reload, and the saved reply's
        // button then reads "更新回复".
        ConsultHost.main.pause().resume();
        AppHost.waitFor(() -> ConsultHost.row(rv, R.id.consultationReply_tv, "更新回复") >= 0);
        // Submitting now removes the row and shows a success toast. It also adds a store message
        // of type 7 for the parent's userId.
        ConsultHost.tapRow(rv, ConsultHost.row(rv, R.id.name_tv, "朵朵"), R.id.submitReply_tv);
        AppHost.waitFor(() -> ConsultHost.row(rv, R.id.name_tv, "朵朵") < 0);
        assertEquals("提交成功", AppHost.toast());
        synchronized (AppHost.server().store) {
            assertEquals(1, o.consultationSubmitType);
            assertTrue(AppHost.server().store.messages.stream().anyMatch(m -> m.userId == o.userId && m.types == 7));
        }
    }

    /**
     * Here the reply is completed through the helper while its form is open, so the form's later
     * save is refused. The error toast must show and the activity must stay open.
     */
    @Test
    public void aSaveTheServerRefusesKeepsTheReplyOpen() throws Exception {
        Store.Order o = ConsultHost.paidOrder(ConsultHost.parentAccount("13800009921", "乐乐"));
        ConsultHost.accept(o);
        RecyclerView rv = page(1).findViewById(R.id.rv);
        AppHost.waitFor(() -> ConsultHost.row(rv, R.id.name_tv, "乐乐") >= 0);
        ConsultHost.tapRow(rv, ConsultHost.row(rv, R.id.name_tv, "乐乐"), R.id.consultationReply_tv);
        ConsultationReplyActivity reply = ConsultHost.next(ConsultationReplyActivity.class);
        AppHost.waitFor(() -> ConsultHost.text(reply, R.id.explain_tv).equals("入睡"));
        ConsultHost.reply(o);
        reply.findViewById(R.id.stars2_iv).performClick();
        ((EditText) reply.findViewById(R.id.informationContent_et)).setText("分析1");
        reply.findViewById(R.id.keep_tv).performClick();
        AppHost.waitFor(() -> "回复不存在或已提交".equals(AppHost.toast()));
        assertFalse(reply.isFinishing());
    }

    /**
     * With the order accepted and replied through the helpers, it sits on the replied page, index
     * 2. Its details screen shows 5 results, 5 analyses and 3 proposals, with "较好" as the first
     * result and the baby's sex as female.
     */
    @Test
    public void consultantReadsAReplyAsTheParentWillSeeIt() throws Exception {
        Store.Order o = ConsultHost.paidOrder(ConsultHost.parentAccount("13800009911", "安安"));
        ConsultHost.accept(o);
        ConsultHost.reply(o);
        RecyclerView rv = page(2).findViewById(R.id.rv);
        AppHost.waitFor(() -> ConsultHost.row(rv, R.id.name_tv, "安安") >= 0);
        ConsultHost.tapRow(rv, ConsultHost.row(rv, R.id.name_tv, "安安"), R.id.receivingOrders_tv);

        BabyOrderDetailsActivity details = ConsultHost.next(BabyOrderDetailsActivity.class);
        RecyclerView results = details.findViewById(R.id.result_rv);
        AppHost.waitFor(() -> results.getAdapter() != null);
        assertEquals(5, results.getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) details.findViewById(R.id.analysis_rv)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.proposal_rv)).getAdapter().getItemCount());
        assertEquals(0, ConsultHost.row(results, R.id.result_tv, "较好"));
        assertEquals("性别：女", ConsultHost.text(details, R.id.sex_tv));
    }

    /** The consultant's order tab page, shown. */
    private static View page(int index) throws Exception {
        // subTab opens the consultant's order tab and returns its OrderFragment.
        OrderFragment orders = ConsultHost.subTab(ConsultHost.consultant(), R.id.order_tv, OrderFragment.class);
        ((TabLayout) orders.getView().findViewById(R.id.tl_top_tabs)).getTabAt(index).select();
        // The index maps to the page's fragment class: 0 open, 1 received, 2 replied. Any other
        // index throws ArrayIndexOutOfBoundsException.
        Class<?> type = new Class<?>[]{OrderOpenFragment.class, OrdersReceivedFragment.class, OrderRepliedFragment.class}[index];
        // A one-element array lets the lambda store the match; when several fragments match, the
        // last one wins.
        Fragment[] page = new Fragment[1];
        AppHost.waitFor(() -> {
            orders.getChildFragmentManager().getFragments().stream().filter(type::isInstance).forEach(f -> page[0] = f);
            // Waiting for the page to be resumed ensures its view exists before it is returned.
            return page[0] != null && page[0].isResumed();
        });
        return page[0].getView();
    }

    /** Picks a month-age range from the filter's drop-down. */
    private static void monthAge(View open, int position) {
        // Clicking the filter opens the drop-down as a popup window, whose content is the ListView
        // clicked below.
        open.findViewById(R.id.rl).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, position, position);
        // Lets the work queued by the selection run once before the caller checks the list.
        AppHost.waitFor(() -> true);
    }
}
