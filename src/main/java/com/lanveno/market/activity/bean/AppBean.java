/*
 * Plain holder for one app's package name, version code, version name, label and icon. Each field
 * has a getter and a setter, and nothing is checked.
 */
package com.lanveno.market.activity.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app as read from the PackageManager (not parsed from JSON).
 */
public class AppBean {

    private String app_apk_name;
    /**
     * The version code is kept as a String, so a number must be turned into text before it is
     * stored here.
     */
    private String ver_code;
    private String versionName;
    /**
     * Keeps the Drawable itself, so a list of these holds every icon in memory for as long as the
     * list is referenced.
     */
    private Drawable drawable;
    private String appName;

    public String getApp_apk_name() {
        return app_apk_name;
    }

    public void setApp_apk_name(String app_apk_name) {
        this.app_apk_name = app_apk_name;
    }

    public String getVer_code() {
        return ver_code;
    }

    public void setVer_code(String ver_code) {
        this.ver_code = ver_code;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
