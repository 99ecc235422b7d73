/*
 * Follows the detail page's see-all link into the similar-apps page. It checks that page's list,
 * the app/similarApp requests from both pages, and that a row opens that app's detail page.
 */
package com.lanveno.market.activity.pages;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.SimilarAppActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SimilarAppTest extends PageTestBase {

    @Test
    public void listsTheOtherAppsOfTheCategory() throws Exception {
        AppDetailActivity detail = open(AppDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("appId", "107"));
        // The detail name filling in shows the detail page has loaded before see-all is tapped.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tvName)).getText().length() > 0);
        detail.findViewById(R.id.tvSimilarAll).performClick();
        // openStarted replays the intent the detail page sent, so the similar page gets the same
        // extras that a real tap gives.
        SimilarAppActivity page = openStarted(SimilarAppActivity.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rvSimilars);
        waitFor(() -> list.getChildCount() > 0);
        settle(300);
        // the other tools (category 2), most downloaded first; all of them fit one page, so no
        // second page is asked for
        assertEquals(Arrays.asList("Clean Box", "Flash Light", "Quick Notes"), rowNames(list));
        // the detail's four and this page's first page
        assertEquals(Arrays.asList("1", "1"), sent("app/similarApp", "page"));
        assertEquals(Arrays.asList("2", "2"), sent("app/similarApp", "category_id"));
        // Row 1 is Flash Light, whose id is 109.
        list.getChildAt(1).performClick();
        assertEquals("109", nextStarted(AppDetailActivity.class).getStringExtra("appId"));
    }
}
