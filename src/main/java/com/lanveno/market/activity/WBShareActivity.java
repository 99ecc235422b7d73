/*
 * Subclasses the Umeng Weibo share callback activity without adding behavior.
 */
package com.lanveno.market.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
   
}
