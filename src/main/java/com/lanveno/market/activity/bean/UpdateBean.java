/*
 * Wraps a list of app entries under data.update_data, next to an int url_code.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

/**
 * Reply of update/index: the installed apps that have a newer version.
 */
public class UpdateBean {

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
         * Null until set. The entries use NormAppInfoBean, the same app type as AppDetailBean and
         * RecommendedBean.
         */
        private List<NormAppInfoBean> update_data;

        public List<NormAppInfoBean> getUpdate_data() {
            return update_data;
        }

        public void setUpdate_data(List<NormAppInfoBean> update_data) {
            this.update_data = update_data;
        }
    }
}
