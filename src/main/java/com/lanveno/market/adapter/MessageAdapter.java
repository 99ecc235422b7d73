/*
 * Backs a list view of messages from one internal list that the public setters fill or change;
 * each setter calls notifyDataSetChanged so the view reads getCount and getView again. Rows are
 * inflated once and reused through a ViewHold tag, and each row shows the message content and time
 * with the title colored by read state.
 */
package com.lanveno.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	protected static final String TAG = MessageAdapter.class.getSimpleName();

	/**
	 * Never null and owned by the adapter; the setters copy elements into it rather than keeping
	 * the caller's list, so later changes to that list are not seen here.
	 */
	List<MessageEntity> collectionList = new ArrayList<MessageEntity>();
	public LayoutInflater inflater;
	private Context mContext;

	public MessageAdapter(Context ctx) {
		mContext = ctx;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;

		// A null convertView means there is no row to recycle, so one is inflated and its two text
		// views are cached in the tag; recycled rows then skip findViewById.
		if (convertView == null) {
			hold = new ViewHold();
			convertView = inflater.inflate(R.layout.message_item, parent, false);
			hold.message_title = (TextView) convertView.findViewById(R.id.message_title);
			hold.message_time = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		if (collectionList != null && collectionList.size() > 0) {
			MessageEntity download = collectionList.get(position);
			hold.message_title.setText(download.getContent());
			hold.message_time.setText(download.getMessage_time());

			// An is_read value of 0 draws the title in the unread color, and any other value uses
			// the read color.
			if (download.getIs_read() == 0) {
				hold.message_title.setTextColor(mContext.getResources().getColor(R.color.color_unread));
			} else {
				hold.message_title.setTextColor(mContext.getResources().getColor(R.color.color_read));
			}

		}
		return convertView;
	}

	@Override
	public int getCount() {
		// An empty list reports 0 rows.
		int count = 0;
		if (collectionList != null && collectionList.size() > 0) {
			count = collectionList.size();
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (collectionList != null && collectionList.size() > 0) {
			obj = collectionList.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	public static class ViewHold {
		public TextView message_title;
		public TextView message_time;
	}

	/**
	 * Keeps at most the first startIndex items: with 10 items and startIndex 4 the rows are items
	 * 0 to 3, and with startIndex 12 all 10 are kept.
	 */
	public void setCollectionList(List<MessageEntity> apps, int startIndex) {
		collectionList.clear();
		if (startIndex < apps.size()) {
			collectionList.addAll(apps.subList(0, startIndex));
		} else {
			collectionList.addAll(apps);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends the two items just before position, so position must be between 2 and data.size();
	 * position 5 appends data[3] and data[4].
	 */
	public void addData(List<MessageEntity> data, int position) {
		collectionList.addAll(data.subList(position - 2, position));
		notifyDataSetChanged();
	}

	// 是否重置
	public void addMessage(List<MessageEntity> data, int page) {
		// Page 0 starts a fresh list and later pages append to it, so pages are expected in order.
		if (page == 0)
			collectionList.clear();
		collectionList.addAll(data);
		notifyDataSetChanged();
	}

	public void addEntity(MessageEntity data) {
		collectionList.add(data);
		notifyDataSetChanged();
	}

	public void removeMessage(MessageEntity entity) {
		// Removes the first element equal to entity by equals; nothing changes if it is absent.
		collectionList.remove(entity);
		notifyDataSetChanged();
	}

	public void setData(List<MessageEntity> data) {
		collectionList.clear();
		collectionList.addAll(data);
		notifyDataSetChanged();
	}

}
