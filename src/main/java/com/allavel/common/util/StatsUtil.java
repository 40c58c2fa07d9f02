package com.allavel.common.util;

import android.content.Context;

import com.allavel.common.AppLog;

/**
 * Play and detail statistics. The statistics service is not part of the app, so a report is
 * only logged.
 */
public final class StatsUtil {

	private StatsUtil() {
	}

	/** Reports an action ("1" play, "2" detail view) on an asset. */
	public static void report(int assetType, long assetId, String platform, String appCode,
			String action, Context context) {
		AppLog.debug("StatsUtil", "report " + action + " " + assetType + "/" + assetId + " "
				+ platform + " " + appCode);
	}
}
