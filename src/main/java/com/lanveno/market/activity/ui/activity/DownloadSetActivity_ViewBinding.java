/*
 * Binds a DownloadSetActivity's back button and two Wi-Fi text views into its fields, and sends
 * clicks on all three to the activity's single onViewClicked(View), which tells them apart by id.
 * The constructor looks up each id under the given root view and keeps the view in a private
 * field. unbind later uses those fields to remove the listeners. unbind may run only once per
 * instance: the target field doubles as the "still bound" flag.
 */
package com.lanveno.market.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

public class DownloadSetActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind; the null check in unbind relies on this to
     * detect a second call.
     */
    private DownloadSetActivity target;

    /**
     * Kept only so unbind can detach the click listener from the same view it was set on.
     */
    private View viewBtnBack;
    private View viewBtnWifiState;
    private View viewBtnWifiDownloadState;

    @UiThread
    public DownloadSetActivity_ViewBinding(DownloadSetActivity target) {
        // Searches the whole window content by using the decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadSetActivity_ViewBinding(final DownloadSetActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an exception if the id is missing from the layout; the description string is
        // used in that error message.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        viewBtnBack = view;
        // Each anonymous listener captures the final target, so it keeps the activity reachable
        // until unbind clears it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wifi_state, "field 'btnWifiState' and method 'onViewClicked'");
        target.btnWifiState = Utils.castView(view, R.id.btn_wifi_state, "field 'btnWifiState'", TextView.class);
        viewBtnWifiState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wifi_download_state, "field 'btnWifiDownloadState' and method 'onViewClicked'");
        target.btnWifiDownloadState = Utils.castView(view, R.id.btn_wifi_download_state, "field 'btnWifiDownloadState'", TextView.class);
        viewBtnWifiDownloadState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadSetActivity target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.btnWifiState = null;
        target.btnWifiDownloadState = null;

        // Detaching the listener drops the view's reference to the anonymous listener and, through
        // it, to the activity.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnWifiState.setOnClickListener(null);
        viewBtnWifiState = null;
        viewBtnWifiDownloadState.setOnClickListener(null);
        viewBtnWifiDownloadState = null;
    }
}
