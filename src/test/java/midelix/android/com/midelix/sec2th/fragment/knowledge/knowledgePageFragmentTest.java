/*
 * Checks the knowledge page inside the consult tab: its first load, its banner, pull-to-refresh,
 * category filtering, and opening articles. The test switches the tab's frame to the knowledge
 * fragment and waits for 10 articles, 4 categories and 2 banner pages. It then taps the banner,
 * pulls the list and picks a category. article() takes the intent the app started, builds the
 * article activity from it as Android would, and checks the id and the URL its web view loaded.
 */
package midelix.android.com.midelix.sec2th.fragment.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.LiveKnowledgeHost;
import midelix.android.com.midelix.MsgDetailsActivity;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.fragment.TabConsultFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class knowledgePageFragmentTest {

    /** The article page the app starts, as Android would start it. */
    private static MsgDetailsActivity article(int id) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call deals
        // with exactly one started activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(id, started.getIntExtra("id", 0));
        // Building the activity from the started intent lets it read the same extras the app put
        // in.
        MsgDetailsActivity page = Robolectric.buildActivity(MsgDetailsActivity.class, started).setup().get();
        assertEquals(ApiConfig.BASE_URL + "/openapp/user/knowledgeDetail?id=" + id,
                shadowOf((WebView) page.findViewById(R.id.details_webview)).getLastLoadedUrl());
        return page;
    }

    @Test
    public void bannerCategoriesAndPagedArticlesOpenTheArticlePage() {
        TabConsultFragment consult = LiveKnowledgeHost.mainTab("13800000082", 3, TabConsultFragment.class);
        consult.getView().findViewById(R.id.tv_knowledge).performClick();
        // The fragment switch is not immediate, so the test waits for the frame to hold the
        // knowledge fragment.
        AppHost.waitFor(() -> consult.getChildFragmentManager().findFragmentById(R.id.frameLayout) instanceof knowledgePageFragment);
        knowledgePageFragment knowledge = (knowledgePageFragment) consult.getChildFragmentManager().findFragmentById(R.id.frameLayout);
        ListView list = knowledge.getView().findViewById(R.id.know_listview);
        RecyclerView categories = knowledge.getView().findViewById(R.id.rlv_category_list);
        Banner banner = knowledge.getView().findViewById(R.id.know_baaner);
        AppHost.waitFor(() -> list.getCount() == 10 && categories.getChildCount() == 4 && banner.getRealCount() == 2);

        LiveKnowledgeHost.tap(banner);
        // The first banner page starts nothing.
        assertNull("the notice banner links no article", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Idling the main looper for 3 seconds moves the banner on, so the next tap opens article
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LiveKnowledgeHost.tap(banner);
        MsgDetailsActivity fromBanner = article(2);
        // The image extra is the server's id for the banner's image, as a string.
        assertEquals(String.valueOf(AppHost.server().image("banner-sleep.png")), fromBanner.getIntent().getStringExtra("imgid"));
        fromBanner.findViewById(R.id.details_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_tv_wechat_moments).performClick();
        // Choosing a share target closes the share popup.
        assertTrue(!share.isShowing());

        // A pull with true grows the list from 10 to 12 articles.
        LiveKnowledgeHost.pull(knowledge.getView().findViewById(R.id.refresh_layout_know), true);
        AppHost.waitFor(() -> list.getCount() == 12);
        categories.getChildAt(3).performClick();
        // The fourth category narrows the list to 3 articles.
        AppHost.waitFor(() -> list.getCount() == 3);
        assertEquals("趴着玩的好处", ((TextView) list.getChildAt(0).findViewById(R.id.item_know_title)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The first article of that category has id 10.
        article(10);
    }
}
