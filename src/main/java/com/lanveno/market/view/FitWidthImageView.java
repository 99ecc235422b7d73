/*
 * Makes an ImageView fill its parent's width and take its height from the current drawable's
 * width-to-height ratio. Each image setter recomputes the ratio and requests a new layout.
 * onMeasure then replaces the measured height, and FIT_XY stretches the image over those bounds.
 */
package com.lanveno.market.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**  
* 功能说明：用于适应屏幕宽度，高度等比变化的ImageView  
*/
public class FitWidthImageView extends ImageView {
    /**
     * Intrinsic width divided by intrinsic height of the current drawable. It is -1 after a null
     * drawable and 0 before any image is set; only a positive value changes measurement.
     */
    private float mAspect;

    public FitWidthImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public FitWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override  
    public void setLayoutParams(ViewGroup.LayoutParams params){  
		// Any width the caller passes is overwritten, so the view spans its parent and the height
		// rule has a full width to scale from.
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        super.setLayoutParams(params);  
    }  
      
    @Override  
    public void setImageResource(int resId){  
        super.setImageResource(resId);  
        mAspect = -1;  
        Drawable drawable = getDrawable();  
        if (drawable != null){  
            mAspect = drawable.getIntrinsicWidth()*1.0f/drawable.getIntrinsicHeight();  
            requestLayout();  
        }  
    }  
  
    @Override  
    public void setImageDrawable(Drawable drawable){  
        super.setImageDrawable(drawable);  
        mAspect = -1;  
        if (drawable != null){  
            mAspect = drawable.getIntrinsicWidth()*1.0f/drawable.getIntrinsicHeight();  
            requestLayout();  
        }  
    }  
  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
        if (mAspect > 0){  
            // Height is width divided by the ratio: a 400x200 drawable gives a ratio of 2.0, so a
            // measured width of 1080 yields a height of 540.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth()*1/mAspect)); 
        }  
    }  
}
