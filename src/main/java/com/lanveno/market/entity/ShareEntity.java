/*
 * Bundles the text, title, target link, icon and platform for one social share and sends it
 * through the Umeng ShareAction builder. Callers fill the fields with setters first, then call
 * share with an activity and a listener. iconUrl is stored but never read by share.
 */
package com.lanveno.market.entity;

import android.app.Activity;
import android.text.TextUtils;

import com.lanveno.market.activity.R;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareEntity {
    private UMImage webSiteIcon;
    private String iconUrl;
    private String url;
    private String title;
    private String content;
    private SHARE_MEDIA platform;

    public void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UMImage getWebSiteIcon() {
        return webSiteIcon;
    }

    public void setWebSiteIcon(UMImage webSiteIcon) {
        this.webSiteIcon = webSiteIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Title and text are always attached; the link and the icon are attached only when present.
     */
    public void share(Activity activity,UMShareListener shareListener) {
        ShareAction shareAction = new ShareAction(activity)
                .setPlatform(platform)
                .setCallback(shareListener)
                .withText(content)
                .withTitle(title);
        // TextUtils.isEmpty treats both null and "" as absent, so in those cases no target link is
        // set.
        if (!TextUtils.isEmpty(url))
            shareAction.withTargetUrl(url);
        if (webSiteIcon != null)
            shareAction.withMedia(webSiteIcon);
        // SMS is exempt from the network check, so it can be sent offline. For any other platform
        // with no network, a short toast is shown instead and share is never called on the action.
        if (NetWorkUtil.isNetworkAvailable(activity.getApplicationContext())
                || SHARE_MEDIA.SMS == platform) {
            shareAction.share();
        }else{
            ToastUtil.ToastLengthShort(activity,activity.getString(R.string.share_without_network));
        }

    }

}
