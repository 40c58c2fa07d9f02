/*
 * Handles an episode button click on the detail screen: it builds an AssetItem from the current
 * detail plus the button's parsed id and type, marks it current and starts playback.
 */
package com.allavel.newindex.activity;

import android.view.View;

import com.allavel.common.model.AssetItem;
import com.allavel.common.util.ValueUtils;

final class AssetInfoButtonListener implements View.OnClickListener {

	AssetInfoButtonListener(AssetInfoActivity activity, String assetIdText, String type) {
		this.activity = activity;
		this.assetIdText = assetIdText;
		this.type = type;
	}
	
	@Override
	public final void onClick(View v) {
		AssetItem item = new AssetItem(activity.getDetail().getType(), activity.getDetail().getAssetId(),
				ValueUtils.parseInt(assetIdText, 0),activity.getDetail().getExtra(), type);
		// the episode the user is on: the download button takes it
		activity.currentEpisode = item;
		// Type "0" plays at once with mode 0; any other type, null included, goes through
		// playFromDialog.
		if ("0".equals(type)) {
			activity.playItem(item, null, 0);
		} else {
			AssetInfoActivity.playFromDialog(activity, item);
		}				
	}
	
	final String assetIdText;
	final AssetInfoActivity activity;
	final String type;
}
