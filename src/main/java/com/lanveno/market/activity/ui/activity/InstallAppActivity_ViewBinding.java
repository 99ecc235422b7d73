/*
 * Binds InstallAppActivity's back button, title, search icon and list into the activity's fields.
 * Clicks on the back button call the activity's no-argument onViewClicked. Only the back button is
 * stored here, so unbind can detach its listener. unbind nulls the fields and may run only once.
 */
package com.lanveno.market.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

public class InstallAppActivity_ViewBinding implements Unbinder {
    private InstallAppActivity target;

    private View viewBtnBack;

    @UiThread
    public InstallAppActivity_ViewBinding(InstallAppActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InstallAppActivity_ViewBinding(final InstallAppActivity target, View source) {
        this.target = target;

        View view;
        // Throws if btn_back is missing; the description string is used in that error.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not passed on because the activity's handler takes no
                // argument.
                target.onViewClicked();
            }
        });
        // Views without click handling are found and cast in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
        target.rvDownload = Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'rvDownload'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InstallAppActivity target = this.target;
        // target doubles as the bound flag, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvTitle = null;
        target.btnSearch = null;
        target.rvDownload = null;

        // Clearing the listener removes the view's path back to the activity.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
