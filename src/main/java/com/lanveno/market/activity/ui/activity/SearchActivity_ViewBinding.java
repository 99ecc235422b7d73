/*
 * Binds SearchActivity's annotated view fields to views found under a root view and routes clicks
 * on six of them to onViewClicked. The one-argument constructor uses the activity window's decor
 * view as that root. Each clickable view is also kept in a field of this class so unbind can
 * detach its listener. unbind nulls the activity's view fields and fails if the bindings were
 * already cleared.
 */
package com.lanveno.market.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

/**
 * Implements Unbinder so the owner can release the views when they are no longer needed.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Each of these six fields holds one clickable view, assigned in the constructor, so unbind can
   * remove its listener later.
   */
  private View view2131296445;

  private View view2131296402;

  private View view2131296451;

  private View view2131296475;

  private View view2131296688;

  private View view2131296579;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the whole window hierarchy as the search root for every ID.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Lookup fails when the ID is not in the layout; the message names the field and method, for
    // that error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131296445 = view;
    // Debouncing drops clicks that follow each other in quick succession before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.etSearch, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.etSearch, "field 'etSearch'", EditText.class);
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSearch, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = Utils.castView(view, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in one step and not kept here.
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.llHistory, "field 'llHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvClearHistory, "field 'tvClearHistory' and method 'onViewClicked'");
    target.tvClearHistory = Utils.castView(view, R.id.tvClearHistory, "field 'tvClearHistory'", TextView.class);
    view2131296688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rlHistory, "field 'rlHistory'", RelativeLayout.class);
    target.rvSearchHot = Utils.findRequiredViewAsType(source, R.id.rvSearchHot, "field 'rvSearchHot'", RecyclerView.class);
    target.llTip = Utils.findRequiredViewAsType(source, R.id.llTip, "field 'llTip'", LinearLayout.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rvSearchResult, "field 'rvSearchResult'", RecyclerView.class);
    target.llSearchResult = Utils.findRequiredViewAsType(source, R.id.llSearchResult, "field 'llSearchResult'", LinearLayout.class);
    target.tvNothing = Utils.findRequiredViewAsType(source, R.id.tvNothing, "field 'tvNothing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call finds target already null and throws, so bindings are released at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etSearch = null;
    target.ivClear = null;
    target.rlSearch = null;
    target.ivSearch = null;
    target.llHistory = null;
    target.tvClearHistory = null;
    target.rlHistory = null;
    target.rvSearchHot = null;
    target.llTip = null;
    target.rvSearchResult = null;
    target.llSearchResult = null;
    target.tvNothing = null;

    // Clearing listeners drops the anonymous listeners, which hold a reference to the activity.
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
  }
}
