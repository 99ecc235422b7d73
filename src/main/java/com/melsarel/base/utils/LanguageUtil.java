/*
 * Maps the default locale to one of three language codes.
 */
package com.melsarel.base.utils;

import java.util.Locale;

public class LanguageUtil {
	public static final int LANG_CN_CH = 0;
	public static final int LANG_CN_TW = 1;
	public static final int LANG_EN = 2;
	
	public static int getLanguage(){
		Locale l = Locale.getDefault();
		// For example "en-US" gives LANG_EN and "zh-TW" gives LANG_CN_TW; anything else, "zh-HK"
		// or "fr-FR" included, gives LANG_CN_CH.
		String languageValue = String.format("%s-%s", l.getLanguage(),l.getCountry());
		int language = LANG_CN_CH;
		if(languageValue.startsWith("en-")){
			language = LANG_EN;
		}else if(languageValue.equals("zh-TW")){
			language = LANG_CN_TW;
		}
		return language;
	}

}
