/*
 * Wraps a plain list of keyword strings under data, next to an int url_code.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

/**
 * Reply of app/getHotKeyword: the hot search words.
 */
public class SearchHotBean {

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
         * Null until set. Nothing here removes duplicate or empty strings.
         */
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
