/*
 * Wraps one private SharedPreferences file for string and boolean values, and stores the search
 * history under a single key as one JSON array string. Writes use apply, so they are queued to
 * disk in the background while later reads in the same process already see the new values.
 */
package com.lanveno.market.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 工具类
 */
public class SPUtil {
    private static final String FILE_NAME = "market_config";
    private static final String SEARCH_HISTORY = "searchHistory";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 搜索历史, 按保存时的顺序(最新在前)
     */
    public static List<String> getSearchHistory(Context context) {
        List<String> list = new ArrayList<>();
        try {
            // A missing key parses as an empty array; if parsing fails, the error is logged and
            // the list keeps only the items read before the failure.
            JSONArray array = new JSONArray(getString(context, SEARCH_HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * null 清空搜索历史
     */
    public static void saveSearchHistory(Context context, List<String> history) {
        if (history == null) {
            getSp(context).edit().remove(SEARCH_HISTORY).apply();
        } else {
            // The list is written in the order given, and getSearchHistory returns it in that
            // order, so keeping the newest entry first is the caller's job.
            putString(context, SEARCH_HISTORY, new JSONArray(history).toString());
        }
    }
}
