/*
 * Shows rows of apps with pending updates, each with title, type, download count, size, icon and
 * an update button. Each time a row is bound, its entry is refreshed from the DownloadTaskManager
 * singleton by URL. The entry's AppEntity and the current user id then go to both the button
 * control and the progress control. The row holder also reacts to download state changes, raising
 * the shown count when its own URL finishes.
 */
package com.lanveno.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.UpdateFragment;
import com.lanveno.market.control.DownloadProgressControl;
import com.lanveno.market.control.UpdateFragmentActionBtnControl;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UpdateAdapter extends DownloadManagerAdapter {
	List<DownloadEntity> deleteTaskList = new ArrayList<DownloadEntity>();
	protected static final String TAG = "DownloadingAdapter";
	private boolean isRegister;
	UpdateFragment fragment;
    private IImageLoader mImageLoader;
    /**
     * Never null, because setInstalledPackages ignores null and keeps the previous set.
     */
    private Set<String> mInstalledPackages = new HashSet<String>();

	public UpdateAdapter(Context ctx, List<DownloadEntity> list,
			UpdateFragment fragment, IImageLoader control) {
		super(ctx, list);
		this.fragment = fragment;
        mImageLoader = control;
	}

    /**
     * A holder takes the set only when its row is inflated, so this should be called before rows
     * are first shown; rows already built keep the earlier set.
     */
    public void setInstalledPackages(Set<String> data){
        if (data != null) {
            mInstalledPackages = data;
        }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;

		// New rows get their own action-button and progress controls, created once and then reused
		// along with the recycled view.
		if (convertView == null) {
			hold = new ViewHold();
			convertView = inflater.inflate(R.layout.update_item, parent, false);
			hold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			hold.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			hold.tvVelocity = (TextView) convertView.findViewById(R.id.tv_velocity);
			hold.size = (TextView) convertView.findViewById(R.id.down_speed);
			hold.download_speed = (TextView) convertView.findViewById(R.id.down_speed);
			hold.tv_fileType = (TextView) convertView.findViewById(R.id.tv_type);
			hold.delete_item = (ImageView) convertView.findViewById(R.id.delete_item);
            TextView downloadBtnTx = (TextView) convertView.findViewById(R.id.action_lay).findViewById(R.id.download_btn);
            // The button inside the action layout is relabelled with the update string once per
            // inflated row.
            downloadBtnTx.setText(parent.getContext().getString(R.string.str_update));
            hold.actionBtnControl = new UpdateFragmentActionBtnControl(parent.getContext(),convertView.findViewById(R.id.action_lay),mInstalledPackages);
            hold.progressControl = new DownloadProgressControl(parent.getContext(),convertView.findViewById(R.id.progress_lay),convertView.findViewById(R.id.populate_lay));
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		DownloadEntity download = list.get(position);
		long downloadCount = download.getDownloadCount();
		// The lookup is by URL; null means the task manager has no task for it, and the list entry
		// is used as is.
		DownloadEntity entity = DownloadTaskManager.getInstance(mContext)
				.getDownloadEntity(download.getUrl());
		hold.downloadEntity = download;
		// Swap in the task manager's entity, keeping the known download count
		if (entity != null) {
			entity.setDownloadCount(downloadCount);
			// Replacing at the same index keeps list order and size, so other positions are
			// unaffected; position 2 in a 5-item list stays at index 2.
			list.remove(position);
			list.add(position, entity);
			download = list.get(position);
		}

		hold.tvTitle.setText(download.getDisplayName());

		// A null or empty file type falls back to the generic app type string.
		if (!TextUtils.isEmpty(download.getFileType())) {
			hold.tv_fileType.setText(download.getFileType());
		} else {
			hold.tv_fileType.setText(parent.getContext().getString(R.string.app_type));
		}

		hold.tvVelocity.setText(StringUtil.transCount(parent.getContext(),download.getDownloadCount(),parent.getContext().getString(R.string.download_suffix)));
		hold.size.setText(download.getDisplaySize());
        mImageLoader.loadImage(hold.ivIcon, download.getIcourl(), R.drawable.default_app_icon, String.valueOf(download.getSoftId()), true, null);
        AppEntity appEntity = download.toAppEntity();
        // The button and the progress control get the same AppEntity and user id, and the progress
        // control is passed to the button control, so both track the same app and user in this
        // row.
        hold.actionBtnControl.bindApp(appEntity, hold.progressControl, MarketSharePrefs.getUserId(parent.getContext().getApplicationContext()));
        hold.progressControl.startMonitor(appEntity,MarketSharePrefs.getUserId(parent.getContext().getApplicationContext()));
		return convertView;
	}

	public static class ViewHold {
		TextView tvTitle;
		ImageView ivIcon;
		ImageView delete_item;
		TextView tvVelocity;
		TextView tv_fileType;
		TextView download_speed;
		CheckBox checkBox;
		TextView size;
		/**
		 * HolderView 对应的BEAN
		 */
		DownloadEntity downloadEntity;

		public UpdateFragmentActionBtnControl actionBtnControl;
		public DownloadProgressControl progressControl;

		/**
		 * Only the holder whose entity URL matches acts on the call, so the same notification can
		 * be sent to every holder.
		 */
		public void onDownloadStateChanged(Context context, String url, int status, int userId) {
			// Status 3 marks a finished download; count it once for this entry
			if (downloadEntity != null && !TextUtils.isEmpty(downloadEntity.getUrl()) && downloadEntity.getUrl().equals(url) && status == 3){
				// Updates the holder's entity and its label directly, without
				// notifyDataSetChanged, so only this row changes.
				downloadEntity.setDownloadCount(downloadEntity.getDownloadCount() + 1);
				tvVelocity.setText(StringUtil.transCount(context, downloadEntity.getDownloadCount(), context.getString(R.string.download_suffix)));
			}

		}
	}
}
