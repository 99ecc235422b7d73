/*
 * Wraps ConnectCenterFactory calls to an interface center. Each public path first connects, stores
 * the returned token with ConstantSharedPreference when "ret" is 0, and only then makes its
 * follow-up call, a bind check or a login. Results are raw maps where "ret" 0 means success. When
 * the connect step fails, its own map is returned in place of the follow-up result, so callers see
 * the connect error.
 */
package com.lanveno.market.control;

import android.content.Context;

import com.lanveno.market.entity.UserEntity;
import com.lanveno.market.factory.ConnectCenterFactory;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

public class ConnectCenterControl {
	
	private String TAG = ConnectCenterControl.class.getSimpleName();
	
	public ConnectCenterControl(){}
	
	/**
	 * 检测是否已绑定
	 * @param mContext
	 * @return
	 */
	public Map<String, Object> checkBindByDeviceId(Context mContext){
		Map<String, Object> retMap = connectAndBindCheck(mContext);
		
		return retMap;
	}
	
	/**
	 * 检测是否已绑定
	 * @param mContext
	 * @return
	 */
	public boolean checkBindByDeviceIdIsSuccess(Context mContext){
		// Is true only when "ret" parses to 0; a null map or a missing "ret" gives false, and a
		// non-numeric "ret" throws NumberFormatException from parseInt.
		boolean isSuccess=false;
		Map<String, Object> retMap = connectAndBindCheck(mContext);
		
		if(retMap != null&&retMap.get("ret")!=null){
			int checkBindRet = Integer.parseInt(retMap.get("ret").toString());
			if(checkBindRet == 0){//判断已绑定
				isSuccess=true;
			}
		}
		return isSuccess;
	}
	
	/**
	 * 连接接口中心
	 * @param context
	 * @return
	 */
	public boolean connectInterface(Context context){
		boolean loginStatus =true;
		// 连接接口中心
		Map<String, Object> loginRetMap = connectInterfaceCenter(context);
		// Success is judged by RetStatus.isAccessServiceSucess, and only a success is written to
		// the log.
		if(RetStatus.isAccessServiceSucess(loginRetMap)){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "连接接口中心成功", true);
		}else{
			loginStatus=false;
		}
		return loginStatus;
		
	}
	
	/**
	 * 调用连接接口中心接口
	 * @param mContext 
	 * @return
	 */
	public Map<String, Object> connectInterfaceCenter(Context mContext){
		
		ConnectCenterFactory connectFactory = new ConnectCenterFactory(); // 连接接口中心
		
		Map<String, Object> retMap = connectFactory.connect(mContext);
		// The empty check skips the token step for an empty result; the token is saved only when
		// "ret" is 0.
		if(!retMap.isEmpty() && Integer.parseInt(retMap.get("ret").toString()) == 0){	// 连接接口中心成功
			String token = retMap.get("token").toString();
			
			ConstantSharedPreference.setTokenStringValue(mContext, token);
		}
		
		return retMap;
	}
	
	/**
	 * 调用连接接口中心并登陆校验
	 * @param mContext 
	 * @param userEntity
	 * @return
	 */
	public Map<String, Object> login(Context mContext,UserEntity userEntity){
		FileUtil.FileLogUtil.writeLogtoSdcard("PasswordCryptkey", "PasswordCryptkey:***", true);
		
		ConnectCenterFactory connectFactory = new ConnectCenterFactory(); // 连接接口中心
		Map<String, Object> tokenRetMap = connectFactory.connect(mContext);
		// Connects with its own factory rather than connectInterfaceCenter, saves the token, then
		// logs in through a new factory, so login runs only after a token is stored.
		if(tokenRetMap.get("ret") != null && Integer.parseInt(tokenRetMap.get("ret").toString()) == 0){	// 连接接口中心成功
			String token = tokenRetMap.get("token").toString();
			ConstantSharedPreference.setTokenStringValue(mContext, token);
			FileUtil.FileLogUtil.writeLogtoSdcard("TokenStringValue", "***", true);
			
			Map<String, Object> retMap = new HashMap<String, Object>();
			connectFactory = new ConnectCenterFactory(); // 连接接口中心
			retMap = connectFactory.login(mContext,userEntity);
			return retMap;
		}else{
			return tokenRetMap;
		}
				
	}
	
	/**
	 * 调用连接接口中心并登陆校验,通用版本
	 * @param mContext 
	 * @param userEntity
	 * @return
	 */
	public Map<String, Object> loginCommon(Context mContext,UserEntity userEntity){
		FileUtil.FileLogUtil.writeLogtoSdcard("PasswordCryptkey", "PasswordCryptkey:***", true);
		
		ConnectCenterFactory connectFactory = new ConnectCenterFactory(); // 连接接口中心
		Map<String, Object> tokenRetMap = connectFactory.connect(mContext);
		// Same order as login, but the second step calls the factory's loginCommon.
		if(tokenRetMap.get("ret") != null && Integer.parseInt(tokenRetMap.get("ret").toString()) == 0){	// 连接接口中心成功
			String token = tokenRetMap.get("token").toString();
			ConstantSharedPreference.setTokenStringValue(mContext, token);
			FileUtil.FileLogUtil.writeLogtoSdcard("TokenStringValue", "***", true);
			
			Map<String, Object> retMap = new HashMap<String, Object>();
			connectFactory = new ConnectCenterFactory(); // 连接接口中心
			retMap = connectFactory.loginCommon(mContext,userEntity);
			return retMap;
		}else{
			return tokenRetMap;
		}
				
	}
	
	/**
	 * 连接接口中心并判断是否绑定服务器端
	 * @param context
	 * @return
	 */
	public Map<String, Object> connectAndBindCheck(Context context){
		// connectInterfaceCenter has already saved the token on success, so the map returned after
		// that is the bind-check result alone.
		Map<String, Object> retMap = connectInterfaceCenter(context);
		
		if(retMap.get("ret") != null && Integer.parseInt(retMap.get("ret").toString()) == 0){	// 连接接口中心成功
		
			retMap = new HashMap<String, Object>();
			ConnectCenterFactory connectFactory = new ConnectCenterFactory(); // 连接接口中心
			retMap = connectFactory.getIsBind(context);
			
		}
		return retMap;
	}
	
}
