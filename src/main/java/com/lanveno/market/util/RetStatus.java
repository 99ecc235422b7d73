/*
 * Extends the base HTTP result-status class with this app's service error codes. The codes are
 * held as int constants in a nested class, for comparison against codes returned by the server.
 */
package com.lanveno.market.util;

public class RetStatus extends com.melsarel.base.utils.httputil.RetStatus {

	/**
	 * Holds plain constants only. Values are neither contiguous nor in declaration order; for
	 * example, DEVICE_NOT_BIND is 96 while its neighbours are 5 to 13.
	 */
	public static final class ServiceCode {
		public static final int SERVICE_ERROR = 1; // 服务器错误
		public static final int ACCESS_DENIED = 5; // 拒绝访问
		public static final int NO_INTERFACE = 9; // 没有找到该接口
		public static final int ULTRA_VIRES = 11; // 越权访问
		public static final int DEVICE_NOT_BIND = 96; // 设备未绑定
		public static final int NOT_PURVIEW_LOGIN = 13; // 权限不足 

		public static final int KEYWORD_WRONG = 15; // 长度太长或有非法字符
		public static final int USER_NOT_EXIST = 14; // 设备不存在
		public static final int USER_TYPE_ERROR = 26;
		public static final int QUERY_FAILED = 38;

		public static final int ACCOUNT_EXISTS = 44; //账号已经绑了其他设备
		public static final int BIND_LOCK = 47; //账号已锁
		public static final int SELECT_USER_UNEXIST = 52; //该用户未被绑定
		public static final int BIND_DELETED = 55; //该用户已经被移除

		public static final int USER_DISABLE = 69; //帐号被禁用
	}

}
