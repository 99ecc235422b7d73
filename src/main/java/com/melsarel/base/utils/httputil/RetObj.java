package com.melsarel.base.utils.httputil;

/**
 * Outcome of one request: state 0 means the server answered and obj holds the reply text;
 * any other state is a failure that msg describes.
 */
public class RetObj {

	public static final int STATE_SUCCESS = 0;
	/**
	 * Any state other than STATE_SUCCESS is a failure, not only -1.
	 */
	public static final int STATE_FAILURE = -1;

	private int state;
	private Object obj;
	private String msg;

	public RetObj(int state, Object obj, String msg) {
		this.state = state;
		this.obj = obj;
		this.msg = msg;
	}

	public int getState() {
		return state;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
