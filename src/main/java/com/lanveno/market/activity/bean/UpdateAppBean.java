package com.lanveno.market.activity.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * An app updated through the market (greenDAO entity), for the "recently updated" list.
 */
@Entity
public class UpdateAppBean {

    @Id
    private Long id;
    private String app_apk_name;
    private String versionName;
    private String appName;
    private String iconUrl;
    private long time;
    private int state;

    @Generated(hash = 133262646)
    public UpdateAppBean(Long id, String app_apk_name, String versionName, String appName, String iconUrl, long time, int state) {
        this.id = id;
        this.app_apk_name = app_apk_name;
        this.versionName = versionName;
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.time = time;
        this.state = state;
    }

    @Generated(hash = 1838606817)
    public UpdateAppBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApp_apk_name() {
        return this.app_apk_name;
    }

    public void setApp_apk_name(String app_apk_name) {
        this.app_apk_name = app_apk_name;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
