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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the start and tab tests: taps, the system's connectivity broadcast, no network, and
 * the tabs of the main screen.
 */
public abstract class StartTestBase extends AppTestBase {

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
