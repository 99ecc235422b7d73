/*
 * Exercises downloads started from the app detail page against the test server: the
 * app/chkAppState check, the byte-for-byte file in the Download folder, the installer intent, the
 * limit on tasks running at once, and pause and resume. Each test clicks a DownloadProgressButton,
 * then waits on its label and on the DownloadBase task the application keeps for the package. As
 * these tests use it, the task's numeric state is 3 while waiting for a slot, 4 while paused and 5
 * once finished.
 */
package com.lanveno.market.activity.download;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.download.DownloadBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads started from the detail page's buttons. */
public class AppDownloadTest extends DownloadTestBase {

    /** The server check, the file fetched into the download folder, the installer through the FileProvider. */
    @Test
    public void detailButtonDownloadsTheServedFileAndOpensTheInstaller() throws Exception {
        AppDetailActivity detail = openDetail("101");
        final View button = detail.findViewById(R.id.btnDown);
        button.performClick();
        // The 暂停 (pause) label means the server check passed and the transfer is running.
        waitFor(() -> label(button).equals("暂停"));
        assertEquals("101", server.getRequests("app/chkAppState").get(0).get("app_id"));
        DownloadBase task = task("com.example.blockpuzzle");
        // The task is fetched before this wait so its final state and progress can be read once
        // the label turns to install.
        waitFor(() -> installable(button));
        assertEquals(5, task.getInfo().getState());
        assertEquals(100, task.getInfo().getProgress());
        // Compares the whole file with what the server serves at apk/<package>.apk, so a truncated
        // or duplicated write fails here.
        assertArrayEquals(served("com.example.blockpuzzle"), read(apkFile("Block Puzzle")));
        List<String> reports = new ArrayList<>();
        for (Map<String, String> r : server.getReports()) {
            // Each report is keyed as method/scene/click type.
            reports.add(r.get("report_method") + "/" + r.get("source_scene") + "/" + r.get("click_type"));
        }
        // containsAll ignores order and extra reports, so only the combinations 1/2/900 and 2/2/0
        // must appear; the full list goes into the failure message.
        assertTrue(reports.toString(), reports.containsAll(Arrays.asList("1/2/900", "2/2/0")));

        // Granted before the second click, which on a finished task is expected to launch the
        // installer.
        packages().setCanRequestPackageInstalls(true);
        button.performClick();
        Intent install = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The space in the app name appears as %20, and the file name matches apkFile("Block
        // Puzzle").
        assertEquals("content://com.lanveno.market.activity.fileprovider/download/Block%20Puzzle.apk",
                install.getData().toString());
        // The installer reads the package through the content URI, so the intent must carry read
        // permission for it.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** app/chkAppState refuses app 116: its message is shown and nothing is fetched. */
    @Test
    public void refusedAppShowsTheServerMessageAndDownloadsNothing() throws Exception {
        AppDetailActivity detail = openDetail("116");
        final View button = detail.findViewById(R.id.btnDown);
        button.performClick();
        // The toast shows the server's own refusal text for app 116.
        waitFor(() -> "this app is not available for download".equals(ShadowToast.getTextOfLatestToast()));
        // Leaves time for any late download start, so that the checks below can show nothing
        // began.
        settle(300);
        assertTrue(label(button).startsWith("下载"));
        assertNull(task("com.example.wordaday"));
        // Any request path containing apk/ would be a package fetch.
        assertFalse(server.getCalls().toString(), server.getCalls().toString().contains("apk/"));
    }

    /** At most three run at once; the fourth waits and starts when one of them is done. */
    @Test
    public void fourthDownloadWaitsForAFreeSlot() throws Exception {
        final AppDetailActivity detail = openDetail("101");
        final int[] ids = {R.id.recomDown1, R.id.recomDown2, R.id.recomDown3, R.id.recomDown4};
        // The similar-app slots fill asynchronously; waiting for the fourth name ensures its
        // button has an app to download.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tvRecom4)).length() > 0);
        for (int id : ids) {
            detail.findViewById(id).performClick();
        }
        // Both counts must reach four, meaning every click passed the check and created a task, so
        // the labels read below are settled.
        waitFor(() -> server.getRequests("app/chkAppState").size() == 4 && MyApplication.getInstances().getDownloadList().size() == 4);
        List<String> labels = new ArrayList<>();
        DownloadBase waiting = null;
        for (int i = 0; i < 4; i++) {
            labels.add(label(detail.findViewById(ids[i])));
        }
        for (DownloadBase task : MyApplication.getInstances().getDownloadList()) {
            if (task.getInfo().getState() == 3) {
                waiting = task;
            }
        }
        // Sorting removes any dependence on which button got the waiting slot; 排队中 (queued) sorts
        // before 暂停 (pause).
        labels.sort(null);
        assertEquals(Arrays.asList("排队中", "暂停", "暂停", "暂停"), labels);
        final DownloadBase fourth = waiting;
        // The waiting task has fetched no bytes, which shows the fourth did not start beside the
        // other three.
        assertEquals(0, fourth.getInfo().getCompletedLen());
        // It can only finish after one of the running tasks frees its slot, so this wait covers
        // the hand-over.
        waitFor(() -> fourth.getInfo().getState() == 5);
        for (DownloadBase task : MyApplication.getInstances().getDownloadList()) {
            assertEquals(5, task.getInfo().getState());
            // Each finished file must match the bytes served for its own package, so the
            // concurrent transfers did not mix their data.
            assertArrayEquals(served(task.getInfo().getApp_apk_name()), read(apkFile(task.getInfo().getName())));
        }
        waitFor(() -> installable(detail.findViewById(ids[0])) && installable(detail.findViewById(ids[3])));
    }

    /** Pause stops the transfer where it is; continue asks for the rest (Range) and completes the file. */
    @Test
    public void pauseThenContinueResumesWhereItStopped() throws Exception {
        AppDetailActivity detail = openDetail("113");
        final View button = detail.findViewById(R.id.btnDown);
        button.performClick();
        // Waits until some bytes have arrived, so the pause lands in the middle of the transfer.
        waitFor(() -> task("com.example.tunebox") != null && task("com.example.tunebox").getInfo().getCompletedLen() > 0);
        button.performClick();
        assertEquals("继续", label(button));
        final DownloadBase task = task("com.example.tunebox");
        // The count is read after settling and compared after a second settle; equal values show
        // the transfer stopped rather than slowed.
        settle(400);
        long stopped = task.getInfo().getCompletedLen();
        settle(300);
        assertEquals(4, task.getInfo().getState());
        assertEquals(stopped, task.getInfo().getCompletedLen());
        assertTrue(stopped < 51200);
        // The stopped count is below 51200 bytes and the file on disk holds exactly that many, so
        // the partial data was kept for resuming.
        assertEquals(stopped, apkFile("Tune Box").length());

        button.performClick();
        waitFor(() -> installable(button));
        assertArrayEquals(served("com.example.tunebox"), read(apkFile("Tune Box")));
        // Two checks, one for the first click and one for the continue, which asks app/chkAppState
        // again before fetching the rest.
        assertEquals(2, server.getRequests("app/chkAppState").size());
    }
}
