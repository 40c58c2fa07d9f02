/*
 * Dialog button handler that starts the stored item with play mode 2 and a null resource code,
 * ignoring the dialog and the button index.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;

import com.allavel.common.model.AssetItem;

final class DialogPlayModeTwoListener implements DialogInterface.OnClickListener {
	
	DialogPlayModeTwoListener(AssetInfoActivity activity, AssetItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.playItem(item, null, 2);
	}

	final AssetInfoActivity activity;
	final AssetItem item;
}
