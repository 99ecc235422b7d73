/*
 * Plain data holder for a response whose data has a single section and a many section. single
 * carries title, desc, img and an app record; many carries a header object, an int count and a
 * list of app records. The only method with logic is DataBean.getSigle, which reads the single
 * field and falls back to sigle when single is null. setSigle writes both fields, so after any
 * call to it the two agree. Every other accessor just returns or overwrites a stored value or
 * reference.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

/**
 * 发现-精选推荐 通用列表
 */
public class ChoicenessRecomBean {

    /**
     * data : {"single":{"title":"标题","desc":"简介","img":"图片地址","app_info":{}},"many":{"rec_info":{"title":"标题","desc":"简介"},"count":2495,"list":[{}]}}
     * url_code : 0
     */

    private DataBean data;
    /**
     * A primitive int, 0 until set, matching the sample value, so absence and 0 cannot be told
     * apart here.
     */
    private int url_code;

    /**
     * Returns the stored DataBean or null; chained calls into getSigle or getMany need a null
     * check first.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole data tree; null clears both sections together.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns 0 on a fresh bean, since no initializer assigns url_code.
     */
    public int getUrl_code() {
        return url_code;
    }

    public void setUrl_code(int url_code) {
        this.url_code = url_code;
    }

    /**
     * Two SigleBean fields, single and sigle, back a single pair of accessors; many is independent
     * of both.
     */
    public static class DataBean {
        /**
         * single : {"title":"标题","desc":"简介","img":"图片地址","app_info":{}}
         * many : {"rec_info":{"title":"标题","desc":"简介"},"count":2495,"list":[{}]}
         */

        private SigleBean sigle;
        /**
         * Has no accessor of its own: in this class only setSigle writes it, and getSigle reads it
         * before sigle.
         */
        private SigleBean single;
        /**
         * Independent of the single and sigle fields; a response can have one section and not the
         * other.
         */
        private ManyBean many;

        /**
         * Returns the held ManyBean or null; there is no fallback to the single section.
         */
        public ManyBean getMany() {
            return many;
        }

        public void setMany(ManyBean many) {
            this.many = many;
        }

        /**
         * Returns single when it is non-null, otherwise sigle. With single=null and sigle=A the
         * result is A; with single=B and sigle=A it is B; with both null it is null. After
         * setSigle(C) both fields hold C, so the result is C whichever branch runs.
         */
        public SigleBean getSigle() {
            return single != null ? single : sigle;
        }

        /**
         * Writes the same value to both fields so getSigle returns it on either branch;
         * setSigle(null) clears both, making getSigle return null.
         */
        public void setSigle(SigleBean sigle) {
            this.single = sigle;
            this.sigle = sigle;
        }

        /**
         * Single card: three display strings and an app record typed NormAppInfoBean.
         */
        public static class SigleBean {
            /**
             * title : 标题
             * desc : 简介
             * img : 图片地址
             * app_info : {}
             */

            private String title;
            private String desc;
            private String img;
            /**
             * Declared as NormAppInfoBean, so getApp_info never returns the nested AppInfoBean
             * type below.
             */
            private NormAppInfoBean app_info;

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            /**
             * Returns the held app record or null; no fallback fills it from title or img.
             */
            public NormAppInfoBean getApp_info() {
                return app_info;
            }

            public void setApp_info(NormAppInfoBean app_info) {
                this.app_info = app_info;
            }

            /**
             * Smaller app record than the ones in ChoicenessMulSubBean: it has no category_id,
             * description, new_feature, last_time, author_name or tag list, but adds a
             * channel_text String.
             */
            public static class AppInfoBean {

                private String app_name;
                private String app_icon_url;
                private String app_apk_name;
                private String app_path;
                private String short_desc;
                private String app_size;
                /**
                 * An int, so it cannot hold counts above 2147483647 and is stored without a bound
                 * check.
                 */
                private int down_count;
                /**
                 * An int, as in the app records of ChoicenessMulSubBean, while the report block's
                 * appId is a String.
                 */
                private int app_id;
                private String channel_text;
                private String ver_name;
                private String app_size_text;
                /**
                 * Refers to the YybReportBeanX nested right here; it is unrelated to the class of
                 * the same simple name in ChoicenessMulSubBean, since nested types are scoped by
                 * their enclosing class.
                 */
                private YybReportBeanX yyb_report;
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

                public YybReportBeanX getYyb_report() {
                    return yyb_report;
                }

                public void setYyb_report(YybReportBeanX yyb_report) {
                    this.yyb_report = yyb_report;
                }

                /**
                 * Returns the list object itself, so changes through it affect this bean.
                 */
                public List<String> getApp_img() {
                    return app_img;
                }

                public void setApp_img(List<String> app_img) {
                    this.app_img = app_img;
                }

                /**
                 * Eight independent fields, six String and two int, with no validation and no
                 * defaults beyond null and 0.
                 */
                public static class YybReportBeanX {
                    /**
                     * apkId :
                     * appId :
                     * dataAnalysisId :
                     * channelId :
                     * recommendId :
                     * pkgName :
                     * source : 0
                     * versionCode : 0
                     */

                    private String apkId;
                    private String appId;
                    private String dataAnalysisId;
                    private String channelId;
                    private String recommendId;
                    private String pkgName;
                    private int source;
                    private int versionCode;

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

        /**
         * List section: a header object, an int count and the list of app records.
         */
        public static class ManyBean {
            /**
             * rec_info : {"title":"标题","desc":"简介"}
             * count : 2495
             * list : [{}]
             */

            private RecInfoBean rec_info;
            /**
             * Stored separately from list, so nothing keeps it equal to list.size(); the sample
             * pairs 2495 with a one-item list.
             */
            private int count;
            /**
             * Elements are NormAppInfoBean, not the nested ListBean declared below, so getList
             * yields that type.
             */
            private List<NormAppInfoBean> list;

            public RecInfoBean getRec_info() {
                return rec_info;
            }

            public void setRec_info(RecInfoBean rec_info) {
                this.rec_info = rec_info;
            }

            /**
             * Returns the stored int, 0 until set, whatever the size of the list from getList.
             */
            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            /**
             * Returns the list object itself, so changes through it affect this bean; null until
             * setList runs.
             */
            public List<NormAppInfoBean> getList() {
                return list;
            }

            public void setList(List<NormAppInfoBean> list) {
                this.list = list;
            }

            /**
             * Header of the many section holding only a title and a description string.
             */
            public static class RecInfoBean {
                /**
                 * title : 标题
                 * desc : 简介
                 */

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

            /**
             * Same thirteen fields as SigleBean.AppInfoBean but a separate type, with its own
             * report class YybReportBean.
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
                 * Refers to the YybReportBean nested in this ListBean, not to
                 * SigleBean.AppInfoBean's YybReportBeanX.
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
                 * Same eight fields as YybReportBeanX above; neither extends the other, so
                 * converting between them means copying field by field.
                 */
                public static class YybReportBean {
                    /**
                     * apkId :
                     * appId :
                     * dataAnalysisId :
                     * channelId :
                     * recommendId :
                     * pkgName :
                     * source : 0
                     * versionCode : 0
                     */

                    private String apkId;
                    private String appId;
                    private String dataAnalysisId;
                    private String channelId;
                    private String recommendId;
                    private String pkgName;
                    private int source;
                    /**
                     * An int defaulting to 0 when unset, so an absent value and a literal 0 look
                     * the same.
                     */
                    private int versionCode;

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
