/*
 * Mirrors a ViewPager. notifyDataSetChanged rebuilds one equal-weight tab for each adapter page.
 * PageListener reports paging back to the strip and passes each event on to one optional delegate
 * listener. onDraw paints the indicator between the current tab and the next by the scroll offset.
 * The current position and offset are shared state, written by the pager callbacks and read by
 * onDraw. setViewPager must run after the pager has its adapter, because tabs are built only when
 * one is present, and the text setters rebuild the tabs each time.
 */
package com.lanveno.market.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal tabs over a ViewPager with a line under the current one. The tabs show the
 * adapter's icons when it is an IconTabProvider, otherwise its page titles.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    private LinearLayout mTabsContainer;
    private ViewPager mPager;
    /**
     * Only one delegate is kept; a later setOnPageChangeListener call replaces it.
     */
    private ViewPager.OnPageChangeListener mDelegateListener;
    private int mCurrentPosition;
    /**
     * The fraction, from 0 to 1, of the way from mCurrentPosition to the next page.
     */
    private float mCurrentOffset;
    private int mTextSize;
    private ColorStateList mTextColor;
    private Paint mIndicatorPaint = new Paint();
    private int mIndicatorHeight;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip width when the tabs are narrower than the strip.
        setFillViewport(true);
        // Needed so this scroll view runs onDraw and paints the indicator.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(0xFF00BC5E);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Each call adds another listener to the pager; none is removed here.
        pager.addOnPageChangeListener(new PageListener());
        mCurrentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    /**
     * Text size of the title tabs, in pixels.
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        notifyDataSetChanged();
    }

    public void setTextColorList(ColorStateList colors) {
        mTextColor = colors;
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        // The old tabs and their click listeners are discarded and rebuilt from the adapter.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof IconTabProvider) {
                ImageView icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                icon.setImageResource(((IconTabProvider) adapter).getPageIconResId(i));
                tab = icon;
            } else {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                if (mTextColor != null) {
                    title.setTextColor(mTextColor);
                }
                tab = title;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share: four tabs in a 400-pixel strip
            // get 100 pixels each.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks the current tab selected, which a ColorStateList with a selected state uses to
        // pick its colour.
        selectTab(mPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // Only the tab at position is selected; an out-of-range position clears all of them.
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // With offset 0.25 between tabs at 0-100 and 100-200, the indicator spans 25 to 125.
        if (next != null && mCurrentOffset > 0f) {
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        // Drawn along the bottom edge, mIndicatorHeight (3 dp) tall.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // onPageScrolled is the only pager callback that moves the indicator.
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            invalidate();
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (mDelegateListener != null) {
                mDelegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
