/*
 * Robolectric tests of the download list screen. Each test starts real downloads from an app
 * detail page against the test server from DownloadTestBase. It then opens the list through the
 * detail page's download icon and drives row buttons, the confirm dialog, pause and continue.
 * Checks cover the list rows, the files on disk, the in-memory task list and the greenDAO table
 * together. Most steps wait with waitFor, because the transfers run on their own threads.
 */
package com.lanveno.market.activity.download;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.DownloadBean;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.DownloadActivity;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.download.DownloadBase;
import com.lanveno.market.activity.utils.view.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download manager (DownloadActivity) and the tasks it keeps. */
public class DownloadManagerTest extends DownloadTestBase {

    /**
     * Clicking the icon only records the intent. The list activity is then built from that same
     * intent, so it starts as the app would start it.
     */
    private static DownloadActivity openManager(AppDetailActivity detail) {
        detail.findViewById(R.id.ivDown).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    private static View row(DownloadActivity manager, int position) {
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.rv_download);
        // A row that is not laid out yet has no holder. The helper then gives null, which is why
        // callers wait for a non-null row.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Precondition: every adapter row must already be laid out, or row() gives null and text()
     * throws.
     */
    private static List<String> names(DownloadActivity manager) {
        List<String> names = new ArrayList<>();
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.rv_download);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(manager, i), R.id.tv_name));
        }
        return names;
    }

    /** All tasks newest first; install through the FileProvider; delete after the confirm dialog. */
    @Test
    public void listsTasksNewestFirstInstallsAndDeletesAfterConfirm() throws Exception {
        AppDetailActivity detail = openDetail("101");
        final View first = detail.findViewById(R.id.btnDown);
        first.performClick();
        // The first download must be running before the second is started, so both tasks exist at
        // once.
        waitFor(() -> label(first).equals("暂停"));
        final View second = detail.findViewById(R.id.recomDown1);
        // The recommended slot's name is filled in only after its data loads, and the button acts
        // only then.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tvRecom1)).length() > 0);
        second.performClick();
        waitFor(() -> installable(first) && installable(second));

        final DownloadActivity manager = openManager(detail);
        waitFor(() -> row(manager, 1) != null);
        assertEquals(Arrays.asList("Tank Arena", "Block Puzzle"), names(manager));
        // A finished task shows the install label and the waiting-for-install status.
        assertEquals("安装", label(row(manager, 0).findViewById(R.id.btn_progress)));
        assertEquals("下载完成，等待安装", text(row(manager, 0), R.id.tv_type_install));

        // With the permission already granted, the install button starts the install intent
        // directly instead of the permission screen.
        packages().setCanRequestPackageInstalls(true);
        row(manager, 0).findViewById(R.id.btn_progress).performClick();
        Intent install = shadowOf(manager).getNextStartedActivityForResult().intent;
        // The space in the app name is percent-encoded in the content URI built from the saved APK
        // path.
        assertEquals("content://com.lanveno.market.activity.fileprovider/download/Tank%20Arena.apk",
                install.getData().toString());

        row(manager, 1).findViewById(R.id.btn_delete).performClick();
        // The dialog appears asynchronously, so the test waits for it before reading it.
        waitFor(() -> dialog(manager) != null);
        CustomDialog confirm = dialog(manager);
        assertEquals("删除应用【Block Puzzle】 ？ ", ((TextView) dialogView(confirm, R.id.tv_content)).getText().toString());
        dialogView(confirm, R.id.btn_set).performClick();
        waitFor(() -> names(manager).equals(Arrays.asList("Tank Arena")));
        // Deleting a row removes the APK, the in-memory task and the database row. This and the
        // next two checks prove all three.
        assertFalse(apkFile("Block Puzzle").exists());
        assertEquals(null, task("com.example.blockpuzzle"));
        List<DownloadBean> kept = MyApplication.getInstances().getDaoSession().getDownloadBeanDao().loadAll();
        assertEquals(1, kept.size());
        assertEquals("com.example.tankarena", kept.get(0).getApp_apk_name());

        row(manager, 0).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> dialog(manager) != null);
        dialogView(dialog(manager), R.id.btn_set).performClick();
        // The empty view shows only after the last row is deleted. The table must then be empty
        // too.
        waitFor(() -> manager.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertTrue(MyApplication.getInstances().getDaoSession().getDownloadBeanDao().loadAll().isEmpty());
    }

    /** A running row shows its transfer, pauses and continues to the end. */
    @Test
    public void runningRowPausesAndContinues() throws Exception {
        AppDetailActivity detail = openDetail("113");
        detail.findViewById(R.id.btnDown).performClick();
        // Opens the list only once bytes have arrived, so the row is in its running state.
        waitFor(() -> task("com.example.tunebox") != null && task("com.example.tunebox").getInfo().getCompletedLen() > 0);
        final DownloadActivity manager = openManager(detail);
        waitFor(() -> row(manager, 0) != null);
        final View button = row(manager, 0).findViewById(R.id.btn_progress);
        assertEquals("暂停", label(button));
        // While running, the size field shows transfer progress rather than the paused text.
        assertNotEquals("已暂停", text(row(manager, 0), R.id.tv_time_size));

        button.performClick();
        // The label and status change at once on click, before the download thread has stopped.
        assertEquals("继续", label(button));
        assertEquals("已暂停", text(row(manager, 0), R.id.tv_time_size));
        DownloadBase task = task("com.example.tunebox");
        // Gives the worker thread time to leave its read loop before its state and byte count are
        // checked.
        settle(300);
        assertEquals(4, task.getInfo().getState());
        assertTrue(task.getInfo().getCompletedLen() < 51200);

        button.performClick();
        assertEquals("暂停", label(button));
        waitFor(() -> installable(button));
        // The file must match the served bytes exactly, so continuing neither lost nor repeated
        // any chunk.
        assertArrayEquals(served("com.example.tunebox"), read(apkFile("Tune Box")));
    }

    /** Continue while the server is gone: nothing more arrives and the task is paused again, to continue later. */
    @Test
    public void continueWithoutTheServerPausesTheTaskAgain() throws Exception {
        AppDetailActivity detail = openDetail("113");
        final View detailButton = detail.findViewById(R.id.btnDown);
        detailButton.performClick();
        waitFor(() -> task("com.example.tunebox") != null && task("com.example.tunebox").getInfo().getCompletedLen() > 0);
        // A second click on the detail button pauses the running download.
        detailButton.performClick();
        settle(300);
        final DownloadBase task = task("com.example.tunebox");
        long stopped = task.getInfo().getCompletedLen();
        // With the server stopped, any continue attempt fails to connect.
        server.stop();

        final DownloadActivity manager = openManager(detail);
        waitFor(() -> row(manager, 0) != null);
        View button = row(manager, 0).findViewById(R.id.btn_progress);
        assertEquals("继续", label(button));
        button.performClick();
        // The label flips to pause at once. The failed connection then puts the task back into
        // state 4.
        assertEquals("暂停", label(button));
        waitFor(() -> task.getInfo().getState() == 4);
        settle(300);
        // A failed continue keeps both the recorded count and the file length at the pause point,
        // so nothing was truncated or appended.
        assertEquals(stopped, task.getInfo().getCompletedLen());
        assertEquals(stopped, apkFile("Tune Box").length());
        assertEquals("继续", label(button));
    }

    /** A task running when the process ends is kept in the database and continues after a restart. */
    @Test
    public void tasksKeptInTheDatabaseContinueAfterARestart() throws Exception {
        AppDetailActivity detail = openDetail("113");
        detail.findViewById(R.id.btnDown).performClick();
        waitFor(() -> task("com.example.tunebox") != null && task("com.example.tunebox").getInfo().getCompletedLen() > 0);
        // the process ends: its download thread and the in-memory task list are gone
        task("com.example.tunebox").getRunnable().stop();
        settle(300);
        MyApplication.getInstances().getDownloadList().clear();
        // A fresh application attached to the same base context. Its onCreate rebuilds the task
        // list from the database.
        MyApplication restarted = new MyApplication();
        ReflectionHelpers.callInstanceMethod(android.app.Application.class, restarted, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        restarted.onCreate();

        // on Wi-Fi it goes on by itself
        DownloadBase task = task("com.example.tunebox");
        // Checked right after onCreate, so the restarted task is already in state 2 without any
        // user action.
        assertEquals(2, task.getInfo().getState());

        // Opened without an intent, as from a launcher, so the list must come from the restored
        // tasks.
        final DownloadActivity manager = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        waitFor(() -> row(manager, 0) != null);
        assertEquals("Tune Box", text(row(manager, 0), R.id.tv_name));
        final View button = row(manager, 0).findViewById(R.id.btn_progress);
        waitFor(() -> installable(button));
        assertArrayEquals(served("com.example.tunebox"), read(apkFile("Tune Box")));
    }
}
