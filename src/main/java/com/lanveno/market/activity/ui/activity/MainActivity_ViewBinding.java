/*
 * Connects MainActivity's fields to its layout views and routes four clickable views to its
 * onViewClicked handler. The constructor finds, casts and assigns each view, and keeps clickable
 * ones in their own fields with a debouncing listener. unbind clears the activity reference, nulls
 * every bound field, then removes those listeners. A binding can be unbound once; a second call
 * throws.
 */
package com.lanveno.market.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;
import com.next.easynavigation.view.EasyNavigationBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

/**
 * Binds the views and click handlers of MainActivity, and releases them in unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; a null value marks the bindings as cleared.
   */
  private MainActivity target;

  /**
   * Clickable views kept for unbind: this one holds rlSearch, view2131296453 holds ivDownIcon,
   * view2131296622 holds showDetection, and view2131296510 holds llShowUpdate.
   */
  private View view2131296579;

  private View view2131296453;

  private View view2131296622;

  private View view2131296510;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window from its decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a type mismatch throws an exception naming the field.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", EasyNavigationBar.class);
    target.statusBar = Utils.findRequiredViewAsType(source, R.id.statusBar, "field 'statusBar'", View.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    // Fetched untyped, cast into the field and kept for unbind; clicks go through the debouncing
    // listener to onViewClicked, which has to branch on the view's id.
    view = Utils.findRequiredView(source, R.id.ivDownIcon, "field 'ivDownIcon' and method 'onViewClicked'");
    target.ivDownIcon = Utils.castView(view, R.id.ivDownIcon, "field 'ivDownIcon'", ImageView.class);
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlTitleBar, "field 'rlTitleBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlSearch, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = Utils.castView(view, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name differs from the id show_detection; this line links the two explicitly.
    view = Utils.findRequiredView(source, R.id.show_detection, "field 'showDetection' and method 'onViewClicked'");
    target.showDetection = Utils.castView(view, R.id.show_detection, "field 'showDetection'", LinearLayout.class);
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAppManager = Utils.findRequiredViewAsType(source, R.id.tvAppManager, "field 'tvAppManager'", TextView.class);
    // btnSubmit is only bound; no click handler is attached here.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", DownloadProgressButton.class);
    view = Utils.findRequiredView(source, R.id.ll_show_update, "field 'llShowUpdate' and method 'onViewClicked'");
    target.llShowUpdate = Utils.castView(view, R.id.ll_show_update, "field 'llShowUpdate'", LinearLayout.class);
    view2131296510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Reading and nulling the reference first makes a repeated unbind throw instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.statusBar = null;
    target.ivSearch = null;
    target.tvSearch = null;
    target.ivDownIcon = null;
    target.tvRank = null;
    target.rlTitleBar = null;
    target.rlSearch = null;
    target.showDetection = null;
    target.tvAppManager = null;
    target.btnSubmit = null;
    target.llShowUpdate = null;
    target.tvContent = null;

    // Listeners are removed through the kept views, because the activity's fields are already null
    // at this point.
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
  }
}
