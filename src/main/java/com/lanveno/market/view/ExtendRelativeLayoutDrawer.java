/*
 * Drawer layout that passes each bound check from the base class on to one optional listener as a
 * scroll change, after the base handling runs.
 */
package com.lanveno.market.view;

import android.content.Context;
import android.util.AttributeSet;

public class ExtendRelativeLayoutDrawer extends RelativeLayoutDrawer {
	
	private OnScrollChangedListener mListener;

	public ExtendRelativeLayoutDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onCheckOverBound(int left, int top, int bottom){
		super.onCheckOverBound(left, top, bottom);
		if(mListener != null)
			mListener.onScrollChanged(left, top, bottom);
	}
	
	@Override
	public void setOnScrollChangedListener(OnScrollChangedListener listener){
		mListener = listener;
	}

}
