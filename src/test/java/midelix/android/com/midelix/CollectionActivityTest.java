/*
 * Drives the saved-articles screen against the test server. It saves an article from its detail
 * page, then checks the first page and paging, deletes two checked rows and opens a row.
 */
package midelix.android.com.midelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import midelix.android.com.midelix.network.ApiService;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    /** The user's saved articles as the server holds them, through the app's own call. */
    private static String saved() {
        try {
            // Asks for page 1 with 20 rows, both sent as request bodies. An IOException yields an
            // empty string, so the contains check on it is false rather than throwing.
            return ApiService.soap().knowledgeCollectList(ApiService.toRequestBody("1"), ApiService.toRequestBody("20")).execute().body().string();
        } catch (IOException e) {
            return "";
        }
    }

    private static String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_know_title)).getText().toString();
    }

    @Test
    public void anArticleSavedFromItsPageIsListedPagedDeletedAndOpened() throws Exception {
        AppHost.login("13800000083");
        // Saves ids 1 to 10 beforehand. With article 12 added that makes eleven saved, one more
        // than a page of ten.
        ApiService.soap().knowledgeCollect("1", "1,2,3,4,5,6,7,8,9,10,").execute();
        Intent article = new Intent(RuntimeEnvironment.getApplication(), MsgDetailsActivity.class).putExtra("id", 12);
        Robolectric.buildActivity(MsgDetailsActivity.class, article).setup().get().findViewById(R.id.imageView).performClick();
        AppHost.waitFor(() -> saved().contains("户外活动"));

        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = collection.findViewById(R.id.collection_listview);
        SmartRefreshLayout refresh = collection.findViewById(R.id.refresh_layout_collection);
        // With eleven saved, the first page shows ten rows and the article saved from the page
        // comes first.
        AppHost.waitFor(() -> list.getCount() == 10);
        assertEquals("户外活动", title(list, 0));
        LiveKnowledgeHost.pull(refresh, true);
        AppHost.waitFor(() -> list.getCount() == 11);
        // Loading more brought the count to 11. Refreshing must bring it back to 10, so a refresh
        // replaces the rows rather than appending.
        LiveKnowledgeHost.pull(refresh, false);
        AppHost.waitFor(() -> list.getCount() == 10);

        collection.findViewById(R.id.collection_bj).performClick();
        list.getChildAt(0).findViewById(R.id.item_know_radio).performClick();
        list.getChildAt(1).findViewById(R.id.item_know_radio).performClick();
        LiveKnowledgeHost.tap(collection.findViewById(R.id.collection_delect));
        // Checking two rows in edit mode and deleting them leaves nine of eleven, all on one page.
        // The former third row must now be first.
        AppHost.waitFor(() -> list.getCount() == 9 && title(list, 0).equals("夜奶的减少"));

        list.getChildAt(0).findViewById(R.id.item_hoem_ll).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The row opens the detail screen with the article id as an int and its image id as a
        // string, compared with the id the server gave that image.
        assertEquals(9, opened.getIntExtra("id", 0));
        assertEquals(String.valueOf(AppHost.server().image("know-food.png")), opened.getStringExtra("imgid"));
    }
}
