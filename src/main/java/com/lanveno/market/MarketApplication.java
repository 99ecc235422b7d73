package com.lanveno.market;

import android.app.Application;
import android.content.Context;

/**
 * Application of the older version. It is not the manifest's application, so getContext falls
 * back to the application that is running.
 */
public class MarketApplication extends Application {

    /**
     * Set only when this class runs as the application; otherwise it stays null until getContext
     * looks it up.
     */
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        // If this class never ran onCreate, the running application is found through
        // ActivityThread and cached. If that lookup throws, the trace is printed and null is
        // returned.
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sContext;
    }
}
