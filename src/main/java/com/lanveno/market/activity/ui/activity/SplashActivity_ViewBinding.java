/*
 * Binds the splash layout's advert image, skip text, icon frame and status-bar spacer into
 * SplashActivity's fields. Clicks on the advert and skip views go to its onViewClicked, which
 * tells them apart by view id. unbind clears the fields and both listeners, and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.lanveno.market.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * Both clickable views are kept so that unbind can detach their listeners.
     */
    private View view2131296444;

    private View view2131296703;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivAD, "field 'ivAD' and method 'onViewClicked'");
        target.ivAD = Utils.castView(view, R.id.ivAD, "field 'ivAD'", ImageView.class);
        view2131296444 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvJump, "field 'tvJump' and method 'onViewClicked'");
        target.tvJump = Utils.castView(view, R.id.tvJump, "field 'tvJump'", TextView.class);
        view2131296703 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flIcon = Utils.findRequiredViewAsType(source, R.id.flIcon, "field 'flIcon'", FrameLayout.class);
        // statusBar is bound as a plain View because initView only resizes its layout params.
        target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // target serves as the bound flag: it is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAD = null;
        target.tvJump = null;
        target.flIcon = null;
        target.statusBar = null;

        view2131296444.setOnClickListener(null);
        view2131296444 = null;
        view2131296703.setOnClickListener(null);
        view2131296703 = null;
    }
}
