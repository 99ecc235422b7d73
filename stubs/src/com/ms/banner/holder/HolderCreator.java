// Stand-in for ms-banner (holder.HolderCreator): written from the app's calls.
package com.ms.banner.holder;

/**
 * Gives a new holder for each banner page.
 */
public interface HolderCreator<VH extends BannerViewHolder> {

    VH createViewHolder();
}
