/*
 * Plain serializable holder for a zone category's id, name, icon string and order value, filled
 * through setters after the no-argument constructor.
 */
package com.lanveno.market.entity;

import java.io.Serializable;

/**
 * 专区分类实体类
 */
public class AppClassificationEntity implements Serializable {
    /**
     * A fixed serial version keeps already serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -1698861997265266466L;
    private int mId;
    private String mName;
    private String mIco;
    private int mOrder;

    public AppClassificationEntity() {
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getIco() {
        return mIco;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setIco(String ico) {
        mIco = ico;
    }

    public void setOrder(int order) {
        mOrder = order;
    }
}
