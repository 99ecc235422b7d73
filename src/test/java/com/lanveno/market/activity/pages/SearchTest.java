/*
 * Exercises the search page against the test server: hot words, typed and button searches, paging
 * of results, and the saved history. Every test opens the page through openSearch, which returns
 * once the hot-word list has rows. Most searches go through typeAndSearch, which counts the
 * app/searchApp requests already made so it can tell when the new one has arrived. Results are
 * read from drawn rows with rowNames or from the adapter with rowCount, and history is read from
 * the texts of the llHistory chips.
 */
package com.lanveno.market.activity.pages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.SearchActivity;
import com.lanveno.market.activity.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends PageTestBase {

    /**
     * A null intent makes open build a plain one for SearchActivity; waiting on rvSearchHot means
     * the page's first load is in before a test acts.
     */
    private SearchActivity openSearch() throws Exception {
        SearchActivity page = open(SearchActivity.class, null);
        RecyclerView hot = (RecyclerView) page.findViewById(R.id.rvSearchHot);
        waitFor(() -> hot.getChildCount() > 0);
        return page;
    }

    private static RecyclerView results(SearchActivity page) {
        return (RecyclerView) page.findViewById(R.id.rvSearchResult);
    }

    /** Types the word and presses the keyboard's search key. */
    private void typeAndSearch(SearchActivity page, String word) throws Exception {
        // The count is taken first because earlier searches in the same test are already recorded,
        // so the wait needs size > before rather than > 0; after one search, before is 1 and the
        // wait ends at 2.
        int before = server.getRequests("app/searchApp").size();
        EditText box = (EditText) page.findViewById(R.id.etSearch);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> server.getRequests("app/searchApp").size() > before);
        settle(200);
    }

    private static List<String> history(SearchActivity page) {
        return texts(page.findViewById(R.id.llHistory));
    }

    @Test
    public void hotWordSearchesAndARowOpensTheApp() throws Exception {
        SearchActivity page = openSearch();
        RecyclerView hot = (RecyclerView) page.findViewById(R.id.rvSearchHot);
        assertEquals(Arrays.asList("puzzle", "music", "chat", "weather", "photo", "kids", "action", "notes", "chess"), texts(hot));
        // Tapping hot word 0 both fills the box with "puzzle" and searches, as the box text and
        // rows below confirm.
        hot.getChildAt(0).findViewById(R.id.tvHot).performClick();
        waitFor(() -> results(page).getChildCount() > 0);
        assertEquals("puzzle", ((EditText) page.findViewById(R.id.etSearch)).getText().toString());
        assertEquals(Arrays.asList("Block Puzzle", "Word Garden", "Chess Master"), rowNames(results(page)));
        assertEquals(View.GONE, page.findViewById(R.id.llTip).getVisibility());
        results(page).getChildAt(1).performClick();
        assertEquals("103", nextStarted(AppDetailActivity.class).getStringExtra("appId"));
    }

    @Test
    public void typedWordSearchesAndPagesOnToTheCount() throws Exception {
        SearchActivity page = openSearch();
        // every app's package name holds "example": 16 apps, 10 a page
        typeAndSearch(page, "example");
        RecyclerView list = results(page);
        assertEquals(10, rowCount(page));
        // the box is edited but not searched: the next page is still the searched word's
        ((EditText) page.findViewById(R.id.etSearch)).setText("exam");
        // Scrolling to the last adapter item brings the next page: exactly two searchApp requests
        // and 16 rows (10 + 6).
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> server.getRequests("app/searchApp").size() == 2);
        waitFor(() -> rowCount(page) == 16);
        // A second scroll to the end once all 16 are in checks that no third page is asked for:
        // the page list must stay 1, 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(300);
        assertEquals(Arrays.asList("1", "2"), sent("app/searchApp", "page"));
        assertEquals(Arrays.asList("example", "example"), sent("app/searchApp", "keyword"));
        assertEquals(16, rowCount(page));
    }

    /**
     * Counts adapter items of view type 0, the app rows, so items of any other type are left out
     * and undrawn items still count.
     */
    private static int rowCount(SearchActivity page) {
        int rows = 0;
        RecyclerView.Adapter<?> adapter = results(page).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 0) {
                rows++;
            }
        }
        return rows;
    }

    @Test
    public void searchButtonFindsNothingForAnUnknownWord() throws Exception {
        SearchActivity page = openSearch();
        ((EditText) page.findViewById(R.id.etSearch)).setText("zebra");
        page.findViewById(R.id.ivSearch).performClick();
        waitFor(() -> page.findViewById(R.id.tvNothing).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("zebra"), sent("app/searchApp", "keyword"));
        assertEquals(0, rowCount(page));
    }

    /** The harmless mistakes the code checks for: searching with an empty box, or the same word twice. */
    @Test
    public void emptyOrRepeatedSearchAsksNothing() throws Exception {
        SearchActivity page = openSearch();
        EditText box = (EditText) page.findViewById(R.id.etSearch);
        // The button and the keyboard key are both tried with an empty box; neither may send a
        // request or write history, and the tip stays shown.
        page.findViewById(R.id.ivSearch).performClick();
        settle(50);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(200);
        assertEquals(0, server.getRequests("app/searchApp").size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llTip).getVisibility());
        assertEquals(Collections.emptyList(), history(page));
        typeAndSearch(page, "chat");
        // The button is pressed again while "chat" is still in the box, and the request count must
        // stay at 1.
        page.findViewById(R.id.ivSearch).performClick();
        settle(200);
        assertEquals(1, server.getRequests("app/searchApp").size());
    }

    @Test
    public void historyNewestFirstKeptAndCleared() throws Exception {
        SearchActivity page = openSearch();
        typeAndSearch(page, "chat");
        typeAndSearch(page, "music");
        assertEquals(Arrays.asList("music", "chat"), history(page));
        // the next visit shows the same history; a chip searches its word and moves it to the front
        SearchActivity again = openSearch();
        assertEquals(Arrays.asList("music", "chat"), history(again));
        ((LinearLayout) again.findViewById(R.id.llHistory)).getChildAt(1).performClick();
        waitFor(() -> server.getRequests("app/searchApp").size() == 3);
        assertEquals("chat", sent("app/searchApp", "keyword").get(2));
        assertEquals(Arrays.asList("chat", "music"), history(again));
        again.findViewById(R.id.tvClearHistory).performClick();
        settle(50);
        assertEquals(View.GONE, again.findViewById(R.id.rlHistory).getVisibility());
        // A fresh page shows no chips after the clear, so the saved history was emptied too.
        assertEquals(Collections.emptyList(), history(openSearch()));
    }

    /** Slip: at the cap the oldest word left the list but its chip stayed, so 21 chips showed. */
    @Test
    public void historyKeepsTheTwentyNewest() throws Exception {
        List<String> words = new ArrayList<>();
        // Saves word20 down to word1, newest first: 20 entries, a full list before the page opens.
        for (int i = 20; i >= 1; i--) {
            words.add("word" + i);
        }
        SPUtil.saveSearchHistory(RuntimeEnvironment.getApplication(), words);
        SearchActivity page = openSearch();
        assertEquals(words, history(page));
        typeAndSearch(page, "chess");
        // Expected order: chess, then word20 to word2; word1 falls off both on screen and in
        // SPUtil's saved list.
        List<String> expected = new ArrayList<>(words.subList(0, 19));
        expected.add(0, "chess");
        assertEquals(expected, history(page));
        assertEquals(expected, SPUtil.getSearchHistory(RuntimeEnvironment.getApplication()));
    }
}
