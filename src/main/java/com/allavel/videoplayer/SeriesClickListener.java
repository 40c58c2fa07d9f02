package com.allavel.videoplayer;

import android.content.Intent;
import android.view.View;

/**
 * The settings' episode row: opens the asset's episode list. Shows (12, 1201) open it as it is;
 * the other types at the playing segment, with the poster.
 */
final class SeriesClickListener implements View.OnClickListener {
	final VideoPlayerSWActivity activity;
	final VideoPlayer4AliActivity aliActivity;

	SeriesClickListener(VideoPlayerSWActivity activity) {
		this.activity = activity;
		this.aliActivity = null;
	}

	SeriesClickListener(VideoPlayer4AliActivity activity) {
		this.activity = null;
		this.aliActivity = activity;
	}

	@Override
	public void onClick(View v) {
		PlayerSuperAcctivity player;
		int position;
		if (activity != null) {
			activity.dismissSettings();
			player = activity;
			position = activity.currentIndex;
		} else {
			aliActivity.dismissSettings();
			player = aliActivity;
			position = aliActivity.episodeIndex;
		}
		Intent playIntent = player.getIntent();
		Intent intent = new Intent().setClassName(player, "com.allavel.newindex.activity.AssetItemActivity");
		int type = player.currentAsset.getAssetType();
		if (type != 12 && type != 1201) {
			intent.putExtra("position", position);
			intent.putExtra("assetImageUrl", player.assetImageUrl);
		}
		intent.putExtra("assetId", playIntent.getLongExtra("assetId", 0L));
		intent.putExtra("assetType", playIntent.getIntExtra("assetType", 0));
		player.startActivity(intent);
	}
}
