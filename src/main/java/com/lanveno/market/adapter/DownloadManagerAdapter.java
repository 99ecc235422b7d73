/*
 * Backs a list view with a caller-supplied list of download entities plus a delete-mode flag, and
 * refreshes the view after every change to either. Row views are left to subclasses. A nested
 * listener turns a click on a row widget into an item click on that row.
 */
package com.lanveno.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTaskUtil;
import com.lanveno.market.util.DownloadUtil;

import java.util.Iterator;
import java.util.List;

public abstract class DownloadManagerAdapter extends DownloadBaseAdapter {

	public Context mContext;
	public LayoutInflater inflater;
	public List<DownloadEntity> list;
	/**是否进入删除界面*/
	public boolean isDel;
	
	public DownloadManagerAdapter(Context context, List<DownloadEntity> dlist) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		list = dlist;
		// Runs on every construction, passing whatever handler DownloadUtil holds at that moment.
		DownloadTaskUtil.setDownloadTipInterface(DownloadUtil.downloadTip);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Out-of-range positions yield null instead of throwing.
		return (position < 0 || position >= list.size() ? null : list.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after a removal.
		return position;
	}

	/**获得是否删除状态**/
	public boolean getIsDel(){
		return isDel;
	}
	
	/**通知刷新是否进入删除状态**/
	public void setIsDel(boolean bool){
		isDel=bool;
		notifyDataSetChanged();
	}

	public static class WidgetOnClickListener implements View.OnClickListener {

		private ListView listview;
		private int position;
		private View convertView;

		public WidgetOnClickListener(ListView listview, int position, View convertView) {
			this.listview = listview;
			this.position = position;
			this.convertView = convertView;
		}

		@Override
		public void onClick(View v) {
			// The id argument is always 0, not getItemId.
			listview.performItemClick(convertView, position, 0);
		}
	}
	
	/**
	 * 移除，返回被移除项是否已选中
	 * @param de
	 */
	public boolean remove(DownloadEntity de){
		Iterator<DownloadEntity> it = list.iterator();
		DownloadEntity en;
		while(it.hasNext()){
			en = it.next(); 
			// Only the first equal entity is removed; if none matches, nothing refreshes and false
			// is returned.
			if(en.equals(de)){
				it.remove();
				notifyDataSetChanged();
				return en.isChecked();
			}
		}
		return false;
	}
	
	/**
	 * 添加
	 * @param de
	 */
	public void add(DownloadEntity de){
		// Appends without checking for duplicates.
		list.add(de);
		notifyDataSetChanged();
	}
}
