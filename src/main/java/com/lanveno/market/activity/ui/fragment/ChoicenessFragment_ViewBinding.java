/*
 * Connects a fragment to the views of its layout and later disconnects them. The constructor looks
 * up every required view under a root view by resource id, casts each one to its expected widget
 * type, and stores it in a matching field of the fragment. unbind() then clears those fields and
 * forgets the fragment, so these view fields are only valid between the two calls. The binder
 * holds the fragment reference between the two calls, and a second unbind() call is rejected.
 */
package com.lanveno.market.activity.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;
import com.lanveno.market.activity.utils.view.VpSwipeRefreshLayout;
import com.ms.banner.Banner;

/**
 * Binding is one-shot: an instance binds once in its constructor, and unbind() can succeed only
 * once.
 */
public class ChoicenessFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); a null value is what marks the bindings
   * as already cleared.
   */
  private ChoicenessFragment target;

  /**
   * Annotated as UI-thread only because it reads the view hierarchy. Utils.findRequiredViewAsType
   * throws IllegalStateException if an id is absent under source or the view is not of the
   * requested class, so construction fails with no rollback of fields already assigned; the quoted
   * "field '...'" text is only used in that exception message.
   */
  @UiThread
  public ChoicenessFragment_ViewBinding(ChoicenessFragment target, View source) {
    // Stored before any lookup so the reference is already set even if a later lookup throws.
    this.target = target;

    // Four recommendation slots follow, each an icon, a label and a DownloadProgressButton, with
    // ids numbered 1 to 4 to match their fields.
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
    // Heading view for the recommendation area, bound separately from the four slots.
    target.tvDayRecomend = Utils.findRequiredViewAsType(source, R.id.tvDayRecomend, "field 'tvDayRecomend'", TextView.class);
    // Single-subject block: background image, title, icon, name, info text and download button,
    // with rlSubject as their container.
    target.ivSubBack = Utils.findRequiredViewAsType(source, R.id.ivSubBack, "field 'ivSubBack'", ImageView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.ivSubIcon = Utils.findRequiredViewAsType(source, R.id.ivSubIcon, "field 'ivSubIcon'", ImageView.class);
    target.tvSubName = Utils.findRequiredViewAsType(source, R.id.tvSubName, "field 'tvSubName'", TextView.class);
    target.tvSubInfo = Utils.findRequiredViewAsType(source, R.id.tvSubInfo, "field 'tvSubInfo'", TextView.class);
    target.subDownBTN = Utils.findRequiredViewAsType(source, R.id.subDownBTN, "field 'subDownBTN'", DownloadProgressButton.class);
    target.rlSubject = Utils.findRequiredViewAsType(source, R.id.rlSubject, "field 'rlSubject'", RelativeLayout.class);
    // First of three grouped blocks, each a background image, three icons suffixed a to c, a title
    // and a ConstraintLayout container.
    target.ivMulSubBack1 = Utils.findRequiredViewAsType(source, R.id.ivMulSubBack1, "field 'ivMulSubBack1'", ImageView.class);
    target.ivMulSubIcon1a = Utils.findRequiredViewAsType(source, R.id.ivMulSubIcon1a, "field 'ivMulSubIcon1a'", ImageView.class);
    target.ivMulSubIcon1b = Utils.findRequiredViewAsType(source, R.id.ivMulSubIcon1b, "field 'ivMulSubIcon1b'", ImageView.class);
    target.ivMulSubIcon1c = Utils.findRequiredViewAsType(source, R.id.ivMulSubIcon1c, "field 'ivMulSubIcon1c'", ImageView.class);
    target.tvMulSubTitle1 = Utils.findRequiredViewAsType(source, R.id.tvMulSubTitle1, "field 'tvMulSubTitle1'", TextView.class);
    target.clMulSub1 = Utils.findRequiredViewAsType(source, R.id.clMulSub1, "field 'clMulSub1'", ConstraintLayout.class);
    target.ivMulSubBack2 = Utils.findRequiredViewAsType(source, R.id.ivMulSubBack2, "field 'ivMulSubBack2'", ImageView.class);
    // Lookups are independent of each other, so the b-before-a order here changes nothing except
    // which missing view is reported first.
    target.ivMulSubIcon2b = Utils.findRequiredViewAsType(source, R.id.ivMulSubIcon2b, "field 'ivMulSubIcon2b'", ImageView.class);
    target.ivMulSubIcon2a = Utils.findRequiredViewAsType(source, R.id.ivMulSubIcon2a, "field 'ivMulSubIcon2a'", ImageView.class);
    target.ivMulSubIcon2c = Utils.findRequiredViewAsType(source, R.id.ivMulSubIcon2c, "field 'ivMulSubIcon2c'", ImageView.class);
    target.tvMulSubTitle2 = Utils.findRequiredViewAsType(source, R.id.tvMulSubTitle2, "field 'tvMulSubTitle2'", TextView.class);
    target.clMulSub2 = Utils.findRequiredViewAsType(source, R.id.clMulSub2, "field 'clMulSub2'", ConstraintLayout.class);
    target.ivMulSubBack3 = Utils.findRequiredViewAsType(source, R.id.ivMulSubBack3, "field 'ivMulSubBack3'", ImageView.class);
    target.ivMulSubIcon3a = Utils.findRequiredViewAsType(source, R.id.ivMulSubIcon3a, "field 'ivMulSubIcon3a'", ImageView.class);
    target.ivMulSubIcon3b = Utils.findRequiredViewAsType(source, R.id.ivMulSubIcon3b, "field 'ivMulSubIcon3b'", ImageView.class);
    target.ivMulSubIcon3c = Utils.findRequiredViewAsType(source, R.id.ivMulSubIcon3c, "field 'ivMulSubIcon3c'", ImageView.class);
    target.tvMulSubTitle3 = Utils.findRequiredViewAsType(source, R.id.tvMulSubTitle3, "field 'tvMulSubTitle3'", TextView.class);
    target.clMulSub3 = Utils.findRequiredViewAsType(source, R.id.clMulSub3, "field 'clMulSub3'", ConstraintLayout.class);
    // The fourth grouped block differs from the first three: one icon, a name, an info text and a
    // DownloadProgressButton inside clMulSub4.
    target.ivMulSubIcon4 = Utils.findRequiredViewAsType(source, R.id.ivMulSubIcon4, "field 'ivMulSubIcon4'", ImageView.class);
    target.tvMulSubName4 = Utils.findRequiredViewAsType(source, R.id.tvMulSubName4, "field 'tvMulSubName4'", TextView.class);
    target.tvMulSubInfo4 = Utils.findRequiredViewAsType(source, R.id.tvMulSubInfo4, "field 'tvMulSubInfo4'", TextView.class);
    target.tvMulSubDown4 = Utils.findRequiredViewAsType(source, R.id.tvMulSubDown4, "field 'tvMulSubDown4'", DownloadProgressButton.class);
    target.clMulSub4 = Utils.findRequiredViewAsType(source, R.id.clMulSub4, "field 'clMulSub4'", ConstraintLayout.class);
    // Advertisement image and its RelativeLayout container.
    target.ivAD = Utils.findRequiredViewAsType(source, R.id.ivAD, "field 'ivAD'", ImageView.class);
    target.rlAD = Utils.findRequiredViewAsType(source, R.id.rlAD, "field 'rlAD'", RelativeLayout.class);
    // Single-item block: background, name, info, count text, icon and download button, wrapped by
    // rlSingle.
    target.ivSingleBack = Utils.findRequiredViewAsType(source, R.id.ivSingleBack, "field 'ivSingleBack'", ImageView.class);
    target.tvSingleName = Utils.findRequiredViewAsType(source, R.id.tvSingleName, "field 'tvSingleName'", TextView.class);
    target.tvSingleInfo = Utils.findRequiredViewAsType(source, R.id.tvSingleInfo, "field 'tvSingleInfo'", TextView.class);
    target.tvSingleCount = Utils.findRequiredViewAsType(source, R.id.tvSingleCount, "field 'tvSingleCount'", TextView.class);
    target.ivSingleIcon = Utils.findRequiredViewAsType(source, R.id.ivSingleIcon, "field 'ivSingleIcon'", ImageView.class);
    target.tvSingleDown = Utils.findRequiredViewAsType(source, R.id.tvSingleDown, "field 'tvSingleDown'", DownloadProgressButton.class);
    target.rlSingle = Utils.findRequiredViewAsType(source, R.id.rlSingle, "field 'rlSingle'", RelativeLayout.class);
    // Page-level views: the banner, the scroll container, the pull-to-refresh wrapper, the
    // recommendation list and the progress container.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.svScroll = Utils.findRequiredViewAsType(source, R.id.svScroll, "field 'svScroll'", ScrollView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", VpSwipeRefreshLayout.class);
    target.llRecomend = Utils.findRequiredViewAsType(source, R.id.llRecomend, "field 'llRecomend'", LinearLayout.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first while the fields below are still cleared
    // through the local.
    ChoicenessFragment target = this.target;
    // A second call, or any call after a completed unbind, finds null here and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call is treated as already cleared.
    this.target = null;

    // Every field assigned in the constructor is reset to null here, in the same order; after
    // this, fragment code that reads these fields gets null rather than a view from the discarded
    // layout.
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
    target.tvDayRecomend = null;
    target.ivSubBack = null;
    target.tvSubTitle = null;
    target.ivSubIcon = null;
    target.tvSubName = null;
    target.tvSubInfo = null;
    // subDownBTN is one of the DownloadProgressButton fields; all of them are cleared here along
    // with the plain views.
    target.subDownBTN = null;
    target.rlSubject = null;
    target.ivMulSubBack1 = null;
    target.ivMulSubIcon1a = null;
    target.ivMulSubIcon1b = null;
    target.ivMulSubIcon1c = null;
    target.tvMulSubTitle1 = null;
    target.clMulSub1 = null;
    target.ivMulSubBack2 = null;
    target.ivMulSubIcon2b = null;
    target.ivMulSubIcon2a = null;
    target.ivMulSubIcon2c = null;
    target.tvMulSubTitle2 = null;
    target.clMulSub2 = null;
    target.ivMulSubBack3 = null;
    target.ivMulSubIcon3a = null;
    target.ivMulSubIcon3b = null;
    target.ivMulSubIcon3c = null;
    target.tvMulSubTitle3 = null;
    target.clMulSub3 = null;
    target.ivMulSubIcon4 = null;
    target.tvMulSubName4 = null;
    target.tvMulSubInfo4 = null;
    target.tvMulSubDown4 = null;
    target.clMulSub4 = null;
    target.ivAD = null;
    target.rlAD = null;
    target.ivSingleBack = null;
    target.tvSingleName = null;
    target.tvSingleInfo = null;
    target.tvSingleCount = null;
    target.ivSingleIcon = null;
    target.tvSingleDown = null;
    target.rlSingle = null;
    // The page-level views are released last, mirroring the lookup order in the constructor.
    target.banner = null;
    target.svScroll = null;
    target.swRefresh = null;
    target.llRecomend = null;
    target.llProgress = null;
  }
}
