/*
 * Shared helpers for the download tests. They set up the device through Robolectric's shadow
 * package manager, open the detail page once its data is shown, read a download button's label and
 * a package's task from the application's list, locate and read saved packages and the bytes the
 * server serves, and find the dialog an activity is showing. Before each test the network is set
 * to Wi-Fi on and mobile data off.
 */
package com.lanveno.market.activity.download;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.AppTestBase;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.download.DownloadBase;
import com.lanveno.market.activity.utils.view.CustomDialog;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/**
 * Download tests: Wi-Fi up, and no task left over from another test (the task list is static).
 */
public abstract class DownloadTestBase extends AppTestBase {

    @Before
    public void cleanTasks() {
        // Arguments are Wi-Fi then mobile data: with Wi-Fi on, downloads run without the
        // mobile-data prompts that NetworkRuleTest exercises.
        setNetwork(true, false);
    }

    public static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** Puts an app on the device, with a launcher activity. */
    public static void install(String pkg, String label, int versionCode, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // Registers only the package info; the launcher activity and its filter are added
        // separately below.
        packages().installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        packages().addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter gives the package a launchable entry, which the open button in
        // InstallTest starts.
        packages().addIntentFilterForActivity(main, filter);
    }

    /** The detail page of an app, once its data is shown. */
    public static AppDetailActivity openDetail(String appId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class);
        intent.putExtra("appId", appId);
        // setup() runs the activity through create, start and resume; the wait then covers the
        // asynchronous load of the app's name.
        final AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tvName)).length() > 0);
        return detail;
    }

    public static String label(View button) {
        // The cast is unchecked: a view that is not a DownloadProgressButton throws
        // ClassCastException.
        return ((DownloadProgressButton) button).getText().toString();
    }

    /** A finished download's label: written 安裝 as it ends, drawn 安装 afterwards. */
    public static boolean installable(View button) {
        // Accepting either form lets the check hold both at the moment the download finishes and
        // after any later redraw.
        return label(button).equals("安裝") || label(button).equals("安装");
    }

    public static DownloadBase task(String pkg) {
        // The tests treat a null result as meaning that no task exists for the package.
        return MyApplication.getInstances().initObserver(pkg);
    }

    /** Where the program saves an app's package. */
    public static File apkFile(String appName) {
        // The path uses the app's display name, not its package, so a name with spaces gives a
        // file name with spaces.
        return new File(Environment.getExternalStorageDirectory(), "Download/" + appName + ".apk");
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads in 8 KB chunks until read returns -1 at the end of the stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Closes the stream here, so callers can open it inline.
        in.close();
        return out.toByteArray();
    }

    public static byte[] read(File file) throws IOException {
        return read(new FileInputStream(file));
    }

    /** The bytes the server serves for a package. */
    public byte[] served(String pkg) throws IOException {
        // Fetches from the same server the program downloads from, so comparisons use exactly the
        // bytes it serves.
        return read(new URL(server.baseUrl() + "apk/" + pkg + ".apk").openStream());
    }

    /** The newest CustomDialog the activity shows, or null. */
    public static CustomDialog dialog(AppCompatActivity activity) {
        CustomDialog last = null;
        // Walks every fragment and keeps the last showing CustomDialog in fragment order; dialogs
        // that are not created or not showing are skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomDialog && ((CustomDialog) f).getDialog() != null
                    && ((CustomDialog) f).getDialog().isShowing()) {
                last = (CustomDialog) f;
            }
        }
        return last;
    }

    public static View dialogView(CustomDialog dialog, int id) {
        // Looks inside the dialog's own window, whose views are not part of the activity's
        // hierarchy; the dialog must already be created.
        return dialog.getDialog().findViewById(id);
    }
}
