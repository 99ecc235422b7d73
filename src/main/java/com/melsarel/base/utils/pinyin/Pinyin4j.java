/*
 * Turns a string into a pinyin key one char at a time. Chinese chars in U+4E00–U+9FA5 go through
 * PinYinHelper.char2ChinesePinyin, ASCII letters and digits are kept, and everything else (spaces,
 * punctuation, other scripts) is dropped. getChinesePinyin lowercases letters and leaves
 * PinYinHelper loaded, while getChinesePinyinSingle also accepts 〇, keeps letter case and calls
 * release() when done.
 */
package com.melsarel.base.utils.pinyin;

import android.content.Context;

import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;

public class Pinyin4j {

	private static final String TAG = "Pinyin4j";

	/**
	 * Delegates to PinYinHelper.releasePinYinRescorce; getChinesePinyinSingle calls this after
	 * every non-empty conversion.
	 */
	public static void release(){
		PinYinHelper.releasePinYinRescorce();
	}

	/**
	 * 汉字转拼音，字母转小写，保留数字
	 * @param ctx
	 * @param contentStr
	 * @return 
	 */
	public static String getChinesePinyin(Context ctx, String contentStr) {
		// Stays empty when StringUtil.isEmpty rejects the input, so nothing is converted or
		// logged.
		String result = "";
		
		if(!StringUtil.isEmpty(contentStr)) {// 检测传过来的字符串是否为空
			
			long timeStart = System.currentTimeMillis();
			StringBuilder lastResult = new StringBuilder();
			
			char[] inputChar = contentStr.toCharArray();// 分析传进来的字符串
			for (char ch : inputChar) {
				String chString = String.valueOf(ch);// 遍历的到每个char
				// Each char is tested alone, so the + matches one char at most; for "A张1!" the
				// result is "a", the pinyin of 张, then "1", and "!" is dropped.
				if (chString.matches("[\\u4E00-\\u9FA5]+")) {// 判断是汉字还是字母
					String charPinyin = PinYinHelper.char2ChinesePinyin(ctx, ch);
					
					lastResult.append(charPinyin);
				} else if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
					// Only ASCII letters; fullwidth letters fall through and are dropped.
					lastResult.append(chString.toLowerCase());
				} else if (chString.matches("[0-9]")){
					lastResult.append(ch);
				}
				
			}
			
			result = lastResult.toString();
			
			Log.d(TAG, "中文转拼音耗时:" + (System.currentTimeMillis() - timeStart) + "   结果：" + result + "   中文内容：" + contentStr);
		}
		
		return result;
	}
	
	/**
	 * 汉字转拼音，转换后释放拼音资源
	 * @param ctx
	 * @param contentStr
	 * @return
	 */
	public static String getChinesePinyinSingle(Context ctx, String contentStr) {
		String result = "";
		
		if(!StringUtil.isEmpty(contentStr)) {// 检测传过来的字符串是否为空
			
			long timeStart = System.currentTimeMillis();
			StringBuilder lastResult = new StringBuilder();
			
			char[] inputChar = contentStr.toCharArray();// 分析传进来的字符串
			for (char ch : inputChar) {
				String chString = String.valueOf(ch);// 遍历的到每个char
				// U+3007 lies outside the range above, so it needs its own test.
				if (chString.matches("[\\u4E00-\\u9FA5]+") || chString.matches("\\u3007")) {// 判断是汉字还是〇
					String charSpell = PinYinHelper.char2ChinesePinyin(ctx, ch);
					lastResult.append(charSpell);
				} else if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
					// Case is kept here, unlike in getChinesePinyin.
					lastResult.append(ch);
				} else if (chString.matches("[0-9]")){
					lastResult.append(ch);
				}
			}
			
			// Runs only after the whole string is converted, and only for non-empty input.
			release();
			Log.d(TAG, "中文转拼音耗时:" + (System.currentTimeMillis() - timeStart) +"中文内容:" + contentStr);
			
			result = lastResult.toString();
		}
		return result;
	}

	public static void main(String[] args) {

	}
}
