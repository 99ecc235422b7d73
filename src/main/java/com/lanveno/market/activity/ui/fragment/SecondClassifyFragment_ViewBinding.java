/*
 * Binds the fragment's list and progress views from the inflated layout, throwing when either id
 * is missing or has the wrong type. unbind clears both fields and the target reference, so a
 * second call to unbind throws IllegalStateException.
 */
package com.lanveno.market.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

public class SecondClassifyFragment_ViewBinding implements Unbinder {
  private SecondClassifyFragment target;

  @UiThread
  public SecondClassifyFragment_ViewBinding(SecondClassifyFragment target, View source) {
    this.target = target;

    target.rvRanking = Utils.findRequiredViewAsType(source, R.id.rv_ranking, "field 'rvRanking'", RecyclerView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondClassifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRanking = null;
    target.llProgress = null;
  }
}
