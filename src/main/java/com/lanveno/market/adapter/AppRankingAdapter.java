/*
 * Lists ranked apps below the top entries, showing a rank label, icon, name, type, download count
 * and size, plus download progress and an action control for each row. setData drops the first
 * startIndex entries of the given list, addData appends further pages, and getCount shows at most
 * 47 rows. Each row's DownloadProgressControl and ActionBtnControl are created once with its view
 * and re-bound to the current app on every getView, and the progress control is passed to the
 * button control. Icons are loaded only when the observer reports no scrolling; during a scroll
 * the default icon is shown.
 */
package com.lanveno.market.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.control.ActionBtnControl;
import com.lanveno.market.control.DownloadProgressControl;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.interfaces.ScrollingStateObserver;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AppRankingAdapter extends BaseAdapter {
	
	private List<AppEntity> mDatas = new ArrayList<AppEntity>();
	private IImageLoader mImageLoader;
	private ScrollingStateObserver scrollingObserver;
	/**
	 * Upper bound on shown rows; entries beyond it stay in mDatas but are never displayed.
	 */
	private static final int MAX_ITEM_COUNT=47;
	public AppRankingAdapter(IImageLoader control, ScrollingStateObserver scrollingObserver) {
		mImageLoader = control;
		this.scrollingObserver = scrollingObserver;
	}
	
	/**
	 * Keeps only the entries from startIndex on: 10 entries with startIndex 3 keep 7. If
	 * startIndex is at or past the end, the list is left empty.
	 */
	public void setData(List<AppEntity> data,int startIndex) {
		mDatas.clear();
		if (startIndex<data.size()) {
			mDatas.addAll(data.subList(startIndex, data.size()));
		}
		notifyDataSetChanged();
	}
	/**
	 * Returns the backing list itself, so changes made by a caller skip the refresh.
	 */
	public List<AppEntity> getData() {
		return mDatas;
	}
	
	public void addData(List<AppEntity> data) {
		mDatas.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mDatas==null) {
			return 0;
		}else {
			return (int)Math.min(MAX_ITEM_COUNT, mDatas.size());
		}
		
	}

	@Override
	public Object getItem(int position) {
		if (position>=0 && position<mDatas.size()) {
			return mDatas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = LayoutInflater.from(parent.getContext())
	    			.inflate(R.layout.app_ranking_item, parent, false);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.rankingNum = (TextView) convertView.findViewById(R.id.num);
			viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
			viewHolder.appName = (TextView) convertView.findViewById(R.id.app_name);
			viewHolder.appType = (TextView) convertView.findViewById(R.id.app_type);
			viewHolder.populate = (TextView) convertView.findViewById(R.id.app_populate);
			viewHolder.appSize=(TextView)convertView.findViewById(R.id.app_size);
			viewHolder.progressControl=new DownloadProgressControl(parent.getContext(), 
					convertView.findViewById(R.id.progress_lay),convertView.findViewById(R.id.populate_lay));
			viewHolder.actionBtnControl=new ActionBtnControl(parent.getContext(), 
					convertView.findViewById(R.id.action_lay));
			convertView.setTag(viewHolder);
		}
		final AppEntity appEntity = (AppEntity) getItem(position);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// The rank label is the position plus 4, so position 0 reads "4.". A rank above 999 gets
		// an empty label, though with the 47-row cap the highest rank shown is 50.
		final int num=4+position;
		String numStr = 4+position + ".";
		if (num > 999) {
			numStr = "";
		}
		viewHolder.rankingNum.setText(numStr);
		viewHolder.appName.setText(appEntity.getAppName());
		viewHolder.populate.setText(StringUtil.transCount(parent.getContext(), appEntity.getDownloadHit()
				,parent.getContext().getString(R.string.download_suffix)));
		viewHolder.appSize.setText(appEntity.getSize());
		
		// While scrolling only the placeholder is set, which skips the image loader for rows
		// passing by quickly.
		if(scrollingObserver.isScrolling()){
			viewHolder.appIcon.setImageResource(R.drawable.default_app_icon);
		}else {
			mImageLoader.loadImage(viewHolder.appIcon, appEntity.getIconUrl(), 
					R.drawable.default_app_icon, 
					String.valueOf(appEntity.getAppId()),
					true, null);
		}
		// Falls back to the generic type string when the app has no type.
		if (!TextUtils.isEmpty(appEntity.getSoftType())) {
			viewHolder.appType.setText(appEntity.getSoftType());
		}else {
			viewHolder.appType
					.setText(parent.getContext().getString(R.string.app_type));
		}
		DownloadProgressControl progressControl = viewHolder.progressControl;//实现进度控制器
		// Monitoring starts before the button is bound, and the button control receives this same
		// progress control along with the stored user id.
		progressControl.startMonitor(appEntity, MarketSharePrefs.getUserId(parent.getContext()
				.getApplicationContext()));
		ActionBtnControl btnControl = viewHolder.actionBtnControl;//实现按钮控制器
		btnControl.bindApp(appEntity,progressControl,
				MarketSharePrefs.getUserId(parent.getContext()
			    		 .getApplicationContext()));
		return convertView;
	}

	public class ViewHolder {
		TextView rankingNum;
		ImageView appIcon;
		TextView appName;
		TextView appType;
		TextView populate;
		TextView appSize;
		public DownloadProgressControl progressControl;//进度条
		public ActionBtnControl actionBtnControl;//操作按钮
	}
}
