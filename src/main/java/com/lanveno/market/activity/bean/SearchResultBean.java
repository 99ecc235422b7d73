/*
 * Holds one search response as plain data: the outer bean pairs a data payload with an integer
 * url_code, DataBean carries a count and a list of NormAppInfoBean entries, and ListBean is a
 * separate per-app record with name, icon, package, size, download and version fields plus a
 * YybReportBean and an image list. No method computes or checks anything; each getter returns the
 * stored value and each setter overwrites it, so values appear only as they were set.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

public class SearchResultBean {

    /**
     * Stays null until setData is called, so getData().getList() on an unset response throws
     * NullPointerException; callers must check it before reaching count or list.
     */
    private DataBean data;
    /**
     * Defaults to 0 when never set, and nothing in this bean compares it against any value or
     * interprets it.
     */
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
         * count is stored apart from list, so setList does not update it and it can differ from
         * list.size(); an unset count reads 0 and an unset list reads null.
         */
        private int count;
        private List<NormAppInfoBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the stored list reference itself, not a copy, so adding or removing elements
         * through the result changes this bean's contents.
         */
        public List<NormAppInfoBean> getList() {
            return list;
        }

        public void setList(List<NormAppInfoBean> list) {
            this.list = list;
        }

        /**
         * ListBean holds size twice, as two independent strings app_size and app_size_text;
         * setting one never updates the other, so both must be set to stay consistent.
         */
        public static class ListBean {

            private String app_name;
            private String app_icon_url;
            private String app_apk_name;
            private String app_path;
            private String short_desc;
            private String app_size;
            /**
             * down_count and app_id are ints, so they read 0 when unset and a missing value cannot
             * be told apart from a real zero.
             */
            private int down_count;
            private int app_id;
            private String channel_text;
            private String ver_name;
            private String app_size_text;
            private YybReportBean yyb_report;
            private List<String> app_img;

            public String getApp_name() {
                return app_name;
            }

            public void setApp_name(String app_name) {
                this.app_name = app_name;
            }

            public String getApp_icon_url() {
                return app_icon_url;
            }

            public void setApp_icon_url(String app_icon_url) {
                this.app_icon_url = app_icon_url;
            }

            public String getApp_apk_name() {
                return app_apk_name;
            }

            public void setApp_apk_name(String app_apk_name) {
                this.app_apk_name = app_apk_name;
            }

            public String getApp_path() {
                return app_path;
            }

            public void setApp_path(String app_path) {
                this.app_path = app_path;
            }

            public String getShort_desc() {
                return short_desc;
            }

            public void setShort_desc(String short_desc) {
                this.short_desc = short_desc;
            }

            public String getApp_size() {
                return app_size;
            }

            public void setApp_size(String app_size) {
                this.app_size = app_size;
            }

            public int getDown_count() {
                return down_count;
            }

            public void setDown_count(int down_count) {
                this.down_count = down_count;
            }

            public int getApp_id() {
                return app_id;
            }

            public void setApp_id(int app_id) {
                this.app_id = app_id;
            }

            public String getChannel_text() {
                return channel_text;
            }

            public void setChannel_text(String channel_text) {
                this.channel_text = channel_text;
            }

            public String getVer_name() {
                return ver_name;
            }

            public void setVer_name(String ver_name) {
                this.ver_name = ver_name;
            }

            public String getApp_size_text() {
                return app_size_text;
            }

            public void setApp_size_text(String app_size_text) {
                this.app_size_text = app_size_text;
            }

            public YybReportBean getYyb_report() {
                return yyb_report;
            }

            public void setYyb_report(YybReportBean yyb_report) {
                this.yyb_report = yyb_report;
            }

            public List<String> getApp_img() {
                return app_img;
            }

            public void setApp_img(List<String> app_img) {
                this.app_img = app_img;
            }
        }
    }
}
