/*
 * Background step of the play-last flow: queries the current asset's episode list and stores it
 * under "assetItemList" in the task result for the success callback.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.data.AssetQuery;
import com.allavel.common.task.BackgroundTask;

final class LoadAssetListTask extends BackgroundTask {

	LoadAssetListTask(PlayLastClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public int doInBackground(Context ctx) throws Exception {
		putResult("assetItemList", AssetQuery.query(parent.activity.getApplication(), parent.activity.getDetail(), 0));
		return 0;
	}
	
	final PlayLastClickListener parent;
}
