/*
 * Robolectric tests of the consult tab's Administration sub-tab as the fixed consultant account
 * sees it, built on ConsultHost. The parents and their babies are put straight into the server's
 * store, while the consultant logs in and taps the screen. The first test binds a baby by phone
 * through the add popup, first with an unknown number and then a known one, and unbinds it. The
 * second test binds by a direct call with the consultant's token and adds two days of records. It
 * then opens the baby's routine and one record's read-only preview.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.activity.preview.MenuGetupPreviewActivity;
import midelix.android.com.midelix.sec2th.fragment.TabConsultFragment;
import midelix.android.com.midelix.sec2th.fragment.consulting.consultaion.BabyRoutineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import standin.Store;

/** A consultant's babies: all four sub-tabs, binding by the parent's phone, a bound baby's routine. */
@RunWith(RobolectricTestRunner.class)
public class AdministrationFragmentTest {

    @Test
    public void consultantBindsAParentsBabyByPhoneAndUnbindsIt() throws Exception {
        ConsultHost.parentAccount("13800009601", "乐乐");
        TabConsultFragment tab = ConsultHost.consultant();
        // The four sub-tab rows rl1 to rl4 must all be visible for a consultant.
        for (int id : new int[]{R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4}) {
            assertEquals(View.VISIBLE, tab.getView().findViewById(id).getVisibility());
        }
        View v = ConsultHost.subTab(tab, R.id.Administration_tv, AdministrationFragment.class).getView();
        v.findViewById(R.id.add_ll).performClick();
        View add = popup();
        EditText phone = add.findViewById(R.id.phone_et);
        // This number was never added to the store, so the server answers that it is not
        // registered.
        phone.setText("13800009699");
        add.findViewById(R.id.confirm_tv).performClick();
        AppHost.waitFor(() -> "该手机号未注册".equals(AppHost.toast()));
        phone.setText("13800009601");
        add.findViewById(R.id.confirm_tv).performClick();
        // A known phone makes the field show the baby's name. A second confirm is what binds the
        // baby.
        AppHost.waitFor(() -> phone.getText().toString().equals("乐乐"));
        add.findViewById(R.id.confirm_tv).performClick();
        RecyclerView rv = v.findViewById(R.id.rv);
        AppHost.waitFor(() -> ConsultHost.row(rv, R.id.name_tv, "乐乐") >= 0);

        // tapRow idles the looper for a second before touching, so taps that come quickly one
        // after another are not merged.
        ConsultHost.tapRow(rv, ConsultHost.row(rv, R.id.name_tv, "乐乐"), R.id.delete_rl);
        // Unbinding asks in a second popup, which popup() takes as the latest one.
        popup().findViewById(R.id.confirm_tv).performClick();
        AppHost.waitFor(() -> ConsultHost.row(rv, R.id.name_tv, "乐乐") < 0);
        assertEquals("成功", AppHost.toast());
    }

    @Test
    public void consultantReadsABoundBabysRecordsAndOpensOneWithoutItsButtons() throws Exception {
        Store.Baby b = ConsultHost.parentAccount("13800009701", "豆豆");
        // Records today and yesterday, so the routine lists exactly two days.
        ConsultHost.recordDays(b, 2);
        // Binds over HTTP as the consultant, not through the add popup.
        ConsultHost.bind(b);
        View v = ConsultHost.subTab(ConsultHost.consultant(), R.id.Administration_tv, AdministrationFragment.class).getView();
        RecyclerView rv = v.findViewById(R.id.rv);
        AppHost.waitFor(() -> ConsultHost.row(rv, R.id.name_tv, "豆豆") >= 0);
        ConsultHost.tapRow(rv, ConsultHost.row(rv, R.id.name_tv, "豆豆"), R.id.receivingOrders_tv);

        BabyRoutineActivity routine = ConsultHost.next(BabyRoutineActivity.class);
        RecyclerView days = routine.findViewById(R.id.rlv_statistics_list);
        AppHost.waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 2);
        // Day rows are titled with LocalDate's ISO text. row() returns -1 if today's row is not
        // laid out, and then the holder lookup fails.
        int today = ConsultHost.row(days, R.id.tv_title, LocalDate.now().toString());
        RecyclerView records = days.findViewHolderForAdapterPosition(today).itemView.findViewById(R.id.rlv_child_list);
        // The nested list must be measured and laid out before getChildAt returns any record.
        ConsultHost.layout(records);
        records.getChildAt(0).performClick();
        MenuGetupPreviewActivity preview = ConsultHost.next(MenuGetupPreviewActivity.class);
        // The consultant's preview hides the save button, and the baby's name travels in the
        // intent.
        assertEquals(View.GONE, preview.findViewById(R.id.btn_save).getVisibility());
        assertEquals("豆豆", preview.getIntent().getStringExtra("babyName"));
    }

    private static View popup() {
        // The always-true wait only lets queued main-thread work run, so the popup has been shown
        // before the latest one is taken.
        AppHost.waitFor(() -> true);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
