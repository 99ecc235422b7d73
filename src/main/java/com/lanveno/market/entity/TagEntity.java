/*
 * Mutable holder of a tag's id, name, picture path and chosen flag, with a getter and setter for
 * each and no logic.
 */
package com.lanveno.market.entity;

/**
 * Style tag offered by /tag/getlist; check marks a chosen tag.
 */
public class TagEntity {
    private int id;
    private String name;
    /**
     * The picture path is plain text; nothing here loads or checks it.
     */
    private String pic_path;
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
