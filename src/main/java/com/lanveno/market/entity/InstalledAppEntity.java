/*
 * Mutable holder of one installed app's name, package name, icon, version code and size, all
 * filled through setters. The icon and version code have no getters.
 */
package com.lanveno.market.entity;

import android.graphics.drawable.Drawable;

/**
 * Installed non-system app shown in the installed list.
 */
public class InstalledAppEntity {
    private String title;
    private String packageName;
    private Drawable icon;
    /**
     * The version code is kept as a String, not a number.
     */
    private String currentVersionCode;
    /**
     * The size is held as text, so any numeric comparison needs parsing first.
     */
    private String size;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setCurrentVersionCode(String currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
