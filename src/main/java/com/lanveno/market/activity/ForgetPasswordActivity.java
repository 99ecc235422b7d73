/*
 * Runs a password reset screen: the user enters a phone number, requests an SMS code, then submits
 * the code with the new password typed twice. getAuthCode and RsetPassword each check the network,
 * show a waiting dialog, and run a factory call through AsyncTaskEmulate. Their post callback logs
 * to sdcard, shows a toast and dismisses the dialog. After a successful code request, a
 * CountDownTask is handed to the CountDownManager singleton for DEFAUL_SMS_TIME seconds. Each tick
 * goes through myHandler, which updates the code button and sets isResend. onDestroy resets the
 * shared manager.
 */
package com.lanveno.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveno.market.R;
import com.lanveno.market.factory.GetAuthCodeFactory;
import com.lanveno.market.factory.UpdatePWDFactory;
import com.lanveno.market.interfaces.ICountDownTask;
import com.lanveno.market.util.AppUtil;
import com.lanveno.market.util.CountDownManager;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.util.Map;

/**
 * 找回密码界面
 *
 */
public class ForgetPasswordActivity extends AbstractActivity implements
		View.OnClickListener {
	/** 标题栏返回按钮 */
	private LinearLayout ll_back;
	private TextView titlebar_title;
	/** 默认验证码时间 */
	private final int DEFAUL_SMS_TIME = 180;
	/** 获取验证码按钮 */
	private Button getauthcode;
	/** 确定按钮 */
	private Button sure;
	/** 手机号输入框 */
	private EditText cellphone;
	/** 验证码输入框 */
	private EditText authcode;
	/** 密码输入框 */
	private EditText passwd, passwd_agin;
	/** 是否重发验证码 */
	private boolean isResend = false;
	/** 上下文 */
	private Context mContext;
	/**
	 * Tag for the lines written by FileUtil.FileLogUtil.
	 */
	private String TAG = ForgetPasswordActivity.class.getSimpleName();
	/** 更新ui控件*/
	private static final int SHOW_COUNTDOWN_TIME_VIEW = 0;

	/**
	 * Created with the no-arg constructor during activity construction, so it is bound to the main
	 * looper. CountDownTask routes every button update through it.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_COUNTDOWN_TIME_VIEW:
				// Shows the remaining seconds on a disabled button only for values from 1 to 179.
				// For example, 179 shows "(179)", while 0, or exactly 180, re-enables the button
				// as resend.
				if (msg.arg1 > 0 && msg.arg1 < DEFAUL_SMS_TIME) {
					String btn_resetpwd_text = mContext
							.getString(R.string.authcode);
					getauthcode.setEnabled(false);
					getauthcode.setText(btn_resetpwd_text + "(" + msg.arg1
							+ ")");
				} else {
					// Makes the next successful code request call restart instead of
					// startCountDown.
					isResend = true;
					getauthcode.setEnabled(true);
					getauthcode.setText(R.string.resend_authcode);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// mContext is read by myHandler and by both result callbacks, so it is set before any
		// listener is attached.
		mContext = this;

		// menu bar
		setStatusBarBackground(getResources().getColor(R.color.app_recommend_status_bar_color));
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText(R.string.forget_pwd);
		/** 手机号 */
		cellphone = (EditText) findViewById(R.id.cellphone);
		/** 验证码 */
		authcode = (EditText) findViewById(R.id.authcode);
		/** 密码 */
		passwd = (EditText) findViewById(R.id.passwd);
		/** 重复密码 */
		passwd_agin = (EditText) findViewById(R.id.passwd2);
		/** 获取验证码 */
		getauthcode = (Button) findViewById(R.id.getauthcode);
		getauthcode.setOnClickListener(this);
		/** 确定 */
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		// Shows a phone-number keyboard for the number field.
		cellphone.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	/**
	 * 操作事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 获取验证码
		case R.id.getauthcode:
			String mobileNo = cellphone.getText().toString().trim();

			// The send-success toast appears as soon as the request starts. A later server failure
			// adds its own message toast.
			if (AppUtil.isMobileNo(mobileNo)) {
				// 发送验证码
				getAuthCode(mContext, mobileNo, 1);
				Toast.makeText(mContext, R.string.send_success,
						Toast.LENGTH_SHORT).show();
			} else {
				if (!AppUtil.isMobileNo(mobileNo)) {
					Toast.makeText(mContext, R.string.format_error,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.input_number,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// 确定
		case R.id.sure:
			mobileNo = cellphone.getText().toString().trim();
			String pwd = passwd.getText().toString().trim();
			String pwd_agin = passwd_agin.getText().toString().trim();
			String smscode = authcode.getText().toString().trim();
			// Checks in order: a valid phone number, a non-empty code, then both passwords at
			// least 6 chars after trimming, then that they match. The first failure shows a toast
			// and nothing is sent.
			if (!AppUtil.isMobileNo(mobileNo)) {
				Toast.makeText(mContext, R.string.input_number,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(smscode)) {
				Toast.makeText(mContext, R.string.input_authcode,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
				Toast.makeText(mContext, R.string.input_new_passwd,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(pwd_agin) || pwd_agin.length() < 6) {
				Toast.makeText(mContext, R.string.input_new_passwd_agin,
						Toast.LENGTH_SHORT).show();
			} else {
				if (!pwd.equals(pwd_agin)) {
					Toast.makeText(mContext, R.string.no_equal,
							Toast.LENGTH_SHORT).show();
				} else {
					int user_id = MarketSharePrefs.getUserId(mContext);
					// Sends the new password as newpwd and an empty string in the pwd slot,
					// together with the code and phone number.
					RsetPassword(mContext, user_id, 1, pwd, "", smscode,
							mobileNo);
				}
			}
			break;
		// 返回
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// CountDownManager is a singleton that outlives this screen, so its time is reset to 60
		// before it is destroyed.
		CountDownManager.getInstance().setCountDownTime(60);
		CountDownManager.getInstance().destroy();
		super.onDestroy();
	}

	/**
	 * 获取验证码，重试验证码
	 */
	public void getAuthCode(final Context context, final String phoneNumber, final int type) {
		// Without a network it only shows a toast; no dialog is shown and no request is made.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			ToastUtil.ToastLengthShort(context,
					getString(R.string.check_network));
			return;
		}
		final CustomDialog dialog = DialogFactory.showLoginWaitingDialog(context);
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

					@Override
					public Void call() {
						return null;
					}
				}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

					@Override
					public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
						GetAuthCodeFactory fac = new GetAuthCodeFactory();
						Map<String, Object> result = fac.getAuthCode(context, phoneNumber, type);
						return result;
					}
				}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

					@Override
					public void handle(Map<String, Object> result) {
						if (RetStatus.isAccessServiceSucess(result)) {
							String MSG = "获取验证码请求发送成功";
							FileUtil.FileLogUtil.writeLogtoSdcard(TAG, MSG,
									true);
							// The first success starts the countdown. After the handler has set
							// isResend, the next success restarts it with a fresh 180-second task.
							if (!isResend) {
								CountDownManager.getInstance().startCountDown(
										new CountDownTask(),DEFAUL_SMS_TIME);
							} else {
								CountDownManager.getInstance().restart(
										new CountDownTask(),DEFAUL_SMS_TIME);
							}
						} else {
							// On failure, logs the service code and message, and shows the
							// server's message as the toast.
							int ret = RetStatus.getServiceCode(result);
							String message = RetStatus
									.getServiceMessage(result);
							String MSG = "获取验证码请求发送失败 ret " + ret
									+ " message " + message;
							FileUtil.FileLogUtil
									.writeLogtoSdcard(TAG, MSG, true);
							ToastUtil.ToastLengthShort(mContext, message);
						}
						dialog.dismiss();
					}
				}, null);
	}

	/**
	 * 重置密码
	 */
	public void RsetPassword(final Context context, final int user_id,
			final int mode, final String newpwd, final String pwd,
			final String vcode, final String phone) {
		// Same network guard as getAuthCode: toast and return before any dialog.
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			ToastUtil.ToastLengthShort(context,
					getString(R.string.check_network));
			return;
		}
		final CustomDialog dialog = DialogFactory
				.showLoginWaitingDialog(context);
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

					@Override
					public Void call() {
						return null;
					}
				}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

					@Override
					public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
						UpdatePWDFactory fac = new UpdatePWDFactory();
						// The result map is judged by RetStatus in the post callback below.
						Map<String, Object> result = fac.upDatePwd(context,
								user_id, 1, newpwd, pwd, vcode, phone);
						return result;
					}
				}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

					@Override
					public void handle(Map<String, Object> result) {
						if (RetStatus.isAccessServiceSucess(result)) {
							String MSG = "重置密码成功成功";
							FileUtil.FileLogUtil.writeLogtoSdcard(TAG, MSG,
									true);
							ToastUtil.ToastLengthShort(mContext,
									getString(R.string.resetpwd_sucess));
							// On success it finishes the screen; the dialog is still dismissed
							// after this branch.
							finish();
						} else {
							int ret = RetStatus.getServiceCode(result);
							String message = RetStatus
									.getServiceMessage(result);
							String MSG = "重置密码失败 ret " + ret + " message "
									+ message;
							FileUtil.FileLogUtil
									.writeLogtoSdcard(TAG, MSG, true);
							ToastUtil.ToastLengthShort(mContext, message);
						}
						dialog.dismiss();
					}
				}, null);
	}

	/**
	 * 更新界面倒计时
	 */
	private class CountDownTask implements ICountDownTask {

		@Override
		public void onSetCountDown(int countTime) {
			// Wraps the remaining seconds in arg1 so handleMessage can update the button on
			// myHandler's thread.
			Message msg = new Message();
			msg.what = SHOW_COUNTDOWN_TIME_VIEW;
			msg.arg1 = countTime;
			myHandler.sendMessage(msg);
		}

	}
}
