/*
 * RecyclerView adapter that shows a list of strings, each bound into a holder wrapping a
 * FitWidthImageView created in code, with item clicks routed to the listener kept by the base
 * adapter. setData copies the incoming list, so later changes to the caller's list do not reach
 * the adapter.
 */
package com.lanveno.market.adapter;

import android.view.ViewGroup;

import com.lanveno.market.components.AppInfoPreviewHolder;
import com.lanveno.market.view.FitWidthImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:应用详情预览Adapter</p>
 */
public class AppInfoPreviewAdapter extends BaseRecyclerViewAdapter<AppInfoPreviewHolder> {

    private List<String> mDatas = new ArrayList<>();

    public void setData(List<String> datas) {
        // A null list is ignored and keeps the current items rather than clearing them.
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public String getItemData(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(AppInfoPreviewHolder holder, int position) {
        holder.onBind(mDatas.get(position));
    }

    @Override
    public AppInfoPreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FitWidthImageView imageView = new FitWidthImageView(parent.getContext());
        return new AppInfoPreviewHolder(imageView, mItemClickListener);
    }
}
