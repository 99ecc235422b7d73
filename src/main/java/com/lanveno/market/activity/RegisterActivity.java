/*
 * Drives phone-number sign-up: it checks the form, requests an SMS code, and registers the account
 * through background tasks. Both network calls follow the same pattern: check connectivity, show a
 * waiting dialog, run a factory call in the background, then handle the result map on completion.
 * A successful code request starts or restarts the shared CountDownManager, whose ticks reach
 * myHandler through CountDownTask and lock the code button. The isResend flag, set when a
 * countdown ends, picks between starting and restarting the timer. A successful registration
 * stores the user id and login info, then moves on to AgeChoseActivity.
 */
package com.lanveno.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.ActionMenuView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveno.market.R;
import com.lanveno.market.factory.GetAuthCodeFactory;
import com.lanveno.market.factory.RegisterFactory;
import com.lanveno.market.interfaces.ICountDownTask;
import com.lanveno.market.util.AppUtil;
import com.lanveno.market.util.CountDownManager;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.PhoneInfoUtil;
import com.lanveno.market.util.StringUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.BackgroundCall;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.IProgressListener;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.PostCall;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.PrepareCall;

import java.util.Map;

public class RegisterActivity extends AbstractActivity implements View.OnClickListener{

	private String TAG = RegisterActivity.class.getSimpleName();
	
	private EditText cellphone;
	private EditText passwd;
	private Button getauthcode;
	private EditText authcode;
	private TextView agreement;
	private Button register;
	private Context mContext;
	private CheckBox agree;
	private LinearLayout ll_back;

	/**
	 * Sent as the "type" extra to AgeChoseActivity after a successful registration.
	 */
	public static final String Type = "first" ;
	
	/** 短信验证码倒计时 */
	private final int DEFAUL_SMS_TIME = 3*60;
	/**
	 * Value of Message.what for countdown ticks; myHandler ignores any other value.
	 */
	private static final int SHOW_COUNTDOWN_TIME_VIEW = 0; // 显示倒数时间
	
	/**
	 * Stays false until a countdown reaches its end branch in myHandler; from then on, each
	 * successful code request calls restart instead of startCountDown.
	 */
	private boolean isResend= false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView(){
		mContext = this;
		
		setStatusBarBackground(getResources().getColor(R.color.app_recommend_status_bar_color));
		
		agree = (CheckBox)findViewById(R.id.agree);
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		
		cellphone = (EditText)findViewById(R.id.cellphone);
		authcode = (EditText)findViewById(R.id.authcode);
		passwd = (EditText)findViewById(R.id.passwd);
		getauthcode = (Button)findViewById(R.id.getauthcode);
		getauthcode.setOnClickListener(this);
		register = (Button)findViewById(R.id.register);
		register.setOnClickListener(this);
		agreement = (TextView)findViewById(R.id.agreement);
		agreement.setOnClickListener(this);
		// Sets the number field to the phone input type.
		cellphone.setInputType(InputType.TYPE_CLASS_PHONE);
	}
	
	/**
	 * Opens LoginActivity and finishes this screen so it is removed from the back stack.
	 */
	private void goHome(){
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void goAgreement(){
		Intent intent = new Intent(this,UserAgreementActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			
			showQuitDialog();
			
			break;
		case R.id.getauthcode:
			// The number must pass AppUtil.isMobileNo and then StringUtil.isCellphone; each check
			// shows its own toast when it fails.
			String cellnumber = cellphone.getText().toString().trim();
			if(!AppUtil.isMobileNo(cellnumber)){
				 Toast.makeText(mContext,R.string.format_error,Toast.LENGTH_SHORT).show();
			}else{
				 if(StringUtil.isCellphone(cellnumber)){
			    	 // The button type argument is always 0 from this screen; the toast below is
			    	 // shown as soon as the request is queued, before the server replies.
			    	 getAuthCode(mContext, cellnumber, 0);
				     Toast.makeText(mContext, R.string.send_success,Toast.LENGTH_SHORT).show();
				 }else{
					 Toast.makeText(mContext,  R.string.input_number,Toast.LENGTH_SHORT).show();
				 }
			}
			break;
		case R.id.register:
			// Checks run in order and stop at the first failure, so only one toast appears; for
			// example, a trimmed password "12345" passes the number and code checks but fails the
			// six-character minimum.
			String number = cellphone.getText().toString().trim();
			String pwd = passwd.getText().toString().trim();
			String authcode1 = authcode.getText().toString().trim();
			if(!AppUtil.isMobileNo(number)){
				 Toast.makeText(mContext,  R.string.input_number,Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(authcode1)){
				Toast.makeText(mContext,  R.string.input_authcode,Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(pwd) || pwd.length()<6){
				Toast.makeText(mContext,  R.string.input_correct_passwd,Toast.LENGTH_SHORT).show();
			}else if(!agree.isChecked()){
				Toast.makeText(mContext,  R.string.noread_agreement,Toast.LENGTH_SHORT).show();
			}else{
				goRegiste(mContext,number,pwd,authcode1);
			}
			break;
		case R.id.agreement:
			goAgreement();
		default:
			break;
		}
	}
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity; this lets countdown ticks from CountDownTask update the button safely.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String authCode = "";
			switch (msg.what) {
				case SHOW_COUNTDOWN_TIME_VIEW:// 显示倒数时间
					// Only values strictly between 0 and DEFAUL_SMS_TIME count as a running
					// countdown; for example, 179 shows the code label with "(179)" and disables
					// the button, while 0 or 180 re-enables it with the resend label.
					if (msg.arg1 > 0&&msg.arg1<DEFAUL_SMS_TIME) {
						authCode = mContext.getString(R.string.authcode);
						getauthcode.setEnabled(false);
						getauthcode.setText(authCode + "(" + msg.arg1 + ")");
					} else {
						authCode = mContext.getString(R.string.resend_authcode);
						isResend=true;
						getauthcode.setEnabled(true);
						getauthcode.setText(authCode);
					}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Finishes the activity for the menu_back item and returns false for any other item, so the
	 * click is left unhandled.
	 */
	private ActionMenuView.OnMenuItemClickListener mleftMenuClick = new ActionMenuView.OnMenuItemClickListener() {
		
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.menu_back:
				finish();
				return true;
			default:
				return false;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// The manager is a shared instance, so it is reset to the 180-second default before
		// destroy, leaving no leftover time for the next use.
		CountDownManager.getInstance().setCountDownTime(DEFAUL_SMS_TIME);
		CountDownManager.getInstance().destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press event, so holding the key does not
		// open the dialog again; returning true stops the default back action.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showQuitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示退出对话框
	 */
	public void showQuitDialog()
	{
		// Only the confirm button has a listener, and it finishes the activity; the null second
		// listener gives cancel no extra action.
		DialogFactory.showDialog(mContext,mContext.getString(R.string.default_dialog_title), 
				mContext.getString(R.string.unregiste),
				mContext.getString(R.string.sure), 
				mContext.getString(R.string.cancel),
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				}, 
				null);
	}
	
	/**
	 * Wraps each tick in a message for myHandler instead of touching views here.
	 */
	private class CountDownTask implements ICountDownTask {
		public void onSetCountDown(int timeCount) {
			 // 发送通知显示时间
			 Message msg = new Message();
			 msg.what = SHOW_COUNTDOWN_TIME_VIEW;
			 msg.arg1 = timeCount;
			 myHandler.sendMessage(msg);
		 }
	 }
	
	public void getAuthCode(final Context context,final  String phoneNum , final int btnType){
		// When offline, only a toast is shown; no dialog appears and no task starts.
		if(!NetWorkUtil.isNetworkAvailable(context)){
			ToastUtil.ToastLengthShort(context, getString(R.string.check_network));
		}else{
			final CustomDialog dialog = DialogFactory.showLoginWaitingDialog(context);
			AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {
				@Override
				public Void call() {
					return null;
				}
			}, new BackgroundCall<Map<String, Object>>() {
				@Override
				public Map<String, Object> call(IProgressListener progressFactory) {
					GetAuthCodeFactory authCodeFactory = new GetAuthCodeFactory();
					return  authCodeFactory.getAuthCode(context,phoneNum,btnType);
				}
			}, new PostCall<Map<String, Object>>() {
				@Override
				public void handle(Map<String, Object> result) {
					// A fresh countdown is started the first time; after a countdown has finished,
					// restart is used with a new CountDownTask.
					if(RetStatus.isAccessServiceSucess(result)){
						if(!isResend){
							CountDownManager.getInstance().startCountDown(new CountDownTask(), DEFAUL_SMS_TIME);
						}else{
							CountDownManager.getInstance().restart(new CountDownTask(), DEFAUL_SMS_TIME);
						}
                    }else{
                    	RetStatus.getServiceCode(result);
                    	String resultMsg = RetStatus.getServiceMessage(result);
                        ToastUtil.ToastLengthShort(mContext, resultMsg);
                    }
				
					// Runs on both the success and failure paths, so the waiting dialog is always
					// closed once the result is handled.
					dialog.dismiss();
				}
			}, null);		
		}
	}
	
	public void goRegiste(Context context,String number,String pwd,String authcode){
		if(!NetWorkUtil.isNetworkAvailable(context)){
			ToastUtil.ToastLengthShort(context, getString(R.string.check_network));
		}else{
			final CustomDialog dialog = DialogFactory.showLoginWaitingDialog(context);
			AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {
				@Override
				public Void call() {
					return null;
				}
			}, new BackgroundCall<Map<String, Object>>() {
				@Override
				public Map<String, Object> call(IProgressListener progressFactory) {
					RegisterFactory registerFactory = new RegisterFactory();
					return registerFactory.marketRegiste(context,number, pwd, authcode);
				}
			}, new PostCall<Map<String, Object>>() {
				@Override
				public void handle(Map<String, Object> result) {
					// The dialog is closed before the result is checked, so it never stays open
					// over the next screen or an error toast.
					dialog.dismiss();
					if(RetStatus.isAccessServiceSucess(result)){
						try {
							// Concatenating with an empty string turns the value into text before
							// parsing; a missing or non-numeric user_id throws inside the try, is
							// caught and printed, and the user stays on this screen.
							int userId = Integer.parseInt(result.get("user_id")+"");
							MarketSharePrefs.setUserId(mContext, userId);

							MarketSharePrefs.setAccount(context, number, userId);
							// The trimmed password and phone number are saved along with the
							// device ID, using 0 as the last argument.
							MarketSharePrefs.saveLoginInfo(context, userId,pwd, number,PhoneInfoUtil.getDeviceID(context), 0);
							FileUtil.FileLogUtil.writeLogtoSdcard(TAG, getString(R.string.registe_success), true);
							
							Intent intent = new Intent(mContext,AgeChoseActivity.class);
							intent.putExtra("type", Type);
							startActivity(intent);
							// Finishing after startActivity takes the sign-up screen off the back
							// stack, so Back from AgeChoseActivity cannot return here.
							finish();
						}catch(Exception e){
							e.printStackTrace();
						}
                    }else{
                    	RetStatus.getServiceCode(result);
                    	// On failure, the server message from the result map is shown as a toast
                    	// and the form stays filled for another try.
                    	String resultMsg = RetStatus.getServiceMessage(result);
                        ToastUtil.ToastLengthShort(mContext, resultMsg);
                    }
				}
			}, null);		
		}
	}
}
