/*
 * Shows search results as a list of apps, each row with icon, name, type, download count, size and
 * controls for its action button and download progress. setData replaces the rows and addData
 * appends to them. getView inflates app_ranking_item once per recycled view, keeps its child views
 * in a ViewHolder tag and rebinds every field to the current AppEntity. The holder also keeps that
 * entity, so onDownloadStateChanged can raise its download count when a matching download reports
 * status 3.
 */
package com.lanveno.market.adapter;

import android.content.Context;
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
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultAdapter extends BaseAdapter{
	private IImageLoader mImageLoader;
	/**
	 * Holds the same AppEntity objects the caller passed in, so changes made through a holder
	 * reach this list too.
	 */
	private List<AppEntity> mDatas = new ArrayList<AppEntity>();
	
	public SearchResultAdapter(IImageLoader control) {
		mImageLoader = control;
	}
	
	public void setData(List<AppEntity> data){
		mDatas.clear();
		if(data != null){
			mDatas.addAll(data);
		}
		notifyDataSetChanged();
	}
	/** 获取数据集合*/
	public List<AppEntity> getData(){
		// Returns mDatas itself, not a copy.
		return mDatas;
	}
	
	/** 添加数据集合*/
	public void addData(List<AppEntity> data){
		// Keeps the current rows and adds the new ones after them, unlike setData.
		mDatas.addAll(data);
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.app_ranking_item, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			// The num view of this layout is hidden for search rows.
			convertView.findViewById(R.id.num).setVisibility(View.GONE);
			viewHolder.appIcon = (ImageView)convertView.findViewById(R.id.app_icon);
			viewHolder.appName = (TextView)convertView.findViewById(R.id.app_name);
			viewHolder.appType = (TextView)convertView.findViewById(R.id.app_type);
			viewHolder.populate = (TextView)convertView.findViewById(R.id.app_populate);
			viewHolder.appSize = (TextView)convertView.findViewById(R.id.app_size);
			// Controls are built once per inflated view and reused; getView rebinds them to each
			// new entity below.
			viewHolder.actionControl = new ActionBtnControl(parent.getContext(), convertView.findViewById(R.id.action_lay));
			viewHolder.progressControl = new DownloadProgressControl(parent.getContext(), convertView.findViewById(R.id.progress_lay) ,convertView.findViewById(R.id.populate_lay) );
			
			convertView.setTag(viewHolder);
		}
		AppEntity entity = (AppEntity)getItem(position);
		ViewHolder viewHolder = (ViewHolder)convertView.getTag();
		// Stored so that onDownloadStateChanged checks the URL against the app this recycled row
		// shows now, not one it showed earlier.
		viewHolder.appEntity = entity;
		mImageLoader.loadImage(viewHolder.appIcon, entity.getIconUrl(), R.drawable.default_app_icon, String.valueOf(entity.getAppId()), true, null);
		viewHolder.appName.setText(entity.getAppName());
		viewHolder.populate.setText(StringUtil.transCount(parent.getContext(), entity.getDownloadHit() , parent.getContext().getString(R.string.download_suffix)));
		viewHolder.appSize.setText(entity.getSize());
		if(!TextUtils.isEmpty(entity.getSoftType())){
			viewHolder.appType.setText(entity.getSoftType());
		}else{
			// Falls back to the app_type string when the entity has no type.
			viewHolder.appType.setText(parent.getContext().getString(R.string.app_type));
		}
		
		// Both controls are rebound on every call, so a recycled row does not keep the previous
		// app's button or progress state.
		viewHolder.actionControl.bindApp(entity, viewHolder.progressControl, MarketSharePrefs.getUserId(parent.getContext().getApplicationContext()));
        viewHolder.progressControl.startMonitor(entity, MarketSharePrefs.getUserId(parent.getContext().getApplicationContext()));
		return convertView;
	}

    public class ViewHolder {
        ImageView appIcon;
        TextView appName;
        TextView appType;
        TextView appSize;
        TextView populate;
        public ActionBtnControl actionControl;
        DownloadProgressControl progressControl;

        AppEntity appEntity;

        /**
         * 下载状态改变
         */
        public void onDownloadStateChanged(Context context, String url, int status, int userId) {
            // Acts only when the reported URL equals the row's download path; an empty path never
            // matches.
            if (appEntity != null && !TextUtils.isEmpty(appEntity.getDownloadPath())
                    && appEntity.getDownloadPath().equals(url)) {
                if (status == 3) {
                    // 更新人气值
                    appEntity.setDownloadHit(appEntity.getDownloadHit() + 1);
                    // The increment is made on the entity itself, so the new count survives later
                    // rebinding of this row.
                    populate.setText(StringUtil.transCount(context, appEntity.getDownloadHit()
                            , context.getString(R.string.download_suffix)));
                }
            }
        }
    }

}
