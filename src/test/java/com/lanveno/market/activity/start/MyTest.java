/*
 * Robolectric test of one tab of the main screen. It opens the tab at index 4 and checks the
 * version line. It then clicks each entry in turn and reads which screen that click started.
 */
package com.lanveno.market.activity.start;

import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AboutActivity;
import com.lanveno.market.activity.ui.activity.DownloadSetActivity;
import com.lanveno.market.activity.ui.activity.InstallAppActivity;
import com.lanveno.market.activity.ui.activity.LoginActivity;
import com.lanveno.market.activity.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyTest extends StartTestBase {

    /**
     * Clicks the view with this id and returns the class name of the screen that click started.
     * getNextStartedActivity removes the intent it returns, so each call sees only its own click.
     * A click that starts nothing gives a null intent, and getComponent then throws.
     */
    private static String opens(MainActivity main, int id) {
        click(main.findViewById(id));
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myTabShowsTheVersionAndOpensItsEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 4 of the navigation bar is the tab that holds tv_version and these entry buttons.
        tab(main, 4);
        assertEquals("当前版本v1.0.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(InstallAppActivity.class.getName(), opens(main, R.id.btn_installed_app));
        assertEquals(DownloadSetActivity.class.getName(), opens(main, R.id.btn_download_set));
        assertEquals(AboutActivity.class.getName(), opens(main, R.id.btn_about));
        // logged out: the account row and feedback ask for a login first
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.ll_accunt));
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.btn_feedback));
    }
}
