/*
 * Defines the shared app-detail record that ClassifyADBean, ClassifyListBean and GuideBean use for
 * their app items, plus a nested AdInfoBean with its own AppInfoBean and YybReportBeanX. Most
 * fields are strings or string lists passed through plain accessors, alongside the ints position,
 * parent_id and state and the boolean guideCheck. The ad block is reached only through ad_info,
 * and no values are copied between the top-level app fields and the ad's nested app info. Nothing
 * validates input, so callers must null-check object and list fields.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

/**
 * 常用（常见）的应用详情段
 */
public class NormAppInfoBean {

    private String app_name;
    private String app_icon_url;
    private String app_apk_name;
    private String app_path;
    private String short_desc;
    private String app_size;
    /**
     * Stored as a String, unlike the int down_count in AdInfoBean.AppInfoBean. Arithmetic or
     * numeric sorting needs parsing, e.g. Integer.parseInt("1200") gives 1200 and non-numeric text
     * throws NumberFormatException. Plain string order would put "900" after "1200".
     */
    private String down_count;
    /**
     * A String here but an int in AdInfoBean.AppInfoBean, so matching an ad's app to this record
     * means converting one side, e.g. String.valueOf(42) equals "42".
     */
    private String app_id;
    private String channel_text;
    private String ver_name;
    private String app_size_text;
    private YybReportBean yyb_report;
    private List<String> app_img;
    /**
     * null until set, and a separate list from app_img. Neither list is copied on set or on get.
     */
    private List<String> tag_name_list;
    // 标记当前展示位置
    private int position;
    /**
     * This and the strings below are kept exactly as set, with no parsing. For example, last_time
     * stays text, so comparing two times needs the caller to parse it.
     */
    private String mode;
    private String category_id;
    private String description;
    private String new_feature;
    private String last_time;
    private String author_name;
    /**
     * Defaults to 0 when never set, so 0 cannot by itself mark a missing value.
     */
    private int parent_id;
    private boolean guideCheck; // 导航引导时是否被选中，默认为false
    /**
     * The explicit 0 matches the int default. setState accepts any int with no range check.
     */
    private int state = 0;

    /**
     * Returns null when this record has no ad info set, so callers must check it before reading
     * the nested app info.
     */
    public AdInfoBean getAd_info() {
        return ad_info;
    }

    public void setAd_info(AdInfoBean ad_info) {
        this.ad_info = ad_info;
    }

    /**
     * Optional ad block held by reference, so changes to the returned AdInfoBean also change this
     * record.
     */
    private AdInfoBean ad_info;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public List<String> getTag_name_list() {
        return tag_name_list;
    }

    public void setTag_name_list(List<String> tag_name_list) {
        this.tag_name_list = tag_name_list;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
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

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * Reads the selection flag. setGuideCheck mutates this object in place, so every list holding
     * it sees the new value.
     */
    public boolean isGuideCheck() {
        return guideCheck;
    }

    public void setGuideCheck(boolean guideCheck) {
        this.guideCheck = guideCheck;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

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

    public String getDown_count() {
        return down_count;
    }

    public void setDown_count(String down_count) {
        this.down_count = down_count;
    }

    /**
     * Returns the String id, which may be null until set. Compare it with equals, not ==.
     */
    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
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
     * Ad descriptor with text fields, two int layout values (arrange and position), a String
     * app_id, a target URL and an optional nested AppInfoBean. All of them default to null or 0.
     */
    public static class AdInfoBean {

        private String title;
        private String type;
        private int arrange;
        /**
         * Separate from the outer record's position field. Setting one does not change the other.
         */
        private int position;
        private String type_text;
        private String imgurl_text;
        private String app_id;
        /**
         * null until set. When present it uses its own int down_count and app_id rather than the
         * outer class's Strings.
         */
        private AppInfoBean app_info;
        /**
         * Stored as plain text and never parsed or checked as a URL here.
         */
        private String aim_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType_text() {
            return type_text;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }

        public String getImgurl_text() {
            return imgurl_text;
        }

        public void setImgurl_text(String imgurl_text) {
            this.imgurl_text = imgurl_text;
        }


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public int getArrange() {
            return arrange;
        }

        public void setArrange(int arrange) {
            this.arrange = arrange;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getAim_url() {
            return aim_url;
        }

        public void setAim_url(String aim_url) {
            this.aim_url = aim_url;
        }

        public AppInfoBean getApp_info() {
            return app_info;
        }

        public void setApp_info(AppInfoBean app_info) {
            this.app_info = app_info;
        }


        /**
         * Another app-detail shape, distinct from the outer NormAppInfoBean. Values set here are
         * not shared with the enclosing record or its ad_info owner.
         */
        public static class AppInfoBean {

            private String app_name;
            private String app_icon_url;
            private String app_apk_name;
            private String app_path;
            private String short_desc;
            private String app_size;
            private int down_count;
            /**
             * int here, while AdInfoBean itself holds app_id as a String, so the two ids of one ad
             * can only be compared after converting one side.
             */
            private int app_id;
            private String channel_text;
            private String ver_name;
            /**
             * Typed as Object, unlike the List<String> app_img of the outer class. Callers must
             * check its runtime type with instanceof before casting it, for example to a List, or
             * a ClassCastException results.
             */
            private Object app_img;
            private String app_size_text;
            private YybReportBeanX yyb_report;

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

            public Object getApp_img() {
                return app_img;
            }

            public void setApp_img(Object app_img) {
                this.app_img = app_img;
            }

            public String getApp_size_text() {
                return app_size_text;
            }

            public void setApp_size_text(String app_size_text) {
                this.app_size_text = app_size_text;
            }

            public YybReportBeanX getYyb_report() {
                return yyb_report;
            }

            public void setYyb_report(YybReportBeanX yyb_report) {
                this.yyb_report = yyb_report;
            }

            /**
             * Holds the same eight fields as the YybReportBean classes nested in ClassifyADBean
             * and GuideBean but is a separate type. Values move between them only by copying each
             * field.
             */
            public static class YybReportBeanX {

                private int source;
                /**
                 * Declared as an int, so setVersionCode cannot hold a value above
                 * Integer.MAX_VALUE.
                 */
                private int versionCode;
                private String pkgName;
                private String apkId;
                private String appId;
                private String dataAnalysisId;
                private String channelId;
                /**
                 * null until set. As with the other report strings, no format is enforced.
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
