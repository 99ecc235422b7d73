/*
 * Holds one upgrade offer: latest and lowest version, description, download URL, checksum, size,
 * signature and package type. It is Serializable, so it can be put into an Intent or Bundle.
 * signature and packageType have getters only, so this class gives no way to set them.
 */
package com.lanveno.market.entity;

import java.io.Serializable;

/**
 * Upgrade offer of /common/upgrade (the parser's field names); packageType 1 is a patch, 0 a full apk.
 */
public class VersionEntity implements Serializable {
    /**
     * A fixed id keeps serialized copies readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String latest_ver;
    private String lowest_ver;
    private String desc;
    private String update_url;
    private String md5;
    private String size;
    private String signature;
    private int packageType;

    public String getLatest_ver() {
        return latest_ver;
    }

    public void setLatest_ver(String latest_ver) {
        this.latest_ver = latest_ver;
    }

    public String getLowest_ver() {
        return lowest_ver;
    }

    public void setLowest_ver(String lowest_ver) {
        this.lowest_ver = lowest_ver;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * size has a setter only, so it is read back just through toString.
     */
    public void setSize(String size) {
        this.size = size;
    }

    public String getSignature() {
        return signature;
    }

    public int getPackageType() {
        return packageType;
    }

    /**
     * Leaves out the signature.
     */
    @Override
    public String toString() {
        return "VersionEntity{latest_ver=" + latest_ver + ", lowest_ver=" + lowest_ver + ", update_url=" + update_url
                + ", md5=" + md5 + ", size=" + size + ", packageType=" + packageType + ", desc=" + desc + "}";
    }
}
