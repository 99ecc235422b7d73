/*
 * Lists the user's collected apps, showing title, type, size, download count and icon, with an
 * action button, download progress and a cancel-collection icon in each row. Each row's controls
 * are created at inflation, and the action button also receives the installed-package set. Each
 * bind converts the CollectionEntity to an AppEntity for both controls. Clicks on the cancel icon
 * pass the row's entity to the BtnClick callback given to the three-argument constructor. The list
 * is changed through setCollectionList, addData, addEntity and removeData, each followed by a full
 * refresh, and findItem looks entries up by soft id.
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
import com.lanveno.market.entity.CollectionEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionAdapter extends BaseAdapter {

	protected static final String TAG = CollectionAdapter.class.getSimpleName();
	private Context mContext;
	public LayoutInflater inflater;
	List<CollectionEntity> collectionList = new ArrayList<CollectionEntity>();
	private IImageLoader mImageLoader;
	/**
	 * Installed package names, handed to each row's ActionBtnControl when its view is inflated.
	 */
	private Set<String> mInstalledPackages=new HashSet<String>();

	private BtnClick btnclick;

	public CollectionAdapter(Context ctx, IImageLoader control) {
		mImageLoader = control;
		mContext = ctx;
		inflater = LayoutInflater.from(ctx);
	}

	/**
	 * Null is ignored and the current set is kept. A new set replaces the reference, so rows
	 * already inflated keep the set they were given.
	 */
	public void setInstalledPackages(Set<String> installedPackages) {
		if (installedPackages!=null) {
			mInstalledPackages=installedPackages;
		}
	}
	
	/**
	 * Only this constructor sets btnclick, which the cancel icon's click handler calls.
	 */
	public CollectionAdapter(Context ctx, IImageLoader control, BtnClick btnclick) {
		mImageLoader = control;
		mContext = ctx;
		inflater = LayoutInflater.from(ctx);
		this.btnclick = btnclick;
	}

	/**
	 * Returns the first entry whose soft id equals appId, or null.
	 */
	public CollectionEntity findItem(int appId) {
		for (CollectionEntity collectionEntity : collectionList) {
			if (collectionEntity.getSoft_id() == appId) {
				return collectionEntity;
			}
		}
		return null;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHold viewHold;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater
					.inflate(R.layout.collection_item, parent, false);
			viewHold.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);//标题
			viewHold.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);//图标
			viewHold.tvVelocity = (TextView) convertView
					.findViewById(R.id.tv_velocity);//文件大小
			viewHold.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);//下载量
			viewHold.tv_fileType = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHold.delete_item = (ImageView) convertView
					.findViewById(R.id.cancel_collect);
			viewHold.actionBtnControl = new ActionBtnControl(
					parent.getContext(),
					convertView.findViewById(R.id.action_lay),
					mInstalledPackages);
			viewHold.progressControl = new DownloadProgressControl(parent.getContext(),
					convertView.findViewById(R.id.progress_lay),convertView.findViewById(R.id.populate_lay));
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// Guards against an empty list; getCount returns 0 in that case, so no row is normally
		// requested.
		if (collectionList != null && collectionList.size() > 0) {
			final CollectionEntity entity = collectionList.get(position);
			// The entity is stored on the holder so that onDownloadStateChanged can match later
			// download events against this row.
			viewHold.collection = entity;
			viewHold.tvTitle.setText(entity.getSoft_name());
			if (!TextUtils.isEmpty(entity.getSoftType())) {
				viewHold.tv_fileType.setText(entity.getSoftType());
			} else {
				viewHold.tv_fileType
						.setText(parent.getContext().getString(R.string.app_type));
			}
			viewHold.tvVelocity.setText(entity.getSoft_size());
			viewHold.tv_count.setText(StringUtil.transCount(
					parent.getContext(), entity.getDown_count(),
					parent.getContext().getString(R.string.download_suffix)));
			mImageLoader.loadImage(viewHold.ivIcon, entity.getIco_path(),
					R.drawable.default_app_icon,
					String.valueOf(entity.getSoft_id()), true, null);

			// Converted once per bind, so both controls work from the same AppEntity.
			AppEntity appEntity = entity.toAppEntity();
			
			ActionBtnControl btnControl = viewHold.actionBtnControl;// 按钮控制器
			btnControl.bindApp(appEntity,viewHold.progressControl,
					MarketSharePrefs.getUserId(parent.getContext()
				    		 .getApplicationContext()));
			
			DownloadProgressControl progressControl = viewHold.progressControl;//进度控制器
			progressControl.startMonitor(appEntity, MarketSharePrefs.getUserId(parent.getContext()
					.getApplicationContext()));
			// A new listener is set on each bind, so a recycled row reports its current entity
			// rather than the one it was first built for.
			viewHold.delete_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					btnclick.onClick(v, entity);
				}
			});
		}
		return convertView;
	}



	@Override
	public int getCount() {
		// Returns 0 for an empty list.
		return (collectionList != null && collectionList.size() > 0) ? collectionList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (collectionList != null && collectionList.size() > 0) ? collectionList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Null or empty input leaves the list cleared and still refreshes.
	 */
	public void setCollectionList(List<CollectionEntity> datas) {
		collectionList.clear();
		if (datas != null && datas.size() > 0) {
			this.collectionList.addAll(datas);

		}
		notifyDataSetChanged();
	}

	public void addData(List<CollectionEntity> datas) {
		if (datas != null && datas.size() > 0) {
			collectionList.addAll(datas);
		}
		notifyDataSetChanged();
	}

	public void addEntity(CollectionEntity collectionEntity) {
		this.collectionList.add(collectionEntity);
		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to the given entity, as judged by equals.
	 */
	public void removeData(CollectionEntity collection) {
		collectionList.remove(collection);
		notifyDataSetChanged();
	}

	public static class ViewHold {
		CollectionEntity collection;
		public TextView button;
		public ImageView ivIcon;
		public TextView tvTitle;
		public TextView tvVelocity;
		public TextView tv_count;
		public ImageView delete_item;
		public TextView tv_fileType;
		public ActionBtnControl actionBtnControl;// 操作按钮
		public DownloadProgressControl progressControl;

		/**
		 * When the url matches this row's soft path and state is 3, the local download count is
		 * raised by one and the label is redrawn; for example, 99 becomes 100 before formatting.
		 * Any other event is ignored.
		 */
		public void onDownloadStateChanged(Context context, String url,
				int state, int userId) {
			if (collection != null
					&& (!TextUtils.isEmpty(collection.getSoft_path()))
					&& collection.getSoft_path().equals(url)
					&& state == 3) {
				collection.setDown_count(collection.getDown_count() + 1);
				tv_count
						.setText(StringUtil.transCount(context, collection
								.getDown_count(), context
								.getString(R.string.download_suffix)));
			}
		}
	}

	public interface BtnClick {
		void onClick(View v, CollectionEntity entity);
	}

}
