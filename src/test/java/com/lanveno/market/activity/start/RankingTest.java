/*
 * Robolectric tests of the ranking tab. They open the hot list and page through it by scrolling to
 * its end. They then compare the three header names followed by the row names with the sixteen
 * names in HOT. The helpers find a list among the ranking tab's child fragments, read what it
 * shows, and read from the test server which pages the app asked for. The second test pages
 * through the list again with the network off after the first page is cached.
 */
package com.lanveno.market.activity.start;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.ui.fragment.RankingFragment;
import com.lanveno.market.activity.ui.fragment.RankingListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class RankingTest extends StartTestBase {

    /** The ranking list of this type (1 hot, 2 new, 3 rising, 4 well rated). */
    private static RankingListFragment list(MainActivity main, int type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RankingFragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    // The cast takes every child fragment of the ranking tab to be a
                    // RankingListFragment; any other child would throw ClassCastException here.
                    if (((RankingListFragment) f).type == type) {
                        return (RankingListFragment) f;
                    }
                }
            }
        }
        // Reached when no ranking tab or no list of this type exists yet, so callers must open the
        // tab first, as openHot does with tab(main, 2).
        throw new AssertionError("no ranking list " + type);
    }

    /** The header's three names, then the names of the rows. */
    private static List<String> shown(RankingListFragment list, TextView[] header) {
        // The top three names are read from the header views and the rest from the adapter's data.
        // With the 16 names of HOT that is 3 header names plus 13 rows.
        List<String> names = new ArrayList<>();
        for (TextView name : header) {
            names.add(name.getText().toString());
        }
        RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.rv_ranking);
        for (Object item : ((BaseQuickAdapter) rv.getAdapter()).getData()) {
            names.add(((NormAppInfoBean) item).getApp_name());
        }
        return names;
    }

    /** Scrolls the list to its end, where the load-more row asks for the next page. */
    private static void scrollToEnd(RankingListFragment list) throws Exception {
        RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.rv_ranking);
        // The last adapter position brings the load-more row into view; settle(300) then gives the
        // app time to ask for and show the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle(300);
    }

    /**
     * Returns the page parameter of each ranking/getRanking request whose type matches, in the
     * order the server recorded them.
     */
    private List<String> pages(String type) {
        List<String> pages = new ArrayList<>();
        for (Map<String, String> request : server.getRequests("ranking/getRanking")) {
            if (type.equals(request.get("type"))) {
                pages.add(request.get("page"));
            }
        }
        return pages;
    }

    /**
     * Expected order of the hot list. Names 1 to 3 are the header and 4 to 16 the rows, which is
     * why Tank Arena shows rank 4 and Word a Day rank 16 below.
     */
    private static final List<String> HOT = Arrays.asList("Hello Chat", "Clean Box", "Tune Box", "Tank Arena",
            "Flash Light", "Block Puzzle", "Sunny Weather", "Photo Frame", "Sky Runner", "Town Square", "ABC Kids",
            "Word Garden", "Chess Master", "Quick Notes", "Pen Pals", "Word a Day");

    /** Opens the ranking tab and waits for the hot list's first page; returns its header names. */
    private static TextView[] openHot(MainActivity main) throws Exception {
        // Index 2 of the navigation bar is the ranking tab; list(main, 1) then finds its hot list
        // among the tab's child fragments.
        tab(main, 2);
        View v = list(main, 1).getView();
        TextView[] header = {(TextView) v.findViewById(R.id.tv_first), (TextView) v.findViewById(R.id.tv_second),
                (TextView) v.findViewById(R.id.tv_thirdly)};
        // A non-empty first header name is taken as the sign that the first page has been shown.
        waitFor(() -> header[0].getText().length() > 0);
        return header;
    }

    @Test
    public void hotListShowsTheTopThreeAboveRanksFourOnAndStopsAtTheLastPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView[] header = openHot(main);
        RankingListFragment hot = list(main, 1);
        RecyclerView rv = (RecyclerView) hot.getView().findViewById(R.id.rv_ranking);
        // Rank 4 is expected at child 1, not child 0: ranks 1 to 3 are in the header, and child 0
        // of the list is not this app row.
        assertEquals(Arrays.asList("4", "Tank Arena"), texts(rv.getChildAt(1)).subList(0, 2));

        scrollToEnd(hot);
        // After the first scroll the second page brings the count to 16. The second scroll reaches
        // the end again, and settle(500) lets any further request go out before pages("1") is
        // checked.
        waitFor(() -> shown(hot, header).size() == 16);
        scrollToEnd(hot);
        settle(500);
        assertEquals(HOT, shown(hot, header));
        // 16 apps are two pages: no third is asked for, and the list ends with rank 16
        assertEquals(Arrays.asList("1", "2"), pages("1"));
        // The last laid-out child must be the last entry, rank 16.
        List<String> last = texts(rv.getChildAt(rv.getChildCount() - 1));
        assertEquals(Arrays.asList("16", "Word a Day"), last.subList(0, 2));
    }

    @Test
    public void offlineTheNextPageIsNotTheCachedFirstPageAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView[] header = openHot(main);
        RankingListFragment hot = list(main, 1);
        // the first page is cached; offline the app reads its cache
        setNetwork(false, false);
        scrollToEnd(hot);
        // The first page alone shows 10 names (3 header names and 7 rows), so more than 10 means
        // rows were appended while offline.
        waitFor(() -> shown(hot, header).size() > 10);
        scrollToEnd(hot);
        settle(500);
        // Matching HOT in full rules out a repeat: the cached first page appended again would add
        // its names a second time and break the equality.
        assertEquals(HOT, shown(hot, header));
    }
}
