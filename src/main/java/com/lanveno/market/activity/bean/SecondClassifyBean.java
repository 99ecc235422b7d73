package com.lanveno.market.activity.bean;

import java.util.List;

/**
 * Reply of Category/getCateAppList: one page of a category's apps.
 */
public class SecondClassifyBean {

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

        private int count;
        private List<NormAppInfoBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<NormAppInfoBean> getList() {
            return list;
        }

        public void setList(List<NormAppInfoBean> list) {
            this.list = list;
        }
    }
}
