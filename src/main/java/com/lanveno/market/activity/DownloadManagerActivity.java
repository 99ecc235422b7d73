/*
 * Shows the download manager screen, where a ViewPager and a two-button RadioGroup are kept in
 * step by listeners on each side. The starting page comes from an intent extra, and a receiver
 * closes the screen when the ACTION_BROAD_CAST broadcast arrives. Other code reaches the screen
 * through the static activity field to show the delete overlay, update its count and hide it
 * again. The pager adapter reports one page, so only the downloading fragment is ever created.
 */
package com.lanveno.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DownloadManagerActivity extends AbstractActivity {

	/**
	 * Broadcast action that makes the receiver finish this screen.
	 */
	public static final String ACTION_BROAD_CAST = "com.appwoo.txtw.download.manager";
	/**
	 * Indices shared by the radio buttons and the pager pages.
	 */
	protected static final int DOWNLOADIND_INDEX = 0;
	protected static final int DOWNLOADED_INDEX = 1;

	private TextView tvTitleBar;
	private ImageView ivArrowLeft;

	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;
	private RadioButton rbDownloading;
	private RadioButton rbDownloaded;

	private DownloadingFragment downloadingFragment;

	public static DownloadManagerActivity activity;
	private int pageIndex;

	/** 删除下载任务数量提示 */
	public TextView tvDeleteCountHint;
	/** 删除任务对话框 */
	public RelativeLayout rlyDelete;

	/** 收到广播时关闭当前界面 */
	protected BroadcastReceiver lockAppReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manager);

		// Set before the views are built so code holding the static reference can call the delete
		// methods.
		activity = this;

		setView();
		setValue();
		setListener();
		setAdapter();

		// Runs after the listener and adapter are set, so the click reaches onCheckedChanged and
		// then the pager.
		switchPage(pageIndex);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void switchPage(int index) {
		if (index == DOWNLOADED_INDEX) {
			// performClick checks the button, which fires the RadioGroup change listener that
			// moves the pager.
			rbDownloaded.performClick();
		} else {
			rbDownloading.performClick();
		}
	}

	private void setView() {
		tvTitleBar = (TextView) findViewById(R.id.txt_title_bar_main_title);
		ivArrowLeft = (ImageView) findViewById(R.id.img_title_bar_main_back);

		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);

		rbDownloading = (RadioButton) findViewById(R.id.rb_downloading);
		rbDownloaded = (RadioButton) findViewById(R.id.rb_downloaded);

		tvDeleteCountHint = (TextView) findViewById(R.id.tv_delete_count_hint);
		rlyDelete = (RelativeLayout) findViewById(R.id.rly_delete_dialog);
	}

	private void setValue() {
		tvTitleBar.setText(R.string.str_download_manager);
		// Starting page from the notification extra; defaults to the downloading page.
		pageIndex = getIntent().getIntExtra("com.melsarel.app.market.lib.ACTION_DOWNLOAD_NOTIFY_TYPE",
				DOWNLOADIND_INDEX);

		lockAppReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				DownloadManagerActivity.this.finish();
			}
		};
		// Registered here and unregistered in onDestroy, so the two calls stay paired.
		registerLockApp();
	}

	/**
	 * 注册关闭界面广播
	 */
	protected void registerLockApp() {
		IntentFilter filter = new IntentFilter(ACTION_BROAD_CAST);
		registerReceiver(lockAppReceiver, filter);
	}

	/**
	 * 注销关闭界面广播
	 */
	protected void unRegisterLockApp() {
		unregisterReceiver(lockAppReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterLockApp();
	}

	private void setListener() {
		// 拦截点击
		rlyDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.rb_downloaded) {
					mViewPager.setCurrentItem(DOWNLOADED_INDEX);
				} else {
					mViewPager.setCurrentItem(DOWNLOADIND_INDEX);
				}
			}
		});

		ivArrowLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadManagerActivity.this.finish();
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mRadioGroup != null) {
					switch (position) {
						case DOWNLOADIND_INDEX:
							rbDownloading.performClick();
							break;
						case DOWNLOADED_INDEX:
							rbDownloaded.performClick();
							break;
						default:
							break;
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	// 设置Adapter
	private void setAdapter() {
		android.support.v4.app.FragmentManager fManager = DownloadManagerActivity.this
				.getSupportFragmentManager();
		TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(fManager);
		mViewPager.setAdapter(pagerAdapter);
	}

	// Fragment Pager 适配器
	private class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {
			// Only position 0 builds a fragment; downloadingFragment keeps the most recent
			// instance. Other positions return null, but getCount keeps them from being asked for.
			Fragment ft = null;
			switch (position) {
				case DOWNLOADIND_INDEX:
					downloadingFragment = new DownloadingFragment();
					ft = downloadingFragment;
					break;
			}
			return ft;
		}

		@Override
		public int getCount() {
			return 1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示删除任务对话框
	 */
	public void startDeleteDownloadTask() {
		if (rlyDelete != null) {
			rlyDelete.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新删除任务数量
	 */
	public void updateDeleteDownloadTaskCount(int taskCount) {
		if (tvDeleteCountHint != null) {
			// The count is passed to the string resource as text.
			tvDeleteCountHint.setText(activity.getString(
					R.string.str_delete_downlod_task_hint, taskCount + ""));
		}
	}

	/**
	 * 完成删除任务
	 */
	public void deleteDownloadTaskComplete() {
		if (rlyDelete != null) {
			rlyDelete.setVisibility(View.GONE);
		}
	}
}
