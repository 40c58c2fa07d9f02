/*
 * Opens the detail page of the asset behind a download task when its row is clicked, passing
 * assetId and assetType as extras.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

import com.allavel.common.DownloadTask2;

final class DownloadServiceAssetClickListener implements View.OnClickListener {
	final DownloadServiceActivity.DownloadServiceAdapter adapter;
	final DownloadTask2 task;
	
	DownloadServiceAssetClickListener(DownloadServiceActivity.DownloadServiceAdapter adapter_, DownloadTask2 task_) {
       	adapter = adapter_;
       	task = task_;
	}


	@Override
   	public final void onClick(View v) {
		Intent intent = new Intent();
		// Asset type 10 goes to SingleAssetActivity. Every other value, including unknown ones,
		// goes to SeriesAssetActivity.
		if (task.getTaskInfo().getAssetType() == 10) {
			intent.setClass(adapter.activity, SingleAssetActivity.class);
		} else {
			intent.setClass(adapter.activity, SeriesAssetActivity.class);
		}
		intent.putExtra("assetId", task.getTaskInfo().getAssetId());
		intent.putExtra("assetType", task.getTaskInfo().getAssetType());
   		adapter.activity.startActivity(intent);
   	}
}
