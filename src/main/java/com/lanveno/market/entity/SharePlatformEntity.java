/*
 * Describes one share target for display and launching: its package and component names, a display
 * name, an icon given as a resource id or a Drawable, and the ShareEntity to send. Every field is
 * set and read through plain accessors with no checks, so any of them may be null or 0.
 */
package com.lanveno.market.entity;

import android.graphics.drawable.Drawable;

public class SharePlatformEntity {
    private String packageName;
    private String componentName;
    private String platformName;
    private int platformIconRes;
    private Drawable mIconDrawable;
    private ShareEntity mShareEntity;

    public ShareEntity getShareEntity() {
        return mShareEntity;
    }

    /**
     * Stores the reference as given, so later changes to that ShareEntity show up here.
     */
    public void setShareEntity(ShareEntity shareEntity) {
        this.mShareEntity = shareEntity;
    }

    public Drawable getIconDrawable() {
        return mIconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public int getPlatformIconRes() {
        return platformIconRes;
    }

    public void setPlatformIconRes(int platformIconRes) {
        this.platformIconRes = platformIconRes;
    }
}
