/*
 * Binds the views of MyFragment's layout into its fields and sends clicks on six of them to the
 * fragment's onViewClicked, for ButterKnife. The constructor looks up each view by resource id in
 * the source view and stores it on the target. For each clickable view it also keeps its own
 * reference, so unbind can detach the listener later. unbind must follow construction and may run
 * only once; it clears the target's fields and every listener set here.
 */
package com.lanveno.market.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private MyFragment target;

  /**
   * Kept only so unbind can remove the click listener installed on this view; the five view fields
   * below do the same for the other clickable views.
   */
  private View view2131296328;

  private View view2131296333;

  private View view2131296330;

  private View view2131296331;

  private View view2131296321;

  private View view2131296508;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from source or
    // the view has the wrong class. A layout change therefore fails at bind time rather than as a
    // later null.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // Each clickable view is found once as a plain View and then cast for the field, so the same
    // object gets the listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.btn_detection, "field 'btnDetection' and method 'onViewClicked'");
    target.btnDetection = Utils.castView(view, R.id.btn_detection, "field 'btnDetection'", LinearLayout.class);
    view2131296328 = view;
    // All six listeners call the same onViewClicked with the clicked view, so the fragment must
    // tell them apart by id; the debouncing base class drops repeat clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_installed_app, "field 'btnInstalledApp' and method 'onViewClicked'");
    target.btnInstalledApp = Utils.castView(view, R.id.btn_installed_app, "field 'btnInstalledApp'", LinearLayout.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download_set, "field 'btnDownloadSet' and method 'onViewClicked'");
    target.btnDownloadSet = Utils.castView(view, R.id.btn_download_set, "field 'btnDownloadSet'", LinearLayout.class);
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'onViewClicked'");
    target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", LinearLayout.class);
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about, "field 'btnAbout' and method 'onViewClicked'");
    target.btnAbout = Utils.castView(view, R.id.btn_about, "field 'btnAbout'", LinearLayout.class);
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_accunt, "field 'llAccunt' and method 'onViewClicked'");
    target.llAccunt = Utils.castView(view, R.id.ll_accunt, "field 'llAccunt'", LinearLayout.class);
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.tvId = null;
    target.tvVersion = null;
    target.btnDetection = null;
    target.btnInstalledApp = null;
    target.btnDownloadSet = null;
    target.btnFeedback = null;
    target.btnAbout = null;
    target.llAccunt = null;
    target.userIcon = null;

    // The anonymous listeners capture target, so removing them keeps these views from holding on
    // to the fragment after unbind.
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
  }
}
