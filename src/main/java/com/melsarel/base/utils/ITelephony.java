/*
 * Calls methods on a telephony service object, obtained by reflection from TelephonyManager, to
 * answer or end calls and to query call state. Either constructor stores that object in mData. The
 * call and query methods check mData first, look a method up by name and invoke it with no
 * arguments. On any reflection failure they print the trace and fall back to a default. The static
 * factory lets failures propagate. Its private constructor leaves mContext null, while
 * endCallTwoCd reads mContext.
 */
package com.melsarel.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class ITelephony {

	private Context mContext;
	/**
	 * Result of invoking getITelephony; stays null if that lookup failed, and then the call and
	 * query methods do nothing and return defaults.
	 */
	private Object mData;
	private Method getITelephonyMethod;
	private TelephonyManager telMgr;

	/**
	 * Used only by the static factory; mContext is left null here.
	 */
	private ITelephony(TelephonyManager telMgr, Object data) {
		this.telMgr = telMgr;
		mData = data;
	}

	public ITelephony(Context context) {
		mContext = context;
		// Any failure below is caught, so construction succeeds with mData null.
		try {
			telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			Class<TelephonyManager> TelephonyMgr = TelephonyManager.class;
			getITelephonyMethod = TelephonyMgr.getDeclaredMethod(
					"getITelephony", (Class[]) null); // 获取声明的方法
			// setAccessible lets the non-public getITelephony method be invoked.
			getITelephonyMethod.setAccessible(true);// 给我们的一些访问权限
			mData = getITelephonyMethod.invoke(telMgr); // 获取实例
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接听来电
	 */
	public void answerRingingCall() {
		if (mData != null) {
			try {
				Class ownerClass = mData.getClass();

				Class[] argsClass = new Class[0];

				// getDeclaredMethod only finds methods declared on mData's runtime class itself,
				// not inherited ones.
				Method method = ownerClass.getDeclaredMethod(
						"answerRingingCall", argsClass); // 方法名，参数数组
				Object[] args = new Object[0]; // 参数数组
				method.invoke(mData, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 挂断电话
	 */

	public void endCall() {
		if (mData != null) {
			try {
				Class ownerClass = mData.getClass();

				Class[] argsClass = new Class[0];

				Method method = ownerClass.getDeclaredMethod("endCall",
						argsClass); // 方法名，参数数组
				Object[] args = new Object[0]; // 参数数组
				method.invoke(mData, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the Context constructor, lookup or invoke failures reach the caller here.
	 */
	public static ITelephony getITelephony(TelephonyManager telMgr)
			throws Exception {
		Method getITelephonyMethod = telMgr.getClass().getDeclaredMethod(
				"getITelephony");
		getITelephonyMethod.setAccessible(true);
		return new ITelephony(telMgr, getITelephonyMethod.invoke(telMgr));
	}

	/**
	 * Needs mContext, so on an instance from the static factory the NullPointerException is caught
	 * and nothing is ended.
	 */
	public void endCallTwoCd() {
		try {
			TelephonyManager mTelephyMgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			Method getITelephonyMethod = mTelephyMgr.getClass()
					.getDeclaredMethod("getITelephonyMSim");

			getITelephonyMethod.setAccessible(true);
			Object objITelephonyMSim = getITelephonyMethod.invoke(mTelephyMgr);
			// 依次挂断两张卡上的通话
			Method intEndCall = objITelephonyMSim.getClass().getMethod(
					"endCall", int.class);
			// getMethod finds public methods, inherited ones included; the call with 1 runs before
			// the call with 0, and if the first throws, the second is skipped.
			intEndCall.invoke(objITelephonyMSim, 1);
			intEndCall.invoke(objITelephonyMSim, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isRinging() {
		boolean result = false;
		if (mData != null) {
			try {
				Class ownerClass = mData.getClass();

				Class[] argsClass = new Class[0];

				Method method = ownerClass.getDeclaredMethod("isRinging",
						argsClass); // 方法名，参数数组
				Object[] args = new Object[0]; // 参数数组
				// If invoke returns null, unboxing throws and is caught, so the result stays
				// false.
				result = ((Boolean) method.invoke(mData, args)).booleanValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public boolean isIdle() {
		// Defaults to true, so a missing service reports idle, while isRinging and isRadioOn
		// default to false.
		boolean result = true;
		if (mData != null) {
			try {
				Class ownerClass = mData.getClass();
				Class[] argsClass = new Class[0];
				Method method = ownerClass.getDeclaredMethod("isIdle",
						argsClass); // 方法名，参数数组
				Object[] args = new Object[0]; // 参数数组
				result = ((Boolean) method.invoke(mData, args)).booleanValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public boolean isRadioOn() {
		boolean result = false;
		if (mData != null) {
			try {
				Class ownerClass = mData.getClass();
				Class[] argsClass = new Class[0];
				Method method = ownerClass.getDeclaredMethod("isRadioOn",
						argsClass); // 方法名，参数数组
				Object[] args = new Object[0]; // 参数数组
				result = ((Boolean) method.invoke(mData, args)).booleanValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
