/*
 * Binds SimilarAppActivity's back button and list view into its fields and routes back-button
 * clicks to onViewClicked. unbind undoes both, and a second unbind throws IllegalStateException
 * because target is already null.
 */
package com.lanveno.market.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

public class SimilarAppActivity_ViewBinding implements Unbinder {
    private SimilarAppActivity target;

    /**
     * Kept so unbind can remove the click listener from the same back-button view.
     */
    private View view2131296445;

    @UiThread
    public SimilarAppActivity_ViewBinding(SimilarAppActivity target) {
        // Uses the window's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimilarAppActivity_ViewBinding(final SimilarAppActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks ivBack, so
        // removing that view from the layout breaks construction.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        view2131296445 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvSimilars = Utils.findRequiredViewAsType(source, R.id.rvSimilars, "field 'rvSimilars'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimilarAppActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.rvSimilars = null;

        view2131296445.setOnClickListener(null);
        view2131296445 = null;
    }
}
