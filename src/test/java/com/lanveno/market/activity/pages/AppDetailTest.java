/*
 * Tests AppDetailActivity against the test server's app data. It checks the fields, tags and
 * screenshot viewer for app 101, the detail and recommend tabs, the four similar apps and the
 * see-all link, and the no-data state for an unknown id. It also checks that a re-render on an
 * install event keeps one copy of each text and tag. Pages are opened with the appId extra and
 * checked through their views, the parameters the server received (via sent) and the activities
 * they started (via nextStarted).
 */
package com.lanveno.market.activity.pages;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.SimilarAppActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppDetailTest extends PageTestBase {

    /** Opened as every list, banner and ad of the program opens it (String extra appId). */
    private AppDetailActivity openDetail(String appId) {
        return open(AppDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("appId", appId));
    }

    /**
     * Casts to TextView, so the id passed in must name a text view.
     */
    private static String text(AppDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAppsDetail() throws Exception {
        AppDetailActivity page = openDetail("101");
        waitFor(() -> text(page, R.id.tvName).equals("Block Puzzle"));
        // Size and download count on one line, separated by three spaces.
        assertEquals("12.5M   125.0万次下载", text(page, R.id.tvArg));
        assertTrue(text(page, R.id.tvDes).startsWith("A calm puzzle game"));
        assertEquals(Arrays.asList("puzzle", "casual", "offline"), texts(page.findViewById(R.id.flLabel)));
        assertEquals("版本：2.3.1", text(page, R.id.tvVersion));
        assertEquals("更新时间：2024-05-02", text(page, R.id.tvUpdateTime));
        assertEquals("开发者：Square Games", text(page, R.id.tvAuthor));
        // The page requested app/appInfo once, with the id it was opened with.
        assertEquals(Arrays.asList("101"), sent("app/appInfo", "app_id"));
        // the screenshots strip; a shot opens the full-screen viewer at that shot, back closes it
        RecyclerView shots = (RecyclerView) page.findViewById(R.id.rvImg);
        assertEquals(3, shots.getAdapter().getItemCount());
        // Index 1 is the second screenshot, which gives the 2/3 indicator below.
        shots.getChildAt(1).performClick();
        settle(100);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlImg).getVisibility());
        assertEquals("2/3", text(page, R.id.tvIndicator));
        // Back first closes the viewer and leaves the page open.
        page.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.rlImg).getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void detailAndRecommendTabs() throws Exception {
        AppDetailActivity page = openDetail("101");
        waitFor(() -> text(page, R.id.tvName).equals("Block Puzzle"));
        // The recommend tab hides the description block, and the detail tab shows it again.
        page.findViewById(R.id.tvRecomend).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.llDes).getVisibility());
        assertTrue(page.findViewById(R.id.tvRecomend).isSelected());
        page.findViewById(R.id.tvDetail).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llDes).getVisibility());
        assertFalse(page.findViewById(R.id.tvRecomend).isSelected());
    }

    @Test
    public void fourSimilarAppsAndSeeAll() throws Exception {
        AppDetailActivity page = openDetail("101");
        // Waits for the fourth name, the last slot to fill.
        waitFor(() -> text(page, R.id.tvRecom4).length() > 0);
        // the other apps of category 1, most downloaded first, names cut to four letters
        assertEquals(Arrays.asList("Tank...", "Sky ...", "Word...", "Ches..."), Arrays.asList(text(page, R.id.tvRecom1),
                text(page, R.id.tvRecom2), text(page, R.id.tvRecom3), text(page, R.id.tvRecom4)));
        // Similar apps are requested by the shown app's category, 1.
        assertEquals(Arrays.asList("1"), sent("app/similarApp", "category_id"));
        page.findViewById(R.id.ivRecom2).performClick();
        // ivRecom2 opens the second similar app, id 102.
        assertEquals("102", nextStarted(AppDetailActivity.class).getStringExtra("appId"));
        page.findViewById(R.id.tvSimilarAll).performClick();
        // Settles briefly before reading the started activity.
        settle(50);
        Intent all = nextStarted(SimilarAppActivity.class);
        assertEquals("101", all.getStringExtra("appId"));
        // The see-all screen receives both the current app's id and its category.
        assertEquals("1", all.getStringExtra("categoryId"));
    }

    @Test
    public void unknownAppShowsNoData() throws Exception {
        AppDetailActivity page = openDetail("999");
        // The server has no app with id 999.
        waitFor(() -> page.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnDown).getVisibility());
        // nothing to show all similar apps of
        page.findViewById(R.id.tvSimilarAll).performClick();
        // With no app data, the see-all tap starts nothing.
        assertEquals(null, nextStarted(SimilarAppActivity.class));
    }

    /** Slip: a re-render on a download/install event appended the version, time, author and tags again. */
    @Test
    public void eventReRenderKeepsOneCopyOfTextAndTags() throws Exception {
        AppDetailActivity page = openDetail("101");
        // Three reports after opening form the baseline for the check at the end.
        waitFor(() -> server.getReports().size() == 3);
        // what AppInstallReceiver posts when a package is installed
        EventBus.getDefault().post(new MessageEvent("install", "AppInstallReceiver", "com.example.skyrunner"));
        // the re-render asks for the similar apps again and shows them
        waitFor(() -> server.getRequests("app/similarApp").size() == 2);
        // Gives the re-render's text and tag updates time to finish after the similar-apps
        // request.
        settle(200);
        assertEquals("版本：2.3.1", text(page, R.id.tvVersion));
        assertEquals("更新时间：2024-05-02", text(page, R.id.tvUpdateTime));
        assertEquals("开发者：Square Games", text(page, R.id.tvAuthor));
        // Still exactly three tags, not the three repeated.
        assertEquals(Arrays.asList("puzzle", "casual", "offline"), texts(page.findViewById(R.id.flLabel)));
        // the re-render reports nothing again
        assertEquals(3, server.getReports().size());
    }
}
