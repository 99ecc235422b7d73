/*
 * Parses several market responses from the JSON string held in a RetObj into a map: single app
 * details, app lists, recommended apps, comments, hot search keywords and search results. Every
 * method follows the same shape: null for empty input, otherwise copy "ret" and "msg", and only
 * when ret is 0 add the payload under the public key constants such as LIST, APP_TOTAL or AppInfo.
 * App fields are read with one shared set of keys, defaults fill in absent keys, and type_list
 * names are joined into one space-separated string. A JSONException outside the inner type and
 * screenshot blocks ends parsing and returns whatever the map already holds.
 */
package com.lanveno.market.json;

import android.text.TextUtils;

import com.lanveno.market.entity.AppCommentEntity;
import com.lanveno.market.entity.AppEntity;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppJsonParse extends RetStatus {
    /**
     * JSON field names read from responses; the public ones (FLAG, BOTTOM_BAR, CONTEXT_DATA, LIST,
     * APP_TOTAL) are also the keys of the returned maps, so callers read results with them.
     */
    private static final String SOFT_VERSION = "soft_version";
    private static final String SOFT_TYPE_LIST = "type_list";
    public static final String FLAG = "flag";
    public static final String BOTTOM_BAR = "bottom_bar";
    public static final String CONTEXT_DATA = "contextData";
    public static final String LIST = "list";
    private static final String SEARCH_HOT_KEYWORD = "keyword";
    private static final String APP_COMMENT_ID = "id";
    private static final String APP_COMMENT_NICK_NAME = "nickname";
    private static final String APP_COMMENT_ICON = "head_pic";
    private static final String APP_COMMENT_TIME = "create_time";
    private static final String APP_COMMENT_CONTENT = "content";
    private static final String SOFT_PACKAGE_NAME = "proc_name";
    private static final String DOWNLOAD_COUNT = "down_count";
    private static final String SOFT_ICON_PATH = "ico_path";
    private static final String SOFT_PICs = "soft_pic";
    private static final String SOFT_SIZE = "soft_size";
    private static final String SOFT_PATH = "soft_path";
    private static final String SOFT_NAME = "soft_name";
    private static final String SOFT_DESC = "soft_intro";
    private static final String SOFT_TYPE = "soft_type";
    private static final String SOFT_PREVIEW_ICON = "screen_url";
    private static final String SOFT_PUBLISH_FROM = "data_from";
    private static final String SOFT_UPDATE_TIME = "update_time";
    private static final String SOFT_UPGRADE_DESC = "update_desc";
    private static final String SOFT_AUTHOR = "author";
    private static final String SOFT_IS_STORE = "is_store";
    private static final String SOFT_ID = "soft_id";
    // type_list分析结果
    private static final String SOFT_TYPE_ITEM_NAME = "type_name";// 类型名称
    public static final String APP_TOTAL = "total";
    /**
     * Not a JSON field: the result-map key under which parseAppInfo stores its AppEntity.
     */
    public static final String AppInfo = "appInfo";
    private static final String RECOMMEND_ID = "recommendId";
    private static final String SOURCE = "source";
    private static final String APP_ID = "appId";
    private static final String APK_ID = "apkId";
    private static final String CHANNEL_ID = "channelId";
    private static final String DATA_ANALYSIS_ID = "dataAnalysisId";
    private static final String VERSION_CODE = "versionCode";
    private static final String IS_REPORT = "isReport";

    /**
     * Reads one app's details; the app fields sit at the top level of the response next to ret and
     * msg, not in a nested object, and no soft_id is read here.
     */
    public Map<String, Object> parseAppInfo(RetObj RetObj) {
        String result = (String) RetObj.getObj();
        if (StringUtil.isEmpty(result)) {
            // Callers get null only for an empty response and a map otherwise, even after a parse
            // failure.
            return null;
        }

        Map<String, Object> retMap = new HashMap<String, Object>();

        try {
            JSONObject json = new JSONObject(result);

            if (!json.isNull("ret")) {
                retMap.put("ret", json.getInt("ret"));
            }
            if (!json.isNull("msg")) {
                retMap.put("msg", json.getString("msg"));
            }
            // getInt throws if "ret" is missing, so such a response returns only what was copied
            // above and no AppInfo.
            if (json.getInt("ret") == 0) {

                Random random = new Random();

                AppEntity appInfo = new AppEntity();
                // app名称
                appInfo.setAppName(json.optString(SOFT_NAME, "AppName"));
                appInfo.setDesc(json.optString(SOFT_DESC, "description"));
                // The fallback is drawn before the lookup on every call, so an absent or
                // unreadable count gives a value from 0 to 9999 that differs between calls.
                appInfo.setDownloadHit(json.optLong(DOWNLOAD_COUNT, random.nextInt(10000)));
                appInfo.setSize(json.optString(SOFT_SIZE, "0K"));
                appInfo.setDownloadPath(json.optString(SOFT_PATH, ""));
                appInfo.setIconUrl(json.optString(SOFT_ICON_PATH, ""));

                // Screenshots have their own try, so a malformed soft_pic array only leaves
                // previews unset while the other fields still parse; an element without screen_url
                // adds an empty string, keeping list positions aligned with the array.
                if (!json.isNull(SOFT_PICs)){
                    try {
                        JSONArray screenUrls = json.getJSONArray(SOFT_PICs);
                        List<String> previews = new ArrayList<String>();
                        for (int i = 0; i < screenUrls.length(); i++) {
                            JSONObject screenUrlJson = screenUrls.getJSONObject(i);
                            String previewPath = screenUrlJson.optString(SOFT_PREVIEW_ICON, "");
                            previews.add(previewPath);
                        }
                        appInfo.setPreviews(previews);
                    } catch (JSONException e) {

                    }
                }

                appInfo.setUpdateTime(json.optString(SOFT_UPDATE_TIME, ""));
                appInfo.setVersion(json.optString(SOFT_VERSION, "1.0"));
                appInfo.setPublishFrom(json.optString(SOFT_PUBLISH_FROM, ""));
                appInfo.setAuthor(json.optString(SOFT_AUTHOR, ""));
                appInfo.setPackageName(json.optString(SOFT_PACKAGE_NAME, ""));
                appInfo.setUpgradeDesc(json.optString(SOFT_UPGRADE_DESC, ""));
                // Only an is_store value of 1 counts as stored; a missing key gives -1 and so
                // false, as does 0.
                appInfo.setIsStore(json.optInt(SOFT_IS_STORE, -1) == 1 ? true : false);
                // Tracking fields are kept as strings; absent keys become empty strings here.
                appInfo.setRecommendID(json.optString(RECOMMEND_ID,""));
                appInfo.setSource(json.optString(SOURCE, ""));
                appInfo.setNewAppId(json.optString(APP_ID, ""));
                appInfo.setApkId(json.optString(APK_ID, ""));
                appInfo.setChannelId(json.optString(CHANNEL_ID, ""));
                appInfo.setDataAnalysisId(json.optString(DATA_ANALYSIS_ID, ""));
                appInfo.setVersionCode(json.optString(VERSION_CODE, ""));
                appInfo.setIsReport(json.optString(IS_REPORT, ""));

                // AppInfo is added only on ret 0, so its absence means the call failed or ret was
                // missing.
                retMap.put(AppInfo, appInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retMap;
    }

    /**
     * 解析返回App列表数据
     *
     * @param RetObj
     * @return
     */
    public Map<String, Object> parseAppList(RetObj RetObj) {
        String result = (String) RetObj.getObj();
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        Map<String, Object> retMap = new HashMap<String, Object>();

        try {
            JSONObject json = new JSONObject(result);

            if (!json.isNull("ret")) {
                retMap.put("ret", json.getInt("ret"));
            }
            if (!json.isNull("msg")) {
                retMap.put("msg", json.getString("msg"));
            }
            if (json.getInt("ret") == 0) {
                if (!json.isNull(FLAG)){
                    // flag and contextData are stored as strings whatever their JSON type.
                    retMap.put(FLAG, json.optString(FLAG));
                }
                if (!json.isNull(CONTEXT_DATA)) {
                    retMap.put(CONTEXT_DATA, json.optString(CONTEXT_DATA));
                }

                if(!json.isNull(APP_TOTAL)) {
                    // total is stored as an Integer; a value that cannot be read as a number
                    // yields 0.
                    retMap.put(APP_TOTAL, json.optInt(APP_TOTAL, 0));
                }

                if (!json.isNull(LIST)) {
                    List<AppEntity> appList = new ArrayList<AppEntity>();
                    // One Random serves the whole loop for the download-count fallbacks.
                    Random rand = new Random();
                    JSONArray appArray = json.getJSONArray(LIST);
                    for (int i = 0; i < appArray.length(); i++) {
                        JSONObject appJson = appArray.getJSONObject(i);
                        AppEntity app = new AppEntity();

                        // soft_id is required: getInt throws for an element lacking it, the outer
                        // catch ends the loop, and the result has no "list" at all, not a partial
                        // one.
                        int appId = appJson.getInt(SOFT_ID);
                        app.setAppId(appId);
                        app.setAppName(appJson.optString(SOFT_NAME, "AppName"));
                        app.setDesc(appJson.optString(SOFT_DESC, "description"));
                        app.setDownloadHit(appJson.optLong(DOWNLOAD_COUNT, rand.nextInt(10000)));
                        app.setSize(appJson.optString(SOFT_SIZE, "0K"));
                        app.setDownloadPath(appJson.optString(SOFT_PATH, ""));
                        app.setPackageName(appJson.optString(SOFT_PACKAGE_NAME, ""));

                        String iconPath = appJson.optString(SOFT_ICON_PATH, "");
                        app.setIconUrl(iconPath);

                        app.setRecommendID(appJson.optString(RECOMMEND_ID,""));
                        app.setSource(appJson.optString(SOURCE, ""));
                        app.setNewAppId(appJson.optString(APP_ID, ""));
                        app.setApkId(appJson.optString(APK_ID, ""));
                        app.setChannelId(appJson.optString(CHANNEL_ID, ""));
                        app.setDataAnalysisId(appJson.optString(DATA_ANALYSIS_ID, ""));
                        app.setVersionCode(appJson.optString(VERSION_CODE, ""));
                        app.setIsReport(appJson.optString(IS_REPORT, ""));

                        // Joins type names with single spaces: the first name is always appended,
                        // later ones only when non-empty, so
                        // [{"type_name":"Game"},{},{"type_name":"Puzzle"}] gives "Game Puzzle" and
                        // an empty array gives "". A failure here only leaves softType unset; the
                        // app is still added.
                        if (!appJson.isNull(SOFT_TYPE_LIST)) {
                            try {
                                JSONArray typeArray = appJson.getJSONArray(SOFT_TYPE_LIST);
                                StringBuilder stringBuilder = new StringBuilder();
                                if (typeArray.length() > 0) {
                                    JSONObject typeJson = typeArray.getJSONObject(0);
                                    stringBuilder.append(typeJson.optString(SOFT_TYPE_ITEM_NAME, ""));
                                    for (int j = 1; j < typeArray.length(); j++) {
                                        typeJson = typeArray.getJSONObject(j);
                                        String typeStr = typeJson.optString(SOFT_TYPE_ITEM_NAME, "");
                                        if (!TextUtils.isEmpty(typeStr)) {
                                            stringBuilder.append(" ").append(typeStr);
                                        }
                                    }
                                }
                                app.setSoftType(stringBuilder.toString());
                            } catch (JSONException e) {
                            }
                        }


                        appList.add(app);
                    }

                    // The list is stored even when empty, unlike the comment and keyword parsers
                    // below.
                    retMap.put(LIST, appList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retMap;
    }

    /**
     * 解析返回App推荐列表数据
     *
     * @param RetObj
     * @return
     */
    public Map<String, Object> parseRecommendAppList(RetObj RetObj) {
        String result = (String) RetObj.getObj();
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        Map<String, Object> retMap = new HashMap<String, Object>();

        try {
            JSONObject json = new JSONObject(result);

            if (!json.isNull("ret")) {
                retMap.put("ret", json.getInt("ret"));
            }
            if (!json.isNull("msg")) {
                retMap.put("msg", json.getString("msg"));
            }
            if (json.getInt("ret") == 0) {

                if (!json.isNull(LIST)) {
                    List<AppEntity> appList = new ArrayList<AppEntity>();
                    Random rand = new Random();
                    JSONArray appArray = json.getJSONArray(LIST);
                    for (int i = 0; i < appArray.length(); i++) {
                        JSONObject appJson = appArray.getJSONObject(i);
                        AppEntity app = new AppEntity();

                        // A missing soft_id throws and drops the whole list, as in parseAppList.
                        int appId = appJson.getInt(SOFT_ID);
                        app.setAppId(appId);
                        app.setAppName(appJson.optString(SOFT_NAME, "AppName"));
                        app.setDesc(appJson.optString(SOFT_DESC, "description"));
                        app.setDownloadHit(appJson.optLong(DOWNLOAD_COUNT, rand.nextInt(10000)));
                        app.setSize(appJson.optString(SOFT_SIZE, "0K"));
                        app.setDownloadPath(appJson.optString(SOFT_PATH, ""));
                        app.setPackageName(appJson.optString(SOFT_PACKAGE_NAME, ""));

                        String iconPath = appJson.optString(SOFT_ICON_PATH, "");
                        app.setIconUrl(iconPath);
                        // 部分没有传过来没有下载来源
                        app.setPublishFrom(appJson.optString(SOFT_PUBLISH_FROM, ""));

                        app.setRecommendID(appJson.optString(RECOMMEND_ID,""));
                        app.setSource(appJson.optString(SOURCE, ""));
                        app.setNewAppId(appJson.optString(APP_ID, ""));
                        app.setApkId(appJson.optString(APK_ID, ""));
                        app.setChannelId(appJson.optString(CHANNEL_ID, ""));
                        app.setDataAnalysisId(appJson.optString(DATA_ANALYSIS_ID, ""));
                        app.setVersionCode(appJson.optString(VERSION_CODE, ""));
                        app.setIsReport(appJson.optString(IS_REPORT, ""));

                     // 解析type_list
                        if (!appJson.isNull(SOFT_TYPE_LIST)) {
                            try {
                                JSONArray typeArray = appJson.getJSONArray(SOFT_TYPE_LIST);
                                StringBuilder stringBuilder = new StringBuilder();
                                if (typeArray.length() > 0) {
                                    JSONObject typeJson = typeArray.getJSONObject(0);
                                    stringBuilder.append(typeJson.optString(SOFT_TYPE_ITEM_NAME, ""));// 类型名称在type_list域里
                                    for (int j = 1; j < typeArray.length(); j++) {
                                        typeJson = typeArray.getJSONObject(j);
                                        String typeStr = typeJson.optString(SOFT_TYPE_ITEM_NAME, "");
                                        if (!TextUtils.isEmpty(typeStr)) {
                                            stringBuilder.append(" ").append(typeStr);
                                        }
                                    }
                                }
                                app.setSoftType(stringBuilder.toString());
                            } catch (JSONException e) {
                            }
                        }

                        appList.add(app);
                    }

                    retMap.put(LIST, appList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retMap;
    }

    /**
     * 解析返回评论列表数据
     *
     * @param RetObj
     * @return
     */
    public Map<String, Object> parseAppCommentList(RetObj RetObj) {
        String result = (String) RetObj.getObj();
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        Map<String, Object> retMap = new HashMap<String, Object>();

        try {
            JSONObject json = new JSONObject(result);

            if (!json.isNull("ret")) {
                retMap.put("ret", json.getInt("ret"));
            }
            if (!json.isNull("msg")) {
                retMap.put("msg", json.getString("msg"));
            }
            if (json.getInt("ret") == 0) {
                if(!json.isNull(APP_TOTAL)) {
                    retMap.put(APP_TOTAL, json.optInt(APP_TOTAL, 0));
                }
                if(!json.isNull(LIST)) {
                    JSONArray jsona = json.getJSONArray(LIST);
                    // An empty array adds no "list" key, so callers must treat a missing list as
                    // no comments.
                    if(jsona.length()>0) {
                        List<AppCommentEntity> commentList = new ArrayList<AppCommentEntity>();
                        for(int i=0; i< jsona.length(); i++) {
                            JSONObject jb = jsona.getJSONObject(i);

                            AppCommentEntity commentSum=new AppCommentEntity();
                            commentSum.setComment(jb.optString(APP_COMMENT_CONTENT,""));
                            commentSum.setCommentTime(jb.optString(APP_COMMENT_TIME, ""));
                            // Every field uses opt lookups, so a comment with missing fields still
                            // parses; a missing id becomes 0 and a missing nickname "Nick name".
                            commentSum.setCommentId(jb.optInt(APP_COMMENT_ID, 0));
                            commentSum.setUserName(jb.optString(APP_COMMENT_NICK_NAME, "Nick name"));
                            commentSum.setUserIcon(jb.optString(APP_COMMENT_ICON, ""));

                            commentList.add(commentSum);
                        }
                        retMap.put(LIST, commentList);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retMap;
    }


    /**
     * 解析搜索热词
     *
     * @param RetObj
     * @return
     */
    public Map<String, Object> parseSearchPopular(RetObj RetObj) {
        String result = (String) RetObj.getObj();
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        Map<String, Object> retMap = new HashMap<String, Object>();

        try {
            JSONObject json = new JSONObject(result);

            if (!json.isNull("ret")) {
                retMap.put("ret", json.getInt("ret"));
            }
            if (!json.isNull("msg")) {
                retMap.put("msg", json.getString("msg"));
            }
            if (json.getInt("ret") == 0) {
                if(!json.isNull(APP_TOTAL)) {
                    retMap.put(APP_TOTAL, json.optInt(APP_TOTAL, 0));
                }
                if(!json.isNull(LIST)) {
                    JSONArray jsona = json.getJSONArray(LIST);
                    if(jsona.length()>0) {
                        List<String> searchPopularList = new ArrayList<String>();
                        for(int i=0; i< jsona.length(); i++) {
                            JSONObject jb = jsona.getJSONObject(i);

                                // getString throws when keyword is absent, which ends parsing and
                                // drops the list; empty keywords are skipped instead.
                                String AppName = jb.getString(SEARCH_HOT_KEYWORD);
                                if(!TextUtils.isEmpty(AppName)) {
                                searchPopularList.add(AppName);
                            }
                        }
                        // With [{"keyword":"chess"},{"keyword":""}] the stored list holds only
                        // "chess"; an empty array stores no list.
                        retMap.put(LIST, searchPopularList);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retMap;
    }

    /**
     * 解析返回搜索App列表数据
     *
     * @param RetObj
     * @return
     */
    public Map<String, Object> parseSearchList(RetObj RetObj) {
        String result = (String) RetObj.getObj();
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        Map<String, Object> retMap = new HashMap<String, Object>();

        try {
            JSONObject json = new JSONObject(result);

            if (!json.isNull("ret")) {
                retMap.put("ret", json.getInt("ret"));
            }
            if (!json.isNull("msg")) {
                retMap.put("msg", json.getString("msg"));
            }
            if (json.getInt("ret") == 0) {
                if(!json.isNull(APP_TOTAL)) {
                    retMap.put(APP_TOTAL, json.optInt(APP_TOTAL, 0));
                }
                if(!json.isNull(CONTEXT_DATA)) {
                    retMap.put(CONTEXT_DATA, json.optString(CONTEXT_DATA));
                }
                // Stored unconditionally, so on ret 0 callers can rely on BOTTOM_BAR being present
                // as an Integer.
                retMap.put(BOTTOM_BAR, json.optInt(BOTTOM_BAR, 0));

                if (!json.isNull(LIST)) {
                    Random rand = new Random();
                    List<AppEntity> appList = new ArrayList<AppEntity>();
                    JSONArray appArray = json.getJSONArray(LIST);
                    for (int i = 0; i < appArray.length(); i++) {
                        JSONObject appJson = appArray.getJSONObject(i);
                        AppEntity app = new AppEntity();
                        // soft_id is required per element; a missing one throws and drops the
                        // whole list.
                        int appId = appJson.getInt(SOFT_ID);
                        String appName = appJson.optString(SOFT_NAME, "AppName");

                        app.setAppId(appId);
                        app.setAppName(appName);
                        String iconPath = appJson.optString(SOFT_ICON_PATH, "");
                        app.setIconUrl(iconPath);
                        app.setDownloadHit(appJson.optLong(DOWNLOAD_COUNT, rand.nextInt(10000)));
                        app.setSize(appJson.optString(SOFT_SIZE, "0K"));
                        app.setDownloadPath(appJson.optString(SOFT_PATH, ""));
                        app.setPackageName(appJson.optString(SOFT_PACKAGE_NAME, ""));
                        app.setRecommendID(appJson.optString(RECOMMEND_ID,""));
                        // Here absent tracking fields default to the text "null" and isReport to
                        // "0", unlike the empty strings of the other parsers, so consumers see
                        // different placeholders depending on which method built the entity; no
                        // description is read.
                        app.setSource(appJson.optString(SOURCE, "null"));
                        app.setNewAppId(appJson.optString(APP_ID, "null"));
                        app.setApkId(appJson.optString(APK_ID, "null"));
                        app.setChannelId(appJson.optString(CHANNEL_ID, "null"));
                        app.setDataAnalysisId(appJson.optString(DATA_ANALYSIS_ID, "null"));
                        app.setVersionCode(appJson.optString(VERSION_CODE, "null"));
                        app.setIsReport(appJson.optString(IS_REPORT, "0"));
                        //解析type_list
                        if (!appJson.isNull(SOFT_TYPE_LIST)) {
                            try {
                                JSONArray typeArray = appJson.getJSONArray(SOFT_TYPE_LIST);
                                StringBuilder stringBuilder = new StringBuilder();
                                if (typeArray.length() > 0) {
                                    JSONObject typeJson = typeArray.getJSONObject(0);
                                    stringBuilder.append(typeJson.optString(SOFT_TYPE_ITEM_NAME, ""));
                                    for (int j = 1; j < typeArray.length(); j++) {
                                        typeJson = typeArray.getJSONObject(j);
                                        String typeStr = typeJson.optString(SOFT_TYPE_ITEM_NAME, "");
                                        if (!TextUtils.isEmpty(typeStr)) {
                                            stringBuilder.append(" ").append(typeStr);
                                        }
                                    }
                                }
                                app.setSoftType(stringBuilder.toString());
                            } catch (JSONException e) {
                            }
                        }
                        appList.add(app);
                    }
                    retMap.put(LIST, appList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retMap;
    }
}
