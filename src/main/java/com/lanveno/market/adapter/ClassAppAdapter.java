/*
 * Lists the apps of one category, reusing the ranking row layout with the rank number and type
 * label hidden. As in the ranking list, each row owns a DownloadProgressControl and an
 * ActionBtnControl, created at inflation and re-bound on each getView, and icons are skipped while
 * the observer reports scrolling. The injected ScaleEntity is handed to the image loader with each
 * icon request. setData replaces the copied list and addData appends a page, and both refresh the
 * whole list.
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
import com.lanveno.market.entity.ScaleEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.interfaces.ScrollingStateObserver;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassAppAdapter extends BaseAdapter{

	private IImageLoader mImageLoader;
	/**
	 * Public and mutable, so edits made through it or through getData skip notifyDataSetChanged.
	 */
	public List<AppEntity> mDatas=new ArrayList<AppEntity>();
	private ScaleEntity scale;
	private ScrollingStateObserver scrollingObserver;
	
	public ClassAppAdapter(IImageLoader control, ScrollingStateObserver scrollingObserver, ScaleEntity scale){
		this.mImageLoader=control;
		this.scale=scale;
		this.scrollingObserver=scrollingObserver;
	}
	/*
	 * 更新listview数据
	 */
	public void setData(List<AppEntity> datas){
		mDatas.clear();
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}
	public List<AppEntity> getData() {
		return mDatas;
	}
	/*
	 * 添加数据
	 */
	public void addData(List<AppEntity> datas){
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions yield null.
		if (position>=0 && position<mDatas.size()) {
			return mDatas.get(position);
		}else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.app_ranking_item, parent, false);
			// These layout changes run only on first inflation. A recycled view already has them,
			// so the padding is not added again.
			convertView.findViewById(R.id.app_type).setVisibility(View.GONE);
			convertView.findViewById(R.id.num).setVisibility(View.GONE);
			// Adds 4dp to both the top and bottom padding of the info block, on top of the padding
			// it already has.
			int paddingOffset=parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_4dp);
			View infoLay=convertView.findViewById(R.id.info_lay);
			infoLay.setPadding(infoLay.getPaddingLeft(), infoLay.getPaddingTop()+paddingOffset, 
					infoLay.getPaddingRight(), infoLay.getPaddingBottom()+paddingOffset);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
			viewHolder.appName = (TextView) convertView.findViewById(R.id.app_name);
			viewHolder.appType = (TextView) convertView.findViewById(R.id.app_type);
			viewHolder.populate = (TextView) convertView.findViewById(R.id.app_populate);
			viewHolder.appSize = (TextView) convertView.findViewById(R.id.app_size);
			viewHolder.progressControl = new DownloadProgressControl(parent.getContext(),
					convertView.findViewById(R.id.progress_lay),convertView.findViewById(R.id.populate_lay));
			viewHolder.actionBtnControl = new ActionBtnControl(parent.getContext(),
					convertView.findViewById(R.id.action_lay));
			convertView.setTag(viewHolder);
		}
		final AppEntity appEntity = (AppEntity) getItem(position);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		ImageView imgView=viewHolder.appIcon;
		if (scrollingObserver.isScrolling()) {
			imgView.setImageResource(R.drawable.default_app_icon);
		}else {
			// Unlike the ranking list, this call forwards the scale entity with the icon request.
			mImageLoader.loadImage(viewHolder.appIcon, appEntity.getIconUrl(),
					R.drawable.default_app_icon,
					String.valueOf(appEntity.getAppId()), true, scale);
		}
		
		viewHolder.appName.setText(appEntity.getAppName());
		viewHolder.populate.setText(StringUtil.transCount
				(parent.getContext(), appEntity.getDownloadHit(),parent.getContext().getString(R.string.download_suffix)));
		viewHolder.appSize.setText(appEntity.getSize());
		// The type text is still filled in, even though its view was hidden at inflation.
		if (!TextUtils.isEmpty(appEntity.getSoftType())) {
			viewHolder.appType.setText(appEntity.getSoftType());
		} else {
			viewHolder.appType
					.setText(parent.getContext().getText(R.string.app_type));
		}
		DownloadProgressControl progressControl = viewHolder.progressControl;//进度条控制器
		// The user id is read from app-level preferences for both controls on every bind.
		progressControl.startMonitor(appEntity, MarketSharePrefs.getUserId(parent.getContext()
				.getApplicationContext()));
		ActionBtnControl btnControl = viewHolder.actionBtnControl;//按钮控制器
		btnControl.bindApp(appEntity,progressControl,
				MarketSharePrefs.getUserId(parent.getContext()
			    		 .getApplicationContext()));
		return convertView;
	}
	
	public class ViewHolder {
		ImageView appIcon;
		TextView appName;
		TextView appType;
		TextView populate;
		TextView appSize;
		public DownloadProgressControl progressControl;// 进度条
		public ActionBtnControl actionBtnControl;// 操作按钮
	}

}
