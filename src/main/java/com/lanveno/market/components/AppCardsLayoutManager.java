/*
 * Lays out the first cards of an adapter as a fixed, non-scrolling stack. Each card is measured
 * narrower and shorter than the one in front and is inset on both sides by the same amount, so the
 * cards behind show as staggered edges. Item 0 sits in front. Cards are built from the back
 * forward on every layout pass, after all views are scrapped. The step size and the visible count
 * come from the setters, which should be called before the next layout.
 */
package com.lanveno.market.components;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanveno.market.activity.R;

/**
 * 专题应用布局管理器，负责专题应用item的显示方式
 * */
public class AppCardsLayoutManager extends RecyclerView.LayoutManager {

    private static final String TAG = AppCardsLayoutManager.class.getSimpleName();
    
    /** 每个item的缩放大小，默认为16 */
    private int mShrunk = 0;
    
    /** 可见item数量，默认为3 个 */
    private int mVisibleNum = 3;
    
    /**
     * Extra insets in pixels. They are added to the layout's own padding for positioning and are
     * subtracted from the space each card may measure into.
     */
    private int mExtraPaddingLeft;
    
    private int mExtraPaddingTop;
    
    private int mExtraPaddingRight;
    
    private int mExtraPaddingBottom;
    
    private Context mContext;
    
    private static final int DEFAULT_SHRUNK = 16;
    
    private static final int VISIBLE_NUM = 3;
    
    /**
     * The step starts at 16dp converted to pixels and rounded. At density 2.0 that is (int)(32 +
     * 0.5) = 32.
     */
    public AppCardsLayoutManager(Context context) {
        mContext = context;
        float density = mContext.getResources().getDisplayMetrics().density;
        mShrunk = (int) (DEFAULT_SHRUNK * density + 0.5f);
    }
    
    /**
     * 设置每个item缩放大小
     * */
    public void setShrunkSize(int size) {
        // Negative sizes are clamped to 0, which stacks every card exactly on top of the other.
        mShrunk = Math.max(0, size);
    }
    
    /**
     * 设置额外的内间距
     * */
    public void setExtraContentPadding(int left, int top, int right, int bottom) {
        mExtraPaddingLeft = left;
        mExtraPaddingTop = top;
        mExtraPaddingRight = right;
        mExtraPaddingBottom = bottom;
    }
    
    /**
     * 获取item缩放大小
     * */
    public int getShrunk() {
        return mShrunk;
    }
    
    /**
     * 设置可见数量
     * */
    public void setVisibleNum(int num) {
        // Clamped to at least 1, so that count - 1 in onLayoutChildren is never negative when
        // items exist.
        mVisibleNum = Math.max(1, num);
    }
    
    /**
     * 获取可见数量
     * */
    public int getVisibleNum() {
        return mVisibleNum;
    }
    
    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
    }
    
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }
    
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The predictive pre-layout pass is skipped, so only the real pass places views.
        if (state.isPreLayout()) {
            return;
        }
        
        final int itemCount = state.getItemCount();
        // If there are no items, count is 0 and the offsets go negative. The loop then runs zero
        // times, so nothing is placed.
        int count = Math.min(itemCount, mVisibleNum);
        int offsetX = mShrunk * (count - 1);
        int offsetY = mShrunk * (count - 1);
        
        // Clear all attached views into the recycle bin
        detachAndScrapAttachedViews(recycler);
        
        // Layout the visible views
        // 为了显示缩放效果，布局的view需要比显示的多两个
        for (int i = Math.min(itemCount, mVisibleNum + 2) - 1; i >= 0; i--) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Only positions below the fixed constant get the card background, whatever
            // mVisibleNum is set to.
            child.setBackgroundResource(i < VISIBLE_NUM ? R.drawable.card_bg : 0);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.app_card_padding);
            child.setPadding(padding, padding, padding, padding);
            //标记margin+padding能包含整个布局
            measureChildWithMargins(child, offsetX * 2 + mExtraPaddingLeft + mExtraPaddingRight, offsetY
                    * 2
                    + mExtraPaddingTop
                    + mExtraPaddingBottom
                    + ((mVisibleNum - 1) * mShrunk));
            // The child is added before it is placed.
            addView(child, itemCount - i);
            
            // Horizontally, a card at offset X is inset by X on each side. With a step of 32 and
            // three visible cards, positions 4, 3 and 2 sit at 64 and position 1 at 32.
            int l = getPaddingLeft() + mExtraPaddingLeft + offsetX;
            // The vertical offset is multiplied by mVisibleNum, which pushes deeper cards further
            // down than across.
            int t = getPaddingTop() + mExtraPaddingTop + mVisibleNum * offsetY;
            int r = l + child.getMeasuredWidth();
            int b = t + child.getMeasuredHeight();
            layoutDecorated(child, l + params.leftMargin, t + params.topMargin, r - params.rightMargin,
                    b - params.bottomMargin);
            // Only visible positions step the offset back. Extra cards beyond count share the
            // deepest position and sit hidden behind it.
            if (i < count) {
                offsetX -= mShrunk; // 全部和第一个对齐
                offsetY -= mShrunk;
            }
        }
    }
    
    @Override
    public boolean canScrollVertically() {
        // Scrolling is off in both directions, so the stack only changes when a new layout pass
        // runs.
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
