/*
 * Joins any number of strings in order through one StringBuilder; a null element is appended as
 * "null", and no arguments give "".
 */
package com.lanveno.market.activity.utils;

public class StringUtils {
    /**
     * 拼接字符串
     */
    public static String buffer(String... strings) {
        StringBuilder builder = new StringBuilder();
        for (String s : strings) {
            builder.append(s);
        }
        return builder.toString();
    }
}
