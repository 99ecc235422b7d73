/*
 * Wraps the server endpoints in one method each. Each method fills a new HttpClient.Builder with a
 * relative path and, where given, a parameter map, then calls post, postFile or tokenPost. Those
 * calls sign and send the request and hand the raw response to the passed DefaultObserver on the
 * main thread. ClientApi holds no state beyond the single instance from getIns, so its methods can
 * be called in any order. Some methods add fields themselves before sending: device details for
 * the main update check and the stored user id for account calls.
 */
package com.lanveno.market.activity.http;

import android.os.Build;

import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.Util;

import java.io.File;
import java.util.HashMap;

public class ClientApi {

    /**
     * Created lazily by getIns and never reset afterwards.
     */
    private static ClientApi clientApi;

    /**
     * Private so that getIns is the only way to obtain an instance.
     */
    private ClientApi() {
    }

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test stops two threads that both saw null from each creating one.
     */
    public static ClientApi getIns() {
        if (clientApi == null) {
            // Locks on HttpClient.class, the same monitor HttpClient.getIns uses when creating its
            // own instance.
            synchronized (HttpClient.class) {
                if (clientApi == null) {
                    clientApi = new ClientApi();
                }
            }
        }
        return clientApi;
    }

    /**
     * 获取Token
     */
    public void getToken(DefaultObserver defaultObserver) {
        // Unlike post, tokenPost neither checks the stored token nor adds time, token and sign
        // headers; only a time header and fixed opact and version fields are sent.
        new HttpClient.Builder().build().tokenPost(defaultObserver);
    }

    /**
     * 主页广告位图片--多专题列表
     */
    public void getMulSubject(DefaultObserver defaultObserver) {
        // Without a params call the Builder keeps its own empty map, and post adds opact, version
        // and androidId to it.
        new HttpClient.Builder()
                .url("appSubject/getSubList")
                .build()
                .post(defaultObserver);
    }

    /**
     * 查看榜单
     */
    public void getRankingList(HashMap<String, String> params, DefaultObserver defaultObserver) {
        // The caller's map is stored by reference, so after this call it also holds the opact,
        // version and androidId entries that post adds. If the map is reused, those entries stay,
        // and opact is overwritten by the next path.
        new HttpClient.Builder()
                .url("ranking/getRanking")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 查看专题
     */
    public void getRecommendedList(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("appSubject/getSubInfo")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 查看二级分类信息列表
     */
    public void getSecondClassifyList(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("Category/getCateAppList")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 查看二级分类信息
     */
    public void getClassifyTabList(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("Category/getCateTwo")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 精选广告数据
     */
    public void getChoicenessADData(DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("Selected/getSelectedAd")
                .build()
                .post(defaultObserver);
    }

    /**
     * 获取每日推荐的数据
     */
    public void getDayRecomData(DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("AppReco/getRecoList")
                .build()
                .post(defaultObserver);
    }

    /**
     * 获取热门搜索关键字
     */
    public void getSearchHot(DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("app/getHotKeyword")
                .build()
                .post(defaultObserver);
    }

    /**
     * 用户登录初始化
     */
    public void getLoginUpdate(HashMap<String, String> params, DefaultObserver defaultObserver) {
        // The request fields come wholly from the caller; post only adds the three common fields
        // and the signed headers.
        new HttpClient.Builder()
                .url("login/logininit")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 用户注册
     */
    public void getRegisteredUpdate(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("register/account")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 获取手机验证码
     */
    public void getUserCode(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("register/sendsms")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 用户输入关键字搜索,软件列表
     */
    public void getSearchResult(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("app/searchApp")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 软件更新
     */
    public void getUpdateData(HashMap<String, String> params, DefaultObserver defaultObserver) {
        // The caller's map is posted as given, while getMainUpdate below adds device fields before
        // posting.
        new HttpClient.Builder()
                .url("update/index")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 获取启动相关的数据
     */
    public void getStartData(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("ad/getAdOne")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 上传设备信息
     */
    public void upDeviceInfo(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("device/info")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 用户提交意见接口
     */
    public void feedbackMsg(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("user/feedback")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 数据上报
     */
    public void reportData(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("yyb/report")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 应用状态检查
     */
    public void chkAppState(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("app/chkAppState")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 引导软件
     */
    public void getGuideData(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("AppReco/getReco")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 主界面软件更新接口
     */
    public void getMainUpdate(HashMap<String, String> params, DefaultObserver defaultObserver) {
        // The device fields are written into the caller's map and overwrite any entries with these
        // keys; manufacture and device_name both carry Build.MANUFACTURER.
        params.put("manufacture", android.os.Build.MANUFACTURER);
        params.put("device_model", android.os.Build.MODEL);
        params.put("systemVersion", android.os.Build.VERSION.RELEASE);
        // The version is turned into a String by concatenation because the map holds only strings.
        params.put("code_ver", Util.getLocalVersion() + "");
        params.put("device_name", Build.MANUFACTURER);
        params.put("device_other", Build.DEVICE);
        // Falls back to an empty string when no serial has been stored, so the device_sn field is
        // always sent.
        params.put("device_sn", SPUtil.getString(Util.getContext(), "device_sn", ""));//添加设备序列号

        new HttpClient.Builder()
                .url("app/update")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 一键登录
     */
    public void getAuthLogin(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("login/authlogin")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 获取分类数据
     */
    public void getClassifyList(DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("Category/getCate")
                .build()
                .post(defaultObserver);
    }

    /**
     * 获取分类界面软件数据
     */
    public void getClassifyAD(DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("appReco/getCateReco")
                .build()
                .post(defaultObserver);
    }

    /**
     * 根据应用id查看应用信息
     */
    public void getAppDetail(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("app/appInfo")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 查看相似应用列表
     */
    public void getSimilarApp(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("app/similarApp")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 单一主题下内容详情
     */
    public void getSingleSubDetail(HashMap<String, String> params, DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("AppSubject/getSubAppOne")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 文件上传
     */
    public void upIconFile(File file, DefaultObserver defaultObserver) {
        // A fresh map, so the only text fields besides the file are user_id and the common fields
        // that postFile adds.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUtil.getString(Util.getContext(), "User_id"));
        // The file goes in the form part named pic. The request path comes from the upload
        // annotation in ClientInterface, and the url set here reaches the server as the opact
        // field.
        new HttpClient.Builder()
                .url("user/uploadpic")
                .params(params)
                .build()
                .postFile(defaultObserver, file, "pic");
    }

    /**
     * 账号更改
     */
    public void accountChange(HashMap<String, String> params, DefaultObserver defaultObserver) {
        // Adds the stored user id to the caller's map, replacing any user_id the caller set.
        params.put("user_id", SPUtil.getString(Util.getContext(), "User_id"));

        new HttpClient.Builder()
                .url("user/manage")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 账号退出
     */
    public void accountLogout(DefaultObserver defaultObserver) {
        // Logout needs only the stored user id, so this method takes no caller parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUtil.getString(Util.getContext(), "User_id"));

        new HttpClient.Builder()
                .url("user/logout")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 注册协议内容
     */
    public void registerAgreement(DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("register/agreement")
                .build()
                .post(defaultObserver);
    }

    /**
     * 安装上报接口
     */
    public void instalReport(HashMap<String, String> params,DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("userRel/installed")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 检查登录接口
     */
    public void checkLogin(DefaultObserver defaultObserver) {
        // Same request shape as accountLogout; only the path differs.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUtil.getString(Util.getContext(), "User_id"));
        new HttpClient.Builder()
                .url("login/checklogin")
                .params(params)
                .build()
                .post(defaultObserver);
    }

    /**
     * 系统设置
     */
    public void getCustomization(DefaultObserver defaultObserver) {
        new HttpClient.Builder()
                .url("app/getSysConfig")
                .build()
                .post(defaultObserver);
    }
}
