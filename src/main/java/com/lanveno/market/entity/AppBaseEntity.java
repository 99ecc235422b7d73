package com.lanveno.market.entity;

import java.io.Serializable;

/**
 * Installed package sent in pack_list to /soft/updateget; field names are the JSON keys.
 */
public class AppBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The JSON keys come from these field names, so renaming a field changes what is sent.
     */
    private String packageName;
    private String title;
    private String version;
    private String vcode;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
