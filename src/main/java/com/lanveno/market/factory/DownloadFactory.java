/*
 * Reports app downloads to the server and returns the reply as a status map or an error map.
 * addDownload always sends one user and one soft id. addDownloads leaves out the user field when
 * user_id is zero or negative and sends all soft ids under one key.
 */
package com.lanveno.market.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载提交
 * 
 */
public class DownloadFactory extends AbstractFactory {
	
	String TAG = DownloadFactory.class.getSimpleName();

	public Map<String, Object> addDownload(Context context,int user_id,int soft_id) {
		String strUrl = "/soft/adddownload";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", user_id);
		map.put("soft_id", soft_id);
		RetObj retObj = doPost(context, strUrl, map);
		if (retObj.getState() == 0) {
			return new RetStatus().simpleMessage(retObj);
		} else {
			return new RetStatus().exceptionMessage(retObj);
		}
	}

	public Map<String, Object> addDownloads(Context context,int user_id,int... soft_id) {
		String strUrl = "/soft/adddownload";
		Map<String, Object> map = new HashMap<String, Object>();
		// For example, a user_id of 0 sends only soft_id, so the request carries no user.
		if(user_id > 0) {
			map.put("user_id", user_id);
		}
		map.put("soft_id", soft_id);
		RetObj retObj = doPost(context, strUrl, map);
		if (retObj.getState() == 0) {
			return new RetStatus().simpleMessage(retObj);
		} else {
			return new RetStatus().exceptionMessage(retObj);
		}
	}
}
