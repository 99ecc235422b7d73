/*
 * Binds GuideActivity's skip link, title and description texts, app grid, divider, download button
 * and status-bar spacer into the activity's fields. Clicks on skip and download go to
 * onViewClicked(View), which branches on the view id. The two clickable views are also stored here
 * so unbind can detach their listeners. unbind clears every bound field and may run only once.
 */
package com.lanveno.market.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    /**
     * Kept so unbind can remove the skip link's listener.
     */
    private View viewTvSkip;
    private View viewBtnDown;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target) {
        // Uses the window's decor view, so ids are searched in the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent; the description string names the field and method in that
        // error.
        view = Utils.findRequiredView(source, R.id.tvSkip, "field 'tvSkip' and method 'onViewClicked'");
        target.tvSkip = Utils.castView(view, R.id.tvSkip, "field 'tvSkip'", TextView.class);
        viewTvSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.rvApp = Utils.findRequiredViewAsType(source, R.id.rvApp, "field 'rvApp'", RecyclerView.class);
        // divider and statusBar are used only as plain Views, so no cast is needed.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        view = Utils.findRequiredView(source, R.id.btnDown, "field 'btnDown' and method 'onViewClicked'");
        target.btnDown = Utils.castView(view, R.id.btnDown, "field 'btnDown'", TextView.class);
        viewBtnDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // target is nulled on the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSkip = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.rvApp = null;
        target.divider = null;
        target.btnDown = null;
        target.statusBar = null;

        // Dropping the listeners also drops their captured reference to the activity.
        viewTvSkip.setOnClickListener(null);
        viewTvSkip = null;
        viewBtnDown.setOnClickListener(null);
        viewBtnDown = null;
    }
}
