/*
 * Shows app comments in a list, each row with the user's icon, name, comment time and text.
 * setData replaces the copied list while addData appends further entries, and both trigger a full
 * refresh. Rows reuse inflated views through a ViewHolder kept in the view tag, and the user icon
 * is fetched through the injected image loader, keyed by comment id.
 */
package com.lanveno.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.entity.AppCommentEntity;
import com.lanveno.market.interfaces.IImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppInfoCommentAdapter extends BaseAdapter {
	
	private List<AppCommentEntity> mDatas = new ArrayList<AppCommentEntity>();
	private IImageLoader mImageLoader;
	public AppInfoCommentAdapter(IImageLoader control) {
		mImageLoader = control;
	}
	
	public void setData(List<AppCommentEntity> data) {
		mDatas.clear();
		mDatas.addAll(data);
		notifyDataSetChanged();
	}
	
	public void addData(List<AppCommentEntity> data) {
		mDatas.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an index outside the list instead of throwing.
		if (position>=0 && position<mDatas.size()) {
			return mDatas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only on first inflation; recycled views already carry their
		// ViewHolder tag.
		if (convertView==null) {
			convertView = LayoutInflater.from(parent.getContext())
	    			.inflate(R.layout.app_comment_item, parent, false);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
			viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
			convertView.setTag(viewHolder);
		}
		final AppCommentEntity appComment = (AppCommentEntity) getItem(position);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		
		// The comment id serves as the cache key, so two comments by the same user cache the icon
		// under separate keys.
		mImageLoader.loadImage(viewHolder.userIcon, appComment.getUserIcon(), 
				R.drawable.default_user_icon, 
				String.valueOf(appComment.getCommentId()),
				false, null);
		viewHolder.comment.setText(appComment.getComment());
		viewHolder.commentTime.setText(appComment.getCommentTime());
		viewHolder.userName.setText(appComment.getUserName());
		return convertView;
	}

	private class ViewHolder {
		ImageView userIcon;
		TextView userName;
		TextView commentTime;
		TextView comment;
	}
}
