/*
 * Renders a throwable and its cause chain into one string.
 */
package com.melsarel.base.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
	public static String getThrowableMessage(Throwable e) {
		String msg = null;
		if (e != null) {
			StringWriter mStringWriter = new StringWriter();
			PrintWriter mText = null;
			try {
				mText = new PrintWriter(mStringWriter);
				e.printStackTrace(mText);
				Throwable cause = e.getCause();
				// After the top trace, each cause's own full trace is appended in turn.
				while (cause != null) {
					cause.printStackTrace(mText);
					cause = cause.getCause();
				}
				msg = mStringWriter.toString();
			} catch (Exception e2) {
				e2.printStackTrace();
			} finally {
				if (mText != null) {
					mText.close();
				}
			}
		}
		// Stays null when e is null or when printing throws.
		return msg;
	}
}
