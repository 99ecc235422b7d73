/*
 * Builds share targets from the system rather than a fixed list. It asks PackageManager for the
 * activities that handle a text/plain ACTION_SEND and wraps each one in a SharePlatformEntity with
 * its package, activity name, label and icon, in the form AppShareAdapter shows.
 */
package com.lanveno.market.umeng;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lanveno.market.entity.SharePlatformEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Share helpers beside the Umeng platforms.
 */
public class UmengUtil {

    /**
     * Apps that take a plain-text ACTION_SEND, one entry per activity.
     */
    public static List<SharePlatformEntity> getSystemShareAppList(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<SharePlatformEntity> result = new ArrayList<SharePlatformEntity>();
        // Flag 0 applies no filter such as MATCH_DEFAULT_ONLY. An app with two share activities
        // gives two entries, and an empty list comes back when none match.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            SharePlatformEntity platform = new SharePlatformEntity();
            platform.setPackageName(info.activityInfo.packageName);
            platform.setComponentName(info.activityInfo.name);
            platform.setPlatformName(info.loadLabel(pm).toString());
            // The icon is loaded here as a Drawable, so AppShareAdapter uses it instead of a
            // resource id.
            platform.setIconDrawable(info.loadIcon(pm));
            result.add(platform);
        }
        return result;
    }
}
