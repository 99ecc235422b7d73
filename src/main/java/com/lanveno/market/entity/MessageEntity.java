/*
 * Mutable holder of one message: id, text, time, read flag, soft id, type id and package name. The
 * underscore names carry over into the accessors, such as getMessage_time.
 */
package com.lanveno.market.entity;

/**
 * Message row of /msg/getlist.
 */
public class MessageEntity {
    private int id;
    private String content;
    /**
     * The time stays a String; nothing here parses it.
     */
    private String message_time;
    /**
     * The read state is an int, not a boolean.
     */
    private int is_read;
    private int soft_id;
    /**
     * type_id has only a setter, so this class gives no way to read it back.
     */
    private int type_id;
    private String packageName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getSoft_id() {
        return soft_id;
    }

    public void setSoft_id(int soft_id) {
        this.soft_id = soft_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
