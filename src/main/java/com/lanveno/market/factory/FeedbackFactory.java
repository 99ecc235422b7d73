/*
 * Sends user feedback. The contact fields and text are joined by fixed platform values, the app
 * version code, the device model and the OS version. They are posted to the feedback endpoint, and
 * RetStatus turns the reply into a status map.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.entity.Models;
import com.lanveno.market.util.SystemUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

/*
 * 意见反馈类
 */
public class FeedbackFactory extends AbstractFactory
{
		
	private Context mContext;
	
	public FeedbackFactory(Context context)
	{
		mContext = context;
	}
	
	/**
	 * 
	 * @Description: 提交意见反馈
	 * @param userAccount
	 * @param telPhone
	 * @param content
	 * @return Map<String, Object>
	 */
	public Map<String, Object> postFeedback(String userAccount, String telPhone, String content)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("contact", userAccount);
		map.put("contact_way", telPhone);
		
		// The feedback text is sent under the key "option".
		map.put("option", content);
		// from, plateform_type and mode are constants sent with every feedback post.
		map.put("from", 1);
		map.put("plateform_type", 1);
		map.put("version", SystemUtil.getVersionCode(mContext));
		map.put("models", Models.getDeviceModel());
		map.put("mode", 0);
		map.put("phone_version", SystemUtil.version());
		
		RetObj retObj = null;
		retObj = doPost(mContext, "/api/feedback/add1", map, 2);
		
		// State 0 maps to simpleMessage; any other state maps to exceptionMessage.
		if (retObj.getState() == 0)
		{
			return new RetStatus().simpleMessage(retObj);
		}
		return new RetStatus().exceptionMessage(retObj);
	}

}
