/*
 * Classifies the device into lw_machine devices and ordinary custom machines from Build.DISPLAY,
 * Build.MODEL and a stored OEM type; isCustomMachine is the union of both.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.os.Build;

import com.lanveno.market.entity.Models;

import java.util.HashMap;
import java.util.Map;

public class CustomMachineUtil {

	private static final String VIVO_MARK = "OPM1.171019.011 release-keys";
	private static final String lwMachine = "lw_machine";
	public static final String MALATA = "malata";

	public static boolean isLwMachine(Context ctx) {

		String strDisplay = Build.DISPLAY;
		// && binds tighter than ||, so this reads: display contains lw_machine, or (the
		// Models.isModel check and display contains gn), or display contains VIVO_MARK, compared
		// case-sensitively.
		return (strDisplay.toLowerCase().contains(lwMachine))
				|| Models.isModel("ZTE B880", "ZTE Q519T") && strDisplay.toLowerCase().contains("gn")
				|| strDisplay.contains(VIVO_MARK);
	}

	/**
	 * 普通的定制机，只判断定制类型，不包括 lw_machine 类型
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isOrdinaryCustomMachine(Context ctx) {
		boolean isOrdinaryCustomMachine = false;
		if (!isLwMachine(ctx)) {
			// Only a stored OEM type of 1 qualifies.
			if (MarketSharePrefs.getParentNodeOemType(ctx) == 1) {

				try {
					/**
					 * 小贤贤一代定制机型
					 */
					if (isCustomOneMachine(ctx)) {
						isOrdinaryCustomMachine = true;
					} else if (Models.isModel("ZTE N909", "Coolpad 5109")) {
						isOrdinaryCustomMachine = true;
					} else {

						String strDisplay = Build.DISPLAY;

						// Substring checks on the lowercased display; the first match wins, and
						// any exception leaves the result false.
						if (strDisplay.toLowerCase().contains("_lw_")) {

							isOrdinaryCustomMachine = true;
						} else if (strDisplay.toLowerCase().contains("_lvwang")) {

							isOrdinaryCustomMachine = true;
						} else if (strDisplay.toLowerCase().contains("lvwang_")) {

							isOrdinaryCustomMachine = true;
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}

		return isOrdinaryCustomMachine;
	}

	public static boolean isCustomOneMachine(Context ctx) {
		boolean isCustomOneMachine = false;
		if (MarketSharePrefs.getParentNodeOemType(ctx) == 1) {
			String model = Build.MODEL;
			String strDisplay = Build.DISPLAY;
			String[] models = { "zte n986", "zte n798+", "zte n5",
					"zte n900", "zte n900d", "hs-e968", "hs-e936",
					"ideataba5000-e", "s7-601c", "hs-i630t" };
			Map<Integer, Object> params = new HashMap<Integer, Object>();
			for (int i = 0; i < models.length; i++) {
				params.put(i, models[i]);
			}
			// The map only serves containsValue, so this is an exact match of the lowercased model
			// against the list, e.g. HS-E968 matches; _yt_ is a substring test.
			if (params.containsValue(model.toLowerCase())
					|| strDisplay.toLowerCase().contains("_yt_")) {
				isCustomOneMachine = true;
			}
		}
		return isCustomOneMachine;
	}

	public static boolean isCustomMachine(Context ctx) {
		return isOrdinaryCustomMachine(ctx) || isLwMachine(ctx);
	}

	public static boolean isXiaoXian2() {

		// Exact, case-sensitive match on the model string.
		return "ZTE B880".equals(Build.MODEL);
	}
}
