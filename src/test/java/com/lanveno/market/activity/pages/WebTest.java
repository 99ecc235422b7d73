/*
 * Goes from the splash screen to the main screen and taps the featured banner entry that links to
 * a web page. It checks that the web page receives and loads that url, and that its back button
 * finishes it.
 */
package com.lanveno.market.activity.pages;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.ui.activity.SplashActivity;
import com.lanveno.market.activity.ui.activity.WebActivity;
import com.ms.banner.Banner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends PageTestBase {

    @Test
    public void bannerWithAPageOpensIt() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        runStartedServices();
        waitFor(() -> splash.isFinishing());
        MainActivity main = openStarted(MainActivity.class);
        Banner banner = (Banner) main.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // the featured banner's second entry (type 2) links to a page: swipe to it and tap it
        int current = pager.getCurrentItem();
        // current - current % 3 is the start of the current run of three entries, and + 1 picks
        // the second entry; current 301 gives 300 + 1 = 301, and 302 also gives 301.
        pager.setCurrentItem(current - current % 3 + 1, false);
        settle(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The child whose left edge equals the pager's scroll offset is the one on screen, so
            // only that child is clicked.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
            }
        }
        WebActivity web = openStarted(WebActivity.class);
        assertEquals("https://www.example.com/spring", web.getIntent().getStringExtra("url"));
        WebView view = (WebView) web.findViewById(R.id.webView);
        assertEquals("https://www.example.com/spring", shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.ivBack).performClick();
        assertTrue(web.isFinishing());
    }
}
