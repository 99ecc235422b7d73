/*
 * Tests the Wi-Fi-only download setting and changes of network. With the default setting on mobile
 * data, the detail page refuses the download and shows a dialog offering the settings. With the
 * setting turned off in DownloadSetActivity, the task is created paused and a dialog asks before
 * it runs. During a download, losing Wi-Fi or all network pauses the task and shows the matching
 * dialog. networkChange sets the shadow network state, sends the connectivity broadcast and
 * advances the main looper past the program's delayed re-read.
 */
package com.lanveno.market.activity.download;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.DownloadSetActivity;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.download.DownloadBase;
import com.lanveno.market.activity.utils.view.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Wi-Fi-only setting and what a change of network does to downloads. */
public class NetworkRuleTest extends DownloadTestBase {

    private static String content(CustomDialog dialog) {
        // Reads the message text of the dialog.
        return ((TextView) dialogView(dialog, R.id.tv_content)).getText().toString();
    }

    /** Wi-Fi only (the default) on mobile data: the download is refused and the settings are offered. */
    @Test
    public void wifiOnlyRefusesMobileData() throws Exception {
        // Mobile data only, with wifi_state left at its default.
        setNetwork(false, true);
        final AppDetailActivity detail = openDetail("101");
        View button = detail.findViewById(R.id.btnDown);
        button.performClick();
        // The dialog appears asynchronously after the click, so the test waits for it.
        waitFor(() -> dialog(detail) != null);
        assertEquals("童鞋，您已限制2G/3G/4G网络下下载", content(dialog(detail)));
        // A refused download creates no task.
        assertNull(task("com.example.blockpuzzle"));
        assertTrue(label(button).startsWith("下载"));

        // Here the dialog's btn_set opens DownloadSetActivity.
        dialogView(dialog(detail), R.id.btn_set).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadSetActivity.class.getName(), next.getComponent().getClassName());
        settle(300);
        // Even after settling, no apk/ request was made.
        assertFalse(server.getCalls().toString().contains("apk/"));
    }

    /** Wi-Fi only switched off in the settings: on mobile data the task waits for a yes, then runs. */
    @Test
    public void mobileDataAsksFirstWhenWifiOnlyIsOff() throws Exception {
        DownloadSetActivity settings = Robolectric.buildActivity(DownloadSetActivity.class).setup().get();
        View wifiOnly = settings.findViewById(R.id.btn_wifi_state);
        // Selected means Wi-Fi only, which is the default.
        assertTrue(wifiOnly.isSelected());
        wifiOnly.performClick();
        assertFalse(wifiOnly.isSelected());
        // The read uses true as its default, so false proves the click stored the change.
        assertFalse(SPUtil.getBoolean(settings, "wifi_state", true));

        setNetwork(false, true);
        final AppDetailActivity detail = openDetail("101");
        final View button = detail.findViewById(R.id.btnDown);
        button.performClick();
        waitFor(() -> dialog(detail) != null);
        CustomDialog ask = dialog(detail);
        assertEquals("网络提醒", ((TextView) dialogView(ask, R.id.tv_title)).getText().toString());
        assertEquals("您已切换到4G网络下，是否继续下载", content(ask));
        // The 继续 (continue) label and state 4 show that the task exists but stays paused until the
        // user answers.
        assertEquals("继续", label(button));
        assertEquals(4, task("com.example.blockpuzzle").getInfo().getState());
        settle(300);
        assertFalse(server.getCalls().toString().contains("apk/"));

        // In this dialog btn_set is the yes answer, and the download runs to completion on mobile
        // data.
        dialogView(ask, R.id.btn_set).performClick();
        waitFor(() -> installable(button));
        assertArrayEquals(served("com.example.blockpuzzle"), read(apkFile("Block Puzzle")));
    }

    private void networkChange(boolean wifi, boolean mobile) {
        setNetwork(wifi, mobile);
        // The broadcast tells the application's registered receiver that the network changed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // MyApplication reads the network again a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Wi-Fi lost while downloading, mobile data left: the download stops and asks; yes resumes it. */
    @Test
    public void switchToMobileDataStopsAndAsks() throws Exception {
        // Registered so that the broadcast sent by networkChange reaches the application.
        MyApplication.getInstances().registerReceiver();
        final AppDetailActivity detail = openDetail("113");
        final View button = detail.findViewById(R.id.btnDown);
        button.performClick();
        waitFor(() -> task("com.example.tunebox") != null && task("com.example.tunebox").getInfo().getCompletedLen() > 0);
        final DownloadBase task = task("com.example.tunebox");
        // Wi-Fi off and mobile data on; by the time networkChange returns, the task should be
        // paused and the dialog shown.
        networkChange(false, true);
        assertEquals(4, task.getInfo().getState());
        CustomDialog ask = dialog(detail);
        assertEquals("您已切换到4G网络下，是否继续下载", content(ask));
        settle(300);
        // Two reads 200 ms apart give the same count, showing the transfer stopped.
        long stopped = task.getInfo().getCompletedLen();
        settle(200);
        assertEquals(stopped, task.getInfo().getCompletedLen());
        assertTrue(stopped < 51200);

        // Yes resumes the download; the finished file must still match the served bytes, so the
        // resumed part joined correctly.
        dialogView(ask, R.id.btn_set).performClick();
        waitFor(() -> task.getInfo().getState() == 5);
        assertArrayEquals(served("com.example.tunebox"), read(apkFile("Tune Box")));
    }

    /** No network at all while downloading: the download stops and the settings are offered. */
    @Test
    public void networkLostStopsAndOffersTheSettings() throws Exception {
        MyApplication.getInstances().registerReceiver();
        final AppDetailActivity detail = openDetail("113");
        detail.findViewById(R.id.btnDown).performClick();
        waitFor(() -> task("com.example.tunebox") != null && task("com.example.tunebox").getInfo().getCompletedLen() > 0);
        // Both off, so there is no network at all.
        networkChange(false, false);
        assertEquals(4, task("com.example.tunebox").getInfo().getState());
        CustomDialog lost = dialog(detail);
        // 网络连接中断 is the lost-connection message, distinct from the mobile-data prompt.
        assertEquals("网络连接中断", content(lost));
        dialogView(lost, R.id.btn_set).performClick();
        // Here btn_set opens the system settings rather than the download settings.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());
    }
}
