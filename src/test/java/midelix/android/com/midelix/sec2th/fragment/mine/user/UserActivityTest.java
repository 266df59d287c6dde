/*
 * Changes the user's avatar and nickname from the profile screen opened by the Mine tab's head
 * picture. The avatar is set by picking a photo until the user's image id is filled. The nickname
 * is saved on the rename screen, and its result is handed back to the profile, after which the
 * store and the Mine tab both show the new name.
 */
package midelix.android.com.midelix.sec2th.fragment.mine.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.fragment.MineTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Test
    public void changesTheAvatarAndTheNickname() throws Exception {
        MineTab.open("13710100060");
        Store.User user = MineTab.server.store.userByPhone("13710100060");
        MineTab.tab.getView().findViewById(R.id.iv_user_head).performClick();
        UserActivity profile = MineTab.next(MineTab.main, UserActivity.class).get();
        // The profile has loaded once it shows the user's phone number.
        AppHost.waitFor(() -> MineTab.shows(profile, "13710100060"));
        profile.findViewById(R.id.head_iv).performClick();
        MineTab.pickPhoto(profile);
        AppHost.waitFor(() -> !user.imgId.isEmpty());

        MineTab.tap(profile, "昵称");
        // The intent is peeked rather than taken, so next() can still build the rename screen from
        // it and receiveResult can be given the same intent.
        Intent rename = shadowOf(profile).peekNextStartedActivity();
        UpdateUserActivity update = MineTab.next(profile, UpdateUserActivity.class).get();
        ((EditText) update.findViewById(R.id.userName_et)).setText("小米妈妈");
        MineTab.tap(update, "保存");
        // Robolectric does not carry the rename screen's result back on its own, so its result
        // code and intent are delivered to the profile by hand.
        shadowOf(profile).receiveResult(rename, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        AppHost.waitFor(() -> "小米妈妈".equals(user.fullname));
        TextView name = MineTab.tab.getView().findViewById(R.id.tv_user_name);
        // The Mine tab's name text follows the change as well.
        AppHost.waitFor(() -> "小米妈妈".equals(name.getText().toString()));
    }
}
