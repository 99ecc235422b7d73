/*
 * ListView that reports vertical scrollability from where its edge items sit rather than from the
 * default check.
 */
package com.lanveno.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 内嵌ListView
 */
public class EmbedScrollListView extends ListView{
	
	public EmbedScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canScrollVertically(int direction){
		if(direction > 0){
			//如果ListView的第一个子视图的顶部不是0，代表已经滚动距离，外层滚动视图可以滚动 
			int firstPos = getFirstVisiblePosition();
			View firstVisibleView = getChildAt(firstPos);
			return getChildCount() > 0 && !(firstPos == 0 && firstVisibleView != null && firstVisibleView.getTop() >= getPaddingTop());
		}else if(direction < 0){
			// For a negative direction this is true unless the last adapter item is shown and its
			// bottom plus bottom padding fits within the view height; a list with no children
			// gives false.
			int lastPos = getLastVisiblePosition();
			View lastVisibleView = getChildAt(lastPos - getFirstVisiblePosition());
			return getChildCount() > 0 && !((lastPos == getCount() - 1 && lastVisibleView != null && lastVisibleView.getBottom()+getPaddingBottom()<=getHeight()));
		}
		return super.canScrollVertically(direction);
	}
}
