package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/* onShow(DialogInterface) is a callback for when the filter dialog is shown. */
final class AssetShowListener implements DialogInterface.OnShowListener {
    final AssetListActivity activity;
    AssetShowListener(AssetListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onShow(DialogInterface dialog) {
		// Grid focus is cleared while the dialog shows. Filters are rebuilt only when
		// needsRefresh() is true.
		if (activity.assetGridView != null) {
			activity.assetGridView.clearFocus();
		}
		if (activity.needsRefresh())
		    activity.refreshFilters();
	}
}
