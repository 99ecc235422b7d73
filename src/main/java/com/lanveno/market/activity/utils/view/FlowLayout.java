/*
 * Places visible children in rows. onMeasure walks them in order, starts a new row when the next
 * child would pass the content width, and adds up the row heights plus spacing. onLayout repeats
 * the same walk to position each child. Both passes skip GONE children, and onLayout relies on the
 * measured sizes that onMeasure stored, so it must follow a measure pass.
 */
package com.lanveno.market.activity.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when a child does not fit.
 * Children are spaced 8dp apart in both directions.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels, used both between children in a row and between rows; it is fixed in the
     * constructor from the screen density.
     */
    private int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Content width a row may use. It limits a row only when the width mode is not
        // UNSPECIFIED, because an UNSPECIFIED spec carries no bound.
        int maxLine = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A row wraps only when it already holds a child, so a child wider than maxLine gets a
            // row to itself and no empty row is left before it. Example: maxLine 300, spacing 16,
            // row at 200 and a child of 100 gives 316 > 300, so the row wraps.
            if (lineWidth > 0 && widthMode != MeasureSpec.UNSPECIFIED
                    && lineWidth + spacing + childWidth > maxLine) {
                width = Math.max(width, lineWidth);
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing goes only between children of a row, never before the first.
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so its width and height are added here,
        // with no trailing spacing.
        width = Math.max(width, lineWidth);
        height += lineHeight;
        // resolveSize keeps the wanted size under AT_MOST when it fits, clamps it to the spec size
        // otherwise, and takes the spec size under EXACTLY.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Content's right edge in this view's own coordinates, since child.layout takes positions
        // relative to this view.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this test matches
            // onMeasure's lineWidth + spacing + childWidth > maxLine whenever the laid-out width
            // equals the measured one.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
