/*
 * Plain data holder for one response: a root with an int url_code and a data tree split into three
 * independent sections, single, elaborate and many_sub, each with its own nested type. Field names
 * match the snake_case keys of the sample payload in the Javadoc one for one. No method computes
 * anything: each getter returns the stored value or reference and each setter overwrites it.
 * Object fields are therefore null and int fields 0 until a setter runs. Nothing is synchronized,
 * so sharing one instance across threads needs outside coordination.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

/**
 * 发现-精选 多删专题
 */
public class ChoicenessMulSubBean {

    /**
     * data : {"single":{"sub_id":720,"title":"专题内容","imgurl_text":"","app_id":"","app_info":{}},"elaborate":{"sub_id":720,"title":"专题内容","imgurl_text":"","app_id":""},"many_sub":{"list":[{"sub_id":720,"title":"标题","icon_url":"","type":1,"app_icon":["图片地址1","图片地址2"]}]}}
     * url_code : 0
     */

    private DataBean data;
    /**
     * A primitive int, so an absent value reads as 0, the same number the sample shows; this field
     * alone cannot tell a missing code from a literal 0.
     */
    private int url_code;

    /**
     * Returns the same DataBean object that was stored, or null until setData runs, so a chain
     * such as getData().getSingle() throws NullPointerException on a fresh bean.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole data tree in one step; passing null drops all three sections at once.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns 0 on a fresh bean because no initializer or constructor assigns url_code.
     */
    public int getUrl_code() {
        return url_code;
    }

    /**
     * Stores any int without a range check; negative values are kept as given.
     */
    public void setUrl_code(int url_code) {
        this.url_code = url_code;
    }

    /**
     * Container for the three sections; each may be null independently of the others, since no
     * method here ties them together or checks that any is present.
     */
    public static class DataBean {
        /**
         * single : {"sub_id":720,"title":"专题内容","imgurl_text":"","app_id":"","app_info":{}}
         * elaborate : {"sub_id":720,"title":"专题内容","imgurl_text":"","app_id":""}
         * many_sub : {"list":[{"sub_id":720,"title":"标题","icon_url":"","type":1,"app_icon":["图片地址1","图片地址2"]}]}
         */

        private SingleBean single;
        /**
         * A separate type although the sample gives it the same keys as single; SingleBean and
         * ElaborateBean share no supertype, so code handling both must read each class's getters
         * separately or copy fields across.
         */
        private ElaborateBean elaborate;
        /**
         * Wraps the list in its own object instead of holding it directly, matching the
         * {"list":[...]} shape in the sample, so reaching the entries takes two null checks:
         * many_sub, then its list.
         */
        private ManySubBean many_sub;

        /**
         * Returns the held SingleBean itself, so edits through the returned object change this
         * DataBean.
         */
        public SingleBean getSingle() {
            return single;
        }

        /**
         * Accepts null, which leaves getSingle returning null.
         */
        public void setSingle(SingleBean single) {
            this.single = single;
        }

        /**
         * Returns the held ElaborateBean or null; there is no fallback to single when it is
         * missing.
         */
        public ElaborateBean getElaborate() {
            return elaborate;
        }

        public void setElaborate(ElaborateBean elaborate) {
            this.elaborate = elaborate;
        }

        /**
         * Same reference semantics as getSingle: the ManySubBean returned is the one held, not a
         * copy.
         */
        public ManySubBean getMany_sub() {
            return many_sub;
        }

        /**
         * Null is accepted and makes getMany_sub return null afterwards.
         */
        public void setMany_sub(ManySubBean many_sub) {
            this.many_sub = many_sub;
        }

        /**
         * One topic entry: an int id, display strings, a String app_id and a nested app record
         * typed as NormAppInfoBean rather than the AppInfoBean declared inside this class.
         */
        public static class SingleBean {
            /**
             * sub_id : 720
             * title : 专题内容
             * imgurl_text :
             * app_id :
             * app_info : {}
             */

            private int sub_id;
            /**
             * No length or emptiness check; whatever string is set is returned unchanged by
             * getTitle.
             */
            private String title;
            private String imgurl_text;
            /**
             * A String here, while the nested AppInfoBean declares app_id as an int, so comparing
             * or converting the two needs an explicit parse.
             */
            private String app_id;
            /**
             * Declared as NormAppInfoBean from this package, so getApp_info hands back that type
             * and cannot return the nested AppInfoBean.
             */
            private NormAppInfoBean app_info;

            /**
             * Returns 0 when no id was set, because sub_id is a primitive int.
             */
            public int getSub_id() {
                return sub_id;
            }

            public void setSub_id(int sub_id) {
                this.sub_id = sub_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            /**
             * Returns the held reference or null; there is no fallback to the app_id string when
             * the record is absent.
             */
            public NormAppInfoBean getApp_info() {
                return app_info;
            }

            public void setApp_info(NormAppInfoBean app_info) {
                this.app_info = app_info;
            }

            /**
             * Full app record: numeric id and category, size as two strings, several text fields,
             * a nested report block and two lists, with no defaults beyond Java's null and 0.
             */
            public static class AppInfoBean {

                /**
                 * An int here, unlike the String app_id of the enclosing SingleBean.
                 */
                private int app_id;
                private int category_id;
                private String app_name;
                /**
                 * app_size and app_size_text are both Strings and nothing keeps them consistent,
                 * so setting one leaves the other unchanged.
                 */
                private String app_size;
                private String app_size_text;
                private String app_icon_url;
                private String app_apk_name;
                private String app_path;
                private String short_desc;
                /**
                 * An int, so it cannot hold a count above 2147483647; values are stored without a
                 * bound check.
                 */
                private int down_count;
                private String description;
                private String new_feature;
                private String ver_name;
                /**
                 * A String, so any format is accepted and no parsing happens in this class.
                 */
                private String last_time;
                private String author_name;
                private YybReportBean yyb_report;
                /**
                 * The element type is left open as List<?>, so reading elements yields Object that
                 * callers must cast, and only null can be added through this reference.
                 */
                private List<?> tag_name_list;
                /**
                 * A plain String list; elements are not checked, and the list may be null.
                 */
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
                 * Returns the stored wildcard list; because setTag_name_list accepts a list of any
                 * element type, the getter gives no guarantee about what the elements are.
                 */
                public List<?> getTag_name_list() {
                    return tag_name_list;
                }

                public void setTag_name_list(List<?> tag_name_list) {
                    this.tag_name_list = tag_name_list;
                }

                /**
                 * Returns the same list object that was set, so adding or removing through it
                 * changes this bean.
                 */
                public List<String> getApp_img() {
                    return app_img;
                }

                public void setApp_img(List<String> app_img) {
                    this.app_img = app_img;
                }

                /**
                 * Flat block of six String fields and two int fields; every field is independent
                 * and unvalidated, and the accessors below are ordered differently from the
                 * fields.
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
                    /**
                     * A String here while the enclosing record's app_id is an int, so the two
                     * cannot be compared without conversion.
                     */
                    private String appId;
                    private String dataAnalysisId;
                    private String channelId;
                    private String recommendId;
                    private String pkgName;
                    /**
                     * An int defaulting to 0, the same value the sample shows, so an unset field
                     * and a 0 from the payload look alike.
                     */
                    private int source;
                    /**
                     * An int, holding values up to 2147483647; nothing in this class relates it to
                     * the ver_name string of the enclosing record.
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

                    /**
                     * Returns null until setPkgName runs; no check ties it to app_apk_name in the
                     * enclosing record.
                     */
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
         * Same four fields as SingleBean plus app_info, which the sample above leaves out; when
         * nothing sets it, getApp_info returns null.
         */
        public static class ElaborateBean {
            /**
             * sub_id : 720
             * title : 专题内容
             * imgurl_text :
             * app_id :
             */

            private int sub_id;
            private String title;
            private String imgurl_text;
            /**
             * A String, matching SingleBean.app_id, so the same string handling applies to both
             * sections even though the classes are separate.
             */
            private String app_id;
            /**
             * Present in the class though absent from the sample, so code reading it has to expect
             * null.
             */
            private NormAppInfoBean app_info;

            /**
             * Returns 0 when unset; no check ties it to SingleBean's sub_id, although the sample
             * uses 720 for both.
             */
            public int getSub_id() {
                return sub_id;
            }

            public void setSub_id(int sub_id) {
                this.sub_id = sub_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            /**
             * Returns null until setApp_info runs.
             */
            public NormAppInfoBean getApp_info() {
                return app_info;
            }

            public void setApp_info(NormAppInfoBean app_info) {
                this.app_info = app_info;
            }

            /**
             * Field-for-field match of SingleBean.AppInfoBean under a different name; the two are
             * distinct types, so an instance of one cannot be passed where the other is expected.
             */
            public static class AppInfoBeanX {

                private int app_id;
                private int category_id;
                private String app_name;
                private String app_size;
                private String app_size_text;
                private String app_icon_url;
                private String app_apk_name;
                private String app_path;
                private String short_desc;
                private int down_count;
                private String description;
                private String new_feature;
                private String ver_name;
                private String last_time;
                private String author_name;
                /**
                 * Typed with the sibling YybReportBeanX, not SingleBean's YybReportBean, keeping
                 * the two app records' report types separate.
                 */
                private YybReportBeanX yyb_report;
                /**
                 * The same List<?> rule as in AppInfoBean applies: elements come back as Object.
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

                /**
                 * Returns the held report object or null; it is never created on demand.
                 */
                public YybReportBeanX getYyb_report() {
                    return yyb_report;
                }

                public void setYyb_report(YybReportBeanX yyb_report) {
                    this.yyb_report = yyb_report;
                }

                public List<?> getTag_name_list() {
                    return tag_name_list;
                }

                public void setTag_name_list(List<?> tag_name_list) {
                    this.tag_name_list = tag_name_list;
                }

                public List<String> getApp_img() {
                    return app_img;
                }

                public void setApp_img(List<String> app_img) {
                    this.app_img = app_img;
                }

                /**
                 * Same eight fields as YybReportBean, as a separate type; a change to one class is
                 * not reflected in the other.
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
                    /**
                     * An int defaulting to 0 when unset.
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

        /**
         * Holds only the list; a null list and an empty one are different states that callers may
         * need to treat alike.
         */
        public static class ManySubBean {
            private List<ListBean> list;

            /**
             * Returns the stored list itself, so getList().add(...) changes this bean; null if
             * setList never ran.
             */
            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One entry of the multi-topic list: id, title, icon string, an int type and a list of
             * image strings, with no nested app record.
             */
            public static class ListBean {
                /**
                 * sub_id : 720
                 * title : 标题
                 * icon_url :
                 * type : 1
                 * app_icon : ["图片地址1","图片地址2"]
                 */

                private int sub_id;
                private String title;
                private String icon_url;
                /**
                 * An int with no enum or range in this class; any value is stored, and a missing
                 * one reads as 0.
                 */
                private int type;
                /**
                 * Image strings sit directly on the entry, so rendering an entry needs no app
                 * record.
                 */
                private List<String> app_icon;

                public int getSub_id() {
                    return sub_id;
                }

                public void setSub_id(int sub_id) {
                    this.sub_id = sub_id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getIcon_url() {
                    return icon_url;
                }

                public void setIcon_url(String icon_url) {
                    this.icon_url = icon_url;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                /**
                 * Returns the stored list or null; an entry can carry any number of image strings,
                 * including none.
                 */
                public List<String> getApp_icon() {
                    return app_icon;
                }

                public void setApp_icon(List<String> app_icon) {
                    this.app_icon = app_icon;
                }
            }
        }
    }
}
