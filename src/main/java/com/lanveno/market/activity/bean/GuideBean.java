/*
 * Stores a mutable tree: an int url_code, and a DataBean holding an int count, a list of
 * NormAppInfoBean items and a RecInfoBean with title and desc text. The nested ListBean declares a
 * separate app-detail shape with its own YybReportBean, but it is not the element type of list.
 * Every accessor stores or returns the reference as given, with no checks or copies, so objects
 * and lists are null and ints are 0 until set.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

public class GuideBean {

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
     * The fields are independent. count is not derived from list, so count 5 with an empty list is
     * possible and display code should iterate the list itself.
     */
    public static class DataBean {

        private int count;
        private List<NormAppInfoBean> list;
        /**
         * null until set, so a reader calling getRec_info().getTitle() needs a null guard first.
         */
        private RecInfoBean rec_info;

        public RecInfoBean getRec_info() {
            return rec_info;
        }

        public void setRec_info(RecInfoBean rec_info) {
            this.rec_info = rec_info;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the live list. NormAppInfoBean items carry a mutable guideCheck flag, so setting
         * it on an item taken from this list changes the same object that every other reference
         * sees.
         */
        public List<NormAppInfoBean> getList() {
            return list;
        }

        public void setList(List<NormAppInfoBean> list) {
            this.list = list;
        }

        /**
         * Standalone app-detail shape whose down_count and app_id are ints, unlike NormAppInfoBean
         * where both are Strings. Moving data between the two needs parsing or String.valueOf.
         */
        public static class ListBean {

            private String app_name;
            private String app_icon_url;
            private String app_apk_name;
            private String app_path;
            private String short_desc;
            private String app_size;
            private int down_count;
            private int app_id;
            private String channel_text;
            private String ver_name;
            private String app_size_text;
            /**
             * null until set. Its type is the YybReportBean nested just below, not the one nested
             * in ClassifyADBean.
             */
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

            /**
             * Has the same eight fields as ClassifyADBean's nested YybReportBean but is a separate
             * type. An instance of one cannot be assigned to the other without copying each field.
             */
            public static class YybReportBean {

                private int source;
                private int versionCode;
                private String pkgName;
                private String apkId;
                private String appId;
                private String dataAnalysisId;
                private String channelId;
                private String recommendId;

                public int getSource() {
                    return source;
                }

                public void setSource(int source) {
                    this.source = source;
                }

                public int getVersionCode() {
                    return versionCode;
                }

                public void setVersionCode(int versionCode) {
                    this.versionCode = versionCode;
                }

                public String getPkgName() {
                    return pkgName;
                }

                public void setPkgName(String pkgName) {
                    this.pkgName = pkgName;
                }

                public String getApkId() {
                    return apkId;
                }

                public void setApkId(String apkId) {
                    this.apkId = apkId;
                }

                public String getAppId() {
                    return appId;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }

                public String getDataAnalysisId() {
                    return dataAnalysisId;
                }

                public void setDataAnalysisId(String dataAnalysisId) {
                    this.dataAnalysisId = dataAnalysisId;
                }

                public String getChannelId() {
                    return channelId;
                }

                public void setChannelId(String channelId) {
                    this.channelId = channelId;
                }

                public String getRecommendId() {
                    return recommendId;
                }

                public void setRecommendId(String recommendId) {
                    this.recommendId = recommendId;
                }
            }
        }

        /**
         * Two independent strings, each null until set. Nothing requires desc when title is
         * present.
         */
        public static class RecInfoBean {

            private String title;
            private String desc;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
