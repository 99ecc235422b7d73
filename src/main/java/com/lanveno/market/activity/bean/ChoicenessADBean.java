/*
 * Nests three levels of holders. DataBean groups a search keyword, a banner and a bottom ad.
 * BannerBean carries a count and a list of ListBean entries. Each entry picks its target by type,
 * gives an app id or a page URL, and can carry the app's details.
 */
package com.lanveno.market.activity.bean;

import java.util.List;

/**
 * Reply of Selected/getSelectedAd: search hint, banner and bottom ad of the featured page.
 */
public class ChoicenessADBean {

    private DataBean data;
    /**
     * This is an int, so it reads 0 until it is set.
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

        private String keyword;
        private BannerBean banner;
        /** the same ad shape as the start ad: no imgurl_text hides it */
        private SplashBean.DataBean bottom_ad_data;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public BannerBean getBanner() {
            return banner;
        }

        public void setBanner(BannerBean banner) {
            this.banner = banner;
        }

        /**
         * Returns the same SplashBean.DataBean type as the start ad, so the bottom ad can be read
         * with the same getters.
         */
        public SplashBean.DataBean getBottom_ad_data() {
            return bottom_ad_data;
        }

        public void setBottom_ad_data(SplashBean.DataBean bottom_ad_data) {
            this.bottom_ad_data = bottom_ad_data;
        }

        /**
         * count 0 hides the banner.
         */
        public static class BannerBean {

            /**
             * count is a separate number from list, and nothing here keeps it equal to
             * list.size(). The list is null until set, so code that indexes the list by count must
             * check both.
             */
            private int count;
            private List<ListBean> list;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * type: 1 app (app_id), 2 web page (aim_url).
             */
            public static class ListBean {

                /**
                 * An unset type stays 0, which is neither of the values in the comment above. A
                 * switch over type therefore needs a default branch.
                 */
                private int type;
                private String app_id;
                private String aim_url;
                private String imgurl_text;
                /**
                 * Typed as NormAppInfoBean, the same class that AppDetailBean and RecommendedBean
                 * use for an app.
                 */
                private NormAppInfoBean app_info;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getApp_id() {
                    return app_id;
                }

                public void setApp_id(String app_id) {
                    this.app_id = app_id;
                }

                public String getAim_url() {
                    return aim_url;
                }

                public void setAim_url(String aim_url) {
                    this.aim_url = aim_url;
                }

                public String getImgurl_text() {
                    return imgurl_text;
                }

                public void setImgurl_text(String imgurl_text) {
                    this.imgurl_text = imgurl_text;
                }

                public NormAppInfoBean getApp_info() {
                    return app_info;
                }

                public void setApp_info(NormAppInfoBean app_info) {
                    this.app_info = app_info;
                }
            }
        }
    }
}
