/*
 * Serializable holder for one user's setting values: four int flags or limits that start at 0. The
 * four can only be set together, through setSetting. copy pushes this object's user id and
 * settings into another instance.
 */
package com.lanveno.market.entity;

import java.io.Serializable;

public class SettingEntity implements Serializable {
	private static final long serialVersionUID = 1L;
    private int user_id;

    private int auto_install;
    private int auto_delete;
    private int gprs_download;
    private int gprs_limit;

    public int getUser_id() {
        return user_id;
    }

    public int getAuto_install() {
        return auto_install;
    }

    public int getAuto_delete() {
        return auto_delete;
    }

    public int getGprs_download() {
        return gprs_download;
    }

    public int getGprs_limit() {
        return gprs_limit;
    }

    public SettingEntity(){

    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setSetting(int auto_install, int auto_delete, int gprs_download, int gprs_limit) {
        this.auto_install = auto_install;
        this.auto_delete = auto_delete;
        this.gprs_download = gprs_download;
        this.gprs_limit = gprs_limit;
    }

    /**
     * Writes into the given object rather than returning a new one, so a null argument throws
     * NullPointerException.
     */
    public void copy(SettingEntity outSetting){
        outSetting.setUser_id(getUser_id());
        outSetting.setSetting(auto_install,auto_delete,gprs_download,gprs_limit);
    }
}
