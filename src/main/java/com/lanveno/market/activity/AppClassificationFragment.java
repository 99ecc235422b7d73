/*
 * Shows a list of app categories in a page fragment and opens a detail screen for the tapped one.
 * Cached entries are loaded into the adapter on attach, so the list has content before the network
 * answers. The view then starts a background fetch, sorts the result by order and stores the first
 * non-empty result in the cache. A network-available callback, registered from attach to detach,
 * retries the fetch. Once a fetch has succeeded, loadData does nothing for the rest of this
 * instance's life.
 */
package com.lanveno.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanveno.market.adapter.AppClassificationAdapter;
import com.lanveno.market.cache.ObjectCache;
import com.lanveno.market.control.TipController;
import com.lanveno.market.entity.AppClassificationEntity;
import com.lanveno.market.factory.AppClassificationListFactory;
import com.lanveno.market.receiver.NetworkStateReciver;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.melsarel.base.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AppClassificationFragment extends AbstractFragment {

	/**
	 * Set after the first non-empty fetch, and never cleared in this class, so later loadData
	 * calls return at once.
	 */
	protected boolean mHasLoad;
	private ListView mRefreshList;
	private AppClassificationAdapter mAdapter;
	private TipController mTipControl;
	/**
	 * True while a fetch runs, so overlapping loadData calls are ignored; reset on success, on
	 * failure and in onDestroyView.
	 */
	private boolean mLoading;
	private Executable<List<AppClassificationEntity>> mExecutable;
	private static final String cacheFileName = "AppClassification";

	/**
	 * Retries the fetch 500 ms after the network comes back, posted on the list view, which is
	 * null before onCreateView.
	 */
	private NetworkStateReciver.NetworkStateChangedListener mNetworkChanged = new NetworkStateReciver.NetworkStateChangedListener() {

		@Override
		public void onNetworkStateChanged(boolean available) {
			if (available && mRefreshList != null) {
				mRefreshList.postDelayed(new Runnable() {

					@Override
					public void run() {

						loadData();
					}

				}, 500);
			}

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View convertView = inflater.inflate(R.layout.app_classification_layout, container, false);
		mRefreshList = (ListView) convertView.findViewById(R.id.lv_app_classification);
		// mAdapter already exists here because onAttach creates it, and onAttach runs before
		// onCreateView.
		mRefreshList.setAdapter(mAdapter);
		setListener();
		mTipControl = new TipController(getContext());
		mTipControl.attachTo((ViewGroup) convertView);
		loadData();
		return convertView;
	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);
		NetworkStateReciver.addChangedCallback(mNetworkChanged);
		mAdapter = new AppClassificationAdapter(this);
		// Fills the adapter from the cache, so loadData can tell from a non-zero count that a
		// loading or network tip is not needed.
		loadFromLocal();

	}

	@Override
	public void onDetach() {

		NetworkStateReciver.removeChangedCallback(mNetworkChanged);
		super.onDetach();
	}

	private void setListener() {
		mRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				AppClassificationEntity entity = (AppClassificationEntity) mAdapter.getItem(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The detail activity receives the category id and name as the "id" and "name"
				// extras.
				bundle.putInt("id", entity.getId());
				bundle.putString("name", entity.getName());
				intent.putExtras(bundle);
				intent.setClass(getContext(), AppClassificationInfoActivity.class);
				getContext().startActivity(intent);
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			final Context c = getContext();
			setTitle(c.getString(R.string.app_classification_title));
			// The three colors theme the tool bar, status bar and navigation bar while this page
			// is visible.
			setColorTheme(c.getResources().getColor(R.color.app_classification_tool_bar_color),
					c.getResources().getColor(R.color.app_classification_status_bar_color),
					c.getResources().getColor(R.color.app_classification_navigator_bar_color));

		}
	}

	@Override
	public int getPageIconResId(int position) {

		return R.drawable.app_classification_indicator;
	}

	private void loadFromLocal() {

		List<AppClassificationEntity> list = (List<AppClassificationEntity>) ObjectCache.getCache(getContext(),
				cacheFileName);
		// An empty cached list is skipped, so the adapter keeps its state and an empty count still
		// shows tips.
		if (list != null && list.size() > 0) {
			mAdapter.setData(list);
		}
	}

	@Override
	public void onDestroyView() {
		// Clearing the flag lets a recreated view start a new fetch even though this one was
		// cancelled mid-run.
		mLoading = false;
		if (null != mExecutable) {
			mExecutable.cancel();
		}
		super.onDestroyView();
	}

	private void loadData() {

		if (mLoading) {
			return;
		}

		if (mHasLoad) {
			return;
		}

		// Any earlier task is cancelled before a new one is built, so only one can post a result.
		if (mExecutable != null) {
			mExecutable.cancel();
		}

		mTipControl.dismissAllTip();
		if (!NetWorkUtil.isNetworkAvailable(getContext())) {
			// Tips appear only when nothing is on screen; with cached rows, a failed check or load
			// stays silent.
			if (mAdapter.getCount() <= 0) {
				mTipControl.showNetworkTip();
			}
			return;
		}

		mLoading = true;

		if (mAdapter.getCount() <= 0) {
			mTipControl.showLoadingTip();
		}

		mExecutable = new Executable<List<AppClassificationEntity>>(getContext().getApplicationContext()) {

			@Override
			public void postResult(List<AppClassificationEntity> result) {
				Context context = (Context) getParams()[0];
				mTipControl.dismissAllTip();
				// A null or empty result leaves the adapter as it was, so cached rows stay
				// visible.
				if (result != null && result.size() > 0) {
					if (!mHasLoad) {
						mHasLoad = true;
						// Only the first successful result is cached, and mHasLoad then blocks any
						// further loads.
						ObjectCache.addListCache(context, cacheFileName, result);
					}
					mAdapter.setData(result);
				}
				mLoading = false;
				// The fail tip appears only when neither the cache nor the fetch gave any rows,
				// and its click retries loadData.
				if (mAdapter.getCount() <= 0) {
					mTipControl.showLoadDataFailTip(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							loadData();
						}
					});
				}
			}

			@Override
			public List<AppClassificationEntity> onRun(Object... params) {
				Context context = (Context) params[0];
				int userId = MarketSharePrefs.getUserId(context);
				Map<String, Object> map = new AppClassificationListFactory(context).getAppClassificationList(userId, 1);
				// The server reports success as ret == 0. Any other value, or an empty map, yields
				// null, and so does a map without "ret".
				if (map != null && map.size() > 0 && Integer.valueOf(0).equals(map.get("ret"))) {
					List<AppClassificationEntity> list = (List<AppClassificationEntity>) map.get("list");
					if (list != null && list.size() > 0) {
						Collections.sort(list, new Comparator<AppClassificationEntity>() {

							@Override
							public int compare(AppClassificationEntity lhs, AppClassificationEntity rhs) {

								// Sorts by ascending order: entries with orders 3, 1, 2 come out
								// as 1, 2, 3.
								return lhs.getOrder() - rhs.getOrder();
							}
						});
					}

					return list;
				}
				return null;
			}
		};
		mExecutable.start(null);

	}

	/**
	 * Builds ten entries with ids and orders 0 to 9, each name ending in its index.
	 */
	private List<AppClassificationEntity> testData() {

		List<AppClassificationEntity> list = new ArrayList<AppClassificationEntity>();
		for (int i = 0; i < 10; i++) {
			AppClassificationEntity entity = new AppClassificationEntity();
			entity.setName("分类名称" + i);
			entity.setId(i);
			entity.setOrder(i);
			list.add(entity);
		}
		return list;
	}

}
