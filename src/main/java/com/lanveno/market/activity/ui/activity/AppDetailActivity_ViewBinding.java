/*
 * Connects AppDetailActivity's fields to the views in its layout and routes nine clickable views
 * to the activity's single onViewClicked handler. The constructor looks up each view by id, casts
 * it to the field's type and stores it on the activity. For clickable views it also keeps the view
 * in its own field and sets a debouncing listener. unbind reverses this: it clears the activity
 * reference, nulls every field on the activity, then removes each listener through the kept views.
 * It runs at most once per binding, and afterwards the activity holds none of these views.
 */
package com.lanveno.market.activity.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;
import com.lanveno.market.activity.utils.view.FlowLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;

/**
 * Binds the views and click handlers of AppDetailActivity, and releases them in unbind.
 */
public class AppDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that to reject a
   * second call.
   */
  private AppDetailActivity target;

  /**
   * Each viewNNN field holds one clickable view, so unbind can remove its listener after the
   * activity's field is cleared. This one holds ivBack, view2131296475 holds ivSearch,
   * view2131296452 holds ivDown, view2131296722 holds tvSimilarAll, view2131296561 to
   * view2131296564 hold recomDown1 to recomDown4, and view2131296318 holds btnDown.
   */
  private View view2131296445;

  private View view2131296475;

  private View view2131296452;

  private View view2131296722;

  private View view2131296561;

  private View view2131296562;

  private View view2131296563;

  private View view2131296564;

  private View view2131296318;

  /**
   * Both constructors read and change views, so they are meant for the main thread.
   */
  @UiThread
  public AppDetailActivity_ViewBinding(AppDetailActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content are
    // found; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppDetailActivity_ViewBinding(final AppDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; its value is copied into the matching viewNNN field
    // before the next lookup.
    View view;
    // A required lookup: if no view with this id exists under source, or the view is not of the
    // given class, an exception is thrown whose message names the field.
    target.vpImg = Utils.findRequiredViewAsType(source, R.id.vpImg, "field 'vpImg'", ViewPager.class);
    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tvIndicator, "field 'tvIndicator'", TextView.class);
    target.rlImg = Utils.findRequiredViewAsType(source, R.id.rlImg, "field 'rlImg'", RelativeLayout.class);
    // Clickable views are fetched untyped first, so the same View can be cast for the field and
    // kept for unbind; the message names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131296445 = view;
    // The debouncing listener filters rapid repeated clicks and then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners pass the clicked view to the same onViewClicked, so the activity
        // tells them apart by the view's id.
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
    view = Utils.findRequiredView(source, R.id.ivDown, "field 'ivDown' and method 'onViewClicked'");
    target.ivDown = Utils.castView(view, R.id.ivDown, "field 'ivDown'", ImageView.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without handlers are only looked up, cast and assigned.
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlTitleBar, "field 'rlTitleBar'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.tvRecomend = Utils.findRequiredViewAsType(source, R.id.tvRecomend, "field 'tvRecomend'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", View.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvArg = Utils.findRequiredViewAsType(source, R.id.tvArg, "field 'tvArg'", TextView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    target.flLabel = Utils.findRequiredViewAsType(source, R.id.flLabel, "field 'flLabel'", FlowLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvUpdateTime, "field 'tvUpdateTime'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.llDes = Utils.findRequiredViewAsType(source, R.id.llDes, "field 'llDes'", LinearLayout.class);
    target.ivRecom1 = Utils.findRequiredViewAsType(source, R.id.ivRecom1, "field 'ivRecom1'", ImageView.class);
    target.ivRecom2 = Utils.findRequiredViewAsType(source, R.id.ivRecom2, "field 'ivRecom2'", ImageView.class);
    target.ivRecom3 = Utils.findRequiredViewAsType(source, R.id.ivRecom3, "field 'ivRecom3'", ImageView.class);
    target.ivRecom4 = Utils.findRequiredViewAsType(source, R.id.ivRecom4, "field 'ivRecom4'", ImageView.class);
    target.tvRecom1 = Utils.findRequiredViewAsType(source, R.id.tvRecom1, "field 'tvRecom1'", TextView.class);
    target.tvRecom2 = Utils.findRequiredViewAsType(source, R.id.tvRecom2, "field 'tvRecom2'", TextView.class);
    target.tvRecom3 = Utils.findRequiredViewAsType(source, R.id.tvRecom3, "field 'tvRecom3'", TextView.class);
    target.tvRecom4 = Utils.findRequiredViewAsType(source, R.id.tvRecom4, "field 'tvRecom4'", TextView.class);
    // The four recommendation download buttons are bound the same way and share the handler.
    view = Utils.findRequiredView(source, R.id.recomDown1, "field 'recomDown1' and method 'onViewClicked'");
    target.recomDown1 = Utils.castView(view, R.id.recomDown1, "field 'recomDown1'", DownloadProgressButton.class);
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recomDown2, "field 'recomDown2' and method 'onViewClicked'");
    target.recomDown2 = Utils.castView(view, R.id.recomDown2, "field 'recomDown2'", DownloadProgressButton.class);
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recomDown3, "field 'recomDown3' and method 'onViewClicked'");
    target.recomDown3 = Utils.castView(view, R.id.recomDown3, "field 'recomDown3'", DownloadProgressButton.class);
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recomDown4, "field 'recomDown4' and method 'onViewClicked'");
    target.recomDown4 = Utils.castView(view, R.id.recomDown4, "field 'recomDown4'", DownloadProgressButton.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvSimilarAll is a TextView that takes clicks, so it is bound like the buttons.
    view = Utils.findRequiredView(source, R.id.tvSimilarAll, "field 'tvSimilarAll' and method 'onViewClicked'");
    target.tvSimilarAll = Utils.castView(view, R.id.tvSimilarAll, "field 'tvSimilarAll'", TextView.class);
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The main download button, also routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btnDown, "field 'btnDown' and method 'onViewClicked'");
    target.btnDown = Utils.castView(view, R.id.btnDown, "field 'btnDown'", DownloadProgressButton.class);
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSimilar = Utils.findRequiredViewAsType(source, R.id.llSimilar, "field 'llSimilar'", LinearLayout.class);
    target.bottomDivider = Utils.findRequiredViewAsType(source, R.id.bottomDivider, "field 'bottomDivider'", View.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", LinearLayout.class);
    target.tvUpdateTitle = Utils.findRequiredViewAsType(source, R.id.tvUpdateTitle, "field 'tvUpdateTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is read into a local and the field is nulled first, so a repeated call finds
    // null and throws before touching anything.
    AppDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the activity keeps no view references
    // after unbind.
    target.vpImg = null;
    target.tvIndicator = null;
    target.rlImg = null;
    target.ivBack = null;
    target.ivSearch = null;
    target.ivDown = null;
    target.rlTitleBar = null;
    target.scrollView = null;
    target.tvDetail = null;
    target.tvRecomend = null;
    target.indicator = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvArg = null;
    target.rvImg = null;
    target.tvDes = null;
    target.tvUpdate = null;
    target.flLabel = null;
    target.tvVersion = null;
    target.tvUpdateTime = null;
    target.tvAuthor = null;
    target.llDes = null;
    target.ivRecom1 = null;
    target.ivRecom2 = null;
    target.ivRecom3 = null;
    target.ivRecom4 = null;
    target.tvRecom1 = null;
    target.tvRecom2 = null;
    target.tvRecom3 = null;
    target.tvRecom4 = null;
    target.recomDown1 = null;
    target.recomDown2 = null;
    target.recomDown3 = null;
    target.recomDown4 = null;
    target.tvSimilarAll = null;
    target.btnDown = null;
    target.llSimilar = null;
    target.bottomDivider = null;
    target.noData = null;
    target.tvUpdateTitle = null;

    // Listeners are removed through the kept views, because the activity's own fields were nulled
    // above; each kept view is then released.
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
  }
}
