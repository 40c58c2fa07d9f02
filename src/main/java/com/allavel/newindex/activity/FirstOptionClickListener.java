/*
 * Clears the activity's idle flag and selects option "1" on every click, whether or not an asset
 * is loaded.
 */
package com.allavel.newindex.activity;

import android.view.View;

final class FirstOptionClickListener implements android.view.View.OnClickListener {
	FirstOptionClickListener(AssetInfoBaseActivity activity)
    {
        this.activity = activity;
    }
	
	// inner class's outer reference
	final AssetInfoBaseActivity activity;
	
	@Override
    public final void onClick(View view)
    {
		activity.idle = false;
		activity.selectOption("1");
    }
}
