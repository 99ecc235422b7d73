/*
 * Holds a mutable tree with an int url_code and a DataBean that carries two separate lists.
 * cate_id_list holds CateIdListBean entries (an int id, a name and an icon URL). list holds
 * ListBeanX groups, each with its own cate_id, a name and a list of NormAppInfoBean items. The two
 * lists are set separately and the class does not link them, so a caller that looks up a cate_id
 * from one list in the other must handle a missing match. All fields stay null or 0 until their
 * setters run.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

public class ClassifyListBean {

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
     * Neither list is checked for null, duplicates or matching lengths. For example, two
     * categories in cate_id_list with only one group in list is allowed.
     */
    public static class DataBean {
        private List<CateIdListBean> cate_id_list;
        private List<ListBeanX> list;

        public List<CateIdListBean> getCate_id_list() {
            return cate_id_list;
        }

        public void setCate_id_list(List<CateIdListBean> cate_id_list) {
            this.cate_id_list = cate_id_list;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        public static class CateIdListBean {

            /**
             * A plain int id. 0 is both the default and a storable value, so an unset entry cannot
             * be told apart from id 0.
             */
            private int cate_id;
            private String cate_name;
            private String icon_url;

            public int getCate_id() {
                return cate_id;
            }

            public void setCate_id(int cate_id) {
                this.cate_id = cate_id;
            }

            public String getCate_name() {
                return cate_name;
            }

            public void setCate_name(String cate_name) {
                this.cate_name = cate_name;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }
        }

        /**
         * A group of apps that shares one cate_id. getList returns the stored reference, so edits
         * made through it change this group directly.
         */
        public static class ListBeanX {

            private int cate_id;
            private String name;
            /**
             * Holds NormAppInfoBean items rather than the nested ListBean declared below. Code
             * reading a group therefore gets a String down_count and a String app_id, while
             * NormAppInfoBean still provides its own int parent_id.
             */
            private List<NormAppInfoBean> list;

            public int getCate_id() {
                return cate_id;
            }

            public void setCate_id(int cate_id) {
                this.cate_id = cate_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<NormAppInfoBean> getList() {
                return list;
            }

            public void setList(List<NormAppInfoBean> list) {
                this.list = list;
            }

            /**
             * Nested app shape with int down_count, app_id and parent_id. It holds no reference
             * back to the enclosing group, so a standalone instance does not know its cate_id.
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
                /**
                 * Defaults to 0 when not set, so 0 cannot mark a missing parent.
                 */
                private int parent_id;
                /**
                 * null until set, which is distinct from an empty list. It is held by reference,
                 * not copied.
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

                public int getParent_id() {
                    return parent_id;
                }

                public void setParent_id(int parent_id) {
                    this.parent_id = parent_id;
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
}
