/*
 * Carries a message, an int url_code and, under data, the user's nick name, head picture, user
 * name and user id, all as Strings.
 */
package com.lanveno.market.activity.bean;

/**
 * Reply of login/logininit and login/authlogin.
 */
public class LoginBean {

    /**
     * msg sits beside data, so a reply can carry a message whether or not data is present.
     */
    private String msg;
    /**
     * Null until set, so data needs a null check before any user field is read.
     */
    private DataBean data;
    private int url_code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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

        private String nick_name;
        private String head_pic;
        private String user_name;
        /**
         * The user id is a String, so it is stored and compared as text, never as a number.
         */
        private String user_id;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
