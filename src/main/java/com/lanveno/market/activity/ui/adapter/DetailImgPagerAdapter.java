/*
 * Pages through a list of image URLs, creating one ImageView per page and loading its URL through
 * ImageLoaderUtil. Every page sends taps to the single OnImgClick callback passed to the
 * constructor. Pages are keyed by their view and removed from the container when destroyed.
 */
package com.lanveno.market.activity.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanveno.market.activity.image.ImageLoaderUtil;

import java.util.List;

public class DetailImgPagerAdapter extends PagerAdapter {

    List<String> list;
    Context context;
    /**
     * May be null. The click handler checks it each time, so taps are ignored when no callback was
     * given.
     */
    OnImgClick onImgClick;

    public DetailImgPagerAdapter(List<String> list, Context context, OnImgClick onImgClick) {
        this.list = list;
        this.context = context;
        this.onImgClick = onImgClick;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is built for every page, with no layout parameters or scale type set
        // here.
        ImageView view = new ImageView(context);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgClick != null) {
                    onImgClick.onImgClick();
                }
            }
        });

        ImageLoaderUtil.load(context, view, list.get(position));

        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        // The page count is the number of URLs, so an empty list shows no pages.
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }


    /**
     * Carries no page index, so the receiver learns that an image was tapped but not which one.
     */
    public interface OnImgClick {
        void onImgClick();
    }
}
