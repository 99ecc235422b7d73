package com.melsarel.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class StringUtil {

	/**
	 * True for null, "" and blank strings.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Random key of 16 hex digits.
	 */
	public static String toHex() {
		byte[] bytes = new byte[8];
		new SecureRandom().nextBytes(bytes);
		return toHexString(bytes);
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes; null on failure.
	 */
	public static String MD5Encode(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHexString(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lower-case hex MD5 of the file content; null when it cannot be read.
	 */
	public static String MD5Encode(File file) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			return toHexString(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	/**
	 * Mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isCellphone(String str) {
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	public static boolean checkEmail(String str) {
		return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * QQ number: 5 to 11 digits, not starting with 0.
	 */
	public static boolean isQQ(String str) {
		return str != null && str.matches("^[1-9]\\d{4,10}$");
	}

	private static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
