/*
 * Formatting helpers on top of the base StringUtil: transCount shortens large counts with the
 * ten_thousand and billion strings, and addWordSpacing spreads characters with narrowed
 * non-breaking spaces.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;

import com.lanveno.market.activity.R;

import java.text.DecimalFormat;

public class StringUtil extends com.melsarel.base.utils.StringUtil{
	/**
	 * 函数功能说明  将整数变成xxxx万或xxxx亿
	 */
	public static String transCount(Context context, long rawCount, String str) {
		String totalDownTime = rawCount + str;
		// Integer divisions drop remainders: 250000000 gives 2 with the billion string, 123456
		// gives 12 with ten_thousand, and below 10000 the raw number is kept.
		if (rawCount > 99999999) {
			totalDownTime = (rawCount / 100000000) + context.getString(R.string.billion) + str;
		} else if (rawCount > 99999) {
			totalDownTime = (rawCount / 10000) + context.getString(R.string.ten_thousand) + str;
		} else if (rawCount > 9999) {
			// rawCount / 1000 is integer division, so 12345 becomes 12, then 1.2; "#.0" forces one
			// decimal, so 10000 prints 1.0.
			double realCount = (0.1) * (rawCount / 1000);
			// 确保保留一位小数的精度
			DecimalFormat fnum = new DecimalFormat("#.0");
			String hex = fnum.format(realCount);
			totalDownTime = hex + context.getString(R.string.ten_thousand) + str;
		}
		return totalDownTime;
	}
	
	/**
	 * 加空格
	 */
	public static CharSequence addWordSpacing(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			sb.append(str.charAt(i));
			if (i + 1 < str.length()) {
				sb.append("\u00A0");
			}
		}
		SpannableString finalStr = new SpannableString(sb.toString());
		if (sb.toString().length() > 1) {
			// The inserted spaces sit at odd indices and are scaled to a tenth of their width;
			// "abc" gets spans at 1 and 3.
			for (int i = 1; i < sb.toString().length(); i+=2) {
				finalStr.setSpan(new ScaleXSpan((float) (0.1)), i, i + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return finalStr;
	}
}
