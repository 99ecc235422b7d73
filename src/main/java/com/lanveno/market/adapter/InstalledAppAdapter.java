/*
 * Lists installed apps. Each row shows a title, an icon from the package manager, a size and an
 * Uninstall button that passes the row's package name to InstallationHelper. Sizes come from the
 * entity's cached string or, when that is empty, from a background query whose callback stores the
 * formatted size back into the entity. The query's result step refreshes the list so rows rebind
 * from that cache. A shared support flag, cleared when any query reports failure, stops all
 * further queries. The list is replaced or extended through setter and append methods, three of
 * which notify the list.
 */
package com.lanveno.market.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.entity.InstalledAppEntity;
import com.lanveno.market.util.InstallationHelper;
import com.lanveno.market.util.threads.Executable;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppAdapter extends BaseAdapter {
	private List<InstalledAppEntity> entitys = new ArrayList<InstalledAppEntity>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared by every row: once a size query fails, it turns false and no row starts another
	 * query.
	 */
	private boolean support = true;

	private View.OnClickListener btnDisableClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showTip(R.string.msg_app_disable);

		}
	};

	public InstalledAppAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entitys.size();
	}

	@Override
	public Object getItem(int position) {
		return entitys.get(position);
	}

	/**
	 * The id is the position, so ids change when items are added or removed before a row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			hold = new ViewHold();

			convertView = inflater.inflate(R.layout.app_market_application_item, parent, false);
			hold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			hold.tvInstallCount = (TextView) convertView.findViewById(R.id.tv_install_count);
			hold.btnInstall = (TextView) convertView.findViewById(R.id.btn_install);
			hold.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
			hold.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			hold.tvVerifyReviewStatus = (TextView) convertView.findViewById(R.id.tv_verify_review_status);
			// The review-status view is hidden once, at inflation, and stays hidden on reuse.
			hold.tvVerifyReviewStatus.setVisibility(View.GONE);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		InstalledAppEntity appMarketInstalledAppEntity = (InstalledAppEntity) entitys.get(position);

		hold.tvTitle.setText(appMarketInstalledAppEntity.getTitle());
		hold.tvSize.setTag(position + "");
		// A new MySetSize is built on each bind; its constructor shows the loading text before the
		// size is known.
		new MySetSize(hold.tvSize, appMarketInstalledAppEntity.getPackageName(), appMarketInstalledAppEntity, position).setAppSize();


		hold.tvInstallCount.setVisibility(View.GONE);

		ApplicationInfo appInfo;
		try {
			// GET_UNINSTALLED_PACKAGES also returns packages that are uninstalled but whose data
			// is kept. If the name is not found, the icon is left unchanged.
			appInfo = context.getPackageManager().getApplicationInfo(appMarketInstalledAppEntity.getPackageName(),
					PackageManager.GET_UNINSTALLED_PACKAGES);
			hold.ivIcon.setImageDrawable(appInfo.loadIcon(context.getPackageManager()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		hold.btnInstall.setText(R.string.str_uninstall);
		// The tag carries the package name to the click listener, which reads it from the clicked
		// view at click time.
		hold.btnInstall.setTag(appMarketInstalledAppEntity.getPackageName());
		hold.btnInstall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InstallationHelper.unInstallPackageByPackageName(context, v.getTag().toString());
			}
		});

		return convertView;
	}

	private static class ViewHold {
		public TextView tvTitle;
		public TextView tvInstallCount;
		public TextView btnInstall;
		public TextView tvSize;
		public ImageView ivIcon;
		public TextView tvVerifyReviewStatus;
	}

	/**
	 * Resolves one row's size: it uses the entity's cached string if set, otherwise it queries in
	 * the background and caches the result on the entity.
	 */
	class MySetSize {
		TextView tvSize;
		String packageName;
		String positon;
		InstalledAppEntity entity;

		public MySetSize(TextView tvSize, String packageName, InstalledAppEntity entity, int position) {
			this.tvSize = tvSize;
			this.packageName = packageName;
			this.entity = entity;
			this.positon = position + "";
			tvSize.setText(R.string.label_text_size_loading);
		}

		public MySetSize() {

		}

		public void setAppSize() {
			String sizeStr = entity.getSize();
			// Once support is false, a row without a cached size keeps the loading text set by
			// the constructor.
			if (!support && StringUtil.isEmpty(sizeStr)) {
				return;
			}

			if (!StringUtil.isEmpty(sizeStr)) {
				tvSize.setText(sizeStr);
			} else {
				// Runs the package size query through Executable and applies the result in
				// postResult.
				new Executable<Void>() {
					@Override
					public Void onRun(Object... params) {
						if (!support) {
							return null;
						}
						try {
							ApplicationManageUtil.getPackageSize(context, packageName, new ApplicationManageUtil.IGetAppSizeComplete() {
								@Override
								public void update(Long[] size) {
									// Only the first element of the size array is formatted and
									// cached, for example 5,242,880 bytes becomes a megabyte
									// string.
									String fSize = Formatter.formatFileSize(context, size[0]);
									entity.setSize(fSize);
								}

								@Override
								public void failed() {
									// The failure callback turns support off for the whole
									// adapter, not just this row.
									support = false;
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					public void postResult(Void data) {
						// The text is set only if the callback has already cached a size; the
						// refresh then rebinds rows, and the rebind reads any cached size.
						if (!TextUtils.isEmpty(entity.getSize())) {
							tvSize.setText(entity.getSize());
						}
						notifyDataSetChanged();
					}
				}.start(null);
			}
		}
	}


	/**
	 * Copies the items into the adapter's own list but does not notify; callers must refresh the
	 * list themselves.
	 */
	public void setEntitys(List<InstalledAppEntity> entitys) {
		this.entitys.clear();
		this.entitys.addAll(entitys);
    }

	private void showTip(int StrId) {
		ToastUtil.ToastLengthShort(context, context.getString(StrId));
	}

	/**
	 * Passing null empties the list without notifying; a non-null list replaces the contents and
	 * refreshes.
	 */
	public void setInstalledList(List<InstalledAppEntity> apps) {
		entitys.clear();
		if (apps != null) {
			entitys.addAll(apps);
			notifyDataSetChanged();
		}
	}

	/**
	 * 追加应用列表并刷新
	 */
	public void addData(List<InstalledAppEntity> dataList) {
		// A null list is ignored; otherwise the items are appended after the existing ones.
		if (dataList != null) {
			entitys.addAll(dataList);
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends one entry and refreshes the list at once.
	 */
	public void addEntity(InstalledAppEntity pkg) {
		entitys.add(pkg);
		notifyDataSetChanged();
	}
}
