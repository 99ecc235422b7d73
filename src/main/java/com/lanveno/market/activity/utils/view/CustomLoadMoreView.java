/*
 * Tells the adapter library which footer layout to inflate and which child id it shows for each
 * state: loading, failed and no more data. The library switches between these children, so all
 * three ids must exist in custom_load_more_view.
 */
package com.lanveno.market.activity.utils.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.lanveno.market.activity.R;

/**
 * Load-more footer of the paged lists (layout custom_load_more_view).
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.custom_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
