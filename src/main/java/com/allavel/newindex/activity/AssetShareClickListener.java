/*
 * Clears the activity's idle flag on every click, then shares the current asset if one is loaded.
 * With no asset, only the flag changes.
 */
package com.allavel.newindex.activity;

import android.view.View;

final class AssetShareClickListener implements android.view.View.OnClickListener {
	AssetShareClickListener(AssetInfoBaseActivity activity)
    {
        this.activity = activity;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	public final void onClick(View view)
    {
		activity.idle = false;
        if(activity.asset != null)
            activity.shareAsset(activity.asset);
    }

}
