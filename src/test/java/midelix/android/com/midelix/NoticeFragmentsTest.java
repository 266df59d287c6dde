/*
 * Drives the two message-tab fragments inside a bare host activity while signed in to the server
 * AppHost runs. The system notice list is checked for newest-first order and for deleting a row
 * through a long press and its confirm dialog. The knowledge update list is checked for opening an
 * article and then clearing its unread dot. Each test signs in its own phone number. Each test
 * then polls with AppHost.waitFor until the list holds the expected row count, because rows arrive
 * only after the fragment is shown.
 */
package midelix.android.com.midelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The old message tabs (no screen of the tree hosts them: they are shown as a tab host shows them). */
@RunWith(RobolectricTestRunner.class)
public class NoticeFragmentsTest {

    @Test
    public void systemNoticesListNewestFirstAndDeleteOnALongPress() throws Exception {
        AppHost.login("13700000021");
        ListView list = OldScreens.host(SystemNoticeFragment.getInstance()).requireView().findViewById(R.id.system_listview);
        // The account has two notices: the upgrade notice at index 0, with the welcome notice
        // after it, is what shows the newest-first order.
        AppHost.waitFor(() -> list.getChildCount() == 2);
        assertEquals("咨询服务已升级，可在咨询页预约咨询师。", text(list.getChildAt(0), R.id.item_system_tv));

        list.getChildAt(0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete, and only after that does the list drop to one
        // row, leaving the welcome notice on top.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> list.getChildCount() == 1);
        assertEquals("欢迎使用本应用！每天记录宝宝作息，查看统计和建议。", text(list.getChildAt(0), R.id.item_system_tv));
    }

    @Test
    public void knowledgeUpdateOpensItsArticleAndIsReadThen() throws Exception {
        AppHost.login("13700000022");
        KnowledgeUpdateFragment fragment = OldScreens.host(KnowledgeUpdateFragment.getInstance());
        ListView list = fragment.requireView().findViewById(R.id.knowledge_listview);
        AppHost.waitFor(() -> list.getChildCount() == 2);
        View newest = list.getChildAt(0);
        assertEquals("夜醒频繁怎么办", text(newest, R.id.item_system_title));
        // profile_red is the row's unread marker, and it is VISIBLE before the article is opened.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.profile_red).getVisibility());

        newest.performClick();
        Intent article = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(MsgDetailsActivity.class.getName(), article.getComponent().getClassName());
        // The article's id travels as the int extra "id"; a missing extra would yield the default
        // 0 and so fail to match 5.
        assertEquals(5, article.getIntExtra("id", 0));
        // The list reloads after the article is read, so the wait needs both rows back and the
        // first row's dot INVISIBLE; the second article stays unread.
        AppHost.waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.profile_red).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.profile_red).getVisibility());
    }

    /**
     * Reads a TextView's text inside a row; an id naming any other view type throws
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
