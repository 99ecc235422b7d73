/*
 * Sends POST requests through the inherited downloadServiceDataByFunction and then interprets the
 * JSON "ret" field of each reply. doPost first makes sure a token exists, resolves the full
 * address, posts, writes a request log to the sdcard, and hands the reply to
 * serviceResponseCodeHandler. With the reply it passes a callback that repeats the same post. On
 * ret 9 the handler reconnects and retries. On ret 5 it logs in again with stored credentials and
 * retries, or opens the login screen. It logs several other codes and rewrites ret 1 replies with
 * a generic service-error message. Any "password" parameter is masked in the logs.
 */
package com.lanveno.market.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanveno.market.activity.LoginActivity;
import com.lanveno.market.activity.R;
import com.lanveno.market.control.ConnectCenterControl;
import com.lanveno.market.json.LoginJson;
import com.lanveno.market.util.MarketConstants;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.RetStatus;
import com.lanveno.market.util.threads.Executable;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.service.data.BaseAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

public class AbstractFactory extends BaseAbstractServiceDataSynch {
	
	private final String TAG = AbstractFactory.class.getSimpleName();
	
	/**
	 * Uses dataType 1, the same value the relogin request passes.
	 */
	public RetObj doPost(Context context, String url, Map<String, Object> params) {
		return doPost(context, url, params, 1);
	}
	
	public RetObj doPost(Context context, String url, Map<String, Object> params, int dataType) {
		
		// 没有 token 时先连接获取
		if (!"/system/connect".equals(url) &&  (StringUtil.isEmpty(ConstantSharedPreference.getTokenStringValue(context)))) {
			// The result of connectInterface is not checked here, so the request goes ahead
			// whether or not a token was obtained.
			ConnectCenterControl connCtrl = new ConnectCenterControl();
			connCtrl.connectInterface(context);
		}
		// The post uses this resolved address, while the sdcard log and the response handler
		// receive the relative url.
		final String strUrl = MarketConstants.getIcUrl(context, url);//获取地址

		Log.e(TAG, "url:" + strUrl);
		// This stays null if the download throws; the exception is only printed. In that case the
		// handler returns null, so callers of doPost must handle a null result.
		RetObj retObj = null;
		try {
			retObj = (RetObj) super.downloadServiceDataByFunction(context, strUrl, params, dataType);
			if (retObj.getObj() != null) {
				Log.e(TAG, retObj.getObj().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Logging happens even when retObj is null; the result part of the log then reads "null".
		writeLogToSdcard(TAG, url, params, retObj);
		final int _dataType = dataType;
		final Context _context = context;
		// The retry callback posts again to the same strUrl with the same params. It does not run
		// the token check or this handler again, so a retried reply is returned without being
		// inspected and retries cannot loop.
		return this.serviceResponseCodeHandler(context, retObj, url, params, new OnReloginComplete() {
			@Override
			public RetObj onReloginComplete() {
				return (RetObj) downloadServiceDataByFunction(_context, strUrl, params, _dataType);
			}
		});
	}


	protected interface OnReloginComplete {
		public RetObj onReloginComplete();
	}

	/**
	 * The reply is returned unchanged when it is null, has an empty body, or has no "ret" field. A
	 * non-numeric ret, or a body that is not a String, throws inside the try and is caught, so the
	 * original reply is also returned.
	 */
	protected RetObj serviceResponseCodeHandler(Context context, RetObj ret, String updateUrl, Map<String, Object> params, OnReloginComplete action) {
		if (ret == null) {
			return ret;
		}
		try {
			String resultObj = (String) ret.getObj();
			if(StringUtil.isEmpty(resultObj)){
				return ret;
			}
			String strRet = JsonUtils.getJsonValue(resultObj, "ret");
			if(StringUtil.isEmpty(strRet)){
				return ret;
			}
			int _ret = Integer.parseInt(strRet);
			if(_ret == 9){// 重取Token 
				final Context _context = context;
				ConnectCenterControl connCtrl = new ConnectCenterControl();
				
				boolean success = connCtrl.connectInterface(_context);//连接
				// If reconnecting fails, control falls to the end and the original ret-9 reply is
				// returned.
				if(success){
					return action.onReloginComplete();
				}
			}else if (_ret == 5) {// 需要重新登录

				writeLogToSdcard(TAG, updateUrl, params, ret);
				
				final int userId = MarketSharePrefs.getUserId(context);
				
				// From how it is used below, the array holds phone at [0], password at [1], device
				// serial at [2] and the bind id as text at [3].
				final String[] info = MarketSharePrefs.getLoginInfo(context, userId);
				
				if(userId > 0 && info != null){//如果已经登录过
					// The four constructor arguments reach onRun in the same order as
					// params[0..3]. The value from startSynch is returned as the handler's result.
					return new Executable<RetObj>(context, info, action, ret) {
						@Override
						public RetObj onRun(Object... params) {
							Context context = (Context) params[0];
							String[] info = (String[]) params[1];
							OnReloginComplete action = (OnReloginComplete) params[2];
							RetObj ret = (RetObj) params[3];
							String strUrl = MarketConstants.getIcUrl(context, "/user/authorize/marketlogin");
							try {
								Map<String, Object> request = new HashMap<String, Object>();
								request.put("phone", info[0]);
								request.put("password", info[1]);
								
								// A missing or non-numeric info[3] (for example "abc") leaves
								// bindId at 0, which sends an empty device_sn and stores bind id 0
								// below.
								int bindId = 0;
								try {
									bindId = Integer.valueOf(info[3]);
								} catch (Exception e) {
								}
								if(bindId > 0){//如果已绑定设备
									request.put("device_sn", info[2]);
								}else{
									request.put("device_sn", "");
								}
								// This goes straight to the download method rather than doPost, so
								// the login call skips the token check and this handler.
								RetObj loginRet = (RetObj) downloadServiceDataByFunction(context, strUrl, request, 1);
								
								// 日志中不写入明文密码
								Map<String, Object> logRequest = new HashMap<String, Object>(request);
								logRequest.put("password", "******");
								writeLogToSdcard(TAG, strUrl, logRequest, loginRet);
								
								if (loginRet.getState() == 0) {
									Map<String, Object> result = new LoginJson().login(loginRet);
									if (RetStatus.isAccessServiceSucess(result)) {
										int _userId = 0;
										if(result.containsKey("user_id")){
											// If user_id is not an Integer, the cast throws and is
											// caught by the outer catch, so the original reply is
											// returned.
											_userId = (Integer) result.get("user_id");
										}
										if(_userId > 0){
											
											Map<String, Object> _result = new LoginFactory().loginInit(context, _userId, info[0]);

											if(RetStatus.isAccessServiceSucess(_result)){
												// The login is stored only after loginInit succeeds,
												// so a partly failed relogin leaves the saved user
												// unchanged.
												MarketSharePrefs.setUserId(context, _userId);
												MarketSharePrefs.setBindId(context, bindId, _userId);
												MarketSharePrefs.saveLoginInfo(context, _userId, info[1], info[0], info[2], bindId);
												MarketSharePrefs.setAccount(context, info[0], _userId);
												
												// The login notification is posted only when the
												// context is an Activity; with any other context no
												// notification is sent.
												if (context instanceof Activity) {
													((Activity)context).runOnUiThread(new Runnable() {
														@Override
														public void run() {
															LoginFactory.notifyLogined(true, 0, "");
														}
													});
												}
												return action.onReloginComplete();
											}
											
											
										}
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							// Reached on any failure along the relogin path, returning the
							// original ret-5 reply.
							return ret;
						}

						@Override
						public void postResult(RetObj data) {
						}
					}.startSynch(null);
				}else{
					// This branch runs when there is no saved user or no stored login info.
					// FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from
					// a non-Activity context. The original reply is still returned afterwards.
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("type", "pct");
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
					ToastUtil.ToastLengthShort(context, context.getString(R.string.re_login));
				}
			} 
			else if(_ret == 14||
					_ret == 13||
					_ret == 11||
					_ret == 26||
					_ret == 96){
				// These codes are only logged, and the reply is returned unchanged.
				writeLogToSdcard(TAG, updateUrl, params, ret);
			}
			else if(_ret == 1){
				writeLogToSdcard(TAG, updateUrl, params, ret);
				// For ret 1, both msg and the body are replaced: the body becomes JSON of
				// {"ret":1,"msg":<localized text>}, so callers parsing "ret" still see 1.
				String strMessage = context.getString(R.string.str_service_error);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ret", _ret);
				map.put("msg", strMessage);
				ret.setMsg(strMessage);
				ret.setObj(JsonUtils.parseObj2Json(map));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * The log shows the response body, falling back to the reply's message when the body is empty.
	 * The params map is copied before masking, so the caller's map keeps the real password.
	 */
	private void writeLogToSdcard(String TAG, String url, Map<String, Object> params, RetObj ret) {
		String result = null;
		if(ret != null){
			result = (String) ret.getObj();
			if(StringUtil.isEmpty(result)){
				result = ret.getMsg();
			}
		}
		Map<String, Object> logParams = params;
		if (params != null && params.containsKey("password")) {
			// 日志中不写入明文密码
			logParams = new HashMap<String, Object>(params);
			logParams.put("password", "******");
		}
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, getRequestLog(url, logParams, result), true);
	}

	/**
	 * Produces a separator line, the URL, the parameters as JSON (or "空" when null) and the
	 * result, each on its own line.
	 */
	private String getRequestLog(String updateUrl, Map<String, Object> params, String result) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("------------------------------------------------------------------------");
		
		builder.append("\n：申请URL:" + updateUrl);

		builder.append("\n" + "申请参数:");
		if(params == null){
			builder.append("空");
		}else{
			builder.append(JsonUtils.parseObj2Json(params));
		}

		builder.append("\n" + "返回结果:" + result);
		return builder.toString();
	}
}
