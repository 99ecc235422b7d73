/*
 * Checks the guide screen's pick list: the download button's count and total size follow each tick
 * and untick, and skip finishes the screen.
 */
package com.lanveno.market.activity.start;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GuideTest extends StartTestBase {

    @Test
    public void ticksUpdateTheCountAndSizeAndSkipCloses() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TextView btnDown = (TextView) guide.findViewById(R.id.btnDown);
        RecyclerView rvApp = (RecyclerView) guide.findViewById(R.id.rvApp);
        // The wait is on the adapter's item count, so the checks start once all nine picks are
        // loaded.
        waitFor(() -> rvApp.getAdapter().getItemCount() == 9);
        assertEquals("Welcome", ((TextView) guide.findViewById(R.id.tvTitle)).getText().toString());
        // the nine guide picks of the catalogue, 316.3 MB together, all ticked
        assertEquals("下载（9个，共316.30MB）", btnDown.getText().toString());

        // untick Hello Chat (66.3 MB) and Tune Box (41.0 MB), tick Tune Box again
        click(rvApp.findViewHolderForAdapterPosition(0).itemView);
        click(rvApp.findViewHolderForAdapterPosition(1).itemView);
        // The tick state of a row is held in its tvCheck selected flag.
        assertFalse(rvApp.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCheck).isSelected());
        assertEquals("下载（7个，共209.00MB）", btnDown.getText().toString());
        click(rvApp.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("下载（8个，共250.00MB）", btnDown.getText().toString());

        click(guide.findViewById(R.id.tvSkip));
        assertTrue(guide.isFinishing());
    }
}
