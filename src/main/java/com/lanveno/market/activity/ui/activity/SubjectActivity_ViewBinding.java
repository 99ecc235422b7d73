/*
 * Binds the views of a SubjectActivity window to the activity's fields and wires five clickable
 * views to its onViewClicked(View), then undoes both in unbind. The constructor looks up each view
 * by id under a root view and casts it to the field's type. It also keeps the five clickable views
 * in private fields so unbind can detach their listeners later. unbind may run only once: it nulls
 * target first, and a second call throws IllegalStateException. Both steps touch views, so they
 * are marked to run on the UI thread.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;
import com.lanveno.market.activity.utils.view.FlowLayout;

public class SubjectActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private SubjectActivity target;

  /**
   * Keeps the ivBack view so unbind can clear its click listener; the next four view fields do the
   * same for tvSimilarAll, btnDown, tvCommentOpen and tvDescribeOpen, in that order.
   */
  private View view2131296445;

  private View view2131296722;

  private View view2131296318;

  private View view2131296690;

  private View view2131296696;

  @UiThread
  public SubjectActivity_ViewBinding(SubjectActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectActivity_ViewBinding(final SubjectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another class; the quoted
    // text names the field in that error.
    target.ivTitleBg = Utils.findRequiredViewAsType(source, R.id.ivTitleBg, "field 'ivTitleBg'", ImageView.class);
    // Clickable views are fetched once as a plain View, cast for the activity's field, and the
    // same reference is kept for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131296445 = view;
    // The debouncing listener drops repeat clicks that come in quick succession, and it passes the
    // clicked view so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvArg = Utils.findRequiredViewAsType(source, R.id.tvArg, "field 'tvArg'", TextView.class);
    target.flLabel = Utils.findRequiredViewAsType(source, R.id.flLabel, "field 'flLabel'", FlowLayout.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSimilarAll, "field 'tvSimilarAll' and method 'onViewClicked'");
    target.tvSimilarAll = Utils.castView(view, R.id.tvSimilarAll, "field 'tvSimilarAll'", TextView.class);
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each of the four recommendation slots takes an icon, a title and a download button, so the
    // layout must contain all twelve numbered ids.
    target.ivRecom1 = Utils.findRequiredViewAsType(source, R.id.ivRecom1, "field 'ivRecom1'", ImageView.class);
    target.tvRecom1 = Utils.findRequiredViewAsType(source, R.id.tvRecom1, "field 'tvRecom1'", TextView.class);
    target.recomDown1 = Utils.findRequiredViewAsType(source, R.id.recomDown1, "field 'recomDown1'", DownloadProgressButton.class);
    target.ivRecom2 = Utils.findRequiredViewAsType(source, R.id.ivRecom2, "field 'ivRecom2'", ImageView.class);
    target.tvRecom2 = Utils.findRequiredViewAsType(source, R.id.tvRecom2, "field 'tvRecom2'", TextView.class);
    target.recomDown2 = Utils.findRequiredViewAsType(source, R.id.recomDown2, "field 'recomDown2'", DownloadProgressButton.class);
    target.ivRecom3 = Utils.findRequiredViewAsType(source, R.id.ivRecom3, "field 'ivRecom3'", ImageView.class);
    target.tvRecom3 = Utils.findRequiredViewAsType(source, R.id.tvRecom3, "field 'tvRecom3'", TextView.class);
    target.recomDown3 = Utils.findRequiredViewAsType(source, R.id.recomDown3, "field 'recomDown3'", DownloadProgressButton.class);
    target.ivRecom4 = Utils.findRequiredViewAsType(source, R.id.ivRecom4, "field 'ivRecom4'", ImageView.class);
    target.tvRecom4 = Utils.findRequiredViewAsType(source, R.id.tvRecom4, "field 'tvRecom4'", TextView.class);
    target.recomDown4 = Utils.findRequiredViewAsType(source, R.id.recomDown4, "field 'recomDown4'", DownloadProgressButton.class);
    target.llSimilar = Utils.findRequiredViewAsType(source, R.id.llSimilar, "field 'llSimilar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDown, "field 'btnDown' and method 'onViewClicked'");
    target.btnDown = Utils.castView(view, R.id.btnDown, "field 'btnDown'", DownloadProgressButton.class);
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCommentOpen, "field 'tvCommentOpen' and method 'onViewClicked'");
    target.tvCommentOpen = Utils.castView(view, R.id.tvCommentOpen, "field 'tvCommentOpen'", TextView.class);
    view2131296690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tvDescribe, "field 'tvDescribe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvDescribeOpen, "field 'tvDescribeOpen' and method 'onViewClicked'");
    target.tvDescribeOpen = Utils.castView(view, R.id.tvDescribeOpen, "field 'tvDescribeOpen'", TextView.class);
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vpImg = Utils.findRequiredViewAsType(source, R.id.vpImg, "field 'vpImg'", ViewPager.class);
    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tvIndicator, "field 'tvIndicator'", TextView.class);
    target.rlImg = Utils.findRequiredViewAsType(source, R.id.rlImg, "field 'rlImg'", RelativeLayout.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still reaches the
    // activity.
    SubjectActivity target = this.target;
    // A second call would otherwise reach setOnClickListener on view fields that were already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field keeps the activity from holding its view hierarchy after
    // unbinding.
    target.ivTitleBg = null;
    target.ivBack = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvArg = null;
    target.flLabel = null;
    target.rvImg = null;
    target.tvInfo = null;
    target.tvSimilarAll = null;
    target.ivRecom1 = null;
    target.tvRecom1 = null;
    target.recomDown1 = null;
    target.ivRecom2 = null;
    target.tvRecom2 = null;
    target.recomDown2 = null;
    target.ivRecom3 = null;
    target.tvRecom3 = null;
    target.recomDown3 = null;
    target.ivRecom4 = null;
    target.tvRecom4 = null;
    target.recomDown4 = null;
    target.llSimilar = null;
    target.btnDown = null;
    target.tvComment = null;
    target.tvCommentOpen = null;
    target.tvDescribe = null;
    target.tvDescribeOpen = null;
    target.vpImg = null;
    target.tvIndicator = null;
    target.rlImg = null;
    target.tvDetail = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
    view2131296690.setOnClickListener(null);
    view2131296690 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
  }
}
