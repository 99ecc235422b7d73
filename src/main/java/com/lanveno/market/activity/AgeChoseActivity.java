/*
 * Lets the user pick an age range from a list loaded from the server, then hands the pick to
 * CharacterizeActivity. On create it reads the stored user id and age id, shows a waiting dialog
 * and loads the list in a background call. The post call builds AgeEntity items, checks the one
 * matching the stored age id and shows the next button. The adapter callback stores the tapped
 * entry in selAge, which the next button needs. The "type" extra decides how the screen closes and
 * is passed on, and an OK result from the next screen closes this one too.
 */
package com.lanveno.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.market.adapter.AgeAdapter;
import com.lanveno.market.entity.AgeEntity;
import com.lanveno.market.factory.GetAgesFactory;
import com.lanveno.market.json.GetAgesJson;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择年龄
 */
public class AgeChoseActivity extends AbstractActivity implements
		View.OnClickListener {
	private ListView ageList;
	private TextView age_jump;
	private TextView age_next;
	/**
	 * Stored age id for the user, read before the request so the post call can mark the matching
	 * entry as checked.
	 */
	private int age_id;
	private Context mContext;
	private AgeAdapter ageAdapter;
	/**
	 * Only ever appended to by the post call, never cleared.
	 */
	private List<AgeEntity> ages = new ArrayList<AgeEntity>();
	/**
	 * Set only by the adapter callback, so it stays null until a row is tapped, even if an entry
	 * was pre-checked from age_id.
	 */
	private AgeEntity selAge;
	private String type;
	private String TAG = AgeChoseActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agechose);
		initView();
	}

	private void initView() {
		mContext = this;
		setStatusBarBackground(getResources().getColor(
				R.color.app_recommend_status_bar_color));
		((TextView) findViewById(R.id.titlebar_title)).setText(R.string.age);
		(findViewById(R.id.ll_back)).setOnClickListener(this);

		ageList = (ListView) findViewById(R.id.age_list);
		ageAdapter = new AgeAdapter(new myBtnClick());
		ageList.setAdapter(ageAdapter);

		age_jump = (TextView) findViewById(R.id.age_jump);
		// Both buttons start hidden: skip is shown only when type is "first", next only after a
		// successful load.
		age_jump.setVisibility(View.INVISIBLE);
		age_jump.setOnClickListener(this);
		age_next = (TextView) findViewById(R.id.age_next);
		age_next.setVisibility(View.INVISIBLE);
		age_next.setOnClickListener(this);

		Intent intent = getIntent();
		if(intent != null && intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
			if(type.equals("first")) {
				age_jump.setVisibility(View.VISIBLE);
			}
		}
		/**
		 * 在请求之前需要给资本赋值该用户已经设置过的年龄id
		 */
		int user_id = MarketSharePrefs.getUserId(mContext);// 用户id
		age_id = MarketSharePrefs.getAgeId(mContext, user_id);// 年龄id

		getAges(mContext, user_id);
	}

	/**
	 * 获取年龄阶段列表
	 * @param context
	 * @param user_id
	 */
	private void getAges(final Context context, final int user_id) {

		// With no network it only shows a toast: no dialog is shown and the next button stays
		// hidden.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			ToastUtil.ToastLengthShort(context, getString(R.string.check_network));
			return;
		}
		// Dismissed at the end of the post call on both the success and failure paths.
		final CustomDialog dialog = DialogFactory.showLoginWaitingDialog(context);
		AsyncTaskEmulate.startAsyncTask(
				new AsyncTaskEmulate.PrepareCall<Void>() {
					@Override
					public Void call() {
						return null;
					}
				}
				,
				new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
					@Override
					public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
						GetAgesFactory getAgesFactory = new GetAgesFactory();
						return getAgesFactory.getAges(mContext,user_id);
					}
				}
				, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
					@Override
					public void handle(Map<String, Object> result) {
						if (RetStatus.isAccessServiceSucess(result)) {
							try {
								// getInt and getString throw on a missing key; the catch then
								// skips setData and the next button, though entries added before
								// the failure stay in ages.
								JSONArray jsonAges = (JSONArray)result.get(GetAgesJson.AGE_LIST);
								// An empty or absent array adds nothing, but still logs success
								// and shows the next button.
								if (jsonAges!=null&&jsonAges.length()>0) {
									for (int i = 0; i < jsonAges.length(); i++) {
										JSONObject object = jsonAges.getJSONObject(i);
										AgeEntity entity = new AgeEntity();
										entity.setId(object.getInt("id"));
										entity.setName(object.getString("name"));
										// With a stored age id of 3 and server ids 1, 2 and 3,
										// only the third entry starts checked.
										if (age_id == entity.getId()) entity.setCheched(true);
										ages.add(entity);
									}
									ageAdapter.setData(ages);
								}
								// 记录日志
								FileUtil.FileLogUtil.writeLogtoSdcard(TAG, getString(R.string.getage_success), true);
								age_next.setVisibility(View.VISIBLE);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// On failure the server's code and message are shown and logged, and
							// the next button is hidden again.
							int ret = RetStatus.getServiceCode(result);
							String message = RetStatus.getServiceMessage(result);
							ToastUtil.ToastLengthShort(mContext,message);

							FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "获取年龄列表失败 ret "+ret+" message "+message, true);
							age_next.setVisibility(View.INVISIBLE);
						}

						dialog.dismiss();
					}
				}
				,null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the title bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishThis();
		}
		return false;
	}

	/**
	 * 接收Activity返回的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 matches startActivityForResult in onClick; an OK result is passed back to
		// this screen's caller before closing.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void finishThis() {
		// "pct" just closes; any other type, or none, opens MarketActivity first.
		if (type != null && type.equals("pct")) {
			finish();
		} else {
			Intent intent = new Intent(mContext, MarketActivity.class);
			startActivity(intent);

			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_back:// 返回
				finishThis();
				break;
			case R.id.age_jump:// 跳过
				finishThis();
				break;
			case R.id.age_next:// 下一步
				// The next step requires a tapped entry; a pre-checked entry alone does not count.
				if (selAge == null) {
					ToastUtil.ToastLengthShort(mContext, getResources().getString(R.string.age_choose_select_tip));
				} else {
					Intent intent = new Intent(this, CharacterizeActivity.class);
					intent.putExtra("whichage", selAge.getId());
					intent.putExtra("name", selAge.getName());
					// Forwarding type lets the next screen act in the same mode.
					if(type != null) {
						intent.putExtra("type", type);
					}
					this.startActivityForResult(intent, 1);
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Adapter callback that records the tapped entry for the next button.
	 */
	private class myBtnClick implements AgeAdapter.Btnclick {
		@Override
		public void onClick(AgeEntity entity) {
			selAge = entity;
		}
	}
}
