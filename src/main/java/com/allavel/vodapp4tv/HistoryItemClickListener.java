/*
 * Opens a detail screen for a tapped history entry and passes the entry's asset id as the
 * "assetId" extra.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.Asset;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	
	final HistoryActivity activity;

	HistoryItemClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Asset historyAsset = (Asset)parent.getAdapter().getItem(position);
	    Intent intent = new Intent();
		// Type 10 opens SingleAssetActivity and type 15 opens PreEducationAssetActivity; every
		// other type value falls through to SeriesAssetActivity.
		if (historyAsset.getType()==10)
			intent.setClass(activity, SingleAssetActivity.class);
		else if (historyAsset.getType()==15)
			intent.setClass(activity, PreEducationAssetActivity.class);
		else 
			intent.setClass(activity, SeriesAssetActivity.class);
	    intent.putExtra("assetId", historyAsset.getAssetId());
	    activity.startActivity(intent);
	}

}
