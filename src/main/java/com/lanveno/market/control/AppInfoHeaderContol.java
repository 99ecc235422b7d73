/*
 * Drives a collapsing app header. Once the header is first laid out, it works out how far each
 * animated view (icon, action button, name, size line, progress bar) must move and scale to fit a
 * compact strip near the header's bottom, and stores those deltas in mAnimParams. onScrollChanged,
 * reached after attachToDrawer registers this control with the drawer, applies a fraction of each
 * delta based on scroll position. bindInfo fills the views from an AppEntity and links the
 * progress control to the action button control.
 */
package com.lanveno.market.control;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.StringUtil;
import com.lanveno.market.view.RelativeLayoutDrawer;

public class AppInfoHeaderContol extends AbstractControl implements RelativeLayoutDrawer.OnScrollChangedListener {
	private final static String Tag = AppInfoHeaderContol.class.getSimpleName();
	private final static int REMAIN_SIZE = 120;
	/**
	 * Pixel height from a dimen resource; the collapsed strip's top is placed at header height
	 * minus this value, and the drawer receives it as its bound offset.
	 */
	private int mRemainHeight = 0;
	/**
	 * Used as the top inset (times 1.5), as the horizontal gap beside the icon and as the name's
	 * vertical offset below the strip top.
	 */
	private int mOffsetPaddingTop;
	private int mOffsetPaddingBottom;
	/**
	 * Rectangle the views collapse into, in header coordinates; set once in the layout listener.
	 */
	private Rect mTargetRect = new Rect();
	private ViewGroup mHeaderLay;
	private AnimParams mAnimParams;
	private ActionBtnControl mActionBtnControl;
	private DownloadProgressControl mProgressControl;

	/**
	 * Each view with its collapsed-state delta: translations are pixels from the view's laid-out
	 * position, and scales are stored as target scale minus 1, so 0 means no scaling.
	 */
	private class AnimParams {
		View appIcon;
		float appIconDeltaScale = 0;
		int[] appIconDeltaXY;
		View downBtn;
		int[] appDownBtnDeltaXY;
		View appName;
		int[] appNameDeltaXY;
		float appNameDeltaScale = 0;
		View appSize;
		int[] appSizeDeltaXY;
		float appSizeDeltaScale = 0;
		View collapseTip;
		View downloadProgress;
		int[] downloadProgressDeltaXY;
		float downloadProgressDeltaScale = 0;
	}

	public AppInfoHeaderContol(Context context, ViewGroup viewLay) {
		super(context);
		mHeaderLay = viewLay;
		mAnimParams = new AnimParams();
		mAnimParams.appIcon = mHeaderLay.findViewById(R.id.app_icon);
		mAnimParams.downBtn = mHeaderLay.findViewById(R.id.action_lay);
		mAnimParams.appName = mHeaderLay.findViewById(R.id.app_name);
		mAnimParams.collapseTip = mHeaderLay.findViewById(R.id.collapse_tip);
		mAnimParams.appSize = mHeaderLay.findViewById(R.id.download_and_size);
		mAnimParams.downloadProgress = mHeaderLay.findViewById(R.id.progress_lay);

		mRemainHeight = getContext().getResources().getDimensionPixelSize(R.dimen.app_info_head_y_offset);
		mOffsetPaddingTop = getContext().getResources().getDimensionPixelSize(R.dimen.app_info_head_y_offset_padding_top);
		mOffsetPaddingBottom = getContext().getResources().getDimensionPixelSize(R.dimen.app_info_head_y_offset_padding_bottom);

		mActionBtnControl = new ActionBtnControl(context, mAnimParams.downBtn);
		// Same view as downloadProgress; its minimum width is set before layout so the width
		// measured in the listener includes it.
		View view = mHeaderLay.findViewById(R.id.progress_lay);
		view.setMinimumWidth(context.getResources().getDimensionPixelSize(R.dimen.size_160dp));
		mProgressControl = new DownloadProgressControl(context, view, mHeaderLay.findViewById(R.id.download_and_size));

		// once the header is laid out, compute where each view moves to in the collapsed state
		mHeaderLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Deltas need real sizes, so nothing runs until the header has a nonzero size; the
				// listener then removes itself, so later layout passes do not recompute.
				if (mHeaderLay.getWidth() > 0
						&& mHeaderLay.getHeight() > 0) {
					// API 16 renamed the removal method; older devices need the deprecated name.
					if (Build.VERSION.SDK_INT >= 16) {
						mHeaderLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						mHeaderLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

					View mostBottom = mHeaderLay.findViewById(R.id.most_bottom);

					int offsetX = getContext().getResources().getDimensionPixelSize(R.dimen.app_info_head_padding_left_right);
					int left = mHeaderLay.getPaddingLeft() + offsetX;
					int right = mHeaderLay.getWidth() - mHeaderLay.getPaddingRight() - offsetX;
					// The strip ends above most_bottom, inset by whichever is larger: the layout's
					// bottom padding or the configured bottom offset.
					int bottom = mHeaderLay.getHeight() - mostBottom.getHeight() - Math.max(mHeaderLay.getPaddingBottom(), mOffsetPaddingBottom);
					// Example: header height 600, mRemainHeight 200, mOffsetPaddingTop 16 gives
					// top = 400 + 24 = 424.
					int top = mHeaderLay.getHeight() - mRemainHeight + (int)(mOffsetPaddingTop * 1.5f);
					mTargetRect.set(left, top, right, bottom);
					int tmpTop = mTargetRect.top;
					int appIconRightOffset = 0;
					float deltaScale2 = 1;
					// If the strip is taller than the icon, the icon keeps its size and is centred
					// vertically. Otherwise it shrinks to the strip height: strip 80 and icon 120
					// give deltaScale2 0.667, appIconDeltaScale -0.333 and an offset of 40.
					if (mTargetRect.height() > mAnimParams.appIcon.getHeight()) {
						tmpTop += (int) ((mTargetRect.height() - mAnimParams.appIcon.getHeight()) / 2.0f);
					} else {
						deltaScale2 = mTargetRect.height() * 1.0f / mAnimParams.appIcon.getHeight();
						mAnimParams.appIconDeltaScale = deltaScale2 - 1;
						appIconRightOffset = mAnimParams.appIcon.getHeight() - mTargetRect.height();
					}
					// Scaling pivots on the view centre, so a shrunk icon's drawn left edge moves
					// right by half the lost size; subtracting half the offset (20 in the example)
					// puts the drawn edge at mTargetRect.left.
					left = mTargetRect.left - appIconRightOffset / 2;
					mAnimParams.appIconDeltaXY = new int[]{left - mAnimParams.appIcon.getLeft(), tmpTop - mAnimParams.appIcon.getTop()};

					// The button only slides horizontally until its right edge meets the strip's
					// right edge.
					mAnimParams.appDownBtnDeltaXY = new int[]{mTargetRect.right - mAnimParams.downBtn.getWidth() - mAnimParams.downBtn.getLeft() , 0};

					// app name
					left = mTargetRect.left + (int)(mAnimParams.appIcon.getWidth() * deltaScale2) + mOffsetPaddingTop;
					// Width left for text is the strip width minus the button, the scaled icon and
					// two gaps; the min caps the scale at 1, so text only shrinks. Example: 1000 -
					// 200 - 32 - 80 = 688 for an 800 px name gives 0.86.
					float textScale = Math.min(
							1,
							(
									(mTargetRect.right - mTargetRect.left - mAnimParams.downBtn.getWidth() - mOffsetPaddingTop * 2 - (int)(mAnimParams.appIcon.getWidth() * deltaScale2))
									) * 1.0f
									/ mAnimParams.appName.getWidth()
					);
					// The variable is reused for the same centre-pivot correction as the icon: (1
					// - 0.86) * 800 / 2 = 56 px.
					appIconRightOffset = (int)((1 - textScale) * mAnimParams.appName.getWidth() / 2);
					// The name's top is placed one gap below the icon's collapsed top.
					mAnimParams.appNameDeltaXY = new int[]{left - appIconRightOffset - mAnimParams.appName.getLeft(), mOffsetPaddingTop + tmpTop - mAnimParams.appName.getTop()};
					mAnimParams.appNameDeltaScale = textScale - 1;

					// app size
					textScale = Math.min(
							1,
							(
									(mTargetRect.right - mTargetRect.left - mAnimParams.downBtn.getWidth() - mOffsetPaddingTop * 2 - (int)(mAnimParams.appIcon.getWidth() * deltaScale2))
							) * 1.0f
							/ mAnimParams.appSize.getWidth()
					);
					appIconRightOffset = (int)((1 - textScale) * mAnimParams.appSize.getWidth() / 2);
					// Shares the name's left; vertically it is measured from mTargetRect.bottom,
					// raised by the height fraction scaling removes (zero at scale 1).
					mAnimParams.appSizeDeltaXY = new int[]{left - appIconRightOffset - mAnimParams.appSize.getLeft(), mTargetRect.bottom - (int) (mAnimParams.appSize.getHeight() * (1 - textScale)) - mAnimParams.appSize.getTop()};
					mAnimParams.appSizeDeltaScale = textScale - 1;

					// app progress
					textScale = Math.min(1,
							(
									(mTargetRect.right - mTargetRect.left - mAnimParams.downBtn.getWidth() - mOffsetPaddingTop * 2 - (int)(mAnimParams.appIcon.getWidth() * deltaScale2))
							) * 1.0f / mAnimParams.downloadProgress.getWidth());
					appIconRightOffset = (int)((1 - textScale) * mAnimParams.downloadProgress.getWidth() / 2);
					// Uses the same width budget, left edge and vertical formula as the size line.
					mAnimParams.downloadProgressDeltaXY = new int[]{left - appIconRightOffset - mAnimParams.downloadProgress.getLeft(), mTargetRect.bottom - (int) (mAnimParams.downloadProgress.getHeight() * (1 - textScale)) - mAnimParams.downloadProgress.getTop()};
					mAnimParams.downloadProgressDeltaScale = textScale - 1;

					// The collapse tip starts invisible, and its translation is fixed here at the
					// strip top plus its top margin; scrolling then changes only its alpha.
					mAnimParams.collapseTip.setAlpha(0);
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mAnimParams.collapseTip.getLayoutParams();
					mAnimParams.collapseTip.setTranslationY(mHeaderLay.getHeight() - mRemainHeight + lp.topMargin - mAnimParams.collapseTip.getTop());
				}
			}
		});
	}

	/**
	 * Only the action button control holds receivers; it is given this control's own context, not
	 * the argument.
	 */
	@Override
	public void registerBroadcastReceiver(Context context) {
		mActionBtnControl.registerBroadcastReceiver(getContext());
	}
	
	@Override
	public void unRegisterBroadcastReceiver(Context context) {
		mActionBtnControl.unRegisterBroadcastReceiver(getContext());
	}

	/**
	 * Without this call the drawer never reports scroll, so the header stays expanded.
	 */
	public void attachToDrawer(RelativeLayoutDrawer drawer) {
		drawer.setBoundYOffset(mRemainHeight);

		drawer.setOnScrollChangedListener(this);
	}

	/**
	 * startMonitor runs first; bindApp then receives that same progress control.
	 */
	public void bindInfo(AppEntity appInfo) {
		// progress
		mProgressControl.startMonitor(appInfo, MarketSharePrefs.getUserId(getContext().getApplicationContext()));

		// down btn
		mActionBtnControl.bindApp(appInfo, mProgressControl, MarketSharePrefs.getUserId(getContext().getApplicationContext()));

		// app 图标
		ImageView app_icon = (ImageView)mHeaderLay.findViewById(R.id.app_icon);
		loadImage(app_icon, appInfo.getIconUrl(), R.drawable.default_app_icon, String.valueOf(appInfo.getAppId()), true, null);

		// app name
		TextView app_name = (TextView)mHeaderLay.findViewById(R.id.app_name);
		app_name.setText(appInfo.getAppName());

		// app download;
		TextView app_download = (TextView)mHeaderLay.findViewById(R.id.app_download);
		app_download.setText(StringUtil.transCount(getContext(), appInfo.getDownloadHit(), getContext().getString(R.string.download_suffix)));

		// app size
		TextView app_size = (TextView)mHeaderLay.findViewById(R.id.app_size);
		app_size.setText(appInfo.getSize());

		// favorite
		mHeaderLay.findViewById(R.id.app_favorite).setSelected(appInfo.issStore());
	}

	@Override
	public void onScrollChanged(int y, int minY, int maxY) {
		if (y < 0) {
			float deltaScale = y * 1.0f / minY;
			mAnimParams.appIcon.setTranslationX(Math.abs(deltaScale) * mAnimParams.appIconDeltaXY[0]);
			mAnimParams.appIcon.setTranslationY(Math.abs(deltaScale) * mAnimParams.appIconDeltaXY[1]);
			mAnimParams.appIcon.setScaleX( 1 + Math.abs(deltaScale) * mAnimParams.appIconDeltaScale);
			mAnimParams.appIcon.setScaleY(1 + Math.abs(deltaScale) * mAnimParams.appIconDeltaScale);

			mAnimParams.downBtn.setTranslationX(Math.abs(deltaScale) * mAnimParams.appDownBtnDeltaXY[0]);
			mAnimParams.downBtn.setTranslationY(Math.abs(deltaScale) * mAnimParams.appDownBtnDeltaXY[1]);

			mAnimParams.appName.setTranslationX(Math.abs(deltaScale) * mAnimParams.appNameDeltaXY[0]);
			mAnimParams.appName.setTranslationY(Math.abs(deltaScale) * mAnimParams.appNameDeltaXY[1]);
			mAnimParams.appName.setScaleX( 1 + Math.abs(deltaScale) * mAnimParams.appNameDeltaScale);
			mAnimParams.appName.setScaleY(1 + Math.abs(deltaScale) * mAnimParams.appNameDeltaScale);

			mAnimParams.appSize.setTranslationX(Math.abs(deltaScale) * mAnimParams.appSizeDeltaXY[0]);
			mAnimParams.appSize.setTranslationY(Math.abs(deltaScale) * mAnimParams.appSizeDeltaXY[1]);
			mAnimParams.appSize.setScaleX( 1 + Math.abs(deltaScale) * mAnimParams.appSizeDeltaScale);
			mAnimParams.appSize.setScaleY(1 + Math.abs(deltaScale) * mAnimParams.appSizeDeltaScale);

			mAnimParams.downloadProgress.setTranslationX(Math.abs(deltaScale) * mAnimParams.downloadProgressDeltaXY[0]);
			mAnimParams.downloadProgress.setTranslationY(Math.abs(deltaScale) * mAnimParams.downloadProgressDeltaXY[1]);
			mAnimParams.downloadProgress.setScaleX( 1 + Math.abs(deltaScale) * mAnimParams.downloadProgressDeltaScale);
			mAnimParams.downloadProgress.setScaleY(1 + Math.abs(deltaScale) * mAnimParams.downloadProgressDeltaScale);

			mAnimParams.collapseTip.setAlpha(Math.abs(deltaScale));
		} else {
			// Any y of zero or above resets every view to its laid-out position and size and hides
			// the tip.
			mAnimParams.appIcon.setTranslationX(0);
			mAnimParams.appIcon.setTranslationY(0);
			mAnimParams.appIcon.setScaleX(1);
			mAnimParams.appIcon.setScaleY( 1);

			mAnimParams.downBtn.setTranslationX(0);
			mAnimParams.downBtn.setTranslationY(0);

			mAnimParams.appName.setTranslationX(0);
			mAnimParams.appName.setTranslationY(0);
			mAnimParams.appName.setScaleX(1);
			mAnimParams.appName.setScaleY(1);

			mAnimParams.appSize.setTranslationX(0);
			mAnimParams.appSize.setTranslationY(0);
			mAnimParams.appSize.setScaleX(1);
			mAnimParams.appSize.setScaleY(1);

			mAnimParams.downloadProgress.setTranslationX(0);
			mAnimParams.downloadProgress.setTranslationY(0);
			mAnimParams.downloadProgress.setScaleX(1);
			mAnimParams.downloadProgress.setScaleY(1);
			
			mAnimParams.collapseTip.setAlpha(0);
		}
	}
}
