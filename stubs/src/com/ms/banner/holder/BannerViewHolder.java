// Stand-in for ms-banner (holder.BannerViewHolder): written from the app's calls.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Builds and fills one banner page.
 */
public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
