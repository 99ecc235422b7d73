/*
 * Holds share-related package names as final constants, while the key and secret fields are plain
 * statics that other code can reassign at runtime.
 */
package com.lanveno.market.umeng;

public class UmengConstants {

    // 微信相关序列号
    public static String WX_APP_KEY = "YOUR_WX_APP_ID";
    public static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * 短信的包名
     */
    public final static String system_sms_package = "com.android.mms";

    /**
     * 微信分享的包名
     */
    public final static String weixin_package = "com.tencent.mm";

    /**
     * 新浪微博
     */
    public final static String sina_weibo_package = "com.sina.weibo";

    /**
     * 新浪微博
     */
    public final static String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public final static String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";

}
