/*
 * Handles package install, replace and removal broadcasts so that the market's download records
 * and UI follow the system. When a package is added or replaced and still has a download entry in
 * MyApplication, the receiver reports it through Util.reportData, removes it from the download
 * list and reports it to the server. It then refreshes the update list and posts an "install"
 * MessageEvent on EventBus. A removal does the same reporting only when MyApplication.isUpdate is
 * false for the package, and it posts an "uninstallApk" event in every case.
 */
package com.lanveno.market.activity.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AppInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		getDownloadState(context, intent);
	}

	public void getDownloadState(final Context context, Intent intent) {
		context.getPackageManager();
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")
				|| intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
				//安装
			LogUtils.e("market","onReceive: AppInstallReceiver");
			// The intent data is a package: URI, so its scheme-specific part is the bare package
			// name, which serves as the download key below.
			String stringData = intent.getData().getSchemeSpecificPart();
			if(MyApplication.getInstances().initObserver(stringData) != null) {
				// The isDetail preference is a one-shot flag. When it is set, the report passes
				// "2" instead of "0" and the flag is cleared, so only the next reported install
				// carries it.
				if(SPUtil.getBoolean(context, "isDetail", false)) {
					Util.reportData("3", "2", "0", MyApplication.getInstances().initObserver(stringData).getInfo());
					SPUtil.putBoolean(context,"isDetail",false);
				}else{
					Util.reportData("3", "0", "0", MyApplication.getInstances().initObserver(stringData).getInfo());
				}
				//从下载列表中删除
				MyApplication.getInstances().delete(MyApplication.getInstances().initObserver(stringData).getInfo(),true);

				//埋点接口
				HashMap<String, String> map = new HashMap<>();
				map.put("app_apk_name", stringData);
				ClientApi.getIns().instalReport(map, new DefaultObserver() {
					@Override
					public void onSuccess(String responseBody) {
					}
				});
			}

			// This runs for every added or replaced package, whether or not it was downloaded
			// through the market.
			MyApplication.getInstances().changeUpdateList(intent.getData().getSchemeSpecificPart());
			MessageEvent messageEvent = new MessageEvent("install","AppInstallReceiver",stringData);
			EventBus.getDefault().post(messageEvent);
		}
		if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			String stringData = intent.getData().getSchemeSpecificPart();
			// Removal reporting is skipped for packages that MyApplication flags through isUpdate.
			// The uninstall event below is posted either way.
			if (!MyApplication.getInstances().isUpdate(stringData)){
				if(MyApplication.getInstances().initObserver(stringData) != null) {
					if(SPUtil.getBoolean(context, "isDetail", false)) {
						Util.reportData("3", "2", "0", MyApplication.getInstances().initObserver(stringData).getInfo());
						SPUtil.putBoolean(context,"isDetail",false);
					}else{
						Util.reportData("3", "0", "0", MyApplication.getInstances().initObserver(stringData).getInfo());
					}
					MyApplication.getInstances().delete(MyApplication.getInstances().initObserver(stringData).getInfo(),true);
					//埋点接口
					HashMap<String, String> map = new HashMap<>();
					map.put("app_apk_name", stringData);
					ClientApi.getIns().instalReport(map, new DefaultObserver() {
						@Override
						public void onSuccess(String responseBody) {
						}
					});
				}
			}
			MessageEvent messageEvent = new MessageEvent("uninstallApk","AppInstallReceiver",stringData);
			EventBus.getDefault().post(messageEvent);
		}
	}
}
