/*
 * Holds one growing list of items plus paging numbers (count, page size, page number) for a list
 * screen. Items can be appended or prepended in bulk, added singly at the front, or removed.
 * clearDatas empties the list and puts pageNum and count back to 1, but leaves pageSize alone.
 */
package com.lanveno.market.entity;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述:显示平面集合数据的类
 */
public class PageEntity<T> {
    private LinkedList<T> entitys = new LinkedList<T>();
    private int count = 1;
    private int pageSize = 15;
    private int pageNum = 1;

    /**
     * Returns the live backing list, not a copy, so changes made by callers show up here.
     */
    public List<T> getEntitys() {
        return entitys;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void addAllEntitys(List<T> entitys) {
        if (entitys == null || entitys.isEmpty())
            return;
        this.entitys.addAll(entitys);
    }
    /**
     * Inserts the whole batch at index 0 and keeps its order: a list of [c] plus the batch [a, b]
     * gives [a, b, c].
     */
    public void addAllEntitysFirst(List<T> entitys) {
        if (entitys == null || entitys.isEmpty())
            return;
        this.entitys.addAll(0,entitys);
    }

    public void clearDatas() {
        entitys.clear();
        pageNum = 1;
        count = 1;
    }

    public boolean removeEntity(T entity) {
        return entitys.remove(entity);
    }

    public void addEntityFirst(T entity) {
        if (entity != null)
            entitys.add(0, entity);
    }
}
