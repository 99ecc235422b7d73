/*
 * ScrollView whose canScrollVertically answers a positive direction with whether it is scrolled
 * away from the top, and a negative one with the default downward check; horizontal behaviour is
 * unchanged.
 */
package com.lanveno.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 内嵌ScrollView
 */
public class EmbedScrollView extends ScrollView{
	
	public EmbedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canScrollVertically(int direction){
		if(direction > 0){
			return getScrollY() > 0;
		}else if(direction < 0){
			// A negative direction is possible only when content remains below.
			return super.canScrollVertically(1);
		}
		return super.canScrollVertically(direction);
	}
	
	@Override
	public boolean canScrollHorizontally(int direction){
		boolean ret = super.canScrollHorizontally(direction);
		return ret;
	}
}
