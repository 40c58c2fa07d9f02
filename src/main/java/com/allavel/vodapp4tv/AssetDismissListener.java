/*
 * Returns focus to the asset grid when the filter dialog closes, but only if filterViews holds at
 * least one chosen filter.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/* onDismiss(DialogInterface) is called when the filter dialog is dismissed. */
final class AssetDismissListener implements DialogInterface.OnDismissListener {
    final AssetListActivity activity;
    AssetDismissListener(AssetListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (activity.filterViews != null && activity.filterViews.size() > 0)
		    activity.assetGridView.requestFocus();
	}
}
