/*
 * Stored model of an app that has an update available, holding its id, name and package name. Only
 * the package name can be read back.
 */
package com.lanveno.market.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.PrimaryKey;

/**
 * Table row of an installed app that has an update (AppUpdatableDao).
 */
public class AppUpdatableEntity extends AbstractBaseModel {
    private static final long serialVersionUID = 1L;

    @PrimaryKey
    private int _id;
    private int appId;
    private String mAppName;
    private String packageName;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
