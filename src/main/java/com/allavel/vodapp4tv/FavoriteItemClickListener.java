/*
 * Opens the detail screen for a tapped favorite, picking the activity by asset type and passing
 * the asset id.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.Asset;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    FavoriteActivity activity;

    FavoriteItemClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    	Asset item = (Asset) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        // Type 10 opens SingleAssetActivity and 15 opens PreEducationAssetActivity; every other
        // type, including unknown ones, falls back to SeriesAssetActivity.
        if (item.getAssetType() == 10)
		{
			intent.setClass(activity, SingleAssetActivity.class);
		} else if(item.getAssetType() == 15){
			intent.setClass(activity, PreEducationAssetActivity.class);
		} else {
			intent.setClass(activity, SeriesAssetActivity.class);
		}
    	intent.putExtra("assetId", item.getAssetId());
        activity.startActivity(intent);
    }
}
