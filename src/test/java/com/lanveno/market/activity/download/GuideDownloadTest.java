/*
 * Checks the guide screen's download button. With nine recommended apps loaded, unticking all but
 * the first three and tapping the button queues only the ticked apps that are not installed, shows
 * a toast and closes the guide. With the server stopped there are no picks, and a tap leaves the
 * guide open with nothing queued.
 */
package com.lanveno.market.activity.download;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.GuideActivity;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.download.DownloadBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide's download button queues the ticked apps that are not installed. */
public class GuideDownloadTest extends DownloadTestBase {

    @Test
    public void downloadQueuesTheTickedAppsAndCloses() throws Exception {
        // Hello Chat is already on the device
        install("com.example.hellochat", "Hello Chat", 1, false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        RecyclerView rvApp = (RecyclerView) guide.findViewById(R.id.rvApp);
        // The nine picks come from the server, so the count is waited for while the list fills
        // asynchronously.
        waitFor(() -> rvApp.getAdapter().getItemCount() == 9);
        // untick all but the first three picks: Hello Chat, Tune Box, Clean Box
        for (int i = 3; i < 9; i++) {
            // Scrolling and then idling the main looper lays the row out, so
            // findViewHolderForAdapterPosition finds a holder even for rows that started off
            // screen.
            rvApp.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            // A click on a row toggles its tick; these rows start ticked.
            rvApp.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        guide.findViewById(R.id.btnDown).performClick();

        List<String> queued = new ArrayList<>();
        for (DownloadBase task : MyApplication.getInstances().getDownloadList()) {
            queued.add(task.getInfo().getName());
        }
        // Hello Chat is ticked but already installed, so only the other two are queued, in list
        // order.
        assertEquals(Arrays.asList("Tune Box", "Clean Box"), queued);
        assertEquals("已为您添加到下载管理", ShadowToast.getTextOfLatestToast());
        assertTrue(guide.isFinishing());
    }

    /** With no picks (the server can't be reached) a tap on the button is ignored. */
    @Test
    public void downloadWithoutPicksIsIgnored() throws Exception {
        server.stop();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        settle(300);
        View down = guide.findViewById(R.id.btnDown);
        // A raw touch down and up at (1,1) goes through the view's touch handling instead of
        // calling its click listener directly.
        down.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        down.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs any work the tap posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isFinishing());
        assertTrue(MyApplication.getInstances().getDownloadList().isEmpty());
    }
}
