/*
 * Launches the version upgrade screen as an activity rather than a dialog view, handing it the
 * version entity as an intent extra under the key "versionEntity".
 */
package com.lanveno.market.control;

import android.content.Context;
import android.content.Intent;

import com.lanveno.market.activity.VersionUpgradeActivity;
import com.lanveno.market.entity.VersionEntity;
import com.melsarel.base.utils.StartActivityUtil;

public class VersionUpgradeUI {

	/**
	 * 显示版本升级的对话框
	 */
	public static void showVersionUpgradeDialog(Context context, VersionUpgradeControl versionControl, VersionEntity versionEntity) {
		Intent intent= new Intent(context, VersionUpgradeActivity.class);
		intent.putExtra("versionEntity", versionEntity);
		// The new-task flag lets the launch work when the context is not an Activity, such as an
		// application or service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		StartActivityUtil.startActivity(context, intent);
	}
}
