// Stand-in for ms-banner (listener.OnBannerClickListener): written from the app's calls.
package com.ms.banner.listener;

public interface OnBannerClickListener {

    /**
     * @param position index of the page's item in the list given to setPages
     */
    void onBannerClick(int position);
}
