/*
 * Sends a stats report for the current asset when its task succeeds. It passes the asset type and
 * id, "android", the app code and "2"; the result map is not read.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.task.SuccessCallback;
import com.allavel.common.util.StatsUtil;
import com.allavel.vodapp4tv.R;

import java.util.Map;

final class ReportStatTask extends SuccessCallback {
	ReportStatTask(AssetInfoBaseActivity activity)
    {
        this.activity = activity;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	@Override
	public final void onSuccess(Context context, Map<String, Object> map)
    {
        StatsUtil.report(activity.asset.getAssetType(), activity.asset.getAssetId(), "android", activity.getString(R.string.appcode), "2", context);
    }
}
