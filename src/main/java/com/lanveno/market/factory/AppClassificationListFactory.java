/*
 * Fetches the app category list for a user and turns the reply into a result map. The post uses
 * the context given at construction. A null reply gives an empty map, state 0 goes to the list
 * parser, and any other state goes to that parser's error mapping.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.json.AppClassificationListJsonParse;
import com.melsarel.base.utils.httputil.RetObj;

import java.util.HashMap;
import java.util.Map;

public class AppClassificationListFactory extends AbstractFactory {
	private Context mContext;

	public AppClassificationListFactory(Context context) {
		mContext = context;
	}

	public static final int CHANNEL_RECOMMEND = 0;
	public static final int CHANNEL_RANKING = 1;
	public static final int CHANNEL_CLASSIFICATION = 2;

	public static final int ORDER_TYPE_UPDATE_TIME = 0;
	public static final int ORDER_TYPE_DOWNLOAD_COUNT = 1;

	public Map<String, Object> getAppClassificationList(int userId, int channel) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", userId);

		RetObj retObj = doPost(mContext, "/soft/type/getlist", map, 2);
		if (retObj == null) {
			return new HashMap<String, Object>();
		}
		if (retObj.getState() == 0) {
			return new AppClassificationListJsonParse().parseAppClassificationList(retObj);
		} else {
			return new AppClassificationListJsonParse().exceptionMessage(retObj);
		}
	}
}
