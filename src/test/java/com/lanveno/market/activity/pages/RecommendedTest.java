/*
 * Opens the recommended page with the int extra its callers send. It checks the title, the three
 * row names and the parameters of the getSubInfo request, then checks that tapping a row starts
 * the app detail page with that app's id.
 */
package com.lanveno.market.activity.pages;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.RecommendedActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class RecommendedTest extends PageTestBase {

    /** Opened as the featured page's multi-subject cards open it (int extra sub_id). */
    @Test
    public void listsTheSubjectsApps() throws Exception {
        RecommendedActivity page = open(RecommendedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendedActivity.class).putExtra("sub_id", 311));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rvRecommended);
        waitFor(() -> list.getChildCount() > 0);
        // Runs after the rows appear, so the one-entry page list checked below would also catch a
        // load that followed the first.
        settle(300);
        assertEquals("Puzzle week", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("Block Puzzle", "Word Garden", "Chess Master"), rowNames(list));
        // all three came on the first page, so no second page is asked for
        assertEquals(Arrays.asList("311"), sent("appSubject/getSubInfo", "sub_id"));
        assertEquals(Arrays.asList("1"), sent("appSubject/getSubInfo", "page"));
        // Child 2 is the third row, Chess Master, whose detail page gets appId 105.
        list.getChildAt(2).performClick();
        assertEquals("105", nextStarted(AppDetailActivity.class).getStringExtra("appId"));
    }
}
