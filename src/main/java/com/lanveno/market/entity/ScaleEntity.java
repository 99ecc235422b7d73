/*
 * Plain holder of a scaling request: a scale flag, target width and height, and a per-instance
 * size limit next to the constant Max_Size.
 */
package com.lanveno.market.entity;

public class ScaleEntity {
    public static final int Max_Size=200;

    public boolean needScale=false;
    public int maxSize;
    public int width;
    public int height;

    public ScaleEntity(boolean needScale, int width, int height,int maxSize) {
        this.needScale = needScale;
        this.maxSize=maxSize;
        this.width = width;
        this.height = height;
    }
}
