/*
 * Checks the counselor tab and its detail page against the test server. The first test loads the
 * list and banner, re-sorts by price through a popup, filters through the selection activity,
 * picks a counselor and opens its detail page. The second opens the detail page as a logged-in
 * user and fetches the same page over HTTP with the headers the WebView got. It then checks that
 * handing the page's Alipay booking link to the WebView client never loads it in the WebView.
 */
package midelix.android.com.midelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CounselorListFragmentTest {

    @Test
    public void listSortsFiltersAndOpensTheChosenCounselor() {
        // Called only for its effect before the fragment is hosted; the returned server is not
        // kept.
        AppHost.server();
        CounselorListFragment fragment = OldScreens.host(new CounselorListFragment());
        View view = fragment.requireView();
        RecyclerView list = view.findViewById(R.id.counselor_recyclerview);
        AppHost.waitFor(() -> names(list).size() == 4);
        AppHost.waitFor(() -> ((Banner) view.findViewById(R.id.know_baaner)).getRealCount() == 2);

        view.findViewById(R.id.price_choose).performClick();
        // The sort choices live in the latest popup window, so they are found through the
        // application's shadow rather than the fragment's view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.second_choose_layout).performClick();
        // After the second sort option the same four counselors come back in a new order, compared
        // as a whole list.
        AppHost.waitFor(() -> names(list).equals(List.of("赵老师", "陈老师", "张老师", "李老师")));

        view.findViewById(R.id.other_choose).performClick();
        // The filter screen is built from the exact intent the fragment started, so it keeps
        // whatever extras the fragment put in.
        Intent filter = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        SelectPicPopupWindowActivity select = Robolectric.buildActivity(SelectPicPopupWindowActivity.class, filter).setup().get();
        select.findViewById(R.id.contract_counselor_btn).performClick();
        select.findViewById(R.id.consult_middle_btn).performClick();
        select.findViewById(R.id.confirm_btn).performClick();
        // Confirming finishes the filter screen, and its choice then narrows the list to a single
        // counselor.
        assertTrue(select.isFinishing());
        AppHost.waitFor(() -> names(list).equals(List.of("陈老师")));

        // Tapping a row fills the fragment's own price field rather than starting a screen; the
        // detail screen only opens from the separate button.
        OldScreens.tap(list, list.getChildAt(0));
        TextView price = view.findViewById(R.id.counset_price_tv);
        AppHost.waitFor(() -> "300～350元/天".equals(price.getText().toString()));
        view.findViewById(R.id.go_to_detail).performClick();
        Intent detail = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(CounselorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("counselorId"));
        assertEquals("陈老师", detail.getStringExtra("titleStr"));
        // logged out, the page still names its counselor to the server (else: 咨询师不存在)
        CounselorDetailActivity page = Robolectric.buildActivity(CounselorDetailActivity.class, detail).setup().get();
        // The map must equal exactly this one entry: with nobody logged in, only the counselor id
        // is sent and no token.
        assertEquals(Map.of("counselorId", "4"), shadowOf((WebView) page.findViewById(R.id.details_webview)).getLastAdditionalHttpHeaders());
    }

    @Test
    public void detailPageComesWithTheUsersHeadersAndItsAlipayLinkStaysUnpaid() throws Exception {
        AppHost.login("13700000012");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CounselorDetailActivity.class)
                .putExtra("counselorId", "1").putExtra("titleStr", "张老师");
        CounselorDetailActivity activity = Robolectric.buildActivity(CounselorDetailActivity.class, intent).setup().get();
        assertEquals("张老师", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebView web = activity.findViewById(R.id.details_webview);
        ShadowWebView shadow = shadowOf(web);
        String pageUrl = ApiConfig.BASE_URL + "/openapp/counsel/counselorby";
        // The URL carries no query, so the counselor reaches the server only through the headers.
        assertEquals(pageUrl, shadow.getLastLoadedUrl());
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        assertEquals(UserInfoManager.getInstance().getToken(), headers.get("token"));

        // What the WebView would get with those headers: the counselor and a booking paid through Alipay H5.
        HttpURLConnection page = (HttpURLConnection) new URL(pageUrl).openConnection();
        // Copies every header the WebView was given, so the server sees the request the page would
        // send.
        headers.forEach(page::setRequestProperty);
        String html;
        try (InputStream in = page.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("张老师") && html.contains("200～300元/天"));
        // Cuts the link from its scheme up to the quote that closes it before the button text.
        // This relies on the link coming before that text in the HTML.
        String book = html.substring(html.indexOf("https://mclient.alipay.com"), html.indexOf("\">预约咨询"));
        // A true answer means the client takes over the link instead of letting the WebView load
        // it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, book));
        // The sleep and an idle pass give any work the client started time to run. The last loaded
        // URL staying the counselor page then shows the payment link was never loaded in the
        // WebView.
        Thread.sleep(300);
        AppHost.waitFor(() -> true);
        assertEquals(pageUrl, shadow.getLastLoadedUrl());
    }

    /**
     * Reads the name of each attached child view. Only rows laid out at that moment count, so the
     * size and order checks above see just the rows on screen.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_tv)).getText().toString());
        }
        return names;
    }
}
