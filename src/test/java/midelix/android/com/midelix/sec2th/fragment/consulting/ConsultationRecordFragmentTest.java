/*
 * Covers the consult tab for one parent in three Robolectric tests, each with its own phone number
 * so their records stay apart. The first test checks the record-day status and which buttons are
 * clickable as recorded days rise from 0 to 2 to 3. The second pages through the 23-page
 * questionnaire, with its toasts and its resumed answers. The third submits the questionnaire and
 * pays for the consultation. readyParent gives the tab view with 3 recorded days, questionnaire
 * opens page 1/23 from that view, answer fills and turns pages, reshow re-reads the status, and
 * paidOrders counts paid orders in the server's store.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.ConsultationQuestionnaireActivity;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.ConsultingOrderActivity;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.SubmitQuestionnaireActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.AppAgreementActivity;
import midelix.android.com.midelix.sec2th.fragment.mine.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;


/** A parent's consultation: record days, the questionnaire, then buying the consultation. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationRecordFragmentTest {

    @Test
    public void statusCountsTheDaysRecordedThenOpensTheQuestionnaire() throws Exception {
        View v = ConsultHost.child(ConsultHost.parent("13800009201", "小明")).getView();
        // With no records the status reads 0 days, and the questionnaire button is not clickable
        // yet.
        AppHost.waitFor(() -> ConsultHost.text(v, R.id.daysRecord_tv).equals("已记录了0天"));
        assertFalse(v.findViewById(R.id.consultationQuestionnaire_tv).isClickable());
        assertTrue(ConsultHost.bannerShown(v));
        // After 2 recorded days the count is shown; after 3 the status switches to the finished
        // text, so 3 days is the point where the questionnaire unlocks.
        ConsultHost.recordDays(ConsultHost.baby("13800009201"), 2);
        reshow(v, "已记录了2天");
        ConsultHost.recordDays(ConsultHost.baby("13800009201"), 3);
        reshow(v, "已完成作息记录");
        assertEquals("咨询问卷", ConsultHost.text(v, R.id.consultationQuestionnaire_tv));
        assertTrue(v.findViewById(R.id.consultationQuestionnaire_tv).isClickable());
        // Submitting stays off until a questionnaire has been filled in.
        assertFalse(v.findViewById(R.id.submit_tv).isClickable());
    }

    @Test
    public void questionnairePagesThroughTheTopicsSavingEveryPage() throws Exception {
        View v = readyParent("13800009301");
        ConsultationQuestionnaireActivity q = questionnaire(v);
        assertEquals("小明", ConsultHost.text(q, R.id.informationContent_tv));
        // Four answered pages leave the questionnaire on page 5; turning on with nothing picked
        // there gives the pick-at-least-one toast.
        answer(q, 4);
        q.findViewById(R.id.lower_iv).performClick();
        assertEquals("请选择至少一项", AppHost.toast());
        // back from a page picked on, to the one before: its answer is shown, and it is what goes on
        answer(q, 1);
        RecyclerView shown = q.findViewById(R.id.rv);
        // The RecyclerView is laid out first so that getChildAt(0) returns a row.
        ConsultHost.layout(shown);
        shown.getChildAt(0).findViewById(R.id.choiceBox_cb).performClick();
        q.findViewById(R.id.upper_iv).performClick();
        ConsultHost.layout(shown);
        assertTrue(((CheckBox) shown.getChildAt(0).findViewById(R.id.choiceBox_cb)).isChecked());
        q.findViewById(R.id.lower_iv).performClick();
        // One page back and one forward from page 6 lands on page 6 again.
        assertEquals("6/23", ConsultHost.text(q, R.id.pager_tv));
        answer(q, 8);
        // 6 + 8 = 14, so eight answered pages end on page 14/23.
        assertEquals("14/23", ConsultHost.text(q, R.id.pager_tv));
        // Page 14 is reached but not yet answered, so its empty text field blocks the turn with
        // the enter-content toast.
        q.findViewById(R.id.lower_iv).performClick();
        assertEquals("请先输入内容", AppHost.toast());
        q.findViewById(R.id.back_ll).performClick();
        // Leaving the questionnaire partway makes the button read continue-filling.
        reshow(v, "继续填写");

        // The reopened questionnaire starts at 1/23, yet page 5's first option still shows as
        // checked, so earlier answers were saved.
        ConsultationQuestionnaireActivity again = questionnaire(v);
        answer(again, 4);
        RecyclerView options = again.findViewById(R.id.rv);
        ConsultHost.layout(options);
        assertTrue(((CheckBox) options.getChildAt(0).findViewById(R.id.choiceBox_cb)).isChecked());
        // From page 5, 19 answers cover pages 5 to 23, and the last turn goes on to the submit
        // screen.
        answer(again, 19);
        ConsultHost.next(SubmitQuestionnaireActivity.class);
        reshow(v, "更新问卷");
        // Once a questionnaire is saved, the status offers an update and submitting becomes
        // clickable.
        assertTrue(v.findViewById(R.id.submit_tv).isClickable());
    }

    @Test
    public void submittingBuysTheConsultationWhichStaysUnpaidUntilTheBillingPays() throws Exception {
        View v = readyParent("13800009401");
        ConsultationQuestionnaireActivity q = questionnaire(v);
        // 23 answers from page 1 go through every page and end on the submit screen.
        answer(q, 23);
        ConsultHost.next(SubmitQuestionnaireActivity.class).findViewById(R.id.confirmSubmission_tv).performClick();
        ConsultingOrderActivity order = ConsultHost.next(ConsultingOrderActivity.class);
        // The consultation order is priced at 99.0.
        assertEquals("99.0元", ConsultHost.text(order, R.id.orderAmount_tv));
        order.findViewById(R.id.tv_pay_btn).performClick();
        // Paying without ticking the notice box is refused with a toast.
        assertEquals("请先阅读并同意《咨询说明》", AppHost.toast());
        order.findViewById(R.id.tv_service_notice).performClick();
        // The notice link opens the agreement page with agreementType "4".
        assertEquals("4", ConsultHost.next(AppAgreementActivity.class).getIntent().getStringExtra("agreementType"));
        ((CheckBox) order.findViewById(R.id.cb_service_notice)).setChecked(true);
        order.findViewById(R.id.tv_pay_btn).performClick();

        PayActivity pay = ConsultHost.next(PayActivity.class);
        // The Alipay option is chosen before paying.
        pay.findViewById(R.id.zhiFuBao_tv).performClick();
        pay.findViewById(R.id.pay_tv).performClick();
        // Until setPaidForTest(true), the pay attempt ends in a failure toast and no order for
        // this baby is marked paid.
        AppHost.waitFor(() -> String.valueOf(AppHost.toast()).startsWith("支付失败"));
        Store.Baby b = ConsultHost.baby("13800009401");
        assertEquals(0, paidOrders(b));
        // The paid flag is reset in finally, so a failed wait does not leave later payments
        // succeeding.
        PayTask.setPaidForTest(true);
        try {
            pay.findViewById(R.id.pay_tv).performClick();
            AppHost.waitFor(order::isFinishing);
        } finally {
            PayTask.setPaidForTest(false);
        }
        assertEquals(1, paidOrders(b));
        // After payment the questionnaire button is back to its starting text, ready for a new
        // consultation.
        reshow(v, "咨询问卷");
    }

    /** A parent whose baby has 3 days of records, on the consult tab. */
    private static View readyParent(String phone) throws Exception {
        // The view is taken before the days are recorded; reshow then makes the tab fetch the
        // status again.
        View v = ConsultHost.child(ConsultHost.parent(phone, "小明")).getView();
        ConsultHost.recordDays(ConsultHost.baby(phone), 3);
        reshow(v, "已完成作息记录");
        return v;
    }

    /**
     * Back to the consult tab from another tab (the status is asked for again), until the record
     * days or the questionnaire button show the text: a page saved last may still be on its way.
     */
    private static void reshow(View v, String status) {
        AppHost.waitFor(() -> {
            // Tab 3 is selected last, so the check reads the consult tab as it is freshly shown.
            ConsultHost.bottomTab(4);
            ConsultHost.bottomTab(3);
            // Either field may carry the wanted text: day counts appear in the record field, and
            // questionnaire states on the button.
            return ConsultHost.text(v, R.id.daysRecord_tv).equals(status) || ConsultHost.text(v, R.id.consultationQuestionnaire_tv).equals(status);
        });
    }

    private static ConsultationQuestionnaireActivity questionnaire(View v) {
        v.findViewById(R.id.consultationQuestionnaire_tv).performClick();
        ConsultationQuestionnaireActivity q = ConsultHost.next(ConsultationQuestionnaireActivity.class);
        // The questionnaire opens on page 1 of 23.
        AppHost.waitFor(() -> ConsultHost.text(q, R.id.pager_tv).equals("1/23"));
        return q;
    }

    /** Answers pages and moves on: text where the page asks for it, else the first option unless one is chosen. */
    private static void answer(ConsultationQuestionnaireActivity q, int pages) {
        for (int i = 0; i < pages; i++) {
            // A visible content block means the page asks for text, so a fixed answer is typed in.
            if (q.findViewById(R.id.content_ll).getVisibility() == View.VISIBLE) {
                ((EditText) q.findViewById(R.id.informationContent_et)).setText("夜里常醒");
            }
            RecyclerView options = q.findViewById(R.id.rv);
            ConsultHost.layout(options);
            // The checkbox is clicked only when unchecked, because clicking a checked box unchecks
            // it and would clear a restored answer.
            if (q.findViewById(R.id.rv_ll).getVisibility() == View.VISIBLE
                    && !((CheckBox) options.getChildAt(0).findViewById(R.id.choiceBox_cb)).isChecked()) {
                options.getChildAt(0).findViewById(R.id.choiceBox_cb).performClick();
            }
            // Each pass ends by turning the page, so pages answers always move the pager on by
            // that many pages.
            q.findViewById(R.id.lower_iv).performClick();
            AppHost.waitFor(() -> true);
        }
    }

    private static int paidOrders(Store.Baby b) {
        // The count is taken while holding the store's monitor, so other code that locks the store
        // cannot change the orders map mid-count.
        synchronized (AppHost.server().store) {
            // Only orders for this baby with status 1 count as paid; the unpaid order made before
            // payment keeps a different status.
            return (int) AppHost.server().store.orders.values().stream().filter(o -> o.babyId == b.id && o.status == 1).count();
        }
    }
}
