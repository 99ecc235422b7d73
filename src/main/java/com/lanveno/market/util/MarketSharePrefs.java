/*
 * Static accessors that read and write app settings and per-user profile values through
 * SharedPreferenceUtil, each getter falling back to a fixed default when its key is absent. Many
 * per-user entries are stored under a key made by appending the decimal user id to a base prefix,
 * so one prefix holds a separate value per user; for example, the nickname of user 42 lives under
 * "nick_name42". A setter and its getter meet only if both use the same prefix and id. List values
 * are joined into one comma-separated string and split again on read. Login data is packed as four
 * tab-separated fields with the password Base64-encoded.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.melsarel.base.utils.SharedPreferenceUtil;

import java.io.File;
import java.util.List;

/**
 * 通过一些基本的方法使用SharedPreferences
 */
public class MarketSharePrefs {

    /**
     * Key for the first-run flag. It is not final, so assigning it elsewhere would change which
     * entry both setIsFirstRun and getIsFirstRun touch.
     */
    public static String IS_FirstRun = "isFirstIn"; //是否第一次使用的标识
    /***sharedpreferences配置文件名**/
    public static final String CONFIG_FILE_NAME = "app_market_config";
    public static final String IS_DOWNLOAD_INSTALL = "is_download_install";
    public static final String IS_DOWNLOAD_LIMIT = "is_download_limit";

    /**
     * These keys are private, so their entries can only be reached through this class's accessors.
     */
    private static final String LatestPopularKeyword = "LatestPopulateKeyword";
    private static final String SearchHistory = "SearchHistory";
    private static final String ParentNodeOemType = "ParentNodeOemType";
    private static final String userIsLogin = "UserIsLogin";
    private static final String DeviceID = "DeviceID";
    private static final String BIND_ID = "bindId";
    /**
     * Yields 1 when the key has never been written.
     */
    public static int getParentNodeOemType(Context context) {
        return SharedPreferenceUtil.getInt(context, ParentNodeOemType, 1);
    }

    public static void setDeviceID(Context mContext, String deviceID) {
        SharedPreferenceUtil.setStringValue(mContext, DeviceID, deviceID);
    }

    /**
     * Returns an empty string rather than null when no device id was saved, so callers test for
     * emptiness, not null.
     */
    public static String getDeviceID(Context mContext) {
        return SharedPreferenceUtil.getString(mContext, DeviceID, "");
    }

    /**
     * @Description 是否第一次运行
     * @param context
     * @param is_firstRun
     */
    public static void setIsFirstRun(Context context, boolean is_firstRun) {
        // Both the setter and the getter read the key from the field at call time, so they always
        // agree on the entry.
        SharedPreferenceUtil.setBooleanValue(context, (IS_FirstRun), is_firstRun);
    }

    /**
     * @Description 是否第一次运行
     * @param context
     * @return 第一次运行返回true
     */
    public static boolean getIsFirstRun(Context context) {
        // Defaults to true, so a fresh install counts as a first run until setIsFirstRun(context,
        // false) is stored.
        return SharedPreferenceUtil.getBoolean(context, IS_FirstRun,true);
    }

    /**
     * @Description 用户从应用商店进行下载标识
     * @param context
     */
    public static void addMarketFlag(Context context, String path) {
        // File only parses the path here; the file need not exist. Only the last path element is
        // kept, so "/sdcard/dl/game.apk" stores "game.apk_fromMarket".
        File file = new File(path);
        // "apkinfo" is a single global key, so each call replaces the mark left by the previous
        // one.
        SharedPreferenceUtil.setStringValue(context, "apkinfo", file.getName() + "_fromMarket");
    }

    /**
     * @Description当前用户的绑定标识
     * @param context
     * @param UserId
     * @return
     */
    public static int getBindId(Context context, int UserId) {
        // For user 7 the key is "bindId7". The getter returns -1 when that user has no saved
        // binding.
        String BINDID = BIND_ID + String.valueOf(UserId);
        return SharedPreferenceUtil.getInt(context, BINDID, -1);
    }
    /**
     * @Description：设置当前用户的绑定标识
     * @param context
     * @param bindId
     * @param UserId
     */
    public static void setBindId(Context context, int bindId, int UserId) {
        // Must build exactly the same key as getBindId, or the stored value is never found.
        String BINDID = BIND_ID + String.valueOf(UserId);
        SharedPreferenceUtil.setIntValue(context, BINDID, bindId);
    }

    public static final String AGE_ID = "age_id";
    //获取用户id
    public static int getUserId(Context context) {
        // Returns -1 when no id has been saved. saveLoginInfo likewise only accepts ids above
        // zero.
        return SharedPreferenceUtil.getInt(context, "user_id",-1);
    }
    //保存用户Id
    public static void setUserId(Context context, int userID) {
        // A single global entry, not per user, so each call replaces the previously saved id.
        SharedPreferenceUtil.setIntValue(context, "user_id", userID);
    }

    //保存用户年龄组ID
    public static void setAgeId(Context mContext, int ageID, int userID) {

        // Same prefix-plus-id scheme as the bind id, giving "age_id5" for user 5. Note that
        // getAgeId defaults to 0, not -1.
        String AGEID = AGE_ID + String.valueOf(userID);
        SharedPreferenceUtil.setIntValue(mContext, AGEID, ageID);
    }

    //获取用户的年龄id
    public static int getAgeId(Context mContext, int userId) {
        String AGEID = AGE_ID + String.valueOf(userId);
        return SharedPreferenceUtil.getInt(mContext, AGEID, 0);
    }
    /**
     * One global counter, not keyed by user.
     */
    public static final String DOWNEDBY3G  = "downedby3g";

    /**
     * The count is an int, so it can hold at most Integer.MAX_VALUE bytes.
     */
    public static void setDownBy3GBytes(Context mContext , int downloadbytes){
        SharedPreferenceUtil.setIntValue(mContext, DOWNEDBY3G, downloadbytes);
    }

    public static int getDownBy3GBytes(Context mContext){
        return SharedPreferenceUtil.getInt(mContext, DOWNEDBY3G, 0);
    }

    public static final String DOWNEDBY3GMONTH = "downedby3gmonth";
    /**
     * Stored independently of the byte counter; nothing in this class writes one when the other
     * changes.
     */
    public static void setDownedby3gMonth(Context mContext, int month){
        SharedPreferenceUtil.setIntValue(mContext, DOWNEDBY3GMONTH, month);
    }
    /**
     * Returns 0 when no month has been stored.
     */
    public static int getDownBy3gMonth(Context mContext){
        return SharedPreferenceUtil.getInt(mContext, DOWNEDBY3GMONTH, 0);
    }
    public static final String AGE_NAME = "age_name";
    /**
     * @Description： 设置用户的年龄段名称
     * @param mContext
     * @param ageName
     * @param userID
     */
    public static void setAgeName(Context mContext, String ageName, int userID) {
        // For user 5 this writes "age_name5". getAgeName returns "" when it is missing.
        String AGENAME = AGE_NAME + String.valueOf(userID);
        SharedPreferenceUtil.setStringValue(mContext, AGENAME, ageName);
    }
    /**
     * @Description：获取用户的年龄段名称
     * @param mContext
     * @param userId
     * @return
     */
    public static String getAgeName(Context mContext, int userId) {
        String AGENAME = AGE_NAME + String.valueOf(userId);
        return SharedPreferenceUtil.getString(mContext, AGENAME, "");
    }
    public static final String NICK_NAME = "nick_name";
    /**
     * @Description 设置用户的昵称
     * @param mContext
     * @param nickName
     * @param userID
     */
    public static void setNickName(Context mContext, String nickName, int userID) {
        // Per-user key such as "nick_name5". The getter below must build it the same way.
        String NICKNAME = NICK_NAME + String.valueOf(userID);
        SharedPreferenceUtil.setStringValue(mContext, NICKNAME, nickName);
    }

    /**
     * @Description 获取用户的昵称
     * @param mContext
     * @param userId
     * @return
     */
    public static String getNickName(Context mContext, int userId) {
        String NICKNAME = NICK_NAME + String.valueOf(userId);
        return SharedPreferenceUtil.getString(mContext, NICKNAME, "");
    }

    /**
     * ACCOUNT is a per-user prefix, while LAST_ACCOUNT is one global key shared by all users.
     */
    public static final String ACCOUNT = "account";
    public static final String LAST_ACCOUNT = "last_account";

    /**
     * @Description 设置用户的帐号
     * @param mContext
     * @param account
     * @param userID
     */
    public static void setAccount(Context mContext, String account, int userID) {
        // Writes the per-user entry first and then overwrites the global last account, so
        // getLastAccount reflects the most recent setAccount call for any user.
        String ACCOUNT_Str = ACCOUNT + String.valueOf(userID);
        SharedPreferenceUtil.setStringValue(mContext, ACCOUNT_Str, account);
        setLastAccount(mContext,account);
    }

    /**
     * @Description：获取用户的帐号
     * @param mContext
     * @param userId
     * @return
     */
    public static String getAccount(Context mContext, int userId) {
        String account_Str = ACCOUNT + String.valueOf(userId);
        return SharedPreferenceUtil.getString(mContext, account_Str, "");
    }

    /**
     * Private, so the last account changes only as a side effect of setAccount.
     */
    private static void setLastAccount(Context mContext, String account) {
        SharedPreferenceUtil.setStringValue(mContext, LAST_ACCOUNT, account);
    }
    /**
     * Needs no user id, which lets it be read before any user is known. It returns "" if
     * setAccount has never run.
     */
    public static String getLastAccount(Context mContext) {
        return SharedPreferenceUtil.getString(mContext, LAST_ACCOUNT, "");
    }

    public static final String HEAD_PATH = "head_path";

    /**
     * @Description 保存用户的头像地址
     * @param mContext
     * @param headPath
     * @param userID
     */
    public static void setHeadPath(Context mContext, String headPath, int userID) {
        // Concatenating the int directly gives the same decimal text as String.valueOf, for
        // example "head_path3".
        String PATH = HEAD_PATH + userID;
        SharedPreferenceUtil.setStringValue(mContext, PATH, headPath);
    }

    /**
     *
     * @Description 获取用户的头像地址
     * @param mContext
     * @param userID
     * @return
     */
    public static String getHeadPath(Context mContext, int userID) {
        String PATH = HEAD_PATH + userID;
        return SharedPreferenceUtil.getString(mContext, PATH, "");
    }

    public static final String MY_TAGS = "my_tags";
    /**
     * @Description： 保存用户的我的标签
     * @param mContext
     * @param tags
     */
    public static void setTags(Context mContext, String tags, int userID) {
        // Same per-user scheme, for example "my_tags3". The tags string is stored as given, with
        // no splitting.
        String TAGS = MY_TAGS + userID;
        SharedPreferenceUtil.setStringValue(mContext, TAGS, tags);
    }

    /**
     * @Description 获取用户设置的标签
     * @param mContext
     * @return
     */
    public static String getTags(Context mContext, int USERID) {
        String TAGS = MY_TAGS + USERID;
        return SharedPreferenceUtil.getString(mContext, TAGS, "");
    }

    /**
     * @Description：获取 最近热搜关键字
     * @param context
     * @return
     */
    public static String[] getLatestPopularKeywords(Context context) {
        // Stored form is a comma-joined string written by saveLatestPopularKeywords.
        String keywordString = SharedPreferenceUtil.getString(context, LatestPopularKeyword, "");
        if (!TextUtils.isEmpty(keywordString)) {
            // String.split drops trailing empty strings, and a keyword that itself contains a
            // comma comes back as two entries.
            String[] keywordArray = keywordString.split(",");
            return keywordArray;
        }
        // Returns null, not an empty array, when nothing is stored, so callers must check for
        // null.
        return null;
    }

    /**
     * @Description 保存最近热搜关键字
     * @param context
     * @param keywords
     */
    public static void saveLatestPopularKeywords(Context context,
                                                 List<String> keywords) {
        // A null list leaves any previously saved keywords untouched.
        if (keywords != null) {
            StringBuilder sb = new StringBuilder();
            for (String string : keywords) {
                // Appends a comma after every element, so ["a","bb"] builds "a,bb,".
                sb.append(string).append(",");
            }
            // An empty list gives length 0 and a list holding one empty string gives "," of length
            // 1; both are skipped, so the old value stays.
            if (sb.length() > 1) {
                String src = sb.toString();
                // Drops the final comma, turning "a,bb," into "a,bb".
                String keywordsString = src.substring(0, src.length() - 1);
                SharedPreferenceUtil.setStringValue(context, LatestPopularKeyword, keywordsString);
            }
        }
    }

    /**
     * @Description：获取 本机的搜索历史
     * @param context
     * @return
     */
    public static String[] getSearchHistory(Context context) {
        String keywordString = SharedPreferenceUtil.getString(context, SearchHistory, "");
        if (!TextUtils.isEmpty(keywordString)) {
            String[] keywordArray = keywordString.split(",");
            return keywordArray;
        }
        return null;
    }

    /**
     * @Description 保存本机的搜索历史
     * @param context
     * @param history
     */
    public static void saveSearchHistory(Context context, List<String> history) {
        // Unlike saveLatestPopularKeywords, the old history is removed first, so a null or empty
        // list leaves no history stored.
        SharedPreferenceUtil.remove(context,	SearchHistory);
        if (history != null) {
            StringBuilder sb = new StringBuilder();
            for (String string : history) {
                sb.append(string).append(",");
            }
            // Same length rule as the keyword save. Because the entry was already removed, a
            // skipped write means the history is cleared.
            if (sb.length() > 1) {
                String src = sb.toString();
                String keywordsString = src.substring(0, src.length() - 1);
                SharedPreferenceUtil.setStringValue(context, SearchHistory, keywordsString);
            }
        }
    }

    /**
     * Global download settings are stored as ints. Each has its own setter and getter pair below.
     */
    public static final String AUTO_INSTALL = "auto_install";

    public static void setAuto_install(Context context, int auto_install) {
        SharedPreferenceUtil.setIntValue(context, AUTO_INSTALL, auto_install);
    }

    public static final String AUTO_DELETE = "auto_delete";

    public static void setAuto_delete(Context context, int auto_delete) {
        SharedPreferenceUtil.setIntValue(context, AUTO_DELETE, auto_delete);
    }

    public static final String GPRS_DOWNLOAD = "gprs_download";

    public static void setGprs_download(Context context, int gprs_download) {
        SharedPreferenceUtil.setIntValue(context, GPRS_DOWNLOAD, gprs_download);
    }

    public static final String GPRS_LIMIT = "gprs_limit";

    public static void setGprs_limit(Context context, int gprs_limit) {
        SharedPreferenceUtil.setIntValue(context, GPRS_LIMIT, gprs_limit);
    }

    /**
     * Defaults to 1, while the auto-delete and GPRS settings default to 0.
     */
    public static int getAuto_install(Context context) {
        return SharedPreferenceUtil.getInt(context, AUTO_INSTALL, 1);
    }

    public static int getAuto_delete(Context context) {
        return SharedPreferenceUtil.getInt(context, AUTO_DELETE, 0);
    }

    public static int getGprs_download(Context context) {
        return SharedPreferenceUtil.getInt(context, GPRS_DOWNLOAD, 0);
    }

    public static int getGprs_limit(Context context) {
        return SharedPreferenceUtil.getInt(context, GPRS_LIMIT, 0);
    }

    /**
     * Prefix for the per-user packed login record, for example "LOGIN_INFO12".
     */
    private static final String LOGIN_INFO = "LOGIN_INFO";

    /**
     * 登陆成功，保存用户的登陆信息.
     *
     * @param context
     * @param userId
     */
    public static void saveLoginInfo(Context context, int userId, String pwd, String account, String deviceSn, int bindId) {
        // A user id of zero or below is ignored, and nothing is stored.
        if (userId > 0) {
            if (!TextUtils.isEmpty(pwd)) {
                // getBytes uses the platform default charset, and getLoginInfo rebuilds the string
                // with the same default. Base64.DEFAULT appends line breaks, which cannot clash
                // with the tab separators.
                pwd = android.util.Base64.encodeToString(pwd.getBytes(), android.util.Base64.DEFAULT);
            }
            // Field order is account, pwd, deviceSn, bindId. Prefixing "" turns a null argument
            // into the text "null", and a tab inside any field would shift the fields seen by
            // getLoginInfo.
            String nativePwd = String.format("%s\t%s\t%s\t%s", ""+account,""+pwd, ""+deviceSn,bindId);
            SharedPreferenceUtil.setStringValue(context, LOGIN_INFO + String.valueOf(userId), nativePwd);
        }
    }

    /**
     * 读取用户登陆信息.
     *
     * @param context
     * @param userId
     * @return  0 = account， 1= pwd, 2 = deviceSn, 3 = bindId
     */
    public static String[] getLoginInfo(Context context, int userId) {
        // Unlike the save, there is no check that userId is above zero; an unknown id simply finds
        // nothing.
        String value = SharedPreferenceUtil.getString(context, LOGIN_INFO + String.valueOf(userId), "");
        if (!TextUtils.isEmpty(value)){
            try {
                // Splits on tabs, so index 0 is the account and index 1 the encoded password, as
                // documented above.
                String[] ss = value.split("\\t");
                // An empty password was never encoded, so it is returned as is.
                if (!TextUtils.isEmpty(ss[1])) {
                    // Reverses the encoding done in saveLoginInfo. Base64.decode throws
                    // IllegalArgumentException on malformed input, which is caught below.
                    byte[] pwdb = android.util.Base64.decode(ss[1], android.util.Base64.DEFAULT);
                    ss[1] = new String(pwdb);
                }
                return ss;
            } catch (IllegalArgumentException e) {

            }
        }
        // Reached when nothing is stored or the password fails to decode.
        return null;
    }

    public static final String PERSON_FIRST_TIP  = "person_first_tip";

    /**
     * Keyed per user, for example "person_first_tip9". It defaults to true until a false value is
     * stored for that user.
     */
    public static boolean getPersonFirstTip(Context mContext, int userId) {
        return SharedPreferenceUtil.getBoolean(mContext, PERSON_FIRST_TIP + userId, true);
    }

    public static void setPersonFirstTip(Context mContext, boolean is_personFirstTip, int userId) {
        SharedPreferenceUtil.setBooleanValue(mContext, PERSON_FIRST_TIP + userId,is_personFirstTip);
    }

    /**
     * 清楚用户登陆信息.
     *
     * @param context
     */
    public static void clearLoginInfo(Context context, int userId) {
        // Removes only the packed login record. The account, nickname, bind id and other per-user
        // entries remain.
        SharedPreferenceUtil.remove(context, LOGIN_INFO + String.valueOf(userId));
    }

    private static final String MAC_ADDRESS = "mac_address";

    /**
     * 返回有用户的mac地址
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        // The default argument is evaluated before the lookup, so MacAddressUtil.macAddress runs
        // on every call, even when a value is already stored.
        return SharedPreferenceUtil.getString(context, MAC_ADDRESS, MacAddressUtil.macAddress(context));
    }

    /**
     * 存储用户mac地址
     * @param context
     */
    public static void setMacAddress(Context context, String macAddress) {
        SharedPreferenceUtil.setStringValue(context, MAC_ADDRESS, macAddress);
    }

    private static final String GATEWAY_ADDRESS = "gateway_address";
    /**
     * 存储用户的网关地址
     * @param context
     * @param gateWay
     */
    public static void setMaskAddres(Context context, String gateWay) {
        // Writes under the "gateway_address" key, the same entry getMaskAddres reads.
        SharedPreferenceUtil.setStringValue(context, GATEWAY_ADDRESS, gateWay);
    }

    /**
     * 获取用户的网关地址
     * @param context
     * @return
     */
    public static String getMaskAddres(Context context) {
        // Returns "" when no address has been stored.
        return SharedPreferenceUtil.getString(context, GATEWAY_ADDRESS, "");
    }

    private static final String EXTRANET_NET_IP = "extranet_net_ip";
    /**
     * Plain global string, empty by default.
     */
    public static void setExtranetNetIp(Context context, String extranet) {
        SharedPreferenceUtil.setStringValue(context, EXTRANET_NET_IP, extranet);
    }

    public static String getExtranetNetIp(Context context) {
        return SharedPreferenceUtil.getString(context, EXTRANET_NET_IP, "");
    }

    /**
     * The install-tracking values below are global strings, each defaulting to "". Each value is
     * replaced whole by its setter.
     */
    private static final String INSTALL_PACKAGE_NAME = "install_package_name";
    public static String getInstallPackageName(Context context){
        return SharedPreferenceUtil.getString(context, INSTALL_PACKAGE_NAME, "");
    }
    public static void setInstallPackageName(Context context, String pkgName){
        SharedPreferenceUtil.setStringValue(context, INSTALL_PACKAGE_NAME, pkgName);
    }

    private static final String INSTALL_RECOMMEND_ID = "install_recommend_id";
    public static String getInstallRecommendId(Context context){
        return SharedPreferenceUtil.getString(context, INSTALL_RECOMMEND_ID, "");
    }
    public static void setInstallRecommendId(Context context, String remId){
        SharedPreferenceUtil.setStringValue(context, INSTALL_RECOMMEND_ID, remId);
    }

    private static final String INSTALL_SOURCE = "install_source";
    public static String getInstallSource(Context context){
        return SharedPreferenceUtil.getString(context, INSTALL_SOURCE, "");
    }
    public static void setInstallSource(Context context, String source){
        SharedPreferenceUtil.setStringValue(context, INSTALL_SOURCE, source);
    }

    private static final String INSTALL_APP_ID = "install_app_id";
    public static String getInstallAppId(Context context){
        return SharedPreferenceUtil.getString(context, INSTALL_APP_ID, "");
    }
    /**
     * Despite the parameter name "source", the value is stored under the app id key.
     */
    public static void setInstallAppId(Context context, String source){
        SharedPreferenceUtil.setStringValue(context, INSTALL_APP_ID, source);
    }

    private static final String INSTALL_APK_ID = "install_apk_id";
    public static String getInstallApkId(Context context){
        return SharedPreferenceUtil.getString(context, INSTALL_APK_ID, "");
    }
    public static void setInstallApkId(Context context, String source){
        SharedPreferenceUtil.setStringValue(context, INSTALL_APK_ID, source);
    }

    private static final String INSTALL_INSTALL_CHANNEL_ID = "install_channel_id";
    public static String getInstallInstallChannelId(Context context){
        return SharedPreferenceUtil.getString(context, INSTALL_INSTALL_CHANNEL_ID, "");
    }
    public static void setInstallInstallChannelId(Context context, String source){
        SharedPreferenceUtil.setStringValue(context, INSTALL_INSTALL_CHANNEL_ID, source);
    }

    private static final String INSTALL_DATA_ANALYSIS_ID = "install_data_analysis_id";
    public static String getInstallDataAnalysisId(Context context){
        return SharedPreferenceUtil.getString(context, INSTALL_DATA_ANALYSIS_ID, "");
    }
    public static void setInstallDataAnalysisId(Context context, String source){
        SharedPreferenceUtil.setStringValue(context, INSTALL_DATA_ANALYSIS_ID, source);
    }

    private static final String INSTALL_VERSION_CODE = "install_version_code";
    public static String getInstallVersionCode(Context context){
        return SharedPreferenceUtil.getString(context, INSTALL_VERSION_CODE, "");
    }
    public static void setInstallVersionCode(Context context, String source){
        SharedPreferenceUtil.setStringValue(context, INSTALL_VERSION_CODE, source);
    }

    private static final String INSTALL_IS_REPORT = "install_is_report";
    /**
     * The report state is stored as a String, not a boolean, so callers compare text; "" means it
     * has never been set.
     */
    public static String getInstallIsReport(Context context){
        return SharedPreferenceUtil.getString(context, INSTALL_IS_REPORT, "");
    }
    public static void setInstallIsReport(Context context, String source){
        SharedPreferenceUtil.setStringValue(context, INSTALL_IS_REPORT, source);
    }

    private static final String INTERFACE_FLAG = "interface_flag";

    /**
     * Defaults to 0 when unset.
     */
    public static int getInterfaceFlag(Context context) {
        return SharedPreferenceUtil.getInt(context, INTERFACE_FLAG, 0);
    }

    public static void setInterfaceFlag(Context context, int interfaceFlag) {
        SharedPreferenceUtil.setIntValue(context, INTERFACE_FLAG, interfaceFlag);
    }

    private static final String INSTALL_DETAIL = "install_detail";

    /**
     * Defaults to false when unset.
     */
    public static boolean getInstallDetail(Context context) {
        return SharedPreferenceUtil.getBoolean(context, INSTALL_DETAIL, false);
    }

    public static void setInstallDetail(Context context, boolean isDetail) {
        SharedPreferenceUtil.setBooleanValue(context, INSTALL_DETAIL, isDetail);
    }

    private static final String INTERFACE_NAME_FLAG = "interface_name_flag";

    /**
     * A boolean kept under its own key, separate from the int stored by setInterfaceFlag.
     */
    public static boolean getInterfaceNameFlag(Context context) {
        return SharedPreferenceUtil.getBoolean(context, INTERFACE_NAME_FLAG, false);
    }

    public static void setInterfaceNameFlag(Context context, boolean interfaceFlag) {
        SharedPreferenceUtil.setBooleanValue(context, INTERFACE_NAME_FLAG, interfaceFlag);
    }

    private static final String CONTEXT_DATA = "context_data";

    /**
     * Free-form string with "" as the default. The setter's parameter is named interfaceFlag, but
     * its value goes to the context_data key.
     */
    public static String getContextData(Context context) {
        return SharedPreferenceUtil.getString(context, CONTEXT_DATA, "");
    }

    public static void setContextData(Context context, String interfaceFlag) {
        SharedPreferenceUtil.setStringValue(context, CONTEXT_DATA, interfaceFlag);
    }
}
