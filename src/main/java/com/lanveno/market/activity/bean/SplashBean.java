/*
 * Holds a single ad under data: an image text field, an int type, and the app id and page URL that
 * type chooses between.
 */
package com.lanveno.market.activity.bean;

/**
 * Reply of ad/getAdOne (the start ad).
 */
public class SplashBean {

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
     * An ad: type 0 none, 1 app (app_id), 2 web page (aim_url). Also the featured page's bottom ad.
     */
    public static class DataBean {

        /**
         * ChoicenessADBean's bottom_ad_data also uses this class, so changing a field here changes
         * that reply's shape too.
         */
        private String imgurl_text;
        /**
         * An unset type stays 0, so a missing ad and a reply that says "none" look the same.
         */
        private int type;
        private String app_id;
        private String aim_url;

        public String getImgurl_text() {
            return imgurl_text;
        }

        public void setImgurl_text(String imgurl_text) {
            this.imgurl_text = imgurl_text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getAim_url() {
            return aim_url;
        }

        public void setAim_url(String aim_url) {
            this.aim_url = aim_url;
        }
    }
}
