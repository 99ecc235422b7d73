// Stand-in for the Umeng share SDK (bean.SHARE_MEDIA): written from the app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SMS, SINA, WEIXIN
}
