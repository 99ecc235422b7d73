/*
 * Wraps a list of model name strings under data.custom_made, next to an int url_code.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

/**
 * Reply of app/getSysConfig: the customised phone models.
 */
public class CustomizationPhoneBean {

    private DataBean data;
    private int url_code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getUrl_code() {
        return url_code;
    }

    public void setUrl_code(int url_code) {
        this.url_code = url_code;
    }

    public static class DataBean {

        /**
         * Null until set. Matching a device against this list with contains() compares whole
         * strings, including case.
         */
        private List<String> custom_made;

        public List<String> getCustom_made() {
            return custom_made;
        }

        public void setCustom_made(List<String> custom_made) {
            this.custom_made = custom_made;
        }
    }
}
