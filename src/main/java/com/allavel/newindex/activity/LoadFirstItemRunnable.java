/*
 * Queries the asset's episode list and, when the first entry exists, passes it to the UI thread so
 * a poster click plays it; a null or empty list leaves the poster as it is.
 */
package com.allavel.newindex.activity;

import java.util.List;

import com.allavel.common.data.AssetQuery;
import com.allavel.common.model.AssetItem;

final class LoadFirstItemRunnable implements Runnable {
	
	LoadFirstItemRunnable(AssetInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		List<AssetItem> list = AssetQuery.query(activity.getApplication(), activity.getDetail(), 0);
		if (list != null && list.size() > 0) {
			AssetItem item = list.get(0);
			if (item != null) {
				activity.runOnUiThread(new SetImageClickRunnable(this, item));
			}
		}
	}
	
	final AssetInfoActivity activity;
}
