/*
 * Declares callbacks for the end of RecyclerView item add, remove, move and change animations,
 * each given the affected ViewHolder.
 */
package com.lanveno.market.interfaces;

import android.support.v7.widget.RecyclerView;

/** 
 * Desc: 列表项的动态接口
 */
public interface IItemAnimatorListener {
    public void onAddFinished(RecyclerView.ViewHolder item);
    public void onRemoveFinished(RecyclerView.ViewHolder item);
    public void onMoveFinished(RecyclerView.ViewHolder item);
    public void onChangeFinished(RecyclerView.ViewHolder item);
}
