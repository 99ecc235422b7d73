/*
 * Shared market constants: a default user id, page sizes, server error codes, relative API paths
 * and the file names used for the self-upgrade apk. Methods turn a relative path into a full URL.
 * getIcUrl(Context, String) sends six login, SMS, password, registration, connect and feedback
 * paths to the host from getNewIcUrl, and every other path to the host from getIcUrl(Context).
 * Both hosts come from string resources and share one port resource.
 */
package com.lanveno.market.util;

import android.content.Context;

import com.lanveno.market.activity.R;
import com.melsarel.base.utils.ScreenUtil;

public class MarketConstants {

    public static final int DEFAULT_USER_ID = -1;
    public static final int DEFAULT_PAGE_SIZE = 10;// 应用市场进单次返回对象最大数量10个
    public static final int DEFAULT_PAGE_SIZE_TABLET = 15;// 应用市场pad进单次返回对象最大数量15个

    public static final int ERROR_CODE_KEY_LIMIT = 61;
    public static final int ERROR_CODE_NO_EXIST = 62;
    public static final int ERROR_CODE_OFFLINE = 63;
    public static final int ERROR_CODE_ACCOUNT_FORBID = 65;
    
    /**注册的手机验证码*/
    public static final String GET_AUTHCODE = "/sms/send";
    /**市场登录*/
    public static final String USER_LOGIN = "/user/authorize/marketlogin";
    /**手机注册*/
    public static final String USER_REGISTE = "/user/manage/marketregister";
    /**验证码请求*/
    public static final String USER_GETCODE = "/common/getcode";
    /**连接设备*/
    public static final String Connect = "/system/connect";
    /**注册协议*/
    public static final String GET_PROTOCOL = "/common/getprotocol";
    /**修改密码*/
    public static final String UPDATE_PWD = "/user/manage/updatepwd";
    /**A接口集中版本检测*/
    public static final String VERSION_UPDATE = "/common/upgrade";
    /**反馈*/
    public static final String URL_COMMON_ADDFEEDBACK = "/api/feedback/add1";
    /**整合认证登录*/
    public static final String URL_LOGIN = "/user/authorize/login";
    /**用户信息*/
    public static final String GET_USEERDETAIL = "/user/get";
    /**修改用户*/
    public static final String MODIFY_PROFILE = "/user/edit";
    /**上传头像*/
    public static final String UPLOAD_PORTRAIT= "/common/uploadfile";
    /**设置年龄段*/
    public static final String AGE_SET = "/user/manage/editage";
    /**年龄段获取列表*/
    public static final String GET_AGES = "/age/getlist";
    /**标签设置*/
    public static final String TAG_SET = "/user/manage/edittag";
    /**标签获取列表*/
    public static final String GET_TAGS = "/tag/getlist";
    /**获取消息*/
    public static final String GET_MESSAGES = "/msg/getlist";
    /**删除消息*/
    public static final String DEL_MESSAGE = "/msg/delete";
    /**设置消息为已读*/
    public static final String SET_MESSAGEREAD = "/msg/setread";
    
    /**软件信息*/
    public static final String URL_APP_INFO = "/soft/gety";
    /**获取软件列表*/
    public static final String URL_APP_LIST = "/soft/getlisty";
    /**获取软件评论列表*/
    public static final String URL_APP_COMMENT = "/comment/getlist";
    /**获取软件类别列表*/
    public static final String URL_APP_TYPE_LIST = "/soft/type/getlist";

    /**获取推荐软件列表*/
    public static final String URL_APP_RECOMMEND_LIST = "/soft/getrecommendy";
    /**注册下载软件获取热词列表*/
    public static final String URL_REPORT_REGISTRATION = "/soft/addneed";
    /**获取收藏列表*/
    public static final String URL_APP_STRORE_GET = "/store/getlist";
    /**删除收藏, 批量删除收藏时需要, 多个用@拼接*/
    public static final String URL_APP_STRORE_DELETE = "/store/delete";
    /**发表评论*/
    public static final String URL_ADD_COMMENT = "/comment/add";
    /**获取软件列表*/
    public static final String URL_SEARCH_APP = "/soft/searchy";
    /**获取热门搜索列表*/
    public static final String URL_GET_SEARCH_POPULAR = "/soft/gethot";
    /**软件上报*/
    /**单个软件曝光*/
    public static final String URL_REPORT_EXPOSURE = "/soft/reportexposure";
    /**单个软件点击*/
    public static final String URL_REPORT_CLICK = "/soft/reportclick";
    /**单个软件下载*/
    public static final String URL_REPORT_DOWNLOAD = "/soft/reportdownload";
    /**单个软件安装*/
    public static final String URL_REPORT_INSTALL = "/soft/reportinstall";
    
    /** 收藏 */
    public static final String URL_REPORT_FAVORITE = "/store/add";
    /** 软件分享（分享成功上报） */
    public static final String URL_REPORT_SHARE = "/soft/addshare";
    
    /**A接口集中下载卸载升级软件获取*/
    public static final String URL_GET_UPDATE_SOFTWARE = "/soft/updateget";
    /**B接口集中更新添加软件本地下载记录*/
    public static final String ADD_DOWNLOAD = "/soft/adddownload";
    
    /**查询集中控制市场配置的内容*/
    public static final String URL_COMMON_SETTING_GET = "/setting/get";
    /**修改终端机软件分类*/
    public static final String URL_COMMON_SETTING_SET = "/setting/set";
    
    /** 集中版本升级软件下载后的保存文件名 */
    public static final String VERSION_UPGRADE_DOWNLOADED_SAVEDFILE = "green_market.apk";
    
    /** 差分包方案，version.xml集中返回市场mix包的文件名 */
    public static final String VERSION_UPGRADE_DOWNLOADED_SAVED_MIX_FILE = "greenmarketMix.apk";
    
    /** 差分包方案，下载差分包时，在sdcard的保存文件名 */
    public static final String VERSION_UPGRADE_DOWNLOADED_SAVED_PATCH_FILE = "greenmarketPatch.apk";

    /**绿网16寸+lwmachine.apk*/
    public static final String lwMachinePackageName = "com.melsarel.lwmachine.lib"; 
    private static final String appmarket5 = "";

    /** 根据设备类型, 获取每页显示的数量 **/
    public static int getPageSize(Context context) {
        // Devices that ScreenUtil.isTablet reports as tablets get 15 items per page; all others
        // get 10.
        int pageSize = DEFAULT_PAGE_SIZE;
        if (ScreenUtil.isTablet(context)) {
            pageSize = DEFAULT_PAGE_SIZE_TABLET;
        }

        return pageSize;
    }

    /**
     * description 获取中控接口访问url
     *
     *  api
     *  String 返回类型
     */
    public static String getIcUrl(Context context, String api) {
        // These six literals repeat the values of USER_LOGIN, GET_AUTHCODE, UPDATE_PWD,
        // USER_REGISTE, Connect and URL_COMMON_ADDFEEDBACK. Changing one of those constants
        // without changing it here moves that path to the other host.
        if ("/user/authorize/marketlogin".equals(api) 
                || "/sms/send".equals(api)
                || "/user/manage/updatepwd".equals(api)
                || "/user/manage/marketregister".equals(api)
                || "/system/connect".equals(api)
                || "/api/feedback/add1".equals(api)) {
            
            // The path is appended straight after the port, so api must begin with a slash, as
            // every path constant here does.
            return getNewIcUrl(context) + api;
        }
        return getIcUrl(context) + api;
    }

    /**
     * description 获取新中控接口地址
     *
     * String 返回类型
     */
    public static String getNewIcUrl(Context context) {
        // Builds only scheme, host and port, with no trailing slash; the host comes from the
        // str_ic_address resource.
        String address = "http://" + context.getString(R.string.str_ic_address)+":"+context.getString(R.string.str_ic_port);
        
        return address;
    }
    
    /**
     * description 获取中控接口地址
     *
     * String 返回类型
     */
    public static String getIcUrl(Context context) {
        // Differs from getNewIcUrl only in its host resource, str_app_ic_address; the port
        // resource is shared.
        String address = "http://" + context.getString(R.string.str_app_ic_address)+":"+context.getString(R.string.str_ic_port);
        return address;
    }
    
    /**
     * description 版本检测状态
     *
     */
    public interface UpdateState {
        /**
         * Results of a version check: 0 means the versions match and no upgrade is made, 1 means
         * an upgrade is needed.
         */
        int DO_NOT_UPDATE = 0; // 0  版本相同 不升级
        int NEED_UPDATE = 1; // 1需要升级
    }

}
