package com.allavel.videoplayer;

import android.content.Intent;
import android.view.View;

/**
 * The settings' episode row: opens the asset's episode list. Shows (12, 1201) open it as it is;
 * the other types at the playing segment, with the poster.
 */
final class SeriesClickListener implements View.OnClickListener {
	final VideoPlayerSWActivity activity;

	SeriesClickListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissSettings();
		Intent playIntent = activity.getIntent();
		Intent intent = new Intent().setClassName(activity, "com.allavel.newindex.activity.AssetItemActivity");
		int type = activity.currentAsset.getAssetType();
		if (type != 12 && type != 1201) {
			intent.putExtra("position", activity.currentIndex);
			intent.putExtra("assetImageUrl", activity.assetImageUrl);
		}
		intent.putExtra("assetId", playIntent.getLongExtra("assetId", 0L));
		intent.putExtra("assetType", playIntent.getIntExtra("assetType", 0));
		activity.startActivity(intent);
	}
}
