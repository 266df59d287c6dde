/*
 * Takes a parent from a replied consultation order to its reply and its questionnaire. A paid
 * order is placed straight into the server's store, then accepted and replied to for the
 * consultant. The parent goes through My orders, then consultation orders, then the order details,
 * and rates the reply. The reply page's advice, analysis, rating and name are then checked,
 * followed by the 23 answered questionnaire rows.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting.consultaion;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.fragment.MineTab;
import midelix.android.com.midelix.sec2th.fragment.consulting.ConsultHost;
import midelix.android.com.midelix.sec2th.fragment.mine.MyOrderActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.order.MyOrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** A parent reads the consultant's reply and the submitted questionnaire from the order. */
@RunWith(RobolectricTestRunner.class)
public class BabyOrderDetailsActivityTest {

    @Test
    public void parentReadsTheReplyWithItsRatingAndTheQuestionnaire() throws Exception {
        MineTab.open("13800009501");
        // The paid order is set up directly, without going through the pay screens.
        Store.Order o = ConsultHost.paidOrder(ConsultHost.baby("13800009501"));
        ConsultHost.accept(o);
        ConsultHost.reply(o);
        MineTab.tap(MineTab.main, "我的订单");
        MyOrderActivity orders = MineTab.next(MineTab.main, MyOrderActivity.class).get();
        MineTab.tap(orders, "咨询订单");
        // The details entry is tapped only once the list shows the replied status.
        AppHost.waitFor(() -> MineTab.shows(orders, "咨询师已回复"));
        MineTab.tap(orders, "查看详情");
        MyOrderDetailsActivity details = MineTab.next(orders, MyOrderDetailsActivity.class).get();
        MineTab.tap(details, "非常满意");
        // The rating is submitted before the reply page is opened, and the reply page later shows
        // it as its rating text.
        MineTab.tap(details, "提交评价");

        MineTab.tap(details, "睡眠建议");
        BabyOrderDetailsActivity reply = MineTab.next(details, BabyOrderDetailsActivity.class).get();
        RecyclerView advice = reply.findViewById(R.id.proposal_rv);
        // The reply page fills its lists after opening, so the test waits for an adapter before
        // counting rows.
        AppHost.waitFor(() -> advice.getAdapter() != null);
        // The reply has 3 advice items, and the analysis list beside them has 5.
        assertEquals(3, advice.getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) reply.findViewById(R.id.analysis_rv)).getAdapter().getItemCount());
        assertEquals("服务评价：非常满意", ConsultHost.text(reply, R.id.evaluateType_tv));
        assertEquals("小米", ConsultHost.text(reply, R.id.name_tv));

        MineTab.tap(details, "查看问卷");
        BabyQuestionnaireActivity questionnaire = MineTab.next(details, BabyQuestionnaireActivity.class).get();
        RecyclerView answers = questionnaire.findViewById(R.id.rv);
        AppHost.waitFor(() -> answers.getAdapter() != null);
        // One row per questionnaire page, so 23 rows in all.
        assertEquals(23, answers.getAdapter().getItemCount());
        // The baby's name is the answer found in row 0.
        assertEquals(0, ConsultHost.row(answers, R.id.content_tv, "小米"));
    }
}
