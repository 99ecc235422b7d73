/*
 * Robolectric tests of downloads started from the main screen. The main screen is reached the way
 * a user reaches it: through the splash screen and the services it starts. The tests cover the
 * update banner's download of the market's own APK, a failed update download, an install from a
 * tab that shares the unknown-sources permission request, and the auto-update setting. The install
 * permission is granted by hand, by returning RESULT_OK for the settings request the app started.
 */
package com.lanveno.market.activity.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.DownloadSetActivity;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.ui.activity.SplashActivity;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.download.DownloadBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads that run from the main screen: the market's own update, installs from a tab, auto-update. */
public class MainScreenDownloadTest extends DownloadTestBase {

    /** The way a user gets there: the splash screen opens the main screen. */
    private static MainActivity openMain() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the services the splash screen started. Without them, the splash screen never
        // finishes.
        runStartedServices();
        waitFor(() -> splash.isFinishing());
        Intent next;
        Intent main = null;
        // Drains every started intent and keeps the last one aimed at MainActivity, which is then
        // used to build the main screen. If none is found, main stays null.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                main = next;
            }
        }
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    private static void grantInstallPermission(Activity activity, Intent request) {
        // The grant must be in place before the result is delivered, because the app checks the
        // permission when the result arrives.
        packages().setCanRequestPackageInstalls(true);
        // Acts as the settings screen returning OK for the activity's permission request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }

    /** The update banner: install permission first, then the market's package is fetched and installed. */
    @Test
    public void updateBannerDownloadsAndInstallsTheMarket() throws Exception {
        final MainActivity main = openMain();
        waitFor(() -> main.findViewById(R.id.ll_show_update).getVisibility() == View.VISIBLE);
        assertEquals("Version 1.1.0: faster downloads and a new ranking page",
                ((TextView) main.findViewById(R.id.ll_show_update).findViewById(R.id.tv_content)).getText().toString());
        final View upgrade = main.findViewById(R.id.btn_submit);
        assertEquals("升级", label(upgrade));

        upgrade.performClick();
        // Install permission is not granted yet, so the first click opens the unknown-sources
        // settings for this package instead of downloading.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        assertEquals("package:com.lanveno.market.activity", ask.intent.getData().toString());
        grantInstallPermission(main, ask.intent);
        // The button stays disabled while the update downloads.
        assertFalse(upgrade.isEnabled());
        waitFor(() -> label(upgrade).equals("安装"));
        // The update APK is saved under the external Download folder as lvwang.apk. Its bytes must
        // equal what the server served.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/lvwang.apk");
        assertArrayEquals(served("com.lanveno.market.activity"), read(apk));
        // When the download finishes, the install intent is started with no further click.
        Intent install = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.lanveno.market.activity.fileprovider/download/lvwang.apk", install.getData().toString());
    }

    /** The update download breaks off: the banner offers the upgrade again. */
    @Test
    public void brokenUpdateDownloadOffersTheUpgradeAgain() throws Exception {
        final MainActivity main = openMain();
        waitFor(() -> main.findViewById(R.id.ll_show_update).getVisibility() == View.VISIBLE);
        final View upgrade = main.findViewById(R.id.btn_submit);
        // The server is stopped before the click, so the update download fails at once.
        server.stop();
        upgrade.performClick();
        grantInstallPermission(main, shadowOf(main).getNextStartedActivityForResult().intent);
        assertFalse(upgrade.isEnabled());
        // The button is enabled again only after the failure is handled.
        waitFor(() -> upgrade.isEnabled());
        assertEquals("升级", label(upgrade));
    }

    /** Installing a downloaded app from a tab asks the same permission; granting it must not update the market. */
    @Test
    public void installFromATabDoesNotStartTheMarketUpdate() throws Exception {
        AppDetailActivity detail = openDetail("107");
        final View button = detail.findViewById(R.id.btnDown);
        button.performClick();
        waitFor(() -> installable(button));

        final MainActivity main = openMain();
        // Both the banner and the tab's install button must be ready, so that the grant can be
        // handed to the wrong receiver.
        waitFor(() -> main.findViewById(R.id.ll_show_update).getVisibility() == View.VISIBLE
                && label(main.findViewById(R.id.tvSingleDown)).equals("安装"));
        main.findViewById(R.id.tvSingleDown).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        grantInstallPermission(main, ask.intent);
        // Leaves time for a wrongly started market update to show, as a disabled button or a
        // server call.
        settle(1500);
        assertTrue(main.findViewById(R.id.btn_submit).isEnabled());
        // The server's call list is the message, so a failure shows what was requested.
        assertFalse(server.getCalls().toString(), server.getCalls().contains("apk/com.lanveno.market.activity.apk"));
    }

    /** Auto-update in the settings starts "update all" on the main screen; switching it off stops it. */
    @Test
    public void autoUpdateSettingStartsAndStopsUpdateAll() throws Exception {
        // Installs Tune Box on the device through the base helper, so the main screen has an app
        // to list among its updates.
        install("com.example.tunebox", "Tune Box", 700, false);
        final MainActivity main = openMain();
        waitFor(() -> main.findViewById(R.id.ll_showupdate).getVisibility() == View.VISIBLE);

        DownloadSetActivity settings = Robolectric.buildActivity(DownloadSetActivity.class).setup().get();
        View auto = settings.findViewById(R.id.btn_wifi_download_state);
        assertFalse(auto.isSelected());
        auto.performClick();
        assertTrue(auto.isSelected());
        // The switch stores its state in preferences under this key.
        assertTrue(SPUtil.getBoolean(settings, "wifi_download_state", false));
        // Switching on starts the download of the listed update without any click on the main
        // screen.
        waitFor(() -> task("com.example.tunebox") != null && task("com.example.tunebox").getInfo().getCompletedLen() > 0);
        assertEquals("Tune Box", MyApplication.getInstances().getUpdateAppList().get(0).getAppName());

        auto.performClick();
        assertFalse(auto.isSelected());
        DownloadBase task = task("com.example.tunebox");
        waitFor(() -> task("com.example.tunebox").getInfo().getState() == 4);
        settle(300);
        // Two reads of the count 300 ms apart must match, which proves the transfer really
        // stopped.
        long stopped = task.getInfo().getCompletedLen();
        settle(300);
        assertEquals(stopped, task.getInfo().getCompletedLen());
        assertTrue(stopped < 51200);
    }
}
