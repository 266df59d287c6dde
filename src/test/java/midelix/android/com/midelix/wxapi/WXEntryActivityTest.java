/*
 * Checks that WXEntryActivity, started with an intent carrying a transaction id, hands that intent
 * to the IResult registered in WXBase.services under the same id, with WXBase.REQUEST_CODE and
 * RESULT_OK, and then finishes.
 */
package midelix.android.com.midelix.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import ezy.sdk3rd.social.platforms.weixin.WXBase;
import ezy.sdk3rd.social.sdk.IResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void handsWeChatsIntentToTheWaitingRequestsAndCloses() {
        List<String> results = new ArrayList<>();
        IResult waiting = (requestCode, resultCode, data) ->
                results.add(requestCode + " " + resultCode + " " + data.getStringExtra("_wxapi_baseresp_transaction"));
        // WXBase.services maps each waiting callback to the transaction id it waits for.
        WXBase.services.put(waiting, "wx1");
        Intent fromWeChat = new Intent().putExtra("_wxapi_baseresp_transaction", "wx1");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        // The map is static, so the callback is taken out again and does not leak into other
        // tests.
        WXBase.services.remove(waiting);
        // Exactly one call, carrying the request code, RESULT_OK and the transaction read back
        // from the intent.
        assertEquals(List.of(WXBase.REQUEST_CODE + " " + Activity.RESULT_OK + " wx1"), results);
        assertTrue(entry.isFinishing());
    }
}
