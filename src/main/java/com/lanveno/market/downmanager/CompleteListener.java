package com.lanveno.market.downmanager;

/**
 * @ClassName  CompleteListener
 * @Description : 下载完成后返回回调接口。
 */
public interface CompleteListener {
	void onPostExecute(DownloadFileState fileState);
}
