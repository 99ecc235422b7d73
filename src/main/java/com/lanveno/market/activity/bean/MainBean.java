/*
 * Holds the answer to the market's own update check: two int flags, a title and an app_url string.
 */
package com.lanveno.market.activity.bean;

/**
 * Reply of app/update (the market's own update).
 */
public class MainBean {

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

    /**
     * is_updata 1 = an update exists, is_compe 1 = the update is forced.
     */
    public static class DataBean {

        /**
         * Both flags are ints that stay 0 until set. 0 is not the value 1 described above, so a
         * missing flag reads as no update and not forced.
         */
        private int is_updata;
        private int is_compe;
        private String title;
        /**
         * Null until set, even when is_updata is 1, so check it before use.
         */
        private String app_url;

        public int getIs_updata() {
            return is_updata;
        }

        public void setIs_updata(int is_updata) {
            this.is_updata = is_updata;
        }

        public int getIs_compe() {
            return is_compe;
        }

        public void setIs_compe(int is_compe) {
            this.is_compe = is_compe;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getApp_url() {
            return app_url;
        }

        public void setApp_url(String app_url) {
            this.app_url = app_url;
        }
    }
}
