/*
 * Groups connectivity helpers that check whether a network is up, classify it as wifi or mobile,
 * and switch wifi or mobile data on or off. They also open HTTP connections, routed through the
 * system proxy when not on wifi. Mobile data state is read and set by reflection. On Android 5.0
 * and later (via OsVersionUtil) TelephonyManager methods are used, and before that
 * ConnectivityManager methods. Both state setters first log to a file through FileUtil. Many
 * methods catch exceptions and return a default (false, -1, "no" or null) instead of throwing.
 */
package com.melsarel.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class NetWorkUtil {

	private static final String TAG = NetWorkUtil.class.getSimpleName();
	/**
	 * Method names looked up by reflection; each must match the target method name exactly.
	 */
	private static final String setDefaultDataSubId = "setDefaultDataSubId";
	private static final String getDataEnabled = "getDataEnabled";
	private static final String setDataEnabled = "setDataEnabled";
	private static final String getMobileDataEnabled = "getMobileDataEnabled";
	private static final String setMobileDataEnabled = "setMobileDataEnabled";
	
	/**
	 * Returns true only for CONNECTED; every other state is logged and leaves false.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		boolean flag = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo nInfo = connectivity.getActiveNetworkInfo();
				if (nInfo != null) {
					if (nInfo.getState() == NetworkInfo.State.CONNECTED) {
						Log.v(TAG, "NetworkInfo.State.CONNECTED");
						flag = true;
					} else if (nInfo.getState() == NetworkInfo.State.CONNECTING) {
						Log.v(TAG, "NetworkInfo.State.CONNECTING");
					} else if (nInfo.getState() == NetworkInfo.State.DISCONNECTED) {
						Log.v(TAG, "NetworkInfo.State.DISCONNECTED");
					} else if (nInfo.getState() == NetworkInfo.State.DISCONNECTING) {
						Log.v(TAG, "NetworkInfo.State.DISCONNECTING");
					} else if (nInfo.getState() == NetworkInfo.State.SUSPENDED) {
						Log.v(TAG, "NetworkInfo.State.SUSPENDED");
					} else if (nInfo.getState() == NetworkInfo.State.UNKNOWN) {
						Log.v(TAG, "NetworkInfo.State.UNKNOWN");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Makes a real HTTP request to a fixed address and treats only a 200 response as available; it
	 * blocks on network I/O, and any failure gives false.
	 */
	public static boolean isNetworkAvailable() {
		boolean result = false;
		try {
			URL server = null;
			server = new URL("http://203.0.113.182");
			HttpURLConnection conn = (HttpURLConnection) server.openConnection();
			int code = conn.getResponseCode();
			System.out.println(">>>>>>>>>>>>>>>> " + code + " <<<<<<<<<<<<<<<<<<");
			if (code != HttpURLConnection.HTTP_OK) {
				result = false;
			} else {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean getWifiEnabled(Context context) {
		// There is no null check; if the wifi service is unavailable, this throws.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	public static boolean getMobileDataEnabled(Context context) {
		boolean isConnect = false;
		try {
			// With SDK above 20 the state is read from TelephonyManager.getDataEnabled, otherwise
			// from ConnectivityManager.getMobileDataEnabled; a null result fails to unbox and is
			// caught, leaving false.
			if (OsVersionUtil.isAndroid5Top()) {
				TelephonyManager mTelephonyManager = getTelephonyManager(context);
				isConnect = (Boolean) ReflectUtil.invokeMethod(mTelephonyManager, getDataEnabled, new Class[0], new Object[0]);
			} else {
				ConnectivityManager mConnectivityManager = getConnectivityManager(context);
				isConnect = (Boolean) ReflectUtil.invokeMethod(mConnectivityManager, getMobileDataEnabled, new Class[0], new Object[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnect;
	}

	/**
	 * 最优化网络接入连接，通过网络状态选择最有利的连接方式：<br>
	 * 如果当前为wifi，使用普通方式访问<br>
	 * 当前2G/3G网络
	 * @param mContext
	 *            上下文对象
	 * @param url
	 *            请求地址
	 * @return 创建连接对象
	 */
	public static HttpURLConnection BestNetConnection(Context mContext, String url) {
		HttpURLConnection hc = null;
		try {
			// Type 1 (wifi) connects directly; mobile or no network (2 or -1) goes to the proxy
			// branch.
			if (getNetType(mContext) == 1) {
				// 普通方式
				hc = (HttpURLConnection) new URL(url).openConnection();
			} else {// 代理方式
				// A null system proxy host means a direct connection below.
				String proxyHost = android.net.Proxy.getDefaultHost();
				if (proxyHost != null) {
					URL mURL = new URL(url);
					if (proxyHost.equals("10.0.0.172")) {
						String mDomainName = mURL.getAuthority();
						URL proxyURL = new URL(mURL.getProtocol(), "10.0.0.172", mURL.getFile());
						hc = (HttpURLConnection) proxyURL.openConnection();
						hc.setRequestProperty("X-Online-Host", mDomainName);
					} else if (proxyHost.equals("10.0.0.172")) {
						InetSocketAddress inetAddress = new InetSocketAddress("10.0.0.172", 80);
						java.net.Proxy.Type proxyType = java.net.Proxy.Type.valueOf(mURL.getProtocol().toUpperCase());
						java.net.Proxy javaProxy = new java.net.Proxy(proxyType, inetAddress);
						hc = (HttpURLConnection) mURL.openConnection(javaProxy);
					} else if (proxyHost.equals("10.0.0.200")) {
						// A java.net.Proxy on port 80 is typed from the upper-cased URL scheme;
						// Proxy.Type only has DIRECT, HTTP and SOCKS, so an https URL throws there
						// and is caught.
						InetSocketAddress inetAddress = new InetSocketAddress("10.0.0.200", 80);
						java.net.Proxy.Type proxyType = java.net.Proxy.Type.valueOf(mURL.getProtocol().toUpperCase());
						java.net.Proxy javaProxy = new java.net.Proxy(proxyType, inetAddress);
						hc = (HttpURLConnection) mURL.openConnection(javaProxy);
					}
				} else {
					hc = (HttpURLConnection) new URL(url).openConnection();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null if an exception occurred or the proxy host matched no branch.
		return hc;
	}

	/** wap 3gwap cmwap */
	// 中国移动
	private static final String CMWAP = "cmwap";
	// 中国联通
	private static final String WAP_3G = "3gwap";
	private static final String UNIWAP = "uniwap";
	// 中国电信
	private static final String CTWAP = "ctwap";
	private static final String CTC = "ctc";

	public static String getCurrentApnInUse(Context mcontext) {
		// "no" is returned when no network is active or available; otherwise the result is the
		// active network's extra info.
		String name = "no";
		ConnectivityManager manager = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				name = activeNetInfo.getExtraInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 
	 * @param mContext
	 * @return 1：wifi,2:2G/3G/4G,-1:无网络或其他
	 */
	public static int getNetType(Context mContext) {
		// Type names are compared in lower case, so "WIFI" or "Mobile" still match; any other type
		// keeps -1.
		int flag = -1;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = connectivity.getActiveNetworkInfo();
			if (nInfo != null) {
				String typeName = nInfo.getTypeName();
				if ("wifi".equals(typeName.toLowerCase())) {
					flag = 1;
				} else if ("mobile".equals(typeName.toLowerCase())) {
					flag = 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 开启或关闭wifi,true:打开网络，false关闭网络
	 * @param context
	 * @param isEnable
	 */
	public static void setWifiNetState(Context context, boolean isEnable) {
		// The log entry is written before any change, even when wifi is already in the requested
		// state.
		FileUtil.FileLogUtil.writeLogtoSdcard("network", "setWifiNetState" + (isEnable ? "打开网络" : "关闭网络"), true);
		// For one device model setWifiEnabled is called without checking the current state;
		// elsewhere it is called only when the state differs.
		if (Build.MODEL.toLowerCase().contains("coolpad 5109")) {
			WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			mWifiManager.isWifiEnabled();
			mWifiManager.setWifiEnabled(isEnable);
		} else {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (isEnable) {
				if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
				}
			} else {
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}
			}
		}
	}

	public static boolean setMobileNetworkState(Context context, boolean isEnable) {
		FileUtil.FileLogUtil.writeLogtoSdcard("network", "setMobileNetworkState" + (isEnable ? "打开网络" : "关闭网络"), true);
		// Returns true unless the reflective call threw; it does not confirm that the data state
		// changed.
		boolean result = false;
		if (OsVersionUtil.isAndroid5Top()) {
			result = setMobileNetworkState5Top(context, setDataEnabled, isEnable);
		} else {
			result = setMobileNetworkState(context, setMobileDataEnabled, isEnable);
		}
		return result;
	}

	/**
	 * Calls methodName(boolean) on ConnectivityManager by reflection; failures are logged and
	 * reported as false.
	 */
	public static boolean setMobileNetworkState(Context context, String methodName, boolean isEnable) {
		boolean result = true;
		try {
			ReflectUtil.invokeMethodNotReturn(getConnectivityManager(context), methodName, new Class[] { boolean.class }, new Object[] { isEnable });
		} catch (Exception e) {
			Log.d(TAG, e.toString(), e);
			result = false;
		}
		return result;
	}

	private static ConnectivityManager getConnectivityManager(Context context) {
		ConnectivityManager mCM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return mCM;
	}

	/**
	 * The same reflective call as above, made on TelephonyManager for Android 5.0 and later.
	 */
	public static boolean setMobileNetworkState5Top(Context ctx, String methodName, boolean isEnable) {
		boolean result = true;
		try {
			ReflectUtil.invokeMethodNotReturn(getTelephonyManager(ctx), methodName, new Class[] { boolean.class }, new Object[] { isEnable });
		} catch (Exception e) {
			Log.d(TAG, e.toString(), e);
			result = false;
		}
		return result;
	}

	private static TelephonyManager getTelephonyManager(Context ctx) {
		TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyManager;
	}

	@SuppressWarnings({ "unused", "rawtypes" })
	private static void setDefaultDataSubId(long subId) {
		try {
			Class c = Class.forName("android.telephony.SubscriptionManager");
			Method method = c.getDeclaredMethod(setDefaultDataSubId, Long.class);
			method.setAccessible(true);
			method.invoke(c, subId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置wifi永不休眠
	 * @param context
	 */
	public static void setWifiNeverSleep(Context context){
		// Reads WIFI_SLEEP_POLICY, writes NEVER, then reads it again so the output shows the value
		// before and after; writing a system setting needs WRITE_SETTINGS, and any failure is
		// caught.
		try {  
		    int wifiSleepPolicy = Settings.System.getInt(context.getContentResolver(),  
		            Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);  
		    
		    System.out.println("---> 修改前的Wifi休眠策略值 WIFI_SLEEP_POLICY="+wifiSleepPolicy);
		    Settings.System.putInt(context.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY,  
		           Settings.System.WIFI_SLEEP_POLICY_NEVER);
		    
		    wifiSleepPolicy = Settings.System.getInt(context.getContentResolver(),  
		            Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT); 
		    System.out.println("---> 修改后的Wifi休眠策略值 WIFI_SLEEP_POLICY="+wifiSleepPolicy);
		} 
		catch (Exception e) {  
		    e.printStackTrace();  
		}
	}
	
	public static void restoreWifiNeverSleep(Context context){
		
	}
}
