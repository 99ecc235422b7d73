/*
 * Passes the application to Util.init once, before any activity is created.
 */
package com.lanveno.market.activity.base;

import android.app.Application;

import com.lanveno.market.activity.utils.Util;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Util.init(this);
    }
}
