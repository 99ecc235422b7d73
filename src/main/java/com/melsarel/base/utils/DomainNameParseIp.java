/*
 * Native name lookup; the "dns" library loads at class initialization.
 */
package com.melsarel.base.utils;

public class DomainNameParseIp {
	
	static{
		System.loadLibrary("dns");
	}
	
	public static native String getIp(String domainname, String dnsServer);
}
