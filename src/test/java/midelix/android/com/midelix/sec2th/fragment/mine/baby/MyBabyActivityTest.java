package midelix.android.com.midelix.sec2th.fragment.mine.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        MineTab.open("13800000002");
        Store.User user = MineTab.server.store.userByPhone("13800000002");
        MineTab.tap(MineTab.main, "我的宝宝");
        ActivityController<MyBabyActivity> list = MineTab.next(MineTab.main, MyBabyActivity.class);
        MineTab.tap(list.get(), "添加宝宝");
        MyAddBabyActivity add = MineTab.next(list.get(), MyAddBabyActivity.class).get();
        ((EditText) add.findViewById(R.id.babyName_et)).setText("小米");
        add.findViewById(R.id.girl_rb).performClick();
        add.findViewById(R.id.birthdayTime_tv).performClick();
        MineTab.tap(add, "确定");
        add.findViewById(R.id.hourTime_tv).performClick();
        MineTab.tap(add, "确定");
        MineTab.tap(add, "提交");
        AppHost.waitFor(add::isFinishing);

        list.pause().resume();
        AppHost.waitFor(() -> MineTab.shows(list.get(), "小米"));
        MineTab.tap(list.get(), "小米");
        MyAddBabyActivity edit = MineTab.next(list.get(), MyAddBabyActivity.class).get();
        ((EditText) edit.findViewById(R.id.babyName_et)).setText("小麦");
        MineTab.tap(edit, "保存");
        AppHost.waitFor(edit::isFinishing);
        list.pause().resume();
        AppHost.waitFor(() -> MineTab.shows(list.get(), "小麦"));
        assertEquals("女", MineTab.server.store.babiesOf(user).get(0).sex);

        MineTab.tap(list.get(), "删除");
        MineTab.tap(list.get(), "确定");
        AppHost.waitFor(() -> MineTab.shows(list.get(), "还没有添加宝宝"));
        assertTrue(MineTab.server.store.babiesOf(user).isEmpty());
    }
}
