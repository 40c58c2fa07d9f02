/*
 * Clears the activity's idle flag on every click, then runs asset action 0 on the current asset
 * only if one is loaded.
 */
package com.allavel.newindex.activity;

import android.view.View;

final class AssetActionZeroClickListener implements android.view.View.OnClickListener {
	AssetActionZeroClickListener(AssetInfoBaseActivity activity)
    {
        this.activity = activity;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	public final void onClick(View view)
    {
		activity.idle = false;
        if(activity.asset != null)
            activity.performAssetAction(activity.asset, 0);
    }

}
