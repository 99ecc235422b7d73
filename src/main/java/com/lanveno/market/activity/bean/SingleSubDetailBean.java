/*
 * Holds the detail response for one app: url_code plus a DataBean with a desc string, an image-url
 * text string and an app_info entry typed as NormAppInfoBean. Nested under DataBean, AppInfoBean
 * is a fuller per-app record that adds category, long description, new-feature text, last_time,
 * author, a tag list and images, and it nests its own YybReportBean, which its yyb_report field
 * resolves to. All members are plain getters and setters that store and return references
 * unchanged, so nothing is validated, derived or copied.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

public class SingleSubDetailBean {

    /**
     * Null until setData runs, so getData().getApp_info() on an unset response throws
     * NullPointerException.
     */
    private DataBean data;
    /**
     * Plain int that reads 0 when never set.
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
         * desc, app_info and imgurl_text are independent; setting app_info does not fill desc from
         * the app's short_desc or description.
         */
        private String desc;
        /**
         * Typed as NormAppInfoBean, so getApp_info returns that type rather than the nested
         * AppInfoBean declared below.
         */
        private NormAppInfoBean app_info;
        private String imgurl_text;
        public String getImgurl_text() {
            return imgurl_text;
        }

        public void setImgurl_text(String imgurl_text) {
            this.imgurl_text = imgurl_text;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public NormAppInfoBean getApp_info() {
            return app_info;
        }

        public void setApp_info(NormAppInfoBean app_info) {
            this.app_info = app_info;
        }

        /**
         * AppInfoBean holds three int fields, app_id, category_id and down_count, each defaulting
         * to 0, and keeps every text field, including last_time, as an unparsed String.
         */
        public static class AppInfoBean {

            private String app_name;
            private String app_icon_url;
            private String app_apk_name;
            private String app_path;
            private String short_desc;
            private String app_size;
            /**
             * app_size and app_size_text are two separate strings; neither is computed from the
             * other, so both must be set to stay consistent.
             */
            private String app_size_text;
            private int app_id;
            private int category_id;
            private int down_count;
            private String ver_name;
            private String description;
            private String new_feature;
            /**
             * Stored as raw text; no date parsing happens here, so any ordering or comparison by
             * time needs the caller to parse it first.
             */
            private String last_time;
            private String author_name;
            /**
             * Resolves to the YybReportBean nested inside AppInfoBean, since a member type in
             * scope shadows same-named classes in the package.
             */
            private YybReportBean yyb_report;
            /**
             * Declared with a wildcard, so elements read back only as Object and callers cannot
             * add non-null elements through the returned list without a cast.
             */
            private List<?> tag_name_list;
            private List<String> app_img;

            public int getApp_id() {
                return app_id;
            }

            public void setApp_id(int app_id) {
                this.app_id = app_id;
            }

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public String getApp_name() {
                return app_name;
            }

            public void setApp_name(String app_name) {
                this.app_name = app_name;
            }

            public String getApp_size() {
                return app_size;
            }

            public void setApp_size(String app_size) {
                this.app_size = app_size;
            }

            public String getApp_size_text() {
                return app_size_text;
            }

            public void setApp_size_text(String app_size_text) {
                this.app_size_text = app_size_text;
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

            public int getDown_count() {
                return down_count;
            }

            public void setDown_count(int down_count) {
                this.down_count = down_count;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getNew_feature() {
                return new_feature;
            }

            public void setNew_feature(String new_feature) {
                this.new_feature = new_feature;
            }

            public String getVer_name() {
                return ver_name;
            }

            public void setVer_name(String ver_name) {
                this.ver_name = ver_name;
            }

            public String getLast_time() {
                return last_time;
            }

            public void setLast_time(String last_time) {
                this.last_time = last_time;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public void setAuthor_name(String author_name) {
                this.author_name = author_name;
            }

            public YybReportBean getYyb_report() {
                return yyb_report;
            }

            public void setYyb_report(YybReportBean yyb_report) {
                this.yyb_report = yyb_report;
            }

            /**
             * Returns the stored list itself; because the type is List<?>, callers must cast each
             * element to the type they expect.
             */
            public List<?> getTag_name_list() {
                return tag_name_list;
            }

            public void setTag_name_list(List<?> tag_name_list) {
                this.tag_name_list = tag_name_list;
            }

            public List<String> getApp_img() {
                return app_img;
            }

            /**
             * Keeps the passed list by reference, so later changes to the caller's list show
             * through getApp_img.
             */
            public void setApp_img(List<String> app_img) {
                this.app_img = app_img;
            }

            /**
             * Holds the same eight values as the similar-app report type but is declared
             * separately, so changes to one are not reflected in the other.
             */
            public static class YybReportBean {
                /**
                 * source and versionCode are ints defaulting to 0; the six ID values are strings
                 * that stay null until set.
                 */
                private int source;
                private int versionCode;
                private String appId;
                private String apkId;
                private String pkgName;
                private String recommendId;
                private String channelId;
                private String dataAnalysisId;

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
