/*
 * Clears the activity's idle flag on every click, then refreshes the activity only when an asset
 * is loaded.
 */
package com.allavel.newindex.activity;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener {
	RefreshClickListener(AssetInfoBaseActivity activity)
    {
        this.activity = activity;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	public final void onClick(View view)
    {
		activity.idle = false;
        if(activity.asset != null)
            activity.refresh();
    }

}
