/*
 * Wraps one NormAppInfoBean under data, next to an int url_code that reads 0 until set.
 */
package com.lanveno.market.activity.bean;

/**
 * Reply of app/appInfo: data is the app itself.
 */
public class AppDetailBean {

    private NormAppInfoBean data;
    private int url_code;

    public NormAppInfoBean getData() {
        return data;
    }

    public void setData(NormAppInfoBean data) {
        this.data = data;
    }

    public int getUrl_code() {
        return url_code;
    }

    public void setUrl_code(int url_code) {
        this.url_code = url_code;
    }
}
