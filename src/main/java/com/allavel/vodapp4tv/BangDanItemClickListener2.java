/*
 * Opens the detail screen for a tapped ranking item. The item's asset type picks the target
 * screen, and the id, key and type go along as intent extras.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.FilmAsset;

final class BangDanItemClickListener2 implements AdapterView.OnItemClickListener {
	final BangDanDetailActivity activity;

	BangDanItemClickListener2(BangDanDetailActivity bangDanDetailActivity) {
		super();
		this.activity = bangDanDetailActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Assumes every adapter entry is a FilmAsset. position indexes the adapter directly.
		FilmAsset obj = (FilmAsset) this.activity.adapter.getItem(position);
		
		Intent intent = new Intent();
		// Type 10 goes to the single screen; every other value goes to the series screen.
		if(obj.getAssetType() == 10){
			// 单集
			intent.setClass(activity.context, SingleAssetActivity.class);
		}else{
			// 系列
			intent.setClass(activity.context, SeriesAssetActivity.class);
		}
		intent.putExtra("assetId", obj.getAssetId());
		intent.putExtra("assetKey", obj.getAssetKey());
		intent.putExtra("assetType", obj.getAssetType());
		activity.startActivity(intent);
	}
}
