/*
 * Pager adapter that delegates page count, page creation and page titles to a listener given at
 * construction; with no listener it reports zero pages.
 */
package com.lanveno.market.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>Description:应用详情评论Viewpager的Adapter</p>
 */
public class AppInfoCommentDescAdapter extends PagerAdapter {

    private InstantiateListener mListener;

    public AppInfoCommentDescAdapter(InstantiateListener listener) {
        mListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        return mListener!= null ? mListener.instantiateItem(container, position) : null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison, so the listener's instantiateItem must return the page View itself
        // for the pager to match pages to views.
        return view == object;
    }

    @Override
    public int getCount() {
        return mListener != null ? mListener.getCount() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a listener the title is built from the index, e.g. position 2 gives "title2".
        return mListener != null ? mListener.getPageTitle(position) : "title"+position;
    }


    public interface InstantiateListener{
        int getCount();

        Object instantiateItem(ViewGroup container, int position);

        CharSequence getPageTitle(int position);
    }
}
