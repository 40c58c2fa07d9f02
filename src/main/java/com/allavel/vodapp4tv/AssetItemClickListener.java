package com.allavel.vodapp4tv;

import android.content.Context;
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
		Asset asset = activity.assetAdapter.getItem(position);
		Intent intent = detailIntent(activity.context, asset);

		activity.startActivity(intent);
	}

	/**
	 * The intent of an asset's detail screen (type 10 the single, others the series screen) with
	 * the extras assetId, assetKey and assetType; the search and theatre lists open it too.
	 */
	static Intent detailIntent(Context context, Asset asset) {
		Intent intent = new Intent(context, asset.getAssetType() == 10
				? SingleAssetActivity.class : SeriesAssetActivity.class);
		intent.putExtra("assetId", asset.getAssetId());
		intent.putExtra("assetKey", asset.getAssetKey());
		intent.putExtra("assetType", asset.getAssetType());
		return intent;
	}
}
