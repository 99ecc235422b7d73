/*
 * Settings screen for auto-install, auto-delete, mobile-data downloading and its size limit, with
 * account details and maintenance links. Values are first shown from shared preferences, then
 * replaced by the server's copy, which is fetched in a background Executable through
 * SettingFactory. Each toggle change, or a confirmed limit, posts the full set back to the server.
 * oldSettingEntity holds the last accepted values and settingEntity the pending or fetched ones.
 * isSetData mutes the toggle listeners while code itself updates the views. A login listener,
 * added in onCreate and removed in onDestroy, refreshes the quit button and reloads settings after
 * a login.
 */
package com.lanveno.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanveno.market.control.AppMarketControl;
import com.lanveno.market.control.LoginControl;
import com.lanveno.market.entity.SettingEntity;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.factory.SettingFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.melsarel.base.utils.component.ToastUtil;

import java.util.Map;

public class SettingActivity extends AbstractActivity implements View.OnClickListener {
	
	private ToggleButton setting_auto_install, togg_auto_delete, setting_gprs_download;
	private SeekBar setting_dl_value;
	private TextView setting_gprs_limit;
	private TextView titlebar_title;
	private TextView setting_dl_value_tv;
	private TextView choose_ok_tv;
	private LinearLayout ll_back;
	private LayoutInflater mInflater;
	private Context mContext;
	private CustomDialog downloadValueDialog;
	private Button quit; //登出按钮;
	private TextView nickName;  //昵称;
	private TextView account;  //账号;
	private ImageView portrait;    //头像;
	/**
	 * Passed as the "type" extra to LoginActivity from both login paths in this class.
	 */
	private static final String Type = "pct";  //登陆类型;
	/**
	 * Pending values: filled from the views before a submit, or replaced by the entity the server
	 * returns.
	 */
	private SettingEntity settingEntity;
	/**
	 * Last accepted values; the views are always redrawn from this object, so a rejected or
	 * unauthenticated edit snaps back to it.
	 */
	private SettingEntity oldSettingEntity = new SettingEntity();
	/**
	 * setChecked fires OnCheckedChangeListener, so this flag is raised around programmatic
	 * updates; without it each redraw would submit the settings again.
	 */
	private boolean isSetData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// initView must run first because initCacheData and setListener use the views it looks up;
		// getSetting then overwrites the cached values once the server answers.
		initView();
		initCacheData();
		setListener();
		getSetting(MarketSharePrefs.getUserId(getApplicationContext()));
		LoginFactory.addLoginListener(mLoginListener);
	}
	private void initView(){
		mContext = this;
		setStatusBarBackground(getResources().getColor(R.color.app_recommend_status_bar_color));
		setting_auto_install = (ToggleButton) findViewById(R.id.setting_auto_install);
		togg_auto_delete = (ToggleButton) findViewById(R.id.togg_auto_delete);
		setting_gprs_download = (ToggleButton) findViewById(R.id.setting_gprs_download);
		setting_gprs_limit = (TextView) findViewById(R.id.setting_gprs_limit);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		nickName = (TextView)findViewById(R.id.setting_nick_tv);
		account = (TextView)findViewById(R.id.setting_username_tv);
		
		titlebar_title.setText(R.string.setting_title);
		portrait = (ImageView)findViewById(R.id.img_portrait);
		portrait.setOnClickListener(this);
		settingEntity = new SettingEntity();
		
		mInflater = LayoutInflater.from(mContext);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		quit = (Button)findViewById(R.id.quit);
		quit.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		
		TextView setting_tv_clearcache = (TextView) findViewById(R.id.setting_tv_clearcache);
		setting_tv_clearcache.setOnClickListener(this);

		TextView setting_install_clear_tv = (TextView) findViewById(R.id.setting_install_clear_tv);
		setting_install_clear_tv.setOnClickListener(this);
		
		TextView setting_about_tv = (TextView)findViewById(R.id.tv_setting_about);
		setting_about_tv.setOnClickListener(this);
		
		TextView feedback = (TextView)findViewById(R.id.tv_setting_feedback);
		feedback.setOnClickListener(this);
		LinearLayout setting_dl_value_ll = (LinearLayout) findViewById(R.id.setting_dl_max_value_ll);
		setting_dl_value_ll.setOnClickListener(this);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		// The dialog layout is inflated with no parent, so its seek bar, label and buttons are
		// found through v rather than the activity.
		View v = mInflater.inflate(R.layout.setting_download_value, null);

		downloadValueDialog = DialogFactory.getNetworkByteLimitDialog(this, v);
		setting_dl_value_tv = (TextView) v.findViewById(R.id.setting_dl_value_tv);
		choose_ok_tv = (TextView) v.findViewById(R.id.choose_ok_tv);
		setting_dl_value = (SeekBar) v.findViewById(R.id.setting_dl_value);
		
		TextView cancel = (TextView)v.findViewById(R.id.choose_cancel_tv);
		cancel.setOnClickListener(this);
		checkLoginBtn();
	}
	
	private LoginListener mLoginListener = new LoginListener() {
		
		@Override
		public void onLogout(int oldUserId) {
			// Logout shows the quit button unconditionally, without checking the bind id as
			// checkLoginBtn does.
			findViewById(R.id.quit).setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onLoginComplete(boolean success, int errorCode, String errorStr) {
			// Runs whether or not the login succeeded; getSetting does nothing for a user id of 0
			// or less.
			checkLoginBtn();
			getSetting(MarketSharePrefs.getUserId(getApplicationContext()));
		}
	};
	

	@Override
	protected void onDestroy() {
		LoginFactory.removeLoginListener(mLoginListener);
		super.onDestroy();
	}

	private void checkLoginBtn() {
		
		// The quit button is hidden when the current user has a bind id above 0, and shown
		// otherwise, including when no one is logged in.
		int userId = MarketSharePrefs.getUserId(this);
		int bindId = MarketSharePrefs.getBindId(this, userId);
		findViewById(R.id.quit).setVisibility(bindId > 0 ? View.GONE : View.VISIBLE);
	}
	
	private void initCacheData(){
		// Cached preference values go into settingEntity, then copy(oldSettingEntity) copies them
		// into the accepted set that is displayed.
		settingEntity.setSetting(MarketSharePrefs.getAuto_install(mContext), 
				MarketSharePrefs.getAuto_delete(mContext), 
				MarketSharePrefs.getGprs_download(mContext),
				MarketSharePrefs.getGprs_limit(mContext));
		
		settingEntity.copy(oldSettingEntity);
		isSetData = true;
		setSettingViewData(oldSettingEntity);
		isSetData = false;
	}
	
	private void setListener() {
		setting_dl_value.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only the dialog label follows the slider; for example progress 25 shows "25M",
				// and nothing is saved until OK is pressed.
				setting_dl_value_tv.setText(progress+"M");
			}
		});

		choose_ok_tv.setOnClickListener(this);
		
		togg_auto_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isSetData)
					submitSetting(MarketSharePrefs.getUserId(getApplicationContext()));
			}
		});
		
		setting_auto_install.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isSetData)
					submitSetting(MarketSharePrefs.getUserId(getApplicationContext()));
			}
		});
		
		setting_gprs_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isSetData)
					submitSetting(MarketSharePrefs.getUserId(getApplicationContext()));
			}
		});
	}
	
	/**
	 * Also writes every value back to preferences, so each redraw keeps the cache in step with
	 * what is shown.
	 */
	private void setSettingViewData(SettingEntity entity){
		MarketSharePrefs.setAuto_install(mContext, entity.getAuto_install());
		MarketSharePrefs.setAuto_delete(mContext, entity.getAuto_delete());
		MarketSharePrefs.setGprs_download(mContext, entity.getGprs_download());
		MarketSharePrefs.setGprs_limit(mContext, entity.getGprs_limit());
		
		
		// A flag of exactly 1 checks the toggle; any other value leaves it unchecked.
		setting_auto_install.setChecked(entity.getAuto_install() == 1?true:false);
		togg_auto_delete.setChecked(entity.getAuto_delete() == 1?true:false);
		setting_gprs_download.setChecked(entity.getGprs_download() == 1?true:false);
		// submitSetting parses this text back into the limit, so the "<number>M" format must be
		// kept.
		setting_gprs_limit.setText(entity.getGprs_limit()+"M");
		
		setting_dl_value.setProgress(entity.getGprs_limit());
		setting_dl_value_tv.setText(entity.getGprs_limit()+"M");
		
		
	}
	
	private void getSetting(int userId) {
		// Params are indexed the same way in onRun and getParams: the application context at 0 and
		// the user id at 1.
		new Executable<Object>(getApplicationContext(), userId) {

			@Override
			public void postResult(Object data) {
				int userId = (Integer) this.getParams()[1];
				Map<String, Object> ret = (Map) data;
				// "ret" equal to 0 marks a valid reply. A map without a "ret" key is not treated
				// as valid.
				if (ret != null && ret.size() > 0 && Integer.valueOf(0).equals(ret.get("ret"))) {
					Object obj = ret.get("SETTING");
					if (obj != null) {
						// The server's entity replaces settingEntity and is copied into
						// oldSettingEntity, which then carries the user id and is displayed.
						SettingEntity se = (SettingEntity) obj;
						settingEntity = se;
						settingEntity.copy(oldSettingEntity);
						oldSettingEntity.setUser_id(userId);
						isSetData = true;
						setSettingViewData(oldSettingEntity);
						isSetData = false;
					}
				}
			}

			@Override
			public Object onRun(Object... params) {
				Context context = (Context) params[0];
				int userId = (Integer) params[1];
				// Returns null for a user id of 0 or less, which postResult ignores.
				return userId > 0 ? new SettingFactory(context).getSetting(userId) : null;
			}
		}.start(null);
	}

	
	private void submitSetting(int userId){
		if(userId <= 0){
			// With no logged-in user the edit is rolled back to the last accepted values before
			// the login screen opens. isSetData is raised during this rollback so the toggle
			// listeners do not treat it as a user edit.
			isSetData = true;
			setSettingViewData(oldSettingEntity);
			isSetData = false;
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("type", Type);
			this.startActivity(intent);;
		} else {
			
			int auto_install =  setting_auto_install.isChecked()?1:0;
			int auto_delete = togg_auto_delete.isChecked()?1:0;
			int gprs_download = setting_gprs_download.isChecked()?1:0;
			// The limit comes from the row text; for example "30M" becomes "30" and then 30.
			int gprs_limit =Integer.valueOf(setting_gprs_limit.getText().toString().replace("M", ""));
			
			// settingEntity is updated before the request so that onRun posts these values.
			settingEntity.setSetting(auto_install, auto_delete, gprs_download, gprs_limit);
			
			
			new Executable<Integer>(this.getApplicationContext(), userId) {

				@Override
				public void postResult(Integer data) {
					int userId = (Integer) getParams()[1];
					Context context = (Context) getParams()[0];
					// Only a "ret" of 0 counts as success; null or any other code is treated as
					// failure.
					if(data != null && data == 0){
						settingEntity.copy(oldSettingEntity);
						oldSettingEntity.setUser_id(userId);
						ToastUtil.ToastLengthShort(context, context.getString(R.string.submit_setting_success));
					} else {
						// Failure copies the accepted values back over the pending ones, so the
						// next submit starts from them.
						oldSettingEntity.copy(settingEntity);
						ToastUtil.ToastLengthShort(context, context.getString(R.string.submit_setting_fail));
					}
					// Both branches redraw from oldSettingEntity, so the toggles end on the
					// server-accepted state.
					isSetData = true;
					setSettingViewData(oldSettingEntity);
					isSetData = false;
				}

				@Override
				public Integer onRun(Object... params) {
					Context context = (Context) params[0];
					int userId = (Integer) params[1];
					// postSetting's reply map is read for its "ret" entry, which postResult
					// checks.
					return userId > 0 ? (Integer) (new SettingFactory(context).postSetting(userId, settingEntity)).get("ret") : null;
				}
			}.start(null);
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit:
			quit();
			break;
		case R.id.choose_cancel_tv:
			// Cancel leaves the row text and preferences unchanged, though the slider keeps its
			// moved position until the next redraw.
			downloadValueDialog.cancel();
			break;
		case R.id.choose_ok_tv:
			downloadValueDialog.dismiss();
			// The dialog label, for example "40M", is copied to the row and saved to preferences
			// before submitting; if no user is logged in, submitSetting redraws from the old
			// values and overwrites that saved limit.
			setting_gprs_limit.setText(setting_dl_value_tv.getText().toString());
			int gprs_limit =Integer.valueOf(setting_gprs_limit.getText().toString().replace("M", ""));
			MarketSharePrefs.setGprs_limit(mContext, gprs_limit);
			submitSetting(MarketSharePrefs.getUserId(getApplicationContext()));
			break;
		case R.id.setting_install_clear_tv:
			AppMarketControl control = new AppMarketControl();
			control.deleteAllAppInstallApk(this);
			break;
		case R.id.setting_dl_max_value_ll:
			downloadValueDialog.show();
			break;
		case R.id.setting_tv_clearcache:
			new AppMarketControl().clearHistoryCache(this);

			break;
		case R.id.tv_setting_about:
			Intent intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			this.startActivity(intent);
			break;
		case R.id.tv_setting_feedback:
			Intent intentFeedback = new Intent();
			intentFeedback.setClass(this, FeedbackActivity.class);
			this.startActivity(intentFeedback);
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}
	
	
	@Override
	protected void onResume() {
		int userId = MarketSharePrefs.getUserId(mContext);
		//这里需要先还原
		portrait.setImageResource(R.drawable.portrait);
		if(userId > 0){
			String headpath = MarketSharePrefs.getHeadPath(mContext, userId);
			// An image is loaded only when a head path is stored; the user id string is passed
			// along with it.
			if(headpath.length() > 0)
				loadImage(portrait, headpath, R.drawable.portrait, String.valueOf(userId), true, null);
			nickName.setText(MarketSharePrefs.getNickName(mContext, userId));
			account.setText(MarketSharePrefs.getAccount(mContext, userId));
			quit.setText(R.string.setting_app_exit);
			
		} else{
			quit.setText(R.string.login);
		}
		super.onResume();
	}
	
	private void quit(){
		// A logged-in user must confirm before LoginControl.quit runs and the screen closes;
		// otherwise the button opens the login screen.
		if(MarketSharePrefs.getUserId(mContext) > 0){
			DialogFactory.showQuitLoginConfirm(this, new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					new LoginControl().quit(mContext);
					finish();
				}
			});
			
			
		} else{
			Intent intent = new Intent();
			intent.putExtra("type", Type);
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	
}
