/*
 * Shows a set of image URLs as a swipeable full-screen pager. openPreview puts the URL array and a
 * starting index into the Intent. onCreate reads them back and builds the pager in code, with no
 * layout file. PreviewAdapter then makes one tap-to-close ImageView for each URL.
 */
package com.lanveno.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanveno.market.view.MultiTouchViewPager;

/**
 * Full-screen pager of an app's screenshots, opened at the tapped one; a tap closes it.
 */
public class ImagePreviewActivity extends AbstractActivity {

    /**
     * openPreview and onCreate both use these extra keys, so renaming a key on only one side loses
     * the data.
     */
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_INDEX = "index";

    public static void openPreview(Context context, String[] urls, int index) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    private String[] mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrls = getIntent().getStringArrayExtra(EXTRA_URLS);
        // A launch without the URL extra gets an empty array, so getCount returns 0 instead of
        // failing on null.
        if (mUrls == null) {
            mUrls = new String[0];
        }
        MultiTouchViewPager pager = new MultiTouchViewPager(this, null);
        pager.setBackgroundColor(Color.BLACK);
        // The adapter must be set before setCurrentItem, because ViewPager ignores a current item
        // while it has no adapter or no pages. It also clamps an index past the last page to the
        // last page.
        pager.setAdapter(new PreviewAdapter());
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
        setContentView(pager);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView);
            // The URL is read by position, which runs from 0 to getCount() - 1. The view is
            // already in the container when the load starts.
            loadImage(imageView, mUrls[position], R.drawable.default_preview, "", true, null);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
