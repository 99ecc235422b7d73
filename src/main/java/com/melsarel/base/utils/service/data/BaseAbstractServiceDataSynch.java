/*
 * Sends a form-encoded POST to the service and reports the outcome as a RetObj instead of
 * throwing. downloadServiceDataByFunction builds the body with appendParam, adds the stored token
 * unless dataType is 0, opens the connection through NetWorkUtil, writes the body and, on HTTP
 * 200, reads the reply with readText. Once a connection exists it is disconnected in finally on
 * every path, and exceptions are logged and turned into a failure state.
 */
package com.melsarel.base.utils.service.data;

import android.content.Context;

import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.RetObj;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking requests to the service; callers run them off the main thread.
 */
public abstract class BaseAbstractServiceDataSynch {

	private static final String TAG = BaseAbstractServiceDataSynch.class.getSimpleName();
	/**
	 * 15 * 1000 = 15000 ms, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * Posts params form-encoded to fullUrl. dataType 0 is the connect handshake and goes without
	 * the token; every other type carries the stored token as param "token".
	 *
	 * @return a RetObj: state 0 with the reply text in obj, or a failure state with msg
	 */
	public Object downloadServiceDataByFunction(Context ctx, String fullUrl, Map<String, Object> params, int dataType) {
		// Declared outside the try so that finally can disconnect it; it stays null if
		// BestNetConnection returns null or throws.
		HttpURLConnection conn = null;
		try {
			// Pairs join in the map's iteration order, so {a=1, b=null} gives "a=1&b=".
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					appendParam(body, entry.getKey(), entry.getValue());
				}
			}
			String token = ConstantSharedPreference.getTokenStringValue(ctx);
			// An empty stored token is left out entirely rather than sent as "token=".
			if (dataType != 0 && !StringUtil.isEmpty(token)) {
				appendParam(body, "token", token);
			}

			conn = NetWorkUtil.BestNetConnection(ctx, fullUrl);
			// A null connection gives the same failure as an exception, but nothing is logged.
			if (conn == null) {
				return new RetObj(RetObj.STATE_FAILURE, null, "网络连接失败");
			}
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// URLEncoder has already escaped every non-ASCII character, so the body is ASCII and
			// matches the declared charset.
			byte[] data = body.toString().getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			int code = conn.getResponseCode();
			// Any code other than 200, including other 2xx codes, becomes the RetObj state itself:
			// a 404 reply gives state 404.
			if (code != HttpURLConnection.HTTP_OK) {
				return new RetObj(code, null, "服务器响应错误 " + code);
			}
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return new RetObj(RetObj.STATE_SUCCESS, readText(conn.getInputStream()), null);
		} catch (Exception e) {
			Log.e(TAG, fullUrl + " " + e.toString(), e);
			return new RetObj(RetObj.STATE_FAILURE, null, "网络连接失败");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * '&' goes only before the second and later pairs. A null value gives "key=", and key "q" with
	 * value "a b" gives "q=a+b".
	 */
	private static void appendParam(StringBuilder body, String key, Object value) throws Exception {
		if (body.length() > 0) {
			body.append('&');
		}
		body.append(URLEncoder.encode(key, "UTF-8")).append('=');
		if (value != null) {
			body.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		}
	}

	/**
	 * Buffers the whole reply before decoding, so a multibyte character split across two 4096-byte
	 * reads still decodes correctly. The stream is closed even when a read fails.
	 */
	private static String readText(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
