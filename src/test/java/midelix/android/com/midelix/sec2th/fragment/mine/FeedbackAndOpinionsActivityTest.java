/*
 * Sends feedback from the Mine tab. An empty submit is refused, a picture is uploaded, text is
 * entered, and after the list screen resumes the new entry appears in it.
 */
package midelix.android.com.midelix.sec2th.fragment.mine;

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

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndOpinionsActivityTest {

    @Test
    public void sendsFeedbackWithAPictureAndListsIt() throws Exception {
        MineTab.open("13710100050");

        MineTab.tap(MineTab.main, "反馈意见");
        ActivityController<FeedbackAndOpinionsActivity> list = MineTab.next(MineTab.main, FeedbackAndOpinionsActivity.class);
        MineTab.tap(list.get(), "新增反馈");
        AddFeedBackActivity add = MineTab.next(list.get(), AddFeedBackActivity.class).get();
        // Each submit tap comes after a sleep of just over a second; keep that spacing when adding
        // taps.
        Thread.sleep(1001);
        MineTab.tap(add, "提交");
        assertEquals("请输入要反馈的建议", AppHost.toast());
        // The refused submit leaves the add screen open.
        assertFalse(add.isFinishing());

        // The image count is read first, so the upload is detected by the count growing.
        int images = MineTab.server.store.images.size();
        MineTab.tap(add, "+ 添加图片");
        MineTab.pickPhoto(add);
        AppHost.waitFor(() -> MineTab.server.store.images.size() > images);
        ((EditText) add.findViewById(R.id.problem_et)).setText("夜醒记录不能补录");
        Thread.sleep(1001);
        MineTab.tap(add, "提交");
        AppHost.waitFor(add::isFinishing);
        // Pausing and resuming the list screen lets it load the feedback again, including the new
        // entry.
        list.pause().resume();
        AppHost.waitFor(() -> MineTab.shows(list.get(), "夜醒记录不能补录"));
    }
}
