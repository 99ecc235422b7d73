// Stand-in for the Umeng share SDK (utils.Log): written from the app's calls.
package com.umeng.socialize.utils;

public class Log {

    private static final String TAG = "umengsocial";

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }
}
