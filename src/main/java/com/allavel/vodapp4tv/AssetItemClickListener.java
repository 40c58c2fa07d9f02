package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.AppLog;
import com.allavel.common.model.Asset;

final class AssetItemClickListener implements AdapterView.OnItemClickListener {
    final AssetListActivity activity;
    AssetItemClickListener(AssetListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		AppLog.log("AssetListActivity", "Starting AssetActivity at position" + position);
		// The position must be within the adapter's range. Asset type 10 opens
		// SingleAssetActivity, and every other type opens SeriesAssetActivity. Both receive the
		// "assetId", "assetKey" and "assetType" extras.
		Asset asset = activity.adapter.getItem(position);
		Intent intent = new Intent();

		if (asset.getAssetType() == 10) {
		    intent.setClass(activity.context,
			    SingleAssetActivity.class);
		} else {
		    intent.setClass(activity.context,
			    SeriesAssetActivity.class);
		}

		intent.putExtra("assetId", asset.getAssetId());
		intent.putExtra("assetKey", asset.getAssetKey());
		intent.putExtra("assetType", asset.getAssetType());

		activity.startActivity(intent);
	}
}
