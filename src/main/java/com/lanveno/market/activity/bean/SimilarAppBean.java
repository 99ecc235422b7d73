/*
 * Holds a similar-apps response with the same layout as the search result: url_code and a DataBean
 * whose count and list of NormAppInfoBean are set independently. ListBean is a per-app record
 * whose yyb_report field resolves to the YybReportBean nested inside ListBean itself, because a
 * member type in scope shadows any same-named class in the package. YybReportBean groups two int
 * fields, source and versionCode, with six string identifiers. Every member is a plain getter or
 * setter with no validation or copying.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

public class SimilarAppBean {

    /**
     * Null until setData runs; reading getData().getList() without a check throws
     * NullPointerException on a response that never set data.
     */
    private DataBean data;
    /**
     * Plain int, so an absent value and 0 are indistinguishable.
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
         * Not tied to list: setList does not update count, so count may differ from list.size()
         * and callers should pick one of the two as their source deliberately.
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
         * Hands back the same list object that was set, so mutating it changes this bean.
         */
        public List<NormAppInfoBean> getList() {
            return list;
        }

        public void setList(List<NormAppInfoBean> list) {
            this.list = list;
        }

        /**
         * ListBean keeps app_id as an int while YybReportBean below keeps appId as a String; the
         * two are separate fields and nothing here keeps them in step.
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
             * Refers to the nested ListBean.YybReportBean declared below, not a package-level
             * class of the same name, so moving or renaming that nested type changes which class
             * this field uses.
             */
            private YybReportBean yyb_report;
            /**
             * Stored by reference exactly as passed: null when unset, and an empty list stays
             * empty rather than being replaced with null.
             */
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
             * Carries eight values with no behaviour; the ID fields are strings, so any numeric
             * comparison of apkId or appId needs parsing by the caller.
             */
            public static class YybReportBean {

                /**
                 * source and versionCode default to 0 when unset, which cannot be told apart from
                 * an explicit 0.
                 */
                private int source;
                private int versionCode;
                private String pkgName;
                private String apkId;
                private String appId;
                private String dataAnalysisId;
                private String channelId;
                /**
                 * recommendId, like the other string fields, stays null until set; no default or
                 * empty string is substituted.
                 */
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
    }
}
