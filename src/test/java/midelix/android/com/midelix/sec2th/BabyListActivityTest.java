/*
 * Adds a baby from BabyListActivity through AddNewBabyActivity and the EditTextActivity that asks
 * for the name. Each started intent is built into the next activity by hand, and the result is
 * handed back by hand. The birth date is confirmed through two dialogs and the sex is set to male.
 * A first submit with no name must fail with a toast and keep the form open. Once the name comes
 * back, the submit saves the baby on the server and the list shows its name.
 */
package midelix.android.com.midelix.sec2th;

import static midelix.android.com.midelix.AppHost.login;
import static midelix.android.com.midelix.AppHost.server;
import static midelix.android.com.midelix.AppHost.texts;
import static midelix.android.com.midelix.AppHost.toast;
import static midelix.android.com.midelix.AppHost.waitFor;
import static midelix.android.com.midelix.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import midelix.android.com.midelix.EditTextActivity;
import midelix.android.com.midelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class BabyListActivityTest {

    @Test
    public void addsABabyThroughTheOldFormAndListsIt() {
        login("13800000041");
        BabyListActivity list = Robolectric.buildActivity(BabyListActivity.class).setup().get();
        list.findViewById(R.id.btn_add_new_baby).performClick();
        AddNewBabyActivity add = Robolectric.buildActivity(AddNewBabyActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        add.findViewById(R.id.baby_time_rl).performClick();
        // Two dialogs in turn: 确定 on the first, then 确认录入 on the one shown after it.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认录入").performClick();
        add.findViewById(R.id.radioButton_male).performClick();
        // One wait pass lets the dialogs' posted work finish before the submit.
        waitFor(() -> true);
        // no name yet: the form's placeholder is not taken for one
        add.findViewById(R.id.baby_submit).performClick();
        assertEquals("请填写宝宝姓名", toast());
        assertFalse(add.isFinishing());
        add.findViewById(R.id.baby_name_rl).performClick();
        Intent askName = shadowOf(add).getNextStartedActivity();
        EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class, askName).setup().get();
        ((EditText) edit.findViewById(R.id.edit_et)).setText("小麦");
        edit.findViewById(R.id.edit_tv).performClick();
        // Hands the edit screen's result code and intent to the form, just as the system would
        // return them to the form that started it.
        shadowOf(add).receiveResult(askName, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        add.findViewById(R.id.baby_submit).performClick();
        waitFor(add::isFinishing);

        // This user's first baby must be the one just saved, with the chosen name and sex.
        Store.Baby baby = server().store.babiesOf(server().store.userByPhone("13800000041")).get(0);
        assertEquals("小麦", baby.babyName);
        assertEquals("男", baby.sex);
        // The list screen stays alive underneath and must show the new name once it reloads.
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("小麦"));
    }
}
