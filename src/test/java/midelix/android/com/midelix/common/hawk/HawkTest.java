/*
 * Checks that values written by one Hawk are read back with their types by a second Hawk on the
 * same name, and that putting null removes a key. The stored 4 and true differ from the defaults 0
 * and false, so the asserts can only pass on stored values.
 */
package midelix.android.com.midelix.common.hawk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HawkTest {

    @Test
    public void returnsTheStoredTypesFromItsFileAndDeletesOnNull() {
        Context context = RuntimeEnvironment.getApplication();
        Hawk hawk = new Hawk(context, "IAppConfig");
        hawk.put("version", 4);
        hawk.put("started", true);
        hawk.put("gone", "x");
        // Null replaces "x" by deleting the key, so get returns null instead of the old value.
        hawk.put("gone", null);

        Hawk reopened = new Hawk(context, "IAppConfig");
        assertEquals(Integer.valueOf(4), reopened.get("version", 0));
        assertEquals(Boolean.TRUE, reopened.get("started", false));
        assertNull(reopened.get("gone"));
    }
}
