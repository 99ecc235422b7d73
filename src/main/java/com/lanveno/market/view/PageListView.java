/*
 * A ListView that loads further pages through a footer with a spinning image. When scrolling goes
 * idle or flings while the last position (the footer) is visible, it shows the footer, marks
 * itself refreshing and calls the OnRefreshListener. Tapping the footer does the same when no load
 * is running. The caller must call onLoadMoreComplete after each load to hide the footer and allow
 * the next trigger, and setIsNoMore(true) to stop further loads.
 */
package com.lanveno.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanveno.market.activity.R;

public class PageListView extends ListView {
	
	private static final String TAG = "PageListView";
	private final static int TAP_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private LayoutInflater mInflater;
	private int mRefreshState;
	private ViewGroup mRefreshMoreView;
	private OnRefreshListener mOnLoadMoreListener;
	private boolean isNoMore = false;
	
	public PageListView(Context context) {
		super(context);
		init(context);
	}
	
	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Starts in the refreshing state, so no automatic load fires until the first
		// onLoadMoreComplete.
		mRefreshState = REFRESHING;
		View refreshMoreView = mInflater.inflate(R.layout.pull_to_refresh_footer, this, false);
		mRefreshMoreView = (ViewGroup) refreshMoreView.findViewById(R.id.rly_pull_refresh);
		OnClickLoadMoreListener onClickLoadMoreListener = new OnClickLoadMoreListener();
		mRefreshMoreView.setOnClickListener(onClickLoadMoreListener);
		View img_refresh = mRefreshMoreView.findViewById(R.id.pull_to_refresh_more_image);
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
		// The rotation is started once here, not on each load.
		img_refresh.startAnimation(anim);
		addFooterView(refreshMoreView);
		
		setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so this condition holds when the footer row is on
				// screen.
				if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING) 
						&& (view.getLastVisiblePosition() == view.getCount() - 1) 
						&& !PageListView.this.getIsNoMore() && !PageListView.this.isRefreshing()){
					prepareForRefreshMore();
					onLoadMore();
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
	}

	private void resetFooter() {
		// State changes and the footer hides only when not already in the tap-to-refresh state.
		if (mRefreshState != TAP_TO_REFRESH) {
			mRefreshState = TAP_TO_REFRESH;
			hideFotterMoreView();
		}
	}

	public boolean isRefreshing() {
		return mRefreshState == REFRESHING;
	}

	public void onLoadMore() {
		// The listener is skipped once no-more is set, even though callers have already shown the
		// footer and marked the list refreshing.
		if (!getIsNoMore() && mOnLoadMoreListener != null) {
			mOnLoadMoreListener.onRefresh();
		}
	}

	public boolean getIsNoMore() {
		return isNoMore;
	}

	public void setIsNoMore(boolean isNoMore) {
		this.isNoMore = isNoMore;
	}

	public void onLoadMoreComplete() {
		resetFooter();
	}

	/**
	 * Prepare for refreshing footer view.
	 */
	public void prepareForRefreshMore() {
		showFooterMoreView();
		mRefreshState = REFRESHING;
	}
	
	/**
	 * 隐藏底部刷新进行中view
	 */
	public void hideFotterMoreView(){
		// Does nothing until an adapter is set, and switches visibility only between VISIBLE and
		// GONE.
		if (mRefreshMoreView != null && this.getAdapter() != null) {
			if (mRefreshMoreView.getVisibility() == VISIBLE) {
				mRefreshMoreView.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * 显示底部刷新进行中view
	 */
	public void showFooterMoreView(){
		if (mRefreshMoreView != null && this.getAdapter() != null) {
			if (mRefreshMoreView.getVisibility() == GONE) {
				mRefreshMoreView.setVisibility(VISIBLE);
			}
		}
	}

	private class OnClickLoadMoreListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Taps are ignored while a load is running, so one tap cannot start a second request.
			if (mRefreshState != REFRESHING) {
				prepareForRefreshMore();
				onLoadMore();
			}
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public void setOnLoadMoreListener(OnRefreshListener onRefreshListener) {
		mOnLoadMoreListener = onRefreshListener;
	}
	
}
