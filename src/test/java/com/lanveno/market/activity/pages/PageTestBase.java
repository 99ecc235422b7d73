package com.lanveno.market.activity.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanveno.market.activity.AppTestBase;


import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the app pages as their callers do and closes them after each test, so the pages leave
 * the (static) EventBus and no later test posts to a dead screen.
 */
public abstract class PageTestBase extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * A null intent is replaced by a plain intent for the class. Controllers are added at the
     * front, so closePages destroys the newest page first.
     */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, controller);
        return controller.get();
    }

    /** Opens the page an earlier page started, with the intent it sent. */
    protected <T extends Activity> T openStarted(Class<T> type) {
        // The intent comes from the program's own startActivity, so any extras it forgot show up
        // as failures here.
        Intent next = nextStarted(type);
        if (next == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return open(type, next);
    }

    /** The next started activity of that class, skipping others; null if none. */
    protected static Intent nextStarted(Class<? extends Activity> type) {
        Intent next;
        // Started activities of other classes are consumed and skipped, so a later call cannot
        // find them.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    @After
    public void closePages() {
        // Pending main-looper work runs first, so it does not reach a page that has already been
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** The app names (tvName) of the list rows a RecyclerView shows. */
    protected static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a tvName are skipped.
            View name = list.getChildAt(i).findViewById(com.lanveno.market.activity.R.id.tvName);
            if (name != null) {
                names.add(texts(name).get(0));
            }
        }
        return names;
    }

    /** The parameter values the server got for that path, by key. */
    protected List<String> sent(String path, String key) {
        // There is one entry per request, in the order they came, and null where a request lacked
        // the key.
        List<String> values = new ArrayList<>();
        for (Map<String, String> request : server.getRequests(path)) {
            values.add(request.get(key));
        }
        return values;
    }
}
