/*
 * A RecyclerView that takes its horizontal-scroll answer from its layout manager when that manager
 * is a FitWidthHorizontalLinearLayoutManager, and otherwise from the standard RecyclerView check.
 */
package com.lanveno.market.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lanveno.market.components.FitWidthHorizontalLinearLayoutManager;

/**  
* 功能说明：  嵌套recyclerView
*/
public class NestRecyclerView extends RecyclerView {
    
    public NestRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // This default result is kept when no layout manager is attached or when the manager is of
        // another type.
        boolean canScroll = super.canScrollHorizontally(direction);
        final LayoutManager mLayoutManager = getLayoutManager();
        // Callers asking whether this view can scroll in the given direction get the manager's
        // answer instead of the default.
        if (mLayoutManager != null && mLayoutManager instanceof FitWidthHorizontalLinearLayoutManager) {
        	FitWidthHorizontalLinearLayoutManager manager = (FitWidthHorizontalLinearLayoutManager) mLayoutManager;
            canScroll = manager.canScrollHorizontally(direction);
        }
        return canScroll;
    }

}
