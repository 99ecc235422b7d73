/*
 * Holds a reply whose data is a flat list of tabs. Each tab has a category id and a display name,
 * both kept as Strings.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

/**
 * Reply of Category/getCateTwo: the second-level tabs of a category.
 */
public class ClassifyTabBean {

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

    public static class DataBean {

        /**
         * Null until set. A missing list and an empty list are different, so check for null before
         * calling size().
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * The id is text, not a number, so it is passed on exactly as read.
             */
            private String cate_id;
            private String cate_name;

            public String getCate_id() {
                return cate_id;
            }

            public void setCate_id(String cate_id) {
                this.cate_id = cate_id;
            }

            public String getCate_name() {
                return cate_name;
            }

            public void setCate_name(String cate_name) {
                this.cate_name = cate_name;
            }
        }
    }
}
