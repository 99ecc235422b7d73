/*
 * Carries three mutable strings: message, source and apk_name. The only constructor requires all
 * three, so there is no no-argument constructor, though each value can still be replaced later
 * through its setter.
 */
package com.lanveno.market.activity.bean;

public class MessageEvent {

    private String message;


    private String source;
    private String apk_name;


    public String getApk_name() {
        return apk_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public MessageEvent(String message, String source, String apk_name) {
        this.message = message;
        this.source = source;
        this.apk_name = apk_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
