/*
 * Sets every child's width before it is measured, so that visibleCount items exactly fill the
 * list's inner width. LinearLayoutManager then measures the child as usual.
 */
package com.lanveno.market.components;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Linear layout manager that makes each item 1/visibleCount of the list's width.
 */
public class FitWidthHorizontalLinearLayoutManager extends LinearLayoutManager {

    private int mVisibleCount;

    public FitWidthHorizontalLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int visibleCount) {
        super(context, orientation, reverseLayout);
        // Counts below 1 become 1, so the width division never divides by zero.
        mVisibleCount = Math.max(1, visibleCount);
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // Until the list has a width, each child keeps its own width.
        if (getWidth() > 0) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = (getWidth() - getPaddingLeft() - getPaddingRight()) / mVisibleCount;
            // Margins and decoration insets are taken off the slot so the child plus them fills
            // exactly one slot. Example: an inner width of 1000, a count of 4, 10 of margin per
            // side and no decoration give 230.
            lp.width = width - lp.leftMargin - lp.rightMargin - getLeftDecorationWidth(child) - getRightDecorationWidth(child);
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }

    /**
     * Whether the items can move further in the direction (negative: towards the start).
     */
    public boolean canScrollHorizontally(int direction) {
        if (!canScrollHorizontally()) {
            return false;
        }
        // Only completely visible items count, so a half-shown first item still allows scrolling
        // back. On an empty list both checks return false, because the find methods return -1.
        if (direction < 0) {
            return findFirstCompletelyVisibleItemPosition() > 0;
        }
        return findLastCompletelyVisibleItemPosition() < getItemCount() - 1;
    }
}
