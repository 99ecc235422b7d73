/*
 * Backs a RecyclerView of app cards from an in-memory list of AppEntity, creating an
 * AppCardsHolder for each row and binding its entity on demand. Replacing the whole list,
 * appending, and removing a range each send the matching RecyclerView change notification. Attach
 * and detach callbacks are forwarded to the holders, and the holders currently attached are
 * tracked so destory can send all of them a detach in one pass.
 */
package com.lanveno.market.adapter;

import android.view.ViewGroup;

import com.lanveno.market.components.AppCardsHolder;
import com.lanveno.market.entity.AppEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主页数据适配器
 */
public class AppCardsAdapter extends BaseRecyclerViewAdapter<AppCardsHolder> {
	private List<AppEntity> mDatas = new ArrayList<AppEntity>();
	/**
	 * Holders currently attached to the window: added on attach, removed on detach, and walked by
	 * destory.
	 */
	private List<AppCardsHolder> mRetainAttachViewHolder = new ArrayList<AppCardsHolder>();
	public AppCardsAdapter() {
		super();
	}
	public void setData(List<AppEntity> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}
	/**
	 * Returns null rather than throwing for a position outside 0..size-1.
	 */
	public AppEntity getItemData(int position) {
		if (position>=0 && position<mDatas.size()) {
			return mDatas.get(position);
		}
		return null;
	}

	public List<AppEntity> getDatas(){
		return mDatas;
	}
	/**
	 * Sends a detach to each holder still tracked as attached, without changing the tracked list
	 * or the data.
	 */
	public void destory() {
		Iterator<AppCardsHolder> iterator = mRetainAttachViewHolder.iterator();
		while (iterator.hasNext()) {
			AppCardsHolder viewHolder = iterator.next();
			viewHolder.onViewDetachedFromWindow();
		}
	}

	/**
	 * Linear scan that returns the first index whose app id matches, or -1 when none does or the
	 * list is empty.
	 */
	public int findPositionByAppId(int appId) {
		if (mDatas!=null && mDatas.size()>0) {
			for (int i=0; i<mDatas.size(); i++) {
				AppEntity entity = getItemData(i);
				if (entity.getAppId() == appId) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public void onViewAttachedToWindow(AppCardsHolder holder) {
		super.onViewAttachedToWindow(holder);
		holder.onViewAttachedToWindow();
		mRetainAttachViewHolder.add(holder);
	}
	
	@Override
	public void onViewDetachedFromWindow(AppCardsHolder holder) {
		super.onViewDetachedFromWindow(holder);
		holder.onViewDetachedFromWindow();
		mRetainAttachViewHolder.remove(holder);
	}
	/*
	 *移除从position开始的count条数据 
	 */
	public List<AppEntity> removeRangeItem(int position, int count) {
		// Returns null when position is outside the list. Otherwise count is clamped to the items
		// left: with size 10, position 8 and count 5, realCount is 2. Removing at the same index
		// each time takes the following items in order.
		if (position<0 || position>=getItemCount()) {
			return null;
		}
		List<AppEntity> removeItems=new ArrayList<AppEntity>();
		int realCount=Math.min(mDatas.size()-position, count);
		int remaining=realCount;
		while (remaining-->0) {
			removeItems.add(mDatas.remove(position));
		}
		notifyItemRangeRemoved(position, realCount);
		return removeItems;
	}
	
	public void addItemRang(List<AppEntity> lists) {
		// The start index is captured before appending, so the insert notification covers exactly
		// the new tail.
		int position=mDatas.size();
		mDatas.addAll(lists);
		notifyItemRangeInserted(position, lists.size());
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public void onBindViewHolder(AppCardsHolder holder, int position) {
		AppEntity appEntity = mDatas.get(position);
		holder.onBind(appEntity);
	}

	@Override
	public AppCardsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each holder gets the click listener kept by the base adapter.
		return new AppCardsHolder(parent, mItemClickListener);
	}

}
