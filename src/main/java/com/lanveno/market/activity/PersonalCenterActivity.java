/*
 * Runs the personal center screen: a profile header (portrait, display name, age label, up to four
 * tags) above a five-page pager of fragments with tab icons and a sliding underline. The header is
 * redrawn from per-user values in MarketSharePrefs; a network fetch stores fresh details there,
 * then redraws from them. Broadcast receivers registered in onCreate pass download progress,
 * download completion and package install or removal to the fragments and the badge counters. The
 * login listener resets the userId field on login or logout and redraws. onDestroy unregisters
 * everything that onCreate registers.
 */
package com.lanveno.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveno.market.R;
import com.lanveno.market.control.AppDownloadControl;
import com.lanveno.market.control.DownloadControl;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.entity.TagEntity;
import com.lanveno.market.factory.GetUserDetailFactory;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.json.GetUserDetailJson;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.lanveno.market.view.RoundImageView;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the fragments, the receivers and the userId that all header and download
 * logic is keyed by.
 */
public class PersonalCenterActivity extends AbstractActivity implements OnClickListener {

	private String TAG = PersonalCenterActivity.class.getSimpleName();

	private TextView please_login;
	private TextView tv_agename;
	private TextView mDownloadNum, mUpgradeNum;
	private RelativeLayout firstTab;
	private RelativeLayout secondTab;
	private LinearLayout fourthTab;
	private LinearLayout fiveTab;
	private RoundImageView portrait;
	private LinearLayout thirdTab;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private DownloadingFragment firstTabFragment;
	private UpdateFragment secondTabFragment;
	private InstalledFragment thirdTabFragment;
	private CollectionFragment fourTabFragment;
	private MessageFragment fiveTabFragment;

	private ImageView firstText;
	private ImageView secondText;
	private ImageView thirdText;
	private ImageView fourthText;
	private ImageView fiveText;
	private TextView title;
	private Context mContext;
	private int currentIndex;
	/**
	 * Read once in initView before the underline is sized; the scroll math divides it into
	 * fragSize equal tab slots.
	 */
	private int screenWidth;//设备的屏幕宽度
	private int fragSize;
	private LinearLayout tabUnderLine;
	private LinearLayout ll_back;
	public static final String Type = "pct";
	/**
	 * Masking with 0xFF keeps the base code in 0..255, and the next three codes follow it by one
	 * each. For example, a masked value of 200 gives 200, 201, 202 and 203.
	 */
	public static final int REQUEST_CODE_MODIFY_INFO = PersonalCenterActivity.class.hashCode() & 0x000000FF;
	public static final int REQUEST_CODE_AGE_PICK = REQUEST_CODE_MODIFY_INFO + 1;
	public static final int REQUEST_CODE_CHARACTERIZE = REQUEST_CODE_AGE_PICK + 1;
	public static final int REQUEST_CODE_REFRESH_INFO = REQUEST_CODE_CHARACTERIZE + 1;
	private CustomDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter);
		// The installed package names are gathered before initView, so the set is already filled
		// when it is handed to the fragments there.
		List<PackageInfo> pInfo = this.getPackageManager().getInstalledPackages(0);
		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				mInstallPackages.add(pInfo.get(i).packageName);
			}
		}
		initView();
		// Carries per-user download progress to mDownloadTaskReceiver. It is registered only after
		// initView, because the receiver calls into fragments that initView creates.
		IntentFilter intentFilter = new IntentFilter("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE");
		registerReceiver(mDownloadTaskReceiver, intentFilter);

		IntentFilter intentFilter1 = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		intentFilter1.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed broadcasts carry a package: data URI, so the filter must name
		// that scheme or it matches none of them.
		intentFilter1.addDataScheme("package");
		registerReceiver(mInstallAppReceiver, intentFilter1);
		// Paired with removeLoginListener in onDestroy; the listener updates userId and the header
		// when the login state changes.
		LoginFactory.addLoginListener(mLoginListener);

	}

	/**
	 * Current user id: positive when logged in, -1 after logout. It is read by the header, the
	 * detail fetch and the tag click handler at the time each of them runs.
	 */
	private int userId;

	/**
	 * Builds fragments, tabs, pager and header, then draws the header from stored values and
	 * starts a detail fetch. The statements run in an order that later steps depend on.
	 */
	private void initView() {
		mContext = this;
		userId = MarketSharePrefs.getUserId(mContext);
		setStatusBarBackground(getResources().getColor(R.color.app_recommend_status_bar_color));

		DownloadControl download = new DownloadControl();
		download.initUpdatMap(mContext, userId);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels; // 设备的屏幕宽度

		firstTabFragment = new DownloadingFragment();
		secondTabFragment = new UpdateFragment();
		thirdTabFragment = new InstalledFragment();
		fourTabFragment = new CollectionFragment();
		fiveTabFragment = new MessageFragment();

		// The installed fragment gets no package set here; only the downloading, update and
		// collection fragments receive install changes from mInstallAppReceiver.
		firstTabFragment.setInstallPackages(mInstallPackages);
		secondTabFragment.setInstallPackages(mInstallPackages);
		fourTabFragment.setInstallPackages(mInstallPackages);

		fragments.add(firstTabFragment);
		fragments.add(secondTabFragment);
		fragments.add(thirdTabFragment);
		fragments.add(fourTabFragment);
		fragments.add(fiveTabFragment);
		// Must be set before initTabUnderLine, which divides screenWidth by it; with a zero it
		// would throw.
		fragSize = fragments.size();

		firstTab = (RelativeLayout) findViewById(R.id.tab_first);
		secondTab = (RelativeLayout) findViewById(R.id.tab_second);
		thirdTab = (LinearLayout) findViewById(R.id.tab_third);
		fourthTab = (LinearLayout) findViewById(R.id.tab_four);
		fiveTab = (LinearLayout) findViewById(R.id.tab_five);

		firstTab.setOnClickListener(tabClickListener);
		secondTab.setOnClickListener(tabClickListener);
		thirdTab.setOnClickListener(tabClickListener);
		fourthTab.setOnClickListener(tabClickListener);
		fiveTab.setOnClickListener(tabClickListener);

		initTabUnderLine();

		firstText = (ImageView) findViewById(R.id.text_first);
		secondText = (ImageView) findViewById(R.id.text_second);
		thirdText = (ImageView) findViewById(R.id.text_third);
		fourthText = (ImageView) findViewById(R.id.text_four);
		fiveText = (ImageView) findViewById(R.id.text_five);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The order of the fragments list defines pager positions 0..4. tabClickListener and
		// onPageSelected rely on that same order.
		pagerAdapter = new MyPageAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		title = (TextView) findViewById(R.id.titlebar_title);
		title.setText(R.string.percenal_center);
		ImageView setting = (ImageView) findViewById(R.id.iv_right);
		setting.setImageResource(R.drawable.setting);
		setting.setOnClickListener(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		// 头像、年龄、tag等，需根据是否已登录显示

		portrait = (RoundImageView) findViewById(R.id.portrait);
		portrait.setOnClickListener(this);
		please_login = (TextView) findViewById(R.id.please_login);
		please_login.setOnClickListener(this);

		tv_agename = (TextView) findViewById(R.id.age_name);
		tv_agename.setOnClickListener(this);

		tags1 = (TextView) findViewById(R.id.tag_1);
		tags2 = (TextView) findViewById(R.id.tag_2);
		tags3 = (TextView) findViewById(R.id.tag_3);
		tags4 = (TextView) findViewById(R.id.tag_4);
		tags.add(tags1);
		tags.add(tags2);
		tags.add(tags3);
		tags.add(tags4);

		// Every tag view opens the same tag editor, passing the stored age id and name for the
		// current user. The result comes back as REQUEST_CODE_CHARACTERIZE.
		for (int i = 0; i < tags.size(); i++) {
			tags.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CharacterizeActivity.class);
					intent.putExtra("whichage", MarketSharePrefs.getAgeId(mContext, userId));
					intent.putExtra("name", MarketSharePrefs.getAgeName(getApplicationContext(), userId));
					intent.putExtra("type", Type);
					startActivityForResult(intent, REQUEST_CODE_CHARACTERIZE);

				}
			});
		}

		// Kept in a field so onDestroy can unregister it and set it to null.
		receiver = new DownloadCompleteBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.appwoo.txtw_lib.ACTION_DOWNLOAD_COMPLETE");
		registerReceiver(receiver, filter);

		mDownloadNum = (TextView) findViewById(R.id.download_num);
		// The downloading badge is filled only for a logged-in user; otherwise it keeps its layout
		// default until a download broadcast arrives.
		if (userId > 0) {
			List<DownloadEntity> downloadList = DownloadTaskManager.getInstance(getApplicationContext()).getDownloadingTaskList(this,
					MarketSharePrefs.getUserId(getApplicationContext()));
			if (downloadList != null) {
				refreshTipNum(mDownloadNum, downloadList.size());
			}

		}
		// Page 0 is shown first, so its icon starts in the selected state without waiting for
		// onPageSelected.
		firstText.setImageResource(R.drawable.download_selected);
		mUpgradeNum = (TextView) findViewById(R.id.upgrade_num);

		// The stored values are drawn at once so the header is not empty while getUserDetails
		// fetches newer ones.
		refreshUserInfo(userId);
		getUserDetails(getApplicationContext());
	}

	/**
	 * Shows a one-time full-screen hint for a logged-in user whose per-user first-tip flag is
	 * still true. It is reached from refreshUserInfo when the age id is 0.
	 */
	private void firstRunTip() {
		if (userId > 0 && MarketSharePrefs.getPersonFirstTip(mContext, userId)) {
			// The dialog is built on first use and reused, so repeated refreshes show the same
			// instance instead of stacking new ones.
			if (mDialog == null) {
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_person_first, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenUtil.getScreenHeight(mContext));
				lp.gravity = Gravity.TOP;
				mDialog = new CustomDialog(mContext, R.style.PersonFirstDialogTheme, CustomDialog.WidthType.FULL);
				mDialog.setContentView(view, lp);
				// Clearing the flag for this user is what stops later refreshes from showing the
				// hint again.
				Button btn_know = (Button) view.findViewById(R.id.person_first_know);
				btn_know.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MarketSharePrefs.setPersonFirstTip(mContext, false, userId);
						mDialog.dismiss();
					}
				});

				View person_first_top = (View) view.findViewById(R.id.person_first_top);
				person_first_top.getLayoutParams().height = (int) (person_first_top.getLayoutParams().height);
				mDialog.setContentView(view);
			}
			mDialog.show();
		}
	}

	private BroadcastReceiver receiver;
	/**
	 * 刷新更新提示数字
	 * 
	 * @param num
	 */
	public void setUpgradeTip(int num) {
		refreshTipNum(mUpgradeNum, num);
	}

	/**
	 * Public so code outside this class can push a new downloading count into the badge.
	 */
	public void setDownloadingTip(int num) {
		refreshTipNum(mDownloadNum, num);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these four codes refresh the header, and resultCode is not checked, so returning by
		// back still redraws from stored values.
		if (requestCode == REQUEST_CODE_MODIFY_INFO || requestCode == REQUEST_CODE_AGE_PICK
				|| requestCode == REQUEST_CODE_CHARACTERIZE || requestCode == REQUEST_CODE_REFRESH_INFO) {
			refreshUserInfo(userId);
		}
	}

	/**
	 * Formats a badge count: 150 shows "99+", 0 or -1 shows an empty string, and 7 shows "7". A
	 * null view is ignored.
	 */
	private void refreshTipNum(TextView textView, int num) {
		if (textView != null) {
			if (num > 99) {
				textView.setText("99+");
			} else if (num <= 0) {
				textView.setText("");
			} else {
				textView.setText("" + num);
			}
		}
	}

	private TextView tags1;
	private TextView tags2;
	private TextView tags3;
	private TextView tags4;

	/**
	 * Fetches the user's details in onRun and handles the returned map in postResult. onRun reads
	 * the userId field when it runs, not when the call was made.
	 */
	private void getUserDetails(final Context context) {
		new Executable<Map<String, Object>>() {

			@Override
			public void postResult(Map<String, Object> map) {

				// On success each value is copied into per-user prefs, and refreshUserInfo then
				// draws from prefs, not from the map.
				if (RetStatus.isAccessServiceSucess(map)) {
					try {
						String nickname = (String) map.get(GetUserDetailJson.USER_NICKNAME);
						String head_path = (String) map.get(GetUserDetailJson.USER_HEADPATH);
						// A missing or non-Integer age id throws here. The outer catch then skips
						// the rest, including the tag save and the redraw.
						int age_id = (Integer) map.get(GetUserDetailJson.USER_AGEID);
						String age_name = (String) map.get(GetUserDetailJson.USER_AGENAME);
						MarketSharePrefs.setNickName(mContext, nickname, userId);
						MarketSharePrefs.setHeadPath(mContext, head_path, userId);
						MarketSharePrefs.setAgeId(mContext, age_id, userId);
						MarketSharePrefs.setAgeName(mContext, age_name, userId);
						final JSONArray tag_list = (JSONArray) map.get(GetUserDetailJson.TAG_LIST);
						// A null or empty tag list leaves the previously stored tags in place
						// rather than clearing them.
						if (tag_list == null || tag_list.length() <= 0) {
						} else {
							// Rebuilds the tags as an object holding a "tags" array of id and name
							// pairs, which is the shape getMyTags parses back.
							JSONArray jsonarray = new JSONArray();
							JSONObject save = new JSONObject();
							for (int i = 0; i < tag_list.length(); i++) {
								JSONObject object = tag_list.getJSONObject(i);
								// A tag without a usable id or name is dropped alone, so one bad
								// entry does not lose the others.
								try {
									JSONObject jsonObj = new JSONObject();
									jsonObj.put("id", object.getInt("id"));
									jsonObj.put("name", object.getString("name"));
									jsonarray.put(jsonObj);
								} catch (JSONException e) {

								}
							}
							save.put("tags", jsonarray);
							MarketSharePrefs.setTags(mContext, save.toString(), userId);
						}
						refreshUserInfo(userId);
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, getString(R.string.getuserdetail_success), true);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					RetStatus.getServiceCode(map);
					RetStatus.getServiceMessage(map);
				}
			}

			@Override
			public Map<String, Object> onRun(Object... params) {
				GetUserDetailFactory factory = new GetUserDetailFactory();
				return factory.getUserDetail(context, userId);
			}

		}.start(null);
	}

	private void gotoDownload() {
		DownloadEntity entity = new DownloadEntity();
		entity.setIcourl("http://203.0.113.10:80/file/appmarket/head/ab/20/03/temp_photo2016-02-2610:27:02.jpg");
		entity.setDisplayName("root_explorer");

		entity.setPackageName("");
		entity.setFileType("game_app");
		entity.setUrl("http://downloads.example/file/installer/lssw/lssw_Launcher.apk");
		entity.setDisplaySize("6M");
		entity.setIsMemory(0);
		entity.setTaskType(0);
		entity.setAutoChooseFilePath(1);
		AppDownloadControl.downloadStart(mContext, entity, MarketSharePrefs.getUserId(getApplicationContext()));
	}

	/**
	 * 滚动条
	 */
	private void initTabUnderLine() {
		// Sizes the underline to one tab slot. For example, a 1080-pixel screen with 5 fragments
		// gives a width of 216.
		tabUnderLine = (LinearLayout) findViewById(R.id.tab_under_line);
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tabUnderLine.getLayoutParams();
		layoutParam.width = screenWidth / fragSize;
		tabUnderLine.setLayoutParams(layoutParam);
	}

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// All five icons are reset first, so exactly one shows as selected after the switch.
			resetTabTextView();
			currentIndex = position;

			switch (position) {
			case 0:
				firstText.setImageResource(R.drawable.download_selected);
				break;
			case 1:
				secondText.setImageResource(R.drawable.update_selec);
				break;
			case 2:
				thirdText.setImageResource(R.drawable.uninstall_selec);
				break;
			case 3:
				// Collection and message data reload on every visit to their page, not just the
				// first.
				fourTabFragment.initData();
				fourthText.setImageResource(R.drawable.collection_selec);
				break;
			case 4:
				fiveTabFragment.initData();
				fiveText.setImageResource(R.drawable.message_selec);
				break;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// 理解image的左右位置和偏移值
			// imageview左x轴偏移的位置是由currentIndex(底下对应某个图片的下标)和position(此刻形参中position的值)以及positionOffset(当前view滑动的偏移量)。
			if (currentIndex == position) {
				// Swiping toward the next page: the underline sits at the current slot plus a
				// fraction of one slot. With width 1080, currentIndex 1 and offset 0.5, the margin
				// is 0.5*216 + 1*216 = 324. The second term uses integer division.
				LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tabUnderLine.getLayoutParams();
				layoutParam.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / fragSize) + currentIndex * (screenWidth / fragSize));
				tabUnderLine.setLayoutParams(layoutParam);
			} else if (currentIndex > position) { // 此时currentIndex为position的+1，即不为0
				LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) tabUnderLine.getLayoutParams();
				layoutParam.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / fragSize) + currentIndex * (screenWidth / fragSize));
				tabUnderLine.setLayoutParams(layoutParam);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Puts every tab icon in its unselected image; onPageSelected then marks one of them.
	 */
	private void resetTabTextView() {
		firstText.setImageResource(R.drawable.downlaod_unselec);
		secondText.setImageResource(R.drawable.update_normal);
		thirdText.setImageResource(R.drawable.uninstall_normal);
		fourthText.setImageResource(R.drawable.collection_normal);
		fiveText.setImageResource(R.drawable.message_normal);
	}

	/**
	 * Maps each tab view to its pager index. The page change then fires onPageSelected, which
	 * updates the icons.
	 */
	private OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == firstTab) {
				viewPager.setCurrentItem(0);
			} else if (v == secondTab) {
				viewPager.setCurrentItem(1);
			} else if (v == thirdTab) {
				viewPager.setCurrentItem(2);
			} else if (v == fourthTab) {
				viewPager.setCurrentItem(3);
			} else if (v == fiveTab) {
				viewPager.setCurrentItem(4);
			}
		}
	};

	/**
	 * Redraws the header for the given id from stored values only. It may run many times: after
	 * the fetch, after returning from editors, and on login or logout.
	 */
	private void refreshUserInfo(int userId) {
		// Everything that depends on login is hidden first, so nothing from a previous user or a
		// longer tag list stays visible.
		for (int j = 0; j < tags.size(); j++) {
			tags.get(j).setVisibility(View.GONE);
		}
		tv_agename.setVisibility(View.GONE);
		if (userId > 0) {
			String headpath = MarketSharePrefs.getHeadPath(mContext, userId);
			// An empty stored path keeps the current portrait image instead of loading one.
			if (headpath.length() > 0) {
				loadImage(portrait, headpath, R.drawable.portrait, String.valueOf(userId), true, null);
			}
			getMyTags();
			// At most four tag views exist, so extra stored tags are not shown. With 6 stored
			// tags, 4 are shown; with 2, the last two views stay hidden.
			int tagCount = Math.min(myTags.size(), tags.size());
			for (int i = 0; i < tagCount; i++) {
				tags.get(i).setVisibility(View.VISIBLE);
				tags.get(i).setText(myTags.get(i).getName());
			}
			if (TextUtils.isEmpty(MarketSharePrefs.getNickName(mContext, userId))) {
				please_login.setText(MarketSharePrefs.getAccount(mContext, userId));
			} else {
				please_login.setText(MarketSharePrefs.getNickName(mContext, userId));
			}
			int age_id = MarketSharePrefs.getAgeId(getApplicationContext(), userId);
			// An age id of 0 is treated as not yet chosen. The label then becomes an edit prompt
			// with no drawables, and the first-run hint may appear.
			if (age_id == 0) {
				firstRunTip();
				tv_agename.setText(R.string.person_first_edit);
				tv_agename.setVisibility(View.VISIBLE);
				tv_agename.setCompoundDrawables(null, null, null, null);
			} else {
				if (!TextUtils.isEmpty(MarketSharePrefs.getAgeName(mContext, userId))) {
					tv_agename.setText(MarketSharePrefs.getAgeName(mContext, userId) + " ");
					tv_agename.setVisibility(View.VISIBLE);
				}
				// Index 2 is the right-hand drawable. It is added only when absent, so repeated
				// refreshes do not replace it.
				if (tv_agename.getCompoundDrawables()[2] == null) {
					Drawable right = getResources().getDrawable(R.drawable.goage);
					tv_agename.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
				}
			}
		} else {
			// Logged-out state: default portrait and a login prompt, with the tags and age label
			// already hidden above.
			portrait.setImageResource(R.drawable.portrait);
			please_login.setText(R.string.please_login);
			for (int i = 0; i < tags.size(); i++) {
				tags.get(i).setVisibility(View.GONE);
			}
		}
	}

	/** 下载状态的BroadcastReceiver */
	private BroadcastReceiver mDownloadTaskReceiver = new BroadcastReceiver() {

		// Updates the downloading badge and the update and collection fragments with the URL and
		// status of the changed task.
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE".equals(intent.getAction())) {
				String url = intent.getStringExtra("current_url");
				int status = intent.getIntExtra("current_type", -1);
				int userId = intent.getIntExtra("user_id", -1);
				// The default of -1 fails the positive check, so broadcasts with no user id or for
				// another user are ignored.
				if (userId > 0 && userId == MarketSharePrefs.getUserId(context.getApplicationContext())) {
					int downloadNum = intent.getIntExtra("downloading_num", 0);
					refreshTipNum(mDownloadNum, downloadNum);
					if (secondTabFragment != null) {
						secondTabFragment.onDownloadStatusChanged(url, status, userId);
					}
					if (fourTabFragment != null) {
						fourTabFragment.onDownloadStatusChanged(url, status, userId);
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Setting the field to null after unregistering guards against a second unregister of the
		// same receiver.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so
		// these calls are wrapped to let onDestroy finish.
		try {
			unregisterReceiver(mInstallAppReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			unregisterReceiver(mDownloadTaskReceiver);
		} catch (Exception e) {
		}
		LoginFactory.removeLoginListener(mLoginListener);
		super.onDestroy();
	}

	/**
	 * Passes a completed DownloadEntity, sent in the "DATA" extra, to the downloading and update
	 * fragments.
	 */
	private class DownloadCompleteBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without the extra are ignored; a wrong type or a fragment error is caught
			// and printed.
			if (intent != null && intent.hasExtra("DATA")) {
				try {
					DownloadEntity entity = (DownloadEntity) intent.getSerializableExtra("DATA");
					firstTabFragment.onCompleteBroadCastReceiver(entity);
					secondTabFragment.onCompleteBroadCastReceiver(entity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Serves fragments straight from the shared list, so getCount always matches the list size and
	 * the underline's fragSize.
	 */
	private class MyPageAdapter extends FragmentPagerAdapter {
		public MyPageAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	/**
	 * The four tag TextViews in on-screen order; index i shows myTags entry i.
	 */
	private List<TextView> tags = new ArrayList<TextView>();

	private List<TagEntity> myTags = new ArrayList<TagEntity>();

	/**
	 * Fills myTags from the stored JSON for the current user, an object whose "tags" array holds
	 * id and name entries.
	 */
	private void getMyTags() {
		// Cleared first, so each refresh starts from the stored data and does not append
		// duplicates.
		myTags.clear();
		String strTags = MarketSharePrefs.getTags(mContext, userId);
		if (TextUtils.isEmpty(strTags)) {
			return;
		}
		// Malformed JSON stops parsing at the first bad entry; tags parsed before it stay in the
		// list.
		try {
			JSONObject jsonObject = new JSONObject(strTags);
			if (!jsonObject.isNull("tags")) {
				String jsonTag = jsonObject.getString("tags");
				JSONArray jsonArray = new JSONArray(jsonTag);
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject tagObj = jsonArray.getJSONObject(i);
					TagEntity entity = new TagEntity();
					entity.setId(tagObj.getInt("id"));
					entity.setName(tagObj.getString("name"));
					myTags.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Portrait and name both open the profile editor when logged in, but under different
		// request codes; both codes trigger a refresh on return.
		case R.id.portrait:
			if (MarketSharePrefs.getUserId(mContext) > 0) {
				Intent intent = new Intent(mContext, ModifyProfileActivity.class);
				startActivityForResult(intent, REQUEST_CODE_MODIFY_INFO);
			} else {
				// Login is started without a result code; the header refresh after login comes
				// from mLoginListener instead.
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("type", Type);
				startActivity(intent);
			}
			break;
		case R.id.please_login:
			if (MarketSharePrefs.getUserId(mContext) > 0) {
				Intent intent = new Intent(mContext, ModifyProfileActivity.class);
				startActivityForResult(intent, REQUEST_CODE_REFRESH_INFO);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("type", Type);
				startActivity(intent);
			}
			break;
		case R.id.age_name:
			if (MarketSharePrefs.getUserId(mContext) > 0) {
				Intent intent = new Intent(mContext, AgeChoseActivity.class);
				intent.putExtra("type", Type);
				startActivityForResult(intent, REQUEST_CODE_AGE_PICK);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("type", Type);
				startActivity(intent);
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_right:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	protected Set<String> mInstallPackages = new HashSet<String>();

	/**
	 * Keeps mInstallPackages in step with installs and removals, and tells the downloading, update
	 * and collection fragments.
	 */
	private BroadcastReceiver mInstallAppReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				String packageName = intent.getDataString();
				if (!TextUtils.isEmpty(packageName)) {
					// The data string has the form package:<name>; removing the prefix leaves the
					// bare package name.
					packageName = packageName.replaceAll("package:", "");
				}
				mInstallPackages.add(packageName);
				if (firstTabFragment != null) {
					firstTabFragment.onAppInstallChanged(packageName, true);
				}
				if (secondTabFragment != null) {
					secondTabFragment.onAppInstalledChanged(packageName, true);
				}
				if (fourTabFragment != null) {
					fourTabFragment.onAppInstalledChanged(packageName, true);
				}
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
				// A removal that is part of an update arrives with EXTRA_REPLACING true. It is
				// skipped, so the package stays in the set.
				if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					String packageName = intent.getDataString();
					if (!TextUtils.isEmpty(packageName)) {
						packageName = packageName.replaceAll("package:", "");
					}
					mInstallPackages.remove(packageName);
					if (firstTabFragment != null) {
						firstTabFragment.onAppInstallChanged(packageName, false);
					}
					if (secondTabFragment != null) {
						secondTabFragment.onAppInstalledChanged(packageName, false);
					}
					if (fourTabFragment != null) {
						fourTabFragment.onAppInstalledChanged(packageName, false);
					}
				}
			}

		}
	};

	private LoginListener mLoginListener = new LoginListener() {

		@Override
		public void onLoginComplete(boolean success, int errorCode, String errorStr) {
			// userId is read again from prefs on every login callback, success or not, before the
			// header is redrawn and details are fetched.
			userId = MarketSharePrefs.getUserId(getApplicationContext());
			refreshUserInfo(MarketSharePrefs.getUserId(getApplicationContext()));
			getUserDetails(getApplicationContext());
		}

		@Override
		public void onLogout(int oldUserId) {
			// -1 marks logged out; refreshUserInfo(-1) takes the logged-out branch.
			userId = -1;
			refreshUserInfo(-1);
		}
	};
}
