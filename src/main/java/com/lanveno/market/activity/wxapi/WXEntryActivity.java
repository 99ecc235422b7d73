package com.lanveno.market.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * <p>Description:微信分享callback</p>
 */
public class WXEntryActivity extends WXCallbackActivity {

}
