// Stand-in for ms-banner (Transformer): written from the app's calls.
package com.ms.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> Scale = ScaleTransformer.class;

    /**
     * Pages beside the current one are drawn lower.
     */
    public static class ScaleTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.85f;

        @Override
        public void transformPage(View page, float position) {
            float offset = Math.min(Math.abs(position), 1f);
            page.setScaleY(1f - offset * (1f - MIN_SCALE));
        }
    }
}
