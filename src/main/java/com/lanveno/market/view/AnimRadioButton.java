/*
 * A radio-style button: a FrameLayout that inflates a button and an image, widens the button and
 * slides the image up when checked, and reverses both when unchecked. Checking one instance walks
 * the whole Activity content tree, first cancelling the running animations of other instances and
 * then unchecking them. When another instance was checked, this instance's expand waits for that
 * instance's collapse to finish. Widths are animated through ViewWrapper, and the AnimatorSet
 * listener applies setButtonStyle at start, end and cancel. The context must be an Activity,
 * because setChecked casts it.
 */
package com.lanveno.market.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanveno.market.activity.R;

public class AnimRadioButton extends FrameLayout {

	private boolean mChecked = false;
	/**
	 * Milliseconds for the width changes and the upward image move; the downward move uses
	 * mButtonSwitchDuration instead.
	 */
	private int mDuration = 200;
	private int mButtonSwitchDuration = 100;// 唐老鸭上下移动速度
	private int img_cartoon_height;// 唐老鸭的高度
	private int mWidth;// 展开的宽度
	private int mMinWidth;// 一般情况下按钮宽度
	private int mPadding;// 按钮内label的left距离
	/**
	 * Recreated on each animated state change. Other instances read it either to cancel it or to
	 * wait for its end.
	 */
	public AnimatorSet animMian;
	ObjectAnimator animToLeft, animToRight, animUp, animDown;
	private Context mContext;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private Button btn_age;
	private ImageView img_cartoon;
	/**
	 * Set only when a sweep finds another instance checked, and it keeps that value until a later
	 * sweep finds another.
	 */
	private AnimRadioButton anim_to_false;

	public AnimRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.age_choose_check_btn,
				this);
		mContext = context;

		// Skipped in the layout editor, so the views and sizes are set up only at runtime. The
		// image must have a drawable, because its intrinsic height is the slide distance.
		if (!isInEditMode()) {
			btn_age = (Button) findViewById(R.id.btn_age);
			img_cartoon = (ImageView) findViewById(R.id.img_cartoon);
			img_cartoon_height = img_cartoon.getDrawable()
					.getIntrinsicHeight();// 获取图片实际高度
			// Converts dp to px with rounding; at density 1.5, 242 dp becomes 363 px and 172 dp
			// becomes 258 px.
			mWidth = dipToPx(242f);
			mMinWidth = dipToPx(172f);
			mPadding = dipToPx(20F);
			InitListener();
		}

	}

	private void InitListener() {
		btn_age.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click can only check the button; unchecking happens only when another instance
				// gets checked.
				if (!mChecked)
					setChecked(!mChecked);
			}
		});
		img_cartoon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mChecked)
					setChecked(!mChecked);
			}
		});
	}

	public void InitAnimMain() {
		animMian = new AnimatorSet();
		animMian.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// When an expand starts, the button takes the checked look at minimum width and
				// the image is shown before it slides.
				if (mChecked) {
					setButtonStyle(1);
					img_cartoon.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Style 2 changes nothing, so the width stays where the animator left it. A
				// finished collapse returns the button to the unchecked look and hides the image.
				if (mChecked)
					setButtonStyle(2);
				else if (!mChecked) {
					setButtonStyle(0);
					img_cartoon.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// A cancel, which comes when another instance is being checked, jumps straight to
				// the unchecked look.
				setButtonStyle(0);
				img_cartoon.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void setText(String text) {
		btn_age.setText(text);
	}

	/**
	 * Only 1, 2 and 3 have their own cases; every other value, 0 included, gets the unchecked look
	 * through default.
	 */
	public void setButtonStyle(int stat) {// 0uncheck 1check start 2check end
		RelativeLayout.LayoutParams btn_layout = (RelativeLayout.LayoutParams) btn_age.getLayoutParams();
		switch (stat) {
		default:
			btn_age.setBackgroundResource(R.drawable.age_choose_uncheck);
			btn_age.setCompoundDrawablePadding(-20);
			btn_age.setCompoundDrawables(null, null, null, null);
			btn_layout.width = mMinWidth;
			btn_age.setLayoutParams(btn_layout);
			btn_age.setPadding(mPadding, 0, 0, 0);
			break;
		case 1:
			Drawable icon_red = getResources().getDrawable(
					R.drawable.age_choose_check);
			btn_age.setCompoundDrawablePadding(-20);
			btn_age.setCompoundDrawablesWithIntrinsicBounds(icon_red, null,
					null, null);
			btn_age.setBackgroundResource(R.drawable.age_choose_btn_check);
			btn_age.setPadding(mPadding, 0, 0, 0);
			btn_layout.width = mMinWidth;
			btn_age.setLayoutParams(btn_layout);
			break;
		case 2:
			break;
		// The checked state without animation: full width, image shown, and the image moved to sit
		// its own height above the button's top margin.
		case 3:
			img_cartoon.setVisibility(View.VISIBLE);
			btn_layout.width = mWidth;
			Drawable icon_blue = getResources().getDrawable(
					R.drawable.age_choose_check);
			btn_age.setCompoundDrawablePadding(-20);
			btn_age.setCompoundDrawablesWithIntrinsicBounds(icon_blue, null,
					null, null);
			btn_age.setBackgroundResource(R.drawable.age_choose_btn_check);
			btn_age.setPadding(mPadding, 0, 0, 0);
			ObjectAnimator
					.ofFloat(img_cartoon, "y",
							new float[] { btn_layout.topMargin
									- img_cartoon_height }).start();
			btn_age.setLayoutParams(btn_layout);
			break;
		}
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		// Two passes over the tree. The first cancels the running animations of other instances so
		// their cancel handlers reset them; the second unchecks them and records whichever one was
		// checked.
		if (checked) {
			setCheckedView(
					(ViewGroup) ((Activity) mContext)
							.findViewById(android.R.id.content), false);
			setCheckedView(
					(ViewGroup) ((Activity) mContext)
							.findViewById(android.R.id.content), true);
		}
		// The listener is added to the other instance's animMian, which its setChecked(false) has
		// just recreated for the collapse, so this expand starts only after that collapse ends.
		if (anim_to_false != null && checked) {
			anim_to_false.animMian.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					setChecked(checked, true);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
		} else
			setChecked(checked, true);
	}

	/**
	 * Change the checked state of the view with animation effects
	 * 
	 * @param checked
	 *            The checked state
	 * @param animation
	 *            true to start the animation, false otherwise
	 */
	public void setChecked(boolean checked, boolean animation) {
		// A call with the current state does nothing, so the sweep does not re-animate instances
		// that are already unchecked.
		if (checked == mChecked) {
			return;
		}
		mChecked = checked;
		if (animation) {
			InitAnimMain();
			// ObjectAnimator drives the button width through the wrapper's getWidth/setWidth pair.
			ViewWrapper w = new ViewWrapper(btn_age);
			if (mChecked) {

				// The width first grows from mMinWidth to mWidth, then the image rises by its own
				// height; with top 100 and height 60, y goes from 100 to 40.
				animUp = ObjectAnimator
						.ofFloat(
								img_cartoon,
								"y",
								new float[] { img_cartoon.getTop(),
										img_cartoon.getTop()
												- img_cartoon_height })
						.setDuration(mDuration);
				animUp.setInterpolator(new DecelerateInterpolator());
				animToRight = ObjectAnimator
						.ofInt(w, "width", new int[] { mMinWidth, mWidth })
						.setDuration(mDuration);
				animToRight.setInterpolator(new DecelerateInterpolator());
				animMian.playSequentially(animToRight, animUp);
				animMian.start();
			} else {
				// Runs in reverse order: the image drops by its height first, then the width
				// shrinks from its current measured width back to mMinWidth.
				animDown = ObjectAnimator
						.ofFloat(
								img_cartoon,
								"y",
								new float[] { img_cartoon.getTop(),
										img_cartoon.getTop()
												+ img_cartoon_height })
						.setDuration(mButtonSwitchDuration);
				animDown.setInterpolator(new AccelerateInterpolator());
				animToLeft = ObjectAnimator
						.ofInt(w, "width",
								new int[] { btn_age.getWidth(), mMinWidth })
						.setDuration(mDuration);
				animToLeft.setInterpolator(new DecelerateInterpolator());
				animMian.playSequentially(animDown, animToLeft);
				animMian.start();
			}
		} else {
			// Without animation, only the checked case restyles the button.
			if (mChecked)
				setButtonStyle(3);
			invalidate();
		}
		// The listener fires right after the animation starts, not when it ends.
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onChange(mChecked);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	// 设置按钮宽度用
	private static class ViewWrapper {
		private View mTarget;

		public ViewWrapper(View target) {
			mTarget = target;
		}

		public int getWidth() {
			return mTarget.getLayoutParams().width;
		}

		public void setWidth(int width) {
			// Changing the layout params alone does not resize the view; requestLayout makes each
			// animated value take effect.
			mTarget.getLayoutParams().width = width;
			mTarget.requestLayout();
		}
	}

	private int dipToPx(float dip) {
		float density = mContext.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * Depth-first walk. An instance is matched before the ViewGroup test, so its own children are
	 * never searched.
	 */
	private void setCheckedView(ViewGroup vg, boolean oper) {
		int len = vg.getChildCount();
		for (int i = 0; i < len; i++) {
			if (vg.getChildAt(i) instanceof AnimRadioButton) {
				AnimRadioButton btn = (AnimRadioButton) vg.getChildAt(i);
				if (btn != this) {
					if (oper) {
						if (btn.isChecked())
							anim_to_false = btn;
						btn.setChecked(false);
					} else {
						boolean is_run = btn.animMian != null
								&& (btn.animMian.isRunning() || btn.animMian
										.isStarted());
						if (is_run)
							btn.animMian.cancel();
					}
				}
			} else if (vg.getChildAt(i) instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) vg.getChildAt(i);
				setCheckedView(viewGroup, oper);
			}
		}
	}

	public interface OnCheckedChangeListener {
		void onChange(boolean state);
	}

}
