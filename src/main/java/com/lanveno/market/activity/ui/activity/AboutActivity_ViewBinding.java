/*
 * Wires AboutActivity's views and click handling. The constructor looks up each bound id under the
 * source view and assigns it to the activity's field. For the five clickable rows it attaches a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind reverses this by clearing the
 * activity's fields and each stored listener, and it can run only once per binding.
 */
package com.lanveno.market.activity.ui.activity;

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

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null value to detect a second
   * unbind.
   */
  private AboutActivity target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener:
   * view2131296323 is btn_back, view2131296349 btn_weibo, view2131296348 btn_wechat,
   * view2131296336 btn_phone and view2131296332 btn_greenworld.
   */
  private View view2131296323;

  private View view2131296349;

  private View view2131296336;

  private View view2131296332;

  private View view2131296348;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view2131296323 = view;
    // DebouncingOnClickListener drops clicks that arrive before its previous click has been
    // handled, then calls doClick, which passes the view to onViewClicked for the id switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are only looked up and cast to their declared type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_weibo, "field 'btnWeibo' and method 'onViewClicked'");
    target.btnWeibo = Utils.castView(view, R.id.btn_weibo, "field 'btnWeibo'", LinearLayout.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_wechat, "field 'btnWechat' and method 'onViewClicked'");
    target.btnWechat = Utils.castView(view, R.id.btn_wechat, "field 'btnWechat'", LinearLayout.class);
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_phone, "field 'btnPhone' and method 'onViewClicked'");
    target.btnPhone = Utils.castView(view, R.id.btn_phone, "field 'btnPhone'", LinearLayout.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGreenworld = Utils.findRequiredViewAsType(source, R.id.tv_greenworld, "field 'tvGreenworld'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_greenworld, "field 'btnGreenworld' and method 'onViewClicked'");
    target.btnGreenworld = Utils.castView(view, R.id.btn_greenworld, "field 'btnGreenworld'", LinearLayout.class);
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws here, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.btnSearch = null;
    target.btnWeibo = null;
    target.tvWechat = null;
    target.btnWechat = null;
    target.tvPhone = null;
    target.btnPhone = null;
    target.tvGreenworld = null;
    target.btnGreenworld = null;

    // Listeners are removed from the stored views so those views stop referring to the activity
    // once unbound.
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
  }
}
