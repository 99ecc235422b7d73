package com.lanveno.market.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveno.market.activity.http.HttpClientUtil;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.download.DownloadBase;
import com.lanveno.market.server.MarketServer;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the server stand-in on a loopback port, the app pointed at it, the permissions
 * a user grants; helpers that run the main looper while replies come in on RxJava's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MarketServer server;
    /**
     * volatile because the schedule wrapper reads it on RxJava's threads.
     */
    private static volatile int testNumber;

    @Before
    public void startServer() throws Exception {
        // replies of an earlier test's requests that arrive late are dropped, not run in this one
        final int number = ++testNumber;
        // The number is compared when the task runs, not when it is scheduled. A task queued by an
        // earlier test that runs after this test starts is therefore skipped.
        RxJavaPlugins.setScheduleHandler(run -> () -> {
            if (testNumber == number) {
                run.run();
            }
        });
        // baseUrl is known only after start, so the server comes up before the property is set.
        server = MarketServer.start();
        resetDevice();
        // Set before any screen of the test is built.
        System.setProperty(HttpClientUtil.API_URL_PROPERTY, server.baseUrl());
        grantPermissions();
        // ButterKnife drops clicks while a static flag is down; a test that ends right after a
        // click leaves it down for the next test in this JVM
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // screens of earlier tests stay registered with the static EventBus: each test gets a fresh one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the field null, the next EventBus.getDefault() creates a new instance.
        bus.set(null, null);
    }

    /** State that lives as long as the JVM (Robolectric, FileProvider, the app's statics) set back as a fresh device has it. */
    private static void resetDevice() {
        // static in Robolectric and FileProvider, so set back here: a fresh install may not install
        // packages yet, and the FileProvider roots are worked out again for this test's storage
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // the install and app-audit services of the device maker are not on this device; Robolectric
        // binds any service unless told, and Util keeps the bound state of an earlier test
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.gmarket.silent.instal");
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.appwoo.txtw.activity.APP_AUDIT_SERVICE");
        ReflectionHelpers.setStaticField(Util.class, "mBound", false);
        ReflectionHelpers.setStaticField(Util.class, "isBindOpenAppService", false);
        // a device has its public Download folder; Robolectric's external storage starts empty
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        // a fresh process starts with an empty list: drop what earlier tests left and stop their threads
        for (DownloadBase task : MyApplication.getInstances().getDownloadList()) {
            if (task.getRunnable() != null) {
                task.getRunnable().stop();
            }
        }
        MyApplication.getInstances().getDownloadList().clear();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(HttpClientUtil.API_URL_PROPERTY);
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // a device has an ANDROID_ID (Util reads it through Settings.System, which a device forwards
        // to Settings.Secure); Robolectric's has none until it is set
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The host's part of startService: runs each service the app asked to start. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        // Each call removes the intent it returns, so the loop ends when the queue is empty.
        // Services started by the services run here join the queue and are run as well.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue; // a bindService to another app's service
            }
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // onCreate comes before onStartCommand, as on a device. Flags 0 and startId 1 are
            // those of the first start of a fresh instance.
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
    }

    /** A tap, then the main looper runs what it posted. */
    public static void click(View view) {
        view.performClick();
        // idle runs only what is due now; tasks posted with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Wi-Fi and mobile data as the device reports them. */
    public static void setNetwork(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments: state, type, subtype 0, available, connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                mobile ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        // With neither network on, there is no active network, as on an offline device.
        shadowOf(cm).setActiveNetworkInfo(wifi ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                : mobile ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null);
    }

    /** Runs the main looper until the condition holds, at most 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each turn advances the looper clock by 20 ms and also sleeps 20 ms of real time.
            // Over 15 s of real time that is at most about 375 turns, or roughly 7.5 s of looper
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The condition has been checked after the last idle, so a timeout never skips a final
            // check.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while of real time, for replies nothing waits on. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // For example, settle(300) makes at most 15 turns, so the looper clock moves by 300 ms at
        // most.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A GONE or INVISIBLE view hides its whole subtree, and empty texts are left out. A
        // parent's text comes before its children's.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their texts are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
