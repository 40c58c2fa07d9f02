/*
 * Opens SearchActivity through an explicit Intent built with the application context and started
 * from the activity.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

final class AssetListSearchClickListener implements View.OnClickListener {
	final AssetListActivity activity;
	
	AssetListSearchClickListener(AssetListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent();
		i.setClass(this.activity.getApplication(), SearchActivity.class);
		this.activity.startActivity(i);
	}
}
