/*
 * Carries only a message and an int url_code, with no data part, unlike most replies here.
 */
package com.lanveno.market.activity.bean;

/**
 * Reply of register/account.
 */
public class RegisteredBean {

    private String msg;
    private int url_code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUrl_code() {
        return url_code;
    }

    public void setUrl_code(int url_code) {
        this.url_code = url_code;
    }
}
