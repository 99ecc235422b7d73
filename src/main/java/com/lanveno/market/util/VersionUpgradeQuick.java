/*
 * Gives two static entry points that start a version upgrade for a context. Each logs a fixed
 * message, creates a VersionUpgrade with argument 1 and starts it, passing true from the
 * foreground entry and false from the push entry.
 */
package com.lanveno.market.util;

import android.content.Context;

import com.lanveno.market.control.VersionUpgrade;
import com.lanveno.market.control.VersionUpgradeControl;

/**
 * View升级组件快速调用实现
 */
public class VersionUpgradeQuick {
	
	public static void versionUpgradeChildFore(Context context) {
		// 绿网市场前台升级
		VersionUpgradeControl.writeLogMessage("\u7eff\u7f51\u5e02\u573a\u524d\u53f0\u5347\u7ea7");
		// A new VersionUpgrade is created on each call, so these methods share no state between
		// calls.
		VersionUpgrade versionUpgrade = new VersionUpgrade(context, 1);
		versionUpgrade.startVersionUpgrade(true);
	}
	
	public static void versionUpgradeInPush(Context context) {
		// 绿网市场后台升级
		VersionUpgradeControl.writeLogMessage("\u7eff\u7f51\u5e02\u573a\u540e\u53f0\u5347\u7ea7");
		VersionUpgrade versionUpgrade = new VersionUpgrade(context, 1);
		versionUpgrade.startVersionUpgrade(false);
	}
	
}
