/*
 * Shows the recommended-app cards and leaves all card loading, display and favorite handling to an
 * AppCardsControl. The controller is created in onAttach, which also registers two broadcast
 * receivers and fills the cards from cache before any view exists. onCreateView then attaches the
 * controller to the inflated views, sets its padding and starts the server load. Teardown runs in
 * reverse: onDestroyView releases the view side, and onDetach unregisters both receivers and
 * destroys the controller.
 */
package com.lanveno.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanveno.market.adapter.AppCardsAdapter;
import com.lanveno.market.control.AppCardsControl;
import com.lanveno.market.control.TipController;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.receiver.NetworkStateReciver;

/**
 * 应用推荐界面
 */

public class AppRecommendFragment extends AbstractFragment {

	/**
	 * Created in onAttach, which runs before onCreateView, so every later lifecycle method relies
	 * on it being non-null.
	 */
	private AppCardsControl mControl;

	private NetworkStateReciver networkStateReceiver;

	/**
	 * Forwards favorite changes made elsewhere to the controller; a missing flag extra counts as a
	 * favorite (true), and the null check drops broadcasts that arrive before the controller
	 * exists.
	 */
	private BroadcastReceiver mAppInfoCollectFavorite = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.lanveno.market.action.APP_INFO_COLLECT_FAVORITE".equals(intent.getAction()) && mControl != null) { //APP 信息收藏
				boolean mIsFavorite = intent.getBooleanExtra("Extra_is_favorite", true);
				AppEntity appEntity = (AppEntity) intent.getSerializableExtra("Extra_collect_favorite_app_id");
				mControl.collectFavorite(appEntity, mIsFavorite);
			}
		}
	};

	/**
	 * Both buttons make the same controller call with only the liked flag differing: false for
	 * pass, true for collect.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.pass://不喜欢
					mControl.collectFavorite(false, 0, true, true);
					break;
				case R.id.collect://喜欢
					mControl.collectFavorite(true, 0, true, true);
					break;
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_recommend_layout, container, false);

		TipController tipControl = new TipController(getContext());
		tipControl.attachTo((ViewGroup) view);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		mControl.attachTo(recyclerView, (ImageView) view.findViewById(R.id.blur_bg), tipControl);

		int topHeight = getResources().getDimensionPixelSize(R.dimen.app_card_padding_top);

		int bottomHeight = getResources().getDimensionPixelSize(R.dimen.app_card_action_bar_height);

		// Left and right use the same dimension; the bottom adds the action bar height and the 8dp
		// size so the last card clears the bar, e.g. a 56px bar plus 16px gives 72px.
		mControl.setContentExtraPadding(getResources().getDimensionPixelSize(R.dimen.app_card_padding_left_right), topHeight
				, getResources().getDimensionPixelSize(R.dimen.app_card_padding_left_right), bottomHeight + getResources().getDimensionPixelSize(R.dimen.size_8dp));

		view.findViewById(R.id.pass).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.collect).setOnClickListener(mOnClickListener);

		// Runs after attachTo so the results have a view to fill; cached data was already loaded
		// in onAttach.
		mControl.loadDataFromServer();
		return view;
	}


	@Override
	public void onDestroyView() {
		// Releases the controller's view side before the fragment drops its view.
		mControl.onDestoryView();
		super.onDestroyView();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mControl = new AppCardsControl(getContext(), new AppCardsAdapter());

		IntentFilter intentFilter = new IntentFilter("com.lanveno.market.action.APP_INFO_COLLECT_FAVORITE");
		getActivity().registerReceiver(mAppInfoCollectFavorite, intentFilter);

		// Fills the cards from cache before any view exists, so there is content while the server
		// request from onCreateView is pending.
		mControl.LoadDataFromCache();

		//监听网络变化
		networkStateReceiver = new NetworkStateReciver();
		IntentFilter netWorkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(networkStateReceiver, netWorkIntentFilter);
	}

	@Override
	public void onDetach() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; it is ignored so teardown continues.
		try {
			getActivity().unregisterReceiver(mAppInfoCollectFavorite);
		} catch (IllegalArgumentException e) {
		}
		mControl.destroy();

		// The network receiver is unregistered only if it was created in onAttach.
		if(networkStateReceiver!=null) {
			getActivity().unregisterReceiver(networkStateReceiver);
		}
		super.onDetach();
	}

	//进入界面和离开界面时会调用这个方法
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can be called before the fragment is attached, which is why updateActionBar checks
		// the context for null.
		if (isVisibleToUser) {
			updateActionBar();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateActionBar();

	}

	private void updateActionBar() {
		Context context = getContext();
		if (context != null) {
			setTitle(context.getString(R.string.app_recommend_title));

			setColorTheme(context.getResources().getColor(R.color.app_recommend_tool_bar_color)
					, context.getResources().getColor(R.color.app_recommend_status_bar_color)
					, context.getResources().getColor(R.color.app_recommend_navigator_bar_color));
		}
	}

	@Override
	public int getPageIconResId(int position) {
		// Returns the same indicator icon for every position.
		return R.drawable.app_recommend_indicator;
	}
}
