/*
 * Opens the Mine tab for one phone number, then adds a message for that user straight into the
 * server store and checks that the red dot appears. It then opens the message list from the tab,
 * recreates it, and expects the red dot gone and the store's unread count at zero. The
 * MessageCenterActivity screen must show the same message.
 */
package midelix.android.com.midelix.sec2th;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.fragment.MineTab;
import midelix.android.com.midelix.sec2th.fragment.mine.msg.MessageCenterActivity;
import midelix.android.com.midelix.sec2th.fragment.msg.MsgNewListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MsgNewListActivityTest {

    @Test
    public void listsTheMessagesAndReadingThemClearsTheRedDot() throws Exception {
        MineTab.open("13710100030");
        View redDot = MineTab.tab.getView().findViewById(R.id.v_msg_red);
        // A fresh account has no unread messages, so the dot starts hidden.
        AppHost.waitFor(() -> redDot.getVisibility() == View.INVISIBLE);
        MineTab.server.store.addMessage(MineTab.server.store.userByPhone("13710100030"), 4, "新版本已发布");
        // The message is added behind the app's back, so the tab is told it became visible again
        // to make it reload the unread state.
        MineTab.tab.onHiddenChanged(false);
        AppHost.waitFor(() -> redDot.getVisibility() == View.VISIBLE);

        MineTab.tap(MineTab.main, "消息中心");
        // next builds the activity that the tap started.
        ActivityController<MsgNewListActivity> shown = MineTab.next(MineTab.main, MsgNewListActivity.class);
        MsgNewListActivity msgs = shown.get();
        // Advances the main looper clock by 100 ms, so tasks posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppHost.waitFor(() -> MineTab.shows(msgs, "新版本已发布") && MineTab.shows(msgs, "app应用更新"));
        // Finds the list page whose msgType argument is "2". No message of that type was added, so
        // its empty panel must show.
        View orderEmpty = msgs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MsgNewListFragment && "2".equals(f.getArguments().getString("msgType"))).findFirst().get().getView().findViewById(R.id.ll_empty_panel);
        AppHost.waitFor(() -> orderEmpty.getVisibility() == View.VISIBLE);
        // Recreating destroys and rebuilds the activity; the rebuilt list must load the message
        // again. After that, the dot clears and the store reports zero unread messages for the
        // user.
        MsgNewListActivity recreated = shown.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppHost.waitFor(() -> MineTab.shows(recreated, "新版本已发布"));
        AppHost.waitFor(() -> redDot.getVisibility() == View.INVISIBLE);
        assertEquals(0, MineTab.server.store.unreadMessages(MineTab.server.store.userByPhone("13710100030")));

        // Built directly, without the Mine tab, to check that the other message screen lists the
        // same message.
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppHost.waitFor(() -> MineTab.shows(center, "新版本已发布"));
    }
}
