/*
 * Checks a phone number and a password against fixed patterns; null input gives false instead of
 * an exception.
 */
package com.lanveno.market.activity.utils;

import java.util.regex.Pattern;

/**
 * 账号校验
 */
public class AccountValidatorUtil {
    /** 手机号: 1 开头, 第二位 3-9, 共 11 位 */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
    /** 密码: 6-16 位字母或数字 */
    private static final String REGEX_PASSWORD = "^[a-zA-Z0-9]{6,16}$";

    public static boolean isMobile(String mobile) {
        // Pattern.matches requires the whole string to match: "13812345678" passes, while
        // "+8613812345678" fails.
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static boolean isPassword(String password) {
        return password != null && Pattern.matches(REGEX_PASSWORD, password);
    }
}
