package com.lanveno.market.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanveno.market.activity.AppTestBase;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.LoginActivity;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.next.easynavigation.view.EasyNavigationBar;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the account tests: the main screen's My tab, and what a tap on it starts.
 */
public abstract class AccountTestBase extends AppTestBase {
    /**
     * Set by openMy; tapAndOpen reads the started activities from it, so openMy must run first.
     */
    protected MainActivity main;

    /**
     * ButterKnife drops every click while a static flag set by an earlier click is up; the flag is
     * lowered by a runnable on the main looper, which is lost when a test ends right after a click.
     */
    /** Opens MainActivity on the My tab; returns the My page's view. */
    protected View openMy() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EasyNavigationBar bar = (EasyNavigationBar) main.findViewById(R.id.navigationBar);
        // Index 4 is the My tab. settle gives the pager time to create that page's view before it
        // is read.
        bar.getmViewPager().setCurrentItem(4);
        settle(300);
        return ((FragmentPagerAdapter) bar.getmViewPager().getAdapter()).getItem(4).getView();
    }

    /** Taps a view of the My page and builds the screen it started, which must be of the given class. */
    protected <T extends Activity> T tapAndOpen(View view, Class<T> screen) {
        click(view);
        // Only starts from main are seen here. A tap that starts nothing gives null, and the next
        // line then throws.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent, so its extras reach it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Logs in through the login screen that the My page's account row opens. */
    protected void logIn(View my, String name, String password) throws Exception {
        final LoginActivity login = tapAndOpen(my.findViewById(R.id.ll_accunt), LoginActivity.class);
        type(login, R.id.et_user_name, name);
        type(login, R.id.et_user_pwd, password);
        click(login.findViewById(R.id.btn_login));
        // A successful login finishes the screen. With wrong credentials this waits 15 s and then
        // fails.
        waitFor(() -> login.isFinishing());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
