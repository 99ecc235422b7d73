package com.lanveno.market.activity.start;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanveno.market.activity.AppTestBase;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.SPUtil;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the start and tab tests: taps, the system's connectivity broadcast, no network, and
 * the tabs of the main screen.
 */
public abstract class StartTestBase extends AppTestBase {

    /**
     * ButterKnife lets the next bound click through only after a posted task runs; a test that
     * ended before it ran (in any class) would leave bound clicks off for the next.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * The screens of earlier tests are never destroyed, so they stay registered with the static
     * EventBus and would answer this test's events; each test gets a fresh default bus.
     */
    @Before
    public void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A tap, then the main looper runs what it posted. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The system's connectivity broadcast, to the receivers SplashActivity registers (registered
     * here as Splash does); the app then uploads the device info once. Robolectric's device has
     * mobile data connected.
     */
    static void connectivityChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.getInstances().registerReceiver();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> SPUtil.getBoolean(app, "isUpDeviceInfo", false));
    }

    /** Neither Wi-Fi nor mobile data is connected. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Taps the tab at index of the main screen's navigation bar. */
    static void tab(MainActivity main, int index) throws Exception {
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.navigationBar);
        click(((ViewGroup) bar.getChildAt(2)).getChildAt(index));
    }
}
