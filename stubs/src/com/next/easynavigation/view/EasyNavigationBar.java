// Stand-in for EasyNavigationBar 1.x (com.next.easynavigation.view.EasyNavigationBar): written from the app's calls.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveno.market.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragments' pager above a row of equal tabs (icon, title, hidden red dot). A tap asks the
 * listener first; unless it returns true, the tab's page is shown.
 */
public class EasyNavigationBar extends LinearLayout {

    private static final int NORMAL_COLOR = 0xFF666666;
    private static final int SELECT_COLOR = 0xFF00BC5E;

    private String[] mTitles = new String[0];
    private int[] mNormalIcons = new int[0];
    private int[] mSelectIcons = new int[0];
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private boolean mCanScroll = true;
    private int mHintPointTop;
    private OnTabClickListener mOnTabClickListener;

    private PagerView mViewPager;
    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mTexts = new ArrayList<>();
    private final List<View> mHintPoints = new ArrayList<>();

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titles) {
        mTitles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        mNormalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        mSelectIcons = icons;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        mFragments = fragments;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    /**
     * false: the pages don't follow swipes, only tab taps.
     */
    public EasyNavigationBar canScroll(boolean canScroll) {
        mCanScroll = canScroll;
        return this;
    }

    /**
     * @param top offset of the red dot from the top of the tab, in px
     */
    public EasyNavigationBar hintPointTop(int top) {
        mHintPointTop = top;
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
        return this;
    }

    /**
     * Builds the pager and the tabs, and shows tab 0 without asking the listener.
     */
    public void build() {
        removeAllViews();
        mIcons.clear();
        mTexts.clear();
        mHintPoints.clear();

        mViewPager = new PagerView(getContext());
        // FragmentPagerAdapter names its fragments after the pager's id
        mViewPager.setId(R.id.easy_navigation_pager);
        mViewPager.canScroll = mCanScroll;
        mViewPager.setAdapter(new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        View line = new View(getContext());
        line.setBackgroundColor(0xFFDDDDDD);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        LinearLayout tabs = new LinearLayout(getContext());
        tabs.setBackgroundColor(Color.WHITE);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
        for (int i = 0; i < mTitles.length; i++) {
            tabs.addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    private View createTab(final int index) {
        FrameLayout tab = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView icon = new ImageView(getContext());
        content.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView text = new TextView(getContext());
        text.setText(mTitles[index]);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setGravity(Gravity.CENTER);
        content.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View point = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        point.setBackground(dot);
        point.setVisibility(GONE);
        FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(dp(8), dp(8),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // right of the icon, near its top edge
        pointParams.leftMargin = dp(16);
        pointParams.topMargin = dp(6) + mHintPointTop;
        tab.addView(point, pointParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabClickListener == null || !mOnTabClickListener.onTabClickEvent(v, index)) {
                    select(index);
                }
            }
        });
        mIcons.add(icon);
        mTexts.add(text);
        mHintPoints.add(point);
        return tab;
    }

    private void select(int index) {
        if (index < mFragments.size()) {
            mViewPager.setCurrentItem(index, false);
        }
        for (int i = 0; i < mIcons.size(); i++) {
            boolean selected = i == index;
            int[] icons = selected ? mSelectIcons : mNormalIcons;
            if (i < icons.length) {
                mIcons.get(i).setImageResource(icons[i]);
            }
            mTexts.get(i).setTextColor(selected ? SELECT_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Shows or hides the red dot of a tab; an index out of range is ignored.
     */
    public void setHintPoint(int position, boolean isShow) {
        if (position >= 0 && position < mHintPoints.size()) {
            mHintPoints.get(position).setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTabClickListener {
        /**
         * @return true if the tap is handled and the tab should not switch
         */
        boolean onTabClickEvent(View view, int position);
    }

    /**
     * A ViewPager that can ignore swipes.
     */
    private static class PagerView extends ViewPager {

        boolean canScroll = true;

        PagerView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }
}
