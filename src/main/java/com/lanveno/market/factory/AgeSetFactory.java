package com.lanveno.market.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置年龄
 * 
 */
public class AgeSetFactory extends AbstractFactory {
	String TAG = AgeSetFactory.class.getSimpleName();

	public Map<String, Object> setAge(Context context,int user_id,int age_id) {
		String strUrl = "/user/manage/editage";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", user_id);
		map.put("age_id", age_id);
		RetObj retObj = doPost(context, strUrl, map);
		// An empty map is returned when doPost returned null. State 0 is parsed as a plain status, and anything
		// else as an error map.
		if (retObj == null) {
			return new HashMap<String, Object>();
		}
		if (retObj.getState() == 0) {
			return new RetStatus().simpleMessage(retObj);
		}
		return new RetStatus().exceptionMessage(retObj);
	}
}
