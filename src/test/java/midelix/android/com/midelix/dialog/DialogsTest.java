/*
 * Shows two of the app's dialogs on a bare activity created for each test. DialogLoad is shown
 * twice and then cancelled. DialogForWXShare's WeChat button must share the page given to the
 * latest Instance call and then close the dialog. The share's outcome is read from the log under
 * JShareInterface, which here is a failure message naming the title and URL.
 */
package midelix.android.com.midelix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import midelix.android.com.midelix.DialogLoad;
import midelix.android.com.midelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingDialogShowsOnceAndCancels() {
        DialogLoad loading = new DialogLoad(activity);
        loading.show();
        // A second show on a dialog already showing must open no other one, so getLatestDialog
        // still returns the same object.
        loading.show();
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertTrue(loading.isShowing());
        loading.cancel();
        assertFalse(loading.isShowing());
    }

    @Test
    public void shareDialogSharesTheLatestPageToWeChatAndCloses() {
        // The earlier call with other arguments makes the check below prove that the second call's
        // title and URL are the ones shared.
        DialogForWXShare.Instance(activity, "旧标题", "", "http://x/old", null, "", 0);
        DialogForWXShare share = DialogForWXShare.Instance(activity, "宝宝作息", "每天的记录", "http://x/page", null, "", 0);
        share.show();
        share.findViewById(R.id.share_tv_wechat).performClick();
        // Runs the posted work so the dismiss and the log line happen before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isShowing());
        assertEquals("share to Wechat failed: 宝宝作息 http://x/page",
                ShadowLog.getLogsForTag("JShareInterface").get(0).msg);
    }
}
