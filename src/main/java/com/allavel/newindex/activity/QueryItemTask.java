/*
 * Background step of the fetch-info dialog: looks up the dialog's item and stores the first match
 * under "assetItem", or null when the query gives null or an empty list.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.data.AssetQuery;
import com.allavel.common.model.AssetItem;
import com.allavel.common.task.BackgroundTask;

import java.util.List;

final class QueryItemTask extends BackgroundTask {
	
	QueryItemTask(FetchInfoDialogListener parent) {
		this.parent = parent;
	}
	
	@Override
	public int doInBackground(Context ctx) throws Exception {
		List<AssetItem> items = AssetQuery.queryByItem(parent.activity.getApplication(), parent.item, null);
		putResult("assetItem", items == null || items.size() == 0? null : items.get(0));
		return 0;
	}
	
	final FetchInfoDialogListener parent;
}
