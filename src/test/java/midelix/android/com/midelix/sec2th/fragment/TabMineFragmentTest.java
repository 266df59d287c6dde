package midelix.android.com.midelix.sec2th.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.fragment.mine.baby.MyBabyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabMineFragmentTest {

    @Test
    public void showsTheUserAndOpensTheMenu() throws Exception {
        TabMineFragment tab = MineTab.open("13800000001");
        assertEquals("VIP过期", ((TextView) tab.getView().findViewById(R.id.tv_member_state)).getText().toString());
        MineTab.tap(MineTab.main, "我的宝宝");
        MineTab.next(MineTab.main, MyBabyActivity.class);
    }
}
