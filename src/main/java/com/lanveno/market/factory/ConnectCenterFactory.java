/*
 * Calls the connection-center endpoints for device connection and user login, returning each reply
 * as a result map. connect first makes sure a crypt key is stored in shared preferences, then
 * sends it with the stored serial number. The login calls identify the device by its device ID.
 * Each method posts once, sends state 0 to a ConnectCenterJson parser and sends other states to an
 * error map.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.entity.UserEntity;
import com.lanveno.market.json.ConnectCenterJson;
import com.lanveno.market.util.PhoneInfoUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

/***
 * 调用有关连接中心的接口
 * 
 * 
 */
public class ConnectCenterFactory extends AbstractFactory {
	String TAG = ConnectCenterFactory.class.getSimpleName();

	/**
	 * 用户登录
	 */
	public Map<String, Object> login(Context context, UserEntity user) {
		String strUrl = "/user/authorize/login";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("username", user.getUsername());
		map.put("passwd", user.getPassword());
		map.put("device_id", PhoneInfoUtil.getDeviceID(context));

		RetObj retObj = doPost(context, strUrl, map);
		if (retObj.getState() == 0) {
			return new ConnectCenterJson().login(retObj);
		} else {
			return new RetStatus().exceptionMessage(retObj);
		}
	}

	/**
	 * 连接中心服务器，密钥为空时先生成密钥
	 */
	public Map<String, Object> connect(Context ctx) {
		String strUrl = "/system/connect";
		// The key is saved to preferences before the request is built, so the body reads back the
		// stored value and later calls reuse that same key instead of making a new one.
		if (StringUtil.isEmpty(ConstantSharedPreference.getPasswordCryptkey(ctx))) {
			ConstantSharedPreference.setPasswordCryptkey(ctx, StringUtil.toHex());
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("serial_no", ConstantSharedPreference.getSnAndroid(ctx));
		map.put("key", ConstantSharedPreference.getPasswordCryptkey(ctx));

		RetObj retObj = doPost(ctx, strUrl, map, 0);
		if (retObj.getState() == 0) {
			return new ConnectCenterJson().connectJsonParse(retObj);
		} else {
			return (new ConnectCenterJson()).exceptionMessage(retObj);
		}
	}

	/**
	 * 用户登录
	 */
	public Map<String, Object> loginCommon(Context context, UserEntity userEntity) {
		String strUrl = "/user/authorize/login";

		// Posts to the same path as login but with user_name and password as field names, and uses
		// a different parser for the reply.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("device_id", PhoneInfoUtil.getDeviceID(context));
		map.put("user_name", userEntity.getUsername());
		map.put("password", userEntity.getPassword());

		RetObj retObj = doPost(context, strUrl, map);
		if (retObj.getState() == 0) {
			return new ConnectCenterJson().loginCommonJsonParse(retObj);
		} else {
			return (new ConnectCenterJson()).exceptionMessage(retObj);
		}
	}

	/**
	 * 获取用户相关信息
	 */
	public Map<String, Object> getIsBind(Context context) {
		// Sends only the device ID, and its state-0 reply is parsed with the same login parser
		// that login uses.
		String strUrl = "/user/authorize/marketlogin";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("device_id", PhoneInfoUtil.getDeviceID(context));

		RetObj retObj = doPost(context, strUrl, map);
		if (retObj.getState() == 0) {
			return new ConnectCenterJson().login(retObj);
		} else {
			return new RetStatus().exceptionMessage(retObj);
		}

	}
}
