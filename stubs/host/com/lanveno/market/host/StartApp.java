package com.lanveno.market.host;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanveno.market.activity.AppTestBase;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.ui.activity.SplashActivity;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part under Robolectric. Starts the server stand-in, grants the
 * permissions, launches SplashActivity, follows it to MainActivity and prints what each tab shows.
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + server.baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        runStartedServices();
        waitFor(() -> splash.isFinishing());
        Intent next;
        Intent main = null;
        while ((next = app.getNextStartedActivity()) != null) {
            System.out.println("splash started " + next.getComponent().getShortClassName());
            if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                main = next;
            }
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();
        settle(3000);
        System.out.println("=== title bar ===");
        for (String text : texts(activity.findViewById(R.id.rlTitleBar))) {
            System.out.println("  " + text);
        }
        EasyNavigationBar bar = (EasyNavigationBar) activity.findViewById(R.id.navigationBar);
        String[] tabs = activity.getResources().getStringArray(R.array.main_tabs);
        for (int i = 0; i < tabs.length; i++) {
            bar.getmViewPager().setCurrentItem(i);
            settle(2000);
            System.out.println("=== tab " + tabs[i] + " ===");
            Fragment page = ((FragmentPagerAdapter) bar.getmViewPager().getAdapter()).getItem(i);
            for (String text : texts(page.getView())) {
                System.out.println("  " + text);
            }
        }
    }
}
