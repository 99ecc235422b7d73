/*
 * Tests the category tab and the category screens it opens, with MainActivity and ClassifyActivity
 * built directly through Robolectric. Helpers find a second-level tab's fragment by its cate_id
 * argument, list the page numbers requested for one category, and count the reports whose package
 * list matches the five games. The tests check the shortcut intents, tab titles, paged loading, a
 * server error message, and that a connectivity change sends the games report again.
 */
package com.lanveno.market.activity.start;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.ClassifyActivity;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.ui.fragment.SecondClassifyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ClassifyTest extends StartTestBase {

    /** Opens the category tab and waits for its shortcuts. */
    private static MainActivity openClassifyTab() throws Exception {
        // The wait ends when the first shortcut reads Games, which shows the category data is in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 1);
        TextView tvCateA = (TextView) main.findViewById(R.id.tvCateA);
        waitFor(() -> "Games".equals(tvCateA.getText().toString()));
        return main;
    }

    private static SecondClassifyFragment page(ClassifyActivity activity, String cateId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their cate_id argument, not by tab position, so the lookup
            // does not depend on the order the manager holds them in.
            if (f instanceof SecondClassifyFragment && cateId.equals(f.getArguments().getString("cate_id"))) {
                return (SecondClassifyFragment) f;
            }
        }
        throw new AssertionError("no page for category " + cateId);
    }

    /**
     * Keeps only the page values of getCateAppList requests for that cate_id, in the order the
     * server recorded them.
     */
    private List<String> pages(String cateId) {
        List<String> pages = new ArrayList<>();
        for (Map<String, String> request : server.getRequests("Category/getCateAppList")) {
            if (cateId.equals(request.get("cate_id"))) {
                pages.add(request.get("page"));
            }
        }
        return pages;
    }

    @Test
    public void categoryOpensItsSecondLevelTabsEachListingItsAppsPageByPage() throws Exception {
        MainActivity main = openClassifyTab();
        // "更多" of the first group (Games) and the shortcut Tools
        RecyclerView groups = (RecyclerView) main.findViewById(R.id.rvAllList);
        click(groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvCateMore));
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
        // The Tools shortcut starts ClassifyActivity with type "2", while the Games more link sent
        // type "1".
        click(main.findViewById(R.id.llCateB));
        Intent tools = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassifyActivity.class.getName(), tools.getComponent().getClassName());
        assertEquals("2", tools.getStringExtra("type"));

        // At two apps a page, Puzzle's three apps need pages 1 and 2, which pages("11") then
        // confirms.
        server.setPageSize(2);
        ClassifyActivity games = Robolectric.buildActivity(ClassifyActivity.class,
                new Intent(main, ClassifyActivity.class).putExtra("type", "1")).setup().get();
        TabLayout tabs = (TabLayout) games.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Puzzle", tabs.getTabAt(0).getText().toString());
        assertEquals("Action", tabs.getTabAt(1).getText().toString());

        // Puzzle: three apps, two a page
        View puzzle = page(games, "11").getView();
        RecyclerView rows = (RecyclerView) puzzle.findViewById(R.id.rv_ranking);
        // At least three items can only come after the second page, with a page size of 2.
        waitFor(() -> rows.getAdapter().getItemCount() >= 3);
        settle(300);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        assertEquals(Arrays.asList("Block Puzzle", "Word Garden", "Chess Master"), names);
        assertEquals(Arrays.asList("1", "2"), pages("11"));
        assertEquals(View.GONE, puzzle.findViewById(R.id.llProgress).getVisibility());
    }

    @Test
    public void unknownCategoryShowsTheServersMessageAndNoTabs() throws Exception {
        ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class,
                new Intent().putExtra("type", "9")).setup().get();
        waitFor(() -> "category not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
    }

    /**
     * The five game package names joined by commas, matched against a report's packageName as one
     * string.
     */
    private static final String GAMES = "com.example.tankarena,com.example.blockpuzzle,com.example.skyrunner,"
            + "com.example.wordgarden,com.example.chessmaster";

    private int gamesReports() {
        int n = 0;
        for (Map<String, String> report : server.getReports()) {
            if (GAMES.equals(report.get("packageName"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void reloadOnConnectivityReportsTheShownCategoriesAgain() throws Exception {
        openClassifyTab();
        // Opening the tab produces the first games report.
        waitFor(() -> gamesReports() == 1);
        // coming online uploads the device info, and the main screen reloads its tabs
        connectivityChange();
        waitFor(() -> server.getRequests("Category/getCate").size() == 2
                && server.getRequests("appReco/getCateReco").size() == 2);
        // Once both reload requests are in, the pause lets the new report arrive before the count
        // is checked: one more, two in all.
        settle(1000);
        assertEquals(2, gamesReports());
    }
}
