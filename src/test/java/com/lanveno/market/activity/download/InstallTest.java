/*
 * Covers what follows a package install or removal, and the installed-apps screen. Tests register
 * the application's receiver, change packages through the shadow package manager and send
 * package-added or package-removed broadcasts. They then wait for the server reports, the cleared
 * download task and database rows, and the refreshed lists and button labels. rows reads names
 * from the RecyclerView's attached children, so it sees only rows that are laid out.
 */
package com.lanveno.market.activity.download;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.DownloadActivity;
import com.lanveno.market.activity.ui.activity.InstallAppActivity;
import com.lanveno.market.activity.utils.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What happens once a package is installed or removed, and the installed-apps screen. */
public class InstallTest extends DownloadTestBase {

    private static void broadcast(String action, String pkg) {
        // The package name travels as the data URI package:<name>, the form the platform uses for
        // package broadcasts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
    }

    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Iterates the attached child views rather than the adapter, so the result follows what is
        // laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** A downloaded app gets installed: reported, its task cleared, the screens refreshed. */
    @Test
    public void installedDownloadIsReportedAndItsTaskCleared() throws Exception {
        // Registered first, so the package broadcast sent below reaches the application.
        MyApplication.getInstances().registerReceiver();
        AppDetailActivity detail = openDetail("101");
        final View button = detail.findViewById(R.id.btnDown);
        button.performClick();
        waitFor(() -> installable(button));
        final DownloadActivity manager = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // The no-data view is GONE because the finished download is listed in the download manager
        // before the install.
        assertEquals(View.GONE, manager.findViewById(R.id.no_data).getVisibility());

        // The package is on the device before the broadcast, so anything that queries the package
        // manager on receipt finds it.
        install("com.example.blockpuzzle", "Block Puzzle", 1, false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.blockpuzzle");
        waitFor(() -> server.getInstalls().size() == 1);
        assertEquals("com.example.blockpuzzle", server.getInstalls().get(0).get("app_apk_name"));
        List<String> reports = new ArrayList<>();
        for (Map<String, String> r : server.getReports()) {
            reports.add(r.get("report_method") + "/" + r.get("packageName"));
        }
        // Report method 3 paired with the package name marks the install report.
        assertTrue(reports.toString(), reports.contains("3/com.example.blockpuzzle"));
        assertNull(task("com.example.blockpuzzle"));
        // The download record is gone from the database as well as from the in-memory task list.
        assertTrue(MyApplication.getInstances().getDaoSession().getDownloadBeanDao().loadAll().isEmpty());
        waitFor(() -> manager.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // 打开 (open) replaces the install label on the detail page, which is still open.
        waitFor(() -> label(button).equals("打开"));
    }

    /** User apps listed (not system apps, not the child app); open; uninstall; the list follows removals. */
    @Test
    public void installedAppsOpenAndUninstall() throws Exception {
        MyApplication.getInstances().registerReceiver();
        install("com.example.tunebox", "Tune Box", 1, false);
        install("com.example.flashlight", "Flash Light", 1, false);
        // Installed as a user app, yet the screen must not list it.
        install("com.lanveno.lssw.child", "Child", 1, false);
        // Has the system flag, so it is excluded from the list.
        install("com.example.systemclock", "Clock", 1, true);
        InstallAppActivity screen = Robolectric.buildActivity(InstallAppActivity.class).setup().get();
        assertEquals("已安装应用", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_download);
        // Two rows are expected: Tune Box and Flash Light.
        waitFor(() -> list.getChildCount() == 2);
        List<String> names = rows(list);
        // Sorted because the order of the list is not part of the assertion.
        names.sort(null);
        assertEquals(Arrays.asList("Flash Light", "Tune Box"), names);

        // This is the position among the attached children, used to get that row's view.
        int tunebox = rows(list).indexOf("Tune Box");
        View row = list.getChildAt(tunebox);
        assertEquals("打开", label(row.findViewById(R.id.btn_progress)));
        row.findViewById(R.id.btn_progress).performClick();
        // Opening is recorded on the application's shadow, while the uninstall below is recorded
        // on the screen's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.tunebox", open.getComponent().getPackageName());

        row.findViewById(R.id.btn_delete).performClick();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.tunebox", uninstall.getData().toString());

        // Removed from the shadow manager before the broadcast, so a reload of the list no longer
        // finds it.
        packages().deletePackage("com.example.tunebox");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.tunebox");
        waitFor(() -> rows(list).equals(Arrays.asList("Flash Light")));
    }
}
