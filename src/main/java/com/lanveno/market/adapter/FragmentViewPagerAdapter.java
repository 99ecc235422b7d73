/*
 * Pages are fragments handled through one pending FragmentTransaction. instantiateItem and
 * destroyItem add, attach or detach fragments into it, and finishUpdate commits it at the end of
 * each pager update. setPrimaryItem gives the shown fragment menu visibility and the user-visible
 * hint, and every other page has both turned off. setListener should be called before the first
 * page is made, or pages are added without tags.
 */
package com.lanveno.market.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager of fragments that are added under the listener's tags, so a recreated activity finds
 * them again with findFragmentByTag. Pages that leave the pager are detached, not removed.
 */
public abstract class FragmentViewPagerAdapter extends PagerAdapter {

    /**
     * Gives the tag a page's fragment is added under. A null tag means that page is never looked
     * up again.
     */
    public interface FragmentViewPagerListener {
        String getTag(int position);
    }

    private final FragmentManager mFragmentManager;
    /**
     * Opened by the first add, attach or detach of an update and cleared after its commit.
     */
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;
    private FragmentViewPagerListener mListener;

    public FragmentViewPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public void setListener(FragmentViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // A fragment already in the manager under this tag is attached again instead of asking
        // getItem, so its state survives the pager rebuilding its pages.
        String tag = mListener != null ? mListener.getTag(position) : null;
        Fragment fragment = tag != null ? mFragmentManager.findFragmentByTag(tag) : null;
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        // Only the primary page shows its menu; others stay hidden until setPrimaryItem picks
        // them.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment and its tag in the manager, so instantiateItem can find it
        // and attach it again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits at once, so the fragments' views exist when the pager calls
            // isViewFromObject. State loss is allowed, so this commit does not throw after the
            // state is saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
