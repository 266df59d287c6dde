/*
 * Robolectric tests of the main screen's live tab, opened fresh before each test with camera,
 * audio and storage permissions granted. The preview and playback pages are child fragments that
 * fill their lists on their own, so the helpers keep waiting for a page and its row count before
 * reading rows. Tapping a row's 观看 records a started intent rather than opening anything, so
 * open() builds EventDetailsActivity2 from that intent. openEvent() then reads back the URL its
 * WebView was asked to load. Each test must take every started intent in the order the taps made
 * them.
 */
package midelix.android.com.midelix.sec2th.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.LiveKnowledgeHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.util.MD5Tool;
import midelix.android.com.midelix.network.app.bean.LiveBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.fragment.live.EventDetailsActivity;
import midelix.android.com.midelix.sec2th.fragment.live.EventDetailsActivity2;
import midelix.android.com.midelix.sec2th.fragment.live.LiveBroadcastPreviewFragment;
import midelix.android.com.midelix.sec2th.fragment.live.WonderfulPlaybackFragment;
import midelix.android.com.midelix.sec2th.manager.ShareManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabLiveStreamingFragmentTest {

    /**
     * Set anew before each test and shared by every helper that looks up child pages.
     */
    private TabLiveStreamingFragment tab;

    @Before
    public void openTheLiveTab() {
        // What the user allowed: camera and microphone for the live page, storage for the share thumbnail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The phone number comes back masked, as 138****0081, in the live event's expected
        // nickname in the first test.
        tab = LiveKnowledgeHost.mainTab("13800000081", 2, TabLiveStreamingFragment.class);
    }

    /**
     * The first wait is needed because the page is a child fragment that may not exist or have a
     * view yet. The second wait holds until the adapter reports exactly `count` rows, so a list
     * that has not finished loading keeps the test waiting.
     */
    private RecyclerView rows(Class<? extends Fragment> page, int count) {
        AppHost.waitFor(() -> page(page) != null && page(page).getView() != null);
        RecyclerView rv = page(page).getView().findViewById(R.id.rv);
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /** The row at the position, scrolled into sight. */
    private static View row(RecyclerView rv, int position) {
        // RecyclerView only keeps holders for laid-out positions, so without the scroll a row
        // below the fold would stay null and the wait would never end.
        rv.scrollToPosition(position);
        AppHost.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first child that is an instance of the type, subclasses included, or null while
     * none is attached; rows() relies on that null.
     */
    private Fragment page(Class<? extends Fragment> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Throws if the row has no view with that id or the view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row's 观看 and opens the page that the app starts, as Android would. */
    private static EventDetailsActivity2 open(View row, int state) {
        LiveKnowledgeHost.tap(row.findViewById(R.id.see_tv));
        // getNextStartedActivity removes the intent from the queue, so each call to open consumes
        // exactly one started activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EventDetailsActivity2.class.getName(), started.getComponent().getClassName());
        // The caller passes the state the row should carry: 1 for the upcoming row, 2 for the live
        // row and 3 for a playback.
        assertEquals(state, ((LiveBean) started.getSerializableExtra("liveData")).getWebinarState());
        // Robolectric only records the start, so the page is built from the same intent the app
        // sent.
        EventDetailsActivity2 page = Robolectric.buildActivity(EventDetailsActivity2.class, started).setup().get();
        assertEquals(text(row, R.id.title_tv), ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        return page;
    }

    private static String openEvent(View row, int state) {
        return shadowOf((WebView) open(row, state).findViewById(R.id.wv_play)).getLastLoadedUrl();
    }

    @Test
    public void previewsListUpcomingAndLiveEventsAndOpenTheirPages() {
        TabLayout tabs = tab.getView().findViewById(R.id.tl_top_tabs);
        // The first top tab must have no left padding.
        assertEquals(0, tabs.getTabAt(0).view.getPaddingLeft());
        RecyclerView rv = rows(LiveBroadcastPreviewFragment.class, 3);
        assertEquals("直播中", text(row(rv, 0), R.id.liveTime_tv));
        // Row 1 shows a time on the next day. Row 2 shows a month.day, a weekday and a time, as
        // the pattern spells out.
        assertTrue(text(row(rv, 1), R.id.liveTime_tv).matches("明天\\d\\d:\\d\\d"));
        assertTrue(text(row(rv, 2), R.id.liveTime_tv).matches("\\d\\d\\.\\d\\d 周. \\d\\d:\\d\\d"));

        String token = UserInfoManager.getInstance().getToken();
        // The upcoming event (state 1) loads the app's H5 page with the user's token and event id
        // 2. Row 1 is opened before row 0, and each open takes one intent.
        assertEquals(ApiConfig.BASE_URL + "/midelix-h5/directSeeding.html?token=" + token + "&id=2", openEvent(row(rv, 1), 1));
        String uid = UserInfoManager.getInstance().getUserId();
        // The live event (state 2) loads the external watch page for id 101. It passes the user id
        // as the mail name and the login phone 13800000081 with its middle four digits hidden.
        assertEquals("https://live.vhall.com/v3/lives/embedclientfull/watch/101?email=" + uid + "@users.example&nickname=138****0081",
                openEvent(row(rv, 0), 2));
    }

    @Test
    public void playbacksFilterByStreamTypeAndOpenTheReplay() {
        TabLayout tabs = tab.getView().findViewById(R.id.tl_top_tabs);
        tabs.getTabAt(1).select();
        // Selecting the second top tab shows the playback page, which lists two replays before any
        // filter is picked.
        RecyclerView all = rows(WonderfulPlaybackFragment.class, 2);
        assertEquals("夜奶怎么断", text(row(all, 0), R.id.title_tv));
        RecyclerView types = page(WonderfulPlaybackFragment.class).getView().findViewById(R.id.rv1);
        // rv1 holds the stream types, and its row 1 is 睡眠.
        assertEquals("睡眠", text(row(types, 1), R.id.title_tv));
        LiveKnowledgeHost.tap(row(types, 1));
        // This is the same fragment looked up again. The wait for exactly one row is what proves
        // the filtered reload arrived.
        RecyclerView sleep = rows(WonderfulPlaybackFragment.class, 1);
        assertEquals("小睡接觉的方法", text(row(sleep, 0), R.id.title_tv));
        // Only the prefix with id 103 is checked; the query that follows is not.
        assertTrue(openEvent(row(sleep, 0), 3).startsWith("https://live.vhall.com/v3/lives/embedclientfull/watch/103?"));
    }

    @Test
    public void anEventIsSharedToWeChatWhichThisHostLacksAndTheOldPageOpensItToo() throws Exception {
        // The upcoming row, state 1, whose cover image becomes the share thumbnail.
        EventDetailsActivity2 page = open(row(rows(LiveBroadcastPreviewFragment.class, 3), 1), 1);
        String cover = ((LiveBean) page.getIntent().getSerializableExtra("liveData")).getImgUrl();
        // The folder that ShareManager, one per process, took when it was made.
        Field folder = ShareManager.class.getDeclaredField("mLocalSharePath");
        // The field is private, so reflection needs access turned on before reading it.
        folder.setAccessible(true);
        // The thumbnail is named by the MD5 of the cover URL plus ".png". The share is tapped only
        // once that file exists.
        File thumb = new File((String) folder.get(ShareManager.getInstance()), MD5Tool.getMD5Str(cover) + ".png");
        AppHost.waitFor(thumb::exists);

        page.findViewById(R.id.share_iv).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // The test only requires the popup to close after the ll entry is tapped. No started
        // activity is checked.
        share.getContentView().findViewById(R.id.ll).performClick();
        AppHost.waitFor(() -> !share.isShowing());

        // The older page is built from the very intent the new page got, so both must load the
        // same URL.
        EventDetailsActivity old = Robolectric.buildActivity(EventDetailsActivity.class, page.getIntent()).setup().get();
        com.tencent.smtt.sdk.WebView x5 = old.findViewById(R.id.webView);
        // The X5 view's getView() is cast to a platform WebView so its shadow can report the last
        // loaded URL.
        assertEquals(shadowOf((WebView) page.findViewById(R.id.wv_play)).getLastLoadedUrl(), shadowOf((WebView) x5.getView()).getLastLoadedUrl());
    }
}
