/*
 * Holds a nested, mutable tree of plain data. The top level has an int url_code and a DataBean.
 * The DataBean carries an int count and a list of ListBean entries, and each entry points to one
 * NormAppInfoBean through app_info. Every class here only stores and returns what its setters
 * received, with no validation, copying or initial values, so object and list fields stay null and
 * ints stay 0 until set. Readers walk the chain from the top down and must null-check each level.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

/**
 * Top-level holder. getData returns null if setData was never called, so a caller reading
 * getData().getList() needs a guard at both steps.
 */
public class ClassifyADBean {

    private DataBean data;
    /**
     * Stays 0 when never set, so this class alone cannot tell an unset code from an explicit 0.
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

    /**
     * count and list are set independently, and nothing here keeps count equal to list.size(). For
     * example, count 10 with a 3-element list can be stored, so loops should be bounded by the
     * list itself.
     */
    public static class DataBean {

        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the stored list reference itself, so any change a caller makes to it is visible
         * to every holder of this DataBean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry of the list. Its app_id is a String while the nested AppInfoBean below uses an
         * int app_id, so comparing the two needs a conversion such as Integer.parseInt, which
         * throws NumberFormatException on non-numeric text.
         */
        public static class ListBean {

            private int id;
            private String title;
            private String desc;
            private String imgurl_text;
            private String app_id;
            /**
             * Typed as the shared NormAppInfoBean rather than the nested AppInfoBean declared
             * below. The object returned by getApp_info therefore has String-typed down_count and
             * app_id, not the int fields of AppInfoBean.
             */
            private NormAppInfoBean app_info;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public String getImgurl_text() {
                return imgurl_text;
            }

            public void setImgurl_text(String imgurl_text) {
                this.imgurl_text = imgurl_text;
            }

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public NormAppInfoBean getApp_info() {
                return app_info;
            }

            public void setApp_info(NormAppInfoBean app_info) {
                this.app_info = app_info;
            }

            /**
             * Nested app-detail shape with int down_count and app_id and its own YybReportBean. As
             * a static nested class it can be created without a ListBean instance and holds no
             * link to any entry.
             */
            public static class AppInfoBean {

                private String app_name;
                private String app_icon_url;
                private String app_apk_name;
                private String app_path;
                private String short_desc;
                private String app_size;
                /**
                 * This is an int here but a String in NormAppInfoBean, so copying between the two
                 * shapes needs explicit conversion in both directions, e.g. String.valueOf(1200)
                 * gives "1200".
                 */
                private int down_count;
                private int app_id;
                private String channel_text;
                private String ver_name;
                private String app_size_text;
                private YybReportBean yyb_report;
                /**
                 * The list of strings is held by reference and is null until set, so size checks
                 * must guard against null as well as empty.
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
                 * Flat set of report fields: two ints that default to 0 and six Strings that
                 * default to null. Every setter accepts any value without checks.
                 */
                public static class YybReportBean {

                    private int source;
                    /**
                     * Declared as an int, so a value wider than Integer.MAX_VALUE cannot be stored
                     * here.
                     */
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
        }
    }
}
