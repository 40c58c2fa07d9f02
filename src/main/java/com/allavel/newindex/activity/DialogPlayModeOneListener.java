/*
 * Dialog button handler that plays the stored item with play mode 1 and no resource code, whatever
 * button index it receives.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;

import com.allavel.common.model.AssetItem;

final class DialogPlayModeOneListener implements DialogInterface.OnClickListener {
	
	DialogPlayModeOneListener(AssetInfoActivity activity, AssetItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.playItem(item, null, 1);
	}
	
	final AssetInfoActivity activity;
	final AssetItem item;
}
