package com.melsarel.base.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsarel.base.utils.NetWorkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Fetches an image over HTTP.
 */
public class ImageDownloadFromHttp {

	private static final int TIMEOUT = 15 * 1000;

	private Context mContext;

	public ImageDownloadFromHttp(Context context) {
		mContext = context;
	}

	/**
	 * The decoded image; null when the server doesn't answer 200 or the data is no image.
	 */
	public Bitmap downloadBitmap(String url) throws IOException {
		// A missing connection throws instead of returning null, so callers can tell it apart from
		// a non-200 reply.
		HttpURLConnection conn = NetWorkUtil.BestNetConnection(mContext, url);
		if (conn == null) {
			throw new IOException("no connection for " + url);
		}
		try {
			// Set before getResponseCode, which opens the connection. The 15 s limit applies to
			// connecting and to each read.
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
