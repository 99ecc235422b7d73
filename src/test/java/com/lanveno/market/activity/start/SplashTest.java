/*
 * Robolectric tests of the splash screen. Each test waits for the splash to finish, or taps its
 * countdown or its ad. It then drains the screens that were started and checks their classes and
 * extras. The ad requests and device uploads are read from the test server, and setStartAd changes
 * the start ad before a splash is built. State left by one splash run within a test decides what
 * the next run starts and uploads.
 */
package com.lanveno.market.activity.start;

import android.content.Intent;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.GuideActivity;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.ui.activity.SplashActivity;
import com.lanveno.market.activity.ui.activity.WebActivity;
import com.lanveno.market.activity.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends StartTestBase {

    /** Screens the app started since the last call, in start order. */
    private static List<Intent> started() {
        // Each intent goes in at index 0, which reverses the order in which getNextStartedActivity
        // hands them out. The loop empties the queue, so the next call sees only later starts.
        List<Intent> out = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.add(0, next);
        }
        return out;
    }

    private static List<String> names(List<Intent> intents) {
        List<String> out = new ArrayList<>();
        for (Intent intent : intents) {
            out.add(intent.getComponent().getClassName());
        }
        return out;
    }

    /** Waits for the reply to the n-th start ad request of the test. */
    private void waitForAd(int n) throws Exception {
        // n counts ad/getAdOne requests over the whole test, so a second splash in the same test
        // waits for 2; settle(300) lets the reply be shown before the ad is tapped.
        waitFor(() -> server.getRequests("ad/getAdOne").size() == n);
        settle(300);
    }

    @Test
    public void countdownOpensGuideOnFirstStartThenMainAndUploadsDeviceInfoOnce() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        assertEquals(Arrays.asList(MainActivity.class.getName(), GuideActivity.class.getName()), names(started()));
        // The upload finishes on its own, so the test waits for the isUpDeviceInfo preference
        // before it counts device records: one, with this device's android id.
        waitFor(() -> SPUtil.getBoolean(RuntimeEnvironment.getApplication(), "isUpDeviceInfo", false));
        assertEquals(1, server.getDevices().size());
        assertEquals("a1b2c3d4e5f60718", server.getDevices().get(0).get("androidId"));

        // the guide shown once, the next start goes to the main screen only
        Robolectric.buildActivity(GuideActivity.class).setup();
        // Showing GuideActivity once leaves the state that makes this second splash start
        // MainActivity only. The device count staying at 1 checks that the upload is not made
        // again.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(again::isFinishing);
        assertEquals(Collections.singletonList(MainActivity.class.getName()), names(started()));
        assertEquals(1, server.getDevices().size());
    }

    @Test
    public void tapOnTheCountdownSkipsIt() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The tap finishes the splash at once without waiting out the countdown, so no waitFor is
        // needed before the checks.
        click(splash.findViewById(R.id.tvJump));
        assertTrue(splash.isFinishing());
        assertTrue(names(started()).contains(MainActivity.class.getName()));
    }

    @Test
    public void tapOnTheStartAdOpensItsAppOrItsPage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ad is tapped only after its reply arrives. With the default start ad the tap opens
        // AppDetailActivity for appId 101, started after MainActivity.
        waitForAd(1);
        click(splash.findViewById(R.id.ivAD));
        assertTrue(splash.isFinishing());
        List<Intent> intents = started();
        assertEquals(Arrays.asList(MainActivity.class.getName(), AppDetailActivity.class.getName()), names(intents));
        assertEquals("101", intents.get(1).getStringExtra("appId"));

        // The start ad now has a page URL and no app, so the tap must open WebActivity with that
        // URL. This splash makes the second ad request of the test, hence waitForAd(2).
        server.setStartAd(2, null, server.baseUrl() + "page/autumn-sale");
        SplashActivity web = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForAd(2);
        click(web.findViewById(R.id.ivAD));
        intents = started();
        assertEquals(Arrays.asList(MainActivity.class.getName(), WebActivity.class.getName()), names(intents));
        assertEquals(server.baseUrl() + "page/autumn-sale", intents.get(1).getStringExtra("url"));
    }

    @Test
    public void startAdWithoutTargetIgnoresTheTap() throws Exception {
        // With neither an app nor a page set on the ad, the tap must leave the splash open and
        // start no screen.
        server.setStartAd(0, null, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForAd(1);
        click(splash.findViewById(R.id.ivAD));
        assertFalse(splash.isFinishing());
        assertTrue(started().isEmpty());
    }
}
