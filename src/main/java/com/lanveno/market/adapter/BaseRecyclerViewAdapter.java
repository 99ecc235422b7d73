/*
 * Base RecyclerView adapter holding one item click listener for subclasses to pass to their view
 * holders.
 */
package com.lanveno.market.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>Description:持有Item的点击监听，供子类使用</p>
 */
public abstract class BaseRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View itemView);
    }

    /**
     * AppInfoPreviewAdapter hands the listener to holders only when creating them, so set it
     * before holders are created.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
