/*
 * Login screen that checks the typed phone number and password, then sends them through
 * LoginControl while a waiting dialog is shown. Startup pre-fills the last saved account and reads
 * an optional "type" extra. The login button and the enter key on the password field both lead to
 * the same checks. The "type" field, read once at startup, decides where both a successful login
 * and key code 4 send the user: with "pct" the activity only closes, otherwise it opens
 * MarketActivity first.
 */
package com.lanveno.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveno.market.control.LoginControl;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.util.AppUtil;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.PhoneInfoUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;

public class LoginActivity extends AbstractActivity implements View.OnClickListener {
	private EditText cellphone;
	private EditText passwd;
	private Button login;
	private TextView forget_passwd;
	private TextView registe_now;

	private TextView ver_name;

	private Context mContext;

	private TextWatcher txtWatcher;

	private boolean isResend = false;
	private static final int SHOW_COUNTDOWN_TIME_VIEW = 0;

	private String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Stays null when the starting intent has no "type" extra, which leads to the MarketActivity
	 * branch in both the login callback and onKeyDown.
	 */
	private String type; // 标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		mContext = this;
		
		setStatusBarBackground(getResources().getColor(R.color.app_recommend_status_bar_color));

		cellphone = (EditText) findViewById(R.id.cellphone);

		passwd = (EditText) findViewById(R.id.passwd);

		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);

		forget_passwd = (TextView) findViewById(R.id.forget_passwd);
		forget_passwd.setOnClickListener(this);

		registe_now = (TextView) findViewById(R.id.register_now);
		registe_now.setOnClickListener(this);

		ver_name = (TextView) findViewById(R.id.ver_name);
		ver_name.setText("Ver " + AppUtil.getVersionName(mContext));

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("type")) {
			type = intent.getStringExtra("type");
		}

		// The saved account is put back in the phone field with the cursor at its end, so a
		// returning user only has to type the password.
		String phoneNumber = MarketSharePrefs.getLastAccount(mContext); // 取出上次的账号

		if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() > 0) {
			cellphone.setText(phoneNumber);
			cellphone.setSelection(phoneNumber.length());
		}

		passwd.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
					// 按下和抬起都会回调，只在按下时登录一次
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						goLogion();
					}
					// Returning true consumes both the down and the up enter events, so only the
					// down event starts a login and neither is passed on.
					return true;
				}
				return false;
			}
		});
	}

	private void goForgetPasswd() {
		Intent intent = new Intent(this, ForgetPasswordActivity.class);
		startActivity(intent);
	}

	private void goRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			goLogion();
			break;
		case R.id.forget_passwd:
			goForgetPasswd();
			break;
		case R.id.register_now:
			goRegister();
			break;
		default:
			break;
		}
	}

	private void goLogion() {
		// Both inputs are trimmed, so spaces around the password do not count toward its
		// six-character minimum.
		String number = cellphone.getText().toString().trim();
		String password = passwd.getText().toString().trim();
		// The number is checked first, so an invalid number shows the input_number toast even when
		// the password is also too short.
		if (AppUtil.isMobileNo(number)) {
			// For example, "12345" or "      " (blank after trimming) shows input_correct_passwd
			// and nothing is sent.
			if (TextUtils.isEmpty(password) || password.length() < 6) {
				Toast.makeText(mContext, R.string.input_correct_passwd, Toast.LENGTH_SHORT).show();
			} else {
				String device_sn = PhoneInfoUtil.getDeviceID(mContext);
				login(mContext, number, password, device_sn);
			}
		} else {
			Toast.makeText(mContext, R.string.input_number, Toast.LENGTH_SHORT).show();
		}
	}

	public void login(Context context, String phoneNumber, String password, String device_sn) {
		// With no network, only a toast is shown and no dialog is created.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			ToastUtil.ToastLengthShort(context, getString(R.string.check_network));
		} else {
			// The dialog is shown before the request and is dismissed first in the callback, on
			// both the success and the failure path.
			final CustomDialog dialog = DialogFactory.showLoginWaitingDialog(context);
			LoginControl control = new LoginControl();
			control.login(mContext, phoneNumber, password, "", 0l, new LoginListener() {

				@Override
				public void onLoginComplete(boolean isSuccess, int err_code, String result) {

					dialog.dismiss();
					if (isSuccess) {
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, getString(R.string.login_success), true);
						ToastUtil.ToastLengthShort(mContext, getString(R.string.login_success));
						// With type "pct" the activity just closes; otherwise MarketActivity is
						// started before finish, so the login screen leaves the back stack either
						// way.
						if (type != null && type.equals("pct")) {
							finish();
						} else {
							Intent intent = new Intent(mContext, MarketActivity.class);
							startActivity(intent);
							finish();
						}
					} else {
						// If the result text is empty, the generic login_fail string is used, and
						// it is logged to the sd card together with err_code.
						String message = result;
						if (TextUtils.isEmpty(message)) {
							message = mContext.getString(R.string.login_fail);
						}
						ToastUtil.ToastLengthShort(mContext, message);
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "登录失败 ret " + err_code + " message " + message, true);
					}
				}

				@Override
				public void onLogout(int oldUserId) {
				}
			});

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 follows the same routing as a successful login.
		if (keyCode == 4) {
			if (type != null && type.equals("pct")) {
				finish();
			} else {
				Intent intent = new Intent(mContext, MarketActivity.class);
				startActivity(intent);
				finish();
			}
		}
		// Returns false for every key, including after finishing on key code 4, so the key is not
		// marked as handled here.
		return false;
	}

}
