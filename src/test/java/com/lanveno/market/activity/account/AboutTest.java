/*
 * Opens the About screen from the My tab and checks, entry by entry, either the intent each tap
 * starts or the text it puts on the clipboard. A second test installs two packages first and
 * expects the profile and site entries to start explicit activities in them instead of a plain
 * view intent.
 */
package com.lanveno.market.activity.account;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AboutActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The About page's entries, opened from the My tab: each starts an intent or fills the clipboard.
 */
public class AboutTest extends AccountTestBase {

    /**
     * Each call takes one entry from the shadow's queue of started activities, so several taps can
     * be read in order. It returns null if the tap started nothing.
     */
    private Intent tap(AboutActivity about, int id) {
        click(about.findViewById(id));
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void entriesStartTheirIntents() throws Exception {
        View my = openMy();
        AboutActivity about = tapAndOpen(my.findViewById(R.id.btn_about), AboutActivity.class);

        Intent weibo = tap(about, R.id.btn_weibo);
        assertEquals(Intent.ACTION_VIEW, weibo.getAction());
        assertEquals("https://weibo.com/example_account", weibo.getDataString());

        // This entry starts no activity; it copies the account name, so the test reads the first
        // item of the primary clip.
        click(about.findViewById(R.id.btn_wechat));
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Intent dial = tap(about, R.id.btn_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-00000000", dial.getDataString());

        Intent site = tap(about, R.id.btn_greenworld);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://example.com", site.getDataString());
    }

    @Test
    public void weiboAppAndDeviceBrowserArePreferred() throws Exception {
        // Robolectric's package manager knows neither package until it is installed, and the
        // screen must be opened after that for its lookup to find them.
        for (String pkg : new String[]{"com.sina.weibo", "com.browser.txtw"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        View my = openMy();
        AboutActivity about = tapAndOpen(my.findViewById(R.id.btn_about), AboutActivity.class);

        Intent weibo = tap(about, R.id.btn_weibo);
        // When the package is present, the intent targets the profile activity by class and
        // carries the account id as the "uid" extra.
        assertEquals("com.sina.weibo.page.ProfileInfoActivity", weibo.getComponent().getClassName());
        assertEquals("1000000001", weibo.getStringExtra("uid"));

        Intent site = tap(about, R.id.btn_greenworld);
        // Only the target component changes; the site URL is still passed as the intent's data.
        assertEquals("com.browser.txtw.activity.HomeActivity", site.getComponent().getClassName());
        assertEquals("https://example.com", site.getDataString());
    }
}
