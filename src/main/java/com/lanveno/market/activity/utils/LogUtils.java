/*
 * Wraps android.util.Log so that messages are logged only when DEBUG is true, which it is not
 * here, so every call does nothing. The one-argument forms tag each message with the calling
 * class's simple name.
 */
package com.lanveno.market.activity.utils;

import android.util.Log;

public class LogUtils {
	private static final boolean DEBUG = false;
	
	public static void w(String msg) {
		if(DEBUG) Log.w(getClassName(), msg);
	}
	
	public static void d(String msg) {
		if(DEBUG) Log.d(getClassName(), msg);
	}
	
	public static void e(String msg) {
		if(DEBUG) Log.e(getClassName(), msg);
	}
	
	public static void i(String msg) {
		if(DEBUG) Log.i(getClassName(), msg);
	}
	
	
	
	public static void w(String tag, String msg) {
		if(DEBUG) Log.w(tag, msg);
	}
	
	public static void d(String tag, String msg) {
		if(DEBUG) Log.d(tag, msg);
	}
	
	public static void e(String tag, String msg) {
		if(DEBUG) Log.e(tag, msg);
	}
	
	public static void i(String tag, String msg) {
		if(DEBUG) Log.i(tag, msg);
	}
	
	
	
	
	private static String getClassName(){
		String result;
		// Index 0 is getClassName, 1 is the LogUtils method, and 2 is that method's caller, so
		// this must be called only directly from a LogUtils logging method.
		StackTraceElement thisMethodStack = (new Exception()).getStackTrace()[2];
		result = thisMethodStack.getClassName();
		int lastIndex = result.lastIndexOf(".");
		// Keeps the text after the last dot, so
		// "com.lanveno.market.activity.utils.AppInstallReceiver" becomes "AppInstallReceiver".
		// With no dot, lastIndexOf gives -1 and the whole name is kept.
		result = result.substring(lastIndex + 1, result.length());
		return result;
	}
}
