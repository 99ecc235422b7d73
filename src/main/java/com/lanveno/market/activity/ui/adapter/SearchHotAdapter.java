/*
 * Puts each hot-search string into tvHot and registers tvHot as a child-click target, so taps
 * reach the adapter's item-child click listener rather than a handler here.
 */
package com.lanveno.market.activity.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanveno.market.activity.R;

import java.util.List;

public class SearchHotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchHotAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvHot,item).addOnClickListener(R.id.tvHot);

    }
}
