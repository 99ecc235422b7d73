/*
 * Sets ClassifyFragment's annotated view fields from a root view and clears them again through
 * Butter Knife's Unbinder. The constructor looks up each id under source and casts it to the
 * field's type; findRequiredViewAsType fails with a message naming the field if a view is missing.
 * unbind nulls the same fields and drops target, so a second call throws IllegalStateException.
 * banner is not handled here, because the fragment finds it itself in initView.
 */
package com.lanveno.market.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.utils.view.VpSwipeRefreshLayout;

public class ClassifyFragment_ViewBinding implements Unbinder {
  private ClassifyFragment target;

  @UiThread
  public ClassifyFragment_ViewBinding(ClassifyFragment target, View source) {
    // target is kept so unbind can later reach the same fields.
    this.target = target;

    target.ivCateA = Utils.findRequiredViewAsType(source, R.id.ivCateA, "field 'ivCateA'", ImageView.class);
    target.tvCateA = Utils.findRequiredViewAsType(source, R.id.tvCateA, "field 'tvCateA'", TextView.class);
    target.llCateA = Utils.findRequiredViewAsType(source, R.id.llCateA, "field 'llCateA'", LinearLayout.class);
    target.ivCateB = Utils.findRequiredViewAsType(source, R.id.ivCateB, "field 'ivCateB'", ImageView.class);
    target.tvCateB = Utils.findRequiredViewAsType(source, R.id.tvCateB, "field 'tvCateB'", TextView.class);
    target.llCateB = Utils.findRequiredViewAsType(source, R.id.llCateB, "field 'llCateB'", LinearLayout.class);
    target.ivCateC = Utils.findRequiredViewAsType(source, R.id.ivCateC, "field 'ivCateC'", ImageView.class);
    target.tvCateC = Utils.findRequiredViewAsType(source, R.id.tvCateC, "field 'tvCateC'", TextView.class);
    target.llCateC = Utils.findRequiredViewAsType(source, R.id.llCateC, "field 'llCateC'", LinearLayout.class);
    target.ivCateD = Utils.findRequiredViewAsType(source, R.id.ivCateD, "field 'ivCateD'", ImageView.class);
    target.tvCateD = Utils.findRequiredViewAsType(source, R.id.tvCateD, "field 'tvCateD'", TextView.class);
    target.llCateD = Utils.findRequiredViewAsType(source, R.id.llCateD, "field 'llCateD'", LinearLayout.class);
    target.rvAllList = Utils.findRequiredViewAsType(source, R.id.rvAllList, "field 'rvAllList'", RecyclerView.class);
    // Bound as VpSwipeRefreshLayout, the type the fragment's field and initView calls rely on.
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", VpSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyFragment target = this.target;
    // target is null only after an earlier unbind, which guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a call that stops part-way counts as unbound.
    this.target = null;

    target.ivCateA = null;
    target.tvCateA = null;
    target.llCateA = null;
    target.ivCateB = null;
    target.tvCateB = null;
    target.llCateB = null;
    target.ivCateC = null;
    target.tvCateC = null;
    target.llCateC = null;
    target.ivCateD = null;
    target.tvCateD = null;
    target.llCateD = null;
    target.rvAllList = null;
    target.swRefresh = null;
  }
}
