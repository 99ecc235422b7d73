/*
 * Binds UpdateFragment's update button, two lists, update section and empty-state text from the
 * inflated layout, throwing when any id is missing or of the wrong type. The update button also
 * gets a click listener that calls onViewClicked, and its view is kept so unbind can remove that
 * listener. unbind clears every bound field and the target reference, so calling it twice throws
 * IllegalStateException.
 */
package com.lanveno.market.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

public class UpdateFragment_ViewBinding implements Unbinder {
  private UpdateFragment target;

  /**
   * Holds the update button view only so unbind can detach its click listener.
   */
  private View view2131296344;

  @UiThread
  public UpdateFragment_ViewBinding(final UpdateFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", TextView.class);
    view2131296344 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's handling
    // has finished on the main thread, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvUpdate = Utils.findRequiredViewAsType(source, R.id.rv_update, "field 'rvUpdate'", RecyclerView.class);
    target.rvTimeUpdate = Utils.findRequiredViewAsType(source, R.id.rv_time_update, "field 'rvTimeUpdate'", RecyclerView.class);
    target.LLshowUpdate = Utils.findRequiredViewAsType(source, R.id.ll_showupdate, "field 'LLshowUpdate'", LinearLayout.class);
    target.noTimeUpdate = Utils.findRequiredViewAsType(source, R.id.no_time_update, "field 'noTimeUpdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpdate = null;
    target.rvUpdate = null;
    target.rvTimeUpdate = null;
    target.LLshowUpdate = null;
    target.noTimeUpdate = null;

    view2131296344.setOnClickListener(null);
    view2131296344 = null;
  }
}
