/*
 * Posts favourites requests for a user and maps each reply to a result map. Listing sends the user
 * with a page size and page number and hands a state-0 reply to the collection parser. Deleting
 * sends the user, one soft id and a fixed type field, and returns the parser's simple message. In
 * both methods any non-zero state becomes an error map from RetStatus.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.lanveno.market.json.CollectionJsonParse;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏
 * 
 */
public class CollectionFactory extends AbstractFactory {
	String TAG = CollectionFactory.class.getSimpleName();

	/**
	 * Page size and page number go to the server exactly as given, with no range check here.
	 */
	public Map<String, Object> getCollectionList(Context context, int user_id, int page_size, int page_num) {
		String strUrl = "/store/getlist";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", user_id);
		map.put("page_size", page_size);
		map.put("page_num", page_num);

		RetObj retObj = doPost(context, strUrl, map);
		if (retObj.getState() == 0) {
			return new CollectionJsonParse().parseCollectionList(retObj);
		} else {
			return new RetStatus().exceptionMessage(retObj);
		}
	}

	public Map<String, Object> delCollection(Context context, int user_id, int softId) {
		String strUrl = "/store/delete";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", user_id);
		map.put("soft_id", softId);
		map.put("type", 1);
		RetObj retObj = doPost(context, strUrl, map);
		if (retObj.getState() == 0) {
			return new CollectionJsonParse().simpleMessage(retObj);
		} else {
			return new RetStatus().exceptionMessage(retObj);
		}
	}

}
