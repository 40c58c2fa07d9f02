/*
 * Success callback that, once its task completes, reports statistics for the activity's asset type
 * and id with the platform "android", the app code and "1"; the result map is not read.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.task.SuccessCallback;
import com.allavel.common.util.StatsUtil;
import com.allavel.vodapp4tv.R;

import java.util.Map;

final class ReportCallback extends SuccessCallback {
	
	ReportCallback(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(Context ctx, Map<String, Object> result) {
		//上报统计信息
		StatsUtil.report(activity.asset.getType(),  activity.asset.getAssetId(), "android", activity.getString(R.string.appcode), "1", ctx);
	}

	
	final AssetInfoBaseActivity activity;
}
