/*
 * Adds, edits and deletes a baby from the Mine tab's baby list. The new baby gets a name, sex,
 * birthday and bedtime. It is then renamed and given an uploaded head picture, and the list's
 * first baby is deleted. After each change the list screen is paused and resumed so it reloads,
 * and the store's babies for the user are checked.
 */
package midelix.android.com.midelix.sec2th.fragment.mine.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.fragment.MineTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MyBabyActivityTest {

    @Test
    public void addsEditsAndDeletesABaby() throws Exception {
        MineTab.open("13710100020");
        Store.User user = MineTab.server.store.userByPhone("13710100020");
        MineTab.tap(MineTab.main, "我的宝宝");
        ActivityController<MyBabyActivity> list = MineTab.next(MineTab.main, MyBabyActivity.class);
        MineTab.tap(list.get(), "添加宝宝");
        MyAddBabyActivity add = MineTab.next(list.get(), MyAddBabyActivity.class).get();
        ((EditText) add.findViewById(R.id.babyName_et)).setText("小豆");
        // no sex is shown chosen: the boy tapped is the one sent
        add.findViewById(R.id.boy_rb).performClick();
        // The birthday field opens a picker that the first confirm tap closes.
        add.findViewById(R.id.birthdayTime_tv).performClick();
        MineTab.tap(add, "确定");
        // the bedtime field opens its dialog once the sleep groups have come in
        AppHost.waitFor(() -> { add.findViewById(R.id.hourTime_tv).performClick(); return MineTab.shows(add, "确定"); });
        // This confirm tap closes the bedtime dialog.
        MineTab.tap(add, "确定");
        MineTab.tap(add, "提交");
        AppHost.waitFor(add::isFinishing);

        // Pausing and resuming the list makes it load again, showing the added baby.
        list.pause().resume();
        AppHost.waitFor(() -> MineTab.shows(list.get(), "小豆"));
        MineTab.tap(list.get(), "小豆");
        MyAddBabyActivity edit = MineTab.next(list.get(), MyAddBabyActivity.class).get();
        ((EditText) edit.findViewById(R.id.babyName_et)).setText("小麦");
        edit.findViewById(R.id.head_iv).performClick();
        MineTab.pickPhoto(edit);
        MineTab.tap(edit, "保存");
        AppHost.waitFor(edit::isFinishing);
        list.pause().resume();
        AppHost.waitFor(() -> MineTab.shows(list.get(), "小麦"));
        // The added baby is at index 1, after the baby the account started with, and it is stored
        // as a boy with a picture path set.
        assertEquals("男", MineTab.server.store.babiesOf(user).get(1).sex);
        assertFalse(MineTab.server.store.babiesOf(user).get(1).filepath.isEmpty());

        // Delete and its confirm remove the first baby, so the edited baby becomes index 0.
        MineTab.tap(list.get(), "删除");
        MineTab.tap(list.get(), "确定");
        AppHost.waitFor(() -> !MineTab.shows(list.get(), "小米"));
        assertEquals("小麦", MineTab.server.store.babiesOf(user).get(0).babyName);
    }
}
