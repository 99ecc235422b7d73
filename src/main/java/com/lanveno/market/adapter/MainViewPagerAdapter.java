/*
 * Serves a fixed list of fragments as pager pages and as tab icons for PagerSlidingTabStrip. The
 * list is held, not copied, so changing it needs notifyDataSetChanged.
 */
package com.lanveno.market.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanveno.market.view.PagerSlidingTabStrip;

import java.util.List;

/**
 * The main screen's tab fragments; each fragment gives its tab icon.
 */
public class MainViewPagerAdapter extends FragmentViewPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    private List<Fragment> mFragments;

    public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getPageIconResId(int position) {
        // A fragment that provides no icon gets 0, which is not a valid resource id.
        Fragment fragment = mFragments.get(position);
        return fragment instanceof PagerSlidingTabStrip.IconTabProvider
                ? ((PagerSlidingTabStrip.IconTabProvider) fragment).getPageIconResId(position) : 0;
    }
}
