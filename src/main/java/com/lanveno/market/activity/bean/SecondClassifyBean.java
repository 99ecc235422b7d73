package com.lanveno.market.activity.bean;

/**
 * A paged app list reply, data{count, list}: the same shape as SimilarAppBean.
 */
public class SecondClassifyBean extends SimilarAppBean {
}
