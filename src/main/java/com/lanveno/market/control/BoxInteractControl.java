/*
 * Asks an outside service, bound through IBoxInteractInterface, whether a package may be opened.
 * The binder is kept in static mService, set in onServiceConnected and cleared on disconnect or
 * unBind. audit returns false only when a connected service answers false. When no service is
 * bound it starts binding and returns true, and a failing remote call also gives true. startBind
 * finds the service by its action and binds to the first match.
 */
package com.lanveno.market.control;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import com.appwoo.txtw.activity.aidl.IBoxInteractInterface;

import java.util.List;

public class BoxInteractControl {
	private static IBoxInteractInterface mService;
	private static final String TAG = BoxInteractControl.class.getSimpleName();
	public static boolean audit(Context context,String packageName){
		boolean ret = false;
		if(mService == null){
			// Binding is asynchronous, so mService stays null until onServiceConnected runs, and
			// calls made before then return true.
			BoxInteractControl.startBind(context);
			ret = true;//先不检测
		}else{
			try {
				ret = mService.auditApp(packageName, "");
				Log.i(TAG, "绿网市场打开应用:" + packageName + " 可用:" + ret);
			} catch (Exception e) {
				e.printStackTrace();
				//ERROR ret设置为true
				ret = true;
			}
		}
		return ret;
	}
	
	private static ServiceConnection serviceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
			Log.i(TAG, "onServiceDisconnected");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "onServiceConnected");
			mService = IBoxInteractInterface.Stub.asInterface(service);
		}
	};
	
	private static final String ACTION_APP_AUDIT = "com.appwoo.txtw.activity.APP_AUDIT_SERVICE";
	/**
	 * 绑定审核打开应用的 Service
	 * @param context
	 */
	public static void startBind(final Context context){
		if(context == null)return;
		// Because this branch runs only while mService is null, the unBind call below skips
		// unbindService and only resets the field.
		if(mService == null){
			try {
				//每次绑定之前先解绑
				BoxInteractControl.unBind(context);
				Log.i(TAG, "BoxInteractHelper startBind");
				Intent it = new Intent();
				it.setAction(ACTION_APP_AUDIT);
				/*代码中过滤*/
				PackageManager packageManager = context.getPackageManager();
				// The first resolved service's package makes the intent explicit; with no match
				// nothing is bound and mService stays null.
				List<ResolveInfo> appAuditResolves = packageManager.queryIntentServices(it, 0);
			    if (appAuditResolves == null || appAuditResolves.isEmpty()){
				    Log.e(TAG, "BoxInteractHelper not found the correct Service by the action "+ACTION_APP_AUDIT); 
					return ;
				}
			    String pkg = appAuditResolves.get(0).serviceInfo.packageName;
			    Intent i = new Intent(it);
			    i.setPackage(pkg);
			    context.bindService(i,serviceConnection, Service.BIND_AUTO_CREATE);
			    Log.i(TAG, "app audit Service:"+pkg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 解绑服务
	 */
	public static void unBind(final Context context){
		if(context == null)return;
		try {
			if(mService != null){
				context.unbindService(serviceConnection);
			}
		} catch (Exception e) {
			//Service not registered
			e.printStackTrace();
		}finally{
			mService = null;
		}
	}
}
