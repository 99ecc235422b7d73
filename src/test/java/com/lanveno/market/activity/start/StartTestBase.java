package com.lanveno.market.activity.start;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.lanveno.market.activity.AppTestBase;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.SPUtil;

import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the start and tab tests: the system's connectivity broadcast and the tabs of the main
 * screen.
 */
public abstract class StartTestBase extends AppTestBase {

    /**
     * The system's connectivity broadcast, to the receivers SplashActivity registers (registered
     * here as Splash does); the app then uploads the device info once. Robolectric's device has
     * mobile data connected.
     */
    static void connectivityChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver must be registered before the broadcast, or it reaches no one and the flag
        // is never set.
        MyApplication.getInstances().registerReceiver();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> SPUtil.getBoolean(app, "isUpDeviceInfo", false));
    }

    /** Taps the tab at index of the main screen's navigation bar. */
    static void tab(MainActivity main, int index) throws Exception {
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.navigationBar);
        // The tab buttons sit in the bar's third child; index counts from 0.
        click(((ViewGroup) bar.getChildAt(2)).getChildAt(index));
    }
}
